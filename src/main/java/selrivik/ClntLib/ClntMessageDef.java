package selrivik.ClntLib;

/**
This interface defines all the possible calls and indexes
used in a message header.
*/

public interface ClntMessageDef{
        /** Length of the message header **/
    public static final byte MSG_HEADER_LEN                             =   32;
        /** index storing message type **/
    public static final byte MSG_INX_TYPE                               =   0;
        /** index storing message id **/
    public static final byte MSG_INX_ID                                 =   1;
        /** index storing message sub-type **/
    public static final byte MSG_INX_SUBID                              =   2;
        /** index storing message binary type **/
    public static final byte MSG_INX_BINMSGTYPE                         =   3;
        /** index storing message source connection node number **/
    public static final byte MSG_INX_S_NODE                             =   4;
        /** index storing message source connection slave number **/
    public static final byte MSG_INX_S_SLAVE                            =   5;
        /** index storing message source connection session number **/
    public static final byte MSG_INX_S_SESSION                          =   6;
        /** index storing message source connection object number **/
    public static final byte MSG_INX_S_OBJECT                           =   7;
        /** index storing message destination node number **/
    public static final byte MSG_INX_D_NODE                             =   8;
        /** index storing message destination slave number **/
    public static final byte MSG_INX_D_SLAVE                            =   9;
        /** index storing message destination session number **/
    public static final byte MSG_INX_D_SESSION                          =   10;
        /** index storing message destination object number **/
    public static final byte MSG_INX_D_OBJECT                           =   11;
        /** index storing message length number **/
    public static final byte MSG_INX_LEN0                               =   12;
        /** index storing message length number **/
    public static final byte MSG_INX_LEN1                               =   13;
        /** index storing message length number **/
    public static final byte MSG_INX_LEN2                               =   14;
        /** index storing message length number **/
    public static final byte MSG_INX_LEN3                               =   15;
        /** index storing message result number **/
    public static final byte RSP_INX_RESULT                             =   16;
    
        /** last index of the common message header **/
    public static final byte MSG_COMM_HEADER_MAX                        =   16;
    
    //ID type
        /** applet Id type **/
    public static final byte MSG_TYPE_APPLET                            =   1;
        /** InfoServer Id type **/
    public static final byte MSG_TYPE_INFOSRV                           =   2;
        /** Service Id type **/
    public static final byte MSG_TYPE_SERVICE                           =   3;
        /** Client Id type **/
    public static final byte MSG_TYPE_CLIENT                            =   4;

    /**
     * Highest valid value of the type byte at MSG_INX_TYPE.
     */
    public static final byte MSG_TYPE_MAX                               =   4;
    public static final byte MSG_TYPE_DEFAULT                           =   MSG_TYPE_APPLET;

    // ID
    public static final byte MSG_ID_APPLET_BASE                         =   0;
        /** Attach method id notation **/
    public static final byte MSG_ID_ATTACH                              =   MSG_ID_APPLET_BASE;
        /** Subscribe method id notation **/
    public static final byte MSG_ID_SUBSCRIBE                           =   MSG_ID_APPLET_BASE+1;
        /** Cancel method id notation **/
    public static final byte MSG_ID_CANCEL                              =   MSG_ID_APPLET_BASE+2;
        /** Bind method id notation **/
    public static final byte MSG_ID_BIND                                =   MSG_ID_APPLET_BASE+3;
        /** Unbind method id notation **/
    public static final byte MSG_ID_UNBIND                              =   MSG_ID_APPLET_BASE+4;


    /**
     * InfoServer ids are numbered from 30, so they stay apart from the applet ids 0 to 4.
     */
    public static final byte MSG_ID_INFOSRV_BASE                        =   30;
        /** Connection update method id notation **/
    public static final byte MSG_ID_CON_UPDATE                          =   MSG_ID_INFOSRV_BASE+1;


    /**
     * Object ids are numbered from 60, so MSG_ID_OBJECT_ADMIN is 61, PM is 62 and SSM is 63.
     */
    public static final byte MSG_ID_OBJECT_BASE                         =   60;
        /** Object admin data of ID notation **/
    public static final byte MSG_ID_OBJECT_ADMIN                        =   MSG_ID_OBJECT_BASE+1;

    // SUBID
    public static final byte MSG_SUBID_OBJECT_ADMIN_STATISTICS          =   1;
    /**
     * Sub-type values are read at MSG_INX_SUBID and have meaning only together with the id byte.
     */
    public static final byte MSG_SUBID_OBJECT_ADMIN_CONFIG              =   2;
    public static final byte MSG_SUBID_OBJECT_ADMIN_DEBUG               =   3;
    public static final byte MSG_SUBID_OBJECT_ADMIN_VIEWLOG             =   4;
    /**
     * isObjRunnable tests for this value.
     */
    public static final byte MSG_SUBID_BIND_OBJRUNNABLE                 =   5;
        /** Objet ProcessModel of ID notation **/
    public static final byte MSG_ID_OBJECT_PM                           =   MSG_ID_OBJECT_BASE+2;
        /** Objet Session Manager of ID notation **/
    public static final byte MSG_ID_OBJECT_SSM                          =   MSG_ID_OBJECT_BASE+3;

        /** Index of method name **/
    public static final byte MSG_INX_ATTACH_NAME                        =   MSG_COMM_HEADER_MAX+1;
        /** First index of mode **/
    public static final byte MSG_INX_ATTACH_MODE1                       =   MSG_COMM_HEADER_MAX+2;
        /** Second index of mode **/
    public static final byte MSG_INX_ATTACH_MODE2                       =   MSG_COMM_HEADER_MAX+3;

    // bind
        /** Index to place node to be logged onto **/
    public static final byte MSG_INX_ATTACH_NODE                        =   MSG_COMM_HEADER_MAX+1;
        /** Index to place port to be logged onto **/
    public static final byte MSG_INX_ATTACH_PORT                        =   MSG_COMM_HEADER_MAX+2;

        /** Defines name of the method of type Designer **/
    public static final byte MSG_ATTACH_NAME_DESIGNER                   =   1;
        /** Defines name of the method of type Runtime **/
    public static final byte MSG_ATTACH_NAME_RUNTIME                    =   2;
        /** Defines name of the method of type SqlDesigner **/
    public static final byte MSG_ATTACH_NAME_SQL_DESIGNER               =   3;
        /** Defines name of the method of type SqlRuntime **/
    public static final byte MSG_ATTACH_NAME_SQL_RUNTIME                =   4;
        /** Defines name of the method of type ApplicationBuilder **/
    public static final byte MSG_ATTACH_NAME_BUILDER                    =   5;
    /**
     * Later names are offsets from this base: 7 to 12; 13 and 14 follow as literals, so adding a
     * name here collides with them.
     */
    public static final byte MSG_ATTACH_NAME_COUNT_TOP                  =   6;
    
        /** Defines name of the method of type UserManager **/
    public static final byte MSG_ATTACH_NAME_USER_MANAGER               =   13;
        /** Defines name of the method of type sqlDesignerUserManager **/
    public static final byte MSG_ATTACH_NAME_SQL_DES_USER_MANAGER       =   14;
        /** Defines name of the method of type sqlRuntimeUserManager **/
    public static final byte MSG_ATTACH_NAME_SQL_RUN_USER_MANAGER       =   MSG_ATTACH_NAME_COUNT_TOP+1;
        /** Defines name of the method of type sqlDesignerDBManager **/
    public static final byte MSG_ATTACH_NAME_SQL_DES_DB_MANAGER         =   MSG_ATTACH_NAME_COUNT_TOP+2;
        /** Defines name of the method of type sqlRuntimeDBManager **/
    public static final byte MSG_ATTACH_NAME_SQL_RUN_DB_MANAGER         =   MSG_ATTACH_NAME_COUNT_TOP+3;
        /** Defines name of the method of type FileOperation **/
    public static final byte MSG_ATTACH_NAME_FILEOP                     =   MSG_ATTACH_NAME_COUNT_TOP+4;
        /** Defines name of the method of type Administrator **/
    public static final byte MSG_ATTACH_NAME_ADMIN                      =   MSG_ATTACH_NAME_COUNT_TOP+5;
        /** Defines name of the method of type InfoServer **/
    public static final byte MSG_ATTACH_NAME_INFOSRV                    =   MSG_ATTACH_NAME_COUNT_TOP+6;
    
	/**
	 * 15 lies just past the highest used name value, 14, and is the default name.
	 */
	public static final byte MSG_ATTACH_NAME_N_A                        =   15;
	public static final byte MSG_ATTACH_NAME_MAX                        =   16;
	public static final byte MSG_ATTACH_NAME_DEFAULT                    =   MSG_ATTACH_NAME_N_A;
        /** define if there's no connection pooling **/
	public static final byte MSG_ATTACH_MODE1_NO_BALANCING              =   1;
	/**
	 * Has the same value, 2, as MSG_ATTACH_MODE1_BALANCING; the two are interchangeable on the
	 * wire.
	 */
	public static final byte MSG_ATTACH_MODE1_LOADED_BALANCING          =   2;
        /** define for the server to use the least loaded **/
	public static final byte MSG_ATTACH_MODE1_BALANCING                 =   2;
	/**
	 * Balancing values 1 to 3 occupy the low nibble chosen by MSG_ATTACH_MODE1_BALANCING_MASK.
	 */
	public static final byte MSG_ATTACH_MODE1_ROUND_BALANCING           =   3;
        /** define for the client to use multiplexing techniques **/
	public static final byte MSG_ATTACH_MODE1_MULTIPLEX                 =   (byte)0x10;
	public static final byte MSG_ATTACH_MODE1_MULTIPLEX2                =   (byte)0x20;
	public static final byte MSG_ATTACH_MODE1_PASSTHROUGH               =   (byte)0x40;
	/**
	 * 0x10 + 0x20 + 0x40 = 0x70, the union of all three high-nibble flags; the bits are distinct,
	 * so the sum equals their OR.
	 */
	public static final byte MSG_ATTACH_MODE1_MAX                      =   (byte)(MSG_ATTACH_MODE1_MULTIPLEX+MSG_ATTACH_MODE1_MULTIPLEX2+MSG_ATTACH_MODE1_PASSTHROUGH);
	public static final byte MSG_ATTACH_MODE1_DEFAULT                   =   MSG_ATTACH_MODE1_NO_BALANCING;

	/**
	 * Isolates the balancing value from the flags sharing the mode byte, e.g. 0x12 masks to 2.
	 */
	public static final byte MSG_ATTACH_MODE1_BALANCING_MASK            =   0x0F;

	/**
	 * Isolates the multiplex and passthrough flags, e.g. 0x12 masks to 0x10.
	 */
	public static final byte MSG_ATTACH_MODE1_MULTIPLEX_MASK            =   (byte)0xF0;

    /**
     * Attach response codes are read from the result byte at RSP_INX_RESULT.
     */
    public static final byte RSP_ATTACH_OK                              =   1;
        /** Attach no session **/
    public static final byte RSP_ATTACH_NO_SESSION                      =   2;
        /** Attach redirect wrong identifier **/
    public static final byte RSP_ATTACH_REDIRECT                        =   3;
        /** Attach slave wrong identifier **/
    public static final byte RSP_ATTACH_SLAVE                           =   4;
        /** Maximum number of session **/
    public static final byte RSP_ATTACH_SESSION_MAX_REACH               =   5;
    /**
     * Highest attach response code, 5.
     */
    public static final byte RSP_ATTACH_MAX                             =   RSP_ATTACH_SESSION_MAX_REACH;
    public static final byte RSP_ATTACH_DEFAULT                         =   RSP_ATTACH_NO_SESSION;

    /**
     * Bind response codes reuse values 1 and 2, which also name attach responses, so the command
     * byte decides which meaning applies.
     */
    public static final byte RSP_BIND_OK                                =   1;
    public static final byte RSP_BIND_FAILED                            =   2;
    
   // result message 
        /** Result OK **/
    public static final byte RSP_OK                             =   0;
        /** continue **/
    public static final byte RSP_CONTINUE                       =   40;
        /** Result failed!    **/
    public static final byte RSP_FAILED                         =   41;
        /** Method not supported **/
    public static final byte RSP_NOT_SUPPORT                    =   42;
        /** response information  **/
    public static final byte RSP_INFORMATION                    =   43;
    
        /** Binary type id **/
    public static final byte FLOAT_TYPE                         =   0;
        /** Binary type id **/
    public static final byte INT_TYPE                           =   1;
        /** Binary type id **/
    public static final byte LONG_TYPE                          =   2;
        /** Binary type id **/
    public static final byte SHORT_TYPE                         =   3;
        /** Binary type id **/
    public static final byte DOUBLE_TYPE                        =   4;
        /** Binary type id **/
    public static final byte BYTE_TYPE                          =   5;
        /** Binary type id **/
    public static final byte FLOAT_ARRAY_TYPE                   =   6;
        /** Binary type id **/
    public static final byte INT_ARRAY_TYPE                     =   7;
        /** Binary type id **/
    public static final byte LONG_ARRAY_TYPE                    =   8;
        /** Binary type id **/
    public static final byte SHORT_ARRAY_TYPE                   =   9;
        /** Binary type id **/
    public static final byte DOUBLE_ARRAY_TYPE                  =   10;
    
        /** location in the ID_BIND response indicating the client connection count **/
    public static final byte MSG_INX_CUR_CAPACITY               =   17;
        /** location in the ID_BIND response indicating the overall server connection count **/
    public static final byte MSG_INX_CUR_CONNECTION             =   18;    

}
