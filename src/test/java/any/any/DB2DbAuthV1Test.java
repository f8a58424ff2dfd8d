package any.any;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.jac.Message;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.junit.Test;

/**
 * Runs the collector as the host does, against the stand-in DB2 in stubs/.
 */
public class DB2DbAuthV1Test
{
    /**
     * Sets the parameters, given as name and values, and runs the collector.
     */
    private static Message[] run( String[][] parameters )
    {
        DB2DbAuthV1 collector = new DB2DbAuthV1();
        for ( int i = 0; i < parameters.length; i++ )
            collector.setParameterValues( parameters[i][0],
                    new Vector( Arrays.asList( parameters[i] ).subList( 1, parameters[i].length ) ) );
        return collector.executeV2();
    }

    /**
     * Returns the rows after the column names, each as a list's text, keeping
     * the error rows when asked to and else the data rows.
     */
    private static Set rows( Message message, boolean errors )
    {
        Set rows = new HashSet();
        Vector data = message.getDataVector();
        for ( int i = 1; i < data.size(); i++ ) {
            Object[] row = (Object[])data.elementAt( i );
            if ( ( row[5] != null ) == errors )
                rows.add( Arrays.asList( row ).subList( 0, errors ? 7 : 5 ).toString() );
        }
        return rows;
    }

    /**
     * Both tables hold the filtered authorities, headed by their column names.
     */
    @Test
    public void collectsAuthoritiesOfTheNamedUsersAndGroups()
    {
        Message[] tables = run( new String[][] {
            { "AUTH_TYPE", "CONNECTAUTH", "LOADAUTH" },
            { "USER_NAME", "tester", "AppUser" },
            { "GROUP_NAME", "Public" } } );
        assertEquals( "ANY_DB2_DB_USR_AUTH_V1", tables[0].getName() );
        assertEquals( "[INSTANCE_NAME, DATABASE_NAME, GRANTOR, AUTH_TYPE, USER_NAME, SQLCODE, SQLSTATE]",
                Arrays.asList( (Object[])tables[0].getDataVector().elementAt( 0 ) ).toString() );
        assertEquals( new HashSet( Arrays.asList( new String[] {
                "[db2inst1, SAMPLE, DB2INST1, CONNECTAUTH, APPUSER]",
                "[db2inst1, TESTDB, DB2INST1, CONNECTAUTH, TESTER]",
                "[db2inst1, TESTDB, DB2INST1, LOADAUTH, TESTER]" } ) ), rows( tables[0], false ) );
        assertEquals( "ANY_DB2_DB_GRP_AUTH_V1", tables[1].getName() );
        assertEquals( "[INSTANCE_NAME, DATABASE_NAME, GRANTOR, AUTH_TYPE, GROUP_NAME, SQLCODE, SQLSTATE]",
                Arrays.asList( (Object[])tables[1].getDataVector().elementAt( 0 ) ).toString() );
        assertEquals( new HashSet( Arrays.asList( new String[] {
                "[db2inst1, SAMPLE, SYSIBM, CONNECTAUTH, PUBLIC]",
                "[db2inst1, TESTDB, SYSIBM, CONNECTAUTH, PUBLIC]" } ) ), rows( tables[1], false ) );
    }

    /**
     * Quotes in a user or group name are kept in the name, not in the query.
     */
    @Test
    public void matchesNamesThatHoldQuotes()
    {
        Message[] tables = run( new String[][] {
            { "AUTH_TYPE", "CONNECTAUTH" },
            { "USER_NAME", "o'brien", "x\"y" },
            { "GROUP_NAME", "Sales'EU" } } );
        assertEquals( "[[db2inst1, SAMPLE, DB2INST1, CONNECTAUTH, O'BRIEN]]", rows( tables[0], false ).toString() );
        assertEquals( "[[db2inst1, TESTDB, DB2INST1, CONNECTAUTH, SALES'EU]]", rows( tables[1], false ).toString() );
    }

    /**
     * No AUTH_TYPE, no valid AUTH_TYPE, and a mix that keeps the valid ones.
     */
    @Test
    public void checksTheAuthTypeParameter()
    {
        Message[] missing = run( new String[][] { { "AUTH_TYPE", " " } } );
        assertEquals( 1, missing.length );
        assertEquals( "HCVHC0008E", missing[0].getName() );

        Message[] invalid = run( new String[][] { { "AUTH_TYPE", "BOGUSAUTH" } } );
        assertEquals( 1, invalid.length );
        assertEquals( "HCVHC0061E", invalid[0].getName() );

        Message[] mixed = run( new String[][] { { "AUTH_TYPE", "BOGUSAUTH", "DBADMAUTH" },
                                                { "USER_NAME", "db2inst1" } } );
        assertEquals( new HashSet( Arrays.asList( new String[] {
                "[db2inst1, SAMPLE, SYSIBM, DBADMAUTH, DB2INST1]",
                "[db2inst1, TESTDB, SYSIBM, DBADMAUTH, DB2INST1]" } ) ), rows( mixed[0], false ) );
    }

    /**
     * A failed query gives its SQLCODE and SQLSTATE row; the other databases are still collected.
     */
    @Test
    public void reportsADatabaseWithoutTheCatalogTableAndGoesOn()
    {
        Message[] tables = run( new String[][] { { "AUTH_TYPE", "CONNECTAUTH" } } );
        for ( int i = 0; i < tables.length; i++ ) {
            assertEquals( new HashSet( Arrays.asList( new String[] {
                    "[db2inst1, NOAUTH, null, null, null, -204, 42704]" } ) ), rows( tables[i], true ) );
            assertTrue( rows( tables[i], false ).toString().contains( "SAMPLE" ) );
            assertTrue( rows( tables[i], false ).toString().contains( "TESTDB" ) );
        }
    }
}
