/*
 * Checked exception for object registry and binding failures.
 */
package selrivik.ClntLib;

public class ClntObjectException extends Exception {

	public ClntObjectException() {		
	}

	public ClntObjectException(String msg) {
		super(msg);
	}
}
