/*
 * Buffers the client's writes in a growing byte array. Each write registers the stream with
 * ProxySocket and wakes the reader thread, which later calls removeData to send the buffered bytes
 * to the real output and reset. close() waits up to a second for that drain unless a socket close
 * is pending and the input is closed. After close, bufferedDataCount reports 0 and removeData does
 * nothing.
 */
package selrivik.HttpTunneling;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class ProxyOutputStream extends ByteArrayOutputStream {
    ProxySocket psock;
    boolean closed = false;

    ProxyOutputStream (ProxySocket psock) {
	super(128);
	this.psock = psock;
    }

    public int bufferedDataCount() {
	return (closed ? 0 : super.count);
    }
	
    public void close() throws IOException {

	System.out.println(" ProxyOutputStream.close() called");

	// With both flags set, the only action is closing the base buffer.
	if (psock.closePending && psock.inputClosedFlag) {
	    super.close();
	} else {
	    psock.setClientOutputStream(this);
	    psock.notifyReader();
	    // close cannot block, so only wait a limited time
	    synchronized (this) {
		try {wait (1000);} catch (InterruptedException e) {}
	    }
	    System.out.println(" Proxysocket client wakeup in ProxyOutputStream");
	}
	closed = true;
    }
    
    /**
     * Bytes leave only when the reader calls removeData.
     */
    public void flush() throws IOException {
    }
    
    public void write (int b) {
	// Holding the socket's monitor makes the registration, the append and the wakeup one step with
	// respect to other code that locks psock.
	synchronized (psock) { 
	    psock.setClientOutputStream(this);
	    super.write(b);
	    psock.notifyReader();
	}
    }
	
    public void write (byte[] b, int off, int len) {
	synchronized (psock) {
	    psock.setClientOutputStream(this);
	    super.write(b, off, len);
	    psock.notifyReader();
	}
    }
	
    void removeData (OutputStream out ) throws IOException {

	if (closed) return;
	
	if (count > 0) {
	    if ( ProxySocket.debuglevel > 0 )
		System.out.println("writing data: " + "count=" + count + ", data=" + new String (buf, 0, 0, count));
	    
	    System.out.println(" ProxyOutputStream buffered " + count + " byte ");
	    out.write (buf, 0, count);
		
	} else System.out.println(" ProxyOutputStream  no buffered data");

	// Emptying the buffer means the next removeData sends only newer bytes.
	super.reset();
	System.out.println(" ProxyOutputStream  normal returned ");
    }
}
