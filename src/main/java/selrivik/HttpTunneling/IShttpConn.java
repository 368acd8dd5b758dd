/*
 * Bridges one TCP connection to a caller that works in request and response steps. connect opens
 * the socket with a 30-second read timeout, takes a session key and starts a worker thread that
 * reads the socket into the 4096-byte rcvData. data() writes the caller's bytes to the socket,
 * then hands back whatever has accumulated, waiting for the worker when nothing is buffered. The
 * two threads meet on this object's monitor: the worker wakes the client after storing bytes, and
 * the client wakes the worker after draining the buffer. Buffer copies are made under lock, and
 * close() returns leftover bytes and sets shutdown.
 */
package selrivik.HttpTunneling;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.Socket;

public class IShttpConn implements Runnable {

    String sessionKey;

    Socket socket;
    InputStream in;
    OutputStream out;

    boolean shutdown = false;

    boolean wkrWaiting = false;
    boolean clientWaiting = false;

    byte [] rcvData;
    int rcvCnt;
    Thread rcvWkr;

    Object lock = new Object();
    /**
     * Offset of the little-endian length field that chkMsgLength reads from a 32-byte header.
     */
    static public final byte MSG_INX_LEN0 = 12;

    public String connect(String host, int port) throws IOException {

        System.out.println("IShttpConn connect request to : "+host+" ;  port : "+port);

        socket = new Socket( host, port );
        // A quiet server then surfaces in run() as an InterruptedIOException, which the loop
        // treats as a retry.
        socket.setSoTimeout(30000);
        in = socket.getInputStream();
        out = socket.getOutputStream();

        // start a new thread to adapt to incoming data
        // from server, simulate an async read
        sessionKey = IShttpProxySrv.getNextSessionKey();
        rcvWkr = new Thread(this);
        rcvWkr.start();

        return sessionKey;
    }

    /*
     * This worker thread is triggered while an connect
     * happens and does the real read of the incoming data.
     *
     */
    public void run() {

        byte [] tmpdata = new byte[1024];
        int cnt = 0;

        System.out.println("  Wkr thread "+sessionKey+" running");
        // let incoming data accumulatemore for incoming buffer
        rcvData = new byte[4096];

        while (!shutdown) {
            try {
                cnt = in.read( tmpdata, 0, 1024 );
            } catch (IOException e) {
                // a read timeout only means the server was quiet; any other error ends the session
                if (shutdown || !(e instanceof InterruptedIOException)) {
                    shutdown = true;
                    System.out.println(" Wkr thread "+sessionKey+" is terminating");
                    break;
                } else
                    continue;
            }
            if (cnt == -1) {
                shutdown = true;
                System.out.println(" Wkr thread "+sessionKey+": read from socket error");
                break;
            } else if (cnt > 0) {
                // Strictly below the capacity: with rcvCnt 3500 and cnt 1024 the total is 4524, so
                // the chunk takes the overflow branch.
                if ((rcvCnt + cnt) < rcvData.length) {
                    synchronized (lock) {
                        System.out.println(" Wkr thread "+sessionKey+": read "+cnt+" byte from socket");
                        System.arraycopy(tmpdata, 0, rcvData, rcvCnt, cnt);
                        rcvCnt += cnt;
                        System.out.println(" Wkr thread "+sessionKey+": total "+rcvCnt+" byte from socket");
                    }
                    // A read of exactly 32 bytes is taken as a header, and the client is woken
                    // only when its length is 0. Otherwise the worker keeps reading the body
                    // first; for example, bytes 12 to 15 of 10 00 00 00 (hex) give 16 and no
                    // wakeup.
                    if (cnt == 32) {
                        // the heading of ClntComm message, chk len
                        int msgLen = chkMsgLength(tmpdata);
                        System.out.println("  Received ClntComm message header");
                        System.out.println("  next meessage from socket is : "+msgLen);
                        if (msgLen == 0) {
                            if (cnt > 0)
                                System.out.println("   last btye received is : "+rcvData[rcvCnt-1]);
                            notifyClient(); // wake up client
                        }
                    } else {
                        if (cnt > 0)
                            System.out.println("   last btye received is : "+rcvData[rcvCnt-1]);
                        notifyClient(); // wake up client
                    }
                } else {
                    notifyClient(); // wake up client
                    // Waits until the client has taken everything (data() or close() set rcvCnt to
                    // 0). The loop re-checks because a wakeup does not guarantee that the buffer
                    // was emptied.
                    while (rcvCnt != 0) {
                        wkrWait();
                    }
                    // buffer has been drained by the client now
                    synchronized (lock) {
                        System.out.println(" Wkr thread "+sessionKey+": read "+cnt+" byte from socket");
                        System.arraycopy(tmpdata, 0, rcvData, rcvCnt, cnt);
                        rcvCnt += cnt;
                        System.out.println(" Wkr thread "+sessionKey+": total "+rcvCnt+" byte from socket");
                    }
                    notifyClient(); // wake up client
                }
            } else {
                // A zero-byte read is followed by a 200 ms pause before the next read.
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {}
            }
        }
        // Whichever way the loop ended, the worker itself closes the streams and the socket.
        try {
            in.close();
            out.close();
            socket.close();
        } catch (IOException e) {}
        System.out.println(" Wkr thread "+sessionKey+" closed");
    } /* run */

    /**
     * Assembles a little-endian 32-bit int from bytes 12 to 15. Only the top byte is left
     * unmasked, so it carries the sign.
     */
    private int chkMsgLength(byte [] data) {
        int msgLength0 = ( ( data[MSG_INX_LEN0+3] << 24) +
                            ( (data[MSG_INX_LEN0+2] & 0xff) << 16) +
                            ( (data[MSG_INX_LEN0+1] & 0xff) << 8) +
                            (data[MSG_INX_LEN0] & 0xff));

        return(msgLength0);
    }

    /**
     * wkrWaiting lets notifyWkr skip the notify when the worker is not waiting.
     */
    synchronized void wkrWait() {
        try {
            wkrWaiting = true;
            wait();
        } catch (InterruptedException e) {}
        System.out.println("  Wkr thread "+sessionKey+" wake up");
        wkrWaiting = false;
    }

    synchronized void notifyWkr() {
        if (wkrWaiting) {
            notify();
        }
    }

    /**
     * A timed wait lasts at most 5 seconds and may return with rcvCnt still 0, so data() then
     * returns an empty array.
     */
    synchronized void waitForWkr(boolean timed) {
        try {
            clientWaiting = true;
            // the worker may have stored data since the caller looked
            if (rcvCnt == 0 && timed) {
                wait(5000);
            } else if (rcvCnt == 0) {
                wait();
            }
        } catch (InterruptedException e) {}
        System.out.println("  Client thread "+sessionKey+" wake up");
        clientWaiting = false;
    }

    synchronized void notifyClient() {
        if (clientWaiting) {
            notify();
        }
    }

    /*
     * Close any existing connection
     */
    public byte [] close() throws IOException {
        byte [] ret = null;

        if (rcvCnt != 0) {
            synchronized (lock) {
                ret = new byte[rcvCnt];
                System.out.println(" IShttpConn read"+rcvCnt+" byte ");
                System.arraycopy(rcvData, 0, ret, 0, rcvCnt);
                rcvCnt = 0;
            }
        }
        shutdown = true;
        // wakeup first in case of sleep
        notifyWkr();
        return (ret);
    }


    /**
     * Copies exactly dcnt bytes from the caller's stream to the socket and throws EOFException if
     * that stream ends early. It then returns the received bytes, which may be an empty array;
     * null means shut down with nothing buffered.
     */
    public byte [] data(InputStream in, int dcnt, boolean timed) throws IOException {
        byte [] ret = null;
        int cnt, len;

        System.out.println("IShttpconn data datacnt : "+dcnt);

        // what the server sent before it closed is handed on first
        if (shutdown && rcvCnt == 0) {
            return (null);
        }

        if (dcnt > 0) {

            // has data to send to server

            byte [] data = new byte[Math.min(dcnt, 4096)];
            cnt = len = 0;

            // Example: dcnt 5000 uses a 4096-byte buffer, so the first read asks for up to 4096
            // bytes and a later one for up to 904.
            while (cnt < dcnt) {
                len = in.read( data, 0, Math.min(data.length, dcnt-cnt) );
                System.out.println("IShttpconn data read : "+len);
                if (len == -1) {
                    throw new EOFException();
                }
                out.write( data, 0, len );
                cnt += len;
            }
            out.flush();
        }

        if (rcvCnt == 0) {
            // signal worker to read some more
            notifyWkr();
            waitForWkr(timed);
        }
        synchronized (lock) {
            ret = new byte[rcvCnt];
            System.out.println(" IShttpConn read"+rcvCnt+" byte ");
            System.arraycopy(rcvData, 0, ret, 0, rcvCnt);
        	rcvCnt = 0;
        }

        return(ret);
    } /* data */
}
