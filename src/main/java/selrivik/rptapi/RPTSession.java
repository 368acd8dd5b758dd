package selrivik.rptapi;

import selrivik.ClntLib.ClntComm;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.PrintStream;
import java.util.Vector;

/**
 * Session calls return 1 on success and a numeric error code otherwise. Each failure point passes
 * its own number to setLastMsg.
 */
public
class RPTSession extends RPTExec15 implements RPTMap
{

  Runtime runtime;
  Process process;
  public java.io.InputStream in;
  public java.io.OutputStream out;
  public java.io.DataInputStream in_c;
  public java.io.PrintStream out_c;
  public RPTExecRdr reader;

  public boolean opt=false;

                                               // encode a passphrase, two characters per byte
 private static String UMencode (String secret) 
 {
   char[] toTable    = {'1','E','T','%','Q','8','3','0',
                      'Z','A','U','M','2','I','a','6'};
                                                //step2 - determine characters processing
   int len = secret.length ();
   byte[] secArray = new byte [len];
   char[] retvalArg = new char [len*2];
   // This String.getBytes overload keeps only the low 8 bits of each char, so each character
   // becomes exactly one byte.
   secret.getBytes (0, len, secArray, 0);
   int retIndex = 0;
                                               //step3 - encode the high and low nibble of each byte
   for (int i=0; i < len; i++)               
   {
     // The shift and mask give the high nibble as 0 to 15, whatever the sign of the byte. For
     // example 0x4B gives toTable[4] = 'Q' and then toTable[11] = 'M', so the output is always
     // twice the input length.
     retvalArg[retIndex++] = 
                        toTable[(secArray[i] >> 4) & 0x0f]; 
     retvalArg[retIndex++] = toTable[secArray[i]& 0x0f]; 
   }
   return (new String (retvalArg));
 }                                             
                                               // decode passphrase
 private static String UMdecode (String secret) 
 {
   int len = secret.length ();                 // secret string length
   char[] retvalArg = new char [len];          
   byte[] secArray = new byte [len/2];         
   secret.getChars (0, len, retvalArg, 0);
   
   int a, b=0;
   for (a=0; a<len;)
   {
     // Each pair of characters rebuilds one byte, high nibble first, so the input length must be
     // even. A character outside the table decodes as -1.
     secArray[b]= (byte) (((decodeChar (retvalArg[a++]) << 4) | 
                   decodeChar (retvalArg[a++])) & 0xFF);
      b++;
   }
    return (new String (secArray, 0));
 }
                                                                          
                                               //step5 - decode char [ 49,69,... ] to array [ 0,1,...15 ]
 private static byte decodeChar (char c)
 {
    if (c == '1') return (byte) (0);
      else if (c == 'E') return (byte) (1);
      else if (c == 'T') return (byte) (2);
      else if (c == '%') return (byte) (3);
      else if (c == 'Q') return (byte) (4);
      else if (c == '8') return (byte) (5);
      else if (c == '3') return (byte) (6);
      else if (c == '0') return (byte) (7);
      else if (c == 'Z') return (byte) (8);
      else if (c == 'A') return (byte) (9);
      else if (c == 'U') return (byte) (10);
      else if (c == 'M') return (byte) (11);
      else if (c == '2') return (byte) (12);
      else if (c == 'I') return (byte) (13);
      else if (c == 'a') return (byte) (14);
      else if (c == '6') return (byte) (15);
      else return ((byte) (-1));
 }

 
/**
* Create a session with the default connection properties
*/
public RPTSession(String infohome, int dbtype)
{
 super (infohome, "");
  setProp(RPTExec15.EXEC_HOST, "localhost");
  setProp(RPTExec15.EXEC_PORT, 6789);
  setProp(RPTExec15.EXEC_INFO_DOC_ROOT, "selrivik");
  setProp(RPTExec15.EXEC_HTTP_HOST, "localhost");
  setProp(RPTExec15.EXEC_DBTYPE, dbtype);

}

public ClntComm getHandle()
{
  return Handle;
}

/**
  Begin the session using an existing connection to the clntadmin service.
*/
public int begin(ClntComm remote_Handle)
{
  int ret_val = 1;
    // An existing handle is never replaced; a second call returns 20.
    if (Handle !=null)
    {
      ret_val = 20;
      setLastMsg(ret_val, 1900);
      return ret_val;
    }
    Handle=remote_Handle;

  return ret_val;
}

/**
* Create a connection to the report engine
*/

public int begin()
{
int ret_val = 1;
  ret_val = begin_session();
  // On failure the half-begun session is ended before returning.
  if (ret_val != 1) 
  {
    setLastMsg( getLastMsg(), 800);
    end_session();
    return ret_val;
  }  
    return ret_val;
}

/**
* Performs a login to a report server.
* @param usrname the name of the user
* @param password the password using the appropriate encoding
* @param useraddr is a string representing some unique user address (IP address of the user's machine or some unique
* non-null string)
* @return a successful return value if the call worked, or an error code
*/

public int login( String usrname,  String password,  String useraddr)
{

   int ret_val = 1;

   setProp(RPTExec15.EXEC_DBUSER, usrname);
   setProp(RPTExec15.EXEC_PASSWD, password);
   setProp(RPTExec15.EXEC_CONNSTR, useraddr);
   ret_val = login();
   if (ret_val != 1)
         { 
         setLastMsg( getLastMsg(), 900);
         return ret_val;            
         }


  return ret_val;

}

public int end()
{
int ret_val = 1;
  ret_val = end_session();
  if (ret_val != 1) 
  {
    setLastMsg( getLastMsg(), 1000);
    return ret_val;
  }
  return ret_val;  
}

/**
* This method executes the fetch command.
* @param cmd_str Any command string. 
* @return the response string.
*/

public String sexec(String cmd_str)
{

    return fetch(cmd_str);

}

/**
* This method sends a command to the server.
* @param cmd_str is a string representing operation to be performed.
* @return 1 on success, or an error code
*/

public int   send(String cmd_str)
{
 int ret_val = 1;
 // Either a database or a UM connection is enough. That check runs before the Handle check, so
 // with neither connected the result is 24 even when Handle is null.
 if (!isConnected() && !isUMConnected()) 
 {
   ret_val = 24; 
   setLastMsg(ret_val, 1100);
   return ret_val;
 }
 if (Handle == null)
  {
   ret_val = 21;
   setLastMsg(ret_val, 1105);
   return ret_val;
  }  

  // Every command is prefixed with engine and written to the shared connection.
  Handle.out.println(engine + cmd_str);

    return 1;
}

/**
* Load a report serialized in an rdf flie into a Report 
* data structure. The argument string specifies the path below 
* the user's rpt directory from which the rdf file is to be loaded.
* e.g. argument may be "apps/pfmr/test.rdf"    
* @param    report Represents the report that is to be loaded
* @param    arg Represents the relative path to the rfd file to be loaded
* @return 1 for success and 0 for failure
* @see      save
*/

public int load(DBReport report, String arg)  
{
 int ret_val = 1;

 if (report == null)
 {
   ret_val = 69;
   setLastMsg(ret_val, 1200);
   return 0;
 }
     boolean flg = true;
     String cmd, ln="";
     // Combo and frame reports load with getcmp, all others with getpar. For example dbuser "u1"
     // and arg "apps/pfmr/test.rdf" give "getpar=u1/rpt/apps/pfmr/test.rdf".
     if ((report instanceof ComboReport) || (report instanceof FrameReport))
        cmd = "getcmp=" + dbuser + "/rpt/"+ arg;
     else
        cmd = "getpar=" + dbuser + "/rpt/"+ arg;

     try
     {
      ret_val = send(cmd);
      // A send failure is returned as send's own code, not as 0.
      if (ret_val != 1)
      {
        return ret_val;
      }  
      report.setTraceOn(TraceOn());
      // The report reads the server reply from the connection until the "Info_end" marker.
      ret_val=report.load(Handle.in, "Info_end");
      if (ret_val == 1)
      {
         return (1);
      } 
      else
      {
        setLastMsg(report.getLastMsg(), 1205);
        return (0);
      }
     }
     catch(Exception e)
     {
        e.printStackTrace();
        setLastMsg(e.toString(), 1210);
        return (0);
     }
}


/**
* Store the specified report into the specified rdf file. 
* @param report represents the report used to create the rdf file
* @param arg identifies the name of the file stored
* @return 1 for success, 0 for failure, 
* or an error code
* @see    load
*/

public int save(DBReport report, String arg)
{
int ret_val = 1;
     if (report==null)
     {
       ret_val = 69;
       setLastMsg(ret_val, 1300);
       return ret_val;
     }
  
   int started = 0;
   boolean flg = true;
   Vector cmdList = new Vector();
   RPTProperty curProp=null;
   String cmd, ln="";

    ret_val = report.save(cmdList, 0);
    if (ret_val != 1) 
    { 
      setLastMsg(REP_SAVE_REP_FAIL,1305);
      return REP_SAVE_REP_FAIL;
    }
     if (cmdList == null || cmdList.size() == 0)
     {
        setLastMsg(REP_CAN_NOT_RUN_EMPTY_REPORT, 1310);
        return REP_CAN_NOT_RUN_EMPTY_REPORT;
     }  
     ln = "";
     for (int i=0; i<cmdList.size();i++)
     {
       curProp = (RPTProperty)cmdList.elementAt(i);
       cmd = curProp.toString();
       ret_val = send(cmd);
       if (TraceOn()) logMsg("save:" + cmd);
       if (ret_val != 1) 
       {
         return ret_val;
       }  
     // The paradef or repdef command goes right after the first property and before the rest. It
     // is paradef when the report has parameters.
     if (i == 0)
       {         
         if (report.hasParameter())
           cmd = "paradef=" + arg;
         else
           cmd = "repdef=" + arg;

         ret_val = send(cmd);
          if (TraceOn()) logMsg("save:" + cmd);
         if (ret_val != 1) 
         {
            return ret_val;
         }  
       }         
     }
     ret_val = 1;
     try
     {
       flg = true;
       started = 0;         
       ln = "";  //last line we have gotten
       // An "Info_end" line ends the loop only after an "Error" or "RDF Generated" line has been
       // seen, and earlier ones are skipped. The last status line read decides ret_val. End of
       // stream makes readLine return null, and the exception from trim() yields 0.
       while(flg)
       {
         ln = (Handle.in.readLine()).trim();
         if (started != 0 && ln.equals("Info_end"))
         {
           flg = false;
         } 
         else if (ln.startsWith("Error"))
         {
             setLastMsg(ln, 1315);
             ret_val = 0;
             started = 1;
         }
         else if (ln.compareTo("RDF Generated") == 0)
         {
              ret_val = 1;
              started = 1;
         } 
       }
     }catch(Exception e)
     {   
        e.printStackTrace();
        setLastMsg(e.toString(), 1320);
        ret_val = 0;
     }
     if (ret_val == 1)
     {
      return 1;
      } 
      else
      {
        return 0;
      }  

}
/**
* Store the specified report into the rdf temporary file
* and run it.
* @param report represents the report that is to be stored in the data store
* @param repOutput names the report output file
* @return 1 for success, 0 for failure, 
* or an error code
*/
public int run(DBReport report, String repOutput )
{

int ret_val;

  // Each empty or null setting is rejected with its own code before anything is sent.
  if (infohome==null || infohome.length() <=0 )
  {
    ret_val = 34;
    setLastMsg(ret_val, 1400);
    return ret_val;
  }

  if (info_doc_root==null || info_doc_root.length() <=0 )
  {
    ret_val = 35;
    setLastMsg(ret_val, 1405);
    return ret_val;
  }

  if (http_host==null || http_host.length() <=0 )
  {
    ret_val = 58;
    setLastMsg(ret_val, 1410);
    return ret_val;
  }
 if (report==null)
 {
   ret_val = 69;
   setLastMsg(ret_val, 1415);
   return ret_val;
 }

   Vector cmdList=new Vector();
  
   ret_val = report.save(cmdList, 1);
   if (ret_val != 1) 
  { 
    setLastMsg(REP_SAVE_REP_FAIL, 1420);
    return REP_SAVE_REP_FAIL;
  };
  if (cmdList == null || cmdList.size() == 0)
  {
    setLastMsg(REP_CAN_NOT_RUN_EMPTY_REPORT, 1425);
    return REP_CAN_NOT_RUN_EMPTY_REPORT;
  }
  boolean flg = true;
  String cmd, ln="";
  // send repfile
  cmd = "repfile=" + repOutput;
  ret_val = send(cmd);
  if (TraceOn()) logMsg("run:" + cmd);

  if (ret_val != 1) 
  {
    return ret_val;
  }  
  
  RPTProperty curProp=null;
  for (int i=0; i< cmdList.size(); i++)
  {
    curProp = (RPTProperty)cmdList.elementAt(i);
       cmd = curProp.toString();
    ret_val = send(cmd);
    if (TraceOn()) logMsg("run:" + cmd);
    if (ret_val != 1) 
    {
      return ret_val;
    }  
} //end loop repdef params

   ret_val = 1;
   try
   {
     boolean started = false;
     flg = true;
     ln = "";
     while (flg)
     {
       ln = (Handle.in.readLine()).trim();
       // As in save, "Info_end" counts only after an Error or htmlfile= line. An htmlfile= line
       // sets both the output file name and the URL from the same path.
       if (started && ln.equals("Info_end"))
       {
      flg=false;
       }
       else if (ln.startsWith("Error"))
       { 
        setLastMsg(ln, 1430);
        ret_val = 0;
        started=true;
       }
       else if (ln.startsWith("htmlfile="))
       {
        started=true;            

          String output = get_output_path(ln);
          setOutputFNAME(get_file_location(output));                
          setOutputURL(get_url_location(output, ln));

        ret_val = 1;
       }

     } //end loop reading response

   }
   catch(Exception e)
   {
     e.printStackTrace();
     setLastMsg(e.toString(), 1435);
     ret_val = 0;
   }

   if (ret_val == 1)
   {
      return 1;
   } 
   else
   {
    return 0;
   }

} //end run

/**
* Merge the parameter list into the report data structure, store the specified 
* report into the rdf temporary file, and run the report.
* @param report represents the report that is to be stored in the data store
* @param paramlist represents the list of paramters to be merged with the report
* @param repOutput names the report output file
* @return 1 for success, 0 for failure, 
* or an error code
*/
public int run(DBReport report, Vector paramlist, String repOutput)
{
 int ret_val=1;
 // Parameter values are merged only for a non-empty list. The report must be non-null here,
 // because run's null check comes after this call.
 if ((paramlist!=null) && (paramlist.size() > 0))
 {
   ret_val = report.applyParamRunValue (paramlist);
   if (ret_val != 1)
   {
     setLastMsg(REP_UNABLE_TO_APPLY_VALUE_TO_PARAM, 1500);
     return ret_val;
   }
 }

return(run(report,repOutput));
}

 /**
 * startUM : start the UM connection.
 * @param void
 * @return int
 */
 public int startUM()
 {
  int ret_val = 1;
  setUMConnected(false);
  String line, cmd, res="";

  if (Handle == null)
  {
    ret_val = 21;
    setLastMsg(ret_val, 1600);
    return ret_val;
  }

  try{ 
    Handle.queryOp(engine + "UMconn", null);
    boolean started=false;

    while(true)  
    {
     line = Handle.in.readLine();
     if (line != null)
         line = line.trim();

     // "Connected" marks success, but the loop keeps reading until the following "Info_end". An
     // "Info_end" before it is ignored. Any other line starting with "Connection" counts as
     // failure (79). A null line throws and ends in the catch below, also 79.
     if (line.compareTo("Connected") == 0)
     {
      setUMConnected(true);
      started = true;
     }
       else if (line.regionMatches(0, "Connection", 0, 10))
       {
         setLastMsg(line, 1603);
         setUMConnected(false);
          ret_val = 79;
         return ret_val;
       }
     else if (line.startsWith("Error"))
     {
         setLastMsg(line, 1605);
         setUMConnected(false);
         ret_val = 79;
         return ret_val;
     }
     else if (line.compareTo("Info_end") == 0)
     {
      if (started == true)
         break;
     }
    } //while(true) loop
  }//try
  catch(Exception e)
  {
      ret_val = 79;
      setUMConnected(false);
      setLastMsg(e.toString(), 1610);
      return ret_val;
  }
  try
  {
     line = "setuser=xyz";
     res=fetch(line);
     if (res!=null && res.indexOf("Error")!=-1)
     {
     ret_val = 74;
       setUMConnected(false);
       setLastMsg(res.trim(), 1620);
         return ret_val;
     }
  }
  catch(Exception e)
  {
     ret_val = 74;
       setUMConnected(false);
       setLastMsg(e.toString(), 1625);
       return ret_val;
  }

  setUMConnected(true);
  return ret_val;
}


/**
 * pl_login : verify the PL user over the UM connection.
 * @param void
 * @return int
 */
 public int pl_login()
 {
    int ret_val = 1;
    setPLVerified(false);

    if (pluser == null)
    {
      setPLVerified(false);
      ret_val = 80;
      setLastMsg(ret_val, 1700);
      return ret_val;
    }

    if ( pl_passwd == null)
    {
      setPLVerified(false);
      ret_val = 81;
      setLastMsg(ret_val, 1705);
      return ret_val;
    }

    if ( !isUMConnected() )
    {
      setPLVerified(false);
       ret_val = 84;
      setLastMsg(ret_val, 1710);
      return ret_val;
    }

    String line, res="";
    // Only the encoded form of the password is sent, as "UMver=<user>/<encoded>".
    line=pluser + "/"+ UMencode(pl_passwd);
    boolean verified = false;
   


      try{ 
      line = "UMver=" + line;
      res=fetch(line);
      if (res==null)
      {
        setPLVerified(false);
         ret_val = 85;
          setLastMsg(ret_val, 1715);
        return ret_val;
      }
      else      
       if (res.indexOf("Error")!=-1)
     {
        setPLVerified(false);
        ret_val = 85;
        setLastMsg(res.trim(), 1720);
      return ret_val;
      }

      // Only a reply of exactly "1" verifies the user. "0" returns 83 here, and any other reply
      // returns 83 from the else branch below.
      if (res.trim().equals("1"))      
         verified = true;   
      if (res.trim().equals("0"))
      {
          ret_val = 83;
          setPLVerified(false);
         setLastMsg(res.trim(), 1725);
        return ret_val;
      }   
     }catch(Exception e)
     {
      setPLVerified(false);
      ret_val = 85;
        setLastMsg(e.toString(), 1730);
      return ret_val;
     }

     if (verified)
     { 
      try
      {
      line = "setuser=" + pluser;      
      res = fetch (line);

        if (res!=null && res.indexOf("Error")!=-1)
        {
          ret_val = 74;
          setPLVerified(false);
         setLastMsg(res.trim(), 1745);
          return ret_val;
      }
      }
      catch(Exception e)
      {
       setPLVerified(false);
       ret_val = 74;
         setLastMsg(e.toString(), 1750);
       return ret_val;
      }
     } else //not verified
     {
      ret_val = 83;
      setPLVerified(false);
      setLastMsg(res.trim(), 1735);
      return ret_val;
    }
     // The verified flag is set only here, after both the UMver reply and the setuser reply
     // passed.
     setPLVerified(true);
    return ret_val;
 }

/**
 * connect_dataSource : fetch the PL data source over the UM connection and
 * log in with the credentials it returns. A response containing an error
 * is treated as failed.
 *
 * @return int
 */

 public int pl_connect_dataSource()
 {
 int ret_val=1;
 if (!isPLVerified())
 {
   ret_val = 86;
   setLastMsg(ret_val, 1800);
   return ret_val;
 }
 if (pl_data_source == null)
 {
   ret_val = 82;  
   setLastMsg(ret_val, 1805);
   return ret_val;
 }

 String  line, res;
  res=null;
  try{

   line = "UM1ds="+ pl_data_source ;
   res=fetch(line);
  if (res==null)
  {
    setConnected(false);
    ret_val = 85;
    setLastMsg(ret_val, 1810);
    return ret_val;
  }
  else  
  if (res.indexOf("Error")!=-1)
  {
        setConnected(false);
        ret_val = 85;
        setLastMsg(res.trim(), 1815);
        return ret_val;
  } 
}catch(Exception e)
{
    setConnected(false);
    ret_val = 85;
    setLastMsg(e.toString(), 1820);
    return ret_val;
 }
   // A trailing ';' is dropped and a '|' is appended before splitting. Field 0 is never read;
   // fields 1, 2 and 3 become the database user, the password (run back through UMdecode) and the
   // connect string.
   if (res.endsWith(";")) res=res.substring(0, res.length()-1);  
   res+="|";
   Vector resList=RPTGlobal.split(res, "|");

    // Fewer than four fields, or a blank user field below, clears the connected flag and returns
    // before login() is tried.
    if (resList==null || resList.size() < 4 )
    {
        setConnected(false);
        ret_val = 87;
        setLastMsg(ret_val, 1825);
        return ret_val;
    }

    if (resList.elementAt(1) == null || 
        ((String)resList.elementAt(1)).trim().length() <= 0)
      {
        setConnected(false);
        ret_val = 88; 
        setLastMsg(ret_val, 1830);
        return ret_val;
      }

    setProp(RPTExec15.EXEC_DBUSER, (String)resList.elementAt(1));
    setProp(RPTExec15.EXEC_PASSWD, UMdecode((String)resList.elementAt(2)));
    setProp(RPTExec15.EXEC_CONNSTR, (String)resList.elementAt(3));
      ret_val = login();
      if (ret_val!=1) return ret_val;
  return ret_val;
 }



public int batch_begin_session()
{
   // Batch mode is refused unless opt is set.
   if (!opt) 
   {	
      setLastMsg("Error:");
      return 0;
   }


        String cmd = infohome.trim() + FSEP + "bin" + FSEP + helper + " " + "INFOHOME=" + infohome.trim();
        System.out.println("cmd: " + cmd);
		
		runtime = Runtime.getRuntime( );
		try
		{
		    // The helper is started under infohome/bin with INFOHOME passed as an argument. The
		    // one-second pause follows the start, and an interrupted sleep is ignored.
		    process = runtime.exec(cmd);
                    try{
                    Thread.sleep(1000);
                    }catch(InterruptedException e)
                    {
                    }
		} catch( Exception e ) {
                    setLastMsg("Error:");
                    return 0;
		} 
        System.out.println("after exec");
		in=process.getInputStream();
		out=process.getOutputStream();
        System.out.println("after out in ");
		in_c = new DataInputStream( new BufferedInputStream( in ));
		// Auto-flush is on, so each println reaches the helper's input at once.
		out_c = new PrintStream( out, true );
        System.out.println("after out in 2");
                reader=new RPTExecRdr( in_c, System.out,true, "OUTEND:");
		// The reader thread must be running before batch_login or batch_send_cmd, which read
		// through it and would fail on a null reader.
		reader.start();
        System.out.println("reader started ");
                return 1;
	}

public int batch_end_session()
{
  
    // no batch session was begun: there is nothing to tell to exit
    if (reader != null)
        batch_send_cmd("exit");
	
    if (runtime != null)
        runtime.runFinalization();
    if (runtime != null)
        runtime.gc();
    if (process != null)
        process.destroy();
    return 1;
}

public int batch_login()
{
   if (reader == null)
   {
     System.out.println("reader is null");
     return 0;
   }

    String res;
    System.out.println("connect " + getConnectStr(false));
    int ret_val = batch_send_cmd("connect "+ getConnectStr(false));
    if (ret_val != 1) return ret_val;
   res = reader.getResult();
   System.out.println("RES: " + res);
   
   // until the prompt, or until the helper has ended
   while(res.indexOf("INFOSQL>") == -1 && reader.isAlive())
   {
      res = reader.getResult();
   System.out.println("RRES: " + res); 
   }
   
     if (res==null)
     {
       System.out.println("res null");
       setLastMsg("Error:");
       return 0;
     }
     else  
      if (res.indexOf("Error")!=-1)
     {
       System.out.println("res error");
       setLastMsg(res);
       return 0;
     }

     // Even without an error, the reply must contain "Connected" to count as a login.
     if (res.indexOf("Connected") == -1)
     {
       System.out.println("res not connected");
       setLastMsg(res);
       return 0;
     }
     
   return 1;
}

public int batch_send_cmd(String cmd) 
{
  // The previous result is cleared first, so later reads see only output produced after this
  // command.
  int ret_val = batch_clear_result();
  out_c.println(cmd);
                out_c.flush();
  return 1;
}
public int batch_clear_result()
{
  return (reader.setResult(""));
}


            
// read results until the INFOSQL> prompt appears
public String batch_get_buffered_result()
{
  String res = reader.getResult();
  // This loop polls without pausing. If the reader thread ends first, the partial result is
  // returned without the prompt.
  while(res.indexOf("INFOSQL>") == -1 && reader.isAlive())
   {
      res = reader.getResult();
   System.out.println("RRES: " + res); 
   }
  return res;
}

public String batch_get_last_result()
{
  return reader.getLastResult();
}
}//endclass
