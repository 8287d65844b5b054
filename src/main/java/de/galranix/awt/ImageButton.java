package de.galranix.awt;

import de.galranix.util.JARResourceLoader;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Ein Button mit normalem und aktiviertem Bild. Anstelle eines Textbutton verwendbar.
 */
public class ImageButton extends java.awt.Canvas {
    /*
     * 'Normales' Bild. (Wird angezeigt wird, wenn der Button 'nicht' gedrückt ist).
     */
    protected Image normalImage;
	
    /*
     * 'Aktiviertes Bild.' (Wird angezeigt wird, wenn der Button gerade gedrückt ist).
     */
    protected Image pressedImage;

    /*
     * Abmessung der Bilder
     */
    private Dimension imageDimension = new Dimension(10, 10);

    /*
     * Bild-URL (wird nicht verwendet).
     */
    private String imageURL = null;

    /*
     * true, wenn Button gedrückt ist.
     */
    private boolean pressed = false;

    /*
     * Konstanten für das Grössenmanagment vom Bild.
     * 	clip:     Keine Bereinigung, Bild wird von 0/0 bis maximal getSize() angezeigt
     *  scale:    Bild wird maximal auf die Komponentengrösse skaliert
     *  stretch:  Bild wird exakt auf die Komponentengrösse skaliert 
     */
    public static final int clip = 0;
    public static final int scale = 1;
    public static final int stretch = 2;
    private int sizeMode = clip;

    private String normalImageURL = new String();
    private String pressedImageURL = new String();
    private String actionCommand = new String();

    //---------------------------------------------------------------------------------
    // Listeners
    //---------------------------------------------------------------------------------

    protected transient ActionListener aActionListener = null;

    /**
     * Erzeugen einer neuen Instanz der Klasse ImageButton
     */
    public ImageButton() {
        super();
        initialize();
    }
    
    /**
     * Methode registriert einen neuen ActionListener
     */
    public void addActionListener(ActionListener actionListener) {
        aActionListener =
            AWTEventMulticaster.add(aActionListener, actionListener);
    }
    
    /**
     * Methode löst ein ActionPerformed-Event aus.
     */
    protected void fireActionPerformed(ActionEvent e) {
        // The multicaster stays null until a listener is added and returns to null when the last
        // one is removed.
        if (aActionListener == null)
            return;
        aActionListener.actionPerformed(e);
    }

    /**
     * Rückgabe des ActionCommandos
     */
    public String getActionCommand() {
        return actionCommand;
    }
    
    /**
     * Getter für die Eigenschaft NormalImage (URL)
     */
    public String getNormalImageURL() {
        return normalImageURL;
    }

    /**
     * Anfrage der bevorzugten Grösse. Diese entspricht der Grösse des Bildes.
     */
    public Dimension getPreferredSize() {
        // The size of the normal image, once it has loaded without error. Until then it is 10x10.
        // The pressed image never affects this size.
        return imageDimension;
    }
    
    /**
     * Getter für die Eigenschaft PressedImage (URL)
     */
    public String getPressedImageURL() {
        return pressedImageURL;
    }

    /**
     * Rückgabe des Grössenmanagments für das Bild.
     *	clip:     Keine Bereinigung, Bild wird von 0/0 bis maximal getSize() angezeigt
     *  scale:    Bild wird maximal auf die Komponentengrösse skaliert
     *  stretch:  Bild wird exakt auf die Komponentengrösse skaliert
     */
    public int getSizeMode() {
        return sizeMode;
    }

    /**
     * Fehlerbehandlung. Hier wird die übergebene Exception irgendwie behandelt
     */
    private void handleException(Throwable exception) {
        System.out.println("--------- UNCAUGHT EXCEPTION ---------");
        exception.printStackTrace(System.out);
    }
    
    /**
     * Methode initialisiert die Komponente. Zusätzlich werden 'Mouse Events' aktiviert.
     */
    private void initialize() {
        try {
            setName("ImageButton");
            // Matches the default imageDimension of 10x10, so size and preferred size agree until
            // an image is loaded.
            setSize(10, 10);
        } catch (Throwable exception) {
            handleException(exception);
        }
        // Without this mask, mouse events would reach processEvent only once a MouseListener is
        // registered. It sits outside the try so it always runs.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    }

    /** 
     * Methode startet eine neue Anwendungsinstanz. Diese Methode erwartet keine Parameter
     */
    public static void main(String[] args) {
        try {
            Frame frame;
            try {
                // Tries to create a test frame class reflectively. Any failure, such as a missing
                // class or a type that is not a Frame, falls back to a plain Frame.
                Class aWrapperClass = Class.forName("com.ibm.uvm.abt.edit.TestFrame"); // used by the VisualAge editor!
                frame = (java.awt.Frame)aWrapperClass.newInstance();
            } catch (Throwable exception) {
                frame = new java.awt.Frame();
            }
            Component childcomponent_4 = new ImageButton();
            frame.add("Center", childcomponent_4);
            frame.setSize(childcomponent_4.getSize());
            frame.setVisible(true);
        } catch (Throwable exception) {
            System.err.println("Exception occurred in main() of de.galranix.awt.ImageButton");
            exception.printStackTrace(System.out);
        }
    }

    /**
     * Ereignisbehandlung für das 'Paint' Ereignis.
     */
    public void paint(Graphics g) {
        if (pressed)
            paintImage(g, pressedImage); 
        else
            paintImage(g, normalImage); 
    }

    /**
     * Helper Methode zum Anzeigen eines Bildes gemäß der Property 'sizeMode'
     */
    protected void paintImage(Graphics g, Image drawimage) {
        // Bild anzeigen
        if (drawimage != null) {
            switch (sizeMode) {
                case clip : { // No resizing
                    // Drawn at its native size from the top left corner. Anything beyond the
                    // component's bounds is cut off.
                    g.drawImage(drawimage, 0, 0, this);
                    break;
                }
                case scale : { // Resize Image / keep draw area aspect radio
                    int width = imageDimension.width;
                    int height = imageDimension.height;
                    // An image that already fits inside the component is drawn at its own size.
                    // Scaling only ever shrinks an image and never enlarges it.
                    if ((width > getSize().width)
                        || (height > getSize().height)) {
                        // Worked example: a 200x100 image in a 100x100 component gives 100/200 =
                        // 0.5 for width and 100/100 = 1.0 for height. The smaller factor, 0.5,
                        // wins, so the image is drawn at 100x50 and keeps its aspect ratio.
                        float scaleFactor = (float)getSize().width / (float)width;
                        if (scaleFactor < 0)
                            scaleFactor = 1;
                        if (((float)getSize().height / (float)height) < scaleFactor)
                            scaleFactor = (float)getSize().height / (float)height;
                        if (scaleFactor < 0)
                            scaleFactor = 1;
                        width = (int)(width * scaleFactor);
                        height = (int)(height * scaleFactor);
                    }
                    g.drawImage(drawimage, 0, 0, width, height, this);
                    break;
                }
                case stretch : { // Resize Image & draw area
                    // Fills the component exactly, so the aspect ratio is lost whenever the
                    // component's proportions differ from the image's.
                    g.drawImage(drawimage, 0, 0, getSize().width, getSize().height, this);
                    break;
                }
            }
        } else {
            // Kein Bild übergeben
            g.setColor(Color.black);
            // With no image, a black X is drawn corner to corner. The -1 is there because the last
            // pixel index is size - 1, e.g. 0,0 to 9,9 for a 10x10 button.
            g.drawLine(0, 0, getSize().width - 1, getSize().height - 1);
            g.drawLine(getSize().width - 1, 0, 0, getSize().height - 1);
        }
    }

    /** 
     * Behandlung von Mouse-Ereignissen
     */
    public void processEvent(AWTEvent e) {
        switch (e.getID()) {
            /* Druck auf einen Mouse Button. */
            case MouseEvent.MOUSE_PRESSED :
                // Button gedrückt. --> Anzeige des PressedImage
                pressed = true;
                repaint();
                break;
            /* Drucktaste wurde losgelassen, Überprüfung auf korrekten loslassen */
            case MouseEvent.MOUSE_RELEASED :
                // The action fires only if the press is still active. Leaving the button clears
                // the flag, so pressing, dragging out and releasing fires nothing.
                if (pressed) {
                    // Button losgelassen. --> Anzeige des NormalImage
                    pressed = false;
                    repaint();
                    // ActionEvent auslösen
                    fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand));
                }
                break;
            case MouseEvent.MOUSE_EXITED:
                // Mouse verlässt den Button --> Daten nicht übernehmen
                pressed = false;
                repaint();
                break;
        }
        // Passes the event on so that registered MouseListeners still receive it after the image
        // state has been handled here.
        super.processEvent(e);
    }

    /**
     * Methode entfernt einen Listener
     */
    public void removeActionListener(ActionListener actionListener) {
        aActionListener =
            AWTEventMulticaster.remove(aActionListener, actionListener);
    }

    /**
     * Definiert ein ActionCommando
     */
    public void setActionCommand(String actionCommand) {
        this.actionCommand = actionCommand;
    }

    /**
     * Setter für die Eigenschaft NormalImage (URL)
     */
    public void setNormalImageURL(String normalImageURLS) {
        try {
            Image aImage;
			// A "jar:/" prefix selects the resource loader, with the five prefix characters
			// stripped, e.g. "jar:/img/a.gif" becomes "img/a.gif". Any other string must be a full
			// URL. A null string throws NullPointerException, which is not caught here.
			if (normalImageURLS.startsWith("jar:/")) {
				aImage = new JARResourceLoader().getImage(normalImageURLS.substring(5));
			} else {
	            aImage = getToolkit().getImage(new URL(normalImageURLS));
			}
            // Bild erfolgreich geladen... auf vollständiges Laden warten
            if (aImage != null) {
                normalImage = aImage;
                normalImageURL = normalImageURLS;
                MediaTracker mediaTracker = new MediaTracker(this);
                mediaTracker.addImage(aImage, 0);
                // Blocks the calling thread until the image has loaded or failed, so that its real
                // width and height are known before layout.
                mediaTracker.waitForAll();
                // On a load error the previous dimension is kept, even though the new image has
                // already been stored.
                if (!mediaTracker.isErrorAny())
                    imageDimension = new Dimension(normalImage.getWidth(this), normalImage.getHeight(this));
                // Layout Manager informieren
                if (getParent() != null)
                    getParent().validate();
                repaint();
            }
        } catch (MalformedURLException e) {
            handleException(e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag. The image has already been stored, but its dimension
            // and the layout are left unchanged.
            Thread.currentThread().interrupt();
        }
    }
        
    /**
     * Setter für die Eigenschaft PressedImage (URL)
     */
    public void setPressedImageURL(String pressedImageURLS) {
        try {
            Image aImage;
			if (pressedImageURLS.startsWith("jar:/")) {
				aImage = new JARResourceLoader().getImage(pressedImageURLS.substring(5));
			} else {
	            aImage = getToolkit().getImage(new URL(pressedImageURLS));
			}
            // Bild erfolgreich geladen
            if (aImage != null) {
                // Not tracked or waited for: it may still be loading at the first paint, and
                // drawImage with this as observer repaints as pixels arrive.
                pressedImage = aImage;
                pressedImageURL = pressedImageURLS;
            }
        } catch (MalformedURLException e) {
            handleException(e);
        }
    }

    /**
     * Setter für das Grössenmanagments für das Bild.
     *	clip:     Keine Bereinigung, Bild wird von 0/0 bis maximal getSize() angezeigt
     *  scale:    Bild wird maximal auf die Komponentengrösse skaliert
     *  stretch:  Bild wird exakt auf die Komponentengrösse skaliert
     */
    public void setSizeMode(int sizeModeI) {
        sizeMode = sizeModeI;
        repaint();
    }

    /**
     * Ereignisbehandlung für das 'Update' Ereignis.
     */
    public void update(Graphics g) {
        // Overridden so the background is not cleared before painting, which avoids flicker. paint
        // must therefore cover the whole area itself.
        paint(g); // Einfach alles zeichnen
    }
}
