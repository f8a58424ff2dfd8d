package any.utils.DB2;

import any.common.CollectorException;

/**
 * A DB2 command that failed: its output held an SQL error or its return code
 * was 4 or more.
 */
public class DB2Exception extends CollectorException
{
    /**
     * Return code of the command, -1 when it could not be run.
     */
    private int cmdReturnCode = -1;

    /**
     * SQLCODE read from the command's output, null when it held none.
     */
    private String sqlCode = null;

    /**
     * SQLSTATE read from the command's output, null when it held none.
     */
    private String sqlState = null;

    /**
     * Creates the exception for a failed command.
     *
     * @param command the command that failed.
     * @param cmdReturnCode its return code.
     * @param sqlCode the SQLCODE of its output, or null.
     * @param sqlState the SQLSTATE of its output, or null.
     */
    public DB2Exception( String command, int cmdReturnCode, String sqlCode, String sqlState )
    {
        super( "HCVHC0206E", COMMON_MESSAGE_CATALOG,
               "The {0} command failed with return code {1}. " +
               "SQLCODE: {2},  SQLSTATE: {3}.",
               new Object[]{ command, String.valueOf( cmdReturnCode ), sqlCode, sqlState } );
        this.cmdReturnCode = cmdReturnCode;
        this.sqlCode = sqlCode;
        this.sqlState = sqlState;
    }

    /**
     * Returns the command's return code.
     */
    public int getCmdReturnCode()
    {
        return cmdReturnCode;
    }

    /**
     * Returns the SQLCODE, such as -204, or null.
     */
    public String getSQLCode()
    {
        return sqlCode;
    }

    /**
     * Returns the SQLSTATE, such as 42704, or null.
     */
    public String getSQLState()
    {
        return sqlState;
    }
}
