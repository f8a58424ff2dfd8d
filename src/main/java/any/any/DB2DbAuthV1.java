package any.any;

import any.common.CollectorException;
import any.common.Logger;
import any.utils.DB2.DB2Database;
import any.utils.DB2.DB2Exception;
import any.utils.DB2.DB2Instance;
import any.utils.DB2.DB2Server;

import com.ibm.jac.Collector;
import com.ibm.jac.CollectorV2;
import com.ibm.jac.LocalizedException;
import com.ibm.jac.Message;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Collects information of database authorities granted to users and groups
 */
public class DB2DbAuthV1 extends CollectorV2
{
    /**
     * Collector Implementation version
     */
    private final static int RELEASE = 3;

    /**
     * Short name of collector's subtable
     */
    private final static String TABLENAME[] = new String[]
    {
        "ANY_DB2_DB_USR_AUTH_V1",
        "ANY_DB2_DB_GRP_AUTH_V1"
    };

    private final static String DESCRIPTION =
        "Description: Returns information about all " +
        "specified authorities that are granted to the " +
        "users and groups. It does so for each DB2 " +
        "instance on the machine.\n" +
        "Default Parameters: \n" +
        "Parameter Name: \n" +
        "USER_NAME     Default Value: All users\n" +
        "GROUP_NAME  Default Value: All groups\n";

    /**
     * OS to Collector compatibility table
     */
    private final static String COMPATIBLE_OS[] = new String[]
    {
        "Windows","AIX","HP-UX", "LINUX", "SUNOS"
    };

    /**
     * Collector parameters
     */
    private final static String[] PARAMETERS = new String[]
    {
        "AUTH_TYPE", "USER_NAME", "GROUP_NAME"
    };

    /**
     * Auth types for which data needs to be retrieved.
     */
    private final static ArrayList AUTH_TYPES = new ArrayList();

    /*
     * Populate the valid auth types into the AUTH_TYPES list.
     */
    static {
        AUTH_TYPES.add("DBADMAUTH");
        AUTH_TYPES.add("CREATETABAUTH");
        AUTH_TYPES.add("BINDADDAUTH");
        AUTH_TYPES.add("CONNECTAUTH");
        AUTH_TYPES.add("NOFENCEAUTH");
        AUTH_TYPES.add("IMPLSCHEMAAUTH");
        AUTH_TYPES.add("LOADAUTH");
        AUTH_TYPES.add("EXTERNALROUTINEAUTH");
        AUTH_TYPES.add("QUIESCECONNECTAUTH");
        AUTH_TYPES.add("LIBRARYADMAUTH");
        AUTH_TYPES.add("SECURITYADMAUTH");
    }

    /**
     * Table definition
     */
    private final static CollectorTable.Column[][] TABLE_DEFINITION = new CollectorTable.Column[][]
    {
        {
            new CollectorTable.Column( "INSTANCE_NAME", Types.VARCHAR, 20 ),
            new CollectorTable.Column( "DATABASE_NAME", Types.VARCHAR, 20 ),
            new CollectorTable.Column( "GRANTOR", Types.VARCHAR, 50 ),
            new CollectorTable.Column( "AUTH_TYPE", Types.VARCHAR, 25 ),
            new CollectorTable.Column( "USER_NAME", Types.VARCHAR, 32 ),
            new CollectorTable.Column( "SQLCODE", Types.VARCHAR, 32 ),
            new CollectorTable.Column( "SQLSTATE", Types.VARCHAR, 32 ),
        },
        {
            new CollectorTable.Column( "INSTANCE_NAME", Types.VARCHAR, 20 ),
            new CollectorTable.Column( "DATABASE_NAME", Types.VARCHAR, 20 ),
            new CollectorTable.Column( "GRANTOR", Types.VARCHAR, 50 ),
            new CollectorTable.Column( "AUTH_TYPE", Types.VARCHAR, 25 ),
            new CollectorTable.Column( "GROUP_NAME", Types.VARCHAR, 256 ),
            new CollectorTable.Column( "SQLCODE", Types.VARCHAR, 32 ),
            new CollectorTable.Column( "SQLSTATE", Types.VARCHAR, 32 ),
        }
    };

    /**
     * The actual collector classname.
     */
    private final String COLLECTOR_NAME = getClass().getName();

    /**
     * Common collector message catalog name.
     */
    private static final String COMMON_MESSAGE_CATALOG =
                                     "com.ibm.jac.msg.CollectorMessages";

    /**
     * Collector execute method name
     */
    private static final String EXECUTE_METHOD_NAME = "executeV2()";


    private Logger logger               = null;


   /**
    * <b> Constructor<b>. Initializes the logger.
    *
    */
    public DB2DbAuthV1() {
        logger = new Logger(this);
    }

    /**
     * Returns the operating systems this collector is compatible with.
     */
    public String[] getCompatibleOS()
    {
        return COMPATIBLE_OS;
    }

    /**
     * Returns the version of this collector implementation.
     */
    public int getReleaseNumber()
    {
        return RELEASE;
    }

    /**
     * Returns the collector description.
     */
    public String getDescription()
    {
        return DESCRIPTION;
    }

    /**
     * Returns the parameter definitions.
     */
    public Vector getParameters()
    {
        Vector parameterList = new Vector();
        parameterList.addAll( Arrays.asList(PARAMETERS) );
        return parameterList;
    }

    /**
     * Defines a collection of tables created by this collector.
     */
    public CollectorTable[] getTables()
    {
        CollectorTable[] tables = new CollectorTable[TABLENAME.length];
        for ( int i = 0; i < TABLENAME.length; i++)
            tables[i] = new CollectorTable( TABLENAME[i] );

        for ( int i = 0; i < TABLENAME.length; i++)
            for ( int j = 0; j < TABLE_DEFINITION[i].length; j++)
                tables[i].addColumn( TABLE_DEFINITION[i][j]);

        return tables;
    }

    /**
     * This method is invoked by the JAC framework to evaluate the
     * collector parameters and perform the work for collection of db2 user
     * and group authorities.
     *
     * <p><b>Parameters:</b></p>
     *
     * <p> AUTH_TYPE </p>
     *
     * AUTH_TYPE is a required parameter and should contain one or more of the
     * values DBADMAUTH, CREATETABAUTH, BINDADDAUTH, CONNECTAUTH, NOFENCEAUTH,
     * IMPLSCHEMAAUTH, LOADAUTH, EXTERNALROUTINEAUTH, QUIESCECONNECTAUTH,
     * LIBRARYADMAUTH, SECURITYADMAUTH.
     *
     * Acceptable values of this parameter can be in any case of mixture of
     * upper case and lower case characters.
     *
     * <p> USER_NAME </p>
     *
     * USER_NAME is an optional parameter. If the parameter is not specified,
     * the results will contain results for all users defined on the system.
     * You can specify one or more values with the parameter.
     *
     *
     * <p> GROUP_NAME </p>
     *
     * GROUP_NAME is an optional parameter. If the parameter is not
     * specified, the results will contain results for all groups defined on
     * the system. You can specify one or more values with the parameter.
     *
     * Acceptable values of this parameter can be in any case of mixture of
     * upper case and lower case characters.
     */
    public Message[] executeV2() {
        logger.setAppendToStdout(true);
        logger.logCollectorEntryInformation();
        Message messageV2[] = null;
        try {
            messageV2 = internalExecute();
        } catch (CollectorException cex) {
            return cex.getErrorMessages(this);
        } catch (Exception ex) {
            return CollectorException.createErrorMessagesFromException(this, ex);
        }
        logger.logResultMessages(messageV2);
        return messageV2;
    }

    /**
     * internalExecute method for DB2DbAuthV1 collector
     */
    public Message[] internalExecute() throws CollectorException {
        Message[] messageV2 = null;

        try
        {
            entry(this, EXECUTE_METHOD_NAME);

            /*
             * Check and store the parameters passed
             */

            // Check the presence of AUTH_TYPE parameter
            Vector authType = getParameterValues( PARAMETERS[0] );
            removeEmptyStrings( authType );

            if ( authType.isEmpty() ) {
                messageV2 = new Message[] { errorMessage("HCVHC0008E", COMMON_MESSAGE_CATALOG,
                    "Required parameter {0} is missing.", new Object[]{PARAMETERS[0]})};
                return messageV2;
            }

            getValidAuths(authType);
            if ( authType.isEmpty() ) {
                exit(this, EXECUTE_METHOD_NAME);

                messageV2 = new Message[] { errorMessage("HCVHC0061E", COMMON_MESSAGE_CATALOG,
                    "The {0} parameter does not contain any valid values.",
                    new Object[]{PARAMETERS[0]})};
                return messageV2;

            }

            // Store other parameters, if they are specified
            // Store user parameter if specified
            Vector users = getParameterValues( PARAMETERS[1]);
            removeEmptyStrings( users);

            // Store group parameter if specified
            Vector groups = getParameterValues( PARAMETERS[2]);
            removeEmptyStrings( groups);


            /*
             * Setup data tables
             */
            String DBAUTHTOKEN = "DBAUTHTOKEN123";
            messageV2 = new Message[TABLENAME.length];
            Vector colVector[] = new Vector[TABLENAME.length];
            CollectorTable[] tables = getTables();
            for ( int k = 0; k < TABLENAME.length ; k++) {
                messageV2[k] = new Message(TABLENAME[k]);
                colVector[k] = tables[k].getColumns();
                String[] array = new String[colVector[k].size()];
                for (int i =0; i< colVector[k].size(); i++){
                    array[i] = ((CollectorTable.Column)colVector[k].elementAt(i)).getName();
                }
                messageV2[k].getDataVector().addElement( array );
            }



            /*
             * Get all the DB2 instance installed on the client system.
             */
            DB2Server db2Server = new DB2Server();
            Hashtable instances = db2Server.getAllInstances();


            /*
             * If there are any DB2 instances installed,
             * the instances will be collected in a Hashtable.
             */
            if ( instances != null && !instances.isEmpty() ) {

                /*
                 * Setup an enumeration to walk through the list of DB2 instances
                 * installed on the client system.
                 */
                Enumeration instanceEnum = instances.elements();
                logger.debug("Number of instances = " + instances.size());
                while ( instanceEnum.hasMoreElements() ) {
                    DB2Instance instance = (DB2Instance)instanceEnum.nextElement();
                    String instName = instance.getInstName();
                    Hashtable databases = null;
                    try {
                        /*
                         * Get all the LOCAL DB2 databases that belong to
                         * a particular DB2 instance.
                         */
                        databases = instance.getDatabasesByLocation("LOCAL");
                    } catch ( DB2Exception ee ) {
                        stackTrace( ee, this, EXECUTE_METHOD_NAME );
                        logMessage( "HCVHC0204W", COMMON_MESSAGE_CATALOG,
                                "An error occurred while executing the db2 " +
                                "command on the {0} instance. " +
                                "SQLCODE: {1},  SQLSTATE: {2}.",
                                new Object[]{instName, ee.getSQLCode(),
                                ee.getSQLState()});
                        continue;
                    }

                    logger.debug("Instance name = " + instName);
                    logger.debug("Number of databases = " + databases.size());

                    /*
                     * If there are any LOCAL DB2 databases installed,
                     * the databases will be collected in a hashTable.
                     */
                    if ( databases != null && !databases.isEmpty() ) {

                        /*
                         * Setup an enumeration to walk through the list of DB2
                         * local databases that belong to a particular
                         * DB2 instance.
                         */
                        Enumeration databaseEnum = databases.elements();
                        while ( databaseEnum.hasMoreElements() ) {
                            DB2Database db = (DB2Database)databaseEnum.nextElement();
                            String dbName = db.getDbName();
                            logger.debug("Database name = " + dbName);
                            String USER      = "U";
                            String GROUP     = "G";
                            int RESULTSIZE = 0;
                            int USERSIZE = 0;
                            int GROUPSIZE = 0;
                            StringBuffer queryCMD = null;
                            String os = System.getProperty("os.name");

                            /*
                             * Construct db2 user authorities query for a
                             * specific database
                            */
                            queryCMD = new StringBuffer("SELECT DISTINCT \\\'");
                            queryCMD.append("DBAUTHTOKEN123\\\' AS "
                                        + DBAUTHTOKEN
                                        + ", GRANTOR, GRANTEE, ");
                            StringBuffer sb = new StringBuffer();
                            RESULTSIZE = authType.size();
                            for (int i=0; i < RESULTSIZE; i++) {
                                sb.append(authType.get(i) + ", ");
                            }

                            queryCMD.append((sb.deleteCharAt(sb.length() - 2)).toString());
                            queryCMD.append("  FROM SYSCAT.DBAUTH WHERE ");

                            USERSIZE = users.size();
                            StringBuffer userList = new StringBuffer();
                            if (USERSIZE > 0) {
                                userList.append( "lower\\(GRANTEE\\) IN\\(");
                                for (int i = 0; i < USERSIZE ; i++) {
                                    if (i != (USERSIZE - 1)) {
                                        userList.append("\\\'" + ((String)users.get(i)).toLowerCase().replace("'", "\\\'\\\'").replace("\"", "\\\"") + "\\\'").append(",");
                                    } else {
                                        userList.append( "\\\'" + ((String)users.get(i)).toLowerCase().replace("'", "\\\'\\\'").replace("\"", "\\\"") + "\\\'");
                                    }
                                }
                                userList.append("\\) AND ");
                            }
                            userList.append("lower\\(GRANTEETYPE\\)=\\\'" + USER.toLowerCase() + "\\\'");
                            queryCMD.append(userList.toString());

                            /*
                             * Query a specific database to get user authorities
                             * information
                             */
                            logger.debug("Database query to determine user authorities = " + queryCMD.toString());
                            try {
                                /*
                                 * Execute the user authorities query on a
                                 * particular DB2 database and obtain the results
                                 */
                                String[][] results;

                                if ( os.startsWith("Windows") ){
                                    results = db.executeQuery(queryCMD.toString().replace('\\',' '), DBAUTHTOKEN);
                                } else {
                                    results = db.executeQuery(queryCMD.toString(), DBAUTHTOKEN);
                                }
                                if ( null != results ) {
                                    int rowCount = results.length;
                                    if (rowCount > 1) {
                                        int columnCount = results[0].length;
                                        for(int i = 1; i < rowCount; i++) {
                                            for( int k = 3; k < columnCount; k++) {
                                                if ( null != results[i][k] && "Y".equalsIgnoreCase(results[i][k])) {
                                                    Object row[] = new Object[colVector[0].size()];
                                                    row[0] = instName;
                                                    row[1] = dbName;
                                                    row[2] = results[i][1];
                                                    row[3] = authType.get(k - 3);
                                                    row[4] = results[i][2];
                                                    row[5] = null;
                                                    row[6] = null;
                                                    messageV2[0].getDataVector().addElement( row );
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch ( DB2Exception dbex ) {
                                stackTrace(dbex, this, EXECUTE_METHOD_NAME );
                                logMessage( "HCVHC0205W", COMMON_MESSAGE_CATALOG,
                                        "An error occurred while executing db2 " +
                                        "command on the {0} database. " +
                                        "The database belongs to {1} instance. " +
                                        "SQLCODE: {2},  SQLSTATE: {3}.",
                                        new Object[]{dbName, instName,
                                        dbex.getSQLCode(), dbex.getSQLState()});
                                String sqlCode = dbex.getSQLCode();
                                String sqlState = dbex.getSQLState();

                                /*
                                 * Fall back to the command return code when
                                 * no SQLCODE or SQLSTATE is available
                                 */
                                if ( sqlCode == null && sqlState == null ) {
                                    sqlState = sqlCode = String.valueOf( dbex.getCmdReturnCode() );
                                }
                                Object row[] = new Object[] {
                                    instName,
                                    dbName,
                                    null,
                                    null,
                                    null,
                                    sqlCode,
                                    sqlState
                                };
                                messageV2[0].getDataVector().addElement( row );
                            }
                             /*
                              * Construct db2 group authorities query for a
                              * specific database
                              */

                            queryCMD.delete(0, queryCMD.length());
                            StringBuffer groupList = new StringBuffer();
                            queryCMD.append("SELECT DISTINCT \\\'");
                            queryCMD.append("DBAUTHTOKEN123\\\' AS "
                                    + DBAUTHTOKEN
                                    + ", GRANTOR, GRANTEE, ");

                            queryCMD.append(sb);
                            queryCMD.append("  FROM SYSCAT.DBAUTH WHERE ");

                            GROUPSIZE = groups.size();
                            if (GROUPSIZE > 0 ) {
                                groupList.append("lower\\(GRANTEE\\) IN\\(");
                                for (int i = 0; i < GROUPSIZE ; i++) {
                                    if (i != (GROUPSIZE - 1)) {
                                        groupList.append("\\\'" + ((String)groups.get(i)).toLowerCase().replace("'", "\\\'\\\'").replace("\"", "\\\"") + "\\\'").append(",");
                                    } else {
                                        groupList.append( "\\\'" + ((String)groups.get(i)).toLowerCase().replace("'", "\\\'\\\'").replace("\"", "\\\"") + "\\\'");
                                    }
                                }
                                groupList.append("\\) AND ");
                            }
                            groupList.append("lower\\(GRANTEETYPE\\)=\\\'" + GROUP.toLowerCase() + "\\\'");
                            queryCMD.append(groupList.toString());

                            /*
                             * Query a specific database to get group authorities
                             * information
                             */
                            logger.debug("Database query to determine group authorities = " + queryCMD.toString());
                            try {
                                /*
                                 * Execute the group authorities query on a
                                 * particular DB2 database and obtain the results
                                 */
                                String[][] results;

                                if ( os.startsWith("Windows") ){
                                    results = db.executeQuery(queryCMD.toString().replace('\\',' '), DBAUTHTOKEN);
                                } else {
                                    results = db.executeQuery(queryCMD.toString(), DBAUTHTOKEN);
                                }
                                if ( null != results ) {
                                    int rowCount = results.length;
                                    if (rowCount > 1) {
                                        int columnCount = results[0].length;
                                        for(int i = 1; i < rowCount; i++) {
                                            for( int k = 3; k < columnCount; k++) {
                                                if ( null != results[i][k] && "Y".equalsIgnoreCase(results[i][k])) {
                                                    Object row[] = new Object[colVector[1].size()];
                                                    row[0] = instName;
                                                    row[1] = dbName;
                                                    row[2] = results[i][1];
                                                    row[3] = authType.get(k - 3);
                                                    row[4] = results[i][2];
                                                    row[5] = null;
                                                    row[6] = null;

                                                    messageV2[1].getDataVector().addElement( row );
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch ( DB2Exception dbex ) {
                                stackTrace( dbex, this, EXECUTE_METHOD_NAME );
                                logMessage( "HCVHC0205W", COMMON_MESSAGE_CATALOG,
                                        "An error occurred while executing db2 " +
                                        "command on the {0} database. " +
                                        "The database belongs to {1} instance. " +
                                        "SQLCODE: {2},  SQLSTATE: {3}.",
                                        new Object[]{dbName, instName,
                                        dbex.getSQLCode(), dbex.getSQLState()});
                                String sqlCode = dbex.getSQLCode();
                                String sqlState = dbex.getSQLState();

                                /*
                                 * Fall back to the command return code when
                                 * no SQLCODE or SQLSTATE is available
                                 */
                                if ( sqlCode == null && sqlState == null ) {
                                    sqlState = sqlCode = String.valueOf( dbex.getCmdReturnCode() );
                                }
                                Object row[] = new Object[] {
                                    instName,
                                    dbName,
                                    null,
                                    null,
                                    null,
                                    sqlCode,
                                    sqlState
                                };
                                messageV2[1].getDataVector().addElement( row );
                            }
                        }

                    } else {
                        logMessage( "HCVHC0201W",
                                      COMMON_MESSAGE_CATALOG,
                                      "No local database is configured " +
                                      "for DB2 instance {0}.",
                                      new Object[]{ instName });
                        continue;
                    }
                }
            } else {
                logMessage( "HCVHC0200W",
                          COMMON_MESSAGE_CATALOG,
                          "No DB2 instance is configured " +
                          "on the client system." );
            }
            return messageV2;
        }
        catch ( LocalizedException e )
        {
            stackTrace( e, this, EXECUTE_METHOD_NAME );
            messageV2 = new Message[] { errorMessage( e ) };
        }
        /*
         * Catch-all to handle any other exceptions.
         */
        catch ( Exception e ) {
            // This is an unhandled exception which means that the actual message (text) content of
            // the exception is unknown at this time. Only the exception's classname is logged.
            stackTrace( e, this, EXECUTE_METHOD_NAME );
            messageV2 =
                new Message[]
                {
                    errorMessage( "HCVHC0000E", COMMON_MESSAGE_CATALOG,
                            "The {0} collector encountered an exception in the {1} method. " +
                            "The following exception was not handled: {2}.",
                            new Object[]{COLLECTOR_NAME, EXECUTE_METHOD_NAME,
                                         e.getClass().getName() } )
                };

        }

        finally {
            exit(this, EXECUTE_METHOD_NAME);
        }


        return messageV2;
    }

    /**
     * Removes the null or empty strings from the given vector of
     * parameter values.
     *
     * @param values the vector containing parameter values.
     */
    private void removeEmptyStrings( Vector values )
    {
        entry(this, "removeEmptyStrings()");
        for( int i = 0; i < values.size(); i++ )
        {
            if( values.elementAt(i) == null ||
                  ( (String)values.elementAt(i) ).trim().equals( "" ) ) {
              values.remove(i);
              i--;
            }
        }
    exit(this, "removeEmptyStrings()");
}

    /**
     * Removes the values that are not valid authority types from the given
     * vector of parameter values, logging a warning for each one removed.
     *
     * @param values the vector containing parameter values.
     */
    private void getValidAuths( Vector values ) {
        entry(this, "getValidAuths()");
        for (int i=0; i<values.size(); i++) {
            String str = (String)values.get(i);
            if (!AUTH_TYPES.contains(str.toUpperCase().trim())) {
                logMessage( "HCVHC0036W",
                      COMMON_MESSAGE_CATALOG,
                      "An incorrect value of {0} was specified for " +
                      "the {1} parameter.",
                      new Object[]{str, PARAMETERS[0]});
                values.remove(i);
                i--;
            }
        }
        exit(this, "getValidAuths()");
    }
}
