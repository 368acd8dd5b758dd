/*
 * Runs reports on a report server, or through a helper program, for one client session, and hands
 * back the generated output. Callers set connection and path settings through setProp; the dbtype
 * setting chooses the engine prefix that goes in front of every server command and the helper
 * program's name. begin_session opens the socket Handle and login sends the connect command; after
 * that the process methods send the output-file command, then properties or a report name, and
 * parse the "htmlfile=" reply into a file path and a URL. end_session sends exit and drops the
 * handle. Results come back as int codes, with the reason text in LAST_MSG; the static encode and
 * decode pair scrambles strings so that get_output_path can read scrambled CGI replies.
 */
package selrivik.rptapi;

import selrivik.ClntLib.ClntComm;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

/**
 *
 * RPTExec15: report API session class
 *
 */
public class RPTExec15 implements RPTMap {

    /**
     * turn on session trace to see which api command is executed
     */
    boolean session_trace = false;


    /* encyrpt seed */
    private static String global_seed = "infosche";

    /* Mask values */
    private static byte[] global_lowmask = {};
    /**
     * The mask tables are indexed by a count of bits, from 0 to 8, in both encode and decode, to
     * keep or clear the high or low bits of a byte while 8-bit bytes are repacked into 5-bit
     * groups.
     */
    private static byte[] global_highmask = {};

    /* Translation table */
    private static byte[] global_encode = {};

    /* Decode tables */
    private static byte[] global_decodeAlpha = {};
    /**
     * Decode tables map a scrambled character back to its 5-bit value: digits index
     * global_decodeNumeric by their offset from '0', and every other character indexes
     * global_decodeAlpha by its offset from 'A'.
     */
    private static byte[] global_decodeNumeric = {};

    /* Start Property constants */
    public static final int EXEC_INFOHOME = 0;  /* install root directory */
    /**
     * Property ids for setProp; each id selects one field. The EXEC_PORT and EXEC_DBTYPE values
     * are parsed as integers, and EXEC_PREVIEW counts as on only for the exact string "1".
     */
    public static final int EXEC_HOST = 1;
    public static final int EXEC_PORT = 2;
    public static final int EXEC_ENGINE = 3;
    public static final int EXEC_DBUSER = 4;
    public static final int EXEC_PASSWD = 5;
    public static final int EXEC_CONNSTR = 6;
    public static final int EXEC_PLUSER = 7;
    public static final int EXEC_INFO_DOC_ROOT = 8;
    public static final int EXEC_HTTP_HOST = 9;
    public static final int EXEC_DBTYPE = 10;
    public static final int EXEC_OUTNAME = 11;
    public static final int EXEC_PREVIEW = 12;
    public static final int EXEC_PL_PASSWD = 13;
    public static final int EXEC_PL_DATA_SOURCE = 14;
    /* End Property constants */

    /* output result */
    static final int EXEC_RESULT_URL = 0;
    static final int EXEC_RESULT_LOCATION = 1;
    static final int EXEC_RESULT_CONTENT = 2;

    /* System dependents */
    static final char FSEP = File.separatorChar;
    /**
     * A one-character string form of the separator, so that endsWith checks on infohome can decide
     * whether a separator still has to be inserted.
     */
    static final String FSEP_STR = FSEP + "";
    static final String PARSEP = ";";
    static final String URLSEP = "/";

    /**
     * Engine prefixes are written in front of every command that fetch sends; setProp(EXEC_DBTYPE)
     * assigns the same literal values to the engine field.
     */
    static final String ORACLE_RPTENGINE = "query|infosql||";
    static final String SYBASE_RPTENGINE = "query|infosybs||";
    static final String DB2_RPTENGINE = "query|infodb2||";
    static final String ODBC_RPTENGINE = "query|infodbc||";
    static final String INFORMIX_RPTENGINE = "";
    static final String REDBRICK_RPTENGINE = "query|infored||";

    /**
     * Helper program names, launched from infohome's bin directory by
     * processAndGetFileInputStreamQ; setProp(EXEC_DBTYPE) picks one of them.
     */
    static final String ORACLE_HELPER = "infosql";
    static final String SYBASE_HELPER = "infosybs";
    static final String DB2_HELPER = "infodb2";
    static final String ODBC_HELPER = "infodbc";
    static final String INFORMIX_HELPER = "";
    static final String REDBRICK_HELPER = "infored";

    /**
     * Command words sent to the server: repfile= or tmprepfile= names the output, @ runs a report
     * with no parameters, runpar= runs it with ';'-joined parameters.
     */
    static final String EXEC_REPFILE_CMD = "repfile=";
    static final String EXEC_TMPREPFILE_CMD = "tmprepfile=";
    static final String EXEC_ATRPT_CMD = "@";
    static final String EXEC_RUNPAR_CMD = "runpar=";
    static final String EXEC_CONNECT_CMD = "connect";
    static final String EXEC_EXIT_CMD = "exit";
    static final String NEWLINE = "\n";

    /**
     * A reply line starting with PROMPT ends one server reply; both fetch methods read until they
     * see it.
     */
    static final String PROMPT = "Info_end";
    static final String ERROR_PROMPT = "Error";
    static final String CONNECTED = "Connected";

    static final String WEBSQLBR = "";

    static final String HTTP_HEADER = "http://";
    static final String LOCATION_HEADER = "Location: ";
    static final String API_PREFIX = "";  /* file prefix of api output */
    static final String API_SUFFIX = "api";  /* file suffix of api output */
    /**
     * These directory parts are joined with infohome, a user name and USER_RPT_DIR to build the
     * path of the temporary .api property file.
     */
    static final String WEBSQLBR_USER_DIR = WEBSQLBR + FSEP + "user" + FSEP;  /* user file location */
    static final String WEBSQLBR_TMP_DIR = WEBSQLBR + FSEP + "tmp" + FSEP;  /* temp file location */
    static final String USER_RPT_DIR = FSEP + "rpt" + FSEP;  /* sub-dir under ${USER_HOME_DIR}/user/ */
    static final String USER_CHT_DIR = FSEP + "" + FSEP;
    static final String USER_HTML_DIR = FSEP + "html" + FSEP;

    /**
     * Upper bound on the PROMPT lines that fetch(String, boolean) skips while it waits for a real
     * reply line.
     */
    static final int MAX_LINE_PROCESSED = 100;

    /* Class Variable */
    String infohome = "";  /* install root directory */
    /**
     * Set only by login (or reset by end_session); process and fetch(String, boolean) refuse to
     * run while it is false.
     */
    boolean connected = false; /* connection flag */
    String host = "localhost"; /* IP addresses of machine that executing rptserver */
    int port = 6789;  /* rptserver port no */
    String engine = ORACLE_RPTENGINE; /* rptserver engine prefix, set from dbtype */
    String helper = ORACLE_HELPER; /* helper executable, set from dbtype */

    String connstr; /* connection string */
    String pluser;  /* privilege user */
    String dbuser;  /* database user */
    String passwd;  /* database user password */

    String info_doc_root = "selrivik";  /* web document root */
    String http_host = "localhost"; /* web host */
    /**
     * Holds the parsed dbtype, or 0 when the value does not parse; the engine and helper fields
     * follow from it.
     */
    int exec_dbtype; /* dbtype for getting corrent helper and engine properly */

    String pl_passwd; /* pluser password */
    String pl_data_source; /* pluser data source */

    /* user verification flags */
    boolean um_connected = false;
    /**
     * Stored only through their setters; um_connected also lets fetch(String) and end_session talk
     * to the server without a login.
     */
    boolean pl_verified = false;

    String RPT_DIR; /* report template directory */
    String HTML_OUT_DIR; /* html output  directory */
    String CHT_OUT_DIR;  /* chart output directory */
    String TMP_OUT_DIR; /* temp working directory */

    /**
     * Null until begin_session succeeds, and reset to null by end_session; the in and out streams
     * carry every command and reply.
     */
    ClntComm Handle; /* socket handle */
    /**
     * Holds the last error text; setLastMsg always stores it with an "Error: " prefix, apart from
     * the null-message case.
     */
    String LAST_MSG = "NO MESSAGE";
    /* End class variable and obj */

    /* Source output */
    String OutputURL;
    String OutputFNAME;
    /**
     * Set only by the two methods that return a FileInputStream, before they check that the file
     * exists.
     */
    File OutputFileObj;

    /* report preview parameters */
    String report_output_name;
    /**
     * When this is 1, output goes through tmprepfile= on the server path and the helper gets mode
     * "2"; any other value uses repfile= and mode "0".
     */
    int report_preview;

    /* Session tracing */
    public boolean TraceOn()
    {
        return this.session_trace;
    }
    public void setTraceOn(boolean trace_on)
    {
        this.session_trace = trace_on;
    }


    /*****************************************************************************
     *
     * static String encode(String Clear);
     *
     *****************************************************************************/
    private static String encode (String Clear) {
        int	 iByte, tByte, bit;       /* Iteration Variables		*/
        int	 dLen, iLen;     /* Data length or String length */
        int      oLen = 0;       /* Output data index		*/
        int      xCtr = 0;		  /* seed offset		*/
        byte     cByte;          /* Current byte		*/
        int      loopLen;        /* Length of data + "LLL"	*/
        String   inStr;          /* Temp string value		*/
        String   stuff = ""; /* return cookie */

        // Nothing to encode for null or empty input
        if ( Clear == null || Clear.length() < 1 || Clear.charAt(0) == '\0') {
            stuff = "";
            return stuff;
        }

        // dLen is the clear length; it is written back as a three-digit prefix so that decode
        // knows how many characters to return.
        dLen = Clear.length();

        // iLen is used here only to size the buffer; it is reused further down as the seed length.
        iLen = dLen + 3;       // Length set to data length + LLL

        // Each input byte spreads over 8/5 output characters. For a 5-character input, "005" plus
        // the data makes 8 bytes, or 64 bits, which become 13 characters, so 4*8=32 slots,
        // including the trailing zero slot, are ample.
        byte outStr[] = new byte[4*iLen];  // room for the 5-bit output characters

        // Convert length of Clear string into text string LLL
        if ( dLen < 10 )       // Less than 10, pad with 2 zeros
        {
            // For example, dLen 7 gives "007" and dLen 42 gives "042". decode reads back exactly
            // three digits, so the length prefix round-trips only for lengths up to 999.
            inStr = "00" + dLen;
        }
            else if ( dLen < 100 )  // Less than 100, pad with 1 zero
            {
                inStr = "0" + dLen;
            }
            else
            {
                inStr = "" + dLen;    // Three or more digits
            }

        // Append data to string at end of length
        if (dLen>0) inStr = inStr + Clear;

        // Process each byte through the XOR algorithm
        oLen = 0;
        // Seed characters are taken in turn and wrap at the seed length, so the 9th byte is XORed
        // with seed character 0 again.
        iLen = global_seed.length();
        outStr[oLen] =0;   // Clear current string
        // Every output character carries 5 bits; tByte counts the bits still free in the current
        // one.
        tByte = 5;         // Number of bits left to process for current byte
        xCtr = 0;          // Initial seed character
        iByte = 0;         // First byte of the input
        // The "LLL" prefix is scrambled along with the data, so the loop covers dLen+3 bytes.
        loopLen = dLen+3;  // Length is original length + LLL

        while (iByte < loopLen)
        {
            // Get seed character to use for this round of XOR
            if ( xCtr == iLen )
            {
                xCtr = 0;
            }

            // Get current byte and the "encrypted" value
            cByte = (byte)(inStr.charAt(iByte) ^ (global_seed.charAt(xCtr) ));

            // Process bits until none are left
            bit = 8;
            // Spreads the 8 bits of cByte over as many output characters as they need. For the
            // first byte, 5 bits fill character 0, and the remaining 3 go into the top of
            // character 1, leaving tByte=2 for the next byte.
            while ( bit > 0 )
            {
                // If the remaining bits fit into the current output character...
                if ( bit <= tByte )
                {
                    // All remaining bits fit: they are shifted left into the free high part of the
                    // current character, and masking keeps only those positions.
                    tByte = tByte - bit;         // Remove bits from total we can put in
                    // Shift to left - So the low order bits are zeroed.
                    outStr[oLen] |= ((((cByte << tByte)) & global_lowmask[tByte + bit]) & global_highmask[(8 - tByte)]);
                    bit = 0;
                }
                    else
                    {
                        // Only tByte bits fit: the top ones are shifted right into the character,
                        // and the rest stay in bit for the next character.
                        bit = bit - tByte;      // tByte bits placed, remove from count
                        // Shift to right, also zeros the high order bits
                        outStr[oLen] |= (((cByte >> bit) & global_lowmask[tByte]));
                        tByte = 0;
                    }

                // If there are no bits left to process for current byte, set up
                // to move to next byte
                if ( tByte == 0 )
                {
                    // A full 5-bit value (0 to 31) is replaced by its output character from
                    // global_encode.
                    outStr[oLen] = global_encode[outStr[oLen]];
                    oLen++;
                    // The next slot is cleared because the bits are merged into it with |=.
                    outStr[oLen] = 0;
                    tByte = 5;
                }
            }
            iByte++;
            xCtr++;
        }

        // If there are bits left, place in output
        if ( tByte < 5 )
        {
            // A partly filled last character is still emitted; its unused low bits stay zero.
            outStr[oLen] = global_encode[outStr[oLen]];
            oLen++;
            outStr[oLen] = 0;
        }

        // The deprecated String(byte[], hibyte, offset, count) constructor with hibyte 0 turns
        // each byte into a char with the same low 8 bits.
        stuff = new String(outStr,0,0,oLen);
        return stuff;
    }


    /*****************************************************************************
     *
     * String decode(String Scrambled);
     *
     *****************************************************************************/
    private static String decode(String Scrambled)
    {
        byte	 cVal;          // Temporary character int
        int	 iByte;         // Iteration Variables
        int	 oLen;          // Output data index
        int	 accnt, aCode, aPos;    /* Used to process active byte    */

        int      xCtr = 0;
        int      xLen;

        // Each input character gives 5 bits, so the output never needs more bytes than there are
        // input characters. Scrambled must be non-null, because its length is read before the try
        // block.
        byte []  decoStr = new byte[Scrambled.length()];   /* input data bytes		*/
        byte []  retStr = new byte[Scrambled.length()];    /* Return string		*/
        // Seed bytes are used in the same rotation as encode, so each rebuilt byte is XORed with
        // the seed character that encode used for it.
        byte []  xXorStr = new byte[global_seed.length()];    /* Temp XOR string		*/

        String   rtnStr = "";

        // Get collection of values from the initial string
        oLen = 0;
        aPos = 0;
        // aCode counts the bits still free in the output byte being rebuilt, starting with all 8.
        aCode = 8;      // Bits still free in the current output byte

        // The deprecated getBytes(srcBegin, srcEnd, dst, dstBegin) keeps the low 8 bits of each
        // char.
        Scrambled.getBytes(0, Scrambled.length(), decoStr, 0);
        xLen = global_seed.length();
        global_seed.getBytes(0, global_seed.length(), xXorStr, 0);
        retStr[oLen]=0;   // Clear first output byte

        // Process all characters
        try {
            for(iByte = 0; iByte < Scrambled.length(); iByte++)
            {
                // A character outside both table ranges makes the array index fail; the catch
                // below then turns that into a null result.
                cVal = decoStr[iByte];

                if (Character.isDigit((char)cVal))
                    cVal = global_decodeNumeric[cVal - '0']; // Digits
                else
                    cVal = global_decodeAlpha[cVal - 'A'];    // Characters
                accnt = 5;      // Each input character carries 5 bits

                // The test is strictly greater: when exactly 5 bits are free, the else branch
                // completes the byte with no bits left over.
                if ( aCode > accnt )
                {
                    // All 5 bits fit into the current byte
                    retStr[oLen] |= (cVal << (aCode - accnt)) & global_highmask[13-aCode] & global_lowmask[aCode];
                    aCode -= accnt;
                }
                else
                {
                    // Fill the rest of the current byte
                    retStr[oLen] |= (cVal >> (accnt - aCode)) & global_lowmask[aCode];

                    // XOR ret number with xorStr
                    retStr[oLen] ^= xXorStr[xCtr];

                    // The finished byte has now been XORed back with its seed character; xCtr
                    // moves on once per whole byte, just as in encode.
                    oLen++;
                    retStr[oLen] = 0;
                    // Leftover bits start the next byte. For example, with aCode=3, three bits
                    // complete the byte, aPos=2 bits go to the top of the next byte, and aCode
                    // becomes 6.
                    aPos = accnt - aCode;         // Bits left over for the new byte
                    xCtr++;

                    if (xCtr == xLen) xCtr = 0;
                    aCode = 8;

                    if ( aPos > 0 )
                    {
                        retStr[oLen] |= (cVal << (8-aPos)) & global_highmask[aPos];
                        aCode -= aPos;             // Number of bits to move over
                    }
                }
            }

            // Bits left in a partly built last byte are padding from encode's final character and
            // are not part of the text.
            if (aCode > 0 && aCode < 8) { /* trailing partial byte */
                oLen++;
                retStr[oLen] =0;
            }
        } catch (Exception e) {
            return null;
        }

        try {
            // The first three rebuilt bytes are ASCII digits of the length: "005" gives
            // 0*100+0*10+5=5. Then slen characters are taken after the prefix; a length of zero or
            // less, or one that runs past the buffer, returns null.
            int slen = 100 * ( ((char)retStr[0]) -  48) + 10  * ( ((char)retStr[1]) -  48) +
                ( (char)retStr[2] -  48 );
            if ( slen <= 0 ) return null;
            rtnStr = new String(retStr, 0, 3, slen);
        } catch (Exception e) {
            return null;
        }

        return rtnStr;
    }


    /**
     * This method uses a very simple encoding algorithm to create a
     * production string suitable to store in a cookie or other place.
     * @param Clear The string to scramle
     * @return String The scrambled string
     */
    public static String cookie_create(String Clear) {

        // Returns "" for null or empty input; otherwise it returns the scrambled text, which
        // cookie_decode reverses.
        String rtnStr;
        rtnStr = RPTExec15.encode(Clear);
        return(rtnStr);
    }

    /**
     * This method uses a very simple encoding algorithm to create a
     * production string suitable to store in a cookie or other place.
     * @param Scrambled The string to descramble
     * @return String The unscrambled string
     */
    public static String cookie_decode(String Scrambled) {
        // Returns null when the text holds characters that the decode tables cannot map, or when
        // its length prefix is not usable.
        return decode(Scrambled);
    }

    /**
     * The set methods always return 1.
     */
    public int setUMConnected(boolean crs)
    {
        this.um_connected = crs;
        return(1);
    }

    public boolean isUMConnected()
    {
        return(this.um_connected);
    }

    public int setPLVerified(boolean crs)
    {
        this.pl_verified = crs;
        return(1);
    }

    public boolean isPLVerified()
    {
        return(this.pl_verified);
    }

    /**
     * A null part is replaced by the text "null" or ":null"; non-null parts are joined with no
     * separator.
     */
    public void logMsg(String msg, String msg1)
    {
        String str = "null";
        String str1 = ":null";
        if(msg != null)
            str = msg ;
        if(msg1 != null)
            str1 = msg1;
        String s2 = str + str1;

        logMsg(s2);
    }

    /**
     * Writes to standard output with a fixed prefix and flushes, so trace lines show up at once.
     */
    public void logMsg(String msg)
    {
        if(msg == null)
        {
            System.out.println("RPTAPI:Debug:"+"-null-");
            System.out.flush();
        }
        else
        {
            System.out.println("RPTAPI:Debug:"+msg);
            System.out.flush();
        }
        return;
    }

    public int setOutputURL(String str)
    {
        OutputURL = str;
        return(1);
    }

    public int setOutputFNAME(String str)
    {
        OutputFNAME = str;
        return(1);
    }

    public int setOutputFileObj(File fobj)
    {
        OutputFileObj = fobj;
        return(1);
    }

    public String getOutputURL()
    {
        return(OutputURL);
    }

    public String getOutputFNAME()
    {
        return(OutputFNAME);
    }

    public File getOutputFileObj()
    {
        return(OutputFileObj);
    }

    /**
     * The second argument is not read. Output name and pluser are reset to null and preview to 0,
     * while host, port, engine and helper keep their field defaults until setProp changes them.
     */
    public RPTExec15(String infohome, String unused)
    {
        setProp(EXEC_INFOHOME, infohome);
        setProp(EXEC_OUTNAME, null);
        setProp(EXEC_PREVIEW, 0);
        setProp(EXEC_PLUSER, null);
    }
    public int setConnected(boolean s)
    {
        this.connected = s;
        return(1);
    }
    public boolean isConnected()
    {
        return(this.connected);
    }
    /**
     * Converts the int to its decimal text and reuses the String version; for example,
     * setProp(EXEC_PORT, 7000) stores port 7000.
     */
    public int setProp(int property, int value)
    {
        String s;
        s = value + "";
        return(setProp(property, s));
    }
    /**
     * Returns 1 for a known id, 25 when the port does not parse (null included), with port reset
     * to 6789, and 2 for an unknown id.
     */
    public int setProp(int property, String value)
    {
        if(property == EXEC_INFOHOME)
        {
            infohome = value;
            return(1);
        }
        if(property == EXEC_PLUSER)
        {
            pluser = value;
            return(1);
        }
        if(property == EXEC_PL_PASSWD)
        {
            pl_passwd = value;
            return(1);
        }
        if(property == EXEC_PL_DATA_SOURCE)
        {
            pl_data_source = value;
            return(1);
        }
        if(property == EXEC_HOST)
        {
            host = value;
            return(1);
        }
        if(property == EXEC_PORT) {
            try {
                port = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                port = 6789;
                return(25);
            }
            return(1);
        }
        if(property == EXEC_DBUSER)
        {
            dbuser = value;
            return(1);
        }
        if(property == EXEC_PASSWD)
        {
            passwd = value;
            return(1);
        }
        if(property == EXEC_CONNSTR)
        {
            connstr = value;
            return(1);
        }
        if(property == EXEC_HTTP_HOST)
        {
            http_host = value;
            return(1);
        }
        if(property == EXEC_INFO_DOC_ROOT)
        {
            info_doc_root = value;
            return(1);
        }
        // A dbtype that does not parse becomes 0. Any value not matched by a case gets the same
        // engine and helper as DB_ORACLE, because default shares that branch; the DB_ constants
        // come through RPTMap.
        if(property == EXEC_DBTYPE)
        {
            try {
                exec_dbtype = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                exec_dbtype = 0;
            }
            switch(exec_dbtype)
            {
            default:
            case DB_ORACLE:
                engine = "query|infosql||";
                helper = "infosql";
                break;

            case DB_SYBASE:
                engine = "query|infosybs||";
                helper = "infosybs";
                break;

            case DB_DB2:
                engine = "query|infodb2||";
                helper = "infodb2";
                break;

            case DB_INFORMIX:
            case DB_ODBC:
            case DB_MSSQL:
                engine = "query|infodbc||";
                helper = "infodbc";
                break;

            case DB_REDBRICK:
                engine = "query|infored||";
                helper = "infored";
                break;
            }
            return(1);
        }
        if(property == EXEC_OUTNAME)
        {
            this.report_output_name = value;
            return(1);
        }
        if(property == EXEC_PREVIEW)
        {
            // Only the exact string "1" turns preview on; null and every other text, "0" included,
            // turn it off.
            if(value == null) this.report_preview = 0;
            else
            if(value.equals("1")) this.report_preview = 1;
            else this.report_preview = 0;
            return(1);
        } else
        {
            return(2);
        }
    }
    public String getLastMsg()
    {
        return LAST_MSG;
    }
    /**
     * Keeps a single leading "Error: ". Text that already starts with it is stored trimmed; other
     * text gets the prefix in front of the result of RPTGlobal.string_replace.
     */
    public int setLastMsg(String msg)
    {
        if(msg == null)
        {
            LAST_MSG = RPTMsg.getMsg(REP_NULL_MESG_TEXT);
            return(1);
        }

        // The check runs on the trimmed text, so leading spaces before "Error: " do not cause a
        // second prefix.
        if(msg.trim().startsWith("Error: "))
            LAST_MSG = msg.trim();
        else
            LAST_MSG = "Error: " + RPTGlobal.string_replace(msg.trim(), "Error: ", "");
        return(1);
    }
    /**
     * Passes level 0, so the message text is looked up by code and stored as "Error: <text> Level:
     * 0".
     */
    public int setLastMsg(int msg)
    {
        setLastMsg(msg, 0);
        return(1);
    }
    /**
     * Adds an "API: " tag and a level, then passes the result through setLastMsg(String). For
     * example, ("timeout", 210) becomes "Error: API: timeout Level: 210". Each call site passes
     * its own level number, which marks where the failure arose.
     */
    public int setLastMsg(String msg, int exception)
    {
        if(msg == null)
        {
            setLastMsg(RPTMsg.getMsg(REP_NULL_MESG_TEXT) + "Level: " + exception);
            return(1);
        }
        if(msg.trim().startsWith("API: "))
            setLastMsg(msg + " " + "Level: " + exception);
        else
            setLastMsg("API: " + RPTGlobal.string_replace(msg.trim(), "API: ", "") + " " + "Level: " + exception);
        return(1);
    }

    /**
     * Calls the one-argument String version, so this form gets no "API: " tag.
     */
    public int setLastMsg(int msg, int exception)
    {
        setLastMsg(RPTMsg.getMsgText(msg) + " " + "Level: " + exception);
        return(1);
    }

    /**
     * Returns REP_SESSION_ALIVE when a handle already exists, 22 when the socket cannot be opened
     * (Handle then stays null), and 1 otherwise.
     */
    public int begin_session()
    {
        if(Handle != null)
        {
            setLastMsg(REP_SESSION_ALIVE, 105);
            return(REP_SESSION_ALIVE);
        }
        try {
            Handle = new ClntComm(host, port);
        } catch (Exception e) {
            setLastMsg(e.toString(), 100);
            return(22);
        }
        return(1);
    }

    // Builds dbuser/passwd[@connstr]
    String getConnectStr(boolean dummy)
    {
        String tmp_line;
        if(connstr == null || connstr.length() <= 0)
        {
            tmp_line = dbuser + "/" +passwd;
        } else
        {
            tmp_line = dbuser + "/" +passwd + "@" + connstr;
        }
        return tmp_line;
    }
    /**
     * Needs begin_session first; with a null Handle, the resulting exception is caught and gives
     * 23. Returns 1 on success, 23 when the connect fails, 74 when setuser fails and 89 when
     * seterr fails.
     */
    public int login()
    {
        int icount_connected;

        // Clears the flag first, so a failed login never leaves an earlier connected state in
        // place.
        setConnected(false);
        String tmp_line = "";
        String tmp_msg = "";
        if(connstr == null || connstr.length() <= 0)
            tmp_msg = dbuser + "/" + passwd;
        else
            tmp_msg = dbuser + "/" + passwd + "@" +connstr;

        icount_connected = 0;

        try
        {
            // The connect command goes out as engine + "connect user/pw[@connstr]"; the replies
            // are then read line by line from Handle.in.
            Handle.queryOp(engine + EXEC_CONNECT_CMD + " " + tmp_msg, null);
            while(true)
            {
                tmp_line = Handle.in.readLine();
                if(TraceOn()) logMsg("login:", tmp_line);
                if(tmp_line != null) tmp_line = tmp_line.trim();
                // "Connected" only sets the flag; the loop keeps reading until the PROMPT line,
                // and it stops there only after "Connected" has been seen.
                if(tmp_line.compareTo(CONNECTED) == 0)
                {
                    setConnected(true);
                    icount_connected = 1;
                    continue;
                }
                // A reply whose first 10 characters are "Connection" counts as a failed connect.
                if(tmp_line.regionMatches(0, "Connection", 0, 10))
                {
                    setLastMsg(tmp_line, 200);
                    setConnected(false);
                    return(23);
                }
                // If the stream ends, readLine gives null and the next string call throws, so the
                // catch below returns 23.
                if(tmp_line.startsWith(ERROR_PROMPT))
                {
                    setLastMsg(tmp_line, 205);
                    setConnected(false);
                    return(23);
                }
                if(tmp_line.compareTo(PROMPT) == 0 && icount_connected == 1)
                {
                    break;
                }
            }
        }

        catch(Exception e)
        {
            setConnected(false);
            setLastMsg(e.toString(), 210);
            return(23);
        }
        // setuser= goes out through fetch, which needs the connected flag that was just set. A
        // failure here returns 74 but leaves the session connected.
        if(pluser != null && pluser.length() > 0)
        {
            try
            {
                tmp_msg = "setuser=" + pluser;
                tmp_line = fetch(tmp_msg);
                if(TraceOn()) logMsg("setuser:", tmp_line);
                if(tmp_line != null && tmp_line.indexOf(ERROR_PROMPT) != -1)
                {
                    setLastMsg(tmp_line.trim(), 220);
                    return(74);
                }
            }
            catch(Exception e)
            {
                setLastMsg(e.toString(), 225);
                return(74);
            }
        }
        try
        {
            // An error reply to seterr=1 is recorded but still returns 1; only an exception gives
            // 89.
            tmp_line = fetch("seterr=1");
            if(TraceOn()) logMsg("seterr:", tmp_line);

            if(tmp_line != null && tmp_line.indexOf(ERROR_PROMPT) != -1)
            {
                setLastMsg(tmp_line.trim(), 235);
            }
            return 1;
        }
        catch(Exception e)
        {
            setLastMsg(e.toString(), 240);
            return 89;
        }
    }
    public int end_session()
    {
        // exit is sent only when a connected flag is set; every flag is cleared in any case.
        // Returns 21 when there was no handle and 1 after shutting it down.
        if((isConnected() || isUMConnected()) && Handle != null)
        {
            fetch(EXEC_EXIT_CMD);
        }
        setConnected(false);
        setUMConnected(false);
        setPLVerified(false);
        if(Handle == null)
        {
            return 21;
        } else
        {
            Handle.shutDown();
            Handle = null;
            return 1;
        }
    }
    /**
     * Sends engine+msg and joins every non-empty reply line with "\n" until a line starting with
     * PROMPT or the end of the stream. For example, "htmlfile=x", "" and "Info_end" give
     * "htmlfile=x". An empty reply returns null without touching LAST_MSG.
     */
    public String fetch(String msg)
    {
        String ret_msg = null;
        String line;
        if(!isConnected() && !isUMConnected())
        {
            setLastMsg(REP_SESSION_NOT_CONNECTED, 300);
            return null;
        }
        if(Handle == null)
        {
            setLastMsg(REP_SESSION_NULL_HANDLE, 305);
            return null;
        }
        try
        {
            Handle.out.println(engine + msg);
            while(true)
            {
                line = Handle.in.readLine();
                if(line == null)
                {
                    break;
                }
                if(line.length() < 1)
                {
                    continue;
                }
                if(line.startsWith(PROMPT))
                {
                    break;
                }
                if(ret_msg == null)
                    ret_msg = line;
                else
                    ret_msg +=  NEWLINE  + line;
            }
            return ret_msg;
        }
        catch(Exception e)
        {
            setLastMsg((new StringBuffer()).append(RPTMsg.getMsgText(REP_EXEC_EXCEPTION_READING_RESULT)).append(e.toString()).toString(), 310);
        }
        return null;
    }
    /**
     * showAll is not read. Needs the connected flag, echoes each line to standard output, and
     * returns the first non-empty line that does not start with PROMPT. On failure it returns
     * message text rather than null.
     */
    public String fetch(String msg, boolean showAll)
    {
        int cnt = 0;
        String line;
        if(!isConnected())
        {
            setLastMsg(REP_SESSION_NOT_CONNECTED, 400);
            return null;
        }
        if(Handle == null)
        {
            setLastMsg(REP_SESSION_NULL_HANDLE, 405);
            return null;
        }
        try
        {
            Handle.out.println(engine + msg);
            while(true)
            {
                line = Handle.in.readLine();
                System.out.println(line);
                if(line == null)
                {
                    return RPTMsg.getMsg(REP_FETCH_RESULT_FROM_INFOSRV_FAILED);
                }
                if(line.length() >= 1)
                    if(line.startsWith(PROMPT))/* count the number of tries */
                    {
                        // cnt rises twice for each PROMPT line and once for each empty one, so the
                        // 52nd PROMPT line in a row, with cnt at 102, returns the line-limit
                        // message.
                        if(cnt++ > MAX_LINE_PROCESSED)
                        {
                            return RPTMsg.getMsg(REP_MAX_LINE_EXCEEDED);
                        }
                    } else
                    {
                        return line;
                    }
                cnt ++;
            }
        }
        catch(Exception e)
        {
            setLastMsg((new StringBuffer()).append(RPTMsg.getMsgText(REP_FETCH_RESULT_FROM_INFOSRV_FAILED)).append(" : ").append(e.toString()).toString(), 410);
        }
        return RPTMsg.getMsg(REP_FETCH_RESULT_FROM_INFOSRV_FAILED);
    }

    /**********************************************************************
     *
     * Main driver for the real report processing function.
     *
     * param  props is a Vector containing user data , which will be used
     *               as webql properties
     * param  wq is PrintStream working as a buffer, data will be written to this instream
     * param  outmode is the flag to tells the api how to process output:
     *          1: print a Location header with the URL
     *          2: print the content of the output file
     *          any other value: print the URL string
     * param  report_name is the report template name
     * param  parms are the run parameters appended to report_name
     * param  infile_type 0: properties input, 1: report file input
     * param  APPEND_PROP sends all properties in one request
     *
     **********************************************************************/
    public int process(Vector props, PrintStream wq, int outmode, String report_name, Vector parms, int infile_type, boolean APPEND_PROP)
    {
        // Returns REP_ codes for failed preconditions, 29 for a missing report name, 46 when the
        // reply holds no output file, 47 to 50 for file problems in content mode, 0 on an
        // unexpected exception and 1 on success.
        if(!isConnected())
        {
            setLastMsg(REP_SESSION_NOT_CONNECTED, 500);
            return REP_SESSION_NOT_CONNECTED;
        }
        if((infohome == null ? 0 : infohome.length() <= 0 ? 0 : 1) != 1)
        {
            setLastMsg(REP_INFOHOME_IS_NOT_SET, 505);
            return(REP_INFOHOME_IS_NOT_SET);
        }

        if((info_doc_root == null ? 0 : info_doc_root.length() <= 0 ? 0 : 1) != 1)
        {
            if(info_doc_root == null || (info_doc_root.length() <= 0 ? 0 : 1) != 1)
            {
                setLastMsg(REP_VHOME_IS_NOT_SET, 510);
                return(REP_VHOME_IS_NOT_SET);
            }
        }
        if((http_host == null ? 0 : http_host.length() <= 0 ? 0 : 1) != 1)
        {
            if(http_host == null || (http_host.length() <= 0 ? 0 : 1) != 1)
            {
                setLastMsg(REP_HTTP_HOST_IS_NOT_SET, 520);
                return(REP_HTTP_HOST_IS_NOT_SET);
            }
        }
        if(infile_type == 0) // properties input
        {
            if(props == null)
            {
                setLastMsg(REP_CAN_NOT_RUN_EMPTY_REPORT, 525);
                return(REP_CAN_NOT_RUN_EMPTY_REPORT);
            }
            if((props.size() <= 0 ? 0 : 1) != 1)
            {
                setLastMsg(REP_CAN_NOT_RUN_EMPTY_REPORT, 530);
                return(REP_CAN_NOT_RUN_EMPTY_REPORT);
            }
        }
        // Report file input needs a report name
        if(infile_type == 1)
        {
            if(report_name == null || ((report_name.length() <= 0 ? 0 : 1) != 1))
                return 29;
        }
        String tmp_nm;
        String tmp_nm2;
        String tmp_name;
        tmp_nm = "";
        tmp_nm2 = "";
        tmp_name = "";
        String file_name;
        // A name that RPTGlobal.isFileNameOK rejects is replaced by a random number from 0 to
        // 99999.
        if(RPTGlobal.isFileNameOK(report_output_name)) file_name = report_output_name;
        else file_name = new String("" + (int)(Math.random() * 100000D));
        try
        {
            String tmp_str = "";
            String tmp_line;

            String f_name;
            String prop_inline;
            if(report_preview == 1)
                f_name = EXEC_TMPREPFILE_CMD + file_name;
            else
                f_name = EXEC_REPFILE_CMD + file_name;
            // The output file command must go first, so that the later report or property commands
            // write into that file.
            tmp_line = fetch(f_name);
            if(infile_type == 0)
            {
                // APPEND_PROP
                if(APPEND_PROP)
                {
                    prop_inline="";
                    for(int i0 = 0; i0 < props.size(); ++i0 )
                    {
                        RPTProperty pro = (RPTProperty)props.elementAt(i0);
                        if(i0 == 0)
                        {
                            prop_inline += pro.toString()+'\n';
                        }else if(i0 != props.size()-1)
                        {
                            prop_inline +=engine +pro.toString()+'\n';
                        }
                        else
                        {
                            prop_inline +=engine + pro.toString();
                        }
                    }
                    tmp_line=fetch(prop_inline,true);
                }
                else{
                    // Each property is sent as its own request; only the reply to the last one is
                    // kept in tmp_line and checked below.
                    for(int i0 = 0; i0 < props.size(); ++i0 )
                    {
                        RPTProperty pro = (RPTProperty)props.elementAt(i0);
                        tmp_line = fetch(pro.toString());
                    }
                  }
            }
            if(infile_type == 1)
            {
                if(parms == null || parms.size() <= 0)
                {
                    // Without parameters the report runs as "@name"; with them it becomes
                    // "runpar=" plus the name and parameters joined by ';', so report sales with a
                    // and b is sent as runpar=sales;a;b.
                    f_name = EXEC_ATRPT_CMD + report_name.trim();
                }
                else
                {
                    f_name = RPTGlobal.trimLastIf(report_name.trim(), ";");
                    for(int i0 = 0; i0 < parms.size(); i0++)
                    {
                        f_name += ";" + (String)parms.elementAt(i0);
                    }
                    f_name = EXEC_RUNPAR_CMD + RPTGlobal.trimLastIf(f_name, ";");
                }
                tmp_line = fetch(f_name);
            }
            // When infile_type is neither 0 nor 1, tmp_line still holds the reply to the output
            // file command.
            if(tmp_line != null && tmp_line.indexOf("htmlfile=") != -1)
            {
                tmp_name = get_output_path(tmp_line);
                tmp_str = get_file_location(tmp_name);
                setOutputFNAME(tmp_str);
                tmp_str = get_url_location(tmp_name, tmp_line);
                setOutputURL(tmp_str);
                switch(outmode)
                {
                default:
                    wq.println(HTTP_HEADER + tmp_str);
                    break;

                case REP_OUTPUT_OPTION_LOCATION:
                    wq.println(LOCATION_HEADER + HTTP_HEADER + tmp_str);
                    break;

                case REP_OUTPUT_OPTION_CONTENT:
                    // Content mode copies the output file line by line into wq; closing dis also
                    // closes tmp_strm, and the catch closes tmp_strm itself when the copy fails.
                    tmp_str = get_file_location(tmp_name);
                    File tmp_file = new File(tmp_str);
                    if(!tmp_file.exists())
                        return 47;
                    if(!tmp_file.canRead())
                    {
                        return 48;
                    }
                    FileInputStream tmp_strm;
                    try
                    {
                        tmp_strm = new FileInputStream(tmp_file);
                    }
                    catch(IOException ie)
                    {
                        setLastMsg(ie.toString(), 545);
                        return 49;
                    }
                    try
                    {

                        DataInputStream dis = new DataInputStream(tmp_strm);

                        while((tmp_line = dis.readLine()) != null)
                        {
                            wq.println(tmp_line);
                        }
                        dis.close();
                    }
                    catch(Exception e)
                    {
                        try { tmp_strm.close(); } catch(IOException ce) { }
                        setLastMsg(e.toString(), 550);
                        return(50);
                    }
                    break;
                }
            } else
            {
                // A reply without "htmlfile=" is treated as an error text, recorded and echoed to
                // wq; a missing reply prints "Error: 39". Both return 46.
                if(tmp_line != null)
                {
                    setLastMsg(tmp_line.trim(), 535);
                    wq.println(tmp_line.trim());
                } else
                {
                    setLastMsg(REP_UNABLE_GET_RESULT, 540);
                    wq.println("Error: " + 39);
                }
                return 46;
            }
        }
        catch(Exception e)
        {
            setLastMsg(e.toString(), 555);
            return(0);
        }
        return(1);
    }

    /**********************************************************************
     *
     * Runs a report like process() and returns a stream on its output file.
     *
     * param  props is a Vector containing user data , which will be used
     *               as webql properties
     * param  report_name is the report template name
     * Returns null on failure, the reason is kept in the last message.
     *
     **********************************************************************/
    public FileInputStream processAndGetFileInputStream(Vector props, PrintStream wq, int outmode, String report_name, Vector parms, int infile_type, boolean APPEND_PROP, int iret)
    {
        // Runs the same command sequence as process, but reports failures only through LAST_MSG
        // and a null result; on success the caller owns the returned stream and must close it.
        if(!isConnected())
        {
            setLastMsg(REP_SESSION_NOT_CONNECTED, 600);
            return null;
        }
        if((infohome == null ? 0 : infohome.length() <= 0 ? 0 : 1) != 1)
        {
            setLastMsg(REP_INFOHOME_IS_NOT_SET, 605);
            return null;
        }

        if((info_doc_root == null ? 0 : info_doc_root.length() <= 0 ? 0 : 1) != 1)
        {
            if(info_doc_root == null || (info_doc_root.length() <= 0 ? 0 : 1) != 1)
            {
                setLastMsg(REP_VHOME_IS_NOT_SET, 610);
                return null;
            }
        }

        if((http_host == null ? 0 : http_host.length() <= 0 ? 0 : 1) != 1)
        {
            if(http_host == null || (http_host.length() <= 0 ? 0 : 1) != 1)
            {
                setLastMsg(REP_HTTP_HOST_IS_NOT_SET, 615);
                return null;
            }
        }
        if(infile_type == 0) // properties input
        {
            if(props == null)
            {
                setLastMsg(REP_CAN_NOT_RUN_EMPTY_REPORT, 620);
                return null;
            }
            if((props.size() <= 0 ? 0 : 1) != 1)
            {
                setLastMsg(REP_CAN_NOT_RUN_EMPTY_REPORT, 625);
                return null;
            }
        }
        if(infile_type == 1) // report file input
        {
            if(report_name == null || ((report_name.length() <= 0 ? 0 : 1) != 1))
            {
                setLastMsg(REP_CAN_NOT_RUN_EMPTY_REPORT, 630);
                return null;
            }
        }
        String tmp_nm;
        String tmp_nm2;
        String tmp_name;
        tmp_nm = "";
        tmp_nm2 = "";
        tmp_name = "";
        String file_name;
        if(RPTGlobal.isFileNameOK(report_output_name)) file_name = report_output_name;
        else file_name = new String("" + (int)(Math.random() * 100000D));
        FileInputStream tmp_strm1 = null;
        try
        {
            String tmp_str = "";
            String tmp_line = "";

            String f_name;
            String prop_inline;
            if(report_preview == 1)
                f_name = EXEC_TMPREPFILE_CMD + file_name;
            else
                f_name = EXEC_REPFILE_CMD + file_name;
            tmp_line = fetch(f_name);
            if(infile_type == 0)
            {
                // APPEND_PROP
                if(APPEND_PROP)
                {
                    prop_inline="";
                    for(int i0 = 0; i0 < props.size(); ++i0 )
                    {
                        RPTProperty pro = (RPTProperty)props.elementAt(i0);
                        if(i0 == 0)
                        {
                            prop_inline += pro.toString()+'\n';
                        }else if(i0 != props.size()-1)
                        {
                            prop_inline +=engine +pro.toString()+'\n';
                        }
                        else
                        {
                            prop_inline +=engine + pro.toString();
                        }
                    }
                    tmp_line=fetch(prop_inline,true);
                }
                else{
                    for(int i0 = 0; i0 < props.size(); ++i0 )
                    {
                        RPTProperty pro = (RPTProperty)props.elementAt(i0);
                        tmp_line = fetch(pro.toString());
                    }
                  }
            }
            if(infile_type == 1)
            {
                if(parms == null || parms.size() <= 0)
                {
                    f_name = EXEC_ATRPT_CMD + report_name.trim();
                }
                else
                {
                    f_name = RPTGlobal.trimLastIf(report_name.trim(), ";");
                    for(int i0 = 0; i0 < parms.size(); i0++)
                    {
                        f_name += ";" + (String)parms.elementAt(i0);
                    }
                    f_name = EXEC_RUNPAR_CMD + RPTGlobal.trimLastIf(f_name, ";");
                }
                tmp_line = fetch(f_name);
            }
            if(tmp_line != null && tmp_line.indexOf("htmlfile=") != -1)
            {
                tmp_name = get_output_path(tmp_line);
                tmp_str = get_file_location(tmp_name);
                setOutputFNAME(tmp_str);
                tmp_str = get_url_location(tmp_name, tmp_line);
                setOutputURL(tmp_str);
                // The switch has only a default branch, so every outmode leads to the file checks
                // and the returned stream.
                switch(outmode)
                {
                default:
                    tmp_str = get_file_location(tmp_name);
                    File tmp_file = new File(tmp_str);
                    setOutputFileObj(tmp_file);
                    if(!tmp_file.exists())
                    {
                        setLastMsg(REP_OUTPUT_NOT_FOUND, 645);
                        return null;
                    }
                    if(!tmp_file.canRead())
                    {

                        setLastMsg(REP_OUTPUT_CAN_NOT_READ, 650);
                        return null;
                    }
                    try
                    {
                        tmp_strm1 = new FileInputStream(tmp_file);
                    }
                    catch(IOException ie)
                    {
                        setLastMsg(ie.toString(), 655);
                        return null;
                    }
                    return tmp_strm1;
                }
            } else
            {
                if(tmp_line != null)
                    setLastMsg(tmp_line.trim(), 635);
                else
                    setLastMsg(REP_UNABLE_GET_RESULT, 640);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            setLastMsg(e.toString(), 660);
        }
        return null;
    }

    /*****************************************************************************
     *
     * Runs a report through the helper executable instead of the rptserver
     * and returns a stream on its output file.
     * infile_type 0: properties are written to a temporary .api file
     * infile_type 1: file_type is the report name, parms are appended to it
     *
     ******************************************************************************/
    public FileInputStream processAndGetFileInputStreamQ(Vector props, PrintStream wq, int outmode, String file_type, Vector parms, int infile_type, boolean APPEND_PROP, int iret, int QUOTE_TYPE)
    {
        // Needs no socket session: the report runs in a separate helper process, so neither
        // connected flag is checked here.
        String file_name;
        FileInputStream tmp_strm1 = null;
        String tmp_line="";
        String tmp_name="";
        String tmp_msg1="";
        File mfile = null;


        if((infohome == null ? 0 : infohome.length() <= 0 ? 0 : 1) != 1)
        {
            setLastMsg(REP_INFOHOME_IS_NOT_SET, 700);
            return null;
        }

        if((info_doc_root == null ? 0 : info_doc_root.length() <= 0 ? 0 : 1) != 1)
        {
            if(info_doc_root == null || (info_doc_root.length() <= 0 ? 0 : 1) != 1)
            {
                setLastMsg(REP_VHOME_IS_NOT_SET, 705);
                return null;
            }
        }

        if((http_host == null ? 0 : http_host.length() <= 0 ? 0 : 1) != 1)
        {
            if(http_host == null || (http_host.length() <= 0 ? 0 : 1) != 1)
            {
                setLastMsg(REP_HTTP_HOST_IS_NOT_SET, 710);
                return null;
            }
        }

        if(RPTGlobal.isFileNameOK(report_output_name)) file_name = report_output_name;
        else file_name = new String("" + (int)(Math.random() * 100000D));
        if(infile_type == 0) // properties input
        {
            if(props == null)
            {
                setLastMsg(REP_CAN_NOT_RUN_EMPTY_REPORT, 715);
                return null;
            }
            if((props.size() <= 0 ? 0 : 1) != 1)
            {
                setLastMsg(REP_CAN_NOT_RUN_EMPTY_REPORT, 720);
                return null;
            }
                // Property input is written to <file_name>.api inside the rpt directory of pluser,
                // or of dbuser when pluser is empty; dbuser must be set in both cases.
                tmp_name = file_name + "." + "api";

            if(dbuser == null || ((dbuser.length() <= 0 ? 0 : 1) != 1))
            {
                setLastMsg(REP_DBUSER_NOT_SET, 725);
                return null;
            }
            if(infohome == null || infohome.length() <= 0)
            {
                setLastMsg(REP_INFOHOME_IS_NOT_SET, 730);
                return null;
            }
            if(pluser != null && pluser.trim().length() > 0)
            {
                if(infohome.endsWith(RPTExec15.FSEP_STR))
                    tmp_name = infohome + WEBSQLBR_USER_DIR + pluser + USER_RPT_DIR + tmp_name; //report file name
                else
                    tmp_name = infohome + RPTExec15.FSEP + WEBSQLBR_USER_DIR + pluser + USER_RPT_DIR + tmp_name; //report file name
            } else
            {
                if(infohome.endsWith(RPTExec15.FSEP_STR))
                    tmp_name = infohome + WEBSQLBR_USER_DIR + dbuser + USER_RPT_DIR + tmp_name; //report file name
                else
                    tmp_name = infohome + RPTExec15.FSEP + WEBSQLBR_USER_DIR + dbuser + USER_RPT_DIR + tmp_name; //report file name
            }
            mfile = new File(tmp_name);

            FileOutputStream mfile_out = null;
            PrintStream p = null;
            try
            {
                mfile_out = new FileOutputStream(mfile);
                p=new PrintStream( mfile_out );
                for(int i0 = 0; i0 < props.size(); ++i0 )
                {
                    RPTProperty pro = (RPTProperty)props.elementAt(i0);
                    // Each line ends with '\r' before println adds its line separator.
                    p.println(pro.toString()+'\r');
                }
                if(p != null) p.close();
                if(mfile_out != null) mfile_out.close();
            }
            catch(Exception e)
            {
                setLastMsg(REP_SAVE_REP_FAIL, 735);
                e.printStackTrace();
                return null;
            }
        }

        if(infile_type == 1) // report file input
        {
            if(file_type == null || ((file_type.length() <= 0 ? 0 : 1) != 1))
            {
                setLastMsg(REP_CAN_NOT_RUN_EMPTY_REPORT, 740);
                return null;
            }
            tmp_name = file_type;
        }
        // When infile_type is neither 0 nor 1, tmp_name stays empty and the call stops here.
        if(tmp_name == null || ((tmp_name.length() <= 0 ? 0 : 1) != 1))
        {
            setLastMsg(REP_CAN_NOT_RUN_EMPTY_REPORT, 745);
            return null;
        }

        boolean hasOK = false;
        String command = "";
        String output_name="";
        String run_parm="";
        String run_par="";
        String output_parm="";
        String helper_call_str = "";
        String run_par_uname = "";
        Process proc = null;


        if(pluser != null && pluser.trim().length() > 0)
            run_par_uname = pluser.trim();
        if(run_par_uname.length() > 0)
            run_par_uname = run_par_uname + "/";

        // Run parameters are appended to the report name inside quotes
        if(infile_type == 1 && parms != null && parms.size() > 0)
        {
            run_par = "\"" + RPTGlobal.trimLastIf(tmp_name.trim(), ";");
            for(int i0 = 0; i0 < parms.size(); i0++)
            {
                run_par += ";" + (String)parms.elementAt(i0);
            }
            run_parm = RPTGlobal.trimLastIf(run_par, ";") + "\"";
        }
        else
            run_parm = tmp_name.trim();
        // The "pluser/" prefix is added unless run_parm already contains it; with pluser u1 and
        // report sales, run_parm becomes u1/sales.
        if(pluser != null && pluser.trim().length() > 0 &&
           run_parm.trim().indexOf(pluser.trim() + "/")== -1)
            run_parm = run_par_uname + run_parm.trim();

        output_parm = "";
        output_parm=file_name; // output name
        tmp_name = output_parm;
        if ( report_preview == 1 )
            output_name =tmp_name;
        else
            output_name = tmp_name;

        // The last helper argument is "2" in preview mode and "0" otherwise.
        if ( report_preview == 1 )
            helper_call_str = " 2";
        else
            helper_call_str = " 0";

        command = infohome+FSEP+"bin"+FSEP+helper+" "+ infohome + " "+getConnectStr(false)+ " " + run_parm +
            " " + output_name +  helper_call_str;
        // The arguments go to exec as an array, so the connect string and quoted parameters reach
        // the helper as separate arguments; command is only the text for the trace.
        String[] cmdarray = {
            infohome+FSEP+"bin"+FSEP+helper,
            infohome,
            getConnectStr(false),
            run_parm.trim(),
            output_name,
            helper_call_str.trim()
        };
        // The connect string holds the password, keep it out of the trace
        if(TraceOn()) logMsg("" + RPTGlobal.string_replace(command, getConnectStr(false), "****"));

        try
        {
            if ( (proc = Runtime.getRuntime().exec(cmdarray)) == null)
            {
                setLastMsg(REP_UNABLE_START_HELPER, 750);
                return null;
            }
        }
        catch ( Exception e )
        {
            setLastMsg(REP_UNABLE_START_HELPER, 755);
            return null;

        }

        try
        {
            DataInputStream dis = new DataInputStream(proc.getInputStream());

            while((tmp_line = dis.readLine()) != null) {
                if(TraceOn()) logMsg("" + tmp_line);
                // The first line starting with "Connection F" or "Error" stops reading and becomes
                // the result text; a "Schedule job" line also stops reading. With several
                // "htmlfile=" lines, the last one read before stopping is used.
                if( tmp_line.startsWith("Connection F")  ||  tmp_line.startsWith("Error:")  || tmp_line.startsWith("Error") ) {
                    setLastMsg(tmp_line, 760);
                    tmp_msg1 = tmp_line;
                    break;
                } else if ( tmp_line.startsWith("htmlfile=") ) {
                    tmp_msg1 = tmp_line;
                    hasOK = true;
                } else if ( tmp_line.startsWith("Schedule job") ) {
                    break;
                }
            }

            if(dis != null) {
                dis.close();
                dis= null;
            }
            try {
                if ( proc != null ) {
                    // The helper is destroyed once its output has been read; the .api file is kept
                    // when tracing is on, so it can be inspected.
                    proc.destroy();
                    proc = null;
                }
                if ( mfile != null && ! TraceOn() ) {
                    mfile.delete();
                    mfile = null;
                }
            } catch ( Exception e ) {
               e.printStackTrace();
            }

            // Without any "htmlfile=" line the method returns null; LAST_MSG holds the error line
            // only when one was seen.
            if ( hasOK == false ) {
                return null;
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            setLastMsg(e.toString(), 765);
            if ( proc != null ) {
                proc.destroy();
                proc = null;
            }
            return null;
        }
        String tmp_nm, tmp_nm2, tmp_str,tmp_str2;
        tmp_nm="";
        tmp_nm2="";
        tmp_str="";
        tmp_str2="";

        // An error line after an htmlfile= line replaces tmp_msg1, so it fails this test and is
        // recorded with level 770.
        if(tmp_msg1 != null && tmp_msg1.indexOf("htmlfile=" )!= -1)
        {
            tmp_name = get_output_path(tmp_msg1);
            tmp_str = get_file_location(tmp_name);
            setOutputFNAME(tmp_str);
            tmp_str = get_url_location(tmp_name, tmp_msg1);
            setOutputURL(tmp_str);
            switch(outmode)
            {
            default:
                tmp_str = get_file_location(tmp_name);
                File tmp_file = new File(tmp_str);
                setOutputFileObj(tmp_file);
                if(!tmp_file.exists())
                {
                    setLastMsg(REP_OUTPUT_NOT_FOUND, 780);
                    return null;
                }
                if(!tmp_file.canRead())
                {
                    setLastMsg(REP_OUTPUT_CAN_NOT_READ, 785);
                    return null;
                }
                try
                {
                    tmp_strm1 = new FileInputStream(tmp_file);
                }
                catch(IOException ie)
                {
                    setLastMsg(ie.toString(), 790);
                    return null;
                }
                return tmp_strm1;
            }
        } else
        {
            if(tmp_msg1 != null)
                setLastMsg(tmp_msg1.trim(), 770);
            else
                setLastMsg(REP_UNABLE_GET_RESULT, 775);
        }
        return null;
    }

    /*****************************************************************************
     * FOR INTERFACE INTERNAL USE ONLY
     * Extracts the output file path from a server reply.
     *****************************************************************************/
    String get_output_path(String tmp_data)
    {
        String tmp_res, tmp_name, tmp_str2;
        tmp_res = "";
        tmp_str2 = "";
        tmp_name = "";

        String assignment=  "htmlfile=";

        if(isCGI(tmp_data))
        {
            tmp_name = tmp_data.substring(tmp_data.indexOf("?") + 1).trim();
            tmp_name = cookie_decode(tmp_name);
            tmp_name = tmp_name.substring(tmp_name.indexOf(assignment)).trim();
            if(tmp_name.startsWith("/"))
                tmp_name = tmp_name.substring(1);
        } else
        {
            tmp_name = tmp_data.substring(tmp_data.indexOf(assignment) + assignment.length()).trim();
        }
        if(tmp_name != null)
        {
            tmp_res = tmp_name;
        }
        return(tmp_res);
    }

    /**
     * Joins infohome and uri with a single separator: "/opt/x" and "html/r.htm" give
     * "/opt/x/html/r.htm", while "/opt/x/" gets no extra one. A null infohome gives "".
     */
    String get_file_location(String uri)
    {
        String file_name = "";
        if(infohome != null)
        {
            if(infohome.endsWith(RPTExec15.FSEP_STR))
            {
                file_name = infohome +  uri;
            }
            else
            {
                file_name = infohome + RPTExec15.FSEP + uri;
            }
        }
        return(file_name);
    }

    String get_url_location(String uri, String tmp_url)
    {
        String file_name = "";
        if(isCGI(tmp_url))
        {
            if(tmp_url.toUpperCase().indexOf("HTTPS://") != -1)
            {
                file_name = tmp_url.substring(tmp_url.toUpperCase().indexOf("HTTPS://") + 8).trim();
            }
            else
            {
                file_name = tmp_url.substring(tmp_url.toUpperCase().indexOf("HTTP://") + 7).trim();
            }
        }
        else if(info_doc_root != null)
        {
            if(info_doc_root.endsWith("/"))
            {
                if(http_host.endsWith("/"))
                    file_name = http_host + info_doc_root + uri;
                else
                    file_name = http_host + "/" + info_doc_root + uri;
            }
            else
            {
                if(http_host.endsWith("/"))
                    file_name = http_host + info_doc_root + "/" + uri;
                else
                    file_name = http_host + "/" + info_doc_root + "/" + uri;
            }
        }
        return(file_name);
    }

    /**
     * True when the reply contains INFOCSV, INFOTEXT or INFOCONT in any letter case; false for
     * null or for any other text.
     */
    boolean isCGI(String tmp_url)
    {
        boolean bret = true;
        if(tmp_url == null)
            return false;
        if(tmp_url.toUpperCase().indexOf("INFOCSV") == -1 && tmp_url.toUpperCase().indexOf("INFOTEXT") == -1 && tmp_url.toUpperCase().indexOf("INFOCONT") == -1)
        {
            bret = false;
        }
        return bret;
    }
}
