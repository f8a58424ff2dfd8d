package any.utils.DB2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/**
 * The DB2 rules that the collector rests on, against the stand-in DB2 in stubs/.
 */
public class DB2ServerTest
{
    /**
     * Returns the instance of the given name that db2ilist lists.
     */
    private static DB2Instance instance( String name ) throws DB2Exception
    {
        return (DB2Instance)new DB2Server().getAllInstances().get( name );
    }

    /**
     * Only the Indirect entries are LOCAL; an empty directory gives an empty table.
     */
    @Test
    public void listsOnlyTheDatabasesOfTheLocation() throws DB2Exception
    {
        assertEquals( new HashSet( Arrays.asList( new String[] { "NOAUTH", "SAMPLE", "TESTDB" } ) ),
                instance( "db2inst1" ).getDatabasesByLocation( "LOCAL" ).keySet() );
        assertEquals( 0, instance( "db2inst2" ).getDatabasesByLocation( "LOCAL" ).size() );
    }

    /**
     * An instance that is not started throws with the SQLCODE and SQLSTATE of the output.
     */
    @Test
    public void instanceNotStartedThrowsItsSqlCodeAndState()
    {
        try {
            instance( "db2inst3" ).getDatabasesByLocation( "LOCAL" );
            fail( "no DB2Exception" );
        } catch ( DB2Exception e ) {
            assertEquals( "-1032", e.getSQLCode() );
            assertEquals( "57019", e.getSQLState() );
            assertEquals( 4, e.getCmdReturnCode() );
        }
    }

    /**
     * A query's result keeps only the lines that begin with the token, else is null.
     */
    @Test
    public void queryKeepsOnlyTheTokensLines() throws DB2Exception
    {
        DB2Database sample = (DB2Database)instance( "db2inst1" ).getDatabasesByLocation( "LOCAL" ).get( "SAMPLE" );
        String[][] results = sample.executeQuery(
                "SELECT \\'TOK\\' AS TOK, GRANTEE FROM SYSCAT.DBAUTH WHERE GRANTEETYPE=\\'G\\'", "TOK" );
        assertEquals( 3, results.length );
        assertEquals( "[TOK, GRANTEE]", Arrays.asList( results[0] ).toString() );
        assertEquals( new HashSet( Arrays.asList( new String[] { "[TOK, PUBLIC]", "[TOK, DBADMINS]" } ) ),
                new HashSet( Arrays.asList( new String[] {
                    Arrays.asList( results[1] ).toString(), Arrays.asList( results[2] ).toString() } ) ) );
        assertNull( sample.executeQuery( "SELECT GRANTEE FROM SYSCAT.DBAUTH", "TOK" ) );
    }
}
