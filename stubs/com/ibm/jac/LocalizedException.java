/*
 * Stand-in for the collector framework's LocalizedException: the framework is
 * a host program that can't be had here. Only what the project's code uses.
 */
package com.ibm.jac;

import java.text.MessageFormat;

/**
 * An exception whose message is a message id of a catalog, with its default
 * text and arguments. The catalog can't be had here: the default text serves.
 */
public class LocalizedException extends Exception
{
    /**
     * Id of the message.
     */
    private String messageId = null;

    /**
     * Creates the exception; its message is the default text formatted with
     * the arguments.
     */
    public LocalizedException( String messageId, String catalog, String defaultText, Object[] args )
    {
        super( MessageFormat.format( defaultText, args ) );
        this.messageId = messageId;
    }

    /**
     * Returns the id of the message.
     */
    public String getMessageId()
    {
        return messageId;
    }
}
