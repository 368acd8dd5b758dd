/*
 * Presents a queue of InputStreams, each chunk added by a reader thread through addData, as one
 * continuous stream to a client thread. When the current chunk is used up, getNext closes it,
 * removes it from the queue and takes the next one. If none is queued, the client registers with
 * ProxySocket, wakes the reader and waits on this monitor until notifyWaiter. The read methods
 * report -1 once the socket input is closed and the queue is empty.
 */
package selrivik.HttpTunneling;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

class ProxyInputStream extends InputStream {
    private ProxySocket psock;
    private InputStream input;
    /**
     * Whenever input is set, it is the first element of this queue; it is removed only when
     * getNext moves past it.
     */
    private Vector inputV;
    
    Object lock;
    int waitCnt;

    ProxyInputStream(ProxySocket psock) {
	this.psock = psock;
	input = null;
	inputV = new Vector();
	lock = new Object();
    }

    public synchronized int available() throws IOException {
	
	System.out.println(" input.available() ");
	
	if (psock.inputClosed()) return -1;
	if (input != null && input.available() > 0) {
	    System.out.println(" input.available() ");
	    return input.available();
	} else {
	    getNext();
	    if (input != null) return input.available();
	    else return 0;
	}
    }

    public synchronized int read() throws IOException {
	// after the close, what is still queued is read first
	if (psock.inputClosed() && inputV.isEmpty()) return -1;
	if (input == null || input.available() == 0) {
	    getNext();
	}
	// A null input here means the input closed while the queue was empty.
	if (input == null) return -1;
	// A freshly taken chunk can itself be empty, so another getNext is tried.
	if (input.available() == 0) {
	    getNext();
	    if (input == null) return -1;
	    System.out.println(" after getNext(), available data : " + input.available());
	} 
	return input.read();
    }

    public int read (byte ab[]) throws IOException {
	return read(ab, 0, ab.length);
    }

    /**
     * Reads from the current chunk and, if it falls short, tops up from the next queued chunk.
     * Example: len 100 with 60 bytes left and 80 queued gives 60 + 40 = 100. When nothing is
     * queued, the second read goes to the same spent chunk.
     */
    public synchronized int read (byte ab[], int off, int len) throws IOException {
 	    	
        int cnt = 0;
	System.out.println(" ProxyInputStream.read(ab[]) " + off + " " + len);

	if (psock.inputClosed() && inputV.isEmpty()) return -1;
				
	if (input == null || input.available() == 0) {
	    getNext();
	}
	// the input ended while waiting
	if (input == null) return -1;
	    
	System.out.println(" available data : " + input.available());
	
	cnt = input.read(ab, off, len);
	
	if (cnt == len) {
	    System.out.println(" ProxyInputStream.read(ab[]), got " + cnt);
	    return cnt;
	}

	// getNext is called only when a chunk is already queued, so this call does not block.
	if (!inputV.isEmpty()) {
	    getNext();
	} 

	// the end of the input adds nothing to what was read
	int more = (input == null) ? -1 : input.read(ab, off + cnt, len - cnt);
	if (more > 0) cnt += more;
	System.out.println(" ProxyInputStream.read(ab[]), got " + cnt);
	
	return cnt;
    }
    
    private void getNext() throws IOException {

	if (input != null) {
	    input.close();
	    if (! inputV.isEmpty() && inputV.contains(input)) { 
		inputV.removeElement(input);
		System.out.println(" remove input from input Vector");
	    }
	    input = null;
	}

	if (! inputV.isEmpty()) {
	    System.out.println(" input Vector not empty, set input to 1st element");
	    input = (InputStream)inputV.firstElement();
	    return;
	} else {
	    System.out.println(" input Vector empty, wait for reader for more input");
	    // A wakeup can belong to data already taken, so wait until a stream is queued.
	    while (inputV.isEmpty() && !psock.inputClosed())
		waitForReader();
	    System.out.println(" client thread waken up by reader");
	    if (! inputV.isEmpty())
		input = (InputStream)inputV.firstElement();
	}
    }

    /**
     * Registers this stream with the socket, counts the waiter, wakes the reader and then blocks
     * on this monitor until notifyWaiter.
     */
    synchronized void waitForReader() throws IOException {
	
	psock.setClientInputStream (this);
	waitCnt ++;
	psock.notifyReader();
	
	System.out.println(" Proxysocket client wait, wait count " + waitCnt );
	
	System.out.println(" Proxysocket client wait in ProxyInputStream, " + toString());
	try {wait();} catch (InterruptedException e) {}         	//!!! BLOCK HERE !!!
	waitCnt --;
	System.out.println(" Proxysocket client wakeup in ProxyInputStream");
    }

    public synchronized void notifyWaiter() {
	notify();
    }

    /**
     * len is used only in the log message; the reader must call notifyWaiter to wake a waiting
     * client.
     */
    void addData(InputStream in, int len) throws IOException {

	// Only the client thread sets input, from this queue, so no stream is lost or reordered.
	System.out.println(" addData to input stream Queue");
	inputV.addElement(in);
	System.out.println(" add new inputStream to inputV w/ " + len + " byte");
    }
}
