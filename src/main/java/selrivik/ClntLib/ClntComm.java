/*
 * Opens a client channel to a server through SocketHT and runs an attach handshake: it reads a
 * connect acknowledgement header, sends the attach header, then reads the attach result, following
 * redirect or slave replies to a new host and port. The main constructor takes host, port, timeout
 * and retry from applet parameters or from its arguments, then connects either inline or, when
 * retries are set, on threads running run() that signal back through connectDone() and
 * checkConnectDone(). After attach, bind() registers server objects by ID in clntobj and
 * clntobj_ary, and readMessage() frames incoming headers and bodies that msgForwarding() or
 * clntObjRcv() route by the header's object ID. The static httpSchema, info_host and web_host are
 * shared by all instances, set by the applet path and read by redirectHttp().
 */
package selrivik.ClntLib;

import selrivik.HttpTunneling.SocketHT;

import java.applet.Applet;
import java.awt.Component;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.BitSet;

public class ClntComm  implements Runnable {

	public final static int DATA_AVAIL_EV = 2001;
	/**
	 * Command code accepted by cmdOp, which sends it as the line "cancel||".
	 */
	public final static int CANCEL_CMD = 1;

	int port;
	/**
	 * fileOp switches its input to the URL connection only when connection_type equals this value.
	 */
	static final int URL_CONNECTION = 1;
	static int connection_type;
	SocketHT htSocket;
	public DataInputStream in;    /* socket input stream                    */
	public PrintStream  out;      /* socket output stream                   */
	public InputStream   c_in;  /* socket input stream core read() call without
	                               interface buffering                    */
	public OutputStream  c_out; /* socket output stream                   */
	String host;
	public DataOutputStream out_b; /* socket output stream                     */
	public ClntRead clntread;
	/**
	 * Incremented by queryOp under the instance lock each time a caller is registered.
	 */
	int cmd_rsp_cnt;
	URL u;
	URLConnection ucon;
	/**
	 * Set by the constructor when the high nibble of msgAttr is 0x10.
	 */
	boolean multiplex_mode = false;
	boolean connect_ok = false;
	String connect_rsp;
	int SRV_IP;				/* server IP address parsing result             */
	final int SRV_PORT = 1;
	final int SRV_HOST = 2;
	/**
	 * These three statics are written only by the applet branch of the constructor, so they stay
	 * null for instances built without an Applet.
	 */
	public static String httpSchema = null;
	public static String info_host = null;
	public static String web_host = null;
	public static final String RedirectHttpServlet = "/servlet/ISredirectHttp";
	/**
	 * Default port, used when neither an argument nor any parameter gives one.
	 */
	static int PORT = ClntPort.getPort();
	int debug;
	ClntSrvInfo clnt_srv_info;
	/**
	 * Starts as msgAttr; INFO_BALANCING replaces it with bit 2 forced on, and this value, not
	 * msgAttr, goes into the attach header.
	 */
	byte info_balancing_mode;
	/**
	 * Object IDs from the server must lie in 0..MAX_OBJECTS-1; clntobj holds the object for each
	 * ID and clntobj_ary marks which IDs are taken, and both are updated together in regClntObject
	 * and deRegClntObject.
	 */
	static final byte MAX_OBJECTS = 40;
	ClntObject[] clntobj = new ClntObject[MAX_OBJECTS];
	BitSet clntobj_ary = new BitSet(MAX_OBJECTS);
	/**
	 * msg_header carries the attach header built in the constructor and is later overwritten by
	 * bind for its request and reply; rcv_header receives the connect ack and the attach result.
	 */
	byte[] msg_header = new byte[ClntConText.MSG_HEADER_LEN];
	byte[] rcv_header = new byte[ClntConText.MSG_HEADER_LEN];
	/**
	 * Receive context used only by run()'s forwarding loop.
	 */
	ClntConText comm_clntxt = new ClntConText(2);
	static final String INFO_OPTIONS = "";
	static final String sINFO_VERSION = new String("1.9.0.e");
	
	Thread clntThread;
	final Object connectLock = new Object();
	boolean bConnectDone = false;
  /**
   * Per-attempt wait used by checkConnectDone in timed mode.
   */
  int iCONNECT_TIMEOUT = 5000; // milliseconds
	/**
	 * Zero selects the inline, untimed connect in the constructor.
	 */
	int iCONNECT_RETRY = 0;
	/**
	 * Last attach result seen by run(); the constructor reports from it after all retries, and the
	 * initial 0 is reported as a timeout.
	 */
	byte byteReturnCode;

	public static String getHttpSchema(){
		return httpSchema;
	}
	public static String redirectHttp(String url_string){
		if  (info_host != null && !info_host.equals(web_host)){
			url_string = new String(httpSchema + RedirectHttpServlet + "?"
					+ url_string);
		}
		return url_string;
	}

	/**
	 * Resolves settings first, then builds the attach header, then connects; a null or non-Applet
	 * first argument takes the plain host and port branch.
	 */
	public ClntComm( Object a, String info_host, int info_port, int msgObjID,
			byte msgType, byte msgAttr, byte msgOpt,int connect_timeout,int connect_retry)
			throws ClntCommException {
		int done = 0;
		this.info_balancing_mode = msgAttr;
		// Numeric parameters go through Integer.parseInt, so a malformed value ends the
		// constructor with NumberFormatException rather than ClntCommException.
		if (a != null && a instanceof Applet) {
			Applet clnt = (Applet) a;
			String info_debug = clnt.getParameter("INFO_DEBUG");
			if (info_debug != null) {
				debug = Integer.parseInt(info_debug);
				if (!ClntLog.isLOGset())
				{
					new ClntLog(debug);
				}
			}
			else {
				debug = 0;
				
			}
			// The log is created at most once per process; this covers the case where INFO_DEBUG
			// is absent and debug stays 0.
			if (!ClntLog.isLOGset())
			{
				new ClntLog(debug);
			}

			String info_cgi = clnt.getParameter("INFO_CGI");
			ClntLog.LOG.infoLog(ClntLog.DATA, "INFO_CGI : "+info_cgi);         
					
			String info_home = clnt.getParameter("INFO_HOME");
			ClntLog.LOG.infoLog(ClntLog.DATA, "INFO_HOME : "+info_home);
			
			String info_conf = clnt.getParameter("INFO_CONF");
			ClntLog.LOG.infoLog(ClntLog.DATA, "INFO_CONF : "+info_conf);
			         
			String info_Port = clnt.getParameter("INFO_PORT");         
			ClntLog.LOG.infoLog(ClntLog.DATA, "INFO_PORT : "+info_Port);         

			// web_host keeps the codebase host even when INFO_HOST later changes the host to
			// connect to.
			host = clnt.getCodeBase().getHost();
			web_host = host;
			httpSchema = clnt.getCodeBase().getProtocol() + "://" + host;
			int codebase_port = clnt.getCodeBase().getPort();
			if ( codebase_port != -1 )
				httpSchema += ":" + codebase_port;
			ClntLog.LOG.infoLog(ClntLog.DATA, "httpSchema: "+httpSchema);                          
	
			ClntComm.info_host = clnt.getParameter("INFO_HOST");
			if (ClntComm.info_host != null)
				host = ClntComm.info_host;
			String proxy_mode = clnt.getParameter("INFO_HTTPPROXY");
			ClntLog.LOG.infoLog(ClntLog.DATA, "INFO_HTTPPROXY : "+proxy_mode);    
			     
			// The SocketHT mode is set statically, so it applies to every socket opened
			// afterwards; only "yes" in any case enables the tunnelling servlet path, with a
			// default path when INFO_HTTPPROXY_CGI is absent.
			if ( proxy_mode != null ){
				if ( proxy_mode.equalsIgnoreCase("yes") ) {
					String proxy_cgi = clnt.getParameter("INFO_HTTPPROXY_CGI");
					if ( proxy_cgi == null )
						proxy_cgi = "/servlet/IShttpProxy";
					SocketHT.setModeProxy(clnt.getCodeBase(),proxy_cgi);					
				}
				else {
					SocketHT.setModeNormal();
				}
			}
			else {
				SocketHT.setModeNormal();
			}
			// A nonzero argument wins; zero means use INFO_CONNECT_TIMEOUT if present, else keep
			// the 5000 ms default.
			if (connect_timeout == 0 ){ 
	      String info_timeout = clnt.getParameter("INFO_CONNECT_TIMEOUT");
		    if ( info_timeout != null ) {
		    	iCONNECT_TIMEOUT = Integer.parseInt(info_timeout);
		    }
			}
			else
				iCONNECT_TIMEOUT = connect_timeout;

			// Same precedence as the timeout; a result of 0 selects the inline connect below.
			if (connect_retry == 0 ){ 
	      String info_retry = clnt.getParameter("INFO_CONNECT_RETRY");
		    if ( info_retry != null ) {
		    	iCONNECT_RETRY = Integer.parseInt(info_retry);
		    }
			}
			else
				iCONNECT_RETRY = connect_retry;
		    
	      String info_balancing = clnt.getParameter("INFO_BALANCING");
		    if ( info_balancing  != null ){
		    	// For INFO_BALANCING "1" the mode becomes 1 | 2 = 3.
		    	info_balancing_mode = (byte )Integer.parseInt(info_balancing);
		    	info_balancing_mode |= 2;
			      ClntLog.LOG.infoLog(ClntLog.DATA, "Info_LoadBalancing mode : "+info_balancing_mode);    
		    }	

		    if ( clnt_srv_info == null ) 
			  	clnt_srv_info = new ClntSrvInfo(info_cgi,info_conf,info_home,clnt,debug);
			// Port precedence: nonzero argument, then ClntSrvInfo.info_port, then INFO_PORT, then
			// PORT.
			if ( info_port == 0 ) {
				if ( ClntSrvInfo.info_port == null ) {
					if ( info_Port == null ) 
						port = PORT;
					else 
						port = Integer.parseInt(info_Port);
				}
				else 
			  	port = Integer.parseInt(ClntSrvInfo.info_port);
			}
			else
				port = info_port;
		}
		else {
			if (!ClntLog.isLOGset())
			{
				new ClntLog(debug);
			}
			// Without an explicit host the local machine's host name is used.
			if (info_host == null) {
				try { host = InetAddress.getLocalHost().getHostName(); }
				catch (UnknownHostException e) {
					throw new ClntCommException("UnknownHostName:"+host);
				}
			}
			else 
				host = info_host;
			if (info_port == 0 )
			  port = PORT;
			else 
			  port = info_port;
			// Zero arguments keep the defaults of 5000 ms and no retries.
			this.iCONNECT_TIMEOUT = (connect_timeout == 0) ? iCONNECT_TIMEOUT: connect_timeout;
			this.iCONNECT_RETRY   = (connect_retry == 0) ? iCONNECT_RETRY    : connect_retry;
		}

		ClntLog.LOG.infoLog(ClntLog.DETAIL, "Version: "+sINFO_VERSION);
		ClntLog.LOG.infoLog(ClntLog.DATA, "CONNECT_TIMEOUT : "+this.iCONNECT_TIMEOUT);
		ClntLog.LOG.infoLog(ClntLog.DATA, "CONNECT_RETRY : "+this.iCONNECT_RETRY);
		
		// E.g. msgAttr 0x11 masks to 0x10 = 16 and enables multiplexing; the convenience
		// constructors pass 1, which does not.
		if ((msgAttr & 0xf0) == 16) {
			multiplex_mode = true;
		}

		boolean ret = ClntConText.clntAttachMsg(msg_header, msgType,
			this.info_balancing_mode, msgOpt);

		// A header that cannot be built stops construction before any socket is opened.
		if ( ret == false ) {
			throw new ClntCommException("Message header format error");
		}

		// Timed mode: each attempt starts a thread running run(), then waits up to
		// iCONNECT_TIMEOUT ms for connectDone(). A timed-out attempt's thread is not stopped and
		// can still finish later and set bConnectDone; the next attempt waits for it in run().
		if ( this.iCONNECT_RETRY > 0 ) { // TIMEOUT Mode
			  for (int i=0;i<this.iCONNECT_RETRY && (!bConnectDone);i++) {
				 clntThread = new Thread(this);
				 clntThread.start();
				 checkConnectDone();
				 // join(1) waits at most one millisecond and does not wait for the attempt to end;
				 // only an interrupt reaches the catch, which is reported as a timeout.
				 try { clntThread.join(1);		}
				 catch (Exception e) {
					 ClntLog.LOG.infoLog(ClntLog.DETAIL,"Connecting to host "+host+" port"+port+" failed...");
		       throw new ClntCommException(" Connect to <"+host+"> timeout..");
				 }
				 // Logged after every pass, including the one that succeeded.
				 ClntLog.LOG.infoLog(ClntLog.DETAIL,"Connecting to host "+host+" port"+port+" retry ..."+(i+1));
			 }
			 // Connect not done: report the failure
			 if ( !bConnectDone ) {
  		   // Closes whatever socket the last attempt left before the failure is reported.
  		   shutDown();	
				 ClntLog.LOG.infoLog(ClntLog.EVENT,"Connecting to host "+host+" port"+port+" failed...");
				 // The message depends on the last code run() stored; a redirect whose follow-up
				 // failed, for example, lands in the default case.
				 switch (byteReturnCode) {
				     case  0:
				      	ClntLog.LOG.infoLog(ClntLog.DETAIL,"Connecting to host "+host+" port"+port+" timeout..");
		      		throw new ClntCommException(" Connect to <"+host+"> timeout..");	  
				      case ClntConText.RSP_ATTACH_NO_SESSION:
                    ClntLog.LOG.infoLog(ClntLog.ERROR, "You have exceeded Infospace user license. Contact your System Administrator");
                    throw new ClntCommException("You have exceeded Infospace usr license. Contact your System Administrator");
				      case ClntConText.RSP_ATTACH_SESSION_MAX_REACH:
                    ClntLog.LOG.infoLog(ClntLog.WARNING, "You have reached maximum session configured on this server. Contact your System Administrator");
                    throw new ClntCommException("You have reached maximum session configured on this server. Contact your System Administrator");
				      default:
				     	 	ClntLog.LOG.infoLog(ClntLog.ERROR, "unknown response from InfoSrv:"+byteReturnCode);
				     	  throw new ClntCommException("Unknow response from InfoSrv:"+byteReturnCode);	 
				  } 			 		 
			 }
		
   	  ClntLog.LOG.infoLog(ClntLog.DETAIL,"Connecting to host "+host+" port"+port+" done...");
    }
    else {
		try { 
		// The loop repeats only after a redirect or slave reply; every other result either
		// succeeds or throws.
		while (done == 0) {

			ClntLog.LOG.infoLog(ClntLog.DETAIL,"No Timeout on Connecting to host "+host+"port"+port);
				// Each pass opens a new socket to the current host and port, which a redirect has
				// just replaced.
				htSocket = new SocketHT(host, port);
				c_in = htSocket.getInputStream();
				c_out = htSocket.getOutputStream();
				in = new DataInputStream(htSocket.getInputStream());
				out = new PrintStream(htSocket.getOutputStream());
				out_b = new DataOutputStream(htSocket.getOutputStream());

				ClntLog.LOG.infoLog(ClntLog.DATA,"Waiting connect ack");
				// The connect acknowledgement is read only to consume it; its contents are not
				// examined.
				in.readFully(rcv_header, 0, rcv_header.length);
				
				ClntLog.LOG.infoLog(ClntLog.DATA,"Sending Attach header");
				out_b.write(msg_header, 0, msg_header.length);
				ClntLog.LOG.infoLog(ClntLog.DATA,"Waiting Attach ack");
				in.readFully(rcv_header, 0, rcv_header.length);
				byte msgRtnCode = 0;
				msgRtnCode = rcv_header[ClntConText.RSP_INX_RESULT];

				switch (msgRtnCode) {
					case  ClntConText.RSP_ATTACH_OK:
							done = 1;
							ClntLog.LOG.infoLog(ClntLog.DATA,"Info_ok");
						  break;
					case  ClntConText.RSP_ATTACH_REDIRECT:
					case  ClntConText.RSP_ATTACH_SLAVE:
						  done = 0;
		    	 		// A length of -1 means an ASCII line follows in the form
		    	 		// "objid|port|host||", e.g. "3|4000|srv2||" gives port 4000 and host srv2
		    	 		// for the next pass.
		    	 		if (ClntConText.msgLength(rcv_header) == -1) {
			   	 			String host_port = in.readLine();
				 				String s[] = parse_line(host_port, '|');
				 				// The old socket is closed before switching, since the next pass
				 				// replaces htSocket and every stream field.
				 				htSocket.close();
			   	  		String obj_id_string = s[0];
				    		String port_string = s[1];
				    		String host_name = s[2];
			    			// A non-numeric port or ID throws NumberFormatException, which neither
			    			// catch clause below handles.
			    			port = Integer.parseInt(port_string);
				    		int obj_id = Integer.parseInt(obj_id_string);
				    		host = host_name;
	        	  	ClntLog.LOG.infoLog(ClntLog.DETAIL,"host1 "+obj_id_string+"*"+host_name+"*"+port_string);			 			 	
		    		}
		    		else {
		    			// error message format 
		    		  ClntLog.LOG.infoLog(ClntLog.WARNING,"Attach result error"+ClntConText.msgLength(rcv_header)); 
		    			done = 0;
    					htSocket.close();
    					throw new ClntCommException("Attach result error");
		    		}
						break;
					case  ClntConText.RSP_ATTACH_NO_SESSION:
						done = 0;
        		ClntLog.LOG.infoLog(ClntLog.ERROR, "You have exceeded Infospace user license. Contact your System Administrator");
        		throw new ClntCommException("You have exceeded Infospace usr license. Contact your System Administrator");
					case  ClntConText.RSP_ATTACH_SESSION_MAX_REACH:
						done = 0;
        		ClntLog.LOG.infoLog(ClntLog.WARNING, "You have reached maximum session configured on this server. Contact your System Administrator");
        		throw new ClntCommException("You have reached maximum session configured on this server. Contact your System Administrator");
						
					default:
						done = 0;
						ClntLog.LOG.infoLog(ClntLog.ERROR, "unknown response from InfoSrv:"+msgRtnCode);
						throw new ClntCommException("Unknow response from InfoSrv:"+msgRtnCode);
			}
		}// while (done == 0)
		} // try {
		catch (IOException e) { ClntLog.LOG.infoLog(ClntLog.WARNING,e.toString());
     throw new ClntCommException("Communication Error in attach ");
   } 
		catch (ArrayIndexOutOfBoundsException e) { ClntLog.LOG.infoLog(ClntLog.WARNING,e.toString());throw new ClntCommException("Message Error in attach, "+e.getMessage()); }
    	
    } // ---  end no_timout
	} 

    /**
     * Wraps an already connected Socket with no handshake; htSocket stays null, so shutDown and
     * finalize close nothing for it.
     */
    public ClntComm(Socket s) throws ClntCommException {
		try {
			c_in = s.getInputStream();
			c_out = s.getOutputStream();
	    	in = new DataInputStream(s.getInputStream());
        	out = new PrintStream(s.getOutputStream());
	        out_b = new DataOutputStream(s.getOutputStream());
        }
        catch (IOException e) { 
			throw new ClntCommException(
				"Get inputStream error"+e.getMessage()); 
		}
    }

    /**
     * Like the Socket form, but keeps the SocketHT so shutDown can close it.
     */
    public ClntComm(SocketHT s) throws ClntCommException {
		htSocket = s;
		try {
			c_in = s.getInputStream();
			c_out = s.getOutputStream();
	    	in = new DataInputStream(s.getInputStream());
        	out = new PrintStream(s.getOutputStream());
	        out_b = new DataOutputStream(s.getOutputStream());
        }
        catch (IOException e) { 
			throw new ClntCommException(
				"Get inputStream error"+e.getMessage()); 
		}
    }
	
    /**
     * Uses type 15, attribute 1 and option 0, with port, timeout and retry taken from parameters
     * or defaults.
     */
    public ClntComm( Object a ) throws  ClntCommException {	
		this(a, null, 0, 0, 
			(byte)15, 
			(byte)1,
			(byte)0 ,
			0,0);
	}
    public ClntComm( Object a, byte type, byte attr, byte opt ) 
		throws ClntCommException { 
		this(a, null, 0, 0, type, attr, opt ,0,0);
	}
    ClntComm( Object a, int id, byte type, byte attr, byte opt ) 
		throws ClntCommException { 
		this(a, null, 0, id, type, attr, opt,0,0); 
	}

    public ClntComm( int info_port ) throws  ClntCommException {
		this(null, null, info_port, 0, 
			(byte)15, 
			(byte)1,
			(byte)0,
			0,0);
    }
    public ClntComm( String info_host ,int info_port ) throws  ClntCommException {
		this(null, info_host, info_port, 0, 
			(byte)15, 
			(byte)1,
			(byte)0,
			0,0);
    }
    public ClntComm( String info_host, int info_port, int id, 
		byte type, byte attr, byte opt ) throws ClntCommException { 
		this(null, info_host, info_port, 0, type, attr, opt,0,0);
	}

	/**
	 * Closes the tunnelled socket when the instance is garbage collected.
	 */
	protected void finalize() throws IOException {
    if (htSocket != null)
    	htSocket.close();
	}

	SocketHT getSocket() {
		return htSocket;
	}


	public OutputStream getOutput() {
		return c_out;
	}

	public InputStream getInput() {
		return c_in;
	}

	/**
	 * Returns false when there is no output stream or the send failed; unknown codes send nothing
	 * and return true.
	 */
	public boolean cmdOp(int cmd) {
		if (out == null)
			return false;

		switch(cmd) {
			case CANCEL_CMD: 
				out.println("cancel||");
				if (checkSendError(out))
					return false;
			break;
			default:
		}
		return true;
	}

	/**
	 * In URL mode closing out ends the request and the reply is read from ucon; an IOException
	 * there leaves in unchanged.
	 */
	public void fileOp(String file) {
		out.println(file);
		checkSendError(out);
		if (connection_type == URL_CONNECTION) {
			out.close();
			try {
  	      		in = new DataInputStream(ucon.getInputStream()); 
			}
			catch (IOException e) { 
			}
		}
	}

	
	/**
	 * Close errors are ignored and the stream fields are not cleared.
	 */
	public void shutDown() {
		if (htSocket != null)
			try { htSocket.close(); } catch (IOException e) { }
	}

	public boolean checkSendError(PrintStream out) {
		// PrintStream does not throw on write failures; checkError flushes and reports its sticky
		// error flag instead.
		if (out.checkError()) {
			ClntLog.LOG.infoLog(ClntLog.DATA,"ClntComm: Communciation send error occur");
			return true;
		}
		else 
			return false;
	}

	/**
	 * Starts a ClntRead thread on this channel and hands it back to the caller.
	 */
	public ClntRead newthread(Component c) {
		clntread = new ClntRead(this, c);
		clntread.start();
		return clntread;  
	}

	/**
	 * Has two roles: a thread started before bConnectDone is set makes one connect attempt, and
	 * one started after it is set runs the receive loop.
	 */
	public void run() {
		boolean done = false;
		
		ClntLog.LOG.infoLog(ClntLog.DETAIL,"Connect Thread starting " );
	 	if ( ! bConnectDone ) {
			// One attempt at a time on the shared socket fields: a retry waits for the attempt
			// before it, and does nothing when that one got through.
			synchronized (connectLock) {
			if ( bConnectDone )
				return;
			try { 
			while ( ! done ) {
			
				ClntLog.LOG.infoLog(ClntLog.DETAIL,"Connecting to host "+host+"port"+port);
					htSocket = new SocketHT(host, port);
					c_in = htSocket.getInputStream();
					c_out = htSocket.getOutputStream();
					in = new DataInputStream(htSocket.getInputStream());
					out = new PrintStream(htSocket.getOutputStream());
					out_b = new
						DataOutputStream(htSocket.getOutputStream());
	
					ClntLog.LOG.infoLog(ClntLog.DATA,"Waiting connect ack");
					in.readFully(rcv_header, 0, rcv_header.length);
					
					ClntLog.LOG.infoLog(ClntLog.DATA,"Sending Attach header");
					out_b.write(msg_header, 0, msg_header.length);
	
					ClntLog.LOG.infoLog(ClntLog.DATA,"Waiting Attach ack");
					in.readFully(rcv_header, 0, rcv_header.length);
					// Stored in the field so the constructor can report the last result after its
					// retries.
					byteReturnCode = rcv_header[ClntConText.RSP_INX_RESULT];
	
					switch (byteReturnCode) {
						case  ClntConText.RSP_ATTACH_OK:
								done = true;
								ClntLog.LOG.infoLog(ClntLog.DATA,"Info_ok");
							  break;
						case  ClntConText.RSP_ATTACH_REDIRECT:
						case  ClntConText.RSP_ATTACH_SLAVE:
							  done = false;
		    	 		  if (ClntConText.msgLength(rcv_header) == -1) {
	    					String host_port = in.readLine();
	    					String s[] = parse_line(host_port, '|');
	    					htSocket.close();
				    		String obj_id_string = s[0];
				    		String port_string = s[1];
				    		String host_name = s[2];
				      	port = Integer.parseInt(port_string);
			        	int obj_id = Integer.parseInt(obj_id_string);
		          	host = host_name;
				        ClntLog.LOG.infoLog(ClntLog.DETAIL,"host1 "+obj_id_string+"*"+host_name+"*"+port_string);			 			 	
		    		}
		    		else {
		    			// error message format 
		    			ClntLog.LOG.infoLog(ClntLog.WARNING,"Attach result error"+ClntConText.msgLength(rcv_header)); 	
		    			// Returns without signalling, so the waiting constructor times out and,
		    			// unless a later attempt succeeds, reports the redirect code as an unknown
		    			// response.
		    			return;
		    		}
							break;
						case  ClntConText.RSP_ATTACH_NO_SESSION:
							done = false;
			     		ClntLog.LOG.infoLog(ClntLog.ERROR, "You have exceeded Infospace user license. Contact your System Administrator");
		    			// These exceptions are caught just below and only logged; the constructor
		    			// rebuilds the matching message from byteReturnCode.
		    			throw new ClntCommException("You have exceeded Infospace usr license. Contact your System Administrator");
						case  ClntConText.RSP_ATTACH_SESSION_MAX_REACH:
							done = false;
        			ClntLog.LOG.infoLog(ClntLog.WARNING, "You have reached maximum session configured on this server. Contact your System Administrator");
        			throw new ClntCommException("You have reached maximum session configured on this server. Contact your System Administrator");
					  default:
								done = false;
							  ClntLog.LOG.infoLog(ClntLog.ERROR, "unknown response from InfoSrv:"+byteReturnCode);
							  htSocket.close();
							  throw new ClntCommException("Unknow response from InfoSrv:"+byteReturnCode);
					}
			}// while 
			}// try
			catch (IOException e) { ClntLog.LOG.infoLog(ClntLog.WARNING,e.toString()); }
			catch (ArrayIndexOutOfBoundsException e) { ClntLog.LOG.infoLog(ClntLog.WARNING,e.toString());}
			catch (ClntCommException e) { ClntLog.LOG.infoLog(ClntLog.WARNING,e.toString());}
				
			if (done)
		  	 {
	 			 ClntLog.LOG.infoLog(ClntLog.DATA,"Connection thread done!  Notify waiter.");
			  	// Called while holding connectLock; connectDone locks this, a different monitor,
			  	// so no attempt is blocked here.
			  	connectDone() ;
	 		 }
			} // synchronized (connectLock)

  	}
		else { // bConnectDone
		// Messages are forwarded until the channel fails; then the connection is shut down and
		// the loop ends.
		while ( true ) {
    	try {
     		// Any exception, including a failed read, ends the loop after closing the socket.
     		ClntMessage msg = readMessage(comm_clntxt);
     		msgForwarding(comm_clntxt,msg);
     	} // try

    	catch (Exception e) {
			 	ClntLog.LOG.infoLog(ClntLog.WARNING,"Communciation channel error, shutdown connection");
  			 	ClntLog.LOG.infoLog(ClntLog.WARNING, "Connection closed by server.");
       	shutDown();
       	break;
    	}
    } // while true
		
  	}
	}
	
	/**
	 * The object ID is taken from the header that readMessage just stored in the context;
	 * out-of-range or unbound IDs are dropped with a warning.
	 */
	void msgForwarding(ClntConText comm_txt,ClntMessage msg) {
		// forward the message to the object named in the received header
		comm_txt.getRcvMsgCommand();
		comm_txt.getRcvMsgLength();
		byte objID = ClntConText.getObjID(comm_txt.rcv_h);
		if (!isValidObjID(objID) || clntobj[objID] == null) {
			ClntLog.LOG.infoLog(ClntLog.WARNING, "Message for unknown object ID: " + objID);
			return;
		}
		clntobj[objID].clntxt.enqueMsg(msg);
	}

	private static boolean isValidObjID(byte objID) {
		// Rejects negative bytes, e.g. a header byte 0x80 read as -128.
		return objID >= 0 && objID < MAX_OBJECTS;
	}

	/**
	 * With a caller, it reuses or creates the ClntRead, updates its caller and starts it if not
	 * running; the line is sent in either case.
	 */
	public void queryOp(String msg_txt, Component caller) {
		// Register call back for async message
		if (caller != null) {
			if (clntread == null) 
				clntread = new ClntRead(this,caller);
			else 
				clntread.setcaller(caller);
		
			// Uses the same monitor as checkConnectDone and connectDone.
			synchronized (this) { cmd_rsp_cnt++; }

			if (clntread.isAlive() == false) 
				clntread.start();
		}
		ClntLog.LOG.infoLog(ClntLog.DATA,"queryOp:"+"<"+msg_txt+">");
		out.println(msg_txt);
		checkSendError(out);
	}

	//--------------------------------------------------------------
	// 
	// object interface
	//
	//--------------------------------------------------------------
	
	public void clntObjSend(ClntMessage msg ) throws ClntCommException {
		// The body form follows rcv_data_length: 0 sends only the header, a negative value sends
		// ascMessage as a line, and e.g. 5 writes the first 5 bytes of binMessage.
		int rcv_data_length = msg.rcv_data_length;
		try {
			out_b.write(msg.header, 0, msg.header.length);
			if ( rcv_data_length == 0 ) ;
			else if ( rcv_data_length < 0 ) out.println(msg.ascMessage);
			else {
				out_b.write(msg.binMessage, 0, rcv_data_length);
			}
		}
		catch (IOException e) { 
       ClntLog.LOG.infoLog(ClntLog.WARNING,e.toString());
		   throw new ClntCommException("Communcation error in sending");
		}
			
	}

	/**
	 * Loops until a message for obj arrives; messages for other bound objects with a caller are
	 * delivered synchronously through CallBack on this thread, and the rest are dropped.
	 */
	public ClntMessage clntObjRcv(ClntObject obj) throws ClntCommException {
		ClntMessage msg = null;
		for ( ; ; ) {
			msg = readMessage(obj.clntxt);
			byte objID = ClntConText.getObjID(obj.clntxt.rcv_h);
			if (objID == obj.objID) {
				return msg;
			}
			else {
				// check does it callable object
				if ( isValidObjID(objID) && clntobj_ary.get(objID) && clntobj[objID] != null ) {
					if ( clntobj[objID].caller != null ) 
						clntobj[objID].caller.CallBack(clntobj[objID],msg);
				} 
			}
		}
	}


	public ClntMessage readMessage( ClntConText msgclntxt) throws ClntCommException {
		// Read from inputStream, based on head information, decide asc or binary message
		ClntMessage msg = null;
		int len = 0;
		try {
			// A single read may return fewer than the header length, and the rest is then read
			// whole; end of stream (-1) before any of it is an error.
			len = in.read(msgclntxt.rcv_h,0,msgclntxt.rcv_h.length);
		  if ( len < 0 ) {
			 throw new ClntCommException("Communication error while reading header");
			}
			// If the first read already filled the header, this reads nothing.
			in.readFully(msgclntxt.rcv_h,len,msgclntxt.rcv_h.length-len);
			// The header's length decides the body: 0 means header only, negative means one ASCII
			// line, and e.g. 12 reads exactly 12 bytes into binMessage.
			len = msgclntxt.setRcvMsgLength();
			if ( len <= 0 ) {		// asc message
				msg = new ClntAscMessage(len);
				msgclntxt.saveMessageHeader(msgclntxt.rcv_h,msg.header);
				if ( len < 0 ) {
					// read message body
					msg.ascMessage = in.readLine();	
				}
			}
			else if ( len > 0 ) {
				msg = new ClntBinMessage(len);
				msgclntxt.saveMessageHeader(msgclntxt.rcv_h,msg.header);
			
				// read message body
				in.readFully(msg.binMessage,0,len);
			}
			else ;
		}
		catch (IOException e) { 
 				throw new ClntCommException("Communication error while reading message body");
		}
		catch (Exception e) { 
 				throw new ClntCommException("Message Error"); 
		}
		return msg;
	} 

	/**
	 * asyncBind and syncBind differ only in the flag passed to bindObjMsg.
	 */
	public ClntObject asyncBind(ClntCaller caller,String name) throws ClntCommException,ClntObjectException {
		 return bind(caller, name, true );
	}
	public ClntObject syncBind(ClntCaller caller,String name) throws ClntCommException,ClntObjectException {
		 return bind(caller, name, false );
	}

	/**
	 * Reuses msg_header, overwriting the attach header: it sends the bind header and the name as a
	 * line, then reads the reply into the same buffer. An illegal name throws before anything is
	 * sent, and a success whose ID is already taken returns null.
	 */
	public ClntObject bind(ClntCaller caller,String name,boolean async) throws ClntCommException,ClntObjectException {

	try { 
		if ( ClntConText.bindObjMsg(msg_header, name,async) )
						;
		else  {
      		throw new ClntObjectException("Illegal bind name");
    }
    // PrintStream does not throw here; the IOException catch covers the readFully of the reply.
    out.write(msg_header,0,msg_header.length);
		out.println(name);
		in.readFully(msg_header,0,msg_header.length);
		ClntLog.LOG.infoLog(ClntLog.DATA,"Got bind result");
		if ( msg_header[ClntConText.RSP_INX_RESULT] == ClntConText.RSP_BIND_OK) {					
				return regClntObject(caller,msg_header,name);
		}
		else throw new ClntObjectException("Bind failed");
	}
	catch (IOException e) { 
		throw new ClntCommException("Communcation error while binding"); }

	}
	/**
	 * The if governs only the header write; the name line and the deregistration run in every
	 * case.
	 */
	public void unbind(ClntObject theObj)
	throws ClntCommException {
    	if ( ClntConText.unbindObjMsg(theObj.clntxt.snd_h,theObj.getObjName()) ) 
	    	out.write(theObj.clntxt.snd_h,0,theObj.clntxt.snd_h.length);
			// Send name
			out.println(theObj.getObjName());
		deRegClntObject(theObj.objID);
	}

	/**
	 * Out-of-range IDs throw, an ID already taken returns null and leaves the existing entry, and
	 * otherwise the bit is set and a new ClntObject stored.
	 */
	private ClntObject regClntObject(ClntCaller caller,byte [] msg_header,String service_name) 
	throws ClntObjectException{
		byte objID = ClntConText.getObjID(msg_header);
		if (!isValidObjID(objID)) {
			ClntLog.LOG.infoLog(ClntLog.WARNING,"The ObjID: " +objID+" is out of range");
			throw new ClntObjectException("Illegal object ID");
		}
		if (clntobj_ary.get(objID) == true ) {
			ClntLog.LOG.infoLog(ClntLog.INFO,"The ObjID: " +objID+" is already used");
			return null;
		}
		clntobj_ary.set(objID);
		clntobj[objID] = new ClntObject(caller,msg_header, this, service_name);
    	ClntLog.LOG.infoLog(ClntLog.DETAIL,"Assign new Object:"+objID+" Binded service:"+" clntobj_ary:"+this.clntobj_ary);
		return clntobj[objID];
	}

	/**
	 * Returns whether an entry was actually removed.
	 */
	private boolean deRegClntObject(byte objID) {
		if (isValidObjID(objID) && clntobj_ary.get(objID) == true ) {
			clntobj_ary.clear(objID);
			clntobj[objID] = null;				
       		ClntLog.LOG.infoLog(ClntLog.INFO,"Unregister Service: "+objID +" Remain Service  "+" clntobj_ary:"+this.clntobj_ary);
			return true;
		}else {
       		ClntLog.LOG.infoLog(ClntLog.INFO,"Unregister Service: Doesn't exsit : "+objID +" clntobj_ary:"+this.clntobj_ary);
			return false;
		}
	}

	//--------------------------------------------------
	// Tools
	//--------------------------------------------------

	public static String[] parse_line(	String line, char delim)
	{
		// Splits line on delim into at most 40 fields, with a doubled delimiter ending the list;
		// for "3|4000|srv2||" the fields are "3", "4000" and "srv2" and the remaining slots are
		// null. A field with no closing delimiter returns null.
		int MAX = 40;
		int begin = 0;
		char end = delim;
		int k = 0, i;
		String [] return_s = new String[MAX];

		for (int j = 0; j < return_s.length; j++) return_s[j] = null;
		if (return_s[5] != null) {
			ClntLog.LOG.infoLog(ClntLog.WARNING,"5 is not null");			
		}
		boolean not_finish = false;
		for (k = 0; k < return_s.length; k++) {
			i = line.indexOf(end, begin);
			try { return_s[k] = line.substring(begin, i); }
			catch (StringIndexOutOfBoundsException e) {
				ClntLog.LOG.infoLog(ClntLog.WARNING, "Incorrect Input String");
				break;
			}
			// A delimiter right after the one that closed a field ends the list, so an empty field
			// cannot appear between others.
			if (line.charAt(i + 1) == end) {
				not_finish = true;
				break;
			}
			begin = i + 1;
		}
		if (not_finish == true) return return_s;
		ClntLog.LOG.infoLog(ClntLog.WARNING, "Incorrect Input String: no end of para");
		return null;
	}
	
	/**
	 * Waits on this for up to iCONNECT_TIMEOUT ms, returning early when connectDone notifies; a
	 * wake with the flag still false ends the wait instead of waiting again. With a 5000 ms
	 * timeout and a connect finishing at 2000 ms it returns after about 2000 ms.
	 */
	synchronized void checkConnectDone() {
		try {
		while ( !bConnectDone  ) {
			wait(iCONNECT_TIMEOUT);
			if ( bConnectDone ) ;
			else break; // TIMEOUT
		}
  ClntLog.LOG.infoLog(ClntLog.DATA,"After wait for "+iCONNECT_TIMEOUT);
		}
		catch (Exception e){
		}
	}
	/**
	 * The flag is set under the same monitor checkConnectDone holds while testing it, so the
	 * notify cannot fall between its check and its wait.
	 */
	synchronized void connectDone() {
		bConnectDone = true;
		notify();
	}
	
}	// end public class ClntComm
