package stubs;

import selrivik.ClntLib.ClntCommException;
import selrivik.ClntLib.ClntConText;
import selrivik.ClntLib.ClntInfoCfg;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Stand-in for the info server, the product's server (not part of this project). It reads its
 * settings through the project's own ClntInfoCfg from an infosrv.conf (INFOPORT, INFOHOME, the
 * engine table), listens on the loopback address, answers the ClntComm attach, and relays each
 * text line "query|&lt;engine&gt;||&lt;cmd&gt;" to that engine's program (started once per
 * connection with INFOHOME=&lt;infohome&gt;), sending back what it prints up to its prompt, then
 * "Info_end". A connection attached for service 0 is an object broker session instead: a bind
 * (header id 3 and a name line) of a name in the conf's OBJECT table gets a free object id, and
 * each message sent to a bound object is sent back to it unchanged (an echo object).
 *
 * java stubs.InfoServer [infosrv.conf]
 */
public class InfoServer extends Thread {
	static final String END = "Info_end";

	Socket s;
	DataInputStream in;
	OutputStream out;
	Hashtable engines = new Hashtable();

	InfoServer(Socket s) {
		this.s = s;
	}

	public static void main(String[] args) throws IOException {
		new ClntInfoCfg(args.length > 0 ? args[0] : "stubs/infohome/infosrv.conf");
		ServerSocket ss = new ServerSocket(ClntInfoCfg.info_port, 50, InetAddress.getLoopbackAddress());
		System.out.println("InfoServer: listening on " + ss.getLocalSocketAddress() + ", infohome " + ClntInfoCfg.info_home);
		System.out.flush();
		while (true)
			new InfoServer(ss.accept()).start();
	}

	public void run() {
		try {
			in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			out = s.getOutputStream();
			byte[] header = new byte[32];
			out.write(new byte[32]);		// connect ack
			in.readFully(header);			// attach: byte 17 the service, byte 18 the mode
			byte[] reply = new byte[32];
			reply[16] = 1;					// accepted
			out.write(reply);
			if (header[ClntConText.MSG_INX_ATTACH_NAME] == 0)
				orbSession();
			else
				textSession();
		} catch (Exception e) {
			// the client went away
		} finally {
			for (Enumeration e = engines.elements(); e.hasMoreElements();)
				((Engine) e.nextElement()).p.destroy();
			try { s.close(); } catch (IOException e) { }
		}
	}

	void send(String line) throws IOException {
		out.write((line + "\n").getBytes("ISO8859_1"));
	}

	void textSession() throws IOException {
		String line;
		while ((line = in.readLine()) != null) {
			int bar = line.indexOf("||");
			if (!line.startsWith("query|") || bar < 0)
				continue;		// such as "cancel||"
			String name = line.substring("query|".length(), bar);
			String cmd = line.substring(bar + 2);
			Engine e = (Engine) engines.get(name);
			if (e == null) {
				e = Engine.start(name);
				if (e == null) {
					send("Error: no engine " + name);
					send(END);
					continue;
				}
				engines.put(name, e);
			}
			e.in.println(cmd);
			String answer;
			while ((answer = e.out.readLine()) != null && !answer.trim().equals(e.prompt))
				send(answer);
			if (answer == null) {
				engines.remove(name);
				e.p.destroy();
			}
			send(END);
		}
	}

	void orbSession() throws IOException, ClntCommException {
		BitSet bound = new BitSet();
		byte[] h = new byte[32];
		while (true) {
			in.readFully(h);
			int len = ClntConText.msgLength(h);
			String line = len < 0 ? in.readLine() : null;
			byte[] body = new byte[len > 0 ? len : 0];
			in.readFully(body);
			boolean client = h[ClntConText.MSG_INX_TYPE] == ClntConText.MSG_TYPE_CLIENT;
			if (client && h[ClntConText.MSG_INX_ID] == ClntConText.MSG_ID_BIND) {
				String name = line.indexOf(',') < 0 ? line : line.substring(0, line.indexOf(','));
				byte[] reply = new byte[32];
				if (ClntInfoCfg.getObjectArgument(name) != null) {
					int id = bound.nextClearBit(1);
					bound.set(id);
					reply[ClntConText.MSG_INX_D_OBJECT] = (byte) id;
					reply[ClntConText.RSP_INX_RESULT] = ClntConText.RSP_BIND_OK;
				}
				out.write(reply);
			} else if (client && h[ClntConText.MSG_INX_ID] == ClntConText.MSG_ID_UNBIND) {
				bound.clear(h[ClntConText.MSG_INX_D_OBJECT]);
			} else if (bound.get(h[ClntConText.MSG_INX_D_OBJECT])) {
				out.write(h);
				if (line != null)
					send(line);
				out.write(body);
			}
		}
	}

	/** A running engine program of the conf's engine table. */
	static class Engine {
		Process p;
		PrintStream in;
		DataInputStream out;
		String prompt;

		static Engine start(String name) throws IOException {
			for (int i = 0; i < ClntInfoCfg.p_engine_list.length; i++) {
				String[] row = ClntInfoCfg.p_engine_list[i];
				if (!row[0].equals(name))
					continue;
				Engine e = new Engine();
				e.prompt = row[3].trim();
				ProcessBuilder pb = new ProcessBuilder(new String[] { row[ClntInfoCfg.ENGINE_EXEC].trim(),
					"INFOHOME=" + ClntInfoCfg.info_home });
				pb.redirectError(ProcessBuilder.Redirect.INHERIT);
				e.p = pb.start();
				e.in = new PrintStream(e.p.getOutputStream(), true);
				e.out = new DataInputStream(new BufferedInputStream(e.p.getInputStream()));
				return e;
			}
			return null;
		}
	}
}
