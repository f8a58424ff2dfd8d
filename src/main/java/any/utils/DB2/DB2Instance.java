package any.utils.DB2;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * A DB2 instance of this machine.
 */
public class DB2Instance
{
    /**
     * Name of the instance.
     */
    private String instName = null;

    /**
     * Creates the instance of the given name.
     */
    DB2Instance( String instName )
    {
        this.instName = instName;
    }

    /**
     * Returns the name of the instance.
     */
    public String getInstName()
    {
        return instName;
    }

    /**
     * Returns the databases of the instance's database directory whose entry
     * type is the location's, database name to DB2Database.
     *
     * @param location LOCAL for the Indirect entries, REMOTE for the Remote ones.
     * @throws DB2Exception when the directory can't be listed.
     */
    public Hashtable getDatabasesByLocation( String location ) throws DB2Exception
    {
        String entryType = "LOCAL".equalsIgnoreCase( location ) ? "Indirect" : "Remote";
        Hashtable databases = new Hashtable();
        String alias = null;
        String dbName = null;
        StringTokenizer lines = new StringTokenizer(
                DB2Server.runDb2( "list database directory", instName, null ), "\r\n" );
        while ( lines.hasMoreTokens() ) {
            String line = lines.nextToken();
            int equals = line.indexOf( '=' );
            if ( equals < 0 )
                continue;
            String key = line.substring( 0, equals ).trim();
            String value = line.substring( equals + 1 ).trim();
            if ( key.equals( "Database alias" ) ) {
                alias = value;
            } else if ( key.equals( "Database name" ) ) {
                dbName = value;
            } else if ( key.equals( "Directory entry type" ) && value.equalsIgnoreCase( entryType ) ) {
                databases.put( dbName, new DB2Database( instName, dbName, alias ) );
            }
        }
        return databases;
    }
}
