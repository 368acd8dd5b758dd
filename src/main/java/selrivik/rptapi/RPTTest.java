/*
 * Runs an interactive console that tests the report API. main reads one command line at a time and
 * hands it to process_cmd, which picks a branch by the command's prefix. Each branch builds,
 * loads, saves, parses, dry-runs or runs Report, Chart, ComboReport, FrameReport, Crosstab and
 * Cube objects, or drives RPTSQL, RPTSession and external processes, and prints what it gets to
 * standard output. State that lasts across commands lives in fields: infohome from the command
 * line feeds runs and sessions, one RPTSQL object is reused by break1= and the sqlN= commands,
 * session links session_begin to the later session_ commands, and the Runtime and Process fields
 * let kill_pipe1= reach what pipe1= started.
 */
package selrivik.rptapi;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One instance serves the whole console session, so the order in which commands are typed matters:
 * session_begin must come before session_load_report=, break1= before the sqlN= command it should
 * affect, and pipe1= before kill_pipe1= can do anything.
 */
public class RPTTest {
	/**
	 * Set only by session_begin. While it is null, session_load_report=, session_load_chart=,
	 * session_load_combo=, session_end and fetch= return 0 without output, and session_par builds
	 * and saves its report but skips the session save and run.
	 */
	RPTSession session;
	/**
	 * Return codes of process_cmd; its branches write the literals 0 and 1, which equal these two
	 * constants.
	 */
	public static final int SUCCESS = 0;
	public static final int ERROR = 1;
	
	/**
	 * Console reader used by get_statement. The pipe1=, orasql1= and infosybs1= loops read
	 * System.in byte by byte directly, so both readers take from the same underlying stream.
	 */
	DataInputStream input;
	String linebuf;
	boolean done;
	/**
	 * Set to a default in main and replaced by an INFOHOME= argument; copied into the REP_INFOHOME
	 * property before runs and passed to the RPTSession constructors.
	 */
	String infohome;
	int i;
	/**
	 * Scratch return code shared by cht_load1= and the session_ branches; every branch that reads
	 * it assigns it first in the same command, and common_load_save_run= declares a local rc that
	 * hides it.
	 */
	int rc;
	/**
	 * Shared RPTSQL parser. break1= stores a break spec on it and sql1= to sql5= call init and
	 * reset and parse it again, so a spec set by break1= is present for a following sqlN= only as
	 * far as init and reset keep it.
	 */
	RPTSQL sql = new RPTSQL();
	
	PipedOutputStream outputPipe;
	PipedInputStream inputPipe;
	DataInputStream piperd;
	PrintStream pipewr;
	/**
	 * Runtime captured by pipe1= and kept in a field so a later kill_pipe1= can call
	 * runFinalization and gc on it; many branches declare a local r for a report, which hides this
	 * field inside that branch.
	 */
	Runtime r;
	String execstr;
	/**
	 * Process started by pipe1=, destroyed by kill_pipe1=. orasql1= and infosybs1= declare their
	 * own local Process, so their child processes are never stored here.
	 */
	Process p;
	/**
	 * Raw output stream of the pipe1= child; the dry-run branches declare local in variables that
	 * hide this field.
	 */
	InputStream in;
	OutputStream out;
	/**
	 * out_c writes console lines to the pipe1= child and in_c reads its replies one line at a
	 * time; out_c is a PrintStream built without autoflush, so every println to it is followed by
	 * an explicit flush.
	 */
	PrintStream out_c;
	DataInputStream in_c;
	BufferedInputStream buf_in;

	public boolean isDone() {
		return done;
	}

	public void setDone(boolean newDone) {
		done = newDone;
	}

	/**
	 * Sets up console input and infohome, prints the short menu, then loops: each line from
	 * get_statement goes to process_cmd until get_statement returns null. The int that process_cmd
	 * returns is not looked at, so a failed command never stops the loop.
	 */
	public static void main(String[] args) {
		RPTTest test = new RPTTest(); 
		
		test.input = new DataInputStream(System.in);
		test.infohome = "c:\\http\\htdocs\\infospc"; 
		// Every INFOHOME= argument is applied in turn, so the last one wins, and other arguments
		// are ignored; for INFOHOME=  home  the stored value is home after trim.
		for (int i=0; i<args.length; i++) {
			if (args[i].startsWith("INFOHOME=")) {
				test.infohome = args[i].substring("INFOHOME=".length()).trim();
				System.out.println(test.infohome);
			} 
		}
		// The menu names six of the commands; process_cmd accepts many more prefixes than these.
		System.out.println("Test Case/Command:");
		System.out.println("rpt_load_run=./x.rpt [load & run report from def]");
		System.out.println("rpt_load_run_pl=./x.rpt;pluser; [load & run report from def, %CURR_USER%]");
		System.out.println("cht_load_run=./x.cht [load & run chart from def]");
		System.out.println("cht_load_run_pl=./x.cht;pluser; [load & run chart from def, %CURR_USER%]");
		System.out.println("common_load_save=./x.rpt [ common load & save from def ]");
		System.out.println("common_load_save_run=./x.rpt [ common load & save & run from def ]");

		test.setDone(false);
		// done turns true only when get_statement returns null, and the continue keeps that null
		// from reaching process_cmd.
		while (! test.isDone()) {
			String line = test.get_statement();
			if (line == null) {
				test.setDone(true);
				continue;
			}
			
			test.process_cmd(line);
		}
	}

	/**
	 * Reads one command from the console; returns null on "exit" or on a read error.
	 */
	public String get_statement() {
	
		// At the end of console input readLine returns null and the trim call on it throws
		// NullPointerException; the catch prints that as a read error and returns null, which is
		// how end of input ends main's loop.
		try {
			System.out.print("\nCMD> ");
			System.out.flush();
			String statement = input.readLine().trim();
			
			// Only the exact word exit, after trimming, stops the loop; EXIT or exit now is passed
			// on and ends up reported as an unknown command.
			if (statement.equals("exit")) {
				System.out.flush();
				return null;
			} 
			
			return statement; 
		} catch (Exception e) {
			System.out.println("Error: reading input:" + e.getMessage());  
			e.printStackTrace();
			return null;
		}
	}

	public void message(String msg) {
		// Prints with an Error: prefix and flushes at once, so the message is not held back behind
		// the next CMD> prompt; info does the same with an Info: prefix.
		System.out.println("Error: " + msg);
		System.out.flush();
	}

	public void info(String msg) {
		System.out.println("Info: " + msg);
		System.out.flush();
	}

	/**
	 * Replaces orgstr by repstr repeatedly until no occurrence of orgstr is left.
	 */
	public String string_repl(String str, String orgstr, String repstr) {
		// One pass is delegated to RPTGlobal.string_replace; if its result still contains orgstr
		// the method calls itself on that result, so it returns only when a pass leaves no
		// occurrence. orgstr must be non-empty and repstr must not contain orgstr, otherwise no
		// pass can clear every occurrence and the recursion keeps going.
		String s = RPTGlobal.string_replace(str, orgstr, repstr);

		if (s.indexOf(orgstr) != -1)
			return string_repl(s, orgstr, repstr);
		return s;
	}

	/**
	 * Runs one test command; returns 0, or 1 when the command failed or is unknown.
	 */
	public int process_cmd(String command) {
		// Branches are tried in order and the first matching prefix wins; session_begin,
		// session_par and session_end have no '=' and match any command that starts with them. Any
		// exception from a branch is printed with the command and a stack trace and still ends in
		// the return 0 below, so 1 comes only from an unknown command and a few explicit checks.
		try {
			// Exercises string_repl, an RPTProperty whose value is a Vector, and an RPTParameter
			// built from a semicolon-separated spec, printing four parameter properties before and
			// after they are overwritten so the two dumps can be compared.
			if (command.startsWith("test1=")) {
				String test = "";
				System.out.println(test);
				System.out.println(string_repl(test, "  ", " "));

				RPTProperty p1 = new RPTProperty();
				Vector v = new Vector(); 
				v.addElement("");
				v.addElement("DEPT");
				
				p1.setProp(RPTProperty.NAME, "fromtab");
				p1.setProp(RPTProperty.VALUE, v);

				System.out.println(p1.toString());
				System.out.println("============");
				
				// The spec packs the parameter's fields into one string separated by ';', with 0
				// as the second constructor argument; the first dump shows what the constructor
				// took from the string.
				RPTParameter rp1 = new RPTParameter("&DNAME;DNAME;VARCHAR2;DEPT.DNAME;false;true;1,2,3;true;false;select a from b;", 0);
				System.out.println("==BEFORE SET==========\n");
				System.out.println("VALUE_LIST >" + rp1.getProp(RPTParameter.VALUE_LIST) + "<");
				System.out.println("" + rp1.getProp(RPTParameter.SQL_STMT) + "<");
				System.out.println("MULTI_VALUE >" + rp1.getProp(RPTParameter.MULTI_VALUE) + "<");
				System.out.println("MANUAL_ENTRY >" + rp1.getProp(RPTParameter.MANUAL_ENTRY) + "<");
				
				rp1.setProp(RPTParameter.VALUE_LIST, "");
				rp1.setProp(RPTParameter.SQL_STMT, "");
				// The two flags are set as ints while VALUE_LIST and SQL_STMT take strings; the
				// second dump shows how getProp reports each of them.
				rp1.setProp(RPTParameter.MULTI_VALUE, 0);
				rp1.setProp(RPTParameter.MANUAL_ENTRY, 1);

				System.out.println("==AFTER SET==========\n");
				System.out.println("VALUE_LIST >" + rp1.getProp(RPTParameter.VALUE_LIST) + "<");
				System.out.println("" + rp1.getProp(RPTParameter.SQL_STMT) + "<");
				System.out.println("MULTI_VALUE >" + rp1.getProp(RPTParameter.MULTI_VALUE) + "<");
				System.out.println("MANUAL_ENTRY >" + rp1.getProp(RPTParameter.MANUAL_ENTRY) + "<");
			} else if (command.startsWith("test2=")) {
				// Prints an empty string's length, then walks the Vector backwards: i runs from
				// size down to 1 and elementAt(i-1) is read, so with five elements the indices
				// visited are 4, 3, 2, 1, 0 and none is out of range.
				String test = "";
				System.out.println(test.length());
				
				Vector v = new Vector(); 
				v.addElement("");
				v.addElement("");
				v.addElement("");
				v.addElement("");
				v.addElement("");
				for (int i=v.size(); i>0; i--) {
					System.out.println((String)v.elementAt(i-1));
				}
				System.out.println("---");
			} else if (command.startsWith("combo1=")) {
				// Builds a combo definition in memory: addTemplate takes a template index and a
				// file, addReport attaches a report to the template with that index, and
				// addSpecial adds a pair of strings; templates and reports are then deleted before
				// saving.
				ComboReport p1 = new ComboReport();

				p1.addTemplate(0, "hercules.html");
				p1.addReport(0, "");
				p1.addReport(0, "");
				
				p1.addTemplate(1, "");
				p1.addReport(1, "");
				p1.addReport(1, "");
				p1.addReport(0, "");

				p1.addTemplate(2, "");
				p1.addTemplate(3, "");
				p1.addTemplate(4, "");
				p1.addTemplate(5, "");
				
				p1.addReport(0, "");
				p1.addSpecial("", "");

				// Templates are deleted out of index order, 3, then 5, then 2, leaving 0, 1 and 4
				// of the six added.
				p1.deleteTemplate(3);
				p1.deleteTemplate(5);
				p1.deleteTemplate(2);
				
				// Template 0 received four addReport calls, yet deleteReport(0, 0) is called eight
				// times; each printed value is that call's return code, so the later calls show
				// what comes back once the first position of template 0 has been asked for more
				// times than reports were added.
				System.out.println(p1.deleteReport(0, 0));
				System.out.println(p1.deleteReport(0, 0));
				System.out.println(p1.deleteReport(0, 0));
				System.out.println(p1.deleteReport(0, 0));

				System.out.println(p1.deleteReport(0, 0));
				System.out.println(p1.deleteReport(0, 0));
				System.out.println(p1.deleteReport(0, 0));
				System.out.println(p1.deleteReport(0, 0));
				
				// Saves once without a name and once to a named file, then reads the content back
				// as RPTProperty entries.
				p1.save();
				
				p1.save("");
				Vector v = p1.getContent();
				
				// Entries named template carry one value, printed with getValue; any other entry
				// carries a Vector of definition strings, which may be null and is then skipped.
				for (int i=0; i<v.size(); i++) {
					RPTProperty p = (RPTProperty)v.elementAt(i);
					if (p.getProp(RPTProperty.NAME).equals("template")) {
						System.out.println("TEMPLATE: " + p.getValue());
					} else {
						Vector p2 = p.getValueVector();
						if (p2 != null) {
							for (int j=0; j<p2.size(); j++) {
								System.out.println("DEFINITION: " + (String)p2.elementAt(j));
							}
						}
					} 
				}

				// Run settings are applied only after both saves, and this branch never runs the
				// combo; it ends by printing the template list, the template row ID list, the
				// report list and the report row ID list, each a Vector of strings.
				p1.setProp(ComboReport.REP_DBTYPE, 0);
				p1.setProp(ComboReport.REP_DBUSER, "scott");
				p1.setProp(ComboReport.REP_PASSWD, "tiger");
				p1.setProp(ComboReport.REP_CONNSTR, "");
				p1.setProp(ComboReport.REP_INFOHOME, infohome);
				p1.setProp(ComboReport.REP_VHOME, "selrivik");
				p1.setProp(ComboReport.REP_HTTPHOST, "localhost");
				p1.setProp(ComboReport.REP_GIF, 0);
				p1.setProp(ComboReport.REP_OUTPUT_OPTION, 2);
				
				Vector tem_v = p1.getTemplateList();
				for (int i=0; i<tem_v.size(); i++) {
					System.out.println("" + (String)tem_v.elementAt(i));
				}
				
				Vector tem_v2 = p1.getTemplateRowIDList();
				for (int i=0; i<tem_v2.size(); i++) {
					System.out.println("" + (String)tem_v2.elementAt(i));
				}
				
				Vector rep_v = p1.getReportList();
				for (int i=0; i<rep_v.size(); i++) {
					System.out.println("" + (String)rep_v.elementAt(i));
				}
				
				Vector rep_v2 = p1.getReportRowIDList();
				for (int i=0; i<rep_v2.size(); i++) {
					System.out.println("" + (String)rep_v2.elementAt(i));
				}
			} else if (command.startsWith("combo_edit1=")) {
				// Loads an existing combo definition, applies run settings, runs it, and saves it
				// afterwards, so what is written is the object's state after the run.
				ComboReport p1 = new ComboReport();
				
				p1.load("");
				
				p1.setProp(ComboReport.REP_DBTYPE, 0);
				p1.setProp(ComboReport.REP_DBUSER, "scott");
				p1.setProp(ComboReport.REP_PASSWD, "tiger");
				p1.setProp(ComboReport.REP_CONNSTR, "");
				p1.setProp(ComboReport.REP_INFOHOME, infohome);
				p1.setProp(ComboReport.REP_VHOME, "selrivik");
				p1.setProp(ComboReport.REP_HTTPHOST, "localhost");
				p1.setProp(ComboReport.REP_GIF, 0);
				p1.setProp(ComboReport.REP_OUTPUT_OPTION, 2);

				p1.run();
				p1.save("");
				
			} else if (command.startsWith("combo_run1=")) {
				// Same layout as combo1= without the deletions, saved before the run settings are
				// set and then run.
				ComboReport p1 = new ComboReport();

				p1.addTemplate(0, "hercules.html");
				p1.addReport(0, "");
				p1.addReport(0, "");
				
				p1.addTemplate(1, "");
				p1.addReport(1, "");
				p1.addReport(1, "");
				p1.addReport(0, "");

				p1.addTemplate(2, "");
				p1.addTemplate(3, "");
				p1.addTemplate(4, "");
				p1.addTemplate(5, "");
				
				p1.addReport(0, "");
				p1.addSpecial("", "");
				
				p1.save("");
				
				p1.setProp(ComboReport.REP_DBTYPE, 0);
				p1.setProp(ComboReport.REP_DBUSER, "scott");
				p1.setProp(ComboReport.REP_PASSWD, "tiger");
				p1.setProp(ComboReport.REP_CONNSTR, "");
				p1.setProp(ComboReport.REP_INFOHOME, infohome);
				p1.setProp(ComboReport.REP_VHOME, "selrivik");
				p1.setProp(ComboReport.REP_HTTPHOST, "localhost");
				p1.setProp(ComboReport.REP_GIF, 0);
				p1.setProp(ComboReport.REP_OUTPUT_OPTION, 2);

				p1.run();
				
			} else if (command.startsWith("report1=")) {
				// Assembles a report by hand: display properties, columns, tables, breaks,
				// summaries, templates, having conditions and extra order-by entries, then saves
				// it twice and prints some properties and the SQL built from it.
				Report r = new Report();

				r.setProp(Report.REP_DBTYPE, 0);
				r.setProp(Report.REP_REPTITLE, "testing");
				r.setProp(Report.REP_REPSTYLE, 5);
				r.setProp(Report.REP_TCOLOR, "Red");
				r.setProp(Report.REP_HCOLOR, "");
				r.setProp(Report.REP_ALLCOLOR, "");
				r.setProp(Report.REP_ALTCOLOR, "Pink");
				r.setProp(Report.REP_PAGENUM, 1);
				r.setProp(Report.REP_ONEPAGE, 1000);
				r.setProp(Report.REP_ROWPAGES, 300);
				r.setProp(Report.REP_REPDATE, 1);
				r.setProp(Report.REP_REPMAXROW, 100);

				// RPTColumn takes either a table, a column and a type code, or one column text and
				// a type code; the type codes passed here are 0, 1 and 2.
				RPTColumn c1 = new RPTColumn("", "", 1);
				RPTColumn c2 = new RPTColumn("", "ENAME", 0);
				RPTColumn c3 = new RPTColumn("DEPT", "DEPTNO", 1);
				RPTColumn c4 = new RPTColumn("DEPT", "DNAME", 0);
				RPTColumn c5 = new RPTColumn("", 1);
				RPTColumn c6 = new RPTColumn("", 1);
				RPTColumn c7 = new RPTColumn("", "", 1);
				new RPTColumn("BONUS", "", 1);
				RPTColumn c9 = new RPTColumn("", "HIREDATE", 2);
				RPTColumn c10 = new RPTColumn("", "HIREDATE", 2);

				// The format mask is set twice on c1 and three times on c9; if setProp replaces
				// the stored value, only the last call for each column, 3;1;1 and 3, is in effect.
				c1.setProp(RPTColumn.COLUMN_FORMAT_MASK, "SSS");
				c9.setProp(RPTColumn.COLUMN_FORMAT_MASK, "VVV");
				
				c1.setProp(RPTColumn.COLUMN_FORMAT_MASK, "3;1;1");
				c9.setProp(RPTColumn.COLUMN_FORMAT_MASK, "0");
				c9.setProp(RPTColumn.COLUMN_FORMAT_MASK, "3");
				
				r.addTable("SALGRADE");
				r.addTable("");
				
				c6.setProp(RPTColumn.COLUMN_HAS_AGGREGATE, 1);

				// Columns are added in this order rather than the order they were created, with c4
				// first and c9 last; the trailing notes name the column each call refers to.
				r.addColumn(c4);  //dname
				r.addColumn(c1);
				r.addColumn(c2);  //ename
				r.addColumn(c3);  //deptno
				r.addColumn(c5);
				r.addColumn(c6);
				r.addColumn(c7);
				r.addColumn(c9);  //hiredate
				
				c7.setConditionalFormat("all", "null", "Pink", "Blue", 8);
				c7.setProp(RPTColumn.COLUMN_PREFIX, "");
				c7.setProp(RPTColumn.COLUMN_SUFFIX, "");
				c2.setConditionalFormat(">", "XXX", "null", "null", -1);
				c2.setProp(RPTColumn.COLUMN_PREFIX, "");
				c2.setProp(RPTColumn.COLUMN_SUFFIX, "");
				
				c1.setProp(RPTColumn.COLUMN_HEADING, "Employee Number");
				c3.setProp(RPTColumn.COLUMN_HEADING, "Department Number");
				c5.setProp(RPTColumn.COLUMN_HEADING, "Salary(K)");
				c2.setProp(RPTColumn.COLUMN_UNIQUE_VALUE, 1);
				c3.setProp(RPTColumn.COLUMN_ORDER_BY, 0);
				c2.setProp(RPTColumn.COLUMN_ORDER_BY, 1);

				RPTJoin j1 = new RPTJoin("", "=", "BONUS.SAL", "");
				new RPTJoin("EMP.DEPTNO", "=", "DEPT.DEPTNO"); 
				j1.setProp(RPTJoin.IS_OUTER_JOIN, 1);
				j1.setProp(RPTJoin.OUTER_JOIN_PREDICATE, 0);

				new RPTCondition("", "");
				new RPTCondition("DEPT.DNAME != 'DEPARTMENT A'");

				// The same level and column pairs are given to addBreak twice, and c5 is then
				// given at level 2 as well as level 1, so addBreak receives both duplicates and
				// one column at two levels.
				r.addBreak(1, c5);
				r.addBreak(1, c2);  //ename
				r.addBreak(2, c3);  //deptno	
				
				r.addBreak(1, c5);
				r.addBreak(1, c2);  //ename
				r.addBreak(2, c3);  //deptno
				
				r.addBreak(2, c5);

				// Break summaries take a level, a function name, the column and an optional label;
				// report summaries take the same without the level.
				r.addBreakSummary(1, "r_sum", c2, "SUM-LEVEL-1-1");
				r.addBreakSummary(1, "r_sum", c3, "SUM-LEVEL-1-2");
				r.addBreakSummary(2, "r_count", c2);
				r.addBreakSummary(2, "r_sum", c5, "SUM-LEVEL-2");

				r.addReportSummary("r_count", c2, "REPORT_COUNT1");
				r.addReportSummary("r_sum", c5);
				
				r.addTemplate("");
				r.addTemplate("hercules.html");
					
				RPTCondition cond3 = new RPTCondition("", "");
				RPTCondition cond4 = new RPTCondition("");
				r.addHaving(cond3);
				r.addHaving(cond4);

				// One extra order-by entry is given as text and two as columns; c10 is a second
				// HIREDATE column that was never passed to addColumn.
				r.addAdditionalOrderBy("");
				r.addAdditionalOrderBy(c9);
				r.addAdditionalOrderBy(c10);

				// Saved to a named file and then without a name; afterwards getSQL(true) asks for
				// the statement to be rebuilt and getSQL() uses the default.
				r.save("");
					
				r.save();
				
				System.out.println("\nGETTING PROP...");
				System.out.println("report style: " + r.getProp(Report.REP_REPSTYLE));
				System.out.println("report drill: " + r.getProp(Report.REP_DRILL));
				System.out.println("report onepage: " + r.getProp(Report.REP_ONEPAGE));
				System.out.println("report altcolor: " + r.getProp(Report.REP_ALTCOLOR));
				System.out.println("\ngetSQL rebuild");
				System.out.println(r.getSQL(true));
				System.out.println("\ngetSQL no rebuild");
				System.out.println(r.getSQL());
			} else if (command.startsWith("report_param1=")) {
				// Like report1= but with joins and parameterized conditions: an RPTParameter built
				// from a column supplies a name that is written into the condition text, and
				// addParam ties the parameter object to that condition.
				Report r = new Report();

				r.setProp(Report.REP_DBTYPE, 0);

				RPTColumn c1 = new RPTColumn("", "", 1);
				RPTColumn c2 = new RPTColumn("", "ENAME", 0);
				RPTColumn c3 = new RPTColumn("DEPT", "DEPTNO", 1);
				RPTColumn c4 = new RPTColumn("DEPT", "DNAME", 0);
				RPTColumn c5 = new RPTColumn("", 1);
				RPTColumn c6 = new RPTColumn("", 1);
				RPTColumn c7 = new RPTColumn("", "", 1);
				new RPTColumn("BONUS", "", 1);

				c6.setProp(RPTColumn.COLUMN_HAS_AGGREGATE, 1);

				r.addColumn(c4);  //dname
				r.addColumn(c1);
				r.addColumn(c2);  //ename
				r.addColumn(c3);  //deptno
				r.addColumn(c5);
				r.addColumn(c6);
				r.addColumn(c7);
				
				c1.setProp(RPTColumn.COLUMN_HEADING, "Employee Number");
				c3.setProp(RPTColumn.COLUMN_HEADING, "Department Number");
				c5.setProp(RPTColumn.COLUMN_HEADING, "Salary(K)");
				c2.setProp(RPTColumn.COLUMN_UNIQUE_VALUE, 1);
				c3.setProp(RPTColumn.COLUMN_ORDER_BY, 0);
				c2.setProp(RPTColumn.COLUMN_ORDER_BY, 1);

				RPTJoin j1 = new RPTJoin("", "=", "BONUS.SAL", "");
				RPTJoin j2 = new RPTJoin("EMP.DEPTNO", "=", "DEPT.DEPTNO"); 
				j1.setProp(RPTJoin.IS_OUTER_JOIN, 1);
				j1.setProp(RPTJoin.OUTER_JOIN_PREDICATE, 0);
				
				r.addJoin(j1);
				r.addJoin(j2);

				RPTCondition cond1 = new RPTCondition("", "");
				RPTCondition cond2 = new RPTCondition("DEPT.DNAME != 'DEPARTMENT A'");
				RPTParameter p1 = new RPTParameter(c1);
				RPTParameter p2 = new RPTParameter(c3);
				// Both condition texts are built from the parameters' name fields, and the same
				// two parameters are added to cond3 and cond4 in opposite order, matching the
				// order of the names in each text.
				RPTCondition cond3 = new RPTCondition("" + p1.name + "," + p2.name + ")");  
				RPTCondition cond4 = new RPTCondition("" + p2.name + "," + p1.name + ")");  
				
				cond3.addParam(p1);
				cond3.addParam(p2);
				cond4.addParam(p2);
				cond4.addParam(p1);

				r.addCondition(cond1);
				r.addCondition(cond2);
				r.addCondition(cond3);
				r.addCondition(cond4);
				
				r.addBreak(1, c5);
				r.addBreak(1, c2);  //ename
				r.addBreak(2, c3);  //deptno	
				
				r.addBreak(1, c5);
				r.addBreak(1, c2);  //ename
				r.addBreak(2, c3);  //deptno
				
				r.addBreak(2, c5);
				
				r.addBreakSummary(1, "r_sum", c2, "COUNT-LABEL-1");
				r.addBreakSummary(2, "r_count", c2);
				r.addBreakSummary(2, "r_sum", c5, "SUM-LABEL-2");
				r.addBreakSummary(1, "r_sum", c3, "AVG-LABEL-1");
				
				r.addReportSummary("r_count", c2, "REPORT_SUM1");
				r.addReportSummary("r_sum", c5);
				
				r.addTemplate("");
				r.addTemplate("hercules.html");

				// p3 belongs to a having condition rather than a where condition, so this report
				// carries parameters in both places.
				RPTParameter p3 = new RPTParameter(c4);
				RPTCondition cond5 = new RPTCondition("", "");
				RPTCondition cond6 = new RPTCondition("");
				RPTCondition cond7 = new RPTCondition("EMP.ENAME > " + p3.name);
				cond7.addParam(p3);

				r.addHaving(cond5);
				r.addHaving(cond6);
				r.addHaving(cond7);

				r.save();
				r.save();
				r.save("");

			} else if (command.startsWith("chart1=")) {
				// Builds a chart: axis columns and measure columns are added separately, the
				// second measure with the function name min, and the query gets one join, two
				// extra tables and three conditions before the chart is saved twice.
				RPTColumn c2 = new RPTColumn("", "ENAME", 0);
				RPTColumn c1 = new RPTColumn("", "", 1);
				RPTColumn c3 = new RPTColumn("", "", 1);
				RPTColumn c4 = new RPTColumn("", "COMM", 1);

				Chart ch = new Chart();

				// REP_APPLETSIZE and REP_DATARANGE take two int values in one setProp call, unlike
				// the other chart properties.
				ch.setProp(Chart.REP_APPLETSIZE, 700, 800);
				ch.setProp(Chart.REP_CODEBASE, "..");
				ch.setProp(Chart.REP_TICS, 5);
				ch.setProp(Chart.REP_CHARTTYPE, "bar");
				ch.setProp(Chart.REP_CHARTEMPLATE, "");
				ch.setProp(Chart.REP_YFORMAT, "12");
				ch.setProp(Chart.REP_DATARANGE, 100, 200);
				ch.setProp(Chart.REP_NEEDESC, 1);
				ch.setProp(Chart.REP_DESCRIPTION, "Chart Test");
				ch.setProp(Chart.REP_PMFILE, "");
				ch.setProp(Chart.REP_DBTYPE, 0);

				ch.addTemplate("none.html");
				
				ch.addAxisColumn(c2);  //ename
				ch.addAxisColumn(c1);
				ch.addMeasureColumn(c3);
				ch.addMeasureColumn("min", c4);

				c3.setProp(RPTColumn.COLUMN_MEASURE_HEADING, "Salary");
				c4.setProp(RPTColumn.COLUMN_MEASURE_HEADING, "");
	
				RPTJoin j2 = new RPTJoin("EMP.DEPTNO", "=", "DEPT.DEPTNO"); 
				new RPTJoin("EMP.ENAME", "=", "BONUS.ENAME"); 

				// Only the EMP to DEPT join is added, while both DEPT and BONUS are added as
				// tables.
				ch.addJoin(j2);
				ch.addTable("DEPT");
				ch.addTable("BONUS");
				
				RPTCondition cond1 = new RPTCondition("");
				RPTCondition cond2 = new RPTCondition("EMP.ENAME != 'JACKSON'");

				ch.addCondition(cond1);
				ch.addCondition(cond2);

				RPTParameter p1 = new RPTParameter(c2);
				RPTParameter p2 = new RPTParameter(c3);
				RPTCondition cond3 = new RPTCondition("" + p1.name + "," + p2.name + ")");  
				cond3.addParam(p1);
				cond3.addParam(p2);
				ch.addCondition(cond3);

				ch.save();
				ch.save("");
			} else if (command.startsWith("break1=")) {
				// Only stores the text after the first '=' as the break spec of the shared parser;
				// nothing is parsed until an sqlN= command, and for break1=a=b the stored text is
				// a=b.
				sql.break_spec = next_arg(command, '=');
			} else if (command.startsWith("sql1=")) {
				// Clears the shared parser, parses the text after the first '=', and prints the
				// lists the parse produced; the same SQL is then given to a new Report, parsed by
				// it and saved, so both results can be set side by side.
				sql.init();
				sql.reset();
				sql.sql = next_arg(command, '=');
				sql.parse();
				System.out.println("" + sql.sql);
				System.out.println("ORGBRK : " + sql.break_spec);
				System.out.println("TABLIST: " + sql.table_list);
				System.out.println("SELIST : " + sql.select_list);
				System.out.println("COLCNT : " + sql.column_count);
				System.out.println("TOTCOL : " + sql.total_column_count);
				System.out.println("COLIST : " + sql.column_list);
				System.out.println("WHERE  : " + sql.where_list);
				System.out.println("NEWHERE: " + sql.new_where_list);
				System.out.println("UNION  : " + sql.union_list);
				System.out.println("GROUPBY: " + sql.group_by_list);
				System.out.println("HAVING : " + sql.having_list);
				System.out.println("ORDERBY: " + sql.order_by_list);
				System.out.println("TAIL   : " + sql.tail_list);
				System.out.println("MQUERY : " + sql.modified_query);
				System.out.println("BQUERY : " + sql.break_query);
				System.out.println("" + sql.startbrk_list);
				System.out.println("--------------------------------------------");
				Report r = new Report();
				r.addSQL(sql.sql);
				r.parse();
				r.save();
			} else if (command.startsWith("sql2=")) {
				// Same dump as sql1= for a fixed statement that has a UNION, nested subqueries and
				// an ORDER BY, so the split into union_list, where_list and order_by_list can be
				// checked; the GROUPBY and HAVING lines are not printed here.
				sql.init();
				sql.reset();
				sql.sql = "select u.name + '.' + o.name  from sysusers u, sysobjects o where o.type in ('U', 'V') and o.uid = u.uid and o.uid = user_id() and o.id not in (select id from sysprotects where uid = user_id() and action=193 and protecttype = 2) union select u.name + '.' + o.name  from sysusers u, sysobjects o where o.type in ('U', 'V') and o.uid = u.uid and o.id in (select id from sysprotects where uid = 0 and action=193 and protecttype != 2 ) and not exists (select id from sysprotects where id = o.id and uid = user_id() and action=193 and protecttype = 2) order by 1";
				sql.parse();
				System.out.println("" + sql.sql);
				System.out.println("ORGBRK : " + sql.break_spec);
				System.out.println("TABLIST: " + sql.table_list);
				System.out.println("SELIST : " + sql.select_list);
				System.out.println("COLCNT : " + sql.column_count);
				System.out.println("TOTCOL : " + sql.total_column_count);
				System.out.println("COLIST : " + sql.column_list);
				System.out.println("WHERE  : " + sql.where_list);
				System.out.println("NEWHERE: " + sql.new_where_list);
				System.out.println("UNION  : " + sql.union_list);
				System.out.println("ORDERBY: " + sql.order_by_list);
				System.out.println("TAIL   : " + sql.tail_list);
				System.out.println("MQUERY : " + sql.modified_query);
				System.out.println("BQUERY : " + sql.break_query);
				System.out.println("" + sql.startbrk_list);
			} else if (command.startsWith("sql3=")) {
				sql.init();
				sql.reset();
				// Fixed statement with table aliases, a join in the WHERE clause and a descending
				// ORDER BY, dumped the same way.
				sql.sql = "select EMP.DEPTNO,DEPT.DNAME, EMP.ENAME, EMP.HIREDATE, EMP.JOB, EMP.MGR, EMP.SAL from EMPLOYEE EMP, DEPARTMENT DEPT where EMP.DEPTNO = DEPT.DEPTNO and EMP.SAL > 1000 order by EMP.DEPTNO DESC,DEPT.DNAME";
				sql.parse();
				System.out.println("" + sql.sql);
				System.out.println("ORGBRK : " + sql.break_spec);
				System.out.println("TABLIST: " + sql.table_list);
				System.out.println("SELIST : " + sql.select_list);
				System.out.println("COLCNT : " + sql.column_count);
				System.out.println("TOTCOL : " + sql.total_column_count);
				System.out.println("COLIST : " + sql.column_list);
				System.out.println("WHERE  : " + sql.where_list);
				System.out.println("NEWHERE: " + sql.new_where_list);
				System.out.println("UNION  : " + sql.union_list);
				System.out.println("ORDERBY: " + sql.order_by_list);
				System.out.println("TAIL   : " + sql.tail_list);
				System.out.println("MQUERY : " + sql.modified_query);
				System.out.println("BQUERY : " + sql.break_query);
				System.out.println("" + sql.startbrk_list);
			} else if (command.startsWith("sql4=")) {
				sql.init();
				sql.reset();
				// The first assignment is replaced at once by the second, so only the second
				// statement, with a quoted alias, a subquery, a UNION and a trailing FOR UPDATE
				// clause, is parsed.
				sql.sql = "select EMP.DEPTNO          'a  b c'  ,DEPT.DNAME, EMP.ENAME, EMP.HIREDATE, EMP.JOB, EMP.MGR, EMP.SAL from EMPLOYEE EMP, DEPARTMENT DEPT where EMP.DEPTNO = DEPT.DEPTNO and EMP.SAL > 1000 order by 1 DESC, 2";
				sql.sql = "select a.ename, 'b'.deptno, c.loc, 'dummy',  emp.salary from scott.emp a, png.dept 'b', tt.branch c where a.deptno = 'b'.deptno and tt.loc = (select loc from location) union select C1, C2, C3, C4, C5 from emp1 order by a.ename for update nowait";
				sql.parse();
				System.out.println("" + sql.sql);
				System.out.println("ORGBRK : " + sql.break_spec);
				System.out.println("TABLIST: " + sql.table_list);
				System.out.println("SELIST : " + sql.select_list);
				System.out.println("COLCNT : " + sql.column_count);
				System.out.println("TOTCOL : " + sql.total_column_count);
				System.out.println("COLIST : " + sql.column_list);
				System.out.println("WHERE  : " + sql.where_list);
				System.out.println("NEWHERE: " + sql.new_where_list);
				System.out.println("UNION  : " + sql.union_list);
				System.out.println("ORDERBY: " + sql.order_by_list);
				System.out.println("TAIL   : " + sql.tail_list);
				System.out.println("MQUERY : " + sql.modified_query);
				System.out.println("BQUERY : " + sql.break_query);
				System.out.println("" + sql.startbrk_list);
			} else if (command.startsWith("sql5=")) {
				// SAMPLE.SQL is read through Report.readSQLFile before the parser is cleared, and
				// its text overwrites the two literal statements, so only the file's SQL is
				// parsed.
				String fsql = new Report().readSQLFile("SAMPLE.SQL");
				sql.init();
				sql.reset();
				sql.sql = "select EMP.DEPTNO          'a  b c'  ,DEPT.DNAME, EMP.ENAME, EMP.HIREDATE, EMP.JOB, EMP.MGR, EMP.SAL from EMPLOYEE EMP, DEPARTMENT DEPT where EMP.DEPTNO = DEPT.DEPTNO and EMP.SAL > 1000 order by 1 DESC, 2";
				sql.sql = "select a.ename, 'b'.deptno, c.loc, 'dummy',  emp.salary from scott.emp a, png.dept 'b', tt.branch c where a.deptno = 'b'.deptno and tt.loc = (select loc from location) union select C1, C2, C3, C4, C5 from emp1 order by a.ename for update nowait";
				sql.sql = fsql;
				sql.parse();
				System.out.println("" + sql.sql);
				System.out.println("ORGBRK : " + sql.break_spec);
				System.out.println("TABLIST: " + sql.table_list);
				System.out.println("SELIST : " + sql.select_list);
				System.out.println("COLCNT : " + sql.column_count);
				System.out.println("TOTCOL : " + sql.total_column_count);
				System.out.println("COLIST : " + sql.column_list);
				System.out.println("WHERE  : " + sql.where_list);
				System.out.println("NEWHERE: " + sql.new_where_list);
				System.out.println("UNION  : " + sql.union_list);
				System.out.println("ORDERBY: " + sql.order_by_list);
				System.out.println("TAIL   : " + sql.tail_list);
				System.out.println("MQUERY : " + sql.modified_query);
				System.out.println("BQUERY : " + sql.break_query);
				System.out.println("" + sql.startbrk_list);
			} else if (command.startsWith("sql_import1=")) {
				Report r = new Report();

				r.setProp(Report.REP_DBTYPE, 0);
				// Gives a Report raw SQL and two break specs, parses and saves it; the dump below
				// reads the RPTSQL object that the Report filled during parse, through its sql_obj
				// field.
				r.addSQL("select a1, a2, a3, a4, a5 from tab1 where exists (select k1, k2, k3, k4, k5 from tab2 union select k1, k2, k3, k4, k5 from tab3)");
				r.addBreakSpec(1, 1, 0);
				r.addBreakSpec(2, 5, 1);
				r.parse();
				r.save();

				System.out.println("--------------------------------------");
				System.out.println("" + r.sql_obj.sql);
				System.out.println("ORGBRK : " + r.sql_obj.break_spec);
				System.out.println("TABLIST: " + r.sql_obj.table_list);
				System.out.println("SELIST : " + r.sql_obj.select_list);
				System.out.println("COLCNT : " + r.sql_obj.column_count);
				System.out.println("TOTCOL : " + r.sql_obj.total_column_count);
				System.out.println("COLIST : " + r.sql_obj.column_list);
				System.out.println("WHERE  : " + r.sql_obj.where_list);
				System.out.println("NEWHERE: " + r.sql_obj.new_where_list);
				System.out.println("UNION  : " + r.sql_obj.union_list);
				System.out.println("GROUPBY: " + r.sql_obj.group_by_list);
				System.out.println("HAVING : " + r.sql_obj.having_list);
				System.out.println("ORDERBY: " + r.sql_obj.order_by_list);
				System.out.println("TAIL   : " + r.sql_obj.tail_list);
				System.out.println("MQUERY : " + r.sql_obj.modified_query);
				System.out.println("BQUERY : " + r.sql_obj.break_query);
				System.out.println("" + r.sql_obj.startbrk_list);
				System.out.println("--------------------------------------");
			} else if (command.startsWith("sql_file1=")) {
				Report r = new Report();

				r.setProp(Report.REP_DBTYPE, 0);
				// Reads SQL from SAMPLE.SQL into a Report, parses it and saves the result to a
				// fixed output path.
				r.addSQL(r.readSQLFile("SAMPLE.SQL"));
				r.parse();
				r.save("c:/http/htdocs/selrivik/websqlbr/user/scott/rpt/filesql.rpt");
			} else if (command.startsWith("load_save1=")) {
				// The Report is held through the DBReport type, and load and save are called
				// through that type.
				DBReport r = new Report();

				r.setProp(Report.REP_DBTYPE, 0);
				r.load("");
				r.save("");
			} else if (command.startsWith("rpt_load_run=")) {
				// Loads the definition named after '=', saves it, applies run settings, runs it,
				// and prints the return code, the last message, and the output file name and URL;
				// here load comes before the run settings, while load_run1= sets them before load.
				String fname = command.substring(command.indexOf("=") + 1);
				Report r = new Report();

				r.setProp(Report.REP_DBTYPE, 0);
				r.load(fname);
				r.save();
				r.setProp(Report.REP_DBUSER, "scott");
				r.setProp(Report.REP_PASSWD, "tiger");
				r.setProp(Report.REP_CONNSTR, "");
				r.setProp(Report.REP_INFOHOME, infohome);
				r.setProp(Report.REP_VHOME, "selrivik");
				r.setProp(Report.REP_HTTPHOST, "localhost");
				r.setProp(Report.REP_GIF, 0);
				r.setProp(Report.REP_OUTPUT_OPTION, 2);

				int retcode = r.run();
				System.out.println("" + retcode);
				System.out.println(r.getLastMsg());
				System.out.println("\nFNAME: " + r.getOutputFNAME());
				System.out.println("FURL : " + r.getOutputURL());
			} else if (command.startsWith("rpt_load_run_pl=")) {
				// For rpt_load_run_pl=a.rpt;u the text after '=' plus an appended ';' is a.rpt;u;
				// and the split gives the file as element 0 and the user as element 1. If the
				// split yields fewer than two elements, elementAt throws and the outer catch
				// reports it.
				Vector v = RPTGlobal.split(command.substring(command.indexOf("=") + 1) + ";", ";");
				String fname = (String)v.elementAt(0);
				String pluser = (String)v.elementAt(1);
				Report r = new Report();

				r.setProp(Report.REP_DBTYPE, 0);
				r.load(fname);
				r.save();
				// REP_PLUSER is set after load and before run, from the second piece of the
				// command.
				r.setProp(Report.REP_PLUSER, pluser);
				r.setProp(Report.REP_DBUSER, "scott");
				r.setProp(Report.REP_PASSWD, "tiger");
				r.setProp(Report.REP_CONNSTR, "");
				r.setProp(Report.REP_INFOHOME, infohome);
				r.setProp(Report.REP_VHOME, "selrivik");
				r.setProp(Report.REP_HTTPHOST, "localhost");
				r.setProp(Report.REP_GIF, 0);
				r.setProp(Report.REP_OUTPUT_OPTION, 2);

				int retcode = r.run();
				System.out.println("" + retcode);
				System.out.println(r.getLastMsg());
				System.out.println("\nFNAME: " + r.getOutputFNAME());
				System.out.println("FURL : " + r.getOutputURL());
			} else if (command.startsWith("load_expr1=")) {
				// REP_COLUMN_AS_EXPRESSION is set before load, so it is already in place while the
				// file is read.
				String fname = command.substring(command.indexOf("=") + 1);
				DBReport r = new Report();

				r.setProp(Report.REP_DBTYPE, 0);
				r.setProp(Report.REP_COLUMN_AS_EXPRESSION, 1);
				r.load(fname);
				r.save();
			} else if (command.startsWith("cond_remove1=")) {
				// Loads a definition, removes all its conditions with removeAllConditions, and
				// saves it under a name.
				DBReport r = new Report();

				r.setProp(Report.REP_DBTYPE, 0);
				r.load("");
				r.removeAllConditions();
				r.save("");
			} else if (command.startsWith("load_run1=")) {
				// Unlike rpt_load_run=, the run settings are applied before load and nothing is
				// saved before the run.
				Report r = new Report();

				r.setProp(Report.REP_DBTYPE, 0);
				r.setProp(Report.REP_DBUSER, "scott");
				r.setProp(Report.REP_PASSWD, "tiger");
				r.setProp(Report.REP_CONNSTR, "");
				r.setProp(Report.REP_INFOHOME, infohome);
				r.setProp(Report.REP_VHOME, "selrivik");
				r.setProp(Report.REP_HTTPHOST, "localhost");
				r.setProp(Report.REP_GIF, 0);
				r.setProp(Report.REP_OUTPUT_OPTION, 2);
				r.load("");

				int retcode = r.run();
				System.out.println("" + retcode);
				System.out.println(r.getLastMsg());
			} else if (command.startsWith("compress_exec1=")) {
				// run is given System.out as the output stream and true as its second argument,
				// and only the return code is printed afterwards.
				Report r = new Report();

				r.setProp(Report.REP_DBTYPE, 0);
				r.setProp(Report.REP_DBUSER, "scott");
				r.setProp(Report.REP_PASSWD, "tiger");
				r.setProp(Report.REP_CONNSTR, "");
				r.setProp(Report.REP_INFOHOME, infohome);
				r.setProp(Report.REP_VHOME, "selrivik");
				r.setProp(Report.REP_HTTPHOST, "localhost");
				r.setProp(Report.REP_GIF, 0);
				r.setProp(Report.REP_OUTPUT_OPTION, 2);
				r.load("");

				int retcode = r.run(System.out, true);
				System.out.println("" + retcode);
			} else if (command.startsWith("print1=")) {
				// Uses a pipe inside a single thread: each line is written and then read back
				// before the next write, so the pipe never holds more than one line and the writer
				// does not wait on a full buffer with no other thread reading, as long as a line
				// fits the pipe's buffer.
				DBReport r = new Report();

				r.setProp(Report.REP_DBTYPE, 0);
				r.load("");
				System.out.println("");
				PipedOutputStream outps = new PipedOutputStream();
				System.out.println("");
				PipedInputStream inps = new PipedInputStream();
				System.out.println("");
				PrintStream ps_p = new PrintStream(outps, true);
				System.out.println("");
				DataInputStream ps_is = new DataInputStream(inps);
				System.out.println("");
				// connecting one end connects both
				inps.connect(outps);
				System.out.println("");
				ps_p.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
				ps_is.readLine();
				ps_p.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
				ps_is.readLine();
				ps_p.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
				ps_is.readLine();
				ps_p.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
				ps_is.readLine();
				ps_p.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
				ps_is.readLine();
				ps_p.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
				ps_is.readLine();
				ps_p.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
				ps_is.readLine();
				ps_p.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
				ps_is.readLine();
				ps_p.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
				ps_is.readLine();
				ps_p.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
				ps_is.readLine();
				ps_p.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
				ps_is.readLine();
				ps_p.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
				ps_is.readLine();
				ps_p.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
				// Closing the writer marks the end of the stream; the last line was written but
				// not yet read, so the loop below prints it and then readLine returns null.
				ps_p.close();
				System.out.println("");
				String line;
				while ((line = ps_is.readLine()) != null) {
					System.out.println(line);
				}
				System.out.println("xxx");
			} else if (command.startsWith("trim1=")) {
				// Prints the input and the trimAlias result between > and <, so leading and
				// trailing spaces are visible in both.
				String org = "EMPLOYEE.DEPTNO 'a  b c'   ";
				String trimmed = DBReport.trimAlias(org);
				System.out.println(">" + org + "<");
				System.out.println(">" + trimmed + "<");
			} else if (command.startsWith("param_run1=")) {
				// Builds the parameterized report of report_param1= but gives the parameters run
				// values and runs it instead of saving; the title is built from the two parameter
				// names.
				Report r = new Report();

				r.setProp(Report.REP_DBTYPE, 0);

				RPTColumn c1 = new RPTColumn("", "", 1);
				RPTColumn c2 = new RPTColumn("", "ENAME", 0);
				RPTColumn c3 = new RPTColumn("DEPT", "DEPTNO", 1);
				RPTColumn c4 = new RPTColumn("DEPT", "DNAME", 0);
				RPTColumn c5 = new RPTColumn("", 1);
				RPTColumn c6 = new RPTColumn("", 1);
				RPTColumn c7 = new RPTColumn("", "", 1);
				new RPTColumn("BONUS", "", 1);

				c6.setProp(RPTColumn.COLUMN_HAS_AGGREGATE, 1);

				r.addColumn(c4);  //dname
				r.addColumn(c1);
				r.addColumn(c2);  //ename
				r.addColumn(c3);  //deptno
				r.addColumn(c5);
				r.addColumn(c6);
				r.addColumn(c7);
				
				c1.setProp(RPTColumn.COLUMN_HEADING, "Employee Number");
				c3.setProp(RPTColumn.COLUMN_HEADING, "Department Number");
				c5.setProp(RPTColumn.COLUMN_HEADING, "Salary(K)");
				c2.setProp(RPTColumn.COLUMN_UNIQUE_VALUE, 1);
				c3.setProp(RPTColumn.COLUMN_ORDER_BY, 0);
				c2.setProp(RPTColumn.COLUMN_ORDER_BY, 1);

				RPTJoin j1 = new RPTJoin("", "=", "BONUS.SAL", "");
				RPTJoin j2 = new RPTJoin("EMP.DEPTNO", "=", "DEPT.DEPTNO"); 
				j1.setProp(RPTJoin.IS_OUTER_JOIN, 1);
				j1.setProp(RPTJoin.OUTER_JOIN_PREDICATE, 0);
				
				r.addJoin(j1);
				r.addJoin(j2);

				RPTCondition cond1 = new RPTCondition("", "");
				RPTCondition cond2 = new RPTCondition("DEPT.DNAME != 'DEPARTMENT A'");
				RPTParameter p1 = new RPTParameter(c1);
				RPTParameter p2 = new RPTParameter(c3);
				RPTCondition cond3 = new RPTCondition("" + p1.name + "," + p2.name + ")");  
				RPTCondition cond4 = new RPTCondition("" + p2.name + "," + p1.name + ")");  
				
				cond3.addParam(p1);
				cond3.addParam(p2);
				cond4.addParam(p2);
				cond4.addParam(p1);

				r.setProp(Report.REP_REPTITLE, "" + p1.name + "" + p2.name);
				// RUN_VALUE gives each parameter the value used for this run, and p2 also has
				// USEQUOTE set to 1.
				p1.setProp(RPTParameter.RUN_VALUE, 10);
				p2.setProp(RPTParameter.RUN_VALUE, 300000);
				p2.setProp(RPTParameter.USEQUOTE, 1);

				r.addCondition(cond1);
				r.addCondition(cond2);
				r.addCondition(cond3);
				r.addCondition(cond4);
				
				r.addBreak(1, c5);
				r.addBreak(1, c2);  //ename
				r.addBreak(2, c3);  //deptno	
				
				r.addBreak(1, c5);
				r.addBreak(1, c2);  //ename
				r.addBreak(2, c3);  //deptno
				
				r.addBreak(2, c5);
				
				r.addBreakSummary(1, "r_sum", c2, "COUNT-LABEL-1");
				r.addBreakSummary(2, "r_count", c2);
				r.addBreakSummary(2, "r_sum", c5, "SUM-LABEL-2");
				r.addBreakSummary(1, "r_sum", c3, "AVG-LABEL-1");
				
				r.addReportSummary("r_count", c2, "REPORT_SUM1");
				r.addReportSummary("r_sum", c5);
				
				r.addTemplate("");
				r.addTemplate("hercules.html");

				// REP_DBTYPE is set a second time, to the same 0 it received at the start.
				r.setProp(Report.REP_DBTYPE, 0);
				r.setProp(Report.REP_DBUSER, "scott");
				r.setProp(Report.REP_PASSWD, "tiger");
				r.setProp(Report.REP_CONNSTR, "");
				r.setProp(Report.REP_INFOHOME, infohome);
				r.setProp(Report.REP_VHOME, "selrivik");
				r.setProp(Report.REP_HTTPHOST, "localhost");
				r.setProp(Report.REP_GIF, 0);
				r.setProp(Report.REP_OUTPUT_OPTION, 2);

				int retcode = r.run();
				System.out.println("" + retcode);
			} else if (command.startsWith("getsql1=")) {
				// Reads the SQL file named after the prefix, passing the SQL line and block
				// comment openers and ';' to readSQLFile, parses the text, and returns 1 if parse
				// gives anything but 0; otherwise it prints the parser lists and saves.
				String fname = command.substring("getsql1=".length());
				Report r = new Report();
				
				Vector chars = new Vector();
				chars.addElement("--");
				chars.addElement("/*");
				
				String line = r.readSQLFile(fname, chars, ";", true);
				
				r.setProp(Report.REP_DBTYPE, 0);
				r.addSQL(line);
			
				int parse = r.parse();
				System.out.println("RETURN CODE = " + parse);
				if (parse != 0) {
					return 1;
				}
		
				System.out.println("--------------------------------------");
				System.out.println("" + r.sql_obj.sql);
				System.out.println("ORGBRK : " + r.sql_obj.break_spec);
				System.out.println("TABLIST: " + r.sql_obj.table_list);
				System.out.println("SELIST : " + r.sql_obj.select_list);
				System.out.println("COLCNT : " + r.sql_obj.column_count);
				System.out.println("TOTCOL : " + r.sql_obj.total_column_count);
				System.out.println("COLIST : " + r.sql_obj.column_list);
				System.out.println("WHERE  : " + r.sql_obj.where_list);
				System.out.println("NEWHERE: " + r.sql_obj.new_where_list);
				System.out.println("UNION  : " + r.sql_obj.union_list);
				System.out.println("GROUPBY: " + r.sql_obj.group_by_list);
				System.out.println("HAVING : " + r.sql_obj.having_list);
				System.out.println("ORDERBY: " + r.sql_obj.order_by_list);
				System.out.println("TAIL   : " + r.sql_obj.tail_list);
				System.out.println("MQUERY : " + r.sql_obj.modified_query);
				System.out.println("BQUERY : " + r.sql_obj.break_query);
				System.out.println("" + r.sql_obj.startbrk_list);
				System.out.println("--------------------------------------");
				r.save();
			} else if (command.startsWith("getsql_param1=")) {
				String fname = command.substring("getsql_param1=".length());
				Report r = new Report();
				
				Vector chars = new Vector();
				chars.addElement("--");
				chars.addElement("/*");
				
				String line = r.readSQLFile(fname, chars, ";", true);
				
				r.setProp(Report.REP_DBTYPE, 0);
				r.addSQL(line);

				// This variant calls parse with a Vector of RPTParameter objects; the one given
				// here pairs the name &NAME with a table column, so parse has the parameter before
				// it reads the SQL.
				Vector params = new Vector();
				params.addElement(new RPTParameter("&NAME", "PRO_TABLE.NAME", 0));
			
				int parse = r.parse(params);
				System.out.println("RETURN CODE = " + parse);
				if (parse != 0) {
					return 1;
				}
		
				System.out.println("--------------------------------------");
				System.out.println("" + r.sql_obj.sql);
				System.out.println("ORGBRK : " + r.sql_obj.break_spec);
				System.out.println("TABLIST: " + r.sql_obj.table_list);
				System.out.println("SELIST : " + r.sql_obj.select_list);
				System.out.println("COLCNT : " + r.sql_obj.column_count);
				System.out.println("TOTCOL : " + r.sql_obj.total_column_count);
				System.out.println("COLIST : " + r.sql_obj.column_list);
				System.out.println("WHERE  : " + r.sql_obj.where_list);
				System.out.println("NEWHERE: " + r.sql_obj.new_where_list);
				System.out.println("UNION  : " + r.sql_obj.union_list);
				System.out.println("GROUPBY: " + r.sql_obj.group_by_list);
				System.out.println("HAVING : " + r.sql_obj.having_list);
				System.out.println("ORDERBY: " + r.sql_obj.order_by_list);
				System.out.println("TAIL   : " + r.sql_obj.tail_list);
				System.out.println("MQUERY : " + r.sql_obj.modified_query);
				System.out.println("BQUERY : " + r.sql_obj.break_query);
				System.out.println("" + r.sql_obj.startbrk_list);
				System.out.println("--------------------------------------");
				r.save();
			} else if (command.startsWith("chart_run1=")) {
				// Same chart as chart1= plus connection and output settings, run instead of saved,
				// with the return code of run printed.
				RPTColumn c2 = new RPTColumn("", "ENAME", 0);
				RPTColumn c1 = new RPTColumn("", "", 1);
				RPTColumn c3 = new RPTColumn("", "", 1);
				RPTColumn c4 = new RPTColumn("", "COMM", 1);

				Chart ch = new Chart();

				ch.setProp(Chart.REP_DBTYPE, 0);
				ch.setProp(Chart.REP_DBUSER, "scott");
				ch.setProp(Chart.REP_PASSWD, "tiger");
				ch.setProp(Chart.REP_CONNSTR, "");
				ch.setProp(Chart.REP_INFOHOME, infohome);
				ch.setProp(Chart.REP_VHOME, "selrivik");
				ch.setProp(Chart.REP_HTTPHOST, "localhost");
				ch.setProp(Chart.REP_GIF, 0);
				ch.setProp(Chart.REP_OUTPUT_OPTION, 2);

				ch.setProp(Chart.REP_APPLETSIZE, 700, 800);
				ch.setProp(Chart.REP_CODEBASE, "..");
				ch.setProp(Chart.REP_TICS, 5);
				ch.setProp(Chart.REP_CHARTTYPE, "bar");
				ch.setProp(Chart.REP_CHARTEMPLATE, "");
				ch.setProp(Chart.REP_YFORMAT, "12");
				ch.setProp(Chart.REP_DATARANGE, 100, 200);
				ch.setProp(Chart.REP_DBTYPE, 0);

				ch.addTemplate("none.html");
				
				ch.addAxisColumn(c2);  //ename
				ch.addAxisColumn(c1);
				ch.addMeasureColumn(c3);
				ch.addMeasureColumn("min", c4);

				c3.setProp(RPTColumn.COLUMN_MEASURE_HEADING, "Salary");
				c4.setProp(RPTColumn.COLUMN_MEASURE_HEADING, "");
	
				RPTJoin j2 = new RPTJoin("EMP.DEPTNO", "=", "DEPT.DEPTNO"); 
				new RPTJoin("EMP.ENAME", "=", "BONUS.ENAME"); 

				ch.addJoin(j2);
				ch.addTable("DEPT");
				ch.addTable("BONUS");
				
				RPTCondition cond1 = new RPTCondition("");
				RPTCondition cond2 = new RPTCondition("EMP.ENAME != 'JACKSON'");

				ch.addCondition(cond1);
				ch.addCondition(cond2);

				RPTParameter p1 = new RPTParameter(c2);
				RPTParameter p2 = new RPTParameter(c3);
				RPTCondition cond3 = new RPTCondition("" + p1.name + "," + p2.name + ")");  
				cond3.addParam(p1);
				cond3.addParam(p2);
				ch.addCondition(cond3);

				System.out.println("retcode=" + ch.run());
			} else if (command.startsWith("cht_load_run=")) {
				// Chart counterpart of rpt_load_run=, except the run settings are applied before
				// load.
				String fname = command.substring(command.indexOf("=") + 1);
				Chart ch = new Chart();

				ch.setProp(Chart.REP_DBTYPE, 0);
				ch.setProp(Chart.REP_DBUSER, "scott");
				ch.setProp(Chart.REP_PASSWD, "tiger");
				ch.setProp(Chart.REP_CONNSTR, "");
				ch.setProp(Chart.REP_INFOHOME, infohome);
				ch.setProp(Chart.REP_VHOME, "selrivik");
				ch.setProp(Chart.REP_HTTPHOST, "localhost");
				ch.setProp(Chart.REP_GIF, 0);
				ch.setProp(Chart.REP_OUTPUT_OPTION, 2);
				ch.load(fname);
				ch.save();

				int retcode = ch.run();
				System.out.println("" + retcode);
				System.out.println(ch.getLastMsg());
				System.out.println("\nFNAME: " + ch.getOutputFNAME());
				System.out.println("FURL : " + ch.getOutputURL());
			} else if (command.startsWith("cht_load_run_pl=")) {
				// Same split as rpt_load_run_pl=, with REP_PLUSER set before load here.
				Vector v = RPTGlobal.split(command.substring(command.indexOf("=") + 1) + ";", ";");
				String fname = (String)v.elementAt(0);
				String pluser = (String)v.elementAt(1);
				Chart ch = new Chart();

				ch.setProp(Chart.REP_DBTYPE, 0);
				ch.setProp(Chart.REP_PLUSER, pluser);
				ch.setProp(Chart.REP_DBUSER, "scott");
				ch.setProp(Chart.REP_PASSWD, "tiger");
				ch.setProp(Chart.REP_CONNSTR, "");
				ch.setProp(Chart.REP_INFOHOME, infohome);
				ch.setProp(Chart.REP_VHOME, "selrivik");
				ch.setProp(Chart.REP_HTTPHOST, "localhost");
				ch.setProp(Chart.REP_GIF, 0);
				ch.setProp(Chart.REP_OUTPUT_OPTION, 2);
				ch.load(fname);
				ch.save();

				int retcode = ch.run();
				System.out.println("" + retcode);
				System.out.println(ch.getLastMsg());
				System.out.println("\nFNAME: " + ch.getOutputFNAME());
				System.out.println("FURL : " + ch.getOutputURL());
			} else if (command.startsWith("cht_load1=")) {
				// Loads a chart and prints the load code, three properties, the save code and
				// every column from getAllColumn; both codes pass through the shared rc field.
				String fname = command.substring(command.indexOf("=") + 1);
				Chart ch = new Chart();
				ch.setProp(Chart.REP_DBTYPE, 0);
				System.out.println("*******fname=" + fname);

				rc = ch.load(fname);
				System.out.println("" + rc);
				System.out.println("chart style: " + ch.getProp(Chart.REP_CHART_STYLE));
				System.out.println("chart stylestr: " + ch.getProp(Chart.REP_GET_CHART_STYLE_STRING));
				System.out.println("chart tics: " + ch.getProp(Chart.REP_TICS));

				rc = ch.save();
				System.out.println("" + rc);

				Vector v3 = ch.getAllColumn();
				for (int i=0; i<v3.size(); i++) {
					System.out.println(((RPTColumn)v3.elementAt(i)).toString());
				}

			} else if (command.startsWith("cht_load_save1=")) {
				String fname = command.substring(command.indexOf("=") + 1);
				// A Chart held through the DBReport type; the load and save return codes are
				// printed.
				DBReport r = new Chart();
				
				r.setProp(Chart.REP_DBTYPE, 0);

				int load_rc = r.load(fname);
				System.out.println("" + load_rc);
				
				int save_rc = r.save();
				System.out.println("" + save_rc);
				
			} else if (command.startsWith("rpt_path_run1=")) {
				// run with a file path loads and runs in one call, so no separate load is made.
				Report r = new Report();

				r.setProp(Report.REP_DBTYPE, 0);
				r.setProp(Report.REP_DBUSER, "scott");
				r.setProp(Report.REP_PASSWD, "tiger");
				r.setProp(Report.REP_CONNSTR, "");
				r.setProp(Report.REP_INFOHOME, infohome);
				r.setProp(Report.REP_VHOME, "selrivik");
				r.setProp(Report.REP_HTTPHOST, "localhost");
				r.setProp(Report.REP_GIF, 0);
				r.setProp(Report.REP_OUTPUT_OPTION, 2);

				int retcode = r.run("C:\\http\\htdocs\\infospc\\packages\\infospc\\rptapi\\here.rpt");
				System.out.println("" + retcode);
				
			} else if (command.startsWith("rpt_path_run_param1=")) {
				Report r = new Report();

				r.setProp(Report.REP_DBTYPE, 0);
				r.setProp(Report.REP_DBUSER, "scott");
				r.setProp(Report.REP_PASSWD, "tiger");
				r.setProp(Report.REP_CONNSTR, "");
				r.setProp(Report.REP_INFOHOME, infohome);
				r.setProp(Report.REP_VHOME, "selrivik");
				r.setProp(Report.REP_HTTPHOST, "localhost");
				r.setProp(Report.REP_GIF, 0);
				r.setProp(Report.REP_OUTPUT_OPTION, 2);

				// Run parameters are strings, the first in the form &NAME=value.
				Vector v = new Vector();
				v.addElement("&DEPTNO=10");
				v.addElement("");
				v.addElement("");
				
				int retcode = r.run("", v);
				System.out.println("" + retcode);
			} else if (command.startsWith("rpt_load1=")) {
				String fname = command.substring("".length());
				DBReport r = new Report();

				r.setProp(Report.REP_DBTYPE, 0);
				r.load(fname);
				r.save();
	    		
			} else if (command.startsWith("combo2=")) {
				// Extends the combo1= layout with a report that carries a parameter Vector and
				// with an image chart, saving after each change: after adding, after
				// deleteReport(1, 2), and after adding the same report again. Run settings are set
				// last and no run follows.
				ComboReport p1 = new ComboReport();

				p1.addTemplate(0, "hercules.html");
				p1.addReport(0, "");
				p1.addReport(0, "");
				
				p1.addTemplate(1, "");
				p1.addReport(1, "");
				p1.addReport(1, "");
				p1.addReport(0, "");

				p1.addTemplate(2, "");
				p1.addTemplate(3, "");
				p1.addTemplate(4, "");
				p1.addTemplate(5, "");
				
				p1.addReport(0, "");
				p1.addSpecial("", "");

				Vector v = new Vector();
				v.addElement("&DEPTNO=10");
				v.addElement("");
				v.addElement("");
				p1.addReport(1, "", v);
				
				p1.addImageChart(0, "");
				p1.save();
				
				p1.deleteReport(1, 2);
				p1.save();
				
				p1.addReport(1, "", v);
				p1.save();
				
				p1.setProp(ComboReport.REP_DBTYPE, 0);
				p1.setProp(ComboReport.REP_DBUSER, "scott");
				p1.setProp(ComboReport.REP_PASSWD, "tiger");
				p1.setProp(ComboReport.REP_CONNSTR, "");
				p1.setProp(ComboReport.REP_INFOHOME, infohome);
				p1.setProp(ComboReport.REP_VHOME, "selrivik");
				p1.setProp(ComboReport.REP_HTTPHOST, "localhost");
				p1.setProp(ComboReport.REP_GIF, 0);
				p1.setProp(ComboReport.REP_OUTPUT_OPTION, 2);
				
			} else if (command.startsWith("report_break1=")) {
				// A small report with four columns, two of them given an order-by position, and
				// one level 1 break on c1, then saved.
				Report r = new Report();

				r.setProp(Report.REP_DBTYPE, 0);
				r.setProp(Report.REP_REPTITLE, "testing");
				r.setProp(Report.REP_REPSTYLE, 5);
				r.setProp(Report.REP_TCOLOR, "Red");
				r.setProp(Report.REP_HCOLOR, "");
				r.setProp(Report.REP_ALLCOLOR, "");
				r.setProp(Report.REP_ALTCOLOR, "Pink");
				r.setProp(Report.REP_PAGENUM, 1);
				r.setProp(Report.REP_ROWPAGES, 300);
				r.setProp(Report.REP_REPDATE, 1);
				r.setProp(Report.REP_REPMAXROW, 1000);

				RPTColumn c1 = new RPTColumn("", "", 1);
				RPTColumn c2 = new RPTColumn("", "JOB", 0);
				RPTColumn c3 = new RPTColumn("", "", 1);
				RPTColumn c4 = new RPTColumn("", "", 1);

				r.addColumn(c1);
				r.addColumn(c2);
				r.addColumn(c3);
				r.addColumn(c4);
				
				c1.setProp(RPTColumn.COLUMN_ORDER_BY, 0);
				c2.setProp(RPTColumn.COLUMN_ORDER_BY, 1);
				
				r.addBreak(1, c1);
				r.save();
			} else if (command.startsWith("sql_import_brk1=")) {
				// One break spec is added to raw SQL before parse, and the result is saved.
				Report r = new Report();

				r.setProp(Report.REP_DBTYPE, 0);
				r.addSQL("");
				r.addBreakSpec(1, 1, 0);
				
				r.parse();
				r.save();
				
			} else if (command.startsWith("split1=")) {
				// Each piece from RPTGlobal.split is printed followed by '<', so the edges of
				// every piece, spaces included, are visible; the last two lines compare the row
				// with its trimmed form.
				String row = "";
				System.out.println(row + "<");

				Vector v = RPTGlobal.split(row, ";");
				for (int i=0; i<v.size(); i++) {
					System.out.println((String)v.elementAt(i) + "<");
				}

				row = "";
				System.out.println(row + "<");

				Vector v1 = RPTGlobal.split(row, "");
				for (int i=0; i<v1.size(); i++) {
					System.out.println((String)v1.elementAt(i) + "<");
				}

				row = "";
				System.out.println(row + "<");

				Vector v2 = RPTGlobal.split(row, "");
				for (int i=0; i<v2.size(); i++) {
					System.out.println((String)v2.elementAt(i) + "<");
				}

				System.out.println(row + "<");
				System.out.println(row.trim() + "<");

			} else if (command.startsWith("sql_import_file1=")) {
				// command format: sql_import_file1=<sql file>><output file>
				Vector v = RPTGlobal.split(command + ">>", ">");
				// After splitting on '>', element 0 still begins with the command prefix, which
				// substring removes; for sql_import_file1=a.sql>b.rpt element 0 is
				// sql_import_file1=a.sql and element 1 is b.rpt, and the appended >> gives element
				// 1 a place even when no output name was typed.
				String fname = ((String)v.elementAt(0)).substring("sql_import_file1=".length()).trim();
				String html_fname = (String)v.elementAt(1);
				
				System.out.println("SQLFILE: " + fname);
				System.out.println("OUTFILE: " + html_fname);
				
				Report r = new Report();
				
				Vector chars = new Vector();
				chars.addElement("--");
				chars.addElement("/*");
				
				String line = r.readSQLFile(fname, chars, ";", true);
				
				r.setProp(Report.REP_DBTYPE, 0);
				r.addSQL(line);
			
				int parse = r.parse();
        		
				System.out.println("RETURN CODE = " + parse);
				
				if (parse != 0) {
					return 1;
				}
		
				System.out.println("--------------------------------------");
        		System.out.println("" + r.sql_obj.sql);
        		System.out.println("ORGBRK : " + r.sql_obj.break_spec);
        		System.out.println("TABLIST: " + r.sql_obj.table_list);
        		System.out.println("SELIST : " + r.sql_obj.select_list);
        		System.out.println("COLCNT : " + r.sql_obj.column_count);
        		System.out.println("TOTCOL : " + r.sql_obj.total_column_count);
        		System.out.println("COLIST : " + r.sql_obj.column_list);
        		System.out.println("WHERE  : " + r.sql_obj.where_list);
        		System.out.println("NEWHERE: " + r.sql_obj.new_where_list);
        		System.out.println("UNION  : " + r.sql_obj.union_list);
        		System.out.println("GROUPBY: " + r.sql_obj.group_by_list);
        		System.out.println("HAVING : " + r.sql_obj.having_list);
        		System.out.println("ORDERBY: " + r.sql_obj.order_by_list);
        		System.out.println("TAIL   : " + r.sql_obj.tail_list);
        		System.out.println("MQUERY : " + r.sql_obj.modified_query);
        		System.out.println("BQUERY : " + r.sql_obj.break_query);
        		System.out.println("" + r.sql_obj.startbrk_list);
				
				System.out.println("--------------------------------------");

				// An empty or missing output name falls back to the save without a name.
				if (html_fname != null && html_fname.length() > 0) {
					r.save(html_fname);
				} else {
					r.save();
				}
				
			} else if (command.startsWith("addschema1=")) {
				// The report1= layout with joins and conditions but without having conditions or
				// extra order-by entries, given a schema with addSchema before it is saved.
				Report r = new Report();

				r.setProp(Report.REP_DBTYPE, 0);
				r.setProp(Report.REP_REPTITLE, "testing");
				r.setProp(Report.REP_REPSTYLE, 5);
				r.setProp(Report.REP_TCOLOR, "Red");
				r.setProp(Report.REP_HCOLOR, "");
				r.setProp(Report.REP_ALLCOLOR, "");
				r.setProp(Report.REP_ALTCOLOR, "Pink");
				r.setProp(Report.REP_PAGENUM, 1);
				r.setProp(Report.REP_ROWPAGES, 300);
				r.setProp(Report.REP_REPDATE, 1);
				r.setProp(Report.REP_REPMAXROW, 1000);

				RPTColumn c1 = new RPTColumn("", "", 1);
				RPTColumn c2 = new RPTColumn("", "ENAME", 0);
				RPTColumn c3 = new RPTColumn("DEPT", "DEPTNO", 1);
				RPTColumn c4 = new RPTColumn("DEPT", "DNAME", 0);
				RPTColumn c5 = new RPTColumn("", 1);
				RPTColumn c6 = new RPTColumn("", 1);
				RPTColumn c7 = new RPTColumn("", "", 1);
				new RPTColumn("BONUS", "", 1);
				RPTColumn c9 = new RPTColumn("", "HIREDATE", 2);

				c1.setProp(RPTColumn.COLUMN_FORMAT_MASK, "SSS");
				c9.setProp(RPTColumn.COLUMN_FORMAT_MASK, "VVV");
				
				c1.setProp(RPTColumn.COLUMN_FORMAT_MASK, "3;1;1");
				c9.setProp(RPTColumn.COLUMN_FORMAT_MASK, "0");
				c9.setProp(RPTColumn.COLUMN_FORMAT_MASK, "3");
				
				r.addTable("SALGRADE");
				r.addTable("");
				
				c6.setProp(RPTColumn.COLUMN_HAS_AGGREGATE, 1);

				r.addColumn(c4);  //dname
				r.addColumn(c1);
				r.addColumn(c2);  //ename
				r.addColumn(c3);  //deptno
				r.addColumn(c5);
				r.addColumn(c6);
				r.addColumn(c7);
				r.addColumn(c9);  //hiredate
				
				c7.setConditionalFormat("all", "null", "Pink", "Blue", 8);
				c7.setProp(RPTColumn.COLUMN_PREFIX, "");
				c7.setProp(RPTColumn.COLUMN_SUFFIX, "");
				c2.setConditionalFormat(">", "XXX", "null", "null", -1);
				c2.setProp(RPTColumn.COLUMN_PREFIX, "");
				c2.setProp(RPTColumn.COLUMN_SUFFIX, "");
				
				c1.setProp(RPTColumn.COLUMN_HEADING, "Employee Number");
				c3.setProp(RPTColumn.COLUMN_HEADING, "Department Number");
				c5.setProp(RPTColumn.COLUMN_HEADING, "Salary(K)");
				c2.setProp(RPTColumn.COLUMN_UNIQUE_VALUE, 1);
				c3.setProp(RPTColumn.COLUMN_ORDER_BY, 0);
				c2.setProp(RPTColumn.COLUMN_ORDER_BY, 1);

				RPTJoin j1 = new RPTJoin("", "=", "BONUS.SAL", "");
				RPTJoin j2 = new RPTJoin("EMP.DEPTNO", "=", "DEPT.DEPTNO"); 
				j1.setProp(RPTJoin.IS_OUTER_JOIN, 1);
				j1.setProp(RPTJoin.OUTER_JOIN_PREDICATE, 0);
				
				r.addJoin(j1);
				r.addJoin(j2);

				RPTCondition cond1 = new RPTCondition("", "");
				RPTCondition cond2 = new RPTCondition("DEPT.DNAME != 'DEPARTMENT A'");

				r.addCondition(cond1);
				r.addCondition(cond2);
				
				r.addBreak(1, c5);
				r.addBreak(1, c2);  //ename
				r.addBreak(2, c3);  //deptno	
				
				r.addBreak(1, c5);
				r.addBreak(1, c2);  //ename
				r.addBreak(2, c3);  //deptno
				
				r.addBreak(2, c5);
				
				r.addBreakSummary(1, "r_sum", c2, "SUM-LEVEL-1-1");
				r.addBreakSummary(1, "r_sum", c3, "SUM-LEVEL-1-2");
				r.addBreakSummary(2, "r_count", c2);
				r.addBreakSummary(2, "r_sum", c5, "SUM-LEVEL-2");
				
				r.addReportSummary("r_count", c2, "REPORT_COUNT1");
				r.addReportSummary("r_sum", c5);
				
				r.addTemplate("");
				r.addTemplate("hercules.html");

				r.addSchema("SCOTT", "");

				r.save();
			} else if (command.startsWith("load_schema1=")) {
				// On a loaded definition addSchema is called twice for one schema, the second time
				// with a table name, before saving.
				DBReport r = new Report();

				r.setProp(Report.REP_DBTYPE, 0);
				r.load("");
				r.addSchema("SCOTT", "");
				r.addSchema("SCOTT", "DEPT");

				r.save("");
					
			} else if (command.startsWith("schema1=")) {
				// toFullSchema is static and is given a SQL text, a second string and a prefix
				// ending in '.'; each result is printed under its input.
				String sql1 = "";
				String msg = DBReport.toFullSchema(sql1, "", "scott.ggg.");
				System.out.println("ORG: " + sql1);
				System.out.println("NOW: " + msg);
				System.out.println("-----");
				
				String sql2 = "";
				String msg2 = DBReport.toFullSchema(sql2, "", "scott.ggg.");
				System.out.println("ORG: " + sql2);
				System.out.println("NOW: " + msg2);
				System.out.println("-----");
				
				String sql3 = "";
				String msg3 = DBReport.toFullSchema(sql3, "", "scott.ggg.");
				System.out.println("ORG: " + sql3);
				System.out.println("NOW: " + msg3);
				System.out.println("-----");
				
				String sql4 = "";
				String msg4 = DBReport.toFullSchema(sql4, "", "scott.ggg.");
				System.out.println("ORG: " + sql4);
				System.out.println("NOW: " + msg4);
				System.out.println("-----");
			} else if (command.startsWith("param_run2=")) {
				// Same parameterized layout as param_run1=, but the values are passed to run as
				// name=value strings instead of RUN_VALUE properties, and the report is saved
				// before the run.
				Report r = new Report();

				r.setProp(Report.REP_DBTYPE, 0);

				RPTColumn c1 = new RPTColumn("", "", 1);
				RPTColumn c2 = new RPTColumn("", "ENAME", 0);
				RPTColumn c3 = new RPTColumn("DEPT", "DEPTNO", 1);
				RPTColumn c4 = new RPTColumn("DEPT", "DNAME", 0);
				RPTColumn c5 = new RPTColumn("", 1);
				RPTColumn c6 = new RPTColumn("", 1);
				RPTColumn c7 = new RPTColumn("", "", 1);
				new RPTColumn("BONUS", "", 1);
				RPTColumn c9 = new RPTColumn("", "", 1);

				c6.setProp(RPTColumn.COLUMN_HAS_AGGREGATE, 1);

				r.addColumn(c4);  //dname
				r.addColumn(c1);
				r.addColumn(c2);  //ename
				r.addColumn(c3);  //deptno
				r.addColumn(c5);
				r.addColumn(c6);
				r.addColumn(c7);
				
				c1.setProp(RPTColumn.COLUMN_HEADING, "Employee Number");
				c3.setProp(RPTColumn.COLUMN_HEADING, "Department Number");
				c5.setProp(RPTColumn.COLUMN_HEADING, "Salary(K)");
				c2.setProp(RPTColumn.COLUMN_UNIQUE_VALUE, 1);
				c3.setProp(RPTColumn.COLUMN_ORDER_BY, 0);
				c2.setProp(RPTColumn.COLUMN_ORDER_BY, 1);

				RPTJoin j1 = new RPTJoin("", "=", "BONUS.SAL", "");
				RPTJoin j2 = new RPTJoin("EMP.DEPTNO", "=", "DEPT.DEPTNO"); 
				j1.setProp(RPTJoin.IS_OUTER_JOIN, 1);
				j1.setProp(RPTJoin.OUTER_JOIN_PREDICATE, 0);
				
				r.addJoin(j1);
				r.addJoin(j2);

				RPTCondition cond1 = new RPTCondition("", "");
				RPTCondition cond2 = new RPTCondition("DEPT.DNAME != 'DEPARTMENT A'");
				RPTParameter p1 = new RPTParameter(c1);
				RPTParameter p2 = new RPTParameter(c3);
				RPTCondition cond3 = new RPTCondition("" + p1.name + "," + p2.name + ")");  
				RPTCondition cond4 = new RPTCondition("" + p2.name + "," + p1.name + ")");  
				
				cond3.addParam(p1);
				cond3.addParam(p2);
				cond4.addParam(p2);
				cond4.addParam(p1);

				// cond5 is added before the other four conditions, so it comes first among them.
				RPTParameter p3 = new RPTParameter(c9);
				RPTCondition cond5 = new RPTCondition("" + p3.name);  
				cond5.addParam(p3);
				r.addCondition(cond5);
				
				r.addCondition(cond1);
				r.addCondition(cond2);
				r.addCondition(cond3);
				r.addCondition(cond4);
				
				r.addBreak(1, c5);
				r.addBreak(1, c2);  //ename
				r.addBreak(2, c3);  //deptno	
				
				r.addBreak(1, c5);
				r.addBreak(1, c2);  //ename
				r.addBreak(2, c3);  //deptno
				
				r.addBreak(2, c5);
				
				r.addBreakSummary(1, "r_sum", c2, "COUNT-LABEL-1");
				r.addBreakSummary(2, "r_count", c2);
				r.addBreakSummary(2, "r_sum", c5, "SUM-LABEL-2");
				r.addBreakSummary(1, "r_sum", c3, "AVG-LABEL-1");
				
				r.addReportSummary("r_count", c2, "REPORT_SUM1");
				r.addReportSummary("r_sum", c5);
				
				r.addTemplate("");
				r.addTemplate("hercules.html");

				r.save();

				//parameter values for the run
				Vector params = new Vector();  
				// Each entry is the parameter's name, '=' and a value; if p2.name were &DEPTNO,
				// the second entry would read &DEPTNO=20.
				params.addElement(p1.name + "=" + "10"); 
				params.addElement(p2.name + "=" + "20"); 
				params.addElement(p3.name + "=" + "1001"); 
				
				r.setProp(Report.REP_DBTYPE, 0);
				r.setProp(Report.REP_DBUSER, "scott");
				r.setProp(Report.REP_PASSWD, "tiger");
				r.setProp(Report.REP_CONNSTR, "");
				r.setProp(Report.REP_INFOHOME, infohome);
				r.setProp(Report.REP_VHOME, "selrivik");
				r.setProp(Report.REP_HTTPHOST, "localhost");
				r.setProp(Report.REP_GIF, 0);
				r.setProp(Report.REP_OUTPUT_OPTION, 2);

				r.run(params);

			} else if (command.startsWith("save1=")) {
				// Runs a loaded report into TMP.HTML through a PrintStream, closes it, then reads
				// the file back to the console line by line.
				Report r = new Report();

				r.setProp(Report.REP_DBTYPE, 0);
				r.setProp(Report.REP_DBUSER, "scott");
				r.setProp(Report.REP_PASSWD, "tiger");
				r.setProp(Report.REP_CONNSTR, "");
				r.setProp(Report.REP_INFOHOME, infohome);
				r.setProp(Report.REP_VHOME, "selrivik");
				r.setProp(Report.REP_HTTPHOST, "localhost");
				r.setProp(Report.REP_GIF, 0);
				r.setProp(Report.REP_OUTPUT_OPTION, 2);

				//tmp file
				File tf = new File("TMP.HTML");
				FileOutputStream fs = new FileOutputStream(tf);
				PrintStream ps = new PrintStream(fs);

				r.load("");
				r.run(ps);
				// Closing the PrintStream flushes it and releases the file before it is opened
				// again for reading.
				ps.close();

				FileInputStream is;
				try {
					is = new FileInputStream(tf);
				} catch (IOException e) {
					// If the file cannot be opened the command ends quietly with 0.
					return 0; 
				}
				DataInputStream is_d = new DataInputStream(is);

				try {
					String line;
					while ((line = is_d.readLine()) != null) {
						System.out.println(line);
					}
				} catch (IOException e) {
					System.out.println("");
					if (is_d != null) {
						is_d.close();
					}
					if (is != null) {
						is.close();
					}
				}

				if (is_d != null) {
					is_d.close();
				}
				if (is != null) {
					is.close();
				}

			} else if (command.startsWith("save2=")) {
				// dryRun with a file name returns a FileInputStream on the produced output, or
				// null with the reason in getLastMsg; the stream is copied to the console line by
				// line and the output file name and URL are printed last.
				String fname = next_arg(command, '=');
				Report r = new Report();

				r.setProp(Report.REP_DBTYPE, 0);
				r.setProp(Report.REP_DBUSER, "scott");
				r.setProp(Report.REP_PASSWD, "tiger");
				r.setProp(Report.REP_CONNSTR, "");
				r.setProp(Report.REP_INFOHOME, infohome);
				r.setProp(Report.REP_VHOME, "selrivik");
				r.setProp(Report.REP_HTTPHOST, "localhost");
				r.setProp(Report.REP_GIF, 0);
				r.setProp(Report.REP_OUTPUT_OPTION, 2);

				FileInputStream in = r.dryRun(fname);

				if (in == null) {
					System.out.println("");
					System.out.println(r.getLastMsg());
					return 0;
				}

				//now read the result
				try {
					DataInputStream is = new DataInputStream(in);
					String line;
					while ((line = is.readLine()) != null) {
						System.out.println(line);
					}
				} catch (IOException e) {
					System.out.println("");
				}
				
				System.out.println("\nFNAME: " + r.getOutputFNAME());
				System.out.println("FURL : " + r.getOutputURL());

			} else if (command.startsWith("dryrun1=")) {
				// Same as save2= with REP_OUTNAME also set before the dry run.
				String fname = next_arg(command, '=');
				Report r = new Report();

				r.setProp(Report.REP_DBTYPE, 0);
				r.setProp(Report.REP_DBUSER, "scott");
				r.setProp(Report.REP_PASSWD, "tiger");
				r.setProp(Report.REP_CONNSTR, "");
				r.setProp(Report.REP_INFOHOME, infohome);
				r.setProp(Report.REP_VHOME, "selrivik");
				r.setProp(Report.REP_HTTPHOST, "localhost");
				r.setProp(Report.REP_GIF, 0);
				r.setProp(Report.REP_OUTPUT_OPTION, 2);
				r.setProp(Report.REP_OUTNAME, "");

				FileInputStream in = r.dryRun(fname);
				if (in == null) {
					System.out.println("");
					System.out.println(r.getLastMsg());
					return 0;
				}

				//now read the result
				try {
					DataInputStream is = new DataInputStream(in);
					String line;
					while ((line = is.readLine()) != null) {
						System.out.println(line);
					}
				} catch (IOException e) {
					System.out.println("");
				}
				
				System.out.println("\nFNAME: " + r.getOutputFNAME());
				System.out.println("FURL : " + r.getOutputURL());

			} else if (command.startsWith("preview=")) {
				// Same dry run with REP_OUTNAME and REP_PREVIEW set to 1.
				String fname = command.substring(command.indexOf("=") + 1);
				Report r = new Report();

				r.setProp(Report.REP_DBTYPE, 0);
				r.setProp(Report.REP_DBUSER, "scott");
				r.setProp(Report.REP_PASSWD, "tiger");
				r.setProp(Report.REP_CONNSTR, "");
				r.setProp(Report.REP_INFOHOME, infohome);
				r.setProp(Report.REP_VHOME, "selrivik");
				r.setProp(Report.REP_HTTPHOST, "localhost");
				r.setProp(Report.REP_GIF, 0);
				r.setProp(Report.REP_OUTPUT_OPTION, 2);
				r.setProp(Report.REP_OUTNAME, "");
				r.setProp(Report.REP_PREVIEW, 1);

				FileInputStream in = r.dryRun(fname);
				if (in == null) {
					System.out.println("");
					System.out.println(r.getLastMsg());
					return 0;
				}

				//now read the result
				try {
					DataInputStream is = new DataInputStream(in);
					String line;
					while ((line = is.readLine()) != null) {
						System.out.println(line);
					}
				} catch (IOException e) {
					System.out.println("");
				}
				
				System.out.println("\nFNAME: " + r.getOutputFNAME());
				System.out.println("FURL : " + r.getOutputURL());

			} else if (command.startsWith("dryrunopt1=")) {
				// Same dry run as save2= with the public opt field set to true beforehand.
				String fname = next_arg(command, '=');
				Report r = new Report();
				r.opt = true;

				r.setProp(Report.REP_DBTYPE, 0);
				r.setProp(Report.REP_DBUSER, "scott");
				r.setProp(Report.REP_PASSWD, "tiger");
				r.setProp(Report.REP_CONNSTR, "");
				r.setProp(Report.REP_INFOHOME, infohome);
				r.setProp(Report.REP_VHOME, "selrivik");
				r.setProp(Report.REP_HTTPHOST, "localhost");
				r.setProp(Report.REP_GIF, 0);
				r.setProp(Report.REP_OUTPUT_OPTION, 2);

				FileInputStream in = r.dryRun(fname);
				if (in == null) {
					System.out.println("");
					System.out.println(r.getLastMsg());
					return 0;
				}

				//now read the result
				try {
					DataInputStream is = new DataInputStream(in);
					String line;
					while ((line = is.readLine()) != null) {
						System.out.println(line);
					}
				} catch (IOException e) {
					System.out.println("");
				}
				
				System.out.println("\nFNAME: " + r.getOutputFNAME());
				System.out.println("FURL : " + r.getOutputURL());

			} else if (command.startsWith("dryrunopt2=")) {
				// opt set and REP_OUTNAME given, otherwise like dryrunopt1=.
				String fname = next_arg(command, '=');
				Report r = new Report();
				r.opt = true;

				r.setProp(Report.REP_DBTYPE, 0);
				r.setProp(Report.REP_DBUSER, "scott");
				r.setProp(Report.REP_PASSWD, "tiger");
				r.setProp(Report.REP_CONNSTR, "");
				r.setProp(Report.REP_INFOHOME, infohome);
				r.setProp(Report.REP_VHOME, "selrivik");
				r.setProp(Report.REP_HTTPHOST, "localhost");
				r.setProp(Report.REP_GIF, 0);
				r.setProp(Report.REP_OUTPUT_OPTION, 2);
				r.setProp(Report.REP_OUTNAME, "");

				FileInputStream in = r.dryRun(fname);
				if (in == null) {
					System.out.println("");
					System.out.println(r.getLastMsg());
					return 0;
				}

				//now read the result
				try {
					DataInputStream is = new DataInputStream(in);
					String line;
					while ((line = is.readLine()) != null) {
						System.out.println(line);
					}
				} catch (IOException e) {
					System.out.println("");
				}
				
				System.out.println("\nFNAME: " + r.getOutputFNAME());
				System.out.println("FURL : " + r.getOutputURL());

			} else if (command.startsWith("previewopt=")) {
				// Combines opt, REP_OUTNAME and REP_PREVIEW for one dry run.
				String fname = command.substring(command.indexOf("=") + 1);
				Report r = new Report();
				r.opt = true;

				r.setProp(Report.REP_DBTYPE, 0);
				r.setProp(Report.REP_DBUSER, "scott");
				r.setProp(Report.REP_PASSWD, "tiger");
				r.setProp(Report.REP_CONNSTR, "");
				r.setProp(Report.REP_INFOHOME, infohome);
				r.setProp(Report.REP_VHOME, "selrivik");
				r.setProp(Report.REP_HTTPHOST, "localhost");
				r.setProp(Report.REP_GIF, 0);
				r.setProp(Report.REP_OUTPUT_OPTION, 2);
				r.setProp(Report.REP_OUTNAME, "");
				r.setProp(Report.REP_PREVIEW, 1);

				FileInputStream in = r.dryRun(fname);
				if (in == null) {
					System.out.println("");
					System.out.println(r.getLastMsg());
					return 0;
				}

				//now read the result
				try {
					DataInputStream is = new DataInputStream(in);
					String line;
					while ((line = is.readLine()) != null) {
						System.out.println(line);
					}
				} catch (IOException e) {
					System.out.println("");
				}
				
				System.out.println("\nFNAME: " + r.getOutputFNAME());
				System.out.println("FURL : " + r.getOutputURL());

			} else if (command.startsWith("chart_save_run1=")) {
				// Same chart as chart_run1=, but save(v, 0) first fills the given Vector with
				// RPTProperty entries, which are printed one by one before the chart is run.
				RPTColumn c2 = new RPTColumn("", "ENAME", 0);
				RPTColumn c1 = new RPTColumn("", "", 1);
				RPTColumn c3 = new RPTColumn("", "", 1);
				RPTColumn c4 = new RPTColumn("", "COMM", 1);

				Chart ch = new Chart();

				ch.setProp(Chart.REP_DBTYPE, 0);
				ch.setProp(Chart.REP_DBUSER, "scott");
				ch.setProp(Chart.REP_PASSWD, "tiger");
				ch.setProp(Chart.REP_CONNSTR, "");
				ch.setProp(Chart.REP_INFOHOME, infohome);
				ch.setProp(Chart.REP_VHOME, "selrivik");
				ch.setProp(Chart.REP_HTTPHOST, "localhost");
				ch.setProp(Chart.REP_GIF, 0);
				ch.setProp(Chart.REP_OUTPUT_OPTION, 2);

				ch.setProp(Chart.REP_APPLETSIZE, 700, 800);
				ch.setProp(Chart.REP_CODEBASE, "..");
				ch.setProp(Chart.REP_TICS, 5);
				ch.setProp(Chart.REP_CHARTTYPE, "bar");
				ch.setProp(Chart.REP_CHARTEMPLATE, "");
				ch.setProp(Chart.REP_YFORMAT, "12");
				ch.setProp(Chart.REP_DATARANGE, 100, 200);
				ch.setProp(Chart.REP_DBTYPE, 0);

				ch.addTemplate("none.html");
				
				ch.addAxisColumn(c2);  //ename
				ch.addAxisColumn(c1);
				ch.addMeasureColumn(c3);
				ch.addMeasureColumn("min", c4);

				c3.setProp(RPTColumn.COLUMN_MEASURE_HEADING, "Salary");
				c4.setProp(RPTColumn.COLUMN_MEASURE_HEADING, "");
	
				RPTJoin j2 = new RPTJoin("EMP.DEPTNO", "=", "DEPT.DEPTNO"); 
				new RPTJoin("EMP.ENAME", "=", "BONUS.ENAME"); 

				ch.addJoin(j2);
				ch.addTable("DEPT");
				ch.addTable("BONUS");
				
				RPTCondition cond1 = new RPTCondition("");
				RPTCondition cond2 = new RPTCondition("EMP.ENAME != 'JACKSON'");

				ch.addCondition(cond1);
				ch.addCondition(cond2);

				RPTParameter p1 = new RPTParameter(c2);
				RPTParameter p2 = new RPTParameter(c3);
				RPTCondition cond3 = new RPTCondition("" + p1.name + "," + p2.name + ")");  
				cond3.addParam(p1);
				cond3.addParam(p2);
				ch.addCondition(cond3);

				Vector v = new Vector();
				ch.save(v, 0);
				for (int i=0; i<v.size(); i++) {
					RPTProperty prop = (RPTProperty)v.elementAt(i);
					System.out.println(prop.toString());
				}

				System.out.println("retcode=" + ch.run());
			} else if (command.startsWith("load_dryrunopt1=")) {
				// opt is set after load and before dryRun without arguments, which works on the
				// definition already loaded.
				String fname = next_arg(command, '=');
				Report r = new Report();

				r.setProp(Report.REP_DBTYPE, 0);
				r.setProp(Report.REP_DBUSER, "scott");
				r.setProp(Report.REP_PASSWD, "tiger");
				r.setProp(Report.REP_CONNSTR, "");
				r.setProp(Report.REP_INFOHOME, infohome);
				r.setProp(Report.REP_VHOME, "selrivik");
				r.setProp(Report.REP_HTTPHOST, "localhost");
				r.setProp(Report.REP_GIF, 0);
				r.setProp(Report.REP_OUTPUT_OPTION, 2);
				r.load(fname);

				r.opt = true;

				FileInputStream in = r.dryRun();
				if (in == null) {
					System.out.println(r.getLastMsg());
					return 0;
				}
				//now read the result
				try {
					DataInputStream is = new DataInputStream(in);
					String line;
					while ((line = is.readLine()) != null) {
						System.out.println(line);
					}
				} catch (IOException e) {
					System.out.println("");
				}
				
				System.out.println("\nFNAME: " + r.getOutputFNAME());
				System.out.println("FURL : " + r.getOutputURL());
				
			} else if (command.startsWith("infosql_pipe1=")) {
	    		// dryRun with a Vector of &NAME=value strings on a loaded report, with opt set
	    		// just before it.
	    		String fname = next_arg(command, '=');
				Report r = new Report();

				r.setProp(Report.REP_DBTYPE, 0);
				r.setProp(Report.REP_DBUSER, "scott");
				r.setProp(Report.REP_PASSWD, "tiger");
				r.setProp(Report.REP_CONNSTR, "");
				r.setProp(Report.REP_INFOHOME, infohome);
				r.setProp(Report.REP_VHOME, "selrivik");
				r.setProp(Report.REP_HTTPHOST, "localhost");
				r.setProp(Report.REP_GIF, 0);
				r.setProp(Report.REP_OUTPUT_OPTION, 2);
			
				r.load(fname);
				Vector v = new Vector();

				v.addElement("&DEPTNO=10");
				v.addElement("");
				v.addElement("");
				r.opt = true;
				
				FileInputStream in = r.dryRun(v);
				if (in == null) {
					System.out.println(r.getLastMsg());
					return 0;
				}

				//now read the result
				try {
					DataInputStream is = new DataInputStream(in);
					String line;
					while ((line = is.readLine()) != null) {
						System.out.println(line);
					}
				} catch (IOException e) {
					System.out.println("");
				}
				
				System.out.println("\nFNAME: " + r.getOutputFNAME());
				System.out.println("FURL : " + r.getOutputURL());

	    	} else if (command.startsWith("schema2=")) {
				// Loads a fixed file, adds one schema by name with the one-argument addSchema, and
				// saves.
				DBReport r = new Report();

				r.setProp(Report.REP_DBTYPE, 0);
				r.load("sample.rpt");
				r.addSchema("SYSADM");

				r.save("");

			} else if (command.startsWith("rpt_load_run2=")) {
				// Run settings come before load here, and the loaded definition is saved before
				// the run.
				String fname = command.substring(command.indexOf("=") + 1);
				Report r = new Report();

				r.setProp(Report.REP_DBTYPE, 0);
				r.setProp(Report.REP_DBUSER, "scott");
				r.setProp(Report.REP_PASSWD, "tiger");
				r.setProp(Report.REP_CONNSTR, "");
				r.setProp(Report.REP_INFOHOME, infohome);
				r.setProp(Report.REP_VHOME, "selrivik");
				r.setProp(Report.REP_HTTPHOST, "localhost");
				r.setProp(Report.REP_GIF, 0);
				r.setProp(Report.REP_OUTPUT_OPTION, 2);
				r.load(fname);
				r.save();
	    		
	    		int retcode = r.run();

				System.out.println("" + retcode);

				System.out.println("\nFNAME: " + r.getOutputFNAME());
				System.out.println("FURL : " + r.getOutputURL());
			} else if (command.startsWith("rgb1=")) {
				// Integer.toHexString gives 0, ff, c0 and 80 for 0, 255, 192 and 128; testArray's
				// three values follow, then getColor results for a hex string and for named
				// colours.
				System.out.println("0: " + Integer.toHexString(0));
				System.out.println("255: " + Integer.toHexString(255));
				System.out.println("192: " + Integer.toHexString(192));
				System.out.println("128: " + Integer.toHexString(128));
				int [] a = testArray();
				System.out.println(a[0]);
				System.out.println(a[1]);
				System.out.println(a[2]);
				
				System.out.println(RPTGlobal.getColor("FFFFFF").toString());
				System.out.println(RPTGlobal.getColor("").toString());
				System.out.println(RPTGlobal.getColor("blue").toString());
				System.out.println(RPTGlobal.getColor("yellow").toString());
				System.out.println(RPTGlobal.getColor("").toString());
				System.out.println(RPTGlobal.getColor("lightblue").toString());
				
				// The Report is created from its class name through reflection; user_object, which
				// can hold any object, gets a Hashtable only while it is still null, is read back,
				// and is cleared at the end.
				DBReport r = (Report)Class.forName("selrivik.rptapi.Report").newInstance();
				
				if (r.user_object == null) {
					r.user_object = new Hashtable();
					((Hashtable)r.user_object).put("MyKey", "MyStr");
				}
				
				if (r.user_object != null) {
					System.out.println((String)((Hashtable)r.user_object).get("MyKey"));
				}

				r.user_object = null;
				
			} else if (command.startsWith("pipe1=")) {
				// Starts the external program, waits, then wires its output to in_c and its input
				// to out_c; the fields keep the Runtime and Process so kill_pipe1= can reach them
				// in a later command.
				outputPipe = new PipedOutputStream();
				inputPipe = new PipedInputStream();
				piperd = new DataInputStream(inputPipe);
				pipewr = new PrintStream(outputPipe);
				
				r = Runtime.getRuntime();
				execstr = "c:\\http\\htdocs\\infospc\\bin\\infosql INFOHOME=c:/http/htdocs/selrivik";
				p = r.exec(execstr);
				// Pauses 600 ms after exec before the child's streams are taken; the end of the
				// child is awaited only after the loop.
				Thread.sleep(600);

				System.out.println("done with exec: " + execstr);
				in = p.getInputStream();
				out = p.getOutputStream();

				System.out.println("done with in, out");
				in_c = new DataInputStream(in);
				buf_in = new BufferedInputStream(in, 1024);
				out_c = new PrintStream(out);
				System.out.println("done with in_c, buf_in, out_c");
				
				System.out.println("begin infosql");
				out_c.println("");
				out_c.flush();
				
			 	// The first reply is read before the loop: readLine blocks until the child writes
			 	// a line, and null here means its output has ended, which skips the loop.
			 	String line = in_c.readLine();

			 	// Each pass reads one console line; an empty line sends nothing and keeps the last
			 	// reply, so the loop just waits for more input. A non-empty line is sent, flushed,
			 	// and exactly one reply line is read back, so any further lines the child writes
			 	// stay queued for later reads.
			 	while (line != null) {
			 		StringBuffer b = new StringBuffer();
			 	 	int chin;
			 	 	// the end of the console input ends the session as exit does
			 	 	while ((chin = System.in.read()) != '\n' && chin != -1) {
						// Bytes are cast to char one at a time and the newline is not stored, so
						// the buffer holds the line's raw bytes.
						b.append((char) chin);
			 		}
			 	 	
			 	 	if (b.toString().equals("exit") || chin == -1) {
			 	 		break;
			 	 	}
			 	 	
			 	 	if (b.length() != 0) {
			 	 		out_c.println(b);
			 	 		out_c.flush();

			 	 		System.out.println("OUT_C_PRINTLN>" + b + "<");
			 	 		System.out.flush();

			 	 		line = in_c.readLine();
			 	 		System.out.println("IN_C_READLINE>" + line + "<");
			 	 		System.out.flush();

			 	 		System.out.println("AFTER IN_C_READLINE");
			 	 		System.out.flush();
			 	 	}
			 	}

			 	// the engine is told to exit, and its status awaited
			 	out_c.println("exit");
			 	out_c.flush();
			 	int exit_rc = p.waitFor();
			 	System.out.println("" + exit_rc);
		 	} else if (command.startsWith("orasql1=")) {
		 		// Starts the program and an RPTExecRdr thread that copies its output to
		 		// System.out, so this loop only forwards console lines; the PrintStream flushes on
		 		// println, so each line reaches the child at once. On exit the child is told exit,
		 		// but its end is not awaited and the local Process is out of reach of kill_pipe1=.
		 		Process p;
		 		String command_string = "c:\\http\\htdocs\\infospc\\bin\\" + "infosql" + " " + "INFOHOME=c:/http/htdocs/selrivik";
			 	p = Runtime.getRuntime().exec(command_string);

			 	DataInputStream is = new DataInputStream(new BufferedInputStream(p.getInputStream()));
			 	PrintStream os = new PrintStream(p.getOutputStream(), true);
			 	RPTExecRdr rdr = new RPTExecRdr(is, System.out);
			 	rdr.start();
			 	while (true) {
			 	 	StringBuffer b = new StringBuffer();
			 	 	int chin;
			 	 	// the end of the console input ends the session as exit does
			 	 	while ((chin = System.in.read()) != '\n' && chin != -1) {
						b.append((char) chin);
			 		}
			 	 	
			 	 	if (b.toString().equals("exit") || chin == -1) {
			 	 		os.println("exit");
			 	 		break;
			 	 	}
			 	 	
			 	 	if (b.length() != 0) {
				 		os.println(b);
			 	 	}
			 	}
			} else if (command.startsWith("infosybs1=")) {
		 		// The reader thread writes the child's output into a pipe instead of the console,
		 		// and this thread reads the other end, so writer and reader run on separate
		 		// threads as piped streams expect.
		 		Process p;
		 		String command_string = "c:\\http\\htdocs\\infospc\\bin\\" + "infosybs" + " " + "INFOHOME=c:/http/htdocs/selrivik";
			 	p = Runtime.getRuntime().exec(command_string);

			 	DataInputStream is = new DataInputStream(new BufferedInputStream(p.getInputStream()));
			 	PrintStream os = new PrintStream(p.getOutputStream(), true);
				
			 	PipedOutputStream outps = new PipedOutputStream();
				PipedInputStream inps = new PipedInputStream();
				PrintStream ps_p = new PrintStream(outps, true);
				DataInputStream ps_is = new DataInputStream(inps); 
				// connecting one end connects both
				outps.connect(inps);
				
			 	// RPTExecRdr is given the marker info_end and a true flag; the echo loop below
			 	// stops at the first line that contains the same marker, so both places must use
			 	// the same text.
			 	RPTExecRdr rdr = new RPTExecRdr(is, ps_p, true, "info_end");
			 	rdr.start();

			 	while (true) {
			 	 	StringBuffer b = new StringBuffer();
			 	 	int chin;
			 	 	// the end of the console input ends the session as exit does
			 	 	while ((chin = System.in.read()) != '\n' && chin != -1) {
						b.append((char) chin);
			 		}
			 	 	
			 	 	if (b.toString().equals("exit") || chin == -1) {
			 	 		os.println("exit");
			 	 		break;
			 	 	}
			 	 	
			 	 	if (b.length() != 0) {
				 		os.println(b);
				 		// echo the reader output up to the end marker
			 	 		while (true) {
					 		// readLine blocks until the reader thread writes a line; null means
					 		// the pipe has ended and stops the echo as the marker does.
					 		String s = ps_is.readLine();
					 		if (s == null) {
								break;
							}
							System.out.println("" + s);
							System.out.flush();
							if (s.indexOf("info_end") != -1) {
								break;
							}
			 	 		}
			 	 	}
			 	}
			} else if (command.startsWith("kill_pipe1=")) {
				// r and p stay null until pipe1= has run, hence the checks; runFinalization and gc
				// are called through the stored Runtime, and destroy ends only the pipe1= child.
				if (r != null) {
					r.runFinalization();
				}
				if (r != null) {
					r.gc();
				}
				if (p != null) {
					p.destroy();
				}
			} else if (command.startsWith("batch1=")) {
				// Drives a batch session in the order begin, login, two commands, end. After login
				// and after each command, a code other than 1 ends the session and returns 0, and
				// a 1 is followed by fetching and printing that call's buffered result.
				RPTSession s = new RPTSession(infohome, 0);
				s.setProp(RPTExec15.EXEC_HOST, "localhost");
				s.setProp(RPTExec15.EXEC_PORT, 6789);
				s.setProp(RPTExec15.EXEC_DBUSER, "scott");
				s.setProp(RPTExec15.EXEC_PASSWD, "tiger");
				s.setProp(RPTExec15.EXEC_CONNSTR, "");
				s.setProp(RPTExec15.EXEC_HTTP_HOST, "localhost");
				
				s.opt = true;
				
				// The begin code is printed but not checked, so login is tried either way.
				int batch_begin_session_rc = s.batch_begin_session();
				System.out.println("batch_begin_session rc: " + batch_begin_session_rc);
				System.out.flush();

				String bufstr;
				int batch_rc;
				
				batch_rc = s.batch_login();
				System.out.println("batch_login rc: " + batch_rc);
				if (batch_rc != 1) {
					s.batch_end_session();
					return 0;
				}
				bufstr = s.batch_get_buffered_result();
				System.out.println("batch_login r: " + bufstr);
				System.out.flush();
				
				batch_rc = s.batch_send_cmd("");
				System.out.println("batch_send_cmd rc: " + batch_rc);
				if (batch_rc != 1) {
					s.batch_end_session();
					return 0;
				}
				bufstr = s.batch_get_buffered_result();
				System.out.println("batch_send_cmd r: " + bufstr);
				System.out.flush();
				
				batch_rc = s.batch_send_cmd("sql=select * from emp");
				System.out.println("batch_send_cmd rc: " + batch_rc);
				if (batch_rc != 1) {
					s.batch_end_session();
					return 0;
				}
				bufstr = s.batch_get_buffered_result();
				System.out.println("batch_send_cmd r: " + bufstr);
				System.out.flush();
				
				int batch_end_session_rc = s.batch_end_session();
				System.out.println("batch_end_session rc: " + batch_end_session_rc);
				System.out.flush();
				
			} else if (command.startsWith("rpt_run_sybs1=")) {
				String fname = command.substring(command.indexOf("=") + 1);
				
				Report r = new Report();
	    		
				// Uses REP_DBTYPE 1 where most branches use 0, with its own user, password and
				// connect string.
				r.setProp(Report.REP_DBTYPE, 1);
				r.setProp(Report.REP_DBUSER, "scott");
				r.setProp(Report.REP_PASSWD, "password");
				r.setProp(Report.REP_CONNSTR, "sample.demo");
				r.setProp(Report.REP_INFOHOME, infohome);
				r.setProp(Report.REP_VHOME, "selrivik");
				r.setProp(Report.REP_HTTPHOST, "localhost");
				r.setProp(Report.REP_GIF, 0);
				r.setProp(Report.REP_OUTPUT_OPTION, 2);

				r.load(fname);

				r.save();
				
				int retcode = r.run();

				System.out.println("" + retcode);
				
			} else if (command.startsWith("getsql2=")) {
				// Loads one file into two reports. The first has REP_DBTYPE 1 and
				// REP_COLUMN_AS_EXPRESSION set and prints getSQL with and without rebuild and with
				// format, plus every condition and column; the second has only
				// REP_USE_ADDED_TAB_ONLY set and prints the formatted rebuilt SQL and its columns.
				String fname = next_arg(command, '=');
				
				System.out.println("============REP_COLUMN_AS_EXPRESSION = TRUE ======");
	    		DBReport r = new Report();
	    		
	    		r.setProp(Report.REP_DBTYPE, 1);
	    		r.setProp(Report.REP_COLUMN_AS_EXPRESSION, 1);

				r.load(fname);
				System.out.println("\nGetSQL with rebuild sql");
				System.out.println(r.getSQL(true));
				System.out.println("\nGetSQL with rebuild sql");
				System.out.println(r.getSQL());
				System.out.println("\nGetSQL with rebuild sql, with format");
				System.out.println(r.getSQL(true, true));
				System.out.println("\nGetSQL without rebuild sql");
				System.out.println(r.getSQL(false));
				
				Vector v1 = r.getAllCondition();
				for (int i=0; i<v1.size(); i++) {
					System.out.println(((RPTCondition)v1.elementAt(i)).toString());
				}
				Vector v2 = r.getAllColumn();
				for (int i=0; i<v2.size(); i++) {
					RPTColumn c = (RPTColumn)v2.elementAt(i);
					System.out.println(c.toString());
					// column_type, table_name and column_name are read straight from the column's
					// fields.
					System.out.println("Coltype: " + c.column_type + " tab: " + c.table_name + " col: " + c.column_name);
				}
	    		
	    		System.out.println("\n============REP_USE_ADDED_TAB_ONLY = TRUE ======");
	    		DBReport r1 = new Report();
	    		
	    		r1.setProp(Report.REP_USE_ADDED_TAB_ONLY, 1);

				r1.load(fname);
				System.out.println("\nGetSQL with rebuild sql, with format");
				System.out.println(r1.getSQL(true, true));
				
				Vector v3 = r1.getAllColumn();
				for (int i=0; i<v3.size(); i++) {
					RPTColumn c = (RPTColumn)v3.elementAt(i);
					System.out.println(c.toString());
					System.out.println("Coltype: " + c.column_type + " tab: " + c.table_name + " col: " + c.column_name);
				}

				return 0;
				
			} else if (command.startsWith("union1=")) {
				// The report1= layout with joins and conditions, followed by three union texts
				// before saving.
				Report r = new Report();

				r.setProp(Report.REP_DBTYPE, 0);
				r.setProp(Report.REP_REPTITLE, "testing");
				r.setProp(Report.REP_REPSTYLE, 5);
				r.setProp(Report.REP_TCOLOR, "Red");
				r.setProp(Report.REP_HCOLOR, "");
				r.setProp(Report.REP_ALLCOLOR, "");
				r.setProp(Report.REP_ALTCOLOR, "Pink");
				r.setProp(Report.REP_PAGENUM, 1);
				r.setProp(Report.REP_ONEPAGE, 1000);
				r.setProp(Report.REP_ROWPAGES, 300);
				r.setProp(Report.REP_REPDATE, 1);
				r.setProp(Report.REP_REPMAXROW, 1000);

				RPTColumn c1 = new RPTColumn("", "", 1);
				RPTColumn c2 = new RPTColumn("", "ENAME", 0);
				RPTColumn c3 = new RPTColumn("DEPT", "DEPTNO", 1);
				RPTColumn c4 = new RPTColumn("DEPT", "DNAME", 0);
				RPTColumn c5 = new RPTColumn("", 1);
				RPTColumn c6 = new RPTColumn("", 1);
				RPTColumn c7 = new RPTColumn("", "", 1);
				new RPTColumn("BONUS", "", 1);
				RPTColumn c9 = new RPTColumn("", "HIREDATE", 2);

				c1.setProp(RPTColumn.COLUMN_FORMAT_MASK, "SSS");
				c9.setProp(RPTColumn.COLUMN_FORMAT_MASK, "VVV");
				
				c1.setProp(RPTColumn.COLUMN_FORMAT_MASK, "3;1;1");
				c9.setProp(RPTColumn.COLUMN_FORMAT_MASK, "0");
				c9.setProp(RPTColumn.COLUMN_FORMAT_MASK, "3");
				
				r.addTable("SALGRADE");
				r.addTable("");
				
				c6.setProp(RPTColumn.COLUMN_HAS_AGGREGATE, 1);

				r.addColumn(c4);  //dname
				r.addColumn(c1);
				r.addColumn(c2);  //ename
				r.addColumn(c3);  //deptno
				r.addColumn(c5);
				r.addColumn(c6);
				r.addColumn(c7);
				r.addColumn(c9);  //hiredate
				
				c7.setConditionalFormat("all", "null", "Pink", "Blue", 8);
				c7.setProp(RPTColumn.COLUMN_PREFIX, "");
				c7.setProp(RPTColumn.COLUMN_SUFFIX, "");
				c2.setConditionalFormat(">", "XXX", "null", "null", -1);
				c2.setProp(RPTColumn.COLUMN_PREFIX, "");
				c2.setProp(RPTColumn.COLUMN_SUFFIX, "");
				
				c1.setProp(RPTColumn.COLUMN_HEADING, "Employee Number");
				c3.setProp(RPTColumn.COLUMN_HEADING, "Department Number");
				c5.setProp(RPTColumn.COLUMN_HEADING, "Salary(K)");
				c2.setProp(RPTColumn.COLUMN_UNIQUE_VALUE, 1);
				c3.setProp(RPTColumn.COLUMN_ORDER_BY, 0);
				c2.setProp(RPTColumn.COLUMN_ORDER_BY, 1);

				RPTJoin j1 = new RPTJoin("", "=", "BONUS.SAL", "");
				RPTJoin j2 = new RPTJoin("EMP.DEPTNO", "=", "DEPT.DEPTNO"); 
				j1.setProp(RPTJoin.IS_OUTER_JOIN, 1);
				j1.setProp(RPTJoin.OUTER_JOIN_PREDICATE, 0);
				
				r.addJoin(j1);
				r.addJoin(j2);

				RPTCondition cond1 = new RPTCondition("", "");
				RPTCondition cond2 = new RPTCondition("DEPT.DNAME != 'DEPARTMENT A'");

				r.addCondition(cond1);
				r.addCondition(cond2);
				
				r.addBreak(1, c5);
				r.addBreak(1, c2);  //ename
				r.addBreak(2, c3);  //deptno	
				
				r.addBreak(1, c5);
				r.addBreak(1, c2);  //ename
				r.addBreak(2, c3);  //deptno
				
				r.addBreak(2, c5);
				
				r.addBreakSummary(1, "r_sum", c2, "SUM-LEVEL-1-1");
				r.addBreakSummary(1, "r_sum", c3, "SUM-LEVEL-1-2");
				r.addBreakSummary(2, "r_count", c2);
				r.addBreakSummary(2, "r_sum", c5, "SUM-LEVEL-2");
				
				r.addReportSummary("r_count", c2, "REPORT_COUNT1");
				r.addReportSummary("r_sum", c5);
				
				r.addTemplate("");
				r.addTemplate("hercules.html");
				 
				RPTCondition cond3 = new RPTCondition("", "");
				RPTCondition cond4 = new RPTCondition("");
				r.addHaving(cond3);
				r.addHaving(cond4);

				// addUnion gets a text that starts with union, one without the keyword, and one
				// that holds two queries joined by union.
				r.addUnion("  union select * from EMP");
				r.addUnion("select * from EMP");
				r.addUnion(" select * from EMP union select * from DEPT");
				r.save();				
				
			} else if (command.startsWith("formula1=")) {
				// Builds an r_formula summary token by token, summary, operator, summary,
				// operator, summary, printing what each add returns; then
				// TokenizeFormulaExpression replaces the expression from three texts, and the
				// summary is printed after each.
				RPTColumn c1 = new RPTColumn("", "", 1);
				new RPTColumn("", "ENAME", 0);
				RPTColumn c3 = new RPTColumn("DEPT", "DEPTNO", 1);
				new RPTColumn("DEPT", "DNAME", 0);
				RPTColumn c5 = new RPTColumn("", 1);
				new RPTColumn("", 1);
				new RPTColumn("", "", 1);
				RPTColumn c8 = new RPTColumn("BONUS", "", 1);
				new RPTColumn("", "HIREDATE", 2);

				RPTSummary s1 = new RPTSummary("r_sum", c8, "bonus.sal");
				RPTSummary s2 = new RPTSummary("r_count", c3, "dept.deptno");
				RPTSummary s3 = new RPTSummary("r_avg", c5, "");

				RPTSummary f3 = new RPTSummary("r_formula", c1, "FORMULA");

				System.out.println(f3.addFormulaExpressionToken(s1));
				System.out.println(f3.addFormulaExpressionToken("/"));
				System.out.println(f3.addFormulaExpressionToken(s2));
				System.out.println(f3.addFormulaExpressionToken("+"));
				System.out.println(f3.addFormulaExpressionToken(s3));

				System.out.println(f3.toString());
				
				f3.TokenizeFormulaExpression("");
				System.out.println(f3.toString());
				System.out.println("---");
				// This text has a quoted argument holding spaces and a '+', and the next one
				// starts with plain numbers, so the tokenizer meets quoted operands and numeric
				// constants.
				f3.TokenizeFormulaExpression("r_sum(BONUS.SAL) / r_count( \"  a + DEPT.DEPTNO \"  ) + r_avg(EMP.SAL / 1000)");
				System.out.println(f3.toString());
				System.out.println("---");
				f3.TokenizeFormulaExpression("444 + 5 / r_sum(BONUS.SAL) / r_count( \"  a + DEPT.DEPTNO \"  ) + r_avg(EMP.SAL / 1000)");
				System.out.println(f3.toString());

			} else if (command.startsWith("formula2=")) {
				// Builds a report with breaks and summaries, then formulas: f1 and f4 get the same
				// tokens, f3 + f2 / f2, with f1 added at break level 1 and f4 at report level; f6
				// and f7 are filled by scanFormula, which is given the report r.
				Report r = new Report();

				r.setProp(Report.REP_DBTYPE, 0);
				r.setProp(Report.REP_REPTITLE, "My Report");
				r.setProp(Report.REP_REPSTYLE, 5);
				r.setProp(Report.REP_TCOLOR, "Red");
				r.setProp(Report.REP_HCOLOR, "");

				RPTColumn c1 = new RPTColumn("", "", 1);
				RPTColumn c2 = new RPTColumn("", "ENAME", 0);
				RPTColumn c3 = new RPTColumn("DEPT", "DEPTNO", 1);
				RPTColumn c4 = new RPTColumn("", "", 1);
				RPTColumn c5 = new RPTColumn("", "", 1);
				RPTColumn c6 = new RPTColumn("", "COMM", 1);
				RPTColumn c7 = new RPTColumn("", 1);

				c5.setProp(RPTColumn.COLUMN_FORMAT_MASK, "3;1;1");

				r.addColumn(c1);
				r.addColumn(c2);
				r.addColumn(c3);
				r.addColumn(c4);
				r.addColumn(c5);
				r.addColumn(c6);
				r.addColumn(c7);
				
				c5.setProp(RPTColumn.COLUMN_HEADING, "Salary(K)");
				c5.setProp(RPTColumn.COLUMN_ORDER_BY, 0);
				
				RPTJoin j1 = new RPTJoin("EMP.DEPTNO", "=", "DEPT.DEPTNO"); 

				r.addJoin(j1);

				RPTCondition cond1 = new RPTCondition("", "AND");
				RPTCondition cond2 = new RPTCondition("DEPT.DEPTNO != 50");

				r.addCondition(cond1);
				r.addCondition(cond2);

				r.addBreak(1, c3);  //deptno	
				r.addBreak(2, c4);
				
				r.addBreakSummary(1, "r_count", c1);
				r.addBreakSummary(1, "r_sum", c5);
				r.addBreakSummary(2, "r_count", c1);
				r.addBreakSummary(2, "r_sum", c5);
				r.addBreakSummary(2, "r_sum", c7);
				
				r.addReportSummary("r_sum", c5);
				
				r.addTemplate("hercules.html");

				RPTSummary f1 = new RPTSummary("r_formula", c5, "formula_on_sal");
				RPTSummary f2 = new RPTSummary("r_sum", c5, "");
				RPTSummary f3 = new RPTSummary("r_sum", c6, "");

				f1.addFormulaExpressionToken(f3);
				f1.addFormulaExpressionToken("+");
				f1.addFormulaExpressionToken(f2);
				f1.addFormulaExpressionToken("/");
				f1.addFormulaExpressionToken(f2);

				RPTSummary f4 = new RPTSummary("r_formula", c5, "formula_on_sal");
				f4.addFormulaExpressionToken(f3);
				f4.addFormulaExpressionToken("+");
				f4.addFormulaExpressionToken(f2);
				f4.addFormulaExpressionToken("/");
				f4.addFormulaExpressionToken(f2);

				RPTSummary f6 = new RPTSummary("r_formula", c5, "formula2_on_sal");
				RPTSummary f7 = new RPTSummary("r_formula", c5, "formula2_on_sal");
				f6.scanFormula("", r);
				f7.scanFormula("", r);
				
				r.addBreakFormula(1, f1);
				r.addReportFormula(f4);
				r.addBreakFormula(1, f6);
				r.addReportFormula(f7);

				r.save();				

				System.out.println(f1.toString());
				System.out.println(f6.toString());
			} else if (command.startsWith("session_begin")) {
				// begin must return 1 before login is tried; on either failure the code and last
				// message are printed, and session stays set even when begin or login fails.
				session = new RPTSession(infohome, 0);
				
				int begin_rc = session.begin();
				if (begin_rc != 1) {
					System.out.println("begin rc = " + begin_rc);
					System.out.println(session.getLastMsg());
					return 0;
				}
				int login_rc = session.login("scott", "tiger", "");
				if (login_rc != 1) {
					System.out.println("login rc = " + login_rc);
					System.out.println(session.getLastMsg());
					return 0;
				}
			} else if (command.startsWith("session_load_report=")) {
				// Loads through the session, saves without a name, saves through the session, and
				// runs with trace switched on around run only; each session step must return 1 or
				// the branch prints the code and message and returns 0.
				if (session == null) {
					return 0;
				}
				
				String fname = command.substring(command.indexOf("=") + 1);
				DBReport rpt = new Report();
				
				rpt.setProp(Report.REP_DBTYPE, 0);

				rc = session.load(rpt, fname);
				if (rc != 1) {
					System.out.println("load rc = " + rc);
					System.out.println(session.getLastMsg());
					return 0;
				}
				rpt.save();
				
				rc = session.save(rpt, "");
				if (rc != 1) {
					System.out.println("save rc = " + rc);
					System.out.println(session.getLastMsg());
					return 0;
				}

				session.setTraceOn(true);
				rc = session.run(rpt, "OUT");
				session.setTraceOn(false);

				if (rc != 1) {
					System.out.println("run rc = " + rc);
					System.out.println(session.getLastMsg());
					return 0;
				}
				
				System.out.println("\nFNAME: " + session.getOutputFNAME());
				System.out.println("FURL : " + session.getOutputURL());
			} else if (command.startsWith("session_par")) {
				// The report is built and saved whether or not a session exists; only the session
				// save and the run need session_begin. run gets the parameter strings and the
				// output name OUT.
				Report rpt = new Report();
				
				rpt.setProp(Report.REP_DBTYPE, 0);
				rpt.setProp(Report.REP_REPTITLE, "My Param Report");
				rpt.setProp(Report.REP_REPSTYLE, 5);
				rpt.setProp(Report.REP_TCOLOR, "Red");
				rpt.setProp(Report.REP_HCOLOR, "");

				RPTColumn c1 = new RPTColumn("", "", 1);
				RPTColumn c2 = new RPTColumn("", "ENAME", 0);
				RPTColumn c3 = new RPTColumn("DEPT", "DEPTNO", 1);
				RPTColumn c4 = new RPTColumn("", "", 1);
				RPTColumn c5 = new RPTColumn("", "", 1);

				c5.setProp(RPTColumn.COLUMN_FORMAT_MASK, "3;1;1");

				rpt.addColumn(c1);
				rpt.addColumn(c2);
				rpt.addColumn(c3);
				rpt.addColumn(c4);
				rpt.addColumn(c5);
				
				c5.setProp(RPTColumn.COLUMN_HEADING, "Salary(K)");
				c5.setProp(RPTColumn.COLUMN_ORDER_BY, 0);
				
				RPTJoin j1 = new RPTJoin("EMP.DEPTNO", "=", "DEPT.DEPTNO"); 

				rpt.addJoin(j1);

				RPTParameter p1 = new RPTParameter(c5);
				RPTParameter p2 = new RPTParameter(c3);
				RPTCondition cond1 = new RPTCondition("" + p1.getProp(RPTParameter.NAME), "AND");
				RPTCondition cond2 = new RPTCondition("DEPT.DEPTNO != " + p2.getProp(RPTParameter.NAME));
				
				cond1.addParam(p1);
				cond2.addParam(p2);

				rpt.addCondition(cond1);
				rpt.addCondition(cond2);

				rpt.addBreak(1, c3);  //deptno	
				rpt.addBreak(2, c4);
				
				rpt.addBreakSummary(1, "r_count", c1);
				rpt.addBreakSummary(1, "r_sum", c5);
				rpt.addBreakSummary(2, "r_count", c1);
				rpt.addBreakSummary(2, "r_sum", c5);
				
				rpt.addReportSummary("r_sum", c5);
				
				rpt.addTemplate("hercules.html");
				
				rpt.save();				

				if (session != null) {
					session.setTraceOn(true);
					rc = session.save(rpt, "");
					if (rc != 1) {
						System.out.println("save rc = " + rc);
						System.out.println(session.getLastMsg());
						return 0;
					}
					
					Vector params = new Vector();

					params.addElement("");
					params.addElement("&DEPTNO=50");
					
					rc = session.run(rpt, params, "OUT");
					if (rc != 1) {
						System.out.println("run rc = " + rc);
						System.out.println(session.getLastMsg());
						return 0;
					}
					
					System.out.println("\nFNAME: " + session.getOutputFNAME());
					System.out.println("FURL : " + session.getOutputURL());
				}
			} else if (command.startsWith("session_load_chart=")) {
				// Chart counterpart of session_load_report=, without the trace calls.
				if (session == null) {
					return 0;
				}
				
				String fname = command.substring(command.indexOf("=") + 1);
				DBReport rpt = new Chart();
				
				rpt.setProp(Chart.REP_DBTYPE, 0);

				rc = session.load(rpt, fname);
				if (rc != 1) {
					System.out.println("load rc = " + rc);
					System.out.println(session.getLastMsg());
					return 0;
				}
				rpt.save();
				
				rc = session.save(rpt, "");
				if (rc != 1) {
					System.out.println("save rc = " + rc);
					System.out.println(session.getLastMsg());
					return 0;
				}

				rc = session.run(rpt, "OUT");
				if (rc != 1) {
					System.out.println("run rc = " + rc);
					System.out.println(session.getLastMsg());
					return 0;
				}
				
				System.out.println("\nFNAME: " + session.getOutputFNAME());
				System.out.println("FURL : " + session.getOutputURL());
			} else if (command.startsWith("session_load_combo=")) {
				// ComboReport counterpart of session_load_report=, without the trace calls.
				if (session == null) {
					return 0;
				}
				
				String fname = command.substring(command.indexOf("=") + 1);
				DBReport rpt = new ComboReport();
				
				rpt.setProp(ComboReport.REP_DBTYPE, 0);

				rc = session.load(rpt, fname);
				if (rc != 1) {
					System.out.println("load rc = " + rc);
					System.out.println(session.getLastMsg());
					return 0;
				}
				rpt.save();
				
				rc = session.save(rpt, "");
				if (rc != 1) {
					System.out.println("save rc = " + rc);
					System.out.println(session.getLastMsg());
					return 0;
				}

				rc = session.run(rpt, "OUT");
				if (rc != 1) {
					System.out.println("run rc = " + rc);
					System.out.println(session.getLastMsg());
					return 0;
				}
				
				System.out.println("\nFNAME: " + session.getOutputFNAME());
				System.out.println("FURL : " + session.getOutputURL());
			} else if (command.startsWith("session_end")) {
				// session is left set after end, so a later session_ command still finds it
				// non-null.
				if (session == null) {
					return 0;
				}
				
				rc = session.end();
				if (rc != 1) {
					System.out.println("end rc = " + rc);
					System.out.println(session.getLastMsg());
					return 0;
				}
			} else if (command.startsWith("fetch=")) {
				// sexec returns the result of the SQL after '=' as text, or null, in which case
				// the last message is printed.
				if (session == null) {
					return 0;
				}

				String sql = command.substring(command.indexOf("=") + 1);
				String result = session.sexec(sql);

				if (result == null) {
					System.out.println(session.getLastMsg());
					return 0;
				}
				System.out.println("result: " + result);
				
			} else if (command.startsWith("frame1=")) {
				// The definition is loaded before the run settings are set, then saved, run, and
				// saved again to the same file name it was loaded from.
				FrameReport r = new FrameReport();
				
				String fname = command.substring(command.indexOf("=") + 1);
				r.load(fname);
				
				r.setProp(FrameReport.REP_DBTYPE, 0);
				r.setProp(FrameReport.REP_DBUSER, "scott");
				r.setProp(FrameReport.REP_PASSWD, "tiger");
				r.setProp(FrameReport.REP_CONNSTR, "");
				r.setProp(FrameReport.REP_INFOHOME, infohome);
				r.setProp(FrameReport.REP_VHOME, "selrivik");
				r.setProp(FrameReport.REP_HTTPHOST, "localhost");
				r.setProp(FrameReport.REP_GIF, 0);
				r.setProp(FrameReport.REP_OUTPUT_OPTION, 2);

				r.save();
				r.run();
				r.save("" + fname);
				
			} else if (command.startsWith("common_load_save=")) {
				String fname = command.substring(command.indexOf("=") + 1);
				// commonLoader returns an object that is cast to DBReport; null means failure, and
				// the reason is read from the loader instance dr.
				DBReport dr = new DBReport();
				
				DBReport r = (DBReport)dr.commonLoader(fname);
				if (r == null) {
					System.out.println(dr.getLastMsg());
					return 1;
				}
				r.save();
			} else if (command.startsWith("common_load_save_run=")) {
				String fname = command.substring(command.indexOf("=") + 1);
				DBReport dr = new DBReport();
				// Here a run code of 1 counts as success, and anything else makes process_cmd
				// return 1; the local rc hides the field of that name.
				DBReport r = (DBReport)dr.commonLoader(fname);
				if (r != null) {
			 		r.save();
				} else {
					System.out.println(dr.getLastMsg());
					System.out.println("commonLoader failed\n");
					return 1;
				}

				r.setProp(DBReport.REP_DBTYPE, 0);
				r.setProp(DBReport.REP_DBUSER, "scott");
				r.setProp(DBReport.REP_PASSWD, "tiger");
				r.setProp(DBReport.REP_CONNSTR, "");
				r.setProp(DBReport.REP_INFOHOME, infohome);
				r.setProp(DBReport.REP_VHOME, "selrivik");
				r.setProp(DBReport.REP_HTTPHOST, "localhost");
				r.setProp(DBReport.REP_GIF, 0);
				r.setProp(DBReport.REP_OUTPUT_OPTION, 2);
				
				int rc = r.run(System.out);
				
				if (rc == 1) {
					System.out.println("\nrun succeeded, report generated.");
					System.out.println("result can be browsed at http://" + r.getOutputURL());
					System.out.println("\n");
				} else {
					System.out.println("run failed, return code = " + rc);
					return 1;
				}
			} else if (command.startsWith("combo_run2=")) {
				// A one-template combo with two reports, given run settings including REP_PLUSER
				// and run without saving.
				ComboReport p1 = new ComboReport();

				p1.addTemplate(0, "hercules.html");
				p1.addReport(0, "");
				p1.addReport(0, "");
				
				p1.setProp(ComboReport.REP_DBTYPE, 0);
				p1.setProp(ComboReport.REP_PLUSER, "");
				p1.setProp(ComboReport.REP_DBUSER, "scott");
				p1.setProp(ComboReport.REP_PASSWD, "tiger");
				p1.setProp(ComboReport.REP_CONNSTR, "");
				p1.setProp(ComboReport.REP_INFOHOME, infohome);
				p1.setProp(ComboReport.REP_VHOME, "selrivik");
				p1.setProp(ComboReport.REP_HTTPHOST, "localhost");
				p1.setProp(ComboReport.REP_GIF, 0);
				p1.setProp(ComboReport.REP_OUTPUT_OPTION, 2);

				p1.run();
				
			} else if (command.startsWith("pldryrun1=")) {
				String fname = command.substring(command.indexOf("=") + 1);

				// Dry run with opt set and REP_PLUSER given, read back like dryrun1=.
				Report r = new Report();
				r.opt = true;

				r.setProp(Report.REP_PLUSER, "");
				r.setProp(Report.REP_DBTYPE, 0);
				r.setProp(Report.REP_DBUSER, "scott");
				r.setProp(Report.REP_PASSWD, "tiger");
				r.setProp(Report.REP_CONNSTR, "");
				r.setProp(Report.REP_INFOHOME, infohome);
				r.setProp(Report.REP_VHOME, "selrivik");
				r.setProp(Report.REP_HTTPHOST, "localhost");
				r.setProp(Report.REP_GIF, 0);
				r.setProp(Report.REP_OUTPUT_OPTION, 2);

				FileInputStream in = r.dryRun(fname);
				if (in == null) {
					System.out.println("");
					System.out.println(r.getLastMsg());
					return 0;
				}

				//now read the result
				try {
					DataInputStream is = new DataInputStream(in);
					String line;
					while ((line = is.readLine()) != null) {
						System.out.println(line);
					}
				} catch (IOException e) {
					System.out.println("");
				}
				
				System.out.println("\nFNAME: " + r.getOutputFNAME());
				System.out.println("FURL : " + r.getOutputURL());

			} else if (command.startsWith("cross1=")) {
				// A crosstab gets vertical and horizontal axis columns and two sum measures, v2
				// with an extra true flag; the same columns are also added with addColumn before
				// saving.
				Crosstab r = new Crosstab();

				r.setProp(Crosstab.REP_DBTYPE, 0);
				r.setProp(Crosstab.REP_REPTITLE, "testing");
				r.setProp(Crosstab.REP_REPSTYLE, 5);
				r.setProp(Crosstab.REP_TCOLOR, "Red");
				r.setProp(Crosstab.REP_HCOLOR, "");
				r.setProp(Crosstab.REP_ALLCOLOR, "");
				r.setProp(Crosstab.REP_ALTCOLOR, "Pink");
				r.setProp(Crosstab.REP_PAGENUM, 1);
				r.setProp(Crosstab.REP_ONEPAGE, 1000);
				r.setProp(Crosstab.REP_ROWPAGES, 300);
				r.setProp(Crosstab.REP_REPDATE, 1);
				r.setProp(Crosstab.REP_REPMAXROW, 100);

				RPTColumn v1 = new RPTColumn("", "", 1);
				RPTColumn v2 = new RPTColumn("", "", 1);

				RPTColumn h1 = new RPTColumn("", "HIREDATE", 2);
				RPTColumn h2 = new RPTColumn("", "JOB", 0);

				RPTColumn c1 = new RPTColumn("", "", 1);

				RPTColumn c2 = new RPTColumn("", "COMM", 1);

				c1.setProp(RPTColumn.COLUMN_FORMAT_MASK, "3;1;1");
				c2.setProp(RPTColumn.COLUMN_FORMAT_MASK, "3;1;1");
				h1.setProp(RPTColumn.COLUMN_FORMAT_MASK, "3");

				r.addVerticalAxisColumn(v1);
				r.addVerticalAxisColumn(v2, true);
				r.addHorizontalAxisColumn(h1);
				r.addHorizontalAxisColumn(h2);
				// addMeasureColumn here takes a function, the column, a heading, a mask and three
				// more values, one of them null.
				r.addMeasureColumn("sum", c1, "SALARY", "0;0;0", null, "0", "0");

				r.addMeasureColumn("sum", c2, "COMISSION", "0;0;0", null, "0", "0");

				r.addColumn(v1);
				r.addColumn(v2);
				r.addColumn(h1);
				r.addColumn(h2);
				r.addColumn(c1);
				r.addColumn(c2);
				
				v1.setProp(RPTColumn.COLUMN_HEADING, "Employee Number");
				h1.setProp(RPTColumn.COLUMN_HEADING, "HireDate");
				h1.setProp(RPTColumn.COLUMN_ORDER_BY, 0);
				v2.setProp(RPTColumn.COLUMN_ORDER_BY, 1);
				
				r.addTemplate("hercules.html");

				r.save();
			} else if (command.startsWith("cube1=")) {
				// Columns become levels of two RPTCubeDimension objects added to the cube,
				// measures are added with a function, heading and mask, and the same columns are
				// also added with addColumn before saving.
				Cube cb = new Cube();

				cb.setProp(Cube.REP_DBTYPE, 0);
				cb.setProp(Cube.REP_HEADER, "testing");
				
				RPTColumn v1 = new RPTColumn("", "DEPTNO", 1);
				RPTColumn v2 = new RPTColumn("", "", 1);

				RPTColumn h1 = new RPTColumn("", "HIREDATE", 2);
				RPTColumn h2 = new RPTColumn("", "JOB", 0);

				RPTColumn c1 = new RPTColumn("", "", 1);

				RPTColumn c2 = new RPTColumn("", "COMM", 1);

				c1.setProp(RPTColumn.COLUMN_FORMAT_MASK, "3;1;1");
				c2.setProp(RPTColumn.COLUMN_FORMAT_MASK, "3;1;1");
				h1.setProp(RPTColumn.COLUMN_FORMAT_MASK, "3");

				RPTCubeDimension vd = new RPTCubeDimension("", "PDIM1");
				RPTCubeDimension hd = new RPTCubeDimension("", "PDIM2");
				
				vd.addLevel(v1);
				vd.addLevel(v2);

				hd.addLevel(h1);
				hd.addLevel(h2);
				
				cb.addDimension(vd);
				cb.addDimension(hd);

				cb.addMeasureColumn("sum", c1, "SALARY", "0;0;0");
				cb.addMeasureColumn("sum", c2, "COMISSION", "0;0;0");

				cb.addColumn(v1);
				cb.addColumn(v2);
				cb.addColumn(h1);
				cb.addColumn(h2);
				cb.addColumn(c1);
				cb.addColumn(c2);
				
				v1.setProp(RPTColumn.COLUMN_HEADING, "Employee Number");
				h1.setProp(RPTColumn.COLUMN_HEADING, "HireDate");
				
				cb.addTemplate("hercules.html");

				cb.save();
			} else {
				// A command that matched no prefix is reported, and process_cmd returns 1.
				message("Unknown command: " + command);
				return 1;
			}
		} catch (Exception e) {
			// getMessage can be null, which the concatenation turns into the text null; the
			// failing command and the stack trace follow it.
			message("" + e.getMessage());
			System.out.println("EXCEPTION@: " + command);
			e.printStackTrace();
			System.out.flush();
		}
	 	return 0;
	}

	/**
	 * Returns a new three-element array holding 0, 255 and 255, which rgb1= prints.
	 */
	public int[] testArray() {
		int [] a = new int[3];
		a[0] = 0;
		a[1] = 255;
		a[2] = 255;

		return a; 
	}

	/**
	 * Returns everything after the first anchor, so later anchors stay in the result:
	 * next_arg("save2=a=b", '=') gives a=b. With no anchor, indexOf gives -1 and the whole input
	 * comes back; an anchor at the very end gives an empty string.
	 */
	public static String next_arg(String input, char anchor) {
		return input.substring(input.indexOf(anchor)+1, input.length()); 
	}
}
