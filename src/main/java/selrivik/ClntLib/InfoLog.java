/*
 * Writes filtered log messages either to the console or, when a directory is given, to a set of
 * files through a pipe that a background thread drains. infoLog checks each message against the
 * subject and level mask, formats it, then prints it and/or pushes it into the pipe. run() on the
 * writer thread reads lines from the pipe, writes them to the current file and switches files
 * through getNextLogStream once a file passes iMAX_LOG_RECORDS lines. The mask fields are shared
 * by the setLogMask methods and checkLogMask. infoLogClose ends the pipe and waits for the writer,
 * so queued lines reach the file.
 */
package selrivik.ClntLib;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.util.BitSet;
import java.util.Date;
import java.util.StringTokenizer;

public class InfoLog implements Runnable, ClntLogDef {

	int idle;
	String sLogDir;
	int iMaxLogNumber;
	String sLogFileNamePattern;
	int iMAX_LOG_RECORDS;
	DataOutputStream fflog;
	/**
	 * -1 means no file has been picked yet, so getNextLogStream scans the directory; after that it
	 * is only incremented and reduced modulo iMaxLogNumber when the name is built.
	 */
	int iCurrentLog = -1;

	PipedOutputStream outputPipe = new PipedOutputStream();
	PipedInputStream inputPipe = new PipedInputStream();
	DataInputStream piperd =
		new DataInputStream(this.inputPipe);
	PrintStream pipewr =
		new PrintStream(this.outputPipe);

	/**
	 * One bit per subject index 0 to 6; setLogMask and checkLogMask index this and
	 * subjectLogLevels directly, so a subject must be in that range.
	 */
	BitSet bitLogSubject = new BitSet(7);
	int subjectLogLevels[] = new int[7];
	/**
	 * Global threshold: any message at or below it passes whatever its subject.
	 */
	int iLogLevel;

	boolean bConsoleEnable = false;
	boolean bLogTime = true;
	boolean bWrapFileName = true;
	Thread infologwr;
	boolean bLogToFile = false;
	boolean bLogInfo = true;

	public InfoLog() {
		this(null, null, 0, 0, DEFAULT_LOG_LEVEL);
	}

	public InfoLog(int defLogLev) {
		this(null, null, 0, 0, defLogLev);
	}

	public InfoLog(
		String sLogDir,
		String sLogFileNamePattern,
		int iMaxLogNumber,
		int iMAX_LOG_RECORDS,
		int defLogLev) {
		this.sLogDir = sLogDir;
		this.iMaxLogNumber = iMaxLogNumber;
		this.sLogFileNamePattern = sLogFileNamePattern;
		// Zero selects 2000 lines per file.
		this.iMAX_LOG_RECORDS = iMAX_LOG_RECORDS == 0 ? 2000 : iMAX_LOG_RECORDS;

		// A directory selects file logging with a writer thread; null selects console output
		// without timestamps.
		if (sLogDir != null) {
			// initialize LogDir and fflog objcet
			File dir = new File(this.sLogDir);
			System.out.println("logdir: " + dir.toString());
			// A plain file with the directory's name is removed so that the directory can be
			// created.
			if (dir.isFile())
				dir.delete();
			if (!dir.exists())
				dir.mkdir();
			dir.mkdir();

			setDefaultLogMask(defLogLev);
			this.bLogToFile = true;

			try {
				// connect the pipe !!!
				outputPipe.connect(inputPipe);
			} catch (IOException ioe) {
				System.out.println("IOException in pipe connect");
			}

			// initialize thread for logging, once its pipe is connected
			infologwr = new Thread(this);

			infologwr.start();
		} else {
			setDefaultLogMask(defLogLev);
			this.bConsoleEnable = true;
			this.bLogTime = false;
		}
	}

	/**
	 * @return a time stamp string ", dd-mmm-yyyy, hh:mm:ss, " which contains date and
	 *         time
	 */

	public static String getDateTime() {
		Date dt = new Date();
		String dateStr;
		// Uses the whitespace-separated tokens of Date.toString() in the order that format emits
		// them; the first, weekday token is discarded.
		StringTokenizer tk1 = new StringTokenizer(dt.toString());
		dateStr = tk1.nextToken();
		String mon = tk1.nextToken();
		String date = tk1.nextToken();
		String time = tk1.nextToken();
		String year = tk1.nextToken();
		return (", " + date + "-" + mon + "-" + year + ", " + time + ", ");
	}

	/**
	 * Closes the current file and opens the next one. When wrapping is off, the name holds a
	 * month, day and time stamp. Otherwise it takes numbered slot pattern+N: the first call picks
	 * the first missing slot, or the oldest by lastModified if all exist, and later calls advance
	 * by one. Example: max 3 with slots 0 and 1 present gives slot 2, and the next call gives 3 %
	 * 3 = 0, which is overwritten. A failed open exits the process.
	 */
	DataOutputStream getNextLogStream() {
		int i = 0;
		long older = 0;
		int olderlog = 0;
		File ff;
		Date dt = new Date();
		String dateStr;

		// close the old log file
		if (this.fflog != null)
			try {
				this.fflog.close();
			} catch (IOException e) {
			}

		if (!this.bWrapFileName) {
			StringTokenizer tk1 = new StringTokenizer(dt.toString());
			dateStr = tk1.nextToken();
			String mon = tk1.nextToken();
			String date = tk1.nextToken();
			// Colons in the time are replaced so the file name holds none.
			String time = tk1.nextToken().replace(':', '-');
			ff =
				new File(
					this.sLogDir,
					this.sLogFileNamePattern
						+ "."
						+ mon
						+ "-"
						+ date
						+ "-"
						+ time);
			try {
				// a second file in the same second is added to, not truncated
				this.fflog = new DataOutputStream(new FileOutputStream(ff, true));
			} catch (IOException e) {
				System.out.println(
					"Open log:" + ff.toString() + " failed!!!");
				System.exit(1);
			}
			return this.fflog;
		}

		// check the existance of each file name
		if (this.iCurrentLog == -1) {
			// first time to start
			for (i = 0; i < this.iMaxLogNumber; i++) {
				ff =
					new File(
						this.sLogDir,
						this.sLogFileNamePattern + i);
				if (!ff.exists())
					break;
				else if (older == 0) {
					older = ff.lastModified();
					olderlog = i;
				} else if (older > ff.lastModified()) {
					older = ff.lastModified();
					olderlog = i;
				}
			}
			// The loop reaches iMaxLogNumber without a break only when every slot already exists.
			if (i == this.iMaxLogNumber)
				// this means all files exists
				this.iCurrentLog = olderlog;
			else
				this.iCurrentLog = i;
		} else
			this.iCurrentLog++;

		ff =
			new File(
				this.sLogDir,
				this.sLogFileNamePattern + (this.iCurrentLog % this.iMaxLogNumber));
		try {
			// No append flag, so a reused slot loses its old contents.
			this.fflog = new DataOutputStream(new FileOutputStream(ff));
		} catch (IOException e) {
			System.out.println("Open log:" + ff.toString() + " failed!!!");
			System.exit(1);
		}
		return this.fflog;
	}

	public void run() {
		int counter = 0;
		String s = null;
		// The first pass opens the initial file before any line is read.
		if (fflog == null || counter > iMAX_LOG_RECORDS) {
			fflog = getNextLogStream();
			counter = 0;
		}
		while (true) {
			try {
				// Blocks until a full line is in the pipe; returns null once the writing end is
				// closed and everything it wrote has been read.
				s = piperd.readLine();
				// infoLogClose closed the pipe: the file is closed and the writer ends
				if (s == null) {
					fflog.close();
					return;
				}
				fflog.writeBytes(s + "\n");
				counter++;
				// move on to the next log file once this one is full
				if (counter > iMAX_LOG_RECORDS) {
					fflog = getNextLogStream();
					counter = 0;
				}
			} catch (IOException e) {

				// idle is reset only here, so every sixth read failure adds a one-second sleep,
				// which keeps a failing pipe from spinning the loop.
				++this.idle;

				// a pause, not a suspend: a resume sent before it would be lost
				if (this.idle > 5) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException ie) {
					}
					this.idle = 0;
				}
			}
		}
	}

	/**
	 * Example: with timestamps off, subject 2, level 3, errorno 7, loc "X" and text "boom" give
	 * "-S:2:L:3:C:7:O:<X>boom". With bLogInfo off, the line is just "-boom".
	 */
	public void infoLog(
		int subject,
		int level,
		int errorno,
		String loc,
		String errorstr) {

		String local_date = "";
		String line = "";

		if (checkLogMask(subject, level)) {
			if (this.bLogTime)
				local_date = new Date().toString();

			if (bLogInfo) {
				line =
					local_date
						+ "-S:"
						+ subject
						+ ":L:"
						+ level
						+ ":C:"
						+ errorno
						+ ":O:"
						+ "<"
						+ loc
						+ ">"
						+ errorstr;
			} else
				line = local_date + "-" + errorstr;

			if (this.bConsoleEnable)
				System.out.println(line);

			if (this.bLogToFile) {
				// The line only enters the pipe here; the writer thread puts it in the file later.
				this.infologwr.resume();
				this.pipewr.println(line);
			}
		}
		return;
	}

	public void infoLog(
		int subject,
		int level,
		int errorno,
		String errorstr) {
		infoLog(subject, level, errorno, null, errorstr);
		return;
	}

	public void infoLog(int level, String errorstr) {
		// Uses the GENERIC subject, error number 9999 and no location.
		infoLog(GENERIC, level, 9999, null, errorstr);
		return;
	}

	public void infoLog(
		int level,
		Object loc,
		String errorstr) {
		// loc must not be null; its toString() becomes the location text.
		infoLog(GENERIC, level, 9999, loc.toString(), errorstr);
		return;
	}

	public void infoLogClose() {

		// A console-only logger has no file. A file logger's writer thread writes what the pipe
		// still holds, closes the file and ends.
		if (this.bLogToFile) {
			// Closing the writing end makes readLine return null after the buffered lines, which
			// ends run(); join waits for that.
			this.pipewr.close();
			try {
				this.infologwr.join();
			} catch (InterruptedException ie) {
			}
		}
		return;
	}

	/**
	 * Stores the subject's level and enables its bit, then recomputes the global threshold. If the
	 * new level is above it, the threshold becomes the minimum of all seven subject levels;
	 * otherwise it drops to the new level. Example: all subjects at 3, then subject 2 set to 5
	 * keeps the global threshold at 3, and subject 2's bit lets its levels 4 and 5 through.
	 */
	public void setLogMask(int subject, int level) {
		int i = 0;

		this.bitLogSubject.set(subject);

		this.subjectLogLevels[subject] = level;

		if (level > this.iLogLevel) {
			int minlevel = level;
			for (i = 0; i < 7; i++)
				minlevel =
					this.subjectLogLevels[i] < minlevel
						? this.subjectLogLevels[i]
						: minlevel;
			this.iLogLevel = minlevel;
		} else
			this.iLogLevel = level;

		// With its bit cleared, a subject is limited to the global threshold.
		if (level == 0)
			this.bitLogSubject.clear(subject);
	}

	/**
	 * Keeps the caller's BitSet itself and copies as many levels as the argument holds into the
	 * seven-slot array; iLogLevel is left unchanged.
	 */
	public void setLogMask(BitSet bitLogSubject, int subjectLogLevels[]) {
		this.bitLogSubject = bitLogSubject;
		System.arraycopy(
			subjectLogLevels,
			0,
			this.subjectLogLevels,
			0,
			subjectLogLevels.length);
	}

	/**
	 * Each setLogMask call here uses a level equal to the threshold, so the threshold stays at
	 * level and every subject bit is set unless level is 0.
	 */
	public void setDefaultLogMask(int level) {
		int i = 0;
		this.iLogLevel = level;
		for (i = 0; i < 7; i++)
			this.setLogMask(i, level);
	}

	/**
	 * Example: threshold 2, subject 4 enabled at level 5. Level 1 passes on the threshold, level 5
	 * passes on the subject, and level 6 fails.
	 */
	boolean checkLogMask(int subject, int level) {
		// check the logging mask
		if (level <= this.iLogLevel)
			return true;
		else if (!this.bitLogSubject.get(subject))
			return false;
		else if (this.subjectLogLevels[subject] >= level)
			return true;
		else
			return false;
	}

	public void toggleConsoleOutput() {
		this.bConsoleEnable = !this.bConsoleEnable;
	}

	public void toggleLogTime() {
		this.bLogTime = !this.bLogTime;
	}

	public void toggleLogInfo() {
		this.bLogInfo = !this.bLogInfo;
	}

	/**
	 * Takes effect at the next file switch.
	 */
	public void toggleWrapFileName() {
		this.bWrapFileName = !this.bWrapFileName;
	}

}
