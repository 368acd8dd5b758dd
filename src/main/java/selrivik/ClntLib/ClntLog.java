package selrivik.ClntLib;

/**
 * This class is used to log the message to the output based on the
 * predefined template. This class inherites class InfoLog.
 *<p>
 * 
 */
public class ClntLog extends InfoLog implements ClntLogDef
{
			/** Default log object **/
	public static InfoLog LOG = null;
			/** Default log object for auditing **/
	public static InfoLog AUDIT = null;
	
			/**
			 * Default constructor
			 */
	public ClntLog()
	{
		// Allow a default object of this class to be instantiated
		super();
		// The first instance built becomes the shared default for both LOG and AUDIT; later
		// instances never replace them, only setLog and setAudit do.
		if(LOG == null) LOG = this;
        if(AUDIT == null) AUDIT = this;
	}

			/**
			 * Constructor
			 * @param level The logging level for this instance.
			 */
	public ClntLog(int level)
	{
		// Unlike the default constructor, this one sets only LOG, so AUDIT stays null until set
		// explicitly.
		super(level);
		if(LOG == null) LOG = this;
	}
	
			/**
			 * Method to set the predefined log.
			 * @param log InfoLog object to be defined as the predefined one.
			 */
	public static void setLog(InfoLog log)
	{
		// Overwrites unconditionally, including with null, which makes isLOGset return false
		// again.
		LOG = log;
	}

			/**
			 * Method to set the predefined log object used for the auditing.
			 * @param log InfoLog object to be defined as the predefinded one.
			 */
	public static void setAudit(InfoLog log)
	{
		AUDIT = log;
	}
	
			/**
			 * Method to check if the predefined log object is initialized or not.
			 * @return Boolean value telling whether the predefined
			 * log object is initialized or not.
			 */
	public static boolean isLOGset()
	{
		// Callers such as countUpdate dereference LOG directly, so check this first when no
		// ClntLog has been built.
		if(LOG == null)
			return false;
		else
			return true;
	}

			/**
			 * Method to check if the predefined audit log object is
			 * initialized or not.
			 * @return Boolean value telling whether the audit log object is
			 * initialized or not.
			 */
	public static boolean isAUDITset()
	{
		if(AUDIT == null)
			return false;
		else
			return true;
	}
}
