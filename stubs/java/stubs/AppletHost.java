package stubs;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Stand-in for the browser or appletviewer that hosts an applet (not part of this project): puts
 * the applet in a Frame, gives it its parameters from the command line and the current folder as
 * its code and document base, and prints each document the applet asks to show.
 *
 * java stubs.AppletHost &lt;applet class&gt; [name=value ...]
 */
public class AppletHost implements AppletStub, AppletContext {
	Hashtable params = new Hashtable();
	Applet applet;
	URL base;

	public AppletHost(Applet applet, String[] args, URL base) {
		this.applet = applet;
		this.base = base;
		for (int i = 0; i < args.length; i++) {
			int eq = args[i].indexOf('=');
			if (eq > 0)
				params.put(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		applet.setStub(this);
	}

	public static void main(String[] args) throws Exception {
		final Applet applet = (Applet) Class.forName(args[0]).newInstance();
		String[] params = new String[args.length - 1];
		System.arraycopy(args, 1, params, 0, params.length);
		final Frame frame = show(new AppletHost(applet, params, new File(".").getAbsoluteFile().toURI().toURL()));
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				applet.stop();
				applet.destroy();
				frame.dispose();
				System.exit(0);
			}
		});
	}

	/** The host's part: a displayable Frame, then init, show and start. */
	public static Frame show(AppletHost host) {
		Frame frame = new Frame(host.applet.getClass().getName());
		frame.add(host.applet);
		frame.addNotify();
		host.applet.init();
		frame.pack();
		frame.setSize(480, 440);
		frame.setVisible(true);
		host.applet.start();
		return frame;
	}

	/**
	 * This is always true, unlike a real host, which is inactive before start and after stop.
	 */
	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return base;
	}

	public URL getCodeBase() {
		return base;
	}

	public String getParameter(String name) {
		return (String) params.get(name);
	}

	public AppletContext getAppletContext() {
		return this;
	}

	public void appletResize(int width, int height) {
		applet.setSize(width, height);
	}

	public AudioClip getAudioClip(URL url) {
		return null;
	}

	public Image getImage(URL url) {
		return null;
	}

	public Applet getApplet(String name) {
		return null;
	}

	public Enumeration getApplets() {
		Vector v = new Vector();
		v.addElement(applet);
		return v.elements();
	}

	public void showDocument(URL url) {
		showDocument(url, "_self");
	}

	public void showDocument(URL url, String target) {
		System.out.println("showDocument: " + url + " (" + target + ")");
	}

	public void showStatus(String status) {
		System.out.println(status);
	}

	/**
	 * The stream is dropped, so getStream gives null, whereas a real context keeps it under the
	 * key.
	 */
	public void setStream(String key, InputStream stream) {
	}

	public InputStream getStream(String key) {
		return null;
	}

	public Iterator getStreamKeys() {
		return new Vector().iterator();
	}
}
