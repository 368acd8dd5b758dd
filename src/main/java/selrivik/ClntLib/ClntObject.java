/*
 * Handle for one bound remote service. The constructor takes the object id from the bind reply
 * bytes through ClntConText and stores them in its own context. sendMsg stamps each outgoing
 * message with that context's header before sending over the owning connection, and rcvMsg reads
 * from that connection. The callback hooks do nothing.
 */
package selrivik.ClntLib;

public class ClntObject implements ClntCaller {
	byte objID;
	ClntCaller caller;
	ClntConText clntxt;
	ClntComm clcomm;
	String name, host_name;
	int port;	

	public ClntObject(ClntCaller caller, byte[]  charSet, ClntComm clcomm, String name)
	  throws ClntObjectException {
		// A negative id is rejected below with ClntObjectException, which neither catch clause
		// intercepts.
		objID = ClntConText.getObjID(charSet);
		this.caller = caller;
		clntxt = new ClntConText();
		// The name is kept so rebind can bind the same service again.
		this.name = new String(name);
		this.clcomm = clcomm;
		try {
			if (objID < 0) {
				throw new ClntObjectException(
						"Illegal objID" + objID);
			}
			clntxt.bindOk(charSet, objID);
		} catch (ArrayIndexOutOfBoundsException e) {
			ClntLog.LOG.infoLog(ClntLog.ERROR, new StringBuffer().append(
					"Store message failed : ").append(e.getMessage()).append(
					"objID:").append(objID).toString());
			throw new ClntObjectException(new StringBuffer().append(
					"Store message failed : ").append(e.getMessage()).append(
					"objID:").append(objID).toString());
		} catch (ClntCommException e) {
			ClntLog.LOG.infoLog(ClntLog.ERROR, new StringBuffer().append(
					"Communciation error :").append(e.getMessage()).append(
					"objID:").append(objID).toString());
			throw new ClntObjectException(new StringBuffer().append(
					"Communication error : ").append(e.getMessage()).append(
					"objID:").append(objID).toString());
		} 	
	}

	public String getObjName() {
		return name;
	}

	public ClntMessage rcvMsg () throws ClntCommException {
	  return clcomm.clntObjRcv(this);
	}

	public void sendMsg (ClntMessage cobMsg) throws ClntCommException {
		// The header must be copied before sending so the message carries this object's context.
		clntxt.copyHeader(cobMsg);
		clcomm.clntObjSend(cobMsg);
	}

	public void CallBack(ClntObject obj, ClntMessage msg) {
	}

	public void registerCallback(ClntCaller caller) throws
			ClntCommException {
	}
}
