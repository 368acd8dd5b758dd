/*
 * Passes two commands to RPTTest.process_cmd with empty console input. A common_load_save on a
 * stored chart should return 0 and print the chart's saved form, including its query. An unknown
 * command should return 1 and print an error naming it.
 */
package selrivik.rptapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class RPTTestTest {
	@Test
	public void advertisedCommandRunsItsBranchAndUnknownOnesAreReported() throws Exception {
		final RPTTest t = new RPTTest();
		final String cht = new File("stubs/infohome/user/scott/rpt/emp.cht").getPath();
		// The lambda cannot assign local variables, so it stores both return codes in this array.
		final int[] rc = new int[2];
		String out = Console.run("", () -> {
			rc[0] = t.process_cmd("common_load_save=" + cht);
			rc[1] = t.process_cmd("no_such_cmd=1");
		});
		assertEquals(0, rc[0]);
		assertEquals(1, rc[1]);
		// The saved form is printed with CRLF line endings, starting with the chart's start line.
		assertTrue(out, out.startsWith("chart-start\r\n"));
		assertTrue(out, out.indexOf("startqry=SELECT EMP.ENAME, sum(EMP.SAL) FROM EMP GROUP BY EMP.ENAME") != -1);
		assertTrue(out, out.indexOf("Error: Unknown command: no_such_cmd=1") != -1);
	}
}
