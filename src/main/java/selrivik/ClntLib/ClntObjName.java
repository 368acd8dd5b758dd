/*
 * In-memory registry of objects by name, with no network involved. objIsReady adds a name,
 * destroyObj removes it, objGet returns the object and raises one shared reference count, and
 * objDeference lowers it. When no name is given, the object's toString() is used as the key.
 */
package selrivik.ClntLib;

import java.util.Hashtable;

public class ClntObjName implements ClntMessageDef, ClntLogDef {
	private int CLNT_LIST_SIZE = 32;
	private Hashtable ReadyObjectList = new Hashtable(CLNT_LIST_SIZE);
	/**
	 * A single count for the whole registry rather than one per name, changed only by objGet and
	 * objDeference on names that exist.
	 */
	private int iRefCount;
	public static int OBJ_IS_READY_FOR_SESSION = 1;
	public static int OBJ_IS_READY_FOR_SERVER = 2;
	public static int OBJ_IS_READY_FOR_CLUSTER = 3;

	public void objIsReady(Object thisObj, String objName)
	throws ClntObjectException {
		String tmpObjName;
		// The same object registered with a null name can be found again only while its toString()
		// stays the same.
		tmpObjName = (objName == null ? thisObj.toString() : objName);
		// The check and the put are under one lock, so a name is registered once.
		synchronized (ReadyObjectList) {
		if (ReadyObjectList.containsKey(tmpObjName)) {
			throw new ClntObjectException(
					"Object exist:<" + tmpObjName + ">");
		} else	{
				ReadyObjectList.put(tmpObjName, thisObj);
		}
		}
	}

	public void destroyObj(Object thisObj, String objName)
			throws ClntObjectException {
		String tmpObjName;
		tmpObjName = (objName == null ? thisObj.toString() : objName);
		// Removing a name that was never registered, or was already removed, throws rather than
		// being ignored.
		if (ReadyObjectList.containsKey(tmpObjName)) {
			synchronized (ReadyObjectList) {
				ReadyObjectList.remove(tmpObjName);
			}
		} else {
			throw new ClntObjectException(
					"Object doesn't exist:<" + tmpObjName + ">");
		}
	}

	public String getObjList() {
		// Uses the Hashtable string form, e.g. "{a=obj1, b=obj2}".
		return ReadyObjectList.toString();
	}

	public Object objGet(String objName)
	throws ClntObjectException {
		if (!ReadyObjectList.containsKey(objName))
			throw new ClntObjectException(
			"Object doesn't exist:<" + objName + ">");
		iRefCount++;
		return ReadyObjectList.get(objName);
	}

	public void objDeference(String objName)
	throws ClntObjectException {
		if (!ReadyObjectList.containsKey(objName))
			throw new ClntObjectException(
			"Object doesn't exist:<" + objName + ">");
		iRefCount--;
	}
}
