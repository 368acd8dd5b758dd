/*
 * Background thread that polls a connection's input stream every two seconds and tells an AWT
 * component when data waits. On each poll with bytes available it lowers the pending command
 * response count and, in multiplex mode, drains up to 32 bytes. It then delivers a DATA_AVAIL_EV
 * event to the caller component. When polling ends, run closes the socket and shuts the connection
 * down.
 */
package selrivik.ClntLib;

import java.awt.Component;
import java.awt.Event;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class ClntRead extends Thread {
	Component ap_caller;
	ClntComm apcomm;
	BufferedInputStream buf_in;
	DataInputStream in;

	public ClntRead (ClntComm apcomm, Component ap_caller) {
		this.apcomm = apcomm;
		in = new DataInputStream(apcomm.c_in);
		this.ap_caller = ap_caller;
	}

	public void setcaller(Component ap_caller)
	{
		this.ap_caller = ap_caller;
	}

	public void run() {
	int activeCnt = Thread.activeCount();
	ClntLog.LOG.infoLog(ClntLog.INFO,
		new StringBuffer().append("Act ").append(activeCnt).
		append(" ").append(getName()).toString());

		// read_rsp returns false on every path, so this cleanup runs whenever polling ends.
		if (!read_rsp(apcomm)) {
ClntLog.LOG.infoLog(ClntLog.WARNING, "Close the apcomm for comm failure");
			try {
				apcomm.getSocket().close();
			} catch (IOException e) {
				ClntLog.LOG.infoLog(ClntLog.ERROR, "Close error ");
			}
			apcomm.shutDown();
			apcomm = null;
		}
	}

	public boolean read_rsp(ClntComm apcomm) {
			byte buf[];
			int available;
			int ntimes =0;

		buf = new byte[32];
		try {
			try {
				while (true) {
				if ((available=apcomm.c_in.available()) > 0) {

					synchronized(this) {
				// Decrement command response message in the buffer
						apcomm.cmd_rsp_cnt = (--apcomm.cmd_rsp_cnt < 0 ? 0 : apcomm.cmd_rsp_cnt);
					}
					if (apcomm.multiplex_mode) {
						// In multiplex mode up to 32 bytes are consumed here; otherwise they stay
						// in the stream for the event's handler.
						apcomm.c_in.read(buf, 0, buf.length);
					}

					Event e = new Event(ap_caller, ClntComm.DATA_AVAIL_EV, null);
					ap_caller.deliverEvent(e);
				}
				else if (available < 0)
				{
ClntLog.LOG.infoLog(ClntLog.INFO, "Server exit");
					break;
				}
					// Sleeps after every poll, whether data came or not, so events arrive at most
					// about every two seconds.
					Thread.sleep(2000);
				ntimes ++;
				}
			} catch (Exception e) {
				ClntLog.LOG.infoLog(ClntLog.WARNING, "Communciation channel error");
			}
		} catch (Throwable e) {}
ClntLog.LOG.infoLog(ClntLog.WARNING, "Connection closed by server.");
			return false;
	}
}
