package any.common;

import com.ibm.jac.CollectorV2;
import com.ibm.jac.LocalizedException;
import com.ibm.jac.Message;

/**
 * A collector's own error, carried as a localized message of its catalog.
 */
public class CollectorException extends LocalizedException
{
    /**
     * Common collector message catalog name.
     */
    public static final String COMMON_MESSAGE_CATALOG =
                                     "com.ibm.jac.msg.CollectorMessages";

    /**
     * Creates the exception from a message id of a catalog, its default text
     * and arguments.
     */
    public CollectorException( String messageId, String catalog, String defaultText, Object[] args )
    {
        super( messageId, catalog, defaultText, args );
    }

    /**
     * Returns this exception as the collector's error messages.
     *
     * @param collector the collector that returns them.
     */
    public Message[] getErrorMessages( CollectorV2 collector )
    {
        return new Message[] { collector.errorMessage( this ) };
    }

    /**
     * Returns the error messages for an exception that the collector's
     * executeV2() did not expect: an HCVHC0000E error that names the
     * collector and the exception's class.
     *
     * @param collector the collector that returns them.
     * @param exception the exception.
     */
    public static Message[] createErrorMessagesFromException( CollectorV2 collector, Exception exception )
    {
        return new Message[] { collector.errorMessage( "HCVHC0000E", COMMON_MESSAGE_CATALOG,
                "The {0} collector encountered an exception in the {1} method. " +
                "The following exception was not handled: {2}.",
                new Object[]{ collector.getClass().getName(), "executeV2()",
                              exception.getClass().getName() } ) };
    }
}
