/*
 * Collects server parameters into static fields shared by all instances. The public constructor
 * classifies the caller. A null object is treated as a server. Any object that is not an applet
 * loads the config file through ClntInfoCfg. An applet queries an info CGI on its document's host.
 * The CGI reply is read line by line, and the INFOPORT, INFOHOME and INFO_SERVICE lines each yield
 * their second '|'-separated field. The package constructors run the same CGI lookup at most once
 * per process. Separately, setInfo and getInfo keep a fixed table of key/value pairs that may
 * repeat keys.
 */
package selrivik.ClntLib;

import java.applet.Applet;
import java.io.DataInputStream;
import java.net.URL;
import java.net.URLConnection;

public class ClntSrvInfo {
	/**
	 * Static, so every lookup overwrites what an earlier one found.
	 */
	static String info_home = null, info_conf = null,
			info_port = null, info_service = null;
	static boolean inited;
	int userix;

	static Object oObjectType = null;
	static String sInfoHomePath = null, sInfoConf = null;

	final static int iAPPLET_TYPE = 1;
	final static int iAPPLICATION_TYPE = 2;
	final static int iSERVER_TYPE = 3;
	/**
	 * Stays 0 until a constructor sets it; once an applet has set the applet type, later applet
	 * constructions return before querying again.
	 */
	static int iCallerType;
	static String sInfoCGI = "/cgi-bin/infocgi.exe";
	static Object oClntObject = null;
	/**
	 * Next free row in aParameter; at most MAX_PARAMETERS pairs fit, and a further setInfo throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static int iLastInx;
	final static int MAX_PARAMETERS = 70;
	final static int MAX_REPEAT_PARAMETERS = 30;

	/**
	 * Each row is {key, value}; unused rows are null, and getInfo stops at the first of them.
	 */
	static String[][] aParameter = new String[MAX_PARAMETERS][2];

	/**
	 * Looks up the server parameters, through the info CGI for applets or
	 * from the configuration file otherwise.
	 *
	 *@param  oObject  An object to identify caller. May instance of Applet,
	 *                 Frame or other customized object
	 */
	public ClntSrvInfo(Object oObject, String sInfoHome, String sInfoCfg) {

		oObjectType = oObject;
		sInfoHomePath = sInfoHome;
		sInfoConf = sInfoCfg;
		if (oObject == null) {
			iCallerType = iSERVER_TYPE;
			return;
		}
		// A null home ends here before the caller type is set, so no lookup happens.
		if (sInfoHome == null) {
			return;
		}
		if (sInfoCfg == null)
			sInfoConf = "server/infosrv.conf";
		else
			sInfoConf = sInfoCfg;
		if (oObject instanceof java.applet.Applet) {
			if (iCallerType != 0) {
				return;
			} else {
				iCallerType = iAPPLET_TYPE;
			}
		} else {
			iCallerType = iAPPLICATION_TYPE;
			// A null config names the default file in the home's server folder.
			new ClntInfoCfg(sInfoHome+"/server/"+ (sInfoCfg == null ? "infosrv.conf" : sInfoCfg));
			return;
		}

		Applet applet = (Applet) oObject;
		String sCode = applet.getDocumentBase().toString();
		int iPosi = 0;
		URL url = null;
		URLConnection connection;


		if ((sInfoCfg != null) && (sInfoHome != null)) {
			sInfoConf = sInfoCfg;
			sInfoHomePath = sInfoHome;
		}

		// Adds a trailing slash unless one of either kind is present, e.g. "c:/info" becomes
		// "c:/info/".
		if (sInfoHomePath != null) {
			if ((sInfoHomePath.charAt(sInfoHomePath.length() - 1) != '/') &&
					(sInfoHomePath.charAt(sInfoHomePath.length() - 1) != '\\'))
				sInfoHomePath = sInfoHomePath + "/";
		}
		String sQuery = new String("?-infogetcgi+" + sInfoHomePath);
		String s = null;

		// Anything beyond the "http://" prefix?
		if ((iPosi = sCode.indexOf("/", 7)) != -1) {
			s = new StringBuffer().append(sCode.substring(0, iPosi)).toString();
			s += sInfoCGI + sQuery;
ClntLog.LOG.infoLog(ClntLog.DATA, new StringBuffer().append("code: ").append(s).toString());
		} else {
			// With no path, only the host is used and any port in the document base is dropped.
			s = new StringBuffer().append("http://").append(applet.getDocumentBase().getHost()).toString();
			s += sInfoCGI + sQuery;
		}


		// If the URL cannot be opened, the constructor returns quietly and the static fields keep
		// their earlier values.
		try {
			url = new URL(s);
			connection = url.openConnection();
		} catch (Exception e) {
			return;
		}
		String sLine = null;
		DataInputStream dis = null;
		try {
			dis = new DataInputStream(connection.getInputStream());
			while ((sLine = dis.readLine()) != null)
			{
ClntLog.LOG.infoLog(ClntLog.DATA, new StringBuffer().append("get Line:").append(sLine).toString());
				if (sLine.indexOf("INFOPORT") == 0) {
					// Appending "||" ends the field list, e.g. "INFOPORT|7000" gives fields
					// "INFOPORT" and "7000", so [1] is "7000"; a null result throws, and the catch
					// below stops reading the remaining lines.
					info_port = parse_line(sLine + "||", '|')[1];
ClntLog.LOG.infoLog(ClntLog.DATA, new StringBuffer().append("Info_port:").append(info_port).toString());
				} else if (sLine.indexOf("INFOHOME") == 0) {
					info_home = parse_line(sLine + "||", '|')[1];
				} else if (sLine.indexOf("INFO_SERVICE") == 0) {
					info_service = parse_line(sLine + "||", '|')[1];
				}
			}
		} catch (Exception e) {
			return;
		} finally {
			// the CGI's connection is released on both paths
			try { if (dis != null) dis.close(); } catch (Exception e) { }
		}
	}

	/**
	 * Collects, in table order, the values of every row whose key matches, up to
	 * MAX_REPEAT_PARAMETERS. The first empty row raises NullPointerException, which ends the scan.
	 * The result is null when nothing matched and otherwise a 30-slot array with nulls after the
	 * last match.
	 */
	public static String[] getInfo(String sInfoKey) {
		String[] sReturnValue;
		int i, iValInx = 0;
		sReturnValue = new String[MAX_REPEAT_PARAMETERS];
		try {
			for (i = 0; i < MAX_PARAMETERS; i++) {
				if (aParameter[i][0].equals(sInfoKey)) {
					sReturnValue[iValInx++] = new String(aParameter[i][1]);
				}
			}

		} catch (NullPointerException e) {
			if (iValInx == 0)
				return null;
		}

		return sReturnValue;
	}

	public static void setInfo(String sInfoKey, String sInfoVal) {
		// The index advances only after the value row is written.
		aParameter[iLastInx][0] = new String(sInfoKey);
		aParameter[iLastInx++][1] = new String(sInfoVal);
	}



	/**
	 * Default CGI path and config for applet lookups; the arguments are forwarded in the order
	 * cgi_path, info_cfg.
	 */
	ClntSrvInfo(String home, Applet applet, int lport) {
		this("/cgi-bin/infocgi.exe", "server\\infosrv.conf", home, applet, lport);
	}

	ClntSrvInfo(String cgi_path, 
			String home, Applet applet, int lport) {
		// The leading backslash of this default config is stripped further down.
		this(cgi_path, "\\server\\infosrv.conf", home, applet, lport);
	}

	ClntSrvInfo(String cgi_path, String info_cfg,
			String home, Applet applet, int lport) {
		if (home == null) {
				return;
		}
		// inited is set before the network lookup, so a failed lookup is not retried by later
		// constructions.
		if(inited)
			return;
		inited = true;
		
		if (info_cfg == null) {
			info_cfg = "server/infosrv.conf";
		}

		if (cgi_path == null) {
			cgi_path ="/cgi-bin/infocgi.exe" ;
		}
		
		if (cgi_path == null) {
				cgi_path ="/cgi-bin/infocgi.exe" ;
		}
		String sCode = applet.getDocumentBase().toString();
		int iPosi = 0;
		URL url = null;
		URLConnection connection;


		// Both are non-null here, since home was checked and info_cfg was defaulted, so the
		// statics are always overwritten.
		if ((info_cfg != null) && (home != null)) {
			info_conf = info_cfg;
			info_home = home;
		}
		if (info_home != null) {
			if ((info_home.charAt(info_home.length() - 1) != '/') &&
					(info_home.charAt(info_home.length() - 1) != '\\'))
				info_home = info_home + "/";
		}
		// Strips one leading slash, e.g. "\\server\\infosrv.conf" becomes "server\\infosrv.conf".
		if ((info_conf != null) &&
		   ((info_conf.charAt(0) == '/') || (info_conf.charAt(0) == '\\'))) {
			info_conf = info_conf.substring(1);
		}
		String sQuery = new String("?-infogetcgi+" + info_home);
		String s = null;

		// Anything beyond the "http://" prefix?
		if ((iPosi = sCode.indexOf("/", 7)) != -1) {
			s = new StringBuffer().append(sCode.substring(0, iPosi)).toString();
			s += cgi_path + sQuery;
ClntLog.LOG.infoLog(ClntLog.DATA, new StringBuffer().append("code: ").append(s).toString());
		} else {
			s = new StringBuffer().append("http://").append(applet.getDocumentBase().getHost()).toString();
			s += cgi_path + sQuery;
		}


		try {
			url = new URL(s);
			connection = url.openConnection();
		} catch (Exception e) {
			return;
		}
		String sLine = null;
		DataInputStream dis = null;
		try {
			dis = new DataInputStream(connection.getInputStream());
			while ((sLine = dis.readLine()) != null)
			{
ClntLog.LOG.infoLog(ClntLog.DATA, new StringBuffer().append("get Line:").append(sLine).toString());
				if (sLine.indexOf("INFOPORT") == 0) {
					info_port = parse_line(sLine + "||", '|')[1];
ClntLog.LOG.infoLog(ClntLog.DATA, new StringBuffer().append("Info_port:").append(info_port).toString());
				} else if (sLine.indexOf("INFOHOME") == 0) {
					// the home reported by the server is parsed but not kept
					String sHome = parse_line(sLine + "||", '|')[1];
				} else if (sLine.indexOf("INFO_SERVICE") == 0) {
					info_service = parse_line(sLine + "||", '|')[1];
				}
			}
		} catch (Exception e) {
			return;
		} finally {
			// the CGI's connection is released on both paths
			try { if (dis != null) dis.close(); } catch (Exception e) { }
		}
	}

	/**
	 * Splits a line at the delimiter into at most 8 fields and requires a doubled delimiter to
	 * mark the end. It returns the fields when that end is found. It returns null when a delimiter
	 * is missing, because the negative index makes substring throw, or when no end appears within
	 * 8 fields.
	 */
	static String[] parse_line(String sLine, char delimiter) {
		int i, iNum;
		int iPosi = 0, iStartPosi = 0;
		String[] sVal = new String[8];

		iNum = sVal.length;
		for (i = 0; i < iNum; i++) {
			sVal[i] = null;
		}
		if (sVal[5] != null) {
ClntLog.LOG.infoLog(ClntLog.WARNING, "5 is not null");
		}
		boolean bEnd = false;
		for (i = 0; i < iNum; i++) {
			iPosi = sLine.indexOf(delimiter, iStartPosi);
			try {
				sVal[i] = sLine.substring(iStartPosi, iPosi);
			} catch (StringIndexOutOfBoundsException e1) {
ClntLog.LOG.infoLog(ClntLog.WARNING, "Incorrect Input String");
				break;
			}
			// A delimiter followed directly by another ends the list; callers append "||" so this
			// index stays inside the string.
			if (sLine.charAt(iPosi + 1) == delimiter)
			{
				bEnd = true;
				break;
			}
			iStartPosi = iPosi + 1;
		}
		if (bEnd == true)
			return sVal;
		else {
ClntLog.LOG.infoLog(ClntLog.WARNING, "Incorrect Input String: no end of para");
			return null;
		}
	}
}
