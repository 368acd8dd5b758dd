package selrivik.HttpTunneling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.applet.Applet;
import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Enumeration;

import org.eclipse.jetty.server.Server;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import selrivik.ClntLib.ClntAscMessage;
import selrivik.ClntLib.ClntComm;
import selrivik.ClntLib.ClntCommException;
import selrivik.ClntLib.ClntORB;
import selrivik.ClntLib.ClntORBExample;
import selrivik.ClntLib.ClntObject;
import selrivik.rptapi.RPTColumn;
import selrivik.rptapi.RPTSession;
import selrivik.rptapi.Report;
import stubs.AppletHost;
import stubs.Hosts;
import stubs.WebHost;

/** Through the web-host stand-in (Jetty with IShttpProxy) to the info-server stand-in. */
public class TunnelTest {
	static Server web;
	static URL base;
	/**
	 * Kept so that stopWebHost can put the real console back after the sink and any per-test
	 * buffer.
	 */
	static PrintStream console = System.out;

	@BeforeClass
	public static void startWebHost() throws Exception {
		web = WebHost.start(Hosts.freePort());
		// The trailing slash lets new URL(base, path) and setModeProxy build servlet URLs from
		// base.
		base = new URL("http://127.0.0.1:" + web.getURI().getPort() + "/");
		System.setOut(new PrintStream(new ByteArrayOutputStream()));	// the tunnel's trace
	}

	@AfterClass
	public static void stopWebHost() throws Exception {
		System.setOut(console);
		web.stop();
	}

	@After
	public void normalMode() {
		// Without this reset, proxy mode set by one test would carry over and tunnel every later
		// test.
		SocketHT.setModeNormal();
	}

	@Test
	public void orbExampleThroughTheTunnel() throws Exception {
		String port = Integer.toString(Hosts.serverPort());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Replaces the class-wide sink with a buffer the test can read; stopWebHost puts the
		// console back.
		System.setOut(new PrintStream(out, true));
		// The "proxy" argument makes the example call setModeProxy itself before it connects.
		ClntORBExample.main(new String[] { "localhost", port, "proxy", base.toString() });
		String printed = out.toString();
		assertTrue(printed, printed.indexOf("text: hello echo\n") != -1);
		assertTrue(printed, printed.indexOf("ints: 1 -2 300000\n") != -1);
		assertTrue(printed, printed.indexOf("bind nosuch: Bind failed\n") != -1);
	}

	@Test
	public void reportSessionThroughTheTunnel() throws Exception {
		String home = Hosts.infohome().getPath();
		RPTSession s = new RPTSession(home, 0);
		s.setProp(2, Hosts.serverPort());
		SocketHT.setModeProxy(base, "/servlet/IShttpProxy");
		assertEquals(1, s.begin());
		assertEquals(s.getLastMsg(), 1, s.login("scott", "tiger", ""));
		Report r = new Report();
		r.addColumn(new RPTColumn("EMP", "ENAME", 0));
		assertEquals(s.getLastMsg(), 1, s.run(r, "tunnel"));
		// The run's output file is expected under the info home's html folder, named after the
		// second argument to run.
		assertEquals(new File(home, "html/tunnel.html").getPath(), s.getOutputFNAME());
		assertEquals(1, s.end());
	}

	@Test
	public void appletFindsThePortThroughTheCgiAndTunnels() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		Hosts.serverPort();
		Applet applet = new Applet();
		new AppletHost(applet, new String[] { "INFO_HOME=" + Hosts.infohome().getPath(), "INFO_HTTPPROXY=yes" }, base);
		// The host and port given here are not used; the applet parameters are expected to supply
		// the port through the info CGI and to turn proxy mode on, as the next assertion and the
		// table scan check.
		ClntORB orb = ClntORB.init(applet, "ignored", 0, (byte) 34, 0, 0, true);
		assertTrue(SocketHT.isModeProxy());
		ClntObject echo = orb.syncBind(null, "echo");
		ClntAscMessage text = new ClntAscMessage();
		text.ascMessage = "through the applet";
		echo.sendMsg(text);
		assertEquals("through the applet", echo.rcvMsg().ascMessage);
		boolean tunnelled = false;	// to the port the info CGI gave
		for (Enumeration e = IShttpProxySrv.connTable.elements(); e.hasMoreElements();)
			tunnelled |= ((IShttpConn) e.nextElement()).socket.getPort() == Hosts.serverPort();
		assertTrue(tunnelled);
		orb.unbind(echo);
	}

	@Test
	public void tunnelToAPortWhereNothingListens() throws Exception {
		SocketHT.setModeProxy(base, "/servlet/IShttpProxy");
		try {
			// Nothing listens on a free port, so the servlet's connect fails, and the client is
			// expected to report this as an attach error.
			new ClntComm("localhost", Hosts.freePort());
			fail("connected to nothing");
		} catch (ClntCommException e) {
			assertEquals("Communication Error in attach ", e.getMessage());
		}
	}

	/** A server on the loopback address that reads a line, answers it (or, with reset, resets the connection) and closes. */
	static ServerSocket lastWords(final boolean reset) throws Exception {
		final ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread() {
			public void run() {
				try {
					Socket s = ss.accept();
					new DataInputStream(s.getInputStream()).readLine();
					// Turning linger on with a zero timeout makes close reset the connection
					// instead of ending it normally.
					if (reset)
						s.setSoLinger(true, 0);
					else
						s.getOutputStream().write("last words\n".getBytes("US-ASCII"));
					s.close();
				} catch (Exception e) {
				}
			}
		}.start();
		return ss;
	}

	@Test(timeout = 60000)
	public void serverThatAnswersAndClosesOrResetsEndsTheTunnelledInput() throws Exception {
		SocketHT.setModeProxy(base, "/servlet/IShttpProxy");
		for (int reset = 0; reset < 2; reset++) {
			ServerSocket ss = lastWords(reset == 1);
			// Because proxy mode is set, this socket connects through the servlet rather than
			// directly.
			SocketHT s = new SocketHT("localhost", ss.getLocalPort());
			s.getOutputStream().write("hi\n".getBytes("US-ASCII"));
			DataInputStream in = new DataInputStream(s.getInputStream());
			if (reset == 0)
				assertEquals("last words", in.readLine());
			// In both passes the tunnelled input has to end with -1 rather than throw; the
			// 60-second timeout turns a hang into a failure.
			assertEquals(-1, in.read());
			s.close();
			ss.close();
		}
	}

	@Test(timeout = 60000)
	public void webHostGoneEndsTheTunnelledInputAndItsClose() throws Exception {
		// A second web host is started so that stopping it leaves the shared one running for the
		// other tests.
		Server gone = WebHost.start(Hosts.freePort());
		SocketHT.setModeProxy(new URL("http://127.0.0.1:" + gone.getURI().getPort() + "/"), "/servlet/IShttpProxy");
		ServerSocket ss = lastWords(false);
		SocketHT s = new SocketHT("localhost", ss.getLocalPort());
		gone.stop();
		assertEquals(-1, s.getInputStream().read());
		s.close();
		ss.close();
	}

	static String post(String body) throws Exception {
		// Posts straight to the servlet without SocketHT and returns only the first reply line,
		// which holds the status words and the byte count.
		HttpURLConnection c = (HttpURLConnection) new URL(base, "/servlet/IShttpProxy").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.getBytes("ISO8859_1"));
		return new DataInputStream(c.getInputStream()).readLine();
	}

	@Test
	public void servletCommandsWithKnownAndUnknownKeys() throws Exception {
		String connect = post("0 connecthost localhost " + Hosts.serverPort() + "\n");
		assertTrue(connect, connect.matches("connect \\d+ 32"));
		String key = connect.split(" ")[1];
		// A valid key with a command the servlet does not handle gets an ERROR line, which carries
		// no byte count.
		assertEquals("ERROR: unsupported command file", post(key + " file x.rpt\n"));
		assertEquals("closed " + key + " 0", post(key + " close\n"));
		// For an unknown key the servlet's lookup gives a connection whose sessionKey is null, and
		// the servlet answers that with the no-session error.
		assertEquals("ERROR: no session 999999", post("999999 data 0 0\n"));
	}
}
