/*
 * Stand-in for the collector framework's CollectorV2 base class: the framework
 * is a host program that can't be had here. Only what the project's code and
 * the runner use.
 */
package com.ibm.jac;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base class of the collectors that the host runs through executeV2().
 */
public abstract class CollectorV2 implements Collector
{
    /**
     * Parameter values that the host set, name to Vector.
     */
    private Hashtable parameters = new Hashtable();

    /**
     * Runs the collector and returns its tables or its error message.
     */
    public abstract Message[] executeV2();

    /**
     * Sets the values of a parameter; the host calls it before executeV2().
     */
    public void setParameterValues( String name, Vector values )
    {
        parameters.put( name, values );
    }

    /**
     * Returns a new Vector of the values set for the parameter, empty when none.
     */
    public Vector getParameterValues( String name )
    {
        Vector values = (Vector)parameters.get( name );
        return values == null ? new Vector() : new Vector( values );
    }

    /**
     * Returns a message named by the id whose one row holds its text.
     */
    public Message errorMessage( String messageId, String catalog, String defaultText, Object[] args )
    {
        Message message = new Message( messageId );
        message.getDataVector().addElement( new String[] { MessageFormat.format( defaultText, args ) } );
        return message;
    }

    /**
     * Returns the exception's message as an error message.
     */
    public Message errorMessage( LocalizedException e )
    {
        Message message = new Message( e.getMessageId() );
        message.getDataVector().addElement( new String[] { e.getMessage() } );
        return message;
    }

    /**
     * Prints the message id and its text to standard error.
     */
    public void logMessage( String messageId, String catalog, String defaultText )
    {
        logMessage( messageId, catalog, defaultText, new Object[0] );
    }

    /**
     * Prints the message id and its text, formatted with the arguments, to
     * standard error.
     */
    public void logMessage( String messageId, String catalog, String defaultText, Object[] args )
    {
        System.err.println( messageId + " " + MessageFormat.format( defaultText, args ) );
    }

    /**
     * Prints the stack trace of the exception to standard error.
     */
    public void stackTrace( Throwable e, Object source, String methodName )
    {
        e.printStackTrace();
    }

    /**
     * Trace point at the entry of a method; the stand-in traces nothing.
     */
    public void entry( Object source, String methodName )
    {
    }

    /**
     * Trace point at the exit of a method; the stand-in traces nothing.
     */
    public void exit( Object source, String methodName )
    {
    }
}
