/*
 * Loads a server configuration file and applies it to settings that are mostly static, so they are
 * shared by every instance. The path constructor copies the default file-type and engine command
 * tables into working tables, then reads the file line by line. It skips blank lines and '#'
 * lines, splits each remaining line on '|' with parse_line, passes the key and raw text to
 * ClntSrvInfo.setInfo, and applies the fields with update_para. After the whole file is read, it
 * requires CLASSPATH and JAVAPATH, rewrites "java " and "bin/" commands, and places the log path
 * in the config file's directory. The getters then serve the collected values, and the log and
 * audit switches are the only per-instance state.
 */
package selrivik.ClntLib;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.BitSet;

/********************************************************************************************************************/
public class ClntInfoCfg implements ClntMessageDef,ClntLogDef
{
	static final String INFO_VERSION	= new String("1.8.6.g.L.T");
	static final String INFO_OPTIONS	= ".L.T";

	/**
	 * Defaults to 2 and is capped at 4 by DEB_LEVEL; getLogLevel returns it unless
	 * iDebInternalLevel is positive.
	 */
	public static int deb_level = 2;
	/**
	 * Per instance and zero by default; a positive value overrides deb_level in getLogLevel.
	 */
	public int iDebInternalLevel;
	/**
	 * Fixed to "/" whatever the platform; it is used to split the config path and to end INFOHOME
	 * and INFODOC values.
	 */
	public static String fileseparator  = "/";
	/**
	 * Holds the CLASSPATH value with the platform path separator in front, e.g. ":/lib/x.jar" on
	 * Unix, so it can be appended right after another classpath entry.
	 */
	public static String classpath = null;
	/**
	 * Prepended to every command that starts with "java "; the constructor exits if it is still
	 * null after reading.
	 */
	public static String javapath = null;
	/* MAX LENGTH OF FILE OPERATION STRING ARRAY ********************************************************************/
	public static final int MAX_FILE_TYPE = 20;
	/* PARAMETERS FOR FILE EXECUTION *********************************************************************************/
	public static String[][] default_exec_file_list =
	{
		{ "HTML",	"java -classpath packages selrivik.filters.Dohtml" },
	    { "VRML",	"java -classpath packages selrivik.filters.Dovrml" },
	    { "TESTw",	"/usr/local/bin/perl dowrite.pl" },
	    { "TESTr",	"/usr/local/bin/perl doread.pl" },
	    { "GIF2D",  "java -classpath packages selrivik.Chart2DLib.Chart2DEng" },
	    { "GIF",	"java -classpath packages selrivik.ChartLib.ChartEngine" },
	    { "AVGr",	"java -classpath packages selrivik.filters.Readavg" },
	    { "RDBr",	"java -classpath packages selrivik.filters.Readrdb" },
	    { "CSVr",	"java -classpath packages selrivik.filters.Readcsv" }

	};
	/**
	 * Next free row for a FILE_OP type that is not a default; it starts just past the nine default
	 * rows.
	 */
	public static int p_exec_index = default_exec_file_list.length;
	/**
	 * Rows of {type, command}; rows past the defaults stay null until FILE_OP fills them, and
	 * parse_execution_string skips them.
	 */
	public static String p_exec_file_list[][] = new String[ MAX_FILE_TYPE ][ 2 ];

	/* PARAMETERS FOR ENGINE EXECUTION ********************/
	public static String default_p_engine_list[][] = 
	{
		{ "DBengine", "java -classpath packages selrivik.WarehouseEngine.DBengine", "S", "DB>",			"y", "n", "n", "n", "exit", "0" },
		{ "infosql", "bin/infosql", "S", "INFOSQL>",			"y", "n", "n", "n", "exit", "1" },
		{ "infodbc", "bin/infodbc ", "S", "INFOSQL>",			"y", "n", "n", "n", "exit", "1" },
		{ "infosybs", "bin/infosybs ", "S", "INFOSQL>",			"y", "n", "n", "n", "exit", "1" },
		{ "infoifmx", "bin/infoifmx ", "S", "INFOSQL>",			"y", "n", "n", "n", "exit", "1" },
		{ "infodb2", "bin/infodb2 ", "S", "INFOSQL>",			"y", "n", "n", "n", "exit", "1" },
		{ "infometa2", "java -classpath packages selrivik.Meta2.CmdLoop ", "S", "infometa2>",	"y", "n", "n", "n", "exit", "1" },
		{ "parsesql", "java -classpath packages selrivik.rptapi.parseSQL ", "S", "parser>",		"y", "n", "n", "n", "exit", "1" }
	};
	public static int[] engine_kill =
	{
		1, 2, 3, 4, 5
	};
    /**
     * Same shape as the defaults and filled from them by the constructor; only column 0 (name) and
     * column 1 (command) are read or changed here.
     */
    public static String[][] p_engine_list = new String[ default_p_engine_list.length ][ default_p_engine_list[0].length ];

    /************************************************************************/
    public static String[][] post_exec_list =
    {
	    { "DBengine",   "@query2",
		                "@query2" },
		{ "plus31",     "/orant/bin/plus31 USER/PASSWORD@T:dbhost.example:orcl ",
		                "  " },
		{ "infosql",    "/orant/pro16/c/infosql",
		                "S" },
		{ "Holos",      "execute \"dss_holos_code:dss_ispace_load.hl\" | write \"IHolos>\"",
		                "util_ppmac \"dss_holos_code:server.mcr\" | write \"IHolos>\"" },
       
    };

    
	/********************************************************************************/
	public static String remote_host = "infohost.example";

	/********************************************************************************/
	public static int remote_port = 2345;
	/**
	 * INFOPORT overrides it; a non-numeric value keeps the current port.
	 */
	public static int info_port = 6789;
	public static String info_ip = null;

	/********************************************************************************/
	public static String info_home = "infotmp/";
	public static String info_doc = null;

	/********************************************************************************/
	public static String info_log = "infolog";

	/********************************************************************************/
	public static String info_tmp = "infotmp";

	/********************************************************************************/
	public static String info_base = "selrivik";

    /**
     * Records "name|command" for each QUERY_OP that matched a known engine, in file order, with
     * iQUERY_OPIndex as the next slot.
     */
    public static String sQUERY_OP_a[] = new String[10];
    public static int iQUERY_OPIndex;
    
	/**
	 * ENGINE_BUF and SERVER_BUF accept only positive values; zero or less leaves these unchanged.
	 */
	public static int engine_buf = 3;
	public static int server_buf = 20;
	public static int FILE_TYPE;
	/**
	 * Column index of the command in both command tables, used as ENGINE_EXEC by
	 * parse_execution_string.
	 */
	public static int FILE_EXEC = 1;
	public static int ENGINE_EXEC = 1;
	public static long MIN_MEMORY_REQUIRED = 790000;
	/********************************************************************************/
	public static int MAX_CONNECTIONS = 40;
	public static int MAX_LOG_FILES = 10;
	public static int MAX_LOG_RECORDS = 5000;
	/**
	 * MAX_INFOSLAVE and MAX_INFOSERVER exclude each other: setting one while the other is nonzero
	 * ends the process.
	 */
	public static int MAX_INFOSLAVE = 0;
	public static int MAX_INFOSERVER = 0;
	public static int MAX_NODE_IN_GROUP = 25;
	/**
	 * Parallel arrays indexed by slot; a null name marks a free slot, and NUMBER_NODE_IN_GROUP
	 * counts up to the last filled one.
	 */
	public static String node_name[] = new String[ MAX_NODE_IN_GROUP ];
	public static int node_id_list[] = new int[ MAX_NODE_IN_GROUP ];
	public static int slave_number_list[] = new int[ MAX_NODE_IN_GROUP ];
	public static int connection_number_list[] = new int[ MAX_NODE_IN_GROUP ];
	public static int NUMBER_NODE_IN_GROUP;
	public static int NODE_LEADER = 1;
	public final static int NODE_NAME = 1;
	public final static int NODE_ID = 2;
	public final static int SLAVE_NUMBER=3;
	public final static int CONNECTION_NUMBER=4;
	/**
	 * A value of zero or less keeps the current value.
	 */
	public static int IDLE_ALLOW_UNIT = 8640;
	public static int ENGINE_CHECK_TIMER = 15;
	public static int MIN_CONNECT_TIME = 15;
	public static int TICK_TIME = 5;

	/**
	 * Cleared only when os.name is exactly "Windows NT".
	 */
	public static boolean is_unix = true;
	/* USER OBJECT TABLE ********************************************************************************************/
	public static int MAX_OBJECTS = 32;
	public static int MAX_OBJECT_ARGUMENTS = 9;
	/**
	 * Rows of {name, arg1..arg8}, created lazily with MAX_OBJECTS rows; a MAX_OBJECTS line
	 * reallocates it and drops any earlier OBJECT entries.
	 */
	public static String object_argument_array[][];
	/********************************************************************************/
	public static boolean hide_passwd = true;
	public static boolean show_domain_name = false;
	public static boolean visibroker_enable = false;
	/********************************************************************************/
	public static final int BALANCING_MAX_OUT = 0;
	public static int balancing_mode = BALANCING_MAX_OUT;
	final int BALANCING_ROUND_ROBIN = 1;

    public static boolean INFO_RESOLVE_IP = false;
    public static String sINFO_SLAVE_START = null;
    public static boolean bINFO_RESET_ALLOW = false;


    /**
     * Log level per subject id 0..5; bitLogSubject marks the subjects that got a positive level.
     */
    public int iLogLevel_a[] = new int[6];
    public BitSet bitLogSubject = new BitSet(6);
    /**
     * Field positions in an INFO_LOG_SUBJECT line, e.g. "INFO_LOG_SUBJECT|3|2" sets subject 3 to
     * level 2.
     */
    public final int SUBJECT_ID = 1;
    public final int LOG_LEVEL_ID = 2;
    public boolean bInfoConsole = false;
    public boolean bInfoLogTime = true;
    public boolean bInfoLogInfo = true;
    static int iInfoAuditLevel = 2;
    public boolean bInfoAudit = false;
    public boolean bInfoAuditTime = false;
    public boolean bInfoAuditInfo = false;
    public static boolean bMemoryCheck = false;
    /**
     * Directory part of the config path, including its trailing separator; the constructor
     * prepends it to info_log.
     */
    public String  path_name = "./";
    static int iHttpPort;

    /**
     * Created on the first OBJECT_INIT using the MAX_OBJECTS value in force at that moment.
     */
    public static String aObjectInitList[][];
    public static   int iINFO_CONNECT_BACKLOG;

	public static String getInfohome()
	{
		return info_home;
	}

	/* Prefixes "java " commands with javapath and extends their -classpath with info_home and classpath */
	private void parse_execution_string(String p_exec_file_list[][])
	{
		int i,tmp;
		
		// Commands that do not start exactly with "java " (perl, "bin/...") are left untouched.
		for( i=0; i < p_exec_file_list.length; i++ )
		{
		    String str;
		    if( p_exec_file_list[i][ENGINE_EXEC] == null )
			continue;
		    if( ( tmp = p_exec_file_list[i][ENGINE_EXEC].indexOf( "java " ) ) == 0 )
		    {
		    	str = new String( javapath ).concat( p_exec_file_list[i][ENGINE_EXEC].substring( 0, tmp + 4 ) );
			    if( classpath != null)
			    {
			    	int k,n,end;
			    	String temp1,temp2,temp3;
			    	// Finds the word after "-classpath", skipping extra spaces; the process exits
			    	// if no space follows that word.
			    	k = p_exec_file_list[i][ENGINE_EXEC].indexOf( "-classpath" );
			    	n = p_exec_file_list[i][ENGINE_EXEC].indexOf( " ",k );
			    	for( k = n + 1; ( p_exec_file_list[i][ENGINE_EXEC].charAt( k ) == ' ' ); k++ );
			    	if( ( ( end = p_exec_file_list[i][ENGINE_EXEC].indexOf( " ",k ) ) == -1 )&&
			    			( ( end = p_exec_file_list[i][ENGINE_EXEC].indexOf( "  ",k ) ) == -1 ) )
			    	{	
			    		System.out.println( "Error in " + p_exec_file_list[i][ENGINE_EXEC] );
			    		System.exit( 1 );
			    	}
			    	temp1 = p_exec_file_list[i][ENGINE_EXEC].substring( tmp + 4, n + 1 );
			    	temp2 = p_exec_file_list[i][ENGINE_EXEC].substring( n + 1, end );
			    	temp3 = p_exec_file_list[i][ENGINE_EXEC].substring( end );
			    	// E.g. javapath "/usr/bin/", info_home "/opt/app/", classpath ":/x.jar" turn
			    	// "java -classpath packages a.B" into "/usr/bin/java  -classpath
			    	// /opt/app/packages:/x.jar a.B".
			    	str = str.concat( " " + temp1 + info_home + temp2 + classpath + temp3 );
			    }
			    p_exec_file_list[i][ENGINE_EXEC] = new String( str );
		    }
		}
	}

	/**
	 * Picks the branch by the key in para[0] and ignores unknown keys; values come from para[1]
	 * onward. Numeric keys without a try block let a NumberFormatException escape the constructor,
	 * which catches only IOException.
	 */
	void update_para( String para[] )
	{
		int i,t;
        String sTmp;

		if( para[0].equals( "FILE_OP" ))
		{
			// Default types sit at the same index in both lists, so a match replaces that row's
			// command; another new type is appended, and repeating a new type adds another row.
			for( i=0; i < default_exec_file_list.length;i++ )
			{
				if( para[1].equals( default_exec_file_list[i][0] ))
				{
					p_exec_file_list[i][1] = new String( para[2] );
					return;
				}
			}
			p_exec_file_list[p_exec_index][0] = new String( para[1] );
			p_exec_file_list[p_exec_index++][1] = new String( para[2] );
		}
		else if( para[0].equals( "QUERY_OP" ) )
		{
			// Unknown engine names are ignored; a match replaces the command and records the pair
			// in sQUERY_OP_a.
			for( i = 0; i < default_p_engine_list.length; i++ )
			{
				if( para[1].equals( default_p_engine_list[i][0] ))
				{
					p_engine_list[i][1] = new String( para[2] );
                    sQUERY_OP_a[iQUERY_OPIndex] = new String(para[1] + "|" + para[2]);
                    iQUERY_OPIndex++;
				}
			}
		}
		else if( para[0].equals( "INFOPORT" ) )
		{
			try
			{
				info_port = Integer.parseInt( para[1] );
			}
			catch( NumberFormatException exc )
			{
				System.out.println( "Use default port" );
			}
		}
		else if( para[0].equals( "INFOIP" ) )
		{
			info_ip = para[1];
		}
		else if( para[0].equals( "INFOHOME" ) )
		{
			int	iBaseStart = 0;
			info_home = para[1];
			// Makes sure info_home ends with the separator, then takes the last path segment as
			// info_base. For example, "/opt/selrivik" becomes info_home "/opt/selrivik/" with
			// info_base "selrivik".
			int iLastIndex = info_home.lastIndexOf( fileseparator );
			if(  iLastIndex != info_home.length() - 1 )
			{
				info_home = info_home.concat(fileseparator);
				iLastIndex = info_home.length() - 1;
			}
			// assign proper value of info_base
			int	iPos = 0;
			int	iBaseEnd = 0;
			// Walks from separator to separator so that iBaseEnd ends at the start of the last
			// segment: for "/opt/selrivik/" it takes the values 0, 1 and 5, giving substring(5,
			// 13).
			while( iPos < iLastIndex )
			{
				iBaseEnd = iPos;
				iBaseStart = info_home.indexOf( fileseparator, iBaseEnd );
				iPos = iBaseStart + 1;
			}
			info_base = info_home.substring( iBaseEnd, iLastIndex );
			System.out.println( "info_base: " + info_base);
			return;
		}
		else if( para[0].equals( "INFODOC" ) )
		{
			info_doc = para[1];
			if( info_doc.lastIndexOf( fileseparator ) != info_doc.length() - 1 )
			{
				info_doc = info_doc.concat( fileseparator );
			}
		}
		else if( para[0].equals( "INFOLOG" ) )
		{
			info_log = para[1];
		}
		else if( para[0].equals( "INFOTMP" ) )
		{
			info_tmp = para[1];
		}
		else if( para[0].equals( "DEB_LEVEL" ) )
		{
			try
			{
				deb_level = Integer.parseInt( para[1] );
			}
			catch( NumberFormatException exc )
			{
				System.out.println( "Use default port" );
			}
			// Only the upper bound is enforced; a non-numeric value keeps the previous level.
			if( deb_level > 4 )
				deb_level = 4;
		}
		else if( para[0].equals( "DEB_INTERNAL_LEVEL" ) )
		{
			try
			{
				iDebInternalLevel = Integer.parseInt( para[1] );
			}
			catch( NumberFormatException exc )
			{
				System.out.println( "Use default port" );
			}
		}
		else if( para[0].equals( "CLASSPATH" ) )
		{
			classpath = new String( System.getProperty("path.separator") + para[1] );
		}
		else if( para[0].equals( "JAVAPATH" ) )
		{
			javapath = para[1];
		}
		else if( para[0].equals( "ENGINE_BUF" ) )
		{
			try
			{
				t = Integer.parseInt( para[1] );
				if( t <= 0 )
				{
					return;
				}
				engine_buf = t;
			}
			catch( NumberFormatException exc )
			{
				System.out.println( "Use default value" );
			}
		}
		else if( para[0].equals( "SERVER_BUF" ) )
		{
			try
			{
				t = Integer.parseInt( para[1] );
				if( t <= 0 )
				{
					return;
				}
				server_buf = t;
			}
			catch( NumberFormatException exc )
			{
				System.out.println( "Use default value" );
			}
		}
		else if( para[0].equals( "MIN_MEMORY_REQUIRED" ) )
		{
			try
			{
				t = Integer.parseInt( para[1] );
				if( t <= 0 )
				{
					return;
				}
				MIN_MEMORY_REQUIRED = t;
				System.out.println( "Min_mem: " + MIN_MEMORY_REQUIRED );
			}
			catch( NumberFormatException exc )
			{
				System.out.println( "Use default value" );
			}
		}
		else if( para[0].equals( "MAX_CONNECTIONS" ) )
		{
			try
			{
				t = Integer.parseInt( para[1] );
				if( t <= 0 )
				{
					return;
				}
				MAX_CONNECTIONS = t;
			}
			catch( NumberFormatException exc )
			{
				System.out.println( "Use default value" );
			}
		}
		else if( para[0].equals( "MAX_LOG_FILES" ) )
		{
			// Negative counts are clamped to 0, unlike the buffer sizes above, which ignore them.
			t = Integer.parseInt( para[1] );
			if( t <= 0 )
				t = 0;
			MAX_LOG_FILES = t;
		}
		else if( para[0].equals( "MAX_LOG_RECORDS" ) )
		{
			t = Integer.parseInt( para[1] );
			if( t <= 0 )
				t = 0;
			MAX_LOG_RECORDS = t;
		}
		else if( para[0].equals( "MAX_INFOSLAVE" ) )
		{
			if( MAX_INFOSERVER != 0 )
			{
				System.out.println( "Can't set both MAX_INFOSLAVE and MAX_INFOSERVER" );
				System.exit( 1 );
			}
			t = Integer.parseInt( para[1] );
			if( t <= 0 )
				t = 0;
			MAX_INFOSLAVE = t;
		}
		else if( para[0].equals( "MAX_INFOSERVER" ) )
		{
			if( MAX_INFOSLAVE != 0 )
			{
				System.out.println( "Can't set both MAX_INFOSLAVE and MAX_INFOSERVER" );
				System.exit( 1 );
			}
			t = Integer.parseInt( para[1] );
			if( t <= 0 )
				t = 0;
			MAX_INFOSERVER = t;
		}
		else if( para[0].equals( "IDLE_ALLOW_UNIT" ) )
		{
			t = Integer.parseInt( para[1] );
			if( t <= 0 )
				t = IDLE_ALLOW_UNIT;
			IDLE_ALLOW_UNIT = t;
		}
		else if( para[0].equals( "ENGINE_CHECK_TIMER" ) )
		{
			t = Integer.parseInt( para[1] );
			if( t < 0 )
				t = 0;
			ENGINE_CHECK_TIMER = t;
		}
		else if( para[0].equals( "HIDE_PASSWD" ) )
		{
			hide_passwd = false;
		}
		else if( para[0].equals( "SHOW_DOMAIN_NAME" ) )
		{
			show_domain_name = true;
		}
		else if( para[0].equals( "INFO_NODE" ) )
		{
			// Expects "INFO_NODE|name|id|slaves|connections"; the id may range from 0 to
			// MAX_NODE_IN_GROUP inclusive, and once every slot is taken further nodes are ignored.
			int ID = 0;
			int slave_number = 0;
			int connection_number=0;
			// A slot with no node name is free. Nodes fill slots in order, and the
			// node count becomes the index of the last filled slot plus one. Any bad number ends
			// the process.
			for( i=0; i < MAX_NODE_IN_GROUP; i++ )
			{
				if( node_name[i] == null )
				{
					node_name[i] = new String( para[1] );
					try
					{
						ID = Integer.parseInt( para[2] );
						if( ID < 0 || ID > MAX_NODE_IN_GROUP ){
							System.out.println("Illegal node id" + ID);
							System.exit( 1 );
						}
						slave_number = Integer.parseInt( para[3] );
						if( slave_number < 0 ){
							System.out.println( "Illegal slave number" + slave_number );
							System.exit( 1 );
						}
						connection_number = Integer.parseInt( para[4] );
						if( connection_number < 0 ){
							System.out.println( "Illegal Connection number" + connection_number );
							System.exit( 1 );
						}
					}
					catch( NumberFormatException exc )
					{
						System.out.println( "Integer convert error" );
						System.exit( 1 );
					}
					node_id_list[i] = ID;
					slave_number_list[i] = slave_number;
					connection_number_list[i] = connection_number;
					NUMBER_NODE_IN_GROUP = i+1;
					return;
				}
			}
		}
		else if( para[0].equals( "MAX_OBJECTS" ) )
		{
			// Must come before any OBJECT line, because reallocating discards the rows already
			// filled.
			MAX_OBJECTS = Integer.parseInt( para[1] );
			object_argument_array = new String[MAX_OBJECTS][MAX_OBJECT_ARGUMENTS];
		}

		else if( para[0].equals( "OBJECT" ) )
		{
			insertObjectArgument( para[1], para );
		}
		else if( para[0].equals( "OBJECT_INIT" ) )
		{
		    if (aObjectInitList == null){
			aObjectInitList = new String[MAX_OBJECTS][MAX_OBJECT_ARGUMENTS];
		    }
		    updateObjectInitList( para[1], para, aObjectInitList );
		}
		else if( para[0].equals( "VISIBROKER_ENABLE" ) )
		{
			visibroker_enable = true;
		}
		else if( para[0].equals( "BALANCING_MODE" ) )
		{
			balancing_mode = Integer.parseInt( para[1] );
		}
		else if( para[0].equals( "INFO_RESOLVE_IP" ) )
		{
		    INFO_RESOLVE_IP = true;
		}
		else if( para[0].equals( "INFO_SLAVE_START" ) )
		{
		    sINFO_SLAVE_START = para[1];
		}
		else if( para[0].equals( "INFO_AUDIT" ) )
		{
		    bInfoAudit	= true;
		}
		else if( para[0].equals( "INFO_CONSOLE" ) )
		{
		    bInfoConsole	= true;
		}
		else if( para[0].equals( "INFO_LOG_TIME" ) )
		{
		    // Only 0 changes the default true value; any other number leaves it as it is.
		    int iVal = Integer.parseInt( para[1] );
		    if ( iVal == 0){
			bInfoLogTime	= false;
		    }
		}
		else if( para[0].equals( "INFO_LOG_INFO" ) )
		{
		    int iVal = Integer.parseInt( para[1] );
		    if ( iVal == 0){
			bInfoLogInfo = false;
		    }
		}
		else if( para[0].equals( "INFO_AUDIT_TIME" ) )
		{
		    int iVal = Integer.parseInt( para[1] );
		    if ( iVal == 0){
			bInfoAuditTime = false;
		    } else {
			bInfoAuditTime = true;
		    }
		}
		else if( para[0].equals( "INFO_AUDIT_INFO" ) )
		{
		    int iVal = Integer.parseInt( para[1] );
		    if ( iVal == 0){
			bInfoAuditInfo = false;
		    } else {
			bInfoAuditInfo = true;
		    }
		}
		else if( para[0].equals( "INFO_AUDIT_LEVEL" ) )
		{
		    int iVal = Integer.parseInt( para[1] );
		    if ( iVal > 0){
			iInfoAuditLevel = iVal;
		    }
		}
		else if( para[0].equals( "INFO_MEMORY_CHECK" ) )
		{
		    bMemoryCheck = true;
		}
		else if( para[0].equals( "INFO_LOG_SUBJECT" ) )
		{
		    int iLogId = 0;
		    int iLogLevel = 0;
			sTmp = para[LOG_LEVEL_ID];
			iLogLevel = Integer.parseInt(sTmp);
			// A level of zero or less skips the line, leaving any earlier setting for that subject
			// in place.
			if( iLogLevel > 0 )
			{
			    sTmp = para[SUBJECT_ID];
			    iLogId = Integer.parseInt( sTmp );
			    if (iLogId < 6){
				bitLogSubject.set( iLogId );
				iLogLevel_a[iLogId] = iLogLevel;
			    } else {
				System.out.println("Illegal Log Subject: "
						   + iLogId );
				System.exit(1);
			    }
			}
			return;
		}
		else if( para[0].equals( "HTTP_PORT" ) )
		{
		    iHttpPort = Integer.parseInt( para[1] );
		    iHttpPort = ( iHttpPort > 0 ) ? iHttpPort : 0 ;
		}
		else if( para[0].equals( "INFO_CONNECT_BACKLOG" ) )
		{
		    iINFO_CONNECT_BACKLOG = Integer.parseInt( para[1] );
		    iINFO_CONNECT_BACKLOG = ( iINFO_CONNECT_BACKLOG > 0 ) ? iINFO_CONNECT_BACKLOG : 0 ;
		}
	}

    public int getLogLevel ()
    {
	// A positive internal level takes precedence over deb_level.
	if (iDebInternalLevel > 0){
	    return iDebInternalLevel;
	} else {
	    return deb_level;
	}
    }
    public BitSet getLogSubject ( int[] iLogLevel_a )
    {
	// The caller's array needs at least six elements; the returned BitSet is the field itself, so
	// changes made through it affect this object.
	System.arraycopy( this.iLogLevel_a, 0, iLogLevel_a, 0, 6 );
	return bitLogSubject;
    }

    public int  getAuditLevel()
    {
	return iInfoAuditLevel;
    }
	/* Allocate new object argument list in object_argument_array */

	private void insertObjectArgument( String name, String para[] )
	{
		int i,j;
		if( object_argument_array == null )
			object_argument_array = new String[MAX_OBJECTS][MAX_OBJECT_ARGUMENTS];
		// Takes the first row with no name and copies para[2..] into columns 1..8, stopping at the
		// first null; "OBJECT|o|a|b" gives {o, a, b, ""}, because the appended "||" leaves an
		// empty last field. If every row is full, the entry is dropped.
		for( i = 0; i < object_argument_array.length; i++ )
		{
			if( object_argument_array[i][0] == null )
			{
				object_argument_array[i][0] = name;
				for( j = 1;( j < MAX_OBJECT_ARGUMENTS )&&( j + 1 < para.length )&&( para[j + 1] != null ); j++ )
				{
					object_argument_array[i][j] = para[j + 1];
				}
				return;
			}
		}
	}
    
    private void updateObjectInitList( String name, String para[], String array[][] )
	{
		int i,j;
		// Same filling rule as insertObjectArgument, but into the given table, which must already
		// exist.
		for( i = 0; i < array.length; i++ )
		{
			if( array[i][0] == null )
			{
				array[i][0] = name;
				for( j = 1;( j < MAX_OBJECT_ARGUMENTS )&&( j + 1 < para.length )&&( para[j + 1] != null ); j++ )
				{
					array[i][j] = para[j + 1];
				}
				return;
			}
		}
	}

	public static String[] getObjectArgument( String name )
	{
		int i;

		if( object_argument_array == null )
			return null;
		// Rows are filled from the top with no gaps, so the first empty row means the name is
		// absent.
		for( i = 0; i < object_argument_array.length; i++ )
		{
			if( object_argument_array[i][0] == null )
				return null;
			if( object_argument_array[i][0].equals( name ) )
			{
				break;
			}
		}
		System.out.println( "arg[" + i + "]" + object_argument_array[i][1] );
		return object_argument_array[i];
	}

	/* Splits the input line into parameters separated by '|';
    a double '|' ends the list and the rest of the line
    after it becomes the last parameter.
    Returns null if no double '|' is found */

	private String[] parse_line( String line )
	{
		int i;
		int j = 0;
		int t = 0;

		String[] para = new String[9];
		boolean flag = false;

		// the slot after the eighth field keeps the text after the double bar
		for(i = 0; i < para.length - 1; i++ )
		{
			// Each field runs from j to the next bar; a bar followed directly by another ends the
			// list. E.g. "FILE_OP|HTML|cmd||" gives {FILE_OP, HTML, cmd, ""}.
			t = line.indexOf( "|", j );
			try
			{
				para[i] = line.substring( j, t );
			}
			catch( StringIndexOutOfBoundsException exc )
			{
				System.out.println( "Incorrect Input String" );
				break;
			}
			if( line.charAt( t + 1 ) == '|' )
			{
				flag = true;
				break;
			}
			j = t + 1;
		}

		if( flag == true )
		{
			// Moves past the last field, so the text after the double bar lands in the next slot.
			i += 1;
			para[i] = line.substring( t + 2 );
			return para;
		}
		else
		{
			System.out.println( "Incorrect Input String: no end of para" );
			return null;
		}
	}

	public ClntInfoCfg()
	{
	}
	/**************************************************************
	 * Reads the config file and splits each line into a parameter and its values *
	 ****************************************************************/
	public ClntInfoCfg( String m )
	{

		int i,j,k;
		/*****************************************************************************************************/
		/* assign default data */
		/*****************************************************************************************************/
		for( i = 0; i < 10; i++ )
		{
            // Clears the QUERY_OP record before the file adds new entries.
            sQUERY_OP_a[i] = null;
		}

		// Copies in order, so row i of the working list matches row i of the defaults, which
		// FILE_OP relies on.
		for( i = 0; i < default_exec_file_list.length; i++ )
		{
			p_exec_file_list[i][0] = new String( default_exec_file_list[i][0] );
			if( default_exec_file_list[i][1] != null )
				p_exec_file_list[i][1] = new String( default_exec_file_list[i][1] );
		}
		for( i = 0; i < default_p_engine_list.length; i++ )
		{
			for( j = 0; j < default_p_engine_list[0].length; j++ )
			{
				if( default_p_engine_list[i][j] != null )
					p_engine_list[i][j] = new String( default_p_engine_list[i][j] );
			}
		}

        try {
	    // When m is null, the call throws and the empty catch leaves path_name at "./".
	    if ((i = m.lastIndexOf(fileseparator)) >= 0) {
		path_name = m.substring(0, i+1);
	    }
	} catch ( Exception e ){
	}

		/*****************************************************************************************************/
		/* read the config file */

		if( m == null )
		{
			m = "infosrv.conf";
			System.out.println( new StringBuffer().append( "Use config file: "
					).append( m ).toString() );
		}

		File fl = new File( m );
		String sInputBuff;

		DataInputStream config;

		try
		{
			config = new DataInputStream( new FileInputStream( fl ) );
		}
		catch( IOException e )
		{
			System.out.println( new StringBuffer().append( "Can't open "
							).append( m ).toString() );
			System.exit( 1 ) ;
			return;
		}
		String para[] = null;
		try
		{
			while(( sInputBuff = config.readLine() ) != null ) 
			{
				if( sInputBuff.length() == 0 || sInputBuff.charAt( 0 ) == '#' )
				{
					continue;
				}
				// The appended "||" ensures parse_line finds an end, so a flag-only line such as
				// "HIDE_PASSWD" yields an empty second field.
				para = parse_line( sInputBuff + "||" );
				if( sInputBuff.trim().length() == 0 )
					continue;

				// Passes on the raw text from the first '|' onward, under the key; a flag-only line
				// passes on nothing.
				ClntSrvInfo.setInfo( para[0], sInputBuff.indexOf( '|' ) < 0 ? "" : sInputBuff.substring( sInputBuff.indexOf( '|' ) ) );
				update_para( para );       /* update default parameters to the real ones which ever will be used */
			}
			config.close();
		}
		catch( IOException e )
		{
			System.out.println( new StringBuffer().append( "Read "
							).append( m ).append( " error" ).toString() );
			System.exit( 1 );
			return;
		}

		if( classpath == null || javapath == null )
		{
			System.out.println("infosrv.conf Error: missing classpath and javapath" );
			System.exit( 1 );
		}
		// Runs only after every line is read, so CLASSPATH, JAVAPATH and INFOHOME may appear
		// anywhere in the file.
		parse_execution_string( p_exec_file_list );
		parse_execution_string( p_engine_list );

	// E.g. "bin/infosql" with info_home "/opt/selrivik/" becomes "/opt/selrivik/bin/infosql"; the
	// file-type list gets no such prefix.
	for(k = 0; k < p_engine_list.length; k++){
	    if ( p_engine_list[k][ENGINE_EXEC].regionMatches(0, "bin/" , 0, 4) ){
		p_engine_list[k][ENGINE_EXEC] =  new StringBuffer().append(info_home)
					   .append(p_engine_list[k][ENGINE_EXEC]).toString();
	    }
	}

	// E.g. config path "conf/infosrv.conf" gives path_name "conf/", so the default log becomes
	// "conf/infolog".
	StringBuffer sbLog = new StringBuffer (path_name);
	sbLog.append(info_log);
	info_log = sbLog.toString();
	System.out.println("log:" + info_log);
        
	System.out.println( "Real Max Connections: " + MAX_CONNECTIONS );

		String osType = System.getProperty( "os.name" );

		if( osType.equals( "Windows NT" ) )
			is_unix = false;
	}

	/* END OF CONSTRUCTOR *******************************************************************************************/
}
