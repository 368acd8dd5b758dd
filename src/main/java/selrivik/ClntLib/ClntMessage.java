package selrivik.ClntLib;

/**
This is an abstract class which is the common super class of 
the client messages.
 */

public abstract class ClntMessage implements ClntMessageDef
{
        /** Abstract data buffer of the message header **/
    public byte[] header = new byte[MSG_HEADER_LEN];
        /** Abstract data buffer of ASCII message **/
    public String ascMessage;
        /** Abstract data buffer of binary message **/
    public byte[] binMessage;
        /** Abstract int storing incoming message length **/
    int rcv_data_length;
        /** Abstract int storing the message incoming sequence number **/
    int iMsgSequenceNumber;
        /** count of allocated messages **/
    static int iMsgAllocatedCount = 0;

  
    protected synchronized void finalize() {
    }
    
    /**
     * The counter is static and so is the lock; it throws NullPointerException if ClntLog.LOG is
     * null.
     */
    static synchronized void countUpdate() {
        iMsgAllocatedCount++;
        ClntLog.LOG.infoLog(ClntLog.DATA, "Allocate msg :" + iMsgAllocatedCount); 
    }
        /** Abstract method returning the received message length **/
    public int length() { return rcv_data_length; }
        /** Abstract method returning the informations present in the message header **/
    public byte[] header() { return header; }
        /** Abstract method returning the type of the current message **/
    public byte command() { return header[MSG_INX_ID]; }
        /** Abstract method returning the sub-type of the current message **/
    public byte subCommand() { return header[MSG_INX_SUBID]; }
        /** Abstract method returning the message result **/
    public byte result() { return header[RSP_INX_RESULT]; }
        /** Abstract method returning destination object ID **/
    public byte objectID() { return header[MSG_INX_D_OBJECT]; }
        /** Abstract method returning destination node ID**/
    public byte nodeID() { return header[MSG_INX_D_NODE]; }
        /** Abstract method returning binary type **/
    public byte dataType() { return header[MSG_INX_BINMSGTYPE];	}
        /** Abstract method which set message type and sub-type **/
    public void setCommand(byte command, byte subCommand)
    {
      // Both bytes are written into the shared header array that header() returns, so callers
      // holding that array see the change.
      header[MSG_INX_ID] = command;
      header[MSG_INX_SUBID] = subCommand;
    }
        /** Abstract method which sets the message result **/
    public void setResult(byte result)
    {
        header[RSP_INX_RESULT] = result;
    }
        /** Boolean alling whether multiplexing flag is on **/
    public boolean isMultiplexing()
    {
        // The flag bits live in the high nibble of the attach mode byte, beside the balancing
        // value in the low nibble, so test with a mask rather than equality.
        if((header[MSG_INX_ATTACH_MODE1] & MSG_ATTACH_MODE1_MULTIPLEX) == MSG_ATTACH_MODE1_MULTIPLEX)
            return true;
        else
            return false;
    }
        /** Boolean alling whether multiplexing2 flag is on **/
    public boolean isMultiplexing2()
    {
        if((header[MSG_INX_ATTACH_MODE1] & MSG_ATTACH_MODE1_MULTIPLEX2) == MSG_ATTACH_MODE1_MULTIPLEX2)
            return true;
        else
            return false;
    }
        /** Boolean alling whether passthrough flag is on **/
    public boolean isPassthrough()
    {
		if((header[MSG_INX_ATTACH_MODE1] & MSG_ATTACH_MODE1_PASSTHROUGH) == MSG_ATTACH_MODE1_PASSTHROUGH)
			return true;
		else
			return false;
    }
        /** Boolean alling whether client object is runnable **/
    public boolean isObjRunnable()
    {
        // This compares the sub-type byte, not a flag, so it holds only when the sub-id equals
        // exactly 5 whatever the command is.
        if(header[MSG_INX_SUBID] == MSG_SUBID_BIND_OBJRUNNABLE)
            return true;
        else
            return false;
    }
        /** Static method which converts int into byte array **/
    public static void intToByteArray(int in, byte[] outByte, int startIndex)
		throws ClntCommException
    {
        int i = 0;
        try
        {
            // Little-endian: the lowest byte goes first, e.g. 0x01020304 is written as 04 03 02
            // 01.
            for(i=0; i<4; i++)
                outByte[startIndex++] =(byte)((in>>> (i * 8)) & 0xff);
        }
        catch(Exception _exp)
        {
            // startIndex has already advanced, so the reported index is the first slot that
            // failed, not the start.
            throw new ClntCommException("Index out bound "+startIndex);
        }
    }
        /** Static method which converts int array into byte array **/
    public static void intArrayToByteArray(int in[], int inStart, 
			int inLen, byte[] outByte, int outStart) throws ClntCommException
    {
        int outIndex = outStart;
        try
        {
            // inLen is an end index into in, not a count, so a range starting at inStart covers
            // inLen minus inStart ints.
            for(int j=inStart; j < inLen; j++)
                for(int i=0; i < 4; i++)
                    outByte[outIndex++] = (byte)((in[j] >>> (i * 8)) & 0xff);
        }
        catch(Exception _exp)
        {
            throw new ClntCommException("Index out bound "+outIndex);
        }
    }
        /** Static method which converts byte array into int **/
    public static  int byteArrayToInt(byte[] inByte, int startIndex)
		throws ClntCommException
    {
        int out = 0, i=0;
        try
        {
            // A negative byte b is mapped to b plus 256, e.g. -1 becomes 255, so each byte adds
            // its unsigned value at its little-endian position.
            for(i=startIndex; i<(startIndex+4); i++)
                if(inByte[i] < 0)
                    out += (127 + (127 + inByte[i] +2 )) << ((i - startIndex) * 8);
                else
                    out += inByte[i] << ((i - startIndex) * 8);
            // Four bytes FF FF FF FF sum past the int range and wrap to -1, matching the value
            // intToByteArray wrote.
            return out;
        }
        catch(Exception _exp)
        {
            throw new ClntCommException("Index out bound "+i);
        }
    }
        /** Static method which converts byte array into int array **/
    public static void byteArrayToIntArray(byte[] inByte, int startIndex,
		int len, int[] outInt, int outIntStart) throws ClntCommException
    {
        int inByteIndex = startIndex;
        int outIntIndex = outIntStart;
        try
        {
            // The shift uses the absolute index i, not the offset from startIndex, so the result
            // matches little-endian ints only when startIndex is 0; outInt slots are added to, not
            // assigned, so they must start at zero.
            for(int i=startIndex; i<(startIndex+len); i++)
            {
                if(inByte[i] < 0)
                    outInt[outIntIndex] += (127 + (127 + inByte[i] +2 )) << (i * 8);
                else
                    outInt[outIntIndex] += inByte[i] << (i * 8);
                // The next int slot starts after every fourth absolute byte index, which again
                // assumes startIndex is a multiple of four.
                if((i+1) % 4 == 0)  outIntIndex++;
            }
        }
        catch(ArrayIndexOutOfBoundsException _exp)
        {
            throw new ClntCommException("Index out bound "+outIntIndex);
        }
    }
        /** Static method which converts long into byte array **/
    public static void longToByteArray(long in, byte[] outByte, int startIndex)
		throws ClntCommException
    {
        int i = 0;
        try
        {
            // Eight bytes, lowest first, mirroring byteArrayToLong.
            for(i=0; i<8; i++)
                outByte[startIndex++] =(byte)((in>>> (i * 8)) & 0xff);
        }
        catch(Exception _exp)
        {
            throw new ClntCommException("Index out bound "+startIndex);
        }
    }
        /** Static method which converts byte array into long **/
    public static long byteArrayToLong(byte[] inByte, int startIndex)
		throws ClntCommException
    {
        long out = 0; int i = 0;
        try
        {
            // The 127L makes the sum a long, so a shift of up to 56 bits does not wrap as an int
            // would.
            for(i=startIndex; i<(startIndex+8); i++)
                if(inByte[i] < 0)
                    out += (127L + (127 + inByte[i] +2 )) << ((i - startIndex) * 8);
                else
                    out += ((long)inByte[i]) << ((i - startIndex) * 8);
        }
            catch(Exception _exp)
            {
                throw new ClntCommException("Index out bound "+i);
            }
        return out;
    }
        /** Static method which converts short into byte array **/
    public static void shortToByteArray(short in, byte[] outByte, int startIndex)
		throws ClntCommException
    {
        int i = 0;
        try
        {
            for(i=0; i<2; i++)
                outByte[startIndex++] =(byte)((in>>> (i * 8)) & 0xff);
        }
        catch(Exception _exp)
        {
            throw new ClntCommException("Index out bound "+startIndex);
        }
    }
        /** Static method which converts byte array into short **/
    public static short byteArrayToShort(byte[] inByte, int startIndex)
		throws ClntCommException{
        short out = 0; int i = 0;
        try
        {
            // The sum is computed as an int and narrowed by the compound assignment, so FF FF
            // yields -1.
            for(i=startIndex; i<(startIndex+2); i++)
                if(inByte[i] < 0)
                    out += (127 + (short)(127 + inByte[i] +2 )) << ((i - startIndex) * 8);
                else
                    out += ((short)inByte[i]) << ((i - startIndex) * 8);
        }
        catch(Exception _exp)
        {
            throw new ClntCommException("Index out bound "+i);
        }
        return out;
    }
        /** Method returning a int **/
    public int getIntBinMsg() throws ClntCommException {
    
        // BYTE_TYPE is accepted as raw data of any kind, but the length must still be exactly four
        // bytes.
        if( (header[MSG_INX_BINMSGTYPE] != INT_TYPE && header[MSG_INX_BINMSGTYPE] != BYTE_TYPE) || rcv_data_length != 4)
            throw new ClntCommException("Failed in getIntBinMsg: receiving msg is not an int");
        int ret = -1;
        try {
            // Only the length field is checked; binMessage itself must hold at least four bytes or
            // the index error is rethrown here.
            ret = byteArrayToInt(binMessage, 0);
        } catch(Exception ex){
            throw new ClntCommException("Failed in getIntBinMsg "+ex.getMessage());
        }
        return ret;
    }

        /** Method returning a long **/
    public long getLongBinMsg() throws ClntCommException {
    
        if((header[MSG_INX_BINMSGTYPE] != LONG_TYPE && header[MSG_INX_BINMSGTYPE] != BYTE_TYPE) || rcv_data_length != 8)
            throw new ClntCommException("Failed in getLongBinMsg: receiving msg is not a long");
        
        long ret = -1;
        try {
            ret = byteArrayToLong(binMessage, 0);
        } catch(Exception ex){
            throw new ClntCommException("Failed in getLongBinMsg "+ex.getMessage());
        }
        return ret;
    }

        /** Method returning a float **/
    public float getFloatBinMsg() throws ClntCommException {
		int i = 0;
    
        if((header[MSG_INX_BINMSGTYPE] != FLOAT_TYPE && header[MSG_INX_BINMSGTYPE] != BYTE_TYPE) || rcv_data_length != 4)
            throw new ClntCommException("Failed in getFloatBinMsg: receiving msg is not a float");
        
        try {
			i = byteArrayToInt(binMessage, 0);
        } catch(Exception ex){
            throw new ClntCommException("Failed in getFloatBinMsg "+ex.getMessage());
        }
        // The four bytes carry the raw IEEE 754 bit pattern, not a converted integer value.
        return Float.intBitsToFloat(i);
    }

        /** Method returning a double **/
    public double getDoubleBinMsg() throws ClntCommException {
    	long l = 0;
        if((header[MSG_INX_BINMSGTYPE] != DOUBLE_TYPE && header[MSG_INX_BINMSGTYPE] != BYTE_TYPE) || rcv_data_length != 8)
            throw new ClntCommException("Failed in getDoubleBinMsg: receiving msg is not a double");
        
        try {
			l = byteArrayToLong(binMessage, 0);
        } catch(Exception ex){
            throw new ClntCommException("Failed in getDoubleBinMsg "+ex.getMessage());
        }
        return Double.longBitsToDouble(l);
    }
        /** Method returning a short **/
    public short getShortBinMsg() throws ClntCommException {
    
        if((header[MSG_INX_BINMSGTYPE] != SHORT_TYPE && header[MSG_INX_BINMSGTYPE] != BYTE_TYPE) || rcv_data_length != 2)
            throw new ClntCommException("Failed in getShortBinMsg: receiving msg is not a short");
        
        short ret = -1;
        try {
            ret = byteArrayToShort(binMessage, 0);
        } catch(Exception ex){
            throw new ClntCommException("Failed in getShortBinMsg "+ex.getMessage());
        }
        return ret;
    }
        /** Method returning an integer array **/
    public int[] getIntArrayBinMsg() throws ClntCommException{
        // A length of zero passes the check and returns an empty array.
        if((header[MSG_INX_BINMSGTYPE] != INT_ARRAY_TYPE && header[MSG_INX_BINMSGTYPE] != BYTE_TYPE) || (rcv_data_length%4 != 0))
            throw new ClntCommException("Failed in getIntArrayBinMsg: receiving msg is not an int array");

        // For example a 12-byte payload gives three ints, read at offsets 0, 4 and 8.
        int ret_len = rcv_data_length/4;
        int[] ret = new int[ret_len];
        for (int i=0; i<ret_len; i++){
            try {
                ret[i] = byteArrayToInt(binMessage, i*4);
            } catch(Exception ex){
                throw new ClntCommException("Failed in getIntArrayBinMsg "+ex.getMessage());
            }
        }
        return ret;
    }
        /** Method returning a long array **/
    public long[] getLongArrayBinMsg() throws ClntCommException{
        if((header[MSG_INX_BINMSGTYPE] != LONG_ARRAY_TYPE && header[MSG_INX_BINMSGTYPE] != BYTE_TYPE) || (rcv_data_length%8 != 0))
            throw new ClntCommException("Failed in getLongArrayBinMsg: receiving msg is not a long array");

        // For example a 24-byte payload gives three longs, read at offsets 0, 8 and 16.
        int ret_len = rcv_data_length/8;
        long[] ret = new long[ret_len];
        for (int i=0; i<ret_len; i++){
            try {
                ret[i] = byteArrayToLong(binMessage, i*8);
            } catch(Exception ex){
                throw new ClntCommException("Failed in getLongArrayBinMsg "+ex.getMessage());
            }
        }
        return ret;
    }
        /** Method returning a float array **/
    public float[] getFloatArrayBinMsg() throws ClntCommException {
    	
        if((header[MSG_INX_BINMSGTYPE] != FLOAT_ARRAY_TYPE && header[MSG_INX_BINMSGTYPE] != BYTE_TYPE) || (rcv_data_length%4 != 0))
            throw new ClntCommException("Failed in getFloatArrayBinMsg: receiving msg is not a float array");
            
        int ret_len = rcv_data_length/4;
        float[] yret = new float[ret_len];
        for (int i=0; i<ret_len; i++){
            int ret;
            try {
				ret = byteArrayToInt(binMessage, i*4);
            } catch(Exception ex){
            	throw new ClntCommException("Failed in getFloatArrayBinMsg "+ex.getMessage());
            }
        	// Each four-byte group is reinterpreted as float bits, just as in getFloatBinMsg.
        	yret[i] = Float.intBitsToFloat(ret);
        }
        return yret;
    }

        /** Method returning a double array **/
    public double[] getDoubleArrayBinMsg() throws ClntCommException {

        if((header[MSG_INX_BINMSGTYPE] != DOUBLE_ARRAY_TYPE && header[MSG_INX_BINMSGTYPE] != BYTE_TYPE) || (rcv_data_length%8 != 0))
            throw new ClntCommException("Failed in getDoubleArrayBinMsg: receiving msg is not a double array");
            
        int ret_len = rcv_data_length/8;
        double[] yret = new double[ret_len];
        for (int i=0; i<ret_len; i++){
            long ret;
            try {
				ret = byteArrayToLong(binMessage, i*8);
            } catch(Exception ex){
            	throw new ClntCommException("Failed in getDoubleArrayBinMsg "+ex.getMessage());
            }
        	// Each eight-byte group is reinterpreted as double bits, just as in getDoubleBinMsg.
        	yret[i] = Double.longBitsToDouble(ret);
        }
        return yret;
    }


        /** Method returning a short array **/
    public short[] getShortArrayBinMsg() throws ClntCommException{
        if((header[MSG_INX_BINMSGTYPE] != SHORT_ARRAY_TYPE && header[MSG_INX_BINMSGTYPE] != BYTE_TYPE) || (rcv_data_length%2 != 0))
            throw new ClntCommException("Failed in getShortBinMsg: receiving msg is not a short");

        // For example a 6-byte payload gives three shorts, read at offsets 0, 2 and 4.
        int ret_len = rcv_data_length/2;
        short[] ret = new short[ret_len];
        for (int i=0; i<ret_len; i++){
            try {
                ret[i] = byteArrayToShort(binMessage, i*2);
            } catch(Exception ex){
                throw new ClntCommException("Failed in getShortArrayBinMsg "+ex.getMessage());
            }
        }
        return ret;
    }
        /** Method returning binary data **/
    public byte[] getByteBinMsg(){
        // Returns the stored array itself, so changes by the caller show up in this message.
        return binMessage;
    }
}
