/*
 * Maps numeric API return codes to message texts held in a fixed table of 90 entries, filled once
 * by a static initializer. getMsgText picks the entry, falling back to entry 59 for codes outside
 * 0 to 89, and fills %s placeholders from args. getMsg adds an "Error: API: <code> : " prefix, and
 * main prints that full message for a code given on the command line.
 */
package selrivik.rptapi;

public final class RPTMsg implements RPTMap {

    /**
     * The index is the return code; the array size and the bounds check in getMsgText must both
     * change together if entries are added.
     */
    private static String[] MsgTable = new String[90];
    static {
       MsgTable[0]="General Failure. ";
       MsgTable[1]="succeeded."; 
       MsgTable[2]="invalid property index.";
       MsgTable[3]="invalid property value.";
       MsgTable[4]="object already exists.";
       MsgTable[5]="object does not exist.";
       MsgTable[6]="report break already exists.";
       MsgTable[7]="report break does not exist.";
       MsgTable[8]="summary column already exists.";
       MsgTable[9]="can not add break column as summary column.";
       MsgTable[10]="summary column not number.";
       MsgTable[11]="parameter already exists.";
       MsgTable[12]="nothing changed.";
       MsgTable[13]="not settable.";
       MsgTable[14]="method not applicable.";
       MsgTable[15]="method no implementation.";  
       MsgTable[16]="table already exists.";
       MsgTable[17]="3D combo chart not available.";
       MsgTable[18]="sql not ready";
       MsgTable[19]="invalid column index.";  // column(s) out of boundary.
       MsgTable[20]="another infosrv session is alive.";
       MsgTable[21]="connection handle is null.";
       MsgTable[22]="begin infosrv session failed.";
       MsgTable[23]="login to database failed.";
       MsgTable[24]="connection not yet established.";
       MsgTable[25]="invalid set value use default instead."; 
       MsgTable[26]="can't process empty report."; 
       MsgTable[27]="definition file not found."; 
       MsgTable[28]="definition file can not be read.";
       MsgTable[29]="definition file is null.";
       MsgTable[30]="template file not found."; 
       MsgTable[31]="report not found.";   
       MsgTable[32]="parser library not found.";  
       MsgTable[33]="invalid extra order by expression.";
       MsgTable[34]="infohome is not set.";
       MsgTable[35]="selrivik url mapping is not set.";
       MsgTable[36]="database user is not set.";
       MsgTable[37]="saving report failed.";
       MsgTable[38]="unable to start helper program.";
       MsgTable[39]="unable to get result.";
       MsgTable[40]="no table to apply schema.";
       MsgTable[41]="unable to apply schema to property.";
       MsgTable[42]="parser exception catched.";    // parsing sql failed.
       MsgTable[43]="definition file read exception.";
       MsgTable[44]="definition file data input stream is null."; 
       MsgTable[45]="definition file data input stream read exception.";
       MsgTable[46]="process html file failed."; 
       MsgTable[47]="output not found.";
       MsgTable[48]="output can not be read."; 
       MsgTable[49]="can not get file input stream of output.";
       MsgTable[50]="output data input stream read exception.";
       MsgTable[51]="not enough break level to set substyle.";
       MsgTable[52]="substyle not at break level 2 or above.";  
       MsgTable[53]="can not add formula object to formula object.";
       MsgTable[54]="can not add formula itself as formula expression.";
       MsgTable[55]="not a formula object.";
       MsgTable[56]="can not add null summary object.";
       MsgTable[57]="can not apply formula on unselected column.";
       MsgTable[58]="http host is not set.";
       MsgTable[59]="no such message.";     // fallback for unknown numbers
       MsgTable[60]="sql input file does not exist.";
       MsgTable[61]="sql input file can not be read.";
       MsgTable[62]="sql input file read exception.";
       MsgTable[63]="sql input file data input stream read exception."; 
       MsgTable[64]="exception in reading result.";
       MsgTable[65]="can not find parquery paser library.";    //no such library
       MsgTable[66]="fetching result from infoserver failed.";   //getresult failed
       MsgTable[67]="too many results from infoserver > 100.";
       MsgTable[68]="null message text.";
       MsgTable[69]="report object is null.";
       MsgTable[70]="unable to apply value to param.";
       MsgTable[71]="unable to process null string.";
       MsgTable[72]="unknown report content, definition file may be bad.";
       MsgTable[73]="unable to load report.";
       MsgTable[74]="setuser failed.";
       MsgTable[75]="invalid column or column already exists.";
       MsgTable[76]="invalid loaddim value, definition file may be bad.";
       MsgTable[77]="invalid loadmeas value, definition file may be bad.";
       MsgTable[78]="invalid loadmeasfmt value, definition file may be bad.";
       MsgTable[79]="unable to start user manager session.";
       MsgTable[80]="product level user name is not set.";
       MsgTable[81]="product level user password is not set.";
       MsgTable[82]="product level data source is not set.";
       MsgTable[83]="invalid product level username/password.";
       MsgTable[84]="user manager session is not started.";
       MsgTable[85]="product level error occured.";
       MsgTable[86]="unable to verify product level user.";
       MsgTable[87]="unable to describe product level datasource.";
       MsgTable[88]="invalid product level datasource.";
       MsgTable[89]="unable to call seterr command.";
    }



    // return the message based on msgno
    // param msgno: return code
    // return: message text
    public static String getMsg( int msgno ){
        // Both single-argument forms pass null args, so the text comes back without placeholder
        // substitution.
        return getMsg( msgno, null );
    }

    public static String getMsgText( int msgno ){
        return getMsgText( msgno, null );
    }

    // return <full message text>.
    // <full message text> = "Error: API: " + msgno + " : " + <message text>;
    public static String getMsg( int msgno, String[] args ){
        // The prefix is added whatever the code, so even code 1 reads "Error: API: 1 :
        // succeeded.", and an unknown code keeps its own number, e.g. 150 gives "Error: API: 150 :
        // no such message.".
        String msgtext = getMsgText( msgno, args );

        //errorCode
        String start_tag = "Error: API: " + msgno + " : ";
        msgtext = start_tag + msgtext;

        return msgtext;
    }

    public static String getMsgText( int msgno, String[] args ){
        // Codes below 0 or above 89 return the fallback text with no substitution, since the args
        // loop sits inside the range check.
        String msg = MsgTable[59];
        if( msgno >= 0 && msgno < 90 ) {
            msg = MsgTable[msgno];
            //Replace %s in message with the msgdata messages
            for( int i=0; args != null && i<args.length; i++ ) {
                int j = msg.indexOf("%s" );
                if( j == -1 ) return msg;
                // A null argument is appended by StringBuffer as the text "null".
                msg = new StringBuffer().append( msg.substring( 0, j ) )
                                        .append( args[i]             )
                                        .append( msg.substring( j+2 ) )
                                        .toString(); 
            }
        }

        return msg;
    }

    public static void main( String[] argv ) {
        // Without an argument only usage help is printed.
        if( argv.length <= 0 ){
            System.out.println( "Error: not enough arguments." );
            System.out.println( "Usage: java selrivik.rptapi.RPTMsg retcode" );
            System.out.println( "eg, java selrivik.rptapi.RPTMsg 22" );
            return;
        }
        int msgno = 0;
        try{
            // Text that doesn't parse as an int, such as "abc" or a number beyond int range,
            // becomes code 59, so the output is "Error: API: 59 : no such message.".
            msgno = Integer.parseInt( argv[0] ); //return code
        }catch( Exception e ){
            msgno = 59;
        }
        // For argument 23 this prints "Error: API: 23 : login to database failed.".
        System.out.println( getMsg( msgno ) );
    }

}
