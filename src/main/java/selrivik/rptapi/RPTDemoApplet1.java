/*
 * An applet that takes a user through a report session with buttons: begin a session and log in,
 * build a report definition, save it on the server, load it back into a fresh object, run it and
 * open the output, then end the session. Each Begin Session click reads applet parameters through
 * getConfig, and these override the field defaults. The session, rpt and load_obj1 fields carry
 * state between handlers. Buttons are enabled one after another so each step follows the last, and
 * every server call signals success by returning 1. handleEvent routes button action events to the
 * handlers.
 */
package selrivik.rptapi;

import java.applet.Applet;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.net.MalformedURLException;
import java.net.URL;

public class RPTDemoApplet1 extends Applet
{

	/**
	 * Base name of the saved report: save and run pass it bare, while load appends ".rpt".
	 */
	String report_filename="report1";
	String chart_filename="chart1";
	String combo_filename="combo1";
	/**
	 * These defaults hold until getConfig replaces them; a missing parameter keeps its default and
	 * logs a notice.
	 */
	String infohome="c:\\http\\htdocs\\infospc\\";
	String username="scott";
	String dbpasswd="tiger";
	/**
	 * Used only when remote is true; otherwise login receives an empty string.
	 */
	String constr="";
	boolean remote=false;
	
	/**
	 * Numeric code derived by getConfig from the dbtype parameter name and passed to the
	 * RPTSession constructor.
	 */
	int dbtype=0;
	String srvhost="reportserver.example";
	int srvport=6789;
	String httphost="reportserver.example";
	String docroot="selrivik";
		
	/**
	 * Non-null from a successful Begin Session until End Session succeeds; while it is set,
	 * button1_Clicked refuses to start another.
	 */
	RPTSession   session;
	/**
	 * Report built by createReport and saved by button3_Clicked; cleared whenever a session starts
	 * or ends.
	 */
	DBReport     rpt;
	
	/**
	 * Fresh Report filled by session.load in button4_Clicked and run by button5_Clicked, so the
	 * run uses the server copy rather than rpt.
	 */
	DBReport load_obj1;

	/**
	 * Messages logged before init creates the text area are dropped.
	 */
	void  logMsg(String msg)
	{
		if (textArea1 != null) {
			textArea1.appendText(msg+"\n");
		}
	}
	
	/**
	 * getParameter returns null when the page omits a parameter, which is the only case treated as
	 * missing.
	 */
	void  getConfig()
	{
		String s, ns;
		s = "";
		
		ns = getParameter("infohome");
		if (ns != null) {
			infohome=ns;
		} else {
			logMsg("srvhome param is missing, please modify this html file.");
		}
		ns = getParameter("username");
		if (ns != null) {
			username=ns;
		} else {
			logMsg("username param is missing, please modify this html file.");
		}
		ns = getParameter("dbpasswd");
		if (ns != null) {
			dbpasswd=ns;
		} else {
			logMsg("dbpasswd param is missing, please modify this html file.");
		}
		ns = getParameter("constr");
		// An empty constr counts as absent, so remote stays false and login connects locally.
		if (ns != null && ns.length()>0) {
			remote=true;
			constr=ns;
		} else {
			remote=false;
			logMsg("constr param is not specified, will connect to local database.");
		}
		ns = getParameter("dbtype");
		// Matching ignores case through toUpperCase, and any other name falls through to 0: for
		// example "db2" gives 2, while "MySQL" gives 0.
		if (ns != null) {
			// database type codes: 4=ODBC, 1=SYBASE, 2=DB2, 0=ORACLE
			if (ns.toUpperCase().equals("ODBC") ) {
				dbtype=4;
			} else if (ns.toUpperCase().equals("SYBASE") ) {
				dbtype=1;
			} else if (ns.toUpperCase().equals("DB2") ) {
				dbtype=2;
			} else {
				dbtype=0;
			}
		} else {
			logMsg("dbtype param is missing, please modify this html file.");
			logMsg("valid dbtype value: ORACLE, SYBASE, DB2, ODBC.");
		}

		ns = getParameter("srvhost");
		if (ns != null) {
			srvhost=ns;
		} else {
			logMsg("srvhost param is missing, please modify this html file.");
		}
		ns = getParameter("srvport");
		if (ns != null) {
			// A non-numeric value such as "abc" throws, and srvport is reset to 6789, which
			// replaces any port set by an earlier click.
			try {
				srvport = Integer.parseInt(ns);
			} catch (Exception e) {
				srvport= 6789;
				logMsg("invalid srvport, default it to 6789");
			}
		} else {
			logMsg("srvport param is missing, please modify this html file.");
		}
		ns = getParameter("httphost");
		if (ns != null) {
			httphost=ns;
		} else {
			logMsg("httphost param is missing, please modify this html file.");
		}
		ns = getParameter("docroot");
		if (ns != null) {
			docroot=ns;
		} else {
			logMsg("docroot param is missing, please modify this html file.");
		}

		logMsg("Current Demo Configuration:");
		logMsg("infohome : "+infohome);
		logMsg("dbtype   : "+dbtype);
		logMsg("srvhost  : "+srvhost);
		logMsg("srvport  : "+srvport);
		logMsg("httphost : "+httphost);
		logMsg("username : "+username);
		// The password is never written to the log.
		logMsg("dbpasswd : ****");
		if (remote) {
			logMsg("remote   : true");
		} else {
			logMsg("remote   : false");
		}
		logMsg("constr   : "+constr);
		logMsg("docroot  : "+docroot);
	}
	
	/**
	 * Re-reads the configuration on each click, then creates the session, sets host, port,
	 * document root and HTTP host, calls begin, and then calls login; any non-1 code stops the
	 * sequence.
	 */
	void button1_Clicked(Event event)
	{
		int rc;
		getConfig();

		rc=1;
		if (session != null) {
			logMsg("Another Session is Running, Click End Session First!!");
			return;
		}
		// Discards a report built in an earlier session.
		rpt = null;
		logMsg("Starting Session...");
		setWaitCursor();
		
		session = new RPTSession(infohome,dbtype);
		session.setProp(RPTExec15.EXEC_HOST,srvhost);
		session.setProp(RPTExec15.EXEC_PORT,srvport);
		session.setProp(RPTExec15.EXEC_INFO_DOC_ROOT,docroot);
		session.setProp(RPTExec15.EXEC_HTTP_HOST,httphost);
		
		rc=session.begin();
		if (rc != 1) {
			logMsg("begin session failed: rc = "+rc);
			logMsg(session.getLastMsg());
			// Dropped without end() because begin failed; after a failed login below the begun
			// session is ended first.
			session=null;
			setDefaultCursor();
			return;
		}
		
		if (remote) {
			rc=session.login(username,dbpasswd,constr);
		} else {
			rc=session.login(username,dbpasswd,"");
		}
		// The session has already begun, so it is ended before being dropped, and the next Begin
		// Session click starts clean.
		if (rc != 1) {
			if (remote) {
				logMsg("login failed with "+username+"/****"+"@"+constr+", rc = "+rc);
			} else {
				logMsg("login failed with "+username+"/****"+", rc = "+rc);
			}
			logMsg(session.getLastMsg());
			session.end();
			session=null;
			setDefaultCursor();
			return;
		} else {
			if (remote) {
				logMsg("Login Succeeded as "+username+"/****"+"@"+constr);
			} else {
				logMsg("Login Succeeded as "+username+"/****");
			}
		}
		logMsg("Session Started.");
		// Enables Create and End Session and disables Begin Session, so the interface cannot start
		// a second session.
		button2.enable();
		button6.enable();
		button1.disable();
		setDefaultCursor();
	}
	
	/**
	 * rpt is cleared even if end() later fails.
	 */
	void button6_Clicked(Event event)
	{
		int rc;
		rpt = null;

		rc=1;
		if (session == null) {
			logMsg("Session is not active!");
			return;
		}
		setWaitCursor();
		rc=session.end();
		// On failure the session is kept, so End Session can be retried and Begin Session is still
		// refused.
		if (rc!=1) { 
			logMsg("end session failed, rc = "+rc);
			logMsg(session.getLastMsg());
			setDefaultCursor();
			return;
		}
		session=null;
		logMsg("Session Closed.");
		button6.disable();
		disable_all_report_action_button();
		button1.enable();
		setDefaultCursor();
	}
			
	void button2_Clicked(Event event)
	{
		int rc;
		rc=1;
		logMsg("Creating Report Object...");
		setWaitCursor();
		// createReport builds the definition locally and returns 1 in every case.
		rc=createReport();
		if (rc != 1) { 
			logMsg("create report failed, rc = "+rc);
			setDefaultCursor();
			return;
		} else {
			logMsg("create report, rc = "+rc);
		}
		
		if (rpt instanceof Report) {
			logMsg("Report Object Created.");
		}
		// Save is enabled only after a report exists.
		button3.enable();
		setDefaultCursor();
	}
		
	void button3_Clicked(Event event)
	{
		int rc;
		rc=1;

		if (rpt == null) {
			logMsg("No Object to save.");
			return;
		}
		if (session == null) {
			logMsg("Session is not active.");
			return;
		}
			
		setWaitCursor();
		
		logMsg("Saving object to "+report_filename+"...");
		// The server stores the object under report_filename; the success message shows the name
		// with ".rpt" added, which is the name button4_Clicked loads.
		rc=session.save(rpt,report_filename);
		if (rc !=1) {
			setDefaultCursor();
			logMsg("save object failed, rc = "+rc);
			logMsg(session.getLastMsg());
			return;
		} 
		if (rpt instanceof Report) {
			logMsg("Object Saved to: "+report_filename+".rpt"+" On Server Side.");
		}
		
		button4.enable();
		setDefaultCursor();
	}
	
	void button4_Clicked(Event event)
	{
		int rc;
		rc=1;
		
		if (session == null) {
			logMsg("Session is not active.");
			return;
		}
		// Each click replaces load_obj1 with a new Report, and REP_DBTYPE is set before the load.
		load_obj1 = new Report();
		((Report) load_obj1).setProp(Report.REP_DBTYPE,0);	

		logMsg("Loading object from "+report_filename+".rpt"+"...");
		setWaitCursor();
		if (load_obj1 instanceof Report) {
			rc=session.load(load_obj1,report_filename+".rpt");
		} 
		if (rc != 1) {
			logMsg("load object failed, rc = "+rc);
			logMsg(session.getLastMsg());
			setDefaultCursor();
			return;
		}
		if (rpt instanceof Report) {
			logMsg("A Report Object Loaded.");
		}
		// Run is enabled only after a successful load.
		button5.enable();
		setDefaultCursor();
	}
			
	void button5_Clicked(Event event)
	{
		int rc;
		rc=1;

		if (session == null) {
			logMsg("Session is not active.");
			return;
		}
		if (load_obj1 == null) {
			logMsg("Object(load_obj1) not ready for running.");
			return;
		}
		((Report) load_obj1).setProp(Report.REP_DBTYPE,0);	
		logMsg("Running object with filename: "+report_filename+" ...");
		setWaitCursor();
		rc=session.run(load_obj1,report_filename);
		if (rc !=1) {
			logMsg("run failed, rc = "+rc);
			logMsg(session.getLastMsg());
			setDefaultCursor();
			return;
		} 
		logMsg("Running Completed, URL: http://"+session.getOutputURL());
		URL url;
		try {
			url = new URL("http://"+session.getOutputURL());
			// Asks the browser through the applet context to show the output in a window or frame
			// named "Output".
			getAppletContext().showDocument(url,"Output");
		} catch (MalformedURLException e) {
			logMsg("Unable to show document: "+e.toString());
			setDefaultCursor();
			return;
		}
		setDefaultCursor();
	}

	/**
	 * Clears only the log text; session and report state are unchanged.
	 */
	void button7_Clicked(Event event)
	{
		textArea1.setText("");
	}

	/**
	 * Builds the report in memory: it sets the display properties, adds five EMP and DEPT columns,
	 * joins EMP.DEPTNO to DEPT.DEPTNO, and adds two conditions. It then defines break level 1 on
	 * DEPTNO and level 2 on MGR, each with a count of EMPNO and a sum of SAL, plus a report-wide
	 * SAL sum and an HTML template.
	 */
	int createReport() {
	
		rpt = new Report();
		((Report) rpt).setProp(Report.REP_DBTYPE,0);	
		((Report) rpt).setProp(Report.REP_REPTITLE,"My Report");	
		((Report) rpt).setProp(Report.REP_REPSTYLE,5);	
		((Report) rpt).setProp(Report.REP_TCOLOR,"Red");	
		((Report) rpt).setProp(Report.REP_HCOLOR,"CCFFFF");	
	
		RPTColumn col1 = new RPTColumn("EMP","EMPNO",1);//num col
		RPTColumn col2 = new RPTColumn("EMP","ENAME",0); //string col
		RPTColumn col3 = new RPTColumn("DEPT","DEPTNO",1);
		RPTColumn col4 = new RPTColumn("EMP","MGR",1);
		RPTColumn col5 = new RPTColumn("EMP","SAL",1);
		col5.setProp(RPTColumn.COLUMN_FORMAT_MASK,"3;1;1");
		((Report) rpt).addColumn(col1);
		((Report) rpt).addColumn(col2);
		((Report) rpt).addColumn(col3);
		((Report) rpt).addColumn(col4);
		((Report) rpt).addColumn(col5);
	
		col5.setProp(RPTColumn.COLUMN_HEADING,"Salary(K)");
		col5.setProp(RPTColumn.COLUMN_ORDER_BY,0);
	
		RPTJoin join1 = new RPTJoin("EMP.DEPTNO","=","DEPT.DEPTNO");
		((Report) rpt).addJoin(join1);
	
		// cond2 uses the one-argument constructor with no connector.
		RPTCondition cond1 = new RPTCondition("EMP.SAL >= 500","AND"); //optional operator
		RPTCondition cond2 = new RPTCondition("DEPT.DEPTNO != 50");
		((Report) rpt).addCondition(cond1);
		((Report) rpt).addCondition(cond2);
	
		((Report) rpt).addBreak(1,col3);
		((Report) rpt).addBreak(2,col4);
	
		((Report) rpt).addBreakSummary(1,"r_count",col1);
		((Report) rpt).addBreakSummary(1,"r_sum",col5);
		((Report) rpt).addBreakSummary(2,"r_count",col1);
		((Report) rpt).addBreakSummary(2,"r_sum",col5);
		((Report) rpt).addReportSummary("r_sum",col5);

		((Report) rpt).addTemplate("hercules.html");
		return 1;
	}
	

	
	/**
	 * The null layout means every component is placed by its absolute reshape coordinates inside
	 * the 458 by 407 area.
	 */
	public void init() {
		super.init();
		setLayout(null);
		addNotify();
		resize(458,407);
		textArea1 = new java.awt.TextArea();
			textArea1.reshape(12,60,336,276);
			add(textArea1);
		button1 = new java.awt.Button("Begin Session");
			button1.reshape(360,60,84,36);
			add(button1);
		button2 = new java.awt.Button("Create");
			button2.reshape(360,108,84,36);
			add(button2);
		button3 = new java.awt.Button("Save");
			button3.reshape(360,156,84,36);
			add(button3);
		button4 = new java.awt.Button("Load");
			button4.reshape(360,204,84,36);
			add(button4);
		button5 = new java.awt.Button("Run");
			button5.reshape(360,252,84,36);
			add(button5);
		button6 = new java.awt.Button("End Session");
			button6.reshape(360,300,84,36);
			add(button6);
		button7 = new java.awt.Button("Clear");
			button7.reshape(12,348,432,36);
			add(button7);
		label1 = new java.awt.Label("Demo Applet Using SpaceSQL API");
			label1.reshape(12,12,240,36);
			add(label1);

		// At start only Begin Session and Clear are usable.
		disable_all_report_action_button();
		button6.disable();
		logMsg("Welcome to SpaceSQL API Demo Applet!!");
		logMsg("This demo requires SpaceServer running.");
		logMsg("Demo configuration can be customized by modify this html file");
		logMsg("Please Click on Begin Session to start. Thank You.");
	}
	
	/**
	 * Leaves Begin Session and End Session untouched, because callers set those separately.
	 */
	void disable_all_report_action_button() {
		button2.disable();
		button3.disable();
		button4.disable();
		button5.disable();
	}
	
	/**
	 * Uses the AWT 1.0 event model: only ACTION_EVENT from the seven buttons is handled and
	 * returns true, and every other event goes to the superclass.
	 */
	public boolean handleEvent(Event evt) {
		if ((evt.target == button1) && (evt.id == Event.ACTION_EVENT)) {
			button1_Clicked(evt);
			return true;
		}
		if ((evt.target == button2) && (evt.id == Event.ACTION_EVENT)) {
			button2_Clicked(evt);
			return true;
		}
		if ((evt.target == button3) && (evt.id == Event.ACTION_EVENT)) {
			button3_Clicked(evt);
			return true;
		}
		if ((evt.target == button4) && (evt.id == Event.ACTION_EVENT)) {
			button4_Clicked(evt);
			return true;
		}
		if ((evt.target == button5) && (evt.id == Event.ACTION_EVENT)) {
			button5_Clicked(evt);
			return true;
		}
		if ((evt.target == button6) && (evt.id == Event.ACTION_EVENT)) {
			button6_Clicked(evt);
			return true;
		}
		if ((evt.target == button7) && (evt.id == Event.ACTION_EVENT)) {
			button7_Clicked(evt);
			return true;
		}
		return super.handleEvent(evt);
	}
	
	/**
	 * Climbs the container chain to the enclosing Frame, because the integer cursor constant is
	 * applied through Frame.setCursor; every handler restores the cursor with setDefaultCursor on
	 * each exit after calling this.
	 */
	public void setWaitCursor() {
		    Container parent = getParent();
		    while (!(parent instanceof Frame)) {
		        parent = parent.getParent();
		    }
		    ((Frame)parent).setCursor(Frame.WAIT_CURSOR);
	}
	
	public void setDefaultCursor() {
		Container parent = getParent();
	    while (!(parent instanceof Frame)) {
	        parent = parent.getParent();
	    }
	    ((Frame)parent).setCursor(Frame.DEFAULT_CURSOR);
	}

	/**
	 * Created in init; only logMsg checks for null, so the other methods assume init has run.
	 */
	java.awt.TextArea textArea1;
	java.awt.Button button1;
	java.awt.Button button2;
	java.awt.Button button3;
	java.awt.Button button4;
	java.awt.Button button5;
	java.awt.Button button6;
	java.awt.Button button7;
	java.awt.Label label1;
}
