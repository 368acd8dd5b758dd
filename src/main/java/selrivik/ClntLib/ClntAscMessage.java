/*
 * Builds an ASCII message header with no binary payload; only zero or negative lengths pass, and
 * the default is -1.
 */
package selrivik.ClntLib;

public class ClntAscMessage extends ClntMessage {

	/**
	 * Construct an empty ASCII message with no data.
	 */
	 public ClntAscMessage() throws ClntCommException {
		this (-1);
	}
	
	public ClntAscMessage(int len) throws ClntCommException {
	
		if (len > 0) {
			throw new ClntCommException("Illegal len" + len);
		}
	
		rcv_data_length = len;
		ClntMessage.intToByteArray(len, header, ClntConText.MSG_INX_LEN0);
	}
}
