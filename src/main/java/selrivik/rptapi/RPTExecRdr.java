/*
 * A background thread reads lines from a stream until it ends, appends each one with a newline to
 * result, and can echo them to a print stream with an "OUT: " prefix. When end_flag is set, each
 * line starting with "INFOSQL> " writes that flag to the print stream. Other threads poll
 * getResult for the text gathered so far.
 */
package selrivik.rptapi;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;

public class RPTExecRdr extends Thread implements RPTMap {

	DataInputStream dis;
	PrintStream ps;
	boolean ps_do_print=true;
	String rslt;
	/**
	 * volatile lets another thread's getResult see the latest string while this thread appends.
	 */
	volatile String result="";
	String end_flag;
	
	public int setResult(String rs) {
		if (rs==null) {
			result="";
		} else {
			result= rs;
		}
		return 1;
	}
	public int appendResult(String rs) {
		if (rs==null) {
			result=result+"";
		} else {
			result=result+rs;
		}
		return 1;
	}	
	public String getResult() {
		return result;
	}
	public String getLastResult() {
		return rslt;
	}

	public RPTExecRdr(DataInputStream dis, PrintStream ps) {
		this(dis, ps, true, null);
	}
	
	public RPTExecRdr(DataInputStream dis) {
		this(dis, System.out, true, null);
	}

	public RPTExecRdr(DataInputStream dis, PrintStream ps, boolean ps_do_print, String end_flag)
	{
		super("RPTExecRdr");
		this.dis = dis;
		this.ps = ps;
		this.ps_do_print = ps_do_print;
		this.end_flag = end_flag;
	}

	public void run() {
		try {
			// A null from readLine marks the end of the stream and ends the thread normally.
			while( (rslt = dis.readLine()) != null )
			{
				appendResult(rslt);
				appendResult("\n");
				if (ps_do_print && ps != null)
					ps.println("OUT: " + rslt);
					
				if (ps != null) {
					if (end_flag != null && rslt.startsWith("INFOSQL> ")) {
						ps.println(end_flag);
					}
					ps.flush();
				}
			}
		} catch (IOException e) {
			// On a read error the gathered output is replaced by the error text.
			rslt = "Error: "+e.getMessage();
			setResult(rslt);
			System.err.println(rslt);
			return;
		}
	}
}
