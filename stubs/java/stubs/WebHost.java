package stubs;

import selrivik.HttpTunneling.IShttpProxy;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * Stand-in for the web server in front of the info server (not part of this project): a Jetty
 * servlet container on the loopback address serving the project's tunnel servlet at
 * /servlet/IShttpProxy, and a plain stand-in for the info CGI /cgi-bin/infocgi.exe, which answers
 * "?-infogetcgi+&lt;INFO_HOME&gt;/" with the settings lines of &lt;INFO_HOME&gt;/infosrv.conf.
 *
 * java stubs.WebHost [port]
 */
public class WebHost {
	public static Server start(int port) throws Exception {
		Server server = new Server(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		ServletContextHandler context = new ServletContextHandler();
		context.setContextPath("/");
		context.addServlet(new ServletHolder(new IShttpProxy()), "/servlet/IShttpProxy");
		context.addServlet(new ServletHolder(new InfoCgi()), "/cgi-bin/infocgi.exe");
		server.setHandler(context);
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("WebHost: listening on " + server.getURI());
		server.join();
	}

	/** The info CGI: the non-comment lines of the conf under the INFO_HOME in its query. */
	static class InfoCgi extends HttpServlet {
		protected void doGet(HttpServletRequest req, HttpServletResponse res) throws IOException {
			String query = String.valueOf(req.getQueryString());
			File conf = new File(query.substring(query.indexOf('+') + 1), "infosrv.conf");
			res.setContentType("text/plain");
			PrintWriter out = res.getWriter();
			if (!conf.exists()) {
				out.println("Error: no " + conf);
				return;
			}
			DataInputStream in = new DataInputStream(new FileInputStream(conf));
			String line;
			while ((line = in.readLine()) != null)
				if (line.length() > 0 && line.charAt(0) != '#')
					out.println(line);
			in.close();
		}
	}
}
