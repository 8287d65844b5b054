/*
 * Checks how URLHandler reports to its listeners: a string that is not a URL clears the validity
 * flag and reaches urlExceptionOccurred, a read with no URL set goes to ioExceptionOccurred, and
 * setting the first URL fires property changes in a fixed order. doPost is checked against a local
 * server from AppletFixture.
 */
package de.galranix.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import de.galranix.web.smspaint.AppletFixture;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class URLHandlerTest {
    @Test
    public void anInvalidURLIsReported() {
        URLHandler handler = new URLHandler();
        List<IoExceptionEvent> events = new ArrayList<>();
        handler.addIoExceptionListener(new IoExceptionListener() {
            public void ioExceptionOccurred(IoExceptionEvent e) {}
            public void urlExceptionOccurred(IoExceptionEvent e) { events.add(e); }
        });
        handler.setURLString("http://127.0.0.1/");
        assertTrue(handler.getIsURLValid());
        // Only this string fails to parse, so exactly one URL event is expected.
        handler.setURLString("no url");
        assertFalse(handler.getIsURLValid());
        assertEquals(1, events.size());
    }

    @Test
    public void withoutAURLTheErrorIsReportedAndTheFirstURLIsAnnounced() {
        URLHandler handler = new URLHandler();
        List<Object> seen = new ArrayList<>();
        handler.addIoExceptionListener(new IoExceptionListener() {
            public void ioExceptionOccurred(IoExceptionEvent e) { seen.add(e.getException()); }
            public void urlExceptionOccurred(IoExceptionEvent e) {}
        });
        // Both listeners append to one list, so the order across exception and property events is
        // kept.
        handler.addPropertyChangeListener(e -> seen.add(e.getPropertyName()));
        assertEquals("", handler.getURLString());
        assertNull(handler.getStream());
        // getStream without a URL returns null and hands its listener the same exception that
        // getLastIOException returns.
        assertEquals(List.of(handler.getLastIOException()), seen);
        handler.setURLString("http://127.0.0.1/");
        // The first valid URL fires isURLValid, then URL, then URLString.
        assertEquals(List.of(handler.getLastIOException(), "isURLValid", "URL", "URLString"), seen);
    }

    @Test
    public void doPostReachesTheServer() throws Exception {
        List<String> bodies = new ArrayList<>();
        HttpServer server = AppletFixture.server(bodies, "ok\n");
        try {
            URLHandler handler = new URLHandler();
            handler.setURLString(AppletFixture.url(server, "/post"));
            handler.put("text", "a b&c");
            handler.doPost();
            // The body is form-encoded: the space becomes + and the ampersand %26.
            assertEquals(List.of("text=a+b%26c"), bodies);
        } finally {
            server.stop(0);
        }
    }
}
