package any.any;

import java.util.ListResourceBundle;

public class DB2DbAuthV1Messages extends ListResourceBundle
{
	private static final String COPYRIGHT =
		"IBM Confidential OCO " +
		"Source Materials 5724-F82 " +
		"(C) Copyright IBM Corp. 2004, 2005 " +

		"The source code for this program is not published or otherwise " +
		"divested of its trade secrets, irrespective of what has been " +
		"deposited with the U.S. Copyright Office.";

	/**
	 * Name of this class
	 */
	public static final String CLASS_NAME = "any.any.DB2DbAuthV1Messages";

	/* Key of the collector description */
	public static final String description = "description";

	public Object[][] getContents()
    {
        return contents_;
    }

	// Static so the contents are built only once, when the class is loaded.
	private static final Object[][] contents_ =
			{
				/** Description of this collector */
            	{
            		description,
					"Description: Returns information about all " +
					"specified authorities that are granted to the " +
					"users and groups. It does so for each DB2 " +
					"instance on the machine.\n" +
					"Default Parameters:\n" +
					"Parameter Name:\n" +
					"USER_NAME Default Value: All users\n" +
					"GROUP_NAME Default Value: All groups\n"
            	}
    };
}
