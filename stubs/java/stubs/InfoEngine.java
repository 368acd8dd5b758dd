package stubs;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

import selrivik.rptapi.RPTGlobal;

/**
 * Stand-in for the database report engines (bin/infosql, infosybs, infodb2, infodbc, infored
 * under an infohome): a plain stand-in, not a database and not a renderer. It speaks the
 * command language the client sends and "runs" a definition by writing an HTML page built from
 * what it was sent (its query and its properties) to &lt;infohome&gt;/html/&lt;out&gt;.html,
 * answering htmlfile=html/&lt;out&gt;.html. Users, sign-in users and data sources come from the
 * file &lt;infohome&gt;/users.
 *
 * Prompt mode:   InfoEngine INFOHOME=&lt;infohome&gt;   (answers, then "INFOSQL> " on a line)
 * Argument mode: InfoEngine &lt;infohome&gt; &lt;user&gt;/&lt;pw&gt;[@c] &lt;definition[;p1;p2]&gt; &lt;out&gt; 0|2
 */
public class InfoEngine {
	static final String PROMPT = "INFOSQL> ";

	String infohome;
	PrintStream out;
	String user;
	String outName;
	Vector definition;
	int depth;
	String storeName;
	String storeSuffix;

	InfoEngine(String infohome, PrintStream out) {
		this.infohome = infohome;
		this.out = out;
	}

	public static void main(String[] args) throws IOException {
		if (args.length == 1 && args[0].startsWith("INFOHOME=")) {
			InfoEngine e = new InfoEngine(args[0].substring("INFOHOME=".length()), System.out);
			DataInputStream in = new DataInputStream(System.in);
			String line;
			while ((line = in.readLine()) != null) {
				if (line.trim().equals("exit"))
					break;
				e.command(line);
				e.prompt();
			}
		} else if (args.length >= 4) {
			InfoEngine e = new InfoEngine(args[0], System.out);
			e.outName = args[3];
			if (e.connect(args[1])) {
				String def = args[2];
				e.runFile(def.replace("\"", ""));
			}
			System.out.flush();
		} else {
			System.out.println("Usage: InfoEngine INFOHOME=<infohome> | <infohome> <user>/<pw>[@c] <definition> <out> 0|2");
		}
	}

	void prompt() {
		out.println(PROMPT);
		out.flush();
	}

	/** One line of the command language; answers go to out. */
	void command(String line) throws IOException {
		String cmd = line.trim();
		if (definition != null) {
			if (cmd.startsWith("repdef=") || cmd.startsWith("paradef=")) {
				storeName = value(cmd);
				storeSuffix = cmd.startsWith("repdef=") ? ".rpt" : ".par";
				return;
			}
			definition.addElement(cmd);
			if (marker(cmd, "-start"))
				depth++;
			else if (marker(cmd, "-end") && --depth == 0)
				endOfDefinition();
			return;
		}
		if (cmd.startsWith("connect ")) {
			if (connect(cmd.substring("connect ".length()).trim()))
				out.println("Connected");
		} else if (cmd.startsWith("setuser=")) {
			user = value(cmd);
		} else if (cmd.startsWith("seterr=")) {
			// errors are always reported on a line of their own
		} else if (cmd.startsWith("repfile=") || cmd.startsWith("tmprepfile=")) {
			outName = value(cmd);
		} else if (marker(cmd, "-start")) {
			definition = new Vector();
			definition.addElement(cmd);
			depth = 1;
		} else if (cmd.startsWith("@")) {
			runFile(cmd.substring(1).trim());
		} else if (cmd.startsWith("runpar=")) {
			runFile(value(cmd));
		} else if (cmd.startsWith("getpar=") || cmd.startsWith("getcmp=")) {
			File f = find(value(cmd));
			if (f == null) {
				out.println("Error: report not found: " + value(cmd));
				return;
			}
			Vector lines = read(f);
			for (int i = 0; i < lines.size(); i++)
				out.println((String) lines.elementAt(i));
		} else if (cmd.equals("UMconn")) {
			out.println("Connected");
		} else if (cmd.startsWith("UMver=")) {
			String v = value(cmd);
			int slash = v.indexOf('/');
			out.println(slash > 0 && lookup("pl", v.substring(0, slash), v.substring(slash + 1)) != null ? "1" : "0");
		} else if (cmd.startsWith("UM1ds=")) {
			Vector ds = lookup("ds", value(cmd), null);
			if (ds == null)
				out.println("Error: unknown data source " + value(cmd));
			else
				out.println("a|" + ds.elementAt(2) + "|" + ds.elementAt(3) + "|" + (ds.size() > 4 ? ds.elementAt(4) : ""));
		} else if (cmd.length() > 0) {
			out.println("Error: unknown command: " + cmd);
		}
	}

	/** A definition's start or end line, such as report-start or chart-end. */
	static boolean marker(String cmd, String end) {
		return cmd.endsWith(end) && cmd.indexOf('=') < 0 && cmd.indexOf(' ') < 0;
	}

	static String value(String cmd) {
		return cmd.substring(cmd.indexOf('=') + 1).trim();
	}

	boolean connect(String login) throws IOException {
		int slash = login.indexOf('/');
		int at = login.indexOf('@');
		String name = slash < 0 ? login : login.substring(0, slash);
		String pw = slash < 0 ? "" : login.substring(slash + 1, at > slash ? at : login.length());
		if (lookup("db", name, pw) == null) {
			out.println("Error: invalid username/password; logon denied");
			return false;
		}
		user = name;
		return true;
	}

	/** The line of the users file "kind|name|..." whose second field (and third, if given) match. */
	Vector lookup(String kind, String name, String secret) throws IOException {
		File f = new File(infohome, "users");
		if (!f.exists())
			return null;
		Vector lines = read(f);
		for (int i = 0; i < lines.size(); i++) {
			Vector field = RPTGlobal.split(lines.elementAt(i) + "|", "|");
			if (field.size() >= 3 && field.elementAt(0).equals(kind) && field.elementAt(1).equals(name)
				&& (secret == null || field.elementAt(2).equals(secret)))
				return field;
		}
		return null;
	}

	void endOfDefinition() throws IOException {
		Vector def = definition;
		definition = null;
		if (storeName != null) {
			File dir = new File(infohome, "user" + File.separator + user + File.separator + "rpt");
			dir.mkdirs();
			PrintStream ps = new PrintStream(new FileOutputStream(new File(dir, storeName + storeSuffix)));
			for (int i = 0; i < def.size(); i++)
				ps.println((String) def.elementAt(i));
			ps.close();
			storeName = null;
			out.println("RDF Generated");
		} else {
			run(def, new Vector());
		}
	}

	/** Runs a saved definition: "name" or "name;p1;p2" (the run parameters). */
	void runFile(String spec) throws IOException {
		Vector params = RPTGlobal.split(spec + ";", ";");
		String name = (String) params.elementAt(0);
		params.removeElementAt(0);
		File f = find(name);
		if (f == null) {
			out.println("Error: report not found: " + name);
			return;
		}
		run(read(f), params);
	}

	/** A definition named as given, or in the users' store: user/&lt;name&gt;, user/&lt;user&gt;/rpt/&lt;name&gt;. */
	File find(String name) {
		String[] candidates = { name, "user" + File.separator + name, null, null };
		int slash = name.indexOf('/');
		if (slash > 0)
			candidates[2] = "user/" + name.substring(0, slash) + "/rpt/" + name.substring(slash + 1);
		candidates[3] = "user/" + user + "/rpt/" + name;
		for (int i = 0; i < candidates.length; i++) {
			if (candidates[i] == null)
				continue;
			File f = i == 0 ? new File(candidates[i]) : new File(infohome, candidates[i]);
			if (f.isFile())
				return f;
		}
		return null;
	}

	void run(Vector def, Vector params) throws IOException {
		String name = outName != null && outName.length() > 0 ? outName : "out" + System.currentTimeMillis();
		File dir = new File(infohome, "html");
		dir.mkdirs();
		String title = "Report";
		String query = "";
		StringBuffer props = new StringBuffer();
		for (int i = 0; i < def.size(); i++) {
			String line = (String) def.elementAt(i);
			int eq = line.indexOf('=');
			if (eq < 0)
				continue;
			String key = line.substring(0, eq);
			String val = line.substring(eq + 1);
			if (key.equals("reptitle") || key.equals("title"))
				title = val;
			if (key.equals("startqry"))
				query = val;
			props.append("<tr><td>" + html(key) + "</td><td>" + html(val) + "</td></tr>\n");
		}
		PrintStream ps = new PrintStream(new FileOutputStream(new File(dir, name + ".html")));
		ps.println("<html><head><title>" + html(title) + "</title></head><body>");
		ps.println("<h1>" + html(title) + "</h1>");
		ps.println("<p>Run by " + html(String.valueOf(user)) + "</p>");
		ps.println("<h2>Query</h2><pre>" + html(query) + "</pre>");
		if (params.size() > 0) {
			ps.println("<h2>Parameters</h2><ul>");
			for (int i = 0; i < params.size(); i++)
				ps.println("<li>" + html((String) params.elementAt(i)) + "</li>");
			ps.println("</ul>");
		}
		ps.println("<h2>Definition</h2><table>");
		ps.print(props.toString());
		ps.println("</table></body></html>");
		ps.close();
		out.println("htmlfile=html/" + name + ".html");
	}

	static String html(String s) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '<')
				b.append("&lt;");
			else if (c == '>')
				b.append("&gt;");
			else if (c == '&')
				b.append("&amp;");
			else
				b.append(c);
		}
		return b.toString();
	}

	static Vector read(File f) throws IOException {
		Vector v = new Vector();
		DataInputStream in = new DataInputStream(new FileInputStream(f));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.length() > 0 && !line.startsWith("#"))
				v.addElement(line);
		}
		in.close();
		return v;
	}
}
