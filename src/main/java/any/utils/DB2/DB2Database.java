package any.utils.DB2;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * A database of a DB2 instance.
 */
public class DB2Database
{
    /**
     * Name of the instance the database belongs to.
     */
    private String instName = null;

    /**
     * Name of the database.
     */
    private String dbName = null;

    /**
     * Alias under which the database is connected to.
     */
    private String alias = null;

    /**
     * Creates the database of an instance's directory entry.
     */
    DB2Database( String instName, String dbName, String alias )
    {
        this.instName = instName;
        this.dbName = dbName;
        this.alias = alias;
    }

    /**
     * Returns the name of the database.
     */
    public String getDbName()
    {
        return dbName;
    }

    /**
     * Runs a query through DB2's command line processor, connected to this
     * database, and returns the lines of its output that begin with the
     * token, each split at white space: [0] the column names, [1..] the rows.
     *
     * @param query the query, its backslashes shell escapes.
     * @param token the value that heads each line to keep.
     * @return the lines, or null when no line begins with the token.
     * @throws DB2Exception when the query fails.
     */
    public String[][] executeQuery( String query, String token ) throws DB2Exception
    {
        Vector rows = new Vector();
        StringTokenizer lines = new StringTokenizer( DB2Server.runDb2( query, instName, alias ), "\r\n" );
        while ( lines.hasMoreTokens() ) {
            String line = lines.nextToken();
            if ( line.startsWith( token ) )
                rows.addElement( line.trim().split( "\\s+" ) );
        }
        if ( rows.isEmpty() )
            return null;
        return (String[][])rows.toArray( new String[rows.size()][] );
    }
}
