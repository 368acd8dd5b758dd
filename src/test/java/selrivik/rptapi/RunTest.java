/*
 * Tests run Report, Chart, Crosstab and RPTSession end to end and check return codes, last
 * messages and the HTML page each run leaves under html/ in the infohome. Most tests use the info
 * server process that Hosts.serverPort starts. The dryRun and batch tests instead set opt = true
 * and use port 0 or no port. Hosts creates one infohome and one server and shares them across all
 * tests, so each test writes its page under its own output name. Tests that silence System.out
 * restore it in a finally block, so a failed assertion cannot leave it redirected.
 */
package selrivik.rptapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.Vector;

import org.junit.Test;

import stubs.Hosts;

/** Runs on the info server through the stand-ins (stubs.InfoServer, stubs.InfoEngine). */
public class RunTest {
	/**
	 * The first call makes Hosts create and fill the temporary infohome, and later calls give the
	 * same folder.
	 */
	static String home() throws Exception {
		return Hosts.infohome().getPath();
	}

	/** A definition's connection to the stand-ins, with output option opt into &lt;out&gt;.html. */
	static void connect(DBReport r, int port, int opt, String out) throws Exception {
		// Every property is a string, so the port and the output option go through
		// Integer.toString. REP_OUTNAME together with the infohome decides where the page lands,
		// html/<out>.html, which page() reads back.
		r.setProp(DBReport.REP_DBTYPE, "0");
		r.setProp(DBReport.REP_DBUSER, "scott");
		r.setProp(DBReport.REP_PASSWD, "tiger");
		r.setProp(DBReport.REP_INFOHOME, home());
		r.setProp(DBReport.REP_HTTPHOST, "localhost");
		r.setProp(DBReport.REP_VHOME, "selrivik");
		r.setProp(DBReport.REP_INFOSRV_HOST, "localhost");
		r.setProp(DBReport.REP_INFOSRV_PORT, Integer.toString(port));
		r.setProp(DBReport.REP_OUTPUT_OPTION, Integer.toString(opt));
		r.setProp(DBReport.REP_OUTNAME, out);
	}

	/**
	 * The path here must match what connect's REP_OUTNAME produced, or the test reads a page from
	 * an earlier run or none at all.
	 */
	static String page(String out) throws Exception {
		return ReportTest.text(new File(home(), "html/" + out + ".html"));
	}

	/**
	 * EXEC_PORT must be set before begin, which the test requires to return 1. The first
	 * serverPort call also starts the server and waits until its port accepts a connection.
	 */
	static RPTSession session() throws Exception {
		RPTSession s = new RPTSession(home(), 0);
		s.setProp(RPTExec15.EXEC_PORT, Hosts.serverPort());
		assertEquals(1, s.begin());
		return s;
	}

	@Test
	public void sessionLogsInAndOut() throws Exception {
		RPTSession s = session();
		// A reply that carries no text makes sexec give null, which is what this seterr command is
		// expected to produce.
		assertEquals(1, s.login("scott", "tiger", ""));
		assertEquals(null, s.sexec("seterr=1"));
		assertEquals(1, s.end());

		s = session();
		// A wrong password makes login return 23, and the last message carries the "Error: API:"
		// prefix, unlike batch_login's message in batchSessionWithTheEngineProgram.
		assertEquals(23, s.login("scott", "wrong", ""));
		assertTrue(s.getLastMsg(), s.getLastMsg().startsWith("Error: API: invalid username/password"));
		assertEquals(1, s.end());
	}

	@Test
	public void reportBuiltInMemoryRunsWithEachOutputOption() throws Exception {
		int port = Hosts.serverPort();
		String[] expect = { "http://localhost/selrivik/html/mem0.html", "Location: http://localhost/selrivik/html/mem1.html", "<html>" };
		for (int opt = 0; opt < 3; opt++) {
			Report r = ReportTest.empDept();
			connect(r, port, opt, "mem" + opt);
			ByteArrayOutputStream printed = new ByteArrayOutputStream();
			assertEquals(r.getLastMsg(), 1, r.run(new PrintStream(printed, true)));
			assertTrue(printed.toString(), printed.toString().startsWith(expect[opt]));
			assertEquals(new File(home(), "html/mem" + opt + ".html").getPath(), r.getOutputFNAME());
			assertEquals("localhost/selrivik/html/mem" + opt + ".html", r.getOutputURL());
			assertTrue(page("mem" + opt).indexOf("SELECT DEPT.DNAME, EMP.ENAME, EMP.SAL FROM DEPT, EMP") != -1);
		}
	}

	@Test
	public void savedDefinitionsRunByPathAndWithParameters() throws Exception {
		int port = Hosts.serverPort();
		Report r = new Report();
		connect(r, port, 0, "saved");
		PrintStream quiet = new PrintStream(new ByteArrayOutputStream());
		// A run given a full path reads that file. The page shows the saved query's &DNAME still
		// unresolved, escaped as &amp;DNAME, because no parameters were passed.
		assertEquals(r.getLastMsg(), 1, r.run(quiet, home() + "/user/scott/rpt/emp.rpt"));
		assertTrue(page("saved").indexOf("DEPT.DNAME = &amp;DNAME") != -1);

		Vector params = new Vector();
		params.addElement("SALES");
		// A bare name with a parameter vector reuses the output name "saved", so this run
		// overwrites the page the assertion above read. A name with no saved definition gives 27.
		assertEquals(r.getLastMsg(), 1, r.run(quiet, "emp.rpt", params));
		assertTrue(page("saved").indexOf("<li>SALES</li>") != -1);
		assertEquals(27, r.run(quiet, "none.rpt", params));

		Chart c = new Chart();
		connect(c, port, 0, "chart");
		assertEquals(c.getLastMsg(), 1, c.run(quiet, home() + "/user/scott/rpt/emp.cht"));
		assertTrue(page("chart").indexOf("GROUP BY EMP.ENAME") != -1);

		Crosstab x = new Crosstab();
		connect(x, port, 0, "cross");
		// The crosstab is built in memory from one vertical axis column and one summed measure, so
		// its query must name EMP.JOB.
		x.addVerticalAxisColumn(new RPTColumn("EMP", "JOB", 0));
		x.addMeasureColumn("r_sum", new RPTColumn("EMP", "SAL", 1), "Salary", "", "", "");
		assertEquals(x.getLastMsg(), 1, x.run(quiet));
		assertTrue(page("cross").indexOf("EMP.JOB") != -1);
	}

	@Test
	public void sessionSavesLoadsAndRuns() throws Exception {
		RPTSession s = session();
		assertEquals(1, s.login("scott", "tiger", ""));
		Report r = ReportTest.empDept();
		// The SQL is taken before saving so it can be compared with what load rebuilds from the
		// .par file.
		String sql = r.getSQL(true);
		assertEquals(1, s.save(r, "sess"));
		// The definition is stored under the signed-in user's folder, user/<user>/rpt.
		assertTrue(new File(home(), "user/scott/rpt/sess.par").exists());
		Report back = new Report();
		assertEquals(1, s.load(back, "sess.par"));
		assertEquals(sql, back.getSQL(true));

		Vector params = new Vector();
		// A "&NAME=value" entry replaces the parameter in the query, so the page shows DEPT.DNAME
		// = SALES instead of &DNAME.
		params.addElement("&DNAME=SALES");
		assertEquals(s.getLastMsg(), 1, s.run(back, params, "sessrun"));
		assertEquals(new File(home(), "html/sessrun.html").getPath(), s.getOutputFNAME());
		assertTrue(page("sessrun").indexOf("DEPT.DNAME = SALES") != -1);
		assertEquals(1, s.end());
	}

	@Test
	public void exportRunSendsTheDefinitionInOneRequest() throws Exception {
		Report r = ReportTest.empDept();
		connect(r, Hosts.serverPort(), 0, "export");
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The boolean overload is expected to print the same URL line as output option 0.
		assertEquals(r.getLastMsg(), 1, r.run(new PrintStream(printed, true), true));
		assertTrue(printed.toString().startsWith("http://localhost/selrivik/html/export.html"));
		assertTrue(page("export").indexOf("EMP.DEPTNO = DEPT.DEPTNO") != -1);
	}

	@Test
	public void runAgainstAStoppedServer() throws Exception {
		Report r = ReportTest.empDept();
		// freePort gives a port that was just closed, so nothing listens there. The run fails with
		// 22, whose message ToolsTest checks as "begin infosrv session failed".
		connect(r, Hosts.freePort(), 0, "none");
		assertEquals(22, r.run(new PrintStream(new ByteArrayOutputStream())));
		assertTrue(r.getLastMsg(), r.getLastMsg().indexOf("Communication Error in attach") != -1);
	}

	@Test
	public void outputPathOfAReply() throws Exception {
		// No server is involved; only the infohome "/ih" and the two properties below shape the
		// paths.
		RPTExec15 x = new RPTExec15("/ih", "scott");
		x.setProp(RPTExec15.EXEC_HTTP_HOST, "web");
		x.setProp(RPTExec15.EXEC_INFO_DOC_ROOT, "docs");
		String path = x.get_output_path("htmlfile=html/a.html");
		assertEquals("html/a.html", path);
		assertEquals("/ih" + File.separator + "html/a.html", x.get_file_location(path));
		// The URL joins host, doc root and output path with "/": "web" + "/" + "docs" + "/" +
		// "html/a.html".
		assertEquals("web/docs/html/a.html", x.get_url_location(path, "htmlfile=html/a.html"));
	}

	@Test
	public void fetchAllReadsPastEmptyAnswers() throws Exception {
		RPTSession s = session();
		assertEquals(1, s.login("scott", "tiger", ""));
		String engine = "query|infosql||";
		PrintStream old = System.out;
		System.setOut(new PrintStream(new ByteArrayOutputStream()));
		try {
			// The seterr lines and the engine line give empty answers. With true, fetch is
			// expected to keep reading past them to the getpar reply, which begins para-start.
			assertEquals("para-start", s.fetch("seterr=1\n" + engine + "seterr=1\n" + engine + "getpar=scott/rpt/emp.rpt", true));
		} finally {
			System.setOut(old);
		}
		// The result of end is not checked here.
		s.end();
	}

	/**
	 * available() on a file stream gives the bytes left, so one readFully reads the whole page.
	 * The null check comes first because dryRun gives null when the run fails.
	 */
	static String read(FileInputStream in) throws Exception {
		assertNotNull(in);
		byte[] b = new byte[in.available()];
		new DataInputStream(in).readFully(b);
		in.close();
		return new String(b, "US-ASCII");
	}

	@Test
	public void dryRunThroughTheLocalEngineProgram() throws Exception {
		Report r = ReportTest.empDept();
		// Port 0 and opt = true send the run through the local engine program, not the server. The
		// output file name is still set as for a server run.
		connect(r, 0, 0, "dry");
		r.opt = true;
		assertTrue(read(r.dryRun()).indexOf("SELECT DEPT.DNAME, EMP.ENAME, EMP.SAL FROM DEPT, EMP") != -1);
		assertEquals(new File(home(), "html/dry.html").getPath(), r.getOutputFNAME());

		Chart c = new Chart();
		connect(c, 0, 0, "drychart");
		c.opt = true;
		c.addAxisColumn(new RPTColumn("EMP", "ENAME", 0));
		c.addMeasureColumn(new RPTColumn("EMP", "SAL", 1));
		// A chart's measure is summed and grouped by its axis column, which gives this query.
		assertTrue(read(c.dryRun()).indexOf("SELECT EMP.ENAME, sum(EMP.SAL) FROM EMP GROUP BY EMP.ENAME") != -1);

		Report pl = new Report();
		connect(pl, 0, 0, "drypl");
		pl.opt = true;
		pl.setProp(DBReport.REP_PLUSER, "admin");
		Vector params = new Vector();
		params.addElement("SALES");
		assertTrue(read(pl.dryRun("emp.rpt", params)).indexOf("<li>SALES</li>") != -1);

		// connect sets REP_PASSWD back to the right value, so the wrong one must be set after it.
		// REP_PLUSER is not touched by connect and stays "admin".
		connect(pl, 0, 0, "drybad");
		pl.setProp(DBReport.REP_PASSWD, "wrong");
		assertEquals(null, pl.dryRun("emp.rpt", params));
		assertTrue(pl.getLastMsg(), pl.getLastMsg().indexOf("invalid username/password") != -1);
	}

	@Test
	public void batchSessionWithTheEngineProgram() throws Exception {
		PrintStream old = System.out;
		System.setOut(new PrintStream(new ByteArrayOutputStream()));
		try {
			RPTSession s = new RPTSession(home(), 0);
			s.opt = true;
			s.setProp(RPTExec15.EXEC_DBUSER, "scott");
			s.setProp(RPTExec15.EXEC_PASSWD, "tiger");
			// In batch mode a session is begun, signed in, sent commands and ended in that order,
			// and a buffered result ends with the engine's prompt after the reply.
			assertEquals(1, s.batch_begin_session());
			assertEquals(1, s.batch_login());
			s.batch_send_cmd("getpar=scott/rpt/emp.cht");
			String res = s.batch_get_buffered_result();
			assertTrue(res, res.startsWith("chart-start\n") && res.indexOf("chart-end\nINFOSQL>") != -1);
			assertEquals(1, s.batch_end_session());

			s.setProp(RPTExec15.EXEC_PASSWD, "wrong");
			// Beginning succeeds even with a bad password. Only batch_login fails, giving 0 and a
			// message without the "API:" prefix.
			assertEquals(1, s.batch_begin_session());
			assertEquals(0, s.batch_login());
			assertTrue(s.getLastMsg(), s.getLastMsg().startsWith("Error: invalid username/password"));
			s.batch_end_session();
		} finally {
			System.setOut(old);
		}
	}

	@Test
	public void productLevelSignInAndDataSource() throws Exception {
		RPTSession s = session();
		s.setProp(RPTExec15.EXEC_PLUSER, "admin");
		s.setProp(RPTExec15.EXEC_PL_PASSWD, "secret");
		s.setProp(RPTExec15.EXEC_PL_DATA_SOURCE, "sales");
		// Product-level sign-in runs in the order startUM, pl_login, then pl_connect_dataSource.
		// The data source then supplies the database user, which the test expects to be scott.
		assertEquals(1, s.startUM());
		assertEquals(1, s.pl_login());
		assertEquals(1, s.pl_connect_dataSource());
		assertTrue(s.isConnected());
		assertEquals("scott", s.dbuser);
		assertEquals(1, s.end());

		s = session();
		s.setProp(RPTExec15.EXEC_PLUSER, "admin");
		s.setProp(RPTExec15.EXEC_PL_PASSWD, "guess");
		assertEquals(1, s.startUM());
		// A wrong product-level password gives 83, and a data source connect after a failed
		// sign-in, with no data source set, gives 86.
		assertEquals(83, s.pl_login());
		assertTrue(s.getLastMsg(), s.getLastMsg().startsWith("Error: API: 0"));
		assertEquals(86, s.pl_connect_dataSource());
		assertEquals(1, s.end());
	}
}
