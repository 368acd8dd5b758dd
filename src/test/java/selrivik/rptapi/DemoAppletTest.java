package selrivik.rptapi;

import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.File;

import org.junit.Assume;
import org.junit.Test;

import stubs.AppletHost;
import stubs.Hosts;

/** Needs a display (xvfb-run where there is no screen); skipped when headless. */
public class DemoAppletTest {
	@Test
	public void beginRunAndEndASessionFromTheButtons() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		RPTDemoApplet1 a = new RPTDemoApplet1();
		// Session facts for the applet, with the server port taken from the test host.
		String[] params = { "infohome=" + RunTest.home(), "username=scott", "dbpasswd=tiger", "constr=", "dbtype=ORACLE",
			"srvhost=localhost", "srvport=" + Hosts.serverPort(), "httphost=localhost", "docroot=selrivik" };
		Frame f = AppletHost.show(new AppletHost(a, params, new File(".").toURI().toURL()));
		try {
			// The six buttons are pressed in order; each step writes its result to textArea1.
			Button[] steps = { a.button1, a.button2, a.button3, a.button4, a.button5, a.button6 };
			for (int i = 0; i < steps.length; i++)
				a.handleEvent(new Event(steps[i], Event.ACTION_EVENT, null));
			String log = a.textArea1.getText();
			// The password is shown masked.
			assertTrue(log, log.indexOf("Login Succeeded as scott/****") != -1);
			assertTrue(log, log.indexOf("Object Saved to: report1.rpt On Server Side.") != -1);
			assertTrue(log, log.indexOf("Running Completed, URL: http://localhost/selrivik/html/report1.html") != -1);
			// The log must end with the session closed by the last step.
			assertTrue(log, log.endsWith("Session Closed.\n"));
			assertTrue(new File(RunTest.home(), "html/report1.html").exists());
		} finally {
			a.stop();
			a.destroy();
			f.dispose();
		}
	}
}
