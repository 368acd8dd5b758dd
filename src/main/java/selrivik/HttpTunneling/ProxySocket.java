package selrivik.HttpTunneling;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.StringTokenizer;

//  A socket-like endpoint that tunnels a stream connection through HTTP POST
//  exchanges with a server side CGI application.
class ProxySocket implements Runnable {
    ProxyInputStream pin;       //  wraps input client data stream 
    ProxyOutputStream pout;     //  wraps output client data stream
    String proxyKey;            //  identifies socket at server side
    URL    context;             //  base URL the CGI path is resolved against
    boolean inputClosedFlag;    //  set once the server side stream is closed
    
    InetAddress addr;
    String host;                      //  destination address
    int port;

    static int debuglevel;
    String cgi;                 //  rel URL of proxySocket server side CGI 
    int  fileLength;            //  returned by proxy to file writing request 
    int  seq;                   //  sequence number sent with each data request
    boolean local;
    Object lock= new Object();
    
    //  input client of this input proxySocket stream module 
    ProxyInputStream cin;
    //  output client of this output proxySocket stream module 
    ProxyOutputStream cout;
    //  byte count announced by the proxy in the last response
    int rcvDataCnt;
    //  msec the reader waits between data polls
    final static int READER_WAIT_TIME= 1000;
    //  the longest wait between polls of an idle connection
    final static int READER_MAX_WAIT_TIME= 64000;
    int readerWaitTime= READER_WAIT_TIME;
    boolean readerIsWaiting= false;
    boolean clientIsWaiting= false;
    boolean shutdown= false;
    boolean closePending= false;
    
    //  create a connected socket with an InetAddress destination 
    public ProxySocket(URL context, InetAddress address, int port, 
                       String cgi, boolean local) throws IOException {
	this(context, address, port, cgi, true, local);
    }
    
    //  create a connected socket with an InetAddress destination 
    public ProxySocket(URL context, InetAddress address, int port, 
                       String cgi, boolean streaming, boolean local) 
							throws IOException {
	this.proxyKey= "0";
	this.inputClosedFlag= false;
	this.host= "";
	this.cgi= cgi;
	this.pin= new ProxyInputStream(this);
	this.pout= new ProxyOutputStream(this);
	this.cin= pin;
	this.cout= pout;
	this.context = context;
	this.local= local;
	// The check runs after the streams are built but before any network traffic.
	if (!streaming) throw new IOException("datagram ProxySocket not supported"); 
	connect(address, port);
    }

    //  create a connected socket with a host name 
    public ProxySocket(URL context, String host, int port, 
                       String cgi, boolean local) 
				throws UnknownHostException,IOException {
	this(context, host, port, cgi, true, local);
    }

    //  create a connected socket with a host name 
    public ProxySocket(URL context, String host, int port, 
                       String cgi, boolean streaming, boolean local) 
				throws UnknownHostException,IOException {
	this.proxyKey= "0";
	this.inputClosedFlag= false;
	this.host= "";
	this.cgi= cgi;
	this.pin= new ProxyInputStream(this);
	this.pout= new ProxyOutputStream(this);
	cin=pin;
	cout=pout;
	this.context = context;
	this.local= local;

	if (!streaming) 
	    throw new IOException("datagram ProxySocket not supported"); 
	connect(host, port);
    }

    public void close() throws IOException {
	// Closing only flags the request and wakes the reader. The reader thread sends the actual
	// close exchange.
	closePending= true;
	notifyReader();
    }

    public InetAddress getInetAddress() {
	return addr;
    }

    //  set the client input stream for received data  
    public void setClientInputStream(ProxyInputStream input) {
      synchronized (lock) {
	cin= input;
      }
    }

    public InputStream getInputStream() {
	return pin;
    }

    //  retrieve port assigned to this socket endpoint at proxied host  
    public int getLocalPort() {
	String idstr= proxyKey;
	// The key is parsed as a port from character 22 onward. Shorter keys are parsed whole, and
	// non-numeric text gives 0.
	if (proxyKey.length() > 22) 
	    idstr= proxyKey.substring(22);
	try {
	    return Integer.parseInt(idstr);
	} catch (NumberFormatException e) {
	    return 0;
	}
    }

    //  set the client output stream used for sending data  
    public void setClientOutputStream(ProxyOutputStream output) {
      synchronized (lock) {
	cout= output;
      }
    }

    public OutputStream getOutputStream() {
	return pout;
    }

    public int getPort() {
	return port;
    };

    public int writeFile(String fileName) throws IOException {
	if (pout.bufferedDataCount() > 0) 
	    proxyExchange("data");
	proxyExchange("file " + fileName);
	return fileLength;
    }

    public String toString() {
	return "ProxySocket[" + super.toString() + "]";
    }

    //  establish HTTP connection initializing proxied endpoint 
    private void connect(InetAddress addr, int port) throws IOException { 
	byte [] address= addr.getAddress();
	// This is a provisional key used only for the connect request, e.g. 1700000000 +
	// 1700000000000. The connect reply replaces it.
	proxyKey= Long.toString(new Date().getTime()/1000 + 
							System.currentTimeMillis());
	proxyExchange("connectip "+ 
		(address[0] & 0xff) + "." +  
		(address[1] & 0xff) + "." + 
		(address[2] & 0xff) + "." + 
		(address[3] & 0xff) + " " + port);
	this.port= port;
	this.addr=  addr;
    }

    //  establish HTTP connection initializing proxied endpoint 
    private void connect(String host, int port) throws IOException { 
	proxyKey= Long.toString(new Date().getTime()/1000 + 
							System.currentTimeMillis());
	proxyExchange("connecthost "+ host + " " + port);
	this.port= port;
	this.host= host;
    }

    //  only stream sockets are supported 
    private void create(boolean streaming) throws IOException { 
	if (!streaming) 
	    throw new IOException("datagram ProxySocket not supported"); 
    }


    /**
     * The reader loop polls the server with data requests until the input is closed or close() is
     * requested.
     */
    public void run() {
       System.out.println( " Proxysocket reader thread running");
       while (!inputClosedFlag) { 
	    System.out.println( " Proxysocket "+ proxyKey 
		+ " reader wake up at " + new Date());
	    
		//  exit this thread if close() called on proxysocket 
	if (closePending) {
           // Errors from the final close request are ignored so the thread still sets shutdown,
           // which SocketHT.close waits on.
           try        {proxyExchange("close");               } 
	   catch(IOException e){ }
	   System.out.println( " Proxysocket "+ proxyKey 
				   + " reader thread terminated");
	   shutdown= true;
           return;
        }
        try      { proxyExchange("data");         } 
        catch(IOException e) {
	   // A failed poll ends the input, and the thread below.
	   inputClosedFlag= true;
	   break;
        }
	System.out.println( " Proxysocket "+ proxyKey +  
		" reader returned from proxyExchange data"); 
	if (rcvDataCnt!=0) { 
	    cin.notifyWaiter();
	    readerWaitTime= READER_WAIT_TIME;
	} else {
	    // An empty poll multiplies the wait by 8: 1000, 8000, then 64000 ms at most. Received or
	    // pending outgoing data resets it to 1000.
	    if (readerWaitTime < READER_MAX_WAIT_TIME)
		readerWaitTime= readerWaitTime << 3;
	}
        readerWait();
     }

     // a client waiting for input sees its end, and SocketHT.close sees the reader gone
     shutdown= true;
     pin.notifyWaiter();
     System.out.println( " Proxysocket "+ proxyKey 
				   + " reader thread terminated");
  }

   //  waits before the next poll unless a close is pending 
   synchronized void readerWait() {
      try { 
	  // This check makes a close() issued between polls skip the wait. A notify sent while not
	  // waiting would otherwise be lost.
	  if (closePending) return;
          System.out.println( " reader " + proxyKey 
		  + " wait time: " + readerWaitTime);
	  readerIsWaiting= true; 
	  // A write or a waiting reader wakes the reader; when either came while it was polling, the
	  // wait is skipped, so no request or answer sits out the wait. The short pause lets the
	  // rest of a message written in parts join it.
	  if (pin.waitCnt == 0 && (cout == null || cout.bufferedDataCount() == 0))
              wait( readerWaitTime);
	  wait(20);
	  readerIsWaiting= false; 
      } catch (InterruptedException e) { }
   }
   
   synchronized void notifyReader() {
        notify();
   }

   synchronized void notifyWaiter() {
	pin.notifyWaiter();
   }

   /**
    * Runs one request/response round trip with the CGI. Each call opens a fresh URL connection.
    * The outgoing line is "<key> <command>\n", and data requests add "<buffered count> <seq>". The
    * response's first line decides the outcome. This method is synchronized, so the reader thread
    * and writeFile never interleave exchanges.
    */
   synchronized void proxyExchange (String command) throws IOException {    
        int sendCnt= 0;                     // buffered bytes to send with this request
        String instr= null;                 // response line from server
	DataInputStream dataInputStream= null;
	DataOutputStream dataOutputStream= null;
	URLConnection uc= null;

	if (command.equals("data")) {
	    if (inputClosedFlag) {
		(new Exception()).printStackTrace();
		throw new IOException("Tried read from closed stream. See Java console.");
	    }
	    if (cout != null) 	  sendCnt= cout.bufferedDataCount(); 
	    //  poll again quickly while there is data to send  
	    if (sendCnt!=0) readerWaitTime= READER_WAIT_TIME;
	    // seq is incremented only for data requests, so connect, close and file requests do not
	    // advance it.
	    command= proxyKey + " " + command + " " + sendCnt + " " + seq++ +  "\n";
        } else command= proxyKey + " " + command + "\n";
	    
        // Once the input side is marked closed, no request is sent at all; the call just logs and
        // returns.
        if (!inputClosedFlag) {
	    //  open an HTTP connection to the proxy CGI 
	    uc= (new URL(context, cgi)).openConnection();
	       uc.setDoOutput(true);uc.setDoInput(true);
	       uc.setAllowUserInteraction(false);uc.setUseCaches(false);
	    dataOutputStream= new DataOutputStream(uc.getOutputStream());
	    System.out.println( " ProxySocket "+ proxyKey 
		+ " opened a new URL connection " + cgi);  
	    if (dataOutputStream != null) {
		dataOutputStream.writeBytes(command);
		if (cout != null)  {
		    try       { cout.removeData(dataOutputStream);        }
		    catch(IOException e) {
			System.out.println(" ProxySocket caught IOException "+
						  "while removing dataOutputStream");
		    }
		    // cout is cleared after one send. Later exchanges send a zero count until
		    // setClientOutputStream installs a stream again.
		    cout= null;
		} else System.out.println(" ProxySocket no cout dataOutputStream");

		// The request body is closed before getInputStream, so the whole POST is sent before the
		// response is read.
		dataOutputStream.close();dataOutputStream= null;

		try {
		    dataInputStream= new DataInputStream(uc.getInputStream());
		    System.out.println(" ProxySocket got dataInputStream");
		    instr= dataInputStream.readLine();     
		    System.out.println(" ProxySocket readLine ");   
		    // an empty answer is a failed read too
		    if (instr == null) throw new IOException();
		} catch(IOException e) {
		    System.out.println(" ProxySocket caught IOException 1, "+
			"socket closed "); 
		    // On a failed read, instr is still null here, so the message ends in "null".
		    inputClosedFlag= true; uc= null;
		    throw new IOException(
		    "Web server CGI error: " + instr);
		}

		// Expected form is "data <x> <count>". The second token is skipped and the third is the
		// byte count that follows in the body.
		if (instr.startsWith("data")) { 
		    StringTokenizer strtok= new StringTokenizer( instr);
		    strtok.nextToken(); strtok.nextToken();
		    rcvDataCnt= Integer.parseInt( strtok.nextToken());
		    System.out.println( 
			" Proxysocket "+ proxyKey +
			" reader returned w/ "+ rcvDataCnt + " byte data"); 
		    // The body stream is handed to cin, which reads rcvDataCnt bytes from it. It is closed
		    // here only when nothing is handed over.
		    if (rcvDataCnt != 0 && cin != null) {
			cin.addData( dataInputStream,  rcvDataCnt);
		    } else {
			dataInputStream.close();
		    }
	            System.out.println( 
		        " Proxysocket "+ proxyKey + " reader addData done"); 
		    return;
		} 
		else if (instr.startsWith("ERROR:") ||
			 instr.startsWith("AUTHFAIL:")) {
		    inputClosedFlag= true;
		    dataInputStream.close();dataInputStream= null;
		    throw new IOException(instr);
		} 
		else if (instr.startsWith("file")) { 
		    try {
			// The "file " prefix is five characters, so "file 1234" gives 1234. A malformed number
			// yields 0.
			this.fileLength= Integer.parseInt(instr.substring(5));
		    } catch(NumberFormatException e) {
			this.fileLength= 0;
		    }
		    // rcvDataCnt here still holds the count from an earlier response.
		    pin.addData( dataInputStream, rcvDataCnt);  
		    return;
		} 
		else if (instr.startsWith("connect")) {
		    StringTokenizer strtok= new StringTokenizer( instr);
		    // The server supplies the session key, which replaces the locally built proxyKey for
		    // all later requests.
		    strtok.nextToken(); proxyKey= strtok.nextToken(); 
		    System.out.println( " Proxysocket connect returned, session key  "+
							  proxyKey); 
		    rcvDataCnt= Integer.parseInt(strtok.nextToken());
		    System.out.println( " Proxysocket connect returned w/ "+ 
		            rcvDataCnt + " byte data"); 
		    if (rcvDataCnt != 0) {
			pin.addData( dataInputStream, rcvDataCnt);
		    } else {
			dataInputStream.close();
		    }
		    (new Thread(this)).start();
		    return;
		} 
		else if (instr.startsWith("closed")) {
		    StringTokenizer strtok= new StringTokenizer( instr);
		    strtok.nextToken(); strtok.nextToken();
		    rcvDataCnt= Integer.parseInt( strtok.nextToken());
		    System.out.println( " Proxysocket "+ "reader last returned w/ "
			+ rcvDataCnt + " byte data"); 
		    if (rcvDataCnt != 0) {
			cin.addData(  dataInputStream, rcvDataCnt);
		    } else {
			dataInputStream.close();
		    }
		    System.out.println( " ProxySocket "+ proxyKey + " Closed !!!!! ");
		    // A "closed" reply ends polling: run() leaves its loop, and later data requests throw.
		    // The data handed over stays open for the client to read.
		    inputClosedFlag= true;
		    dataInputStream= null;
		    return;
		} 
		else if (instr.startsWith("<")) {
		    inputClosedFlag= true;
		    dataInputStream.close();dataInputStream= null;
		    throw new IOException( "Web Server reported error: " + instr);
		} 
		else
		    throw new IOException("Invalid command from proxy:" + instr);
	    } else
		throw new IOException( 
		    " failed to get dataOutputStream from URLConnection"); 
        } else	{
            System.out.println( " ProxySocket is shuting down !" );

	}
    }

    synchronized boolean inputClosed(){
	return inputClosedFlag;
    }

}
