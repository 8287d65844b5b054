package de.galranix.web.smspaint;

import com.sun.net.httpserver.HttpServer;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Opens SMSPainter in a Frame, as its main or a page does, and drives its parts by name. */
public class AppletFixture {
    public SMSPainter applet;
    public Frame frame;
    /** what the applet asked the browser to show, "url target" or "status text" */
    public final List<String> shown = new ArrayList<>();

    /** standalone, through SMSPainter's own main */
    public static AppletFixture standalone() throws Exception {
        AppletFixture f = new AppletFixture();
        SMSPainter.main(new String[0]);
        // This keeps the last visible frame whose first part is SMSPainter. If there is none,
        // frame stays null and the next line throws.
        for (Frame frame : Frame.getFrames())
            if (frame.isVisible() && frame.getComponentCount() > 0 && frame.getComponent(0) instanceof SMSPainter)
                f.frame = frame;
        f.applet = (SMSPainter) f.frame.getComponent(0);
        f.settle();
        return f;
    }

    /** as on a web page: the parameters come through an AppletStub */
    public static AppletFixture page(Map<String, String> parameters) throws Exception {
        AppletFixture f = new AppletFixture();
        AppletContext context = (AppletContext) Proxy.newProxyInstance(AppletFixture.class.getClassLoader(),
            new Class<?>[] {AppletContext.class}, (proxy, method, args) -> {
                // showDocument is recorded as "url target", or as just "url" in its one-argument
                // form. showStatus is recorded as "status text".
                if (method.getName().equals("showDocument"))
                    f.shown.add(args[0] + (args.length > 1 ? " " + args[1] : ""));
                else if (method.getName().equals("showStatus"))
                    f.shown.add("status " + args[0]);
                return null;
            });
        AppletStub stub = (AppletStub) Proxy.newProxyInstance(AppletFixture.class.getClassLoader(),
            new Class<?>[] {AppletStub.class}, (proxy, method, args) -> {
                switch (method.getName()) {
                    // A parameter not in the map gives null, as on a page that leaves it out.
                    case "getParameter": return parameters.get(args[0]);
                    case "getAppletContext": return context;
                    case "isActive": return true;
                    default: return null;
                }
            });
        // As a browser does, the stub is set before init, which reads the parameters through it,
        // and start follows init.
        f.applet = new SMSPainter();
        f.applet.setStub(stub);
        f.applet.init();
        f.applet.start();
        f.frame = new Frame();
        f.frame.add("Center", f.applet);
        // The frame takes the size the applet has after init.
        f.frame.setSize(f.applet.getSize());
        f.frame.setVisible(true);
        f.settle();
        return f;
    }

    public void close() {
        frame.dispose();
    }

    public void settle() throws Exception {
        // This waits up to 100 × 50 ms = 5 s for the applet to show, then lets every queued event
        // run before returning.
        for (int i = 0; i < 100 && !applet.isShowing(); i++)
            Thread.sleep(50);
        EventQueue.invokeAndWait(() -> {});
    }

    public <T extends Component> T find(String name) {
        T found = find(frame, name);
        if (found == null)
            throw new AssertionError("no part named " + name);
        return found;
    }

    /** the applet's Send dialog, the newest one, once it shows if asked to wait for that */
    public Dialog sendDialog(boolean showing) throws Exception {
        for (int i = 0; i < 100; i++) {
            Window[] windows = Window.getWindows();
            // Newest windows are listed last, so the search runs backwards. With showing false, a
            // dialog that is built but hidden counts too.
            for (int w = windows.length - 1; w >= 0; w--)
                if ("SendDialog".equals(windows[w].getName()) && (windows[w].isShowing() || !showing))
                    return (Dialog) windows[w];
            // This polls for up to 5 s before failing.
            Thread.sleep(50);
        }
        throw new AssertionError("SendDialog not shown");
    }

    @SuppressWarnings("unchecked")
    public static <T extends Component> T find(Container root, String name) {
        // The search is depth first in component order, and the first part with the name wins. The
        // cast is unchecked, so a wrong type fails at the caller's assignment.
        for (Component c : root.getComponents()) {
            if (name.equals(c.getName()))
                return (T) c;
            if (c instanceof Container) {
                T found = find((Container) c, name);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    public PixmapCanvas canvas() {
        return find("PixmapCanvas");
    }

    /** dispatches a mouse event on the event thread; x, y in canvas pixels for the canvas */
    public void mouse(Component target, int id, int x, int y, int modifiers) throws Exception {
        // Each canvas pixel takes 5 screen pixels. The +2 lands inside its cell, so pixel (3, 4)
        // is hit at (17, 22).
        int scale = target instanceof PixmapCanvas ? 5 : 1;
        // Button 1 is always held, plus the given modifiers such as Shift.
        MouseEvent e = new MouseEvent(target, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK | modifiers,
            x * scale + 2, y * scale + 2, 1, false, MouseEvent.BUTTON1);
        // The event runs on the event thread and this waits for it, so the effect is visible when
        // the method returns.
        EventQueue.invokeAndWait(() -> target.dispatchEvent(e));
    }

    /** a click on a part by name: press, release and click where it stands */
    public void click(String name) throws Exception {
        click(find(name), 0, 0, 0);
    }

    public void click(Component target, int x, int y, int modifiers) throws Exception {
        mouse(target, MouseEvent.MOUSE_PRESSED, x, y, modifiers);
        mouse(target, MouseEvent.MOUSE_RELEASED, x, y, modifiers);
        mouse(target, MouseEvent.MOUSE_CLICKED, x, y, modifiers);
    }

    public void drag(int x1, int y1, int x2, int y2) throws Exception {
        mouse(canvas(), MouseEvent.MOUSE_PRESSED, x1, y1, 0);
        mouse(canvas(), MouseEvent.MOUSE_DRAGGED, x2, y2, 0);
        mouse(canvas(), MouseEvent.MOUSE_RELEASED, x2, y2, 0);
    }

    /** a pixel of the picture, read from the canvas's PBM data */
    public boolean pixel(int x, int y) {
        char[] pbm = canvas().getPBMdata();
        // The 9-char header "P4\n72 14\n" comes first, then 9 bytes per row with the leftmost
        // pixel in the top bit. Pixel (10, 1) is bit 5 of char 19. This layout only fits a
        // 72-pixel-wide picture.
        return ((pbm[9 + y * 9 + x / 8] >> (7 - x % 8)) & 1) == 1;
    }

    /** the number of set pixels, counted in one pass over the PBM rows */
    public int count() {
        char[] pbm = canvas().getPBMdata();
        int n = 0;
        // Counting starts after the 9-char header.
        for (int i = 9; i < pbm.length; i++)
            n += Integer.bitCount(pbm[i]);
        return n;
    }

    /** a server on 127.0.0.1 that keeps each request body and answers with the given text */
    public static HttpServer server(List<String> bodies, String answer) throws Exception {
        // Port 0 lets the system pick a free port, and the server is bound to loopback only.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // ISO-8859-1 maps each byte to one char, so binary bodies compare byte for byte.
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            byte[] bytes = answer.getBytes(StandardCharsets.ISO_8859_1);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }
}
