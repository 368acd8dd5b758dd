/*
 * Checked exception these classes throw for bad lengths and out-of-range indexes.
 */
package selrivik.ClntLib;

/**
 * ClntCommException exception class
 */

public class ClntCommException extends Exception{

	public ClntCommException(){
	}
	
	public ClntCommException(String s) {
		super(s);
	}
		
}
