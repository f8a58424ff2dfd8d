package any.common;

import com.ibm.jac.CollectorV2;
import com.ibm.jac.Message;

import java.util.Arrays;
import java.util.Vector;

/**
 * Writes a collector's log lines to standard error, or to standard output.
 */
public class Logger
{
    /**
     * The collector whose lines this logger writes.
     */
    private CollectorV2 collector = null;

    /**
     * Whether the lines go to standard output rather than standard error.
     */
    private boolean appendToStdout = false;

    /**
     * Creates the logger of a collector.
     *
     * @param collector the collector whose lines this logger writes.
     */
    public Logger( CollectorV2 collector )
    {
        this.collector = collector;
    }

    /**
     * Sends the lines to standard output when true, else to standard error.
     */
    public void setAppendToStdout( boolean appendToStdout )
    {
        this.appendToStdout = appendToStdout;
    }

    /**
     * Logs the collector's class name and release number.
     */
    public void logCollectorEntryInformation()
    {
        log( "Collector " + collector.getClass().getName() +
             ", release " + collector.getReleaseNumber() + " started." );
    }

    /**
     * Logs a debug line.
     */
    public void debug( String text )
    {
        log( "DEBUG " + text );
    }

    /**
     * Logs each returned table: its name, then its rows.
     */
    public void logResultMessages( Message[] messages )
    {
        for ( int i = 0; i < messages.length; i++ ) {
            Vector rows = messages[i].getDataVector();
            log( "Result " + messages[i].getName() + ", " + rows.size() + " row(s):" );
            for ( int j = 0; j < rows.size(); j++ )
                log( Arrays.asList( (Object[])rows.elementAt( j ) ).toString() );
        }
    }

    /**
     * Writes one line, headed by the collector's class name.
     */
    private void log( String text )
    {
        ( appendToStdout ? System.out : System.err ).println(
                collector.getClass().getName() + ": " + text );
    }
}
