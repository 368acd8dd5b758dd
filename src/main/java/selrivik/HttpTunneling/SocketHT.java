/*
 * Picks, for each new instance, either a direct java.net.Socket or a ProxySocket that tunnels the
 * stream through HTTP POST exchanges with a CGI. The choice comes from the static mode fields,
 * which only the constructors read, so mode changes affect only sockets built afterwards. Each
 * accessor forwards to whichever endpoint exists and falls back to a fixed value or an exception
 * once close has cleared it.
 */
package selrivik.HttpTunneling;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketImplFactory;
import java.net.URL;
import java.net.UnknownHostException;

public class SocketHT {
    private static URL context= null;
    private static String cgi= "";
    private static boolean local;

    private Socket s =  null;
    private ProxySocket ps;
    private boolean shutdown= false;

    /** create a connected socket with an InetAddress destination */
    public SocketHT(InetAddress address, int port) throws IOException {
        this(address, port, true);
    }

    /** create a  socket with an InetAddress destination */
    public SocketHT(InetAddress address, int port, boolean stream) 
							  throws IOException {

	// A null context means normal mode: the socket connects directly and ps stays null.
	if (context == null) {				   
	    s = new Socket(address, port, stream);
	    return;
	}	
	// ProxySocket throws IOException when stream is false, so datagram sockets are available only
	// in normal mode.
	ps = new ProxySocket(context, address, port, cgi, stream, local);
    }
    

    /** create a connected socket with a host name */
    public SocketHT(String host, int port) throws UnknownHostException,IOException {
        this(host, port, true);
    }

    /** create a socket with a host name */
    public SocketHT(String host, int port, boolean stream) 
				throws UnknownHostException,IOException {

	if (context == null) {
	    s = new Socket(host, port, stream);
	    return;
	}	
        ps= new ProxySocket(context, host, port, cgi, stream, local);
    }


    /**
     * A second close is a no-op. For tunnelled sockets, this blocks, polling once a second, until
     * the reader thread sets shutdown, which it does however it ends, or until interrupted.
     */
    public void close() throws IOException {
	if (shutdown) {
            System.out.println("SocketHT already closed");
            return;
	}
	// Set before anything can throw, so a repeated or failed close still returns early next time.
	shutdown= true;
	if (s != null) {
            s.close();
            s= null;
	    return;
	}
	System.out.println("SocketHT is terminating");
        ps.close();
	while (!ps.shutdown) {
            try {Thread.sleep(1000);} catch(InterruptedException e){ Thread.currentThread().interrupt(); break; }
        }
	System.out.println("SocketHT is terminated");
	ps= null;
    }


    public InetAddress getInetAddress() {
	if (s!=null) return s.getInetAddress();
	// After close both s and ps are null, so accessors return null, -1 or 0, or throw, rather than
	// dereferencing null.
	if (ps==null) return null;
	return ps.getInetAddress();
    }


    public InputStream getInputStream() throws IOException {
	if (s!=null) return s.getInputStream();
	if (ps==null) throw new IOException("SocketHT closed");
	return ps.getInputStream();
    }


    public int getLocalPort() {
	if (s!=null) return s.getLocalPort();
	if (ps==null) return -1;
	// The tunnelled port is parsed from the session key after its first 22 characters, and is 0
	// when that text is not a number.
	return ps.getLocalPort();
    }


    public OutputStream getOutputStream() throws IOException {
	if (s!=null) return s.getOutputStream();
	if (ps==null) throw new IOException("SocketHT closed");
	return ps.getOutputStream();
    }

    public int getPort() {
	if (s!=null) return s.getPort();
	if (ps==null) return 0;
	return ps.getPort();
    };

    public int writeFile(String fileName) throws IOException {
	// Buffered output is sent before the file request, and the result is the file length the proxy
	// reported.
	if (ps!=null) return ps.writeFile( fileName);
	throw new IOException("writeFile unsupported for normal Sockets");
    }


    public static void setSocketImplFactory(SocketImplFactory fac) 
							throws IOException {
	Socket.setSocketImplFactory( fac);
    }


    public static void setModeProxy(URL context, String cgi) {
        SocketHT.context= context;
	// Both fields are static, so every SocketHT constructed afterwards tunnels through this CGI
	// path resolved against context.
	SocketHT.cgi= new String(cgi);
    }

    public static boolean isModeProxy() {
	if (context == null) return false;
        return true;
    }


    public static void setModeNormal() {
	context= null;
    }


    public static void setModeLocal(boolean local) {
	// Passed unchanged to each ProxySocket created in proxy mode; normal sockets ignore it.
	SocketHT.local= local;
    }


    public String toString() {
	if (s!= null) return s.toString();
	if (ps == null) return "SocketHT[closed]";
	return ps.toString();
    }

} //  SocketHT class
