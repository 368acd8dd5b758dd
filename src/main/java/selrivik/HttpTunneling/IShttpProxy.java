package selrivik.HttpTunneling;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The web server's half of the HTTP tunnel that ProxySocket opens: each POST body is
 * "&lt;key&gt; &lt;cmd&gt;\n" followed by the data it carries, and is handed on to the IShttpConn
 * of the session table in IShttpProxySrv. Answers "connect &lt;key&gt; &lt;n&gt;", "data &lt;key&gt;
 * &lt;n&gt;" or "closed &lt;key&gt; &lt;n&gt;", each followed by n bytes from the server, or "ERROR:".
 */
public class IShttpProxy extends HttpServlet {

    /**
     * Runs before the container hands this servlet any POST, so the session table exists for the
     * first request.
     */
    public void init() {
	IShttpProxySrv.startUp();
    }

    protected void doPost(HttpServletRequest req, HttpServletResponse res) throws IOException {
	DataInputStream in = new DataInputStream(req.getInputStream());
	res.setContentType("application/octet-stream");
	OutputStream out = res.getOutputStream();
	String reply;
	byte[] data = null;

	try {
	    // A first line with too few tokens throws, and the catch below turns that into an ERROR
	    // reply.
	    StringTokenizer st = new StringTokenizer(in.readLine());
	    String key = st.nextToken();
	    String cmd = st.nextToken();
	    // The key the client sent is replaced by the one connect returns; the client must use the
	    // key from the reply, e.g. "0 connecthost ..." gets back "connect 12 32".
	    if (cmd.equals("connecthost") || cmd.equals("connectip")) {
		String host = st.nextToken();
		int port = Integer.parseInt(st.nextToken());
		IShttpConn hc = new IShttpConn();
		key = hc.connect(host, port);
		IShttpProxySrv.addhttpConn(key, hc);
		data = hc.data(in, 0, true);
		reply = "connect " + key + " ";
	    } else {
		IShttpConn hc = IShttpProxySrv.gethttpConn(key);
		// An unknown key yields a connection without a session key, which is answered as "ERROR:
		// no session".
		if (hc.sessionKey == null) {
		    reply = "ERROR: no session " + key;
		} else if (cmd.equals("data")) {
		    data = hc.data(in, Integer.parseInt(st.nextToken()), true);
		    // No data means the server side has ended, so the session is dropped and the reply
		    // says closed with a count of 0.
		    if (data == null) {
			IShttpProxySrv.removehttpConn(key);
			reply = "closed " + key + " ";
		    } else
			reply = "data " + key + " ";
		} else if (cmd.equals("close")) {
		    data = hc.close();
		    IShttpProxySrv.removehttpConn(key);
		    reply = "closed " + key + " ";
		} else {
		    reply = "ERROR: unsupported command " + cmd;
		}
	    }
	} catch (Exception e) {
	    reply = "ERROR: " + e;
	    // An error reply is never followed by data bytes.
	    data = null;
	}

	// ERROR replies carry no count; every other reply ends with the number of bytes that follow
	// it.
	if (!reply.startsWith("ERROR:"))
	    reply += (data == null ? 0 : data.length);
	// ISO8859_1 writes each char of the reply line as exactly one byte.
	out.write((reply + "\n").getBytes("ISO8859_1"));
	if (data != null)
	    out.write(data);
	out.close();
    }
}
