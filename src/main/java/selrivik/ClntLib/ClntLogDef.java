package selrivik.ClntLib;

/**
 * This simple interface defines all the log levels.
 */

public interface ClntLogDef
{
		/** Level of tracing for ERROR **/
	public static final int ERROR = 0;
		/** Level of tracing for WARNING **/
	public static final int WARNING = 1;
		/** Level of tracing for EVENT messages **/
	public static final int EVENT = 2;
		/** Level of tracing for INFO, such as a trace in an IP **/
	public static final int INFO = 3;
		/** Level of tracing for DETAIL, such as constructor tracing **/
	public static final int DETAIL = 4;
		/** Level of tracing for process DATA **/
	public static final int DATA = 5;
		/**
			Debugging level of tracing, which may be emitted within
			loops so care is needed when determining this level
		**/
	public static final int DEBUG = 6;
		/** maximum levfel **/
	public static final int MAX_LOG_LEVEL = 6;
		/** default level of INFO **/
	public static final int DEFAULT_LOG_LEVEL = INFO;
		/** Level used for external debugging **/
	public static final int EXTERNAL_DEBUG = 4;

/**
 * Log subjects
 */
		/** 0 server log **/
	public static final int SERVER = 0;
		/** 1 session log **/
	public static final int SESSION = 1;
		/** 2 user log **/
	public static final int USER = 2;
	/** 3 process log **/
	public static final int PROC = 3;
	/** 4 object log **/
	public static final int OBJECT = 4;
	/** 5 HTTP log **/
	public static final int HTTP = 5;
	/** 6 default name **/
	public static final int GENERIC = 6;
/**
* Last of the available subjects.
*/
	public static final int LAST_LOG_SUBJECT = 6;
}
