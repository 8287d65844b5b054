/*
 * Defines JARResourceLoader a second time inside a custom class loader, so the resource streams it
 * gets from that loader deliver at most 10 bytes per read, report nothing available, and throw on
 * read for names containing "broken". The first case checks that an image still decodes in full
 * from such pieces. The second checks that a failing read prints to System.err, yields null and
 * still closes the stream; closed stream names collect in the shared list.
 */
package de.galranix.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Image;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import javax.swing.ImageIcon;

import org.junit.Test;

/** The button art as JARResourceLoader reads it from a resource stream that comes in pieces or fails. */
public class JARResourceLoaderTest {
    private final List<String> closed = new ArrayList<>();

    /** JARResourceLoader in a class loader whose resource streams give 10 bytes a read, or fail for "broken" */
    private Image load(String name) throws Exception {
        // Every other class is loaded through the parent; only JARResourceLoader is defined here,
        // from the parent's class bytes, so that this loader is its own.
        ClassLoader pieces = new ClassLoader(getClass().getClassLoader()) {
            protected Class<?> loadClass(String type, boolean resolve) throws ClassNotFoundException {
                if (!type.equals(JARResourceLoader.class.getName()))
                    return super.loadClass(type, resolve);
                try {
                    byte[] code = getParent().getResourceAsStream(type.replace('.', '/') + ".class").readAllBytes();
                    return defineClass(type, code, 0, code.length);
                } catch (IOException e) {
                    throw new ClassNotFoundException(type, e);
                }
            }

            public InputStream getResourceAsStream(String resource) {
                // A "broken" name is mapped to the circle image so there is a real stream to wrap
                // and close; the failure comes from read, not from the lookup.
                return new FilterInputStream(getParent().getResourceAsStream(resource.replace("broken", "circle"))) {
                    public int read(byte[] b, int off, int len) throws IOException {
                        if (resource.contains("broken"))
                            throw new IOException("broken stream");
                        // At most 10 bytes per read, so the loader must loop until end of stream
                        // to get the whole file.
                        return super.read(b, off, Math.min(len, 10));
                    }

                    // Reporting 0 makes available() useless for sizing a buffer.
                    public int available() {
                        return 0;
                    }

                    public void close() throws IOException {
                        closed.add(resource);
                        super.close();
                    }
                };
            }
        };
        Class<?> type = pieces.loadClass(JARResourceLoader.class.getName());
        // Reflection is needed because the class defined here is a different type from the test's
        // own JARResourceLoader; the result casts to Image because java.awt comes through the
        // parent.
        return (Image) type.getMethod("getImage", String.class).invoke(type.getConstructor().newInstance(), name);
    }

    @Test
    public void aStreamInPiecesIsReadToItsEndAndAFailureIsReportedAndClosed() throws Exception {
        // A width of 20 shows the whole GIF was read despite the 10-byte pieces.
        assertEquals(20, new ImageIcon(load("/de/galranix/web/smspaint/circle.gif")).getIconWidth());

        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            assertNull(load("/de/galranix/web/smspaint/broken.gif"));
        } finally {
            System.setErr(err);
        }
        assertTrue(printed.toString().contains("broken stream"));
        // The name is recorded as the loader saw it, without the leading slash.
        assertTrue(closed.contains("de/galranix/web/smspaint/broken.gif"));
    }
}
