/*
 * Runs ClntComm against a loopback peer thread that writes each 32-byte header in two pieces with
 * a pause between them, so the client has to put a header together from more than one read. For
 * each connection the peer sends a connect ack, reads the client's 32-byte reply and then sends
 * the attach answer from answer(). With bindAndSend it also reads a bind request and answers with
 * a bind acceptance and a text message. The second test checks which exception each attach result
 * raises.
 */
package selrivik.ClntLib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/** ClntComm against a peer on the loopback address that answers as each test tells it. */
public class ClntCommTest {
	/** Accepts connections, counting them; each gets the connect ack and then the attach answer. */
	static class Peer extends Thread {
		ServerSocket ss;
		byte[] answer;
		boolean bindAndSend;
		/**
		 * Count of accepted connections, which the second test uses to see how many connections a
		 * failing attach opened.
		 */
		int accepted;

		Peer(byte[] answer, boolean bindAndSend) throws Exception {
			// Port 0 lets the system pick a free port, which the tests read back through
			// ss.getLocalPort().
			ss = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
			this.answer = answer;
			this.bindAndSend = bindAndSend;
			start();
		}

		/** b in two writes, the second after a pause, so that the client's first read gets only a part. */
		static void inPieces(OutputStream out, byte[] b) throws Exception {
			// The first piece is always 10 bytes, so b has to be longer than that; every header
			// sent here is 32 bytes.
			out.write(b, 0, 10);
			out.flush();
			Thread.sleep(150);
			out.write(b, 10, b.length - 10);
			out.flush();
		}

		public void run() {
			try {
				// The loop only stops when a test closes ss: accept then throws and the empty
				// catch ends the thread.
				while (true) {
					Socket s = ss.accept();
					accepted++;
					s.setTcpNoDelay(true);
					DataInputStream in = new DataInputStream(s.getInputStream());
					OutputStream out = s.getOutputStream();
					inPieces(out, new byte[32]);
					in.readFully(new byte[32]);
					inPieces(out, answer);
					if (bindAndSend) {
						in.readFully(new byte[32]);
						// The bind request is a header followed by one newline-ended line, which
						// the peer reads and discards.
						in.readLine();
						byte[] bound = new byte[32];
						// Byte 11 carries the object id the first test expects back (5), and byte
						// 16 carries result 1, the same value answer(1, 0) uses for an accepted
						// attach.
						bound[11] = 5;
						bound[16] = 1;
						inPieces(out, bound);
						byte[] text = new byte[32];
						text[11] = 5;
						// A length of -1 at offset 12 comes before a newline-ended line, and the
						// first test expects rcvMsg to return that line as "hello".
						ClntConText.intToByteArray(-1, text, 12);
						inPieces(out, text);
						out.write("hello\n".getBytes("US-ASCII"));
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Builds a header with the result in byte 16 and the length written as four bytes from offset
	 * 12.
	 */
	static byte[] answer(int result, int length) throws Exception {
		byte[] h = new byte[32];
		h[16] = (byte) result;
		ClntConText.intToByteArray(length, h, 12);
		return h;
	}

	@Test
	public void headersThatArriveInPiecesAreReadWhole() throws Exception {
		Peer peer = new Peer(answer(1, 0), true);
		ClntComm c = new ClntComm("localhost", peer.ss.getLocalPort());
		ClntObject obj = c.syncBind(null, "echo");
		assertEquals(5, obj.objID);
		assertEquals("hello", obj.rcvMsg().ascMessage);
		c.shutDown();
		peer.ss.close();
	}

	@Test
	public void attachAnswersThatAreNoAcceptanceFailOnce() throws Exception {
		Peer redirect = new Peer(answer(3, 0), false);
		try {
			new ClntComm("localhost", redirect.ss.getLocalPort());
			fail("attached on a redirect without its line");
		} catch (ClntCommException e) {
			assertEquals("Attach result error", e.getMessage());
		}
		redirect.ss.close();

		Peer unknown = new Peer(answer(9, 0), false);
		try {
			new ClntComm(null, "localhost", unknown.ss.getLocalPort(), 0, (byte) 15, (byte) 1, (byte) 0, 1000, 1);
			fail("attached on an unknown answer");
		} catch (ClntCommException e) {
			assertEquals("Unknow response from InfoSrv:9", e.getMessage());
		}
		// The pause gives a second connection time to arrive, so that a count of 1 shows the
		// unknown answer ended the attach without a retry.
		Thread.sleep(500);
		assertEquals(1, unknown.accepted);
		unknown.ss.close();
	}
}
