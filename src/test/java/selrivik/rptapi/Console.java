package selrivik.rptapi;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;

/** Runs a program's code with the given console input and gives back what it printed. */
class Console {
	interface Body {
		void run() throws Exception;
	}

	static String run(String input, Body body) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream oldOut = System.out;
		InputStream oldIn = System.in;
		// Both streams are restored in finally, so a failing body does not leave them replaced.
		System.setOut(new PrintStream(out, true));
		System.setIn(new ByteArrayInputStream(input.getBytes("US-ASCII")));
		try {
			body.run();
		} finally {
			System.setOut(oldOut);
			System.setIn(oldIn);
		}
		// Input is given and output read as US-ASCII.
		return out.toString("US-ASCII");
	}
}
