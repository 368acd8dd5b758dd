package selrivik.ClntLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

import stubs.Hosts;

public class ClntORBTest {
	static String example(String[] args) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			ClntORBExample.main(args);
		} finally {
			// The restore happens in finally, so an exception from the example cannot leave later
			// tests printing into the buffer.
			System.setOut(old);
		}
		return out.toString();
	}

	static void assertEchoed(String out) {
		assertTrue(out, out.indexOf("text: hello echo\n") != -1);
		assertTrue(out, out.indexOf("ints: 1 -2 300000\n") != -1);
		assertTrue(out, out.indexOf("unbound echo\n") != -1);
		assertTrue(out, out.indexOf("bind nosuch: Bind failed\n") != -1);
	}

	@Test
	public void exampleWithPlainAndTimedConnect() throws Exception {
		String port = Integer.toString(Hosts.serverPort());
		assertEchoed(example(new String[] { "localhost", port }));
		assertEchoed(example(new String[] { "localhost", port, "timed" }));
	}

	@Test
	public void initWithoutCreateSharesOneBroker() throws Exception {
		ClntORB.init().close();
		int port = Hosts.serverPort();
		ClntORB orb = ClntORB.init(null, "localhost", port, (byte) 34, 0, 0, false);
		// With false as the last argument, a second init to the same host and port is expected to
		// return the very same broker object.
		assertSame(orb, ClntORB.init(null, "localhost", port, (byte) 34, 0, 0, false));
		orb.name_service_comm.shutDown();
		orb.close();
	}

	@Test
	public void asyncBindAsksForARunnableObject() throws Exception {
		final ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		final byte[] bind = new byte[32];
		Thread peer = new Thread() {
			public void run() {
				try {
					Socket s = ss.accept();
					DataInputStream in = new DataInputStream(s.getInputStream());
					OutputStream out = s.getOutputStream();
					byte[] h = new byte[32];
					// The peer handles both handshake steps itself: it sends a zeroed ack, then
					// echoes the client's header back with result 1 in byte 16 to accept the
					// attach.
					out.write(h);
					in.readFully(h);
					h[16] = 1;
					out.write(h);
					// The bind request header is kept for the assertions below; the line that
					// follows it is discarded.
					in.readFully(bind);
					in.readLine();
					byte[] reply = new byte[32];
					// Object id 7 in byte 11 together with result 1 in byte 16 accepts the bind,
					// and the test expects objID 7.
					reply[11] = 7;
					reply[16] = 1;
					out.write(reply);
					s.close();
				} catch (Exception e) {
				}
			}
		};
		peer.start();
		ClntORB orb = ClntORB.init(null, "localhost", ss.getLocalPort(), (byte) 34, 0, 0, true);
		ClntObject obj = orb.asyncBind(null, "echo");
		// Joining the peer thread first makes the bind bytes it wrote visible to the assertions.
		peer.join();
		ss.close();
		assertEquals(ClntConText.MSG_ID_BIND, bind[ClntConText.MSG_INX_ID]);
		assertEquals(ClntConText.MSG_SUBID_BIND_OBJRUNNABLE, bind[ClntConText.MSG_INX_SUBID]);
		assertEquals(7, obj.objID);
	}

	@Test
	public void localNameTable() throws Exception {
		// With no host and port 0, this broker is used only for its local table of named objects.
		ClntORB orb = ClntORB.init(null, null, 0, (byte) 0, 0, 0, true);
		Object report = new Object();
		orb.objIsReady(report, "report");
		assertSame(report, orb.bindObj("report"));
		assertTrue(orb.getObjList(), orb.getObjList().indexOf("report=") != -1);
		orb.destroyObj(report, "report");
		try {
			orb.bindObj("report");
			fail("bound a destroyed object");
		} catch (ClntObjectException e) {
			// The exception message puts the missing name in angle brackets.
			assertEquals("Object doesn't exist:<report>", e.getMessage());
		}
	}
}
