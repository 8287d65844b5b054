/*
 * Checks the widget parts the applet relies on: how a toggle-button panel moves its selection as
 * buttons are removed, how image buttons report URLs that fail to load, that the image button's
 * main opens a frame holding one, and that a multi-line label keeps blank lines. Each test builds
 * its own parts, and the image test puts System.out back in a finally block even when a call
 * throws.
 */
package de.galranix.awt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;

/** The widget library's buttons, tool panel and labels, as the applet's parts use them. */
public class WidgetsTest {
    @Test
    public void thePanelFollowsItsSelectionAsButtonsAreRemoved() {
        ImageToggleButtonPanel panel = new ImageToggleButtonPanel();
        ImageToggleButton first = new ImageToggleButton();
        ImageToggleButton second = new ImageToggleButton();
        ImageToggleButton third = new ImageToggleButton();
        panel.add(first);
        panel.add(second);
        panel.add(third);
        // A fresh panel reports index 0 as selected without any call to set it.
        assertSame("index 0 counts as selected", first, panel.getSelectedToggleButton());
        panel.setSelectedToggleButtonIndex(2);
        // Removing a button before the selected one shifts the selection down by one, so index 2
        // becomes 1 and still names the third button.
        panel.remove(first);
        assertEquals(1, panel.getSelectedToggleButtonIndex());
        assertSame(third, panel.getSelectedToggleButton());
        // Removing the selected button itself leaves no selection: index -1 and a null button.
        panel.remove(third);
        assertEquals(-1, panel.getSelectedToggleButtonIndex());
        assertNull(panel.getSelectedToggleButton());
        panel.setSelectedToggleButtonIndex(0);
        panel.removeAll();
        assertNull(panel.getSelectedToggleButton());
    }

    @Test
    public void imageURLsThatFailAreReportedAndLeaveTheSize() throws Exception {
        String missing = new File(System.getProperty("java.io.tmpdir"), "no-such-art").toURI().toString();
        ImageButton button = new ImageButton();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            button.setNormalImageURL("no url");
            button.setPressedImageURL("no url");
            new ImageComponent().setImageURL("no url");
        } finally {
            System.setOut(out);
        }
        // Splitting on the exception name gives one more piece than there are occurrences,
        // provided text follows the last one, so three failing calls must print three reports.
        assertEquals(3, printed.toString().split("MalformedURLException").length - 1);

        // The interrupt flag is set before a load, and Thread.interrupted both checks that it
        // survived and clears it, so the next load runs without it.
        Thread.currentThread().interrupt();
        button.setNormalImageURL(missing + "1.gif");
        assertTrue("the interrupt is kept", Thread.interrupted());
        button.setNormalImageURL(missing + "2.gif");
        assertEquals(new java.awt.Dimension(10, 10), button.getPreferredSize());
    }

    @Test
    public void theButtonsMainShowsAButton() {
        ImageButton.main(new String[0]);
        Frame[] frames = Frame.getFrames();
        Frame frame = frames[frames.length - 1];
        assertTrue(frame.getComponent(0) instanceof ImageButton);
        frame.dispose();
    }

    @Test
    public void blankLinesOfAMultiLineLabelStay() {
        MultiLineLabel label = new MultiLineLabel();
        label.setFont(new Font(Font.DIALOG, Font.PLAIN, 12));
        // Four newlines split with limit -1 keep the leading, middle and trailing empty lines,
        // giving 5 lines and a preferred height of 5 font heights.
        label.setText("\nPlease\n\nleave\n");
        assertEquals(5 * label.getFontMetrics(label.getFont()).getHeight(), label.getPreferredSize().height);
    }
}
