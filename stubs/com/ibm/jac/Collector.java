/*
 * Stand-in for the collector framework's Collector type: the framework is a
 * host program that can't be had here. Only what the project's code uses.
 */
package com.ibm.jac;

import java.util.Vector;

/**
 * A collector that the host loads and runs.
 */
public interface Collector
{
    /**
     * Returns the version of the collector implementation.
     */
    int getReleaseNumber();

    /**
     * A table that a collector returns, with its columns.
     */
    class CollectorTable
    {
        /**
         * Columns of the table, in order.
         */
        private Vector columns = new Vector();

        /**
         * Creates an empty table; its name is the host's business.
         */
        public CollectorTable( String name )
        {
        }

        /**
         * Adds a column at the end of the table.
         */
        public void addColumn( Column column )
        {
            columns.addElement( column );
        }

        /**
         * Returns the columns of the table.
         */
        public Vector getColumns()
        {
            return columns;
        }

        /**
         * A column of a table: its name, java.sql.Types type and size.
         */
        public static class Column
        {
            /**
             * Name of the column.
             */
            private String name = null;

            /**
             * Creates a column; its type and size are the host's business.
             */
            public Column( String name, int type, int size )
            {
                this.name = name;
            }

            /**
             * Returns the name of the column.
             */
            public String getName()
            {
                return name;
            }
        }
    }
}
