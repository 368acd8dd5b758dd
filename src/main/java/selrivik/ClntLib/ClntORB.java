/*
 * Keeps one shared connection handle in a static field, which the init overloads create or reuse,
 * plus optional unshared ones. Each instance built with a url opens a ClntComm to a name service
 * and keeps its host, port and mode so rebind can reconnect later. The bind methods ask that
 * connection for ClntObjects and record each one by service name in a table; unbind and rebind
 * keep that table current. A separate in-process registry of locally named objects is passed
 * through to ClntObjName. Bind calls need a connected instance, since name_service_comm is set
 * only by a successful doConnect.
 */
package selrivik.ClntLib;

import java.util.Hashtable;

public class ClntORB implements ClntMessageDef, ClntLogDef {
	private int CLNT_LIST_SIZE = 32;
	/**
	 * Keyed by bare service name; a later bind under the same name replaces the earlier entry.
	 */
	private Hashtable shareableClntObjectList = new Hashtable(CLNT_LIST_SIZE);
	ClntComm name_service_comm;
	static ClntORB clntORB = null;
	String sHost;
	int iPort;
	Object obj_handle;
	/**
	 * Default mode for new connections; after each successful connect it holds the mode that
	 * connection used, and later default-mode instances and rebinds reuse it.
	 */
	static byte bMode1 = 34;
	private ClntObjName clntObjName = new ClntObjName();
	static boolean bPassThrough;

	/**
	 * Makes sure the log exists before any connection attempt, then returns the shared instance
	 * unless passthrough is on.
	 */
	public static synchronized ClntORB init(Object obj_handle, 
			String url, int port) throws ClntCommException {
		if (!ClntLog.isLOGset())
			new ClntLog();
		
		// With passthrough on, every call builds and shares a new connected instance, replacing
		// the one before.
		if (!bPassThrough && clntORB != null)
			return clntORB;
		
		clntORB = new ClntORB(obj_handle, url, port, bMode1, 0, 0);
		return clntORB;
	}

	public static synchronized ClntORB init(Object obj_handle, 
			String url, int port,
			byte mode, int conn_to, int ref_to, boolean create
	) throws ClntCommException {
		
		// With create true a new, unshared instance is built each time; the shared field is not
		// updated. Without it the instance built becomes the shared one.
		if (!create && clntORB != null)
			return clntORB;
		
		ClntORB clnt_orb= new ClntORB(obj_handle, url, 
				port, mode, conn_to, ref_to);		
		if (!create)
			clntORB = clnt_orb;
		
		if (!ClntLog.isLOGset())
			new ClntLog();
		return clnt_orb;
	}

	/**
	 * Builds an unconnected instance, because a null url skips doConnect, so the exception cannot
	 * arise from the code shown here and is dropped.
	 */
	public static ClntORB init() {
		try {
			if (clntORB == null)
				clntORB = new ClntORB();
		} catch (ClntCommException e) {
		}
		return clntORB;
	}

	/**
	 * Clears only the shared reference; the connection is not shut down here, and the next init
	 * builds a new instance.
	 */
	public void close() {
		clntORB = null;
	}

	ClntORB() throws ClntCommException {
		this(null, null, 0);
	}

	ClntORB(Object obj_handle, String url, int port) throws ClntCommException {
		this(obj_handle, url, port, bMode1, 0, 0);
	}

	ClntORB(Object obj_handle, String url,
			int port, byte mode, int conn_to, int ref_to
	) throws ClntCommException {
		// Without a url nothing connects and host, port and connection stay unset.
		if (url != null) {
			doConnect(obj_handle, url, port, mode, conn_to, ref_to);
		}
	}

	private void doConnect(Object obj_handle, String url,
			int port, byte mode, int conn_to, int ref_to
	) throws ClntCommException {
		final int ORBM_LLOG_NAME_SRV_MSG = 0;
		final byte ORBM_FLAG_ENCODED = 0;
		final byte uOB_SVC_TYPE_CUSTOM = 0;
		try {
			// a zero mode falls back to the default mode
			if (mode == 0)
				mode = 34;
			this.name_service_comm = new ClntComm(obj_handle, url, port,
					ORBM_LLOG_NAME_SRV_MSG, ORBM_FLAG_ENCODED,
					mode, uOB_SVC_TYPE_CUSTOM, conn_to, ref_to);
		} catch (Exception e) {
			// Any failure while building the connection is logged and rethrown as
			// ClntCommException with the cause's message; the fields below are then left unset.
			ClntLog.LOG.infoLog(ERROR, this, new StringBuffer().
					append("Can't Attach to peer " + e.getMessage()).toString());

			throw new ClntCommException(new StringBuffer().
					append("Can't Attach to peer, " + e.getMessage()).
					toString());
		}

		// Recorded only after a successful connect so rebind reconnects to the same peer.
		this.obj_handle = obj_handle;
		sHost = url;
		iPort = port;
		ClntORB.bMode1 = (mode !=0 ? mode : ClntORB.bMode1);
	}

	public ClntObject asyncBind(ClntCaller caller, String service_name) throws
			ClntCommException, ClntObjectException {
		ClntObject cobj = name_service_comm.asyncBind(caller, service_name);
		shareableClntObjectList.put(service_name, cobj);
		return cobj;
	}
// sync bind
	public ClntObject syncBind(ClntCaller caller, String service_name) 
			throws ClntCommException, ClntObjectException {
		ClntObject cobj = null;
		
		cobj = name_service_comm.syncBind(caller, service_name);
		shareableClntObjectList.put(service_name, cobj);
		return cobj;
	}
// sync bind
	public ClntObject syncBind(ClntCaller caller, String service_name, 
			String action_info) throws ClntCommException, ClntObjectException {
		ClntObject cobj = null;
		
		// The action info travels appended after a comma, e.g. "svc" and "open" send "svc,open",
		// while the table still keys by "svc".
		cobj = name_service_comm.syncBind(caller, service_name+ "," +action_info);
		shareableClntObjectList.put(service_name, cobj);
		return cobj;
	}

	public void objIsReady(Object thisObj, String objName)
	throws ClntObjectException {
		clntObjName.objIsReady(thisObj, objName);
	}

	public void destroyObj(Object thisObj, String objName)
			throws ClntObjectException {
		if (clntObjName == null)
			throw new ClntObjectException("No Name Service");
		clntObjName.destroyObj(thisObj, objName);
	}

	public Object bindObj(String objName)
	throws ClntObjectException {
		if (clntObjName == null) {
			throw new ClntObjectException("No Name Service");
		}
		return clntObjName.objGet(objName);
	}

	public String getObjList() {
		return clntObjName.getObjList();
	}

	public ClntObject rebind(ClntObject clobj) throws
			ClntCommException, ClntObjectException {
		ClntObject cobj;
		
		// Reconnects only when the stale object shares the name service connection, shutting the
		// old one down; objects on other connections rebind over the current one.
		if (name_service_comm == clobj.clcomm) {
		name_service_comm.shutDown();
		doConnect(obj_handle, sHost, iPort, bMode1, 0, 0);
		}
		// A second bind failure is rethrown with a "rebind still failed:" prefix, and the table is
		// left unchanged.
		try {
			cobj = name_service_comm.syncBind(clobj.caller, clobj.name);
		} catch(ClntCommException e) {
			throw new ClntCommException("rebind still failed: "+ e.getMessage());
		}
		shareableClntObjectList.remove(cobj.name);
		shareableClntObjectList.put(cobj.name, cobj);
		return cobj;
	}

	public void unbind(ClntObject clntobj) throws
			ClntCommException {
		// Unbinds over the object's own connection, which may differ from the name service
		// connection.
		clntobj.clcomm.unbind(clntobj);
		shareableClntObjectList.remove(clntobj.name);
	}
	
	/**
	 * Read only by the three-argument init.
	 */
	public static  synchronized void setPassthrough (boolean bPass) {
		bPassThrough = bPass;
	}
	
}
