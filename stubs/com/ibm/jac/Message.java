/*
 * Stand-in for the collector framework's Message: the framework is a host
 * program that can't be had here. Only what the project's code uses.
 */
package com.ibm.jac;

import java.util.Vector;

/**
 * A named table of rows that a collector returns.
 */
public class Message
{
    /**
     * Name of the message: a table name or a message id.
     */
    private String name = null;

    /**
     * Rows of the message, each an Object[].
     */
    private Vector dataVector = new Vector();

    /**
     * Creates a message with no rows.
     */
    public Message( String name )
    {
        this.name = name;
    }

    /**
     * Returns the name of the message.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Returns the rows of the message.
     */
    public Vector getDataVector()
    {
        return dataVector;
    }
}
