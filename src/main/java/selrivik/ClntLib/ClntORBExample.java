package selrivik.ClntLib;

import selrivik.HttpTunneling.SocketHT;

import java.net.URL;

/**
 * Example of the object broker: binds the server object "echo", sends it a text message and an
 * int array, prints what comes back, unbinds it, binds a name the server does not serve, and
 * shuts the connection.
 * "timed" connects with a timeout and retries; "proxy" tunnels through the web host's servlet.
 *
 * java selrivik.ClntLib.ClntORBExample [host [port [timed] [proxy http://webhost:port/]]]
 */
public class ClntORBExample {
	public static void main(String[] args) throws Exception {
		String host = args.length > 0 ? args[0] : "localhost";
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 6789;
		boolean timed = false;
		// Arguments from the third on are flags; "proxy" takes the web host URL that follows it,
		// so the index steps past that argument too.
		for (int i = 2; i < args.length; i++) {
			if (args[i].equals("timed"))
				timed = true;
			else if (args[i].equals("proxy"))
				SocketHT.setModeProxy(new URL(args[++i]), "/servlet/IShttpProxy");
		}
		ClntORB orb;
		if (timed)
			orb = ClntORB.init(null, host, port, (byte) 34, 5000, 3, true);
		else
			orb = ClntORB.init(null, host, port);

		ClntObject echo = orb.syncBind(null, "echo");
		ClntAscMessage text = new ClntAscMessage();
		text.ascMessage = "hello echo";
		echo.sendMsg(text);
		System.out.println("text: " + echo.rcvMsg().ascMessage);

		int[] data = { 1, -2, 300000 };
		// Four bytes per int: the three values here need 12 bytes.
		ClntBinMessage ints = new ClntBinMessage(4 * data.length);
		ints.setBinMsg(data, data.length, 0);
		echo.sendMsg(ints);
		ClntMessage back = echo.rcvMsg();
		StringBuffer sb = new StringBuffer("ints:");
		// The reply is read as big blocks of four bytes, e.g. 12 bytes give the ints at offsets 0,
		// 4 and 8.
		for (int i = 0; i < back.length() / 4; i++)
			sb.append(" ").append(ClntMessage.byteArrayToInt(back.binMessage, 4 * i));
		System.out.println(sb.toString());

		orb.unbind(echo);
		System.out.println("unbound echo");
		// Binding a name the server does not serve throws ClntObjectException, which the tests
		// expect as "Bind failed".
		try {
			orb.syncBind(null, "nosuch");
		} catch (ClntObjectException e) {
			System.out.println("bind nosuch: " + e.getMessage());
		}
		// The name service connection is shut down before the broker is closed, the same order the
		// tests use.
		orb.name_service_comm.shutDown();
		orb.close();
	}
}
