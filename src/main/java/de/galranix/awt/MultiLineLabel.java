package de.galranix.awt;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Klasse zur Anzeige eines Textes über mehrere Zeilen ("\n" trennt die Zeilen).
 */
public class MultiLineLabel extends java.awt.Canvas {
    /*
     * Anzuzeigender Text
     */
    private String text = "";
    /**
     * Ausrichtung des Textes, wie bei ImageComponent.
     *  horizontal: 0, 1, 3 zentriert; 2, 5, 6 rechts; sonst links
     *  vertikal:   0, 2, 4 zentriert; 3, 6, 7 unten; sonst oben
     */
    private int alignment = 0;

    /**
     * Erzeugen einer neuen Instanz der Klasse MultiLineLabel
     */
    public MultiLineLabel() {
        super();
        setName("MultiLineLabel");
    }

    /**
     * Rückgabe der einzelnen Zeilen des Textes
     */
    private String[] getLines() {
        // The limit -1 keeps trailing empty strings, so a final "\n" adds a blank line. An empty
        // text still gives one empty line, one font height tall.
        return text.split("\n", -1);
    }

    /**
     * Anfrage der minimalen Grösse. Diese entspricht der bevorzugten Grösse.
     */
    public Dimension getMinimumSize() {
        // The label is never smaller than its text, so a layout that honours the minimum keeps
        // every line whole.
        return getPreferredSize();
    }

    /**
     * Anfrage der bevorzugten Grösse: breiteste Zeile mal Anzahl Zeilen in der Schrift.
     */
    public Dimension getPreferredSize() {
        FontMetrics fm = getFontMetrics(getFont());
        String lines[] = getLines();
        int width = 0;
        for (int i = 0; i < lines.length; i++)
            width = Math.max(width, fm.stringWidth(lines[i]));
        // Three lines in a 15 px font ask for 45 px of height. The width is that of the widest
        // line alone.
        return new Dimension(width, lines.length * fm.getHeight());
    }

    /**
     * Ereignisbehandlung für das 'Paint' Ereignis.
     */
    public void paint(Graphics g) {
        FontMetrics fm = g.getFontMetrics();
        String lines[] = getLines();
        int y = 0;
        /*
         * Position gemäss Ausrichtung bestimmen (sonst oben)
         */
        switch (alignment) {
            case 0:
            case 2:
            case 4: // vertikal zentrieren
                // When more lines are given than fit, y goes negative and lines are cut at both
                // edges.
                y = (getSize().height - lines.length * fm.getHeight()) / 2;
                break;
            case 3:
            case 6:
            case 7: // unten ausrichten
                y = getSize().height - lines.length * fm.getHeight();
                break;
        }
        for (int i = 0; i < lines.length; i++) {
            int width = fm.stringWidth(lines[i]);
            int x = 0;
            switch (alignment) {
                case 0:
                case 1:
                case 3: // horizontal zentrieren
                    x = (getSize().width - width) / 2;
                    break;
                case 2:
                case 5:
                case 6: // rechts ausrichten
                    x = getSize().width - width;
                    break;
            }
            // drawString takes the baseline, so the ascent is added to put the top of line i at y
            // + i * height.
            g.drawString(lines[i], x, y + i * fm.getHeight() + fm.getAscent());
        }
    }

    /**
     * Setzt die Ausrichtung des Textes.
     *  horizontal: 0, 1, 3 zentriert; 2, 5, 6 rechts; sonst links
     *  vertikal:   0, 2, 4 zentriert; 3, 6, 7 unten; sonst oben
     */
    public void setAlignment(int alignmentS) {
        // This only repaints, because the preferred size does not depend on the alignment and the
        // layout stays valid.
        alignment = alignmentS;
        repaint();
    }

    /**
     * Setzt den anzuzeigenden Text. Zeilen werden durch "\n" getrennt.
     */
    public void setText(String textS) {
        // A null text is stored as given, and getLines would then throw NullPointerException.
        text = textS;
        // Layout Manager informieren
        invalidate();
        repaint();
    }
}
