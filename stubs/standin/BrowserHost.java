// Stand-in for the web browser that hosts the SMSPainter applet on its page (no applet host runs on
// Java 17). It does the browser's part only: the <applet> tag's parameters, given as name=value
// arguments, an AppletContext whose showDocument and showStatus print what a browser would open or
// show in its status line, init() and start(), and a window of the applet's size. The program
// ends when the window is closed.
package standin;

import de.galranix.web.smspaint.SMSPainter;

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
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BrowserHost implements AppletStub, AppletContext {
    private final Map<String, String> parameters = new HashMap<>();

    public static void main(String[] args) {
        BrowserHost host = new BrowserHost();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            host.parameters.put(arg.substring(0, eq), arg.substring(eq + 1));
        }
        SMSPainter applet = new SMSPainter();
        applet.setStub(host);
        applet.init();
        applet.start();
        Frame frame = new Frame("SMSPainter");
        frame.add("Center", applet);
        frame.setSize(applet.getSize());
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                System.exit(0);
            }
        });
        frame.setVisible(true);
    }

    // AppletStub

    public boolean isActive() { return true; }

    public URL getDocumentBase() { return getCodeBase(); }

    public URL getCodeBase() {
        try {
            return new File(".").toURI().toURL();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public String getParameter(String name) { return parameters.get(name); }

    public AppletContext getAppletContext() { return this; }

    /**
     * Ignored, where a browser resizes the applet as asked.
     */
    public void appletResize(int width, int height) {}

    // AppletContext

    public void showDocument(URL url) {
        System.out.println("showDocument " + url);
    }

    public void showDocument(URL url, String target) {
        System.out.println("showDocument " + url + " in frame " + target);
    }

    public AudioClip getAudioClip(URL url) { return null; }

    /**
     * This stub always gives null, where a browser gives an Image loaded from url.
     */
    public Image getImage(URL url) { return null; }

    public Applet getApplet(String name) { return null; }

    public Enumeration<Applet> getApplets() { return null; }

    public void showStatus(String status) {
        System.out.println("showStatus " + status);
    }

    public void setStream(String key, InputStream stream) {}

    public InputStream getStream(String key) { return null; }

    public Iterator<String> getStreamKeys() { return null; }
}
