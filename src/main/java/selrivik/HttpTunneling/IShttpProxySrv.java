/*
 * Keeps a process-wide, static registry of IShttpConn objects by session key and a counter that
 * issues the keys. startUp creates the table once and starts a thread that only sleeps and prints
 * in five-minute steps until shutdown is set. All state is static, so every instance shares it.
 */
package selrivik.HttpTunneling;

import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

public class IShttpProxySrv implements Runnable {

    static boolean initialized = false;
    static boolean shutdown = false;
    static int cCnt = 16;                 // initial number of connection supported
    static Hashtable connTable = null;    // connection table
    static Vector cV = null;
    static Stack cS = null;

    static int nextKey = 0;
    static Object lock = new Object();

    public IShttpProxySrv() {
        this(16);
    }

    public IShttpProxySrv(int connCnt) {
        // Overwrites the shared capacity, which init reads only the first time it runs.
        cCnt = connCnt;
    }

    static public synchronized void startUp() {
        // Under lock, only the first call creates and starts a server; later calls do nothing.
        synchronized (lock) {
            if (!initialized) {
                // the table is made before startUp returns, so a connection can be added at once
                IShttpProxySrv srv = new IShttpProxySrv();
                srv.init();
                new Thread( srv ).start();
            }
        }
    }

    private synchronized void init() {
        synchronized (lock) {
            if (!initialized) {
                // connection table has to be init in synchronized fashion
                connTable = new Hashtable(cCnt);
                initialized = true;
            }
        }
    }

    public void run() {
        // Covers a server started directly rather than through startUp.
        if (!initialized) {
            init();
        }

        while (!shutdown) {
            System.out.println(" IShttpProxy Server starts up ");
            try {Thread.sleep(300000);
                System.out.println(" IShttpProxy Server wakes up ");
            } catch (InterruptedException e) {}
        }
    }

    /**
     * Keys are "1", "2", and so on; the lock keeps them unique across threads.
     */
    public static String getNextSessionKey() {
        synchronized (lock) {
            nextKey++;
            return(String.valueOf(nextKey));
        }
    }

    public static void addhttpConn(String key, IShttpConn hc) {
        // startUp must have run first, since connTable is null until then; Hashtable also rejects
        // null keys and values.
        connTable.put(key, hc);
    }

    public static void removehttpConn(String key) {
        connTable.remove(key);
    }

    public static IShttpConn gethttpConn(String key) {

        // An unknown key gets a fresh, unconnected IShttpConn that is not added to the table; the
        // caller connects it and registers it.
        if (!connTable.containsKey(key)) {
            System.out.println(" create new IShttpConn for new connection");
            return ( new IShttpConn() );
        }
        IShttpConn c = (IShttpConn)connTable.get(key);

        if (c == null)
            System.out.println(" failed to retrieve existing IShttpConn w/ skey : "+key);
        return c;
    }
}
