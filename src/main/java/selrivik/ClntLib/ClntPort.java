/*
 * Supplies a fixed default port number through a static getter.
 */
package selrivik.ClntLib;

public class ClntPort {
	static boolean inited;
	static int PORT= 6789;

	public static int getPort ()
	{
		return PORT;
	}
}
