package any.utils.DB2;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The DB2 server installed on this machine, read through DB2's own commands.
 */
public class DB2Server
{
    /**
     * An SQL error message id, such as SQL0204N, with its number.
     */
    private static final Pattern SQLCODE = Pattern.compile( "\\bSQL(\\d{4,5})N\\b" );

    /**
     * The SQLSTATE that DB2 prints after a message.
     */
    private static final Pattern SQLSTATE = Pattern.compile( "SQLSTATE=(\\w{5})" );

    /**
     * Returns the instances that db2ilist lists, instance name to DB2Instance.
     *
     * @throws DB2Exception when db2ilist fails or can't be run.
     */
    public Hashtable getAllInstances() throws DB2Exception
    {
        Hashtable instances = new Hashtable();
        StringTokenizer names = new StringTokenizer( run( new String[] { "db2ilist" }, null, null ) );
        while ( names.hasMoreTokens() ) {
            String name = names.nextToken();
            instances.put( name, new DB2Instance( name ) );
        }
        return instances;
    }

    /**
     * Runs "db2 " and the arguments through the shell, or through db2cmd on
     * Windows, and returns its output.
     *
     * @param arguments the command line processor's arguments.
     * @param instName the instance to work on.
     * @param dbName the database to connect to implicitly, or null.
     * @throws DB2Exception when the command fails.
     */
    static String runDb2( String arguments, String instName, String dbName ) throws DB2Exception
    {
        String command = "db2 " + arguments;
        if ( System.getProperty( "os.name" ).startsWith( "Windows" ) ) {
            return run( new String[] { "db2cmd", "/c", "/w", "/i", command }, instName, dbName );
        }
        return run( new String[] { "sh", "-c", command }, instName, dbName );
    }

    /**
     * Runs a command with DB2INSTANCE and DB2DBDFT set when given, and returns
     * its output, standard error included.
     *
     * @throws DB2Exception when the output holds an SQL error, the return
     * code is 4 or more, or the command can't be run.
     */
    private static String run( String[] command, String instName, String dbName ) throws DB2Exception
    {
        StringBuffer output = new StringBuffer();
        int returnCode = -1;
        try {
            ProcessBuilder builder = new ProcessBuilder( command ).redirectErrorStream( true );
            if ( instName != null )
                builder.environment().put( "DB2INSTANCE", instName );
            if ( dbName != null )
                builder.environment().put( "DB2DBDFT", dbName );
            Process process = builder.start();
            BufferedReader reader = new BufferedReader( new InputStreamReader( process.getInputStream() ) );
            for ( String line = reader.readLine(); line != null; line = reader.readLine() )
                output.append( line ).append( '\n' );
            returnCode = process.waitFor();
        } catch ( Exception e ) {
            output.append( e.getMessage() );
        }
        Matcher sqlCode = SQLCODE.matcher( output );
        Matcher sqlState = SQLSTATE.matcher( output );
        boolean sqlError = sqlCode.find();
        if ( sqlError || returnCode >= 4 || returnCode < 0 ) {
            throw new DB2Exception( command[command.length - 1], returnCode,
                    sqlError ? String.valueOf( -Integer.parseInt( sqlCode.group( 1 ) ) ) : null,
                    sqlState.find() ? sqlState.group( 1 ) : null );
        }
        return output.toString();
    }
}
