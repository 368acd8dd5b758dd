/*
 * Builds binary messages whose payload is a byte buffer made from one primitive value or a slice
 * of an array. Each setter sets rcv_data_length and replaces binMessage (the byte[] form reuses it
 * instead). It then writes a per-type code into the header's reserve byte and the payload length
 * at the header length index, and only then encodes the data. Because the length is written first,
 * a setter that throws leaves the header already stating the new length. Encoding failures are
 * rethrown as ClntCommException carrying the cause's message.
 */
package selrivik.ClntLib;

public class ClntBinMessage extends ClntMessage {

	/**
	 * Only positive lengths are accepted; the buffer allocated here at that size is the one the
	 * byte[] setter later fills in place.
	 */
	public ClntBinMessage( int len) throws ClntCommException {
	
		if (len <= 0) {
			throw new ClntCommException ("Illegal len" + len);
			}
		rcv_data_length = len;
		binMessage = new byte [len];
		ClntMessage.intToByteArray(len, header, ClntConText.MSG_INX_LEN0);
	}
	
	/**
	 * The float travels as its 32-bit IEEE 754 pattern from floatToIntBits, so the payload is 4
	 * bytes with reserve code 0.
	 */
	public void setBinMsg(float data) throws ClntCommException {
	
			rcv_data_length = 4;
			binMessage = new byte [4];
		
			header[ClntConText.MSG_INX_RESERVE] = 0;
	
			ClntMessage.intToByteArray(rcv_data_length, header, ClntConText.MSG_INX_LEN0);
			int float_2_int = Float.floatToIntBits (data);
			try {
				ClntMessage.intToByteArray(float_2_int, binMessage, 0);
			}catch (Exception e) {
				throw new ClntCommException("Failed in setBinMsg for float: " + e.getMessage());
			}
	}
	
	/**
	 * Same scheme for double: doubleToLongBits gives the 64-bit pattern, written as 8 bytes.
	 */
	public void setBinMsg (double data) throws ClntCommException {
	
			rcv_data_length = 8;
			binMessage = new byte [8];
		
			header[ClntConText.MSG_INX_RESERVE] = 4;
	
			ClntMessage.intToByteArray(rcv_data_length, header, ClntConText.MSG_INX_LEN0);
			long double_2_long = Double.doubleToLongBits(data);	
			try {
				ClntMessage.longToByteArray(double_2_long, binMessage, 0);
			}catch (Exception e) {
				throw new ClntCommException("Failed in setBinMsg for double: " + e.getMessage());
			}
	}
	
	public void setBinMsg (int data) throws ClntCommException {
	
			rcv_data_length = 4;
			binMessage = new byte [4];
		
			header[ClntConText.MSG_INX_RESERVE] = 1;
	
			ClntMessage.intToByteArray(rcv_data_length, header, ClntConText.MSG_INX_LEN0);
			try {
				ClntMessage.intToByteArray(data, binMessage, 0);
		 	}catch (Exception e) {
				throw new ClntCommException("Failed in setBinMsg for int: " + e.getMessage());
			}
	}
	
	public void setBinMsg (long data) throws ClntCommException {
	
			rcv_data_length = 8;
			binMessage = new byte [8];
		
			header[ClntConText.MSG_INX_RESERVE] = 2;
	
			ClntMessage.intToByteArray(rcv_data_length, header, ClntConText.MSG_INX_LEN0);
			try {
				ClntMessage.longToByteArray(data, binMessage, 0);
			}catch (Exception e) {
				throw new ClntCommException("Failed in setBinMsg for long: " + e.getMessage());
			}
	}
	
	/**
	 * A short payload is 2 bytes, so the header length written here is 2.
	 */
	public void setBinMsg (short data) throws ClntCommException {
	
			rcv_data_length = 2;
			binMessage = new byte [2];
		
			header[ClntConText.MSG_INX_RESERVE] = 3;
	
			ClntMessage.intToByteArray(rcv_data_length, header, ClntConText.MSG_INX_LEN0);
			try {
				ClntMessage.shortToByteArray(data, binMessage, 0);
			}catch (Exception e) {
				throw new ClntCommException("Failed in setBinMsg for short: " + e.getMessage());
			}
	}
	
	/**
	 * Array setters encode data[offset] through data[offset + len - 1]: len 3, offset 2 gives a
	 * 12-byte buffer filled from data[2], data[3] and data[4] at byte offsets 0, 4 and 8. A
	 * negative len fails at allocation with NegativeArraySizeException, and len 0 yields an empty
	 * payload.
	 */
	public void setBinMsg(float[] data, int len, int offset) throws ClntCommException {
	
			rcv_data_length = 4 * len;
			binMessage = new byte [4 * len];
		
			header[ClntConText.MSG_INX_RESERVE] = 6;
	
			ClntMessage.intToByteArray(rcv_data_length, header, ClntConText.MSG_INX_LEN0);
			for (int i = 0; i < len; i++) {
				// This element read sits outside the try, so an out-of-range offset escapes as
				// ArrayIndexOutOfBoundsException rather than ClntCommException.
				int float_2_int = Float.floatToIntBits (data[i +offset]);
				try {
					ClntMessage.intToByteArray(float_2_int, binMessage, i*4);
				}catch (Exception e) {
					throw new ClntCommException("Failed in setBinMsg for float array: " + e.getMessage());
				}
			}
	}
	
	public void setBinMsg (double[] data, int len, int offset) throws ClntCommException {
	
			rcv_data_length = 8 * len;
			binMessage = new byte [8 * len];
		
			header[ClntConText.MSG_INX_RESERVE] = 10;	
	
			ClntMessage.intToByteArray(rcv_data_length, header, ClntConText.MSG_INX_LEN0);
	
			for (int i = 0; i < len; i++) {
				long double_2_long = Double.doubleToLongBits(data[i +offset]);
				try {
					// Element i starts at byte i*8, so the 8-byte slots follow each other without
					// overlap.
					ClntMessage.longToByteArray(double_2_long, binMessage, i*8);	
				}catch (Exception e) {
				throw new ClntCommException("Failed in setBinMsg for double array: " + e.getMessage());
				}
			}
	}
	
	public void setBinMsg(int[] data, int len, int offset) throws ClntCommException {
	
			rcv_data_length = 4 * len;
			binMessage = new byte [4 * len];
		
			header[ClntConText.MSG_INX_RESERVE] = 7;	
	
			ClntMessage.intToByteArray(rcv_data_length, header, ClntConText.MSG_INX_LEN0);
	
			for (int i = 0; i < len; i++) {
				try {
					// Here the read of data[i + offset] is inside the try, so a bad offset is
					// reported as ClntCommException.
					ClntMessage.intToByteArray(data[i +offset], binMessage, i*4);
				}catch (Exception e) {
					throw new ClntCommException("Failed in setBinMsg for int array: " + e.getMessage());
				}
			}
	}
	
	public void setBinMsg (long[] data, int len, int offset) throws ClntCommException {
	
			rcv_data_length = 8 * len;
			binMessage = new byte [8 * len];
			header[ClntConText.MSG_INX_RESERVE] = 8;	
			ClntMessage.intToByteArray(rcv_data_length, header, ClntConText.MSG_INX_LEN0);
	
			for (int i = 0; i < len; i++) {
				try {
					ClntMessage.longToByteArray(data[i +offset],binMessage, i*8);
				}catch (Exception e) {
				throw new ClntCommException("Failed in setBinMsg for long array: " + e.getMessage());
				}
			}
	}
	
	public void setBinMsg(short[] data, int len, int offset) throws ClntCommException {
	
			rcv_data_length = 2 * len;
			binMessage = new byte [2 * len];
			header[ClntConText.MSG_INX_RESERVE] = 9;	
			ClntMessage.intToByteArray(rcv_data_length, header, ClntConText.MSG_INX_LEN0);
	
			for (int i = 0; i < len; i++) {
				try {
					ClntMessage.shortToByteArray(data[i +offset], binMessage, i*2);
				}catch (Exception e) {
				throw new ClntCommException("Failed in setBinMsg for short array: " + e.getMessage());
				}
			}
	}
	
	/**
	 * Unlike the other setters, this one keeps the current binMessage, which must already hold at
	 * least len bytes, for example from the length constructor. The header length becomes len even
	 * when the buffer is longer, and an out-of-range index surfaces as
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setBinMsg (byte[] data, int len, int offset) throws ClntCommException {
	
			rcv_data_length = len;
			
			header[ClntConText.MSG_INX_RESERVE] = 5;
	
			ClntMessage.intToByteArray(rcv_data_length, header, ClntConText.MSG_INX_LEN0);
			// copies into the existing binMessage buffer
			for(int i = 0; i < len ; i++) {
				binMessage[i] = data[i+offset];
			}
	
			return;	
	}
}
