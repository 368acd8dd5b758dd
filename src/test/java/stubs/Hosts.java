package stubs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The stand-in hosts for tests: a copy of the demo infohome (stubs/infohome) in a temporary
 * folder, and an info server (stubs.InfoServer) on a free loopback port, started once.
 */
public class Hosts {
	static File home;
	static int port;
	static Process server;

	public static synchronized File infohome() throws IOException {
		if (home != null)
			return home;
		File demo = new File("stubs/infohome").getAbsoluteFile();
		home = Files.createTempDirectory("infohome").toFile();
		new File(home, "bin").mkdirs();
		String[] bin = new File(demo, "bin").list();
		for (int i = 0; i < bin.length; i++)
			Files.createSymbolicLink(new File(home, "bin/" + bin[i]).toPath(), new File(demo, "bin/" + bin[i]).toPath());
		copy(demo, "users");
		new File(home, "user/scott/rpt").mkdirs();
		new File(home, "user/admin/rpt").mkdirs();
		copy(demo, "user/scott/rpt/emp.rpt");
		copy(demo, "user/scott/rpt/emp.cht");
		copy(demo, "user/admin/rpt/emp.rpt");
		port = freePort();
		PrintStream conf = new PrintStream(new FileOutputStream(new File(home, "infosrv.conf")));
		conf.println("INFOPORT|" + port + "||");
		conf.println("INFOHOME|" + home.getPath() + "||");
		conf.println("CLASSPATH|.||");
		conf.println("JAVAPATH|/usr/bin/||");
		conf.println("OBJECT|echo|echo||");
		conf.close();
		return home;
	}

	static void copy(File demo, String name) throws IOException {
		Files.copy(new File(demo, name).toPath(), new File(home, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	public static int freePort() throws IOException {
		ServerSocket s = new ServerSocket(0);
		int p = s.getLocalPort();
		s.close();
		return p;
	}

	/** Starts the info server on the infohome's conf, once; gives its port. */
	public static synchronized int serverPort() throws Exception {
		infohome();
		if (server != null)
			return port;
		server = new ProcessBuilder("java", "-cp", "target/classes" + File.pathSeparator + "target/test-classes",
			"stubs.InfoServer", new File(home, "infosrv.conf").getPath()).redirectErrorStream(true)
			.redirectOutput(new File(home, "server.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				server.destroy();
			}
		});
		for (int i = 0; i < 100; i++) {
			try {
				new Socket("127.0.0.1", port).close();
				return port;
			} catch (IOException e) {
				Thread.sleep(100);
			}
		}
		throw new IOException("the info server did not start");
	}
}
