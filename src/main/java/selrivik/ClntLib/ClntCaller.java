/*
 * Declares a single callback that receives a ClntObject together with a ClntMessage.
 */
package selrivik.ClntLib;

/**
 * ClntCaller interface
 */

public interface ClntCaller {

	public void CallBack(ClntObject obj, ClntMessage msg);
}
