/*
 * Holds per-connection message state and the helpers that encode and decode 32-byte message
 * headers. Static builders fill a caller's header array with type, ID and attach parameters, plus
 * a length written little-endian at index 12. Instance methods work on the receive header rcv_h
 * and the send header snd_h. Received messages pass through a fixed-size ring of ClntMessage
 * slots: enqueMsg stores at put_indx, dequeMsg takes from get_indx and empties that slot, and a
 * null slot marks free space. The queue needs the sizing constructor.
 */
package selrivik.ClntLib;

/**
 * ClntConText class
 */

public class ClntConText {
	/**
	 * Headers of the last received and the next outgoing message. setRcvMsgLength and the getRcv
	 * methods read rcv_h, while setUpCommand, setUpMsgLength, bindOk and bindFailed write snd_h.
	 */
	public byte[] rcv_h = new byte[MSG_HEADER_LEN];
	public byte[] snd_h = new byte[MSG_HEADER_LEN];
	int rcv_data_length;
	String ascii_line;
	byte[] binary_data;
	/**
	 * Ring with MAX_BUF slots; put_indx is the next write slot and get_indx the next read slot,
	 * both wrapped modulo MAX_BUF.
	 */
	ClntMessage[] clntmsg;
	/**
	 * In this class these counters feed only the log lines; msg_processed counts every dequeMsg
	 * call, including calls that find the queue empty.
	 */
	int msg_received;
	int msg_processed;
	int put_indx;
	int get_indx;
	int MAX_BUF;
	String engine = "Dummy engine";

	/**
	 * Header byte layout: 0 to 3 hold type, ID, sub-ID and reserve; 4 to 7 the source node, slave,
	 * session and object; 8 to 11 the same for the destination; 12 to 15 the length; 16 the
	 * response result. MSG_INX_ATTACH_NODE shares index 17 with ATTACH_NAME, and ATTACH_PORT
	 * shares 18 with ATTACH_MODE1, so writing one replaces the other. In mode1, balancing values
	 * sit in the low four bits (mask 15), while multiplex, multiplex2 and passthrough are the
	 * single bits 16, 32 and 64.
	 */
	public static final byte
		MSG_HEADER_LEN = 32,
		MSG_INX_TYPE = 0,
		MSG_INX_ID = 1,
		MSG_INX_SUBID = 2,
		MSG_INX_RESERVE = 3,
		/* node ID where the message comes from */
		MSG_INX_S_NODE = 4,
		/* slave ID where the message comes from */
		MSG_INX_S_SLAVE = 5,
		/* session ID where the message comes from */
		MSG_INX_S_SESSION = 6,
		/* object ID where the message comes from */
		MSG_INX_S_OBJECT = 7,
		/* node ID where the message goes to */
		MSG_INX_D_NODE = 8,
		/* slave ID where the message goes to */
		MSG_INX_D_SLAVE = 9,
		/* session ID where the message goes to */
		MSG_INX_D_SESSION = 10,
		/* object ID where the message goes to */
		MSG_INX_D_OBJECT = 11,
		/* Length field 0*/
		MSG_INX_LEN0 =12,
		MSG_INX_LEN1 =13,
		MSG_INX_LEN2 =14,
		MSG_INX_LEN3 =15,
		/* following msgs are response message */
		RSP_INX_RESULT =16;
        
		/* message type defination */
	public static final byte MSG_COMM_HEADER_MAX = 16,
		MSG_TYPE_APPLET	=1,/* applet request/response */
		MSG_TYPE_INFOSRV =2,/* InfoSrv requests/response */
		MSG_TYPE_SERVICE =3,/* service request/response */
		MSG_TYPE_CLIENT =4,/* client request/response */
		MSG_TYPE_MAX =4,
		MSG_TYPE_DEFAULT =1,
		/* message Id for applet type message */
		MSG_ID_APPLET_BASE =0,
		MSG_ID_ATTACH =0,    /* attach to a service/slave/... */
		MSG_ID_SUBSCRIBE =1,    /* subscribe a based bojnode */
		MSG_ID_CANCEL =2,    /* cancel a subscription */
		MSG_ID_BIND =3,    /* bind to an object instance */
		MSG_ID_UNBIND =4,    /* unbind to an object instance */
		/* message Id for infosrv type message */
		MSG_ID_INFOSRV_BASE =30,
		MSG_ID_CON_UPDATE =31,  /* connection update */
		/** message Id for object type message**/
		MSG_ID_OBJECT_BASE =60,
		MSG_ID_OBJECT_ADMIN =61,
	    /* subcommand for OBJECT_ADMIN */
		MSG_SUBID_OBJECT_ADMIN_STATISTICS =1,
		MSG_SUBID_OBJECT_ADMIN_CONFIG =2,
		MSG_SUBID_OBJECT_ADMIN_DEBUG =3,
		MSG_SUBID_OBJECT_ADMIN_VIEWLOG =4,
		/* command from ID_BIND */
		MSG_SUBID_BIND_OBJRUNNABLE = 5,
		/* command from projmanager */
		MSG_ID_OBJECT_PM = 62,
		MSG_ID_OBJECT_SSM = 63,
		/* ATTACH Message format :--
		   header[MSG_INX_ATTACH_NAME], attach_name (see below)
		   header[MSG_INX_ATTACH_MODE1], attach_mode1 (see below)
		   header[MSG_INX_ATTACH_MODE2], attach_mode2 (see below) 
		   related constants are listed below. */
		MSG_INX_ATTACH_NAME  =17,
		MSG_INX_ATTACH_MODE1 =18,
		MSG_INX_ATTACH_MODE2 =19,
		MSG_INX_ATTACH_NODE	= 17,
		MSG_INX_ATTACH_PORT	= 18,
		/* MSG_INX_ATTACH_NAME: attach_name */
		MSG_ATTACH_NAME_DESIGNER =1,
		MSG_ATTACH_NAME_RUNTIME = 2,
		MSG_ATTACH_NAME_SQL_DESIGNER =3,
		MSG_ATTACH_NAME_SQL_RUNTIME =4,
		MSG_ATTACH_NAME_BUILDER =5,
		MSG_ATTACH_NAME_COUNT_TOP =6,
		MSG_ATTACH_NAME_USER_MANAGER =13,
		MSG_ATTACH_NAME_SQL_DES_USER_MANAGER =14,
		MSG_ATTACH_NAME_SQL_RUN_USER_MANAGER =7,
		MSG_ATTACH_NAME_SQL_DES_DB_MANAGER =8,
		MSG_ATTACH_NAME_SQL_RUN_DB_MANAGER =9,
		MSG_ATTACH_NAME_FILEOP = 10,
		MSG_ATTACH_NAME_ADMIN =11,
		MSG_ATTACH_NAME_INFOSRV =12,
		/* DO NOT USE THESE NAMES OR MSG IDs!!! */
		MSG_ATTACH_NAME_N_A =15,
		MSG_ATTACH_NAME_MAX 	=16,
		MSG_ATTACH_NAME_DEFAULT =15,
		
		/* MSG_INX_ATTACH_MODE1: attach_mode1 */
		MSG_ATTACH_MODE1_NO_BALANCING	=1,
		MSG_ATTACH_MODE1_LOADED_BALANCING =2,
		MSG_ATTACH_MODE1_BALANCING =2,
		MSG_ATTACH_MODE1_ROUND_BALANCING =3,
		MSG_ATTACH_MODE1_MULTIPLEX =16,
		MSG_ATTACH_MODE1_MULTIPLEX2 =32,
		/* PASS-THROUGH mode */
		MSG_ATTACH_MODE1_PASSTHROUGH =64,
		MSG_ATTACH_MODE1_MAX =112,
		MSG_ATTACH_MODE1_DEFAULT =1,
		MSG_ATTACH_MODE1_BALANCING_MASK = 15,
		MSG_ATTACH_MODE1_MULTIPLEX_MASK = (byte)0xf0,

		/* Responses */
		RSP_ATTACH_OK		 =1,
		RSP_ATTACH_NO_SESSION	 =2,
		RSP_ATTACH_REDIRECT 	 =3,
		RSP_ATTACH_SLAVE	 =4,
	/* Ok to attach, but reached maximum session in maxSession limit of ConMgr */
		RSP_ATTACH_SESSION_MAX_REACH	=5,
		RSP_ATTACH_MAX =5,
		RSP_ATTACH_DEFAULT	 =2,
	
		RSP_BIND_OK	 =1,
		RSP_BIND_FAILED  =2,

	/*
	 * These message indexes overlap with the attach indexes defined above.
	 */
	MSG_INX_CUR_CAPACITY = 17,
	MSG_INX_CUR_CONNECTION = 18;

	/**
	 * Leaves clntmsg null and MAX_BUF zero, so enqueMsg and dequeMsg cannot be used on such an
	 * instance.
	 */
	public ClntConText() {
	}

	/**
	 * max sets the ring capacity; with max 4, put_indx and get_indx cycle 0, 1, 2, 3, 0.
	 */
	public ClntConText(int max) {
		clntmsg = new ClntMessage[max];
		MAX_BUF = max;	
	}

	//========================================================
	//		Applet calls 
	//========================================================
	
	public static boolean appletAttach(
										byte [] msg,
										byte attachName,
										byte attachMode1,
										byte attachMode2)
	throws ArrayIndexOutOfBoundsException, ClntCommException {

		// Type and ID are written before the range checks, so a false return leaves msg partly
		// filled. attachName must be 1 to 16 and attachMode1 1 to 112; since bytes are signed,
		// values such as (byte)0x80 are negative and fail.
		msg[MSG_INX_TYPE] = MSG_TYPE_APPLET;
		msg[MSG_INX_ID] = MSG_ID_ATTACH;
		if(!(attachName > 0 && attachName <= MSG_ATTACH_NAME_MAX)) {
			return false;
		}
		msg[MSG_INX_ATTACH_NAME] = attachName;
		if(!(attachMode1 > 0 && attachMode1 <= MSG_ATTACH_MODE1_MAX)) {
			return false;
		}
		msg[MSG_INX_ATTACH_MODE1] = attachMode1;
		msg[MSG_INX_ATTACH_MODE2] = attachMode2;
		// Length -1 is stored as four 0xFF bytes, its two's-complement pattern.
		setUpMsgLengthStatic(msg, -1);
		return true;
		}

	/*
	 * Create an applet attach response message.
	 */
	public static void appletAttachRsp(byte msg[], byte result)
		throws ArrayIndexOutOfBoundsException, ClntCommException {

		msg[MSG_INX_TYPE] = MSG_TYPE_APPLET;
		msg[MSG_INX_ID] = MSG_ID_ATTACH;
		// The response has no payload, so its length is 0 and only the result byte at index 16
		// carries the outcome.
		setUpMsgLengthStatic(msg, 0);
		msg[RSP_INX_RESULT] = result;
		}

	//===========================================
	// 		Client calls
	//===========================================
	public static boolean clntAttachMsg(
										byte [] cMsg,
										byte attachName, 
										byte attachMode1,
										byte attachMode2)
	throws ArrayIndexOutOfBoundsException, ClntCommException {

		cMsg[MSG_INX_TYPE] = MSG_TYPE_CLIENT;
		cMsg[MSG_INX_ID] =  MSG_ID_ATTACH;

		// Unlike appletAttach, a name of 0 passes here.
		if(!(attachName >= 0 && attachName <= MSG_ATTACH_NAME_MAX)) {
			return false;
		}

		cMsg[MSG_INX_ATTACH_NAME] = attachName;

		if(!(attachMode1 > 0 && attachMode1 <= MSG_ATTACH_MODE1_MAX))
		return false;

				cMsg[MSG_INX_ATTACH_MODE1] = attachMode1;
				cMsg[MSG_INX_ATTACH_MODE2] = attachMode2;
				// The client form writes length 0 where appletAttach writes -1.
				setUpMsgLengthStatic(cMsg, 0);
				return true;
	}

	//==========================================
	// 		Infoserver calls
	//==========================================
	/*
	 * Create an infoSrv attach message.
	*/
	public static void infosrvAttach(byte[] msg, byte slave, int size)
		throws ArrayIndexOutOfBoundsException, ClntCommException {

		msg[MSG_INX_TYPE] = MSG_TYPE_INFOSRV;
		msg[MSG_INX_ID] = MSG_ID_ATTACH;
		setUpMsgLengthStatic(msg, -1);
		msg[MSG_INX_ATTACH_NAME] = MSG_ATTACH_NAME_INFOSRV;
		msg[MSG_INX_S_SLAVE] = slave;
		// ATTACH_PORT is index 18, the same byte as ATTACH_MODE1, so this value fills the mode
		// slot.
		msg[MSG_INX_ATTACH_PORT] = 17; //#17;
	}

	/*
	 * Create an infoSrv attach response message.
	 */
	public static void infosrvAttachRsp(byte[] msg, byte result) {

		// No length is written, so bytes 12 to 15 keep whatever msg already held.
		msg[MSG_INX_TYPE] = MSG_TYPE_INFOSRV;
		msg[MSG_INX_ID] = MSG_ID_ATTACH;
		msg[RSP_INX_RESULT] = result;
	}

	/*
	 * Create an infoSrv command message
	 */

	public static void infosrvCmd(byte [] msg, 
								  byte cmd, 
								  byte node, 
								  byte slave, 
								  byte attachName, 
								  byte attachMode1)
	{
		msg[MSG_INX_TYPE] = MSG_TYPE_INFOSRV;
		// cmd goes into the ID byte, and attachMode1 is written at the port index, which is the
		// same byte as MSG_INX_ATTACH_MODE1.
		msg[MSG_INX_ID] = cmd;
		msg[MSG_INX_S_NODE] = node;
		msg[MSG_INX_S_SLAVE] = slave;
		msg[MSG_INX_ATTACH_NAME] = attachName;
		msg[MSG_INX_ATTACH_PORT] = attachMode1;		
	}


	//********************************************
	// 		 Bind and Unbind Obj msgs
	//********************************************
	public static boolean bindObjMsg(
									byte [] msg, 
									String objName,
									boolean objRun) 
	throws ArrayIndexOutOfBoundsException, ClntCommException 
	{
		// The sub-ID is set only when objRun is true; otherwise it keeps its earlier value, which
		// isObjRunnable later tests.
		if (objRun) msg[MSG_INX_SUBID] = MSG_SUBID_BIND_OBJRUNNABLE;
		msg[MSG_INX_TYPE] = MSG_TYPE_CLIENT;
		msg[MSG_INX_ID] = MSG_ID_BIND;
		// objName is not encoded into msg; a null name returns false after type, ID and possibly
		// sub-ID are already set.
		if (objName == null) { 
		  return false;
		}
		setUpMsgLengthStatic(msg, -1);
		return true;
	}

	public static boolean unbindObjMsg(byte [] msg, String objName) 
	throws ArrayIndexOutOfBoundsException, ClntCommException 
	{
		msg[MSG_INX_TYPE] = MSG_TYPE_CLIENT;
		msg[MSG_INX_ID] = MSG_ID_UNBIND;
		if (objName == null) {
		  return false;
		} 
		setUpMsgLengthStatic(msg, -1);
		return true;
	}

	public int returnCode(byte[] bMsg) {

		// The byte is sign-extended, so a result byte of 0xFF returns -1.
		return bMsg[RSP_INX_RESULT];
	}

	public static byte getObjID(byte[] b) {

		return b[MSG_INX_D_OBJECT];
	}

	public static byte getNodeID(byte[] b) {

		return b[MSG_INX_D_NODE];
	}

	/**
	 * Each mode test masks mode1 with one bit, so a combined value such as 17 (multiplex 16 plus
	 * no-balancing 1) reports multiplexing as true.
	 */
	public static boolean isMultiplexing(byte[] b) {

	if((b[MSG_INX_ATTACH_MODE1] &
		MSG_ATTACH_MODE1_MULTIPLEX) == MSG_ATTACH_MODE1_MULTIPLEX)
		return true;
		else
		return false;
	}

	public static boolean isMultiplexing2(byte[] b) {

	if((b[MSG_INX_ATTACH_MODE1] &
		MSG_ATTACH_MODE1_MULTIPLEX2) == MSG_ATTACH_MODE1_MULTIPLEX2)
		return true;
		else
		return false;
	}

	public static boolean isPassthrough(byte [] b) {

	if((b[MSG_INX_ATTACH_MODE1] &
		MSG_ATTACH_MODE1_PASSTHROUGH) == MSG_ATTACH_MODE1_PASSTHROUGH)
		return true;
		else
		return false;
	}

	public static boolean isObjRunnable(byte[] b) {
		if (b[MSG_INX_SUBID]==MSG_SUBID_BIND_OBJRUNNABLE) return true;
		return false;
	}

	/***************************************
	//	Non static calls
	*******************************************/
	//
	// 	copyHeader(ClntMessage), copies the source and destination
	//	fields of snd_h into the given message header.
	//
	public void copyHeader(ClntMessage p) {

	// Type, IDs, length and result in p.header stay as they were; only bytes 4 to 11 change.
	p.header[MSG_INX_S_NODE] = snd_h[MSG_INX_S_NODE];
	p.header[MSG_INX_S_SLAVE] = snd_h[MSG_INX_S_SLAVE];
	p.header[MSG_INX_S_SESSION] = snd_h[MSG_INX_S_SESSION];
	p.header[MSG_INX_S_OBJECT] = snd_h[MSG_INX_S_OBJECT];

	p.header[MSG_INX_D_NODE] = snd_h[MSG_INX_D_NODE];
	p.header[MSG_INX_D_SLAVE] = snd_h[MSG_INX_D_SLAVE];
	p.header[MSG_INX_D_SESSION] = snd_h[MSG_INX_D_SESSION];
	p.header[MSG_INX_D_OBJECT] = snd_h[MSG_INX_D_OBJECT];
	return;
	}

	public void setUpCommand (byte pID, byte pSub)
	{
		// Only ID and sub-ID change; the rest of snd_h keeps earlier values, such as the routing
		// copied in by bindOk.
		snd_h[MSG_INX_ID] = pID;
		snd_h[MSG_INX_SUBID] = pSub;
	}

	public void setUpCommand (byte pID, byte pSub, byte result)
	{
		snd_h[MSG_INX_ID] = pID;
		snd_h[MSG_INX_SUBID] = pSub;
		snd_h[RSP_INX_RESULT] = result;
	}

	public static void setUpMsgLengthStatic(byte[] msg, int length) 
		throws ArrayIndexOutOfBoundsException, ClntCommException
	{
		// Example: length 300 (0x12C) becomes bytes 0x2C, 0x01, 0x00, 0x00 at indexes 12 to 15.
		intToByteArray(length, msg, MSG_INX_LEN0);
	}	

	public void setUpMsgLength (int length) 
		throws ArrayIndexOutOfBoundsException, ClntCommException
	{
		intToByteArray(length, snd_h, MSG_INX_LEN0);
	}	

	public static int msgLength(byte [] b) 
		throws ArrayIndexOutOfBoundsException, ClntCommException
	{
		// Decodes the four bytes setUpMsgLengthStatic wrote back to the same int, including -1.
		return byteArrayToInt(b, MSG_INX_LEN0);
	}

	public int getRcvMsgLength()
	{			
		return rcv_data_length;
	}
	
	
	public String getRcvMsg() 
	{
		return ascii_line;
	}

	public byte [] getRcvMsgHeader() {
		return rcv_h;
	}

	public byte [] getRcvBytes() {
		return binary_data;
	}			

	public int  setRcvMsgLength ()   throws ArrayIndexOutOfBoundsException, ClntCommException 
	{
		// Call this after rcv_h holds a received header; the cached value is what getRcvMsgLength
		// then returns.
		rcv_data_length = msgLength(rcv_h);
		return rcv_data_length;
	}

	public byte getRcvMsgCommand() {
		return rcv_h[MSG_INX_ID]; 
	}

	public byte getRcvMsgSubCommand() {
		return rcv_h[MSG_INX_SUBID]; 
	}

	public byte getRcvMsgResult() {
		return rcv_h[RSP_INX_RESULT];  
	}
	
	/** 
	 * Saves the msg header
	 */ 
	public void saveMessageHeader(byte [] msg, byte[] h)
		throws ArrayIndexOutOfBoundsException 
	{
		// Copies all of msg, so h must be at least msg.length long; a 32-byte header fits snd_h
		// exactly.
		System.arraycopy(msg, 0, h, 0, msg.length);
	}

	void initBinaryData (int size) {
		binary_data = new byte [size];
	}

	public void bindOk (byte [] cMsg, byte objectID)
	 throws ArrayIndexOutOfBoundsException, ClntCommException 
	{
		// Starting from the request header keeps its routing and type. Then ID and sub-ID are
		// cleared, the destination object becomes objectID, and the result is marked OK with an
		// empty payload.
		saveMessageHeader(cMsg, snd_h);
		snd_h[MSG_INX_ID] = 0;
		snd_h[MSG_INX_SUBID] = 0;
		snd_h[MSG_INX_D_OBJECT] = objectID;
		snd_h[RSP_INX_RESULT] = RSP_BIND_OK;
		setUpMsgLengthStatic(snd_h,0);	
	}

	public void bindFailed(byte [] cMsg) 
	throws ArrayIndexOutOfBoundsException, ClntCommException 
	{	
		// Other snd_h bytes keep the values they already hold; the destination object is set to
		// 0xff and the result to failed.
		snd_h[MSG_INX_ID] = 0;
		snd_h[MSG_INX_SUBID] = 0;
		snd_h[MSG_INX_D_OBJECT] = (byte) 0xff;
		snd_h[RSP_INX_RESULT] = RSP_BIND_FAILED;
		setUpMsgLengthStatic(snd_h, 0);
	}

	/**
	 * A false return means the slot after this one still holds an unread message, so the ring is
	 * full and the next call would store into the slot at get_indx; dequeue first.
	 */
	public boolean enqueMsg (ClntMessage msg) {
		
		msg_received ++;
		clntmsg[put_indx] = msg;
		// Prefix increment, then modulo: with MAX_BUF 4 and put_indx 3, the index becomes 0.
		put_indx = ++ put_indx % MAX_BUF;
		ClntLog.LOG.infoLog(ClntLog.DETAIL,("Enque: " + engine + " r/d " + msg_received + "/" + msg_processed + ": p/g " + put_indx + "/" + get_indx));
		// true while the next slot is still free
		if (clntmsg[put_indx] == null) {
			return(true);
		}
		return(false);
	}

	public ClntMessage dequeMsg()
	{
		ClntMessage msg;
		String data = null;
		
		// msg_processed rises on every call, even when the queue is empty and null is returned.
		msg_processed ++;

		ClntLog.LOG.infoLog(ClntLog.DETAIL,("msg_processed " + engine + " r/d:" + msg_received + "/" + msg_processed + "p/g " + put_indx + "/" + get_indx));

		if (clntmsg[get_indx] != null) {
			 msg = clntmsg[get_indx];
			// Nulling the slot is what lets enqueMsg treat it as free again.
			clntmsg[get_indx] = null;
			get_indx = ++ get_indx % MAX_BUF;
		 	// Only ASCII messages add text to the log line; for others data stays null and prints
		 	// as "null".
		 	if(msg instanceof ClntAscMessage) {
		   		data = msg.ascMessage;
		  	}
		  ClntLog.LOG.infoLog(ClntLog.DETAIL,("Deque: " + engine + " r/d:" + msg_received + "/" + msg_processed + ": " + "p/g " + put_indx + "/" + get_indx + data));
		  return msg;
		}
		return null;
	}

	// writes the int in little-endian byte order starting at st
	public static void intToByteArray(int i, byte[] b, int st) throws ClntCommException {

		// The exception names the first offset out of range, and the bytes before it are already
		// written: st 30 on a 32-byte array fills 30 and 31, then fails at 32.
		int off = st;
 		try { 
			for(int j = 0; j < 4; j++, off++) {
				b[off] = (byte) ((i >>> (j * 8)) & 0xFF);
			}
		}catch ( Exception e) {

 		throw new ClntCommException("Index out bound " + off); 
		}
	}

	public static void intArrayToByteArray (
											int [] ia, 
											int start, 
											int length, 
											byte [] ba,
											int offset)
	throws ClntCommException {
		int off = offset;
		int j, i;

		try {
		// length acts as an end index into ia, not a count: start 2, length 5 encodes ia[2], ia[3]
		// and ia[4] as 12 little-endian bytes beginning at offset.
		for(i = start; i < length; i++) {
			for(j=0; j< 4; j++, off++) {
					ba[off] = (byte) ((ia[i] >>> (j * 8)) & 0xFF);
				}
		}
		}catch ( Exception e) {

 		throw new ClntCommException("Index out bound " + off); 
		}		
	}
 
	public static int byteArrayToInt(byte[] b, int offset) throws ClntCommException {

 
		int offset1 = offset;
		int i = 0;
		try {
		for(offset1 = offset; offset1 < (4 + offset); offset1++) {

				// Adding 0x7f + 2 + 0x7f, which is 256, turns a negative byte into its unsigned
				// value, so -1 gives 255. Four 0xFF bytes then sum to 0xFFFFFFFF, which wraps to
				// -1, the value intToByteArray wrote.
				if(b[offset1] < 0) {
					i += (0x7f + b[offset1] + 2 + 0x7f)
							<< ((offset1 - offset) * 8) ;
				} else {
					i += (b[offset1] << ((offset1 - offset) * 8));
				}
			}
		}catch ( Exception e) {

 		throw new ClntCommException("Index out bound " + offset1); 
		}
		return i;
	}

	public static void byteArrayToIntArray(
								byte [] b,
								int start,
								int length,
								int [] ia,
								int offset1)
	throws ClntCommException {	

		int i = 0;
		int j = offset1;

		try {
		// The shift uses the absolute index i, but Java masks int shift counts to five bits, so
		// i*8 acts as (i % 4)*8. j moves on after each i where i + 1 is a multiple of 4, so byte
		// groups line up with ia entries only when start is a multiple of 4.
		for(i = start; i < (start + length); i++) {

				if(b[i] < 0) {
					// Bytes are added with +=, so each ia entry must start at zero to end up
					// holding just the decoded value.
					ia[j] += 
							(0x7f + b[i] + 2 + 0x7f) << 
									(i * 8) ;
				} else {
					ia[j] += (b[i] << (i * 8));
				}
				if(((i + 1) % 4 ) == 0) j++;
			}
		}catch (ArrayIndexOutOfBoundsException e) {

 		// Only index errors are converted, and the reported number is the int index j, not the
 		// byte index.
 		throw new ClntCommException("Index out bound " + j); 
		}
		
	}
}
