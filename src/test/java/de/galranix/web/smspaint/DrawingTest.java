/*
 * Drives the drawing tools of a standalone SMSPainter through AppletFixture: tool buttons are
 * clicked by name and mouse events are sent in canvas pixel coordinates, then the picture is read
 * back through the canvas's PBM data. A new applet opens before each test and its frame is
 * disposed afterwards, so each test starts from an empty 72 by 14 picture with the paint tool
 * selected. The last tests also use their own panels or PixmapCanvas outside the applet.
 */
package de.galranix.web.smspaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.galranix.awt.ImageComponent;
import de.galranix.awt.ImageToggleButton;
import de.galranix.awt.ImageToggleButtonPanel;

import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The drawing jobs, on SMSPainter started standalone as its main does. */
public class DrawingTest {
    private AppletFixture f;

    @Before
    public void open() throws Exception {
        f = AppletFixture.standalone();
    }

    @After
    public void close() {
        f.close();
    }

    @Test
    public void paintSetsAndShiftClears() throws Exception {
        // Only the pixels under the press and the drag event are set, at 3,4 and 5,4; after
        // shift-clicking 3,4 the count of 1 shows that 4,4 between them was never set.
        f.drag(3, 4, 5, 4);
        assertTrue(f.pixel(3, 4));
        assertTrue(f.pixel(5, 4));
        f.click(f.canvas(), 3, 4, InputEvent.SHIFT_DOWN_MASK);
        assertFalse(f.pixel(3, 4));
        assertEquals(1, f.count());
    }

    @Test
    public void lineDrawsOnRelease() throws Exception {
        f.click("ToggleButtonLine");
        // The line is only previewed while dragging; the release draws it. From 0,0 to 4,2 it sets
        // one pixel per column, 5 in all, with 2,1 in the middle.
        f.mouse(f.canvas(), MouseEvent.MOUSE_PRESSED, 0, 0, 0);
        f.mouse(f.canvas(), MouseEvent.MOUSE_DRAGGED, 4, 2, 0);
        assertEquals("the ghost is not drawn into the picture", 0, f.count());
        f.mouse(f.canvas(), MouseEvent.MOUSE_RELEASED, 4, 2, 0);
        assertTrue(f.pixel(0, 0) && f.pixel(2, 1) && f.pixel(4, 2));
        assertEquals(5, f.count());
    }

    @Test
    public void rectangleDrawsItsOutline() throws Exception {
        f.click("ToggleButtonRect");
        // The drag runs from the lower right to the upper left corner. An outline 5 wide and 4
        // tall has 2*5 + 2*(4-2) = 14 pixels and leaves the inside, such as 3,2, clear.
        f.drag(5, 4, 1, 1);
        assertTrue(f.pixel(1, 1) && f.pixel(5, 4) && f.pixel(3, 1) && f.pixel(1, 3));
        assertFalse(f.pixel(3, 2));
        assertEquals(14, f.count());
    }

    @Test
    public void circleAroundThePress() throws Exception {
        f.click("ImageToggleCircle");
        // The release lies about 4.1 pixels from the press at 20,7, and the test expects a circle
        // of radius 4 around the press: 24,7, 16,7, 20,3 and 20,11 set, the centre clear.
        f.drag(20, 7, 24, 6);
        assertTrue(f.pixel(24, 7) && f.pixel(16, 7) && f.pixel(20, 3) && f.pixel(20, 11));
        assertFalse(f.pixel(20, 7));
    }

    @Test
    public void floodFillStopsAtTheOutline() throws Exception {
        f.click("ToggleButtonRect");
        // The outline from 1,1 to 5,4 has 14 pixels; filling from 3,2 adds the 3 by 2 inside, 20
        // in all.
        f.drag(1, 1, 5, 4);
        f.click("ImageToggleFill");
        f.click(f.canvas(), 3, 2, 0);
        assertTrue(f.pixel(2, 2) && f.pixel(4, 3));
        assertEquals(20, f.count());
    }

    @Test
    public void fillAllStaticAndClearAll() throws Exception {
        f.click("ButtonFillall");
        // 72 * 14 = 1008, every pixel of the picture.
        assertEquals(72 * 14, f.count());
        f.click("ButtonStatic");
        assertTrue(f.count() > 0 && f.count() < 72 * 14);
        f.click("ButtonClearall");
        assertEquals(0, f.count());
    }

    @Test
    public void undoTakesBackOneStepUpToFive() throws Exception {
        f.click(f.canvas(), 2, 2, 0);
        f.click("ButtonUndo");
        assertEquals("one Undo takes back a click", 0, f.count());

        f.click("ToggleButtonLine");
        f.drag(0, 0, 9, 0);
        f.click("ButtonUndo");
        assertEquals("one Undo takes back a line", 0, f.count());

        // Six one-pixel strokes in rows 0 to 5 with the line tool, then six Undos; only five steps
        // are kept, so the stroke in row 0 stays.
        for (int i = 0; i < 6; i++)
            f.drag(0, i, 0, i);
        for (int i = 0; i < 6; i++)
            f.click("ButtonUndo");
        assertTrue(f.pixel(0, 0));
        assertEquals("five steps are kept", 1, f.count());
    }

    @Test
    public void previewFollowsTheCanvas() throws Exception {
        f.click(f.canvas(), 0, 0, 0);
        ImageComponent preview = f.find("ImageComponent");
        // The preview is drawn at twice the picture size, 144 by 28, so picture pixel 0,0 covers
        // preview pixels 0 and 1 in each direction: 1,1 is black and 2,0 white.
        assertEquals(144, preview.getWidth());
        BufferedImage shown = new BufferedImage(144, 28, BufferedImage.TYPE_INT_RGB);
        preview.paint(shown.getGraphics());
        assertEquals(0x000000, shown.getRGB(1, 1) & 0xFFFFFF);
        assertEquals(0xFFFFFF, shown.getRGB(2, 0) & 0xFFFFFF);
    }

    @Test
    public void choosingAToolDeselectsTheOthers() throws Exception {
        ImageToggleButton paint = f.find("ToggleButtonPaint");
        ImageToggleButton line = f.find("ToggleButtonLine");
        ImageToggleButton fill = f.find("ImageToggleFill");
        assertTrue(paint.getState());
        f.click("ToggleButtonLine");
        assertTrue(line.getState());
        assertFalse(paint.getState());
        // The line tool sets paint mode 1, the fill tool mode 4.
        assertEquals(1, f.canvas().getPaintMode());
        f.click("ImageToggleFill");
        f.click("ImageToggleFill");
        assertTrue("a second click keeps the tool", fill.getState());
        assertFalse(line.getState());
        assertEquals(4, f.canvas().getPaintMode());

        ImageToggleButtonPanel fresh = new ImageToggleButtonPanel();
        ImageToggleButton first = new ImageToggleButton();
        fresh.add(first);
        fresh.add(new ImageToggleButton());
        fresh.setSelectedToggleButtonIndex(0);
        assertTrue("index 0 selects its button on a fresh panel", first.getState());
    }

    @Test
    public void loadFromStreamRefusesWrongHeaderAndSize() throws Exception {
        f.click(f.canvas(), 1, 1, 0);
        // A wrong magic number and a width of 70 are each refused; 126 zero bytes are the 9 bytes
        // per row times 14 rows that a 72-wide picture would need.
        for (String file : new String[] {"P1\n72 14\n", "P4\n70 14\n"}) {
            try {
                f.canvas().loadFromStream(new ByteArrayInputStream((file + new String(new char[126])).getBytes("ISO-8859-1")));
                fail("loaded " + file);
            } catch (IOException expected) {
            }
        }
        assertTrue("the picture stays", f.pixel(1, 1));
        assertEquals(1, f.count());
    }

    @Test
    public void pbmRowsArePaddedToWholeBytes() throws Exception {
        PixmapCanvas canvas = new PixmapCanvas();
        canvas.setPixmapSize(new Dimension(12, 2));
        canvas.fillAll();
        // 12 pixels need 2 bytes per row: 12 set bits, then 4 zero bits of padding, giving 0xFF
        // 0xF0 for each of the 2 rows after the header.
        String pbm = "P4\n12 2\n\u00ff\u00f0\u00ff\u00f0";
        assertEquals(pbm, new String(canvas.getPBMdata()));
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        canvas.saveToStream(saved);
        assertEquals(pbm, saved.toString("ISO-8859-1"));
        canvas.clearAll();
        canvas.loadFromStream(new ByteArrayInputStream(saved.toByteArray()));
        assertEquals("loads back what it saved", pbm, new String(canvas.getPBMdata()));
    }
}
