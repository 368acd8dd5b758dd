/*
 * Checks two things: the static configuration that ClntInfoCfg holds after a ClntSrvInfo is built
 * from an info home, and the close path of InfoLog for both a file logger and a console logger.
 * The configuration test writes infosrv.conf into a temporary home, so its pipe-separated lines
 * are really read from disk, and the results are then read back through static fields.
 */
package selrivik.ClntLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ClntInfoCfgTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** An application's server facts come from &lt;home&gt;/server/infosrv.conf when it names no conf. */
	@Test
	public void defaultConfWithFlagsAndLongObjectLines() throws Exception {
		File home = tmp.newFolder();
		new File(home, "server").mkdir();
		PrintStream conf = new PrintStream(new File(home, "server/infosrv.conf"));
		conf.println("CLASSPATH|.||");
		conf.println("JAVAPATH|/usr/bin/||");
		conf.println("HIDE_PASSWD");
		conf.println("OBJECT|seven|a1|a2|a3|a4|a5||");
		conf.println("OBJECT|eight|b1|b2|b3|b4|b5|b6||");
		conf.println("OBJECT_INIT|seven|c1|c2|c3|c4|c5||");
		conf.close();
		new ClntSrvInfo(new Object(), home.getPath(), null);
		assertFalse(ClntInfoCfg.hide_passwd);
		// a5 is expected at index 5 of the argument array, so a1 sits at index 1. The eight-field
		// line then reaches index 6 with b6.
		assertEquals("a5", ClntInfoCfg.getObjectArgument("seven")[5]);
		assertEquals("b6", ClntInfoCfg.getObjectArgument("eight")[6]);
		assertEquals("c5", ClntInfoCfg.aObjectInitList[0][5]);
	}

	/** Closing a file logger writes out what it holds and ends its writer; a console logger has nothing to close. */
	@Test
	public void loggersClose() throws Exception {
		File dir = tmp.newFolder();
		InfoLog log = new InfoLog(dir.getPath(), "test", 2, 0, 3);
		log.infoLog(1, "first line");
		log.infoLogClose();
		// infologwr is a Thread, so isAlive false means the writer has already finished when
		// infoLogClose returns.
		assertFalse(log.infologwr.isAlive());
		// With these constructor arguments the log lands in a file named test0 inside dir.
		String text = new String(Files.readAllBytes(new File(dir, "test0").toPath()), "US-ASCII");
		assertTrue(text, text.indexOf("first line") != -1);
		new InfoLog().infoLogClose();
	}
}
