/*
 * Stand-in for the host's part of the collector framework: it loads a
 * collector by class name, sets its parameters, runs it and prints what it
 * returns. Usage: CollectorRunner CLASS [NAME=value1,value2 ...]
 */
package com.ibm.jac;

import java.util.Arrays;
import java.util.Vector;

/**
 * Runs one collector from the command line.
 */
public class CollectorRunner
{
    /**
     * Creates the collector named by the first argument, sets the parameters
     * given as NAME=value1,value2, calls executeV2() and prints each returned
     * message: its name, then its rows tab-separated.
     */
    public static void main( String[] args ) throws Exception
    {
        CollectorV2 collector = (CollectorV2)Class.forName( args[0] ).getDeclaredConstructor().newInstance();
        for ( int i = 1; i < args.length; i++ ) {
            int equals = args[i].indexOf( '=' );
            collector.setParameterValues( args[i].substring( 0, equals ),
                    new Vector( Arrays.asList( args[i].substring( equals + 1 ).split( "," ) ) ) );
        }
        Message[] messages = collector.executeV2();
        for ( int i = 0; i < messages.length; i++ ) {
            System.out.println( messages[i].getName() );
            Vector rows = messages[i].getDataVector();
            for ( int j = 0; j < rows.size(); j++ ) {
                Object[] row = (Object[])rows.elementAt( j );
                StringBuffer line = new StringBuffer();
                for ( int k = 0; k < row.length; k++ )
                    line.append( k == 0 ? "" : "\t" ).append( row[k] );
                System.out.println( line );
            }
        }
    }
}
