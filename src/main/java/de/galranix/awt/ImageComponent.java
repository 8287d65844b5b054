package de.galranix.awt;

import de.galranix.util.JARResourceLoader;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Klasse zur Anzeige eines Bildes.
 */
public class ImageComponent extends java.awt.Canvas {
    /*
     * Darzustellendes Bild
     */
    private Image image;
    /*
     * Abmessung des Bildes
     */
    private Dimension imageDimension = new Dimension(10, 10);
    /*
     * URL des anzuzeigenden Bildes.
     */
    private String imageURL = null;
    /*
     * true, wenn beim nächsten Update der ganze Hintergrund neu gefüllt werden muss.
     */
    private boolean forceFullUpdate = false;
    /*
     * Konstanten für das Grössenmanagment vom Bild.
     *	clip:     Keine Bereinigung, Bild wird von 0/0 bis maximal getSize() angezeigt
     *  scale:    Bild wird maximal auf die Komponentengrösse skaliert
     *  stretch:  Bild wird exakt auf die Komponentengrösse skaliert 
     */
    public static final int clip = 0;
    public static final int scale = 1;
    public static final int stretch = 2;
    private int sizeMode = clip;
    /**
     * Ausrichtung des Bildes.
     *  horizontal: 0, 1, 3 zentriert; 2, 5, 6 rechts; sonst links
     *  vertikal:   0, 2, 4 zentriert; 3, 6, 7 unten; sonst oben
     */
    private int alignment = 0;
    private Dimension fixedSize = new Dimension();
    
    /**
     * Erzeugen einer neuen Instanz der Klasse ImageComponent
     */
    public ImageComponent() {
        super();
        initialize();
    }
    
    /**
     * Erzeugen einer neuen Instanz der Klasse ImageComponent. Dem Konstruktor wird
     * das anzuzeigende Bild übergeben.
     */
    public ImageComponent(Image imageS) {
        super();
        initialize();
        setImage(imageS);
    }
    
    /**
     * Rückgabe der gewählten Ausrichtung des Bildes.
     *  horizontal: 0, 1, 3 zentriert; 2, 5, 6 rechts; sonst links
     *  vertikal:   0, 2, 4 zentriert; 3, 6, 7 unten; sonst oben
     */
    public int getAlignment() {
        return alignment;
    }
    
    /**
     * Rückgabe der gewählten fixen Grösse
     */
    public Dimension getFixedSize() {
        return fixedSize;
    }
    
    /**
     * Getter für das interne Referenz des anzuzeigenden Bildes
     */
    public Image getImage(){
        return image;
    }

    /**
     * Getter für die URL des anzuzeigenden Bildes
     */
    public String getImageURL() {
        return imageURL;
    }
    
    /**
     * Anfrage der minimalen Grösse. Diese entspricht der bevorzugten Grösse.
     */
    public Dimension getMinimumSize() {
        // The minimum size equals the preferred size, so layouts that honor minimums will not
        // shrink the component below it.
        return getPreferredSize();
    }
    
    /**
     * Anfrage der bevorzugten Grösse. Diese entspricht der fixen Grösse, falls gesetzt,
     * im Modus clip der aktuellen Grösse, sonst der Grösse des Bildes.
     */
    public Dimension getPreferredSize() {
    	// A fixed size counts only when both sides are positive. The default 0x0, or null, falls
    	// through to the other rules.
    	if (fixedSize != null && fixedSize.width > 0 && fixedSize.height > 0) {
    		return fixedSize;
    	} else {
        	// In clip mode the preferred size follows the current size, so the image never drives
        	// layout in this mode.
        	if (sizeMode == clip) {
				return getSize();
			} else {
				return imageDimension;				
			}        	
    	}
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
     * ImageObserver-Meldung während des Ladens des Bildes. Übernimmt die Abmessungen
     * des Bildes, sobald sie bekannt sind.
     */
    public synchronized boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
        // Runs on the image loading thread, which is why it is synchronized with setImage. The
        // dimension is changed in place as soon as width or height is reported.
        if ((((infoflags & ImageObserver.WIDTH) != 0) || ((infoflags & ImageObserver.HEIGHT) != 0)) && ((imageDimension.width != width) || (imageDimension.height != height))) {
            imageDimension.width = width;
            imageDimension.height = height;
        }
        // Bild komplett geladen... Parent neu zeichnen
        if ((infoflags & ImageObserver.ALLBITS) != 0) {
            // Repaints the parent rather than just this component once all bits are present, so a
            // container whose layout depends on the image size redraws too.
            if (getParent() != null)
                getParent().repaint();
        }
        // The base implementation schedules a repaint and returns false once loading is complete
        // or aborted, which stops further callbacks.
        return super.imageUpdate(img, infoflags, x, y, width, height);
    }
    
    /**
     * Methode initialisiert die Komponente
     */
    private void initialize() {
        setName("ImageComponent");
        setSize(150, 150);
    }
    
    /** 
     * Methode startet eine neue Anwendungsinstanz. Diese Methode erwartet keine Parameter
     */
    public static void main(String[] args) {
        try {
            Frame frame;
            try {
                Class aWrapperClass = Class.forName("com.ibm.uvm.abt.edit.TestFrame"); // Verwendung vom VisualAge Editor
                frame = (java.awt.Frame)aWrapperClass.newInstance();
            } catch (Throwable exception) {
                frame = new java.awt.Frame();
            }
            Component childcomponent_4 = new ImageComponent();
            frame.add("Center", childcomponent_4);
            frame.setSize(childcomponent_4.getSize());
            frame.setVisible(true);
        } catch (Throwable exception) {
            System.err.println("Exception occurred in main() of de.galranix.awt.ImageComponent");
            exception.printStackTrace(System.out);
        }
    }
    
    /**
     * Ereignisbehandlung für das 'Paint' Ereignis.
     */
    public void paint(Graphics g) {
        if (image != null) {
            // Durch Angaben der Grösse wird das Scaling erreicht
            int width = imageDimension.width;
            int height = imageDimension.height;

            // Grösse übergeben, gemäss dem gewählten Skalierungstyp reagieren
            switch (sizeMode)
            {
                case scale :  { // Verhältnis erhalten, Bildgrösse anpassen
                                    // Same rule as in ImageButton: only shrinks, keeping the
                                    // ratio. E.g. 300x150 in 150x150 gives a factor of 0.5, so the
                                    // image is drawn at 150x75.
                                    if ((width > getSize().width) || (height > getSize().height)) {
                                        float scaleFactor = (float)getSize().width / (float)width;
                                        if (scaleFactor < 0) scaleFactor = 1;
                                        if (((float)getSize().height / (float)height) < scaleFactor) scaleFactor = (float)getSize().height / (float)height;
                                        if (scaleFactor < 0) scaleFactor = 1;
                                        width = (int)(width * scaleFactor);
                                        height = (int)(height * scaleFactor);
                                    }
                                    break;
                              }
                case stretch: // Zeichenfläche ausfüllen, Bildgrösse anpassen
                                    // In stretch mode the image covers the component, so any
                                    // alignment below yields an offset of 0.
                                    width = getSize().width;
                                    height = getSize().height;
                                    break;
            }
            int x = 0;
            int y = 0;
            /*
             * Position gemäss Ausrichtung bestimmen (sonst links bzw. oben)
             */
            switch (alignment) {
				// Example: a component 150 wide with an image 100 wide gives x = 25 when centered
				// and x = 50 when right aligned. In clip mode a larger image gives a negative x
				// and is cropped.
				case 0:
				case 1:
				case 3: {// horizontal zentrieren
                    x = (getSize().width - width)/2;
					break;
				}
				case 2:
				case 5:
				case 6: {// rechts ausrichten
                    x = getSize().width - width;
					break;
				}
            }
            // Same rule vertically: values 0, 2 and 4 center, values 3, 6 and 7 align to the
            // bottom, and every other value leaves y = 0.
            switch (alignment) {
				case 0:
				case 2:
				case 4: {// vertikal zentrieren
                    y = (getSize().height - height)/2;
					break;
				}
				case 3:
				case 6:
				case 7: {// unten ausrichten
                    y = getSize().height - height;
					break;
				}
            }
            g.drawImage(image, x, y, width, height, this);
            // Because update only clears once per smaller image, clip mode fills the exposed
            // strips around the image with the background color. E.g. x = 25 and width 100 in 150
            // fill 0..25 and 125..150.
            if (sizeMode == clip) {
                g.setColor(getBackground());
                if (x > 0) {
                    g.fillRect(0, 0, x, getSize().height);
                    g.fillRect(x + width, 0, getSize().width - (x + width), getSize().height);
                }
                if (y > 0) {
                    g.fillRect(0, 0, getSize().width, y);
                    g.fillRect(0, y+height , getSize().width, getSize().height - (y+height));
                }
            }
        } else { // Kein Bild, Standard anzeigen
            g.setColor(getBackground());
            g.fillRect(0, 0, getSize().width, getSize().height);    
        }
    }
    
    /**
     * Setzt die Ausrichtung des Bildes.
     *  horizontal: 0, 1, 3 zentriert; 2, 5, 6 rechts; sonst links
     *  vertikal:   0, 2, 4 zentriert; 3, 6, 7 unten; sonst oben
     */
    public void setAlignment(int alignmentS) {
        // Takes effect on the next repaint. This setter does not request one, and setFixedSize
        // does not trigger a new layout either.
        alignment = alignmentS;
    }
    
    /**
     * Setzt eine fixe Grösse für die Darstellung.
     */
    public void setFixedSize(Dimension fixedSizeP) {
        fixedSize = fixedSizeP;
    }
    
    /**
     * Setter für das interne Referenz des anzuzeigenden Bildes
     */
    public synchronized void setImage(Image imageS){
        image = imageS;
        // A null image only clears the field. There is no layout pass and no repaint here, and
        // imageDimension keeps its previous value.
        if (image != null) {
            // Layout Manager informieren
            if (getParent() != null)
                getParent().validate();
            // getWidth and getHeight return -1 while the image is still loading. imageUpdate on
            // this observer later supplies the real values.
            Dimension imgDim = new Dimension(image.getWidth(this), image.getHeight(this));
            // When the new image is smaller in either direction, the next update clears the whole
            // background so that leftovers of the larger image disappear.
            if ((imgDim.width < imageDimension.width) || (imgDim.height < imageDimension.height))
                forceFullUpdate = true;
            imageDimension = imgDim;
            repaint();
        }
    }
    
    /**
     * Setter für die URL des anzuzeigenden Bildes. Lädt das Bild und zeigt es an.
     */
    public void setImageURL(String imageURLS) {
        try {
            Image aImage;
            // "jar:/" loads through the resource loader with the prefix removed. Anything else is
            // parsed as a URL. A malformed URL is logged and the previous image stays.
            if (imageURLS.startsWith("jar:/")) {
                aImage = new JARResourceLoader().getImage(imageURLS.substring(5));
            } else {
                aImage = getToolkit().getImage(new URL(imageURLS));
            }
            // Bild erfolgreich geladen...
            if (aImage != null) {
                // The URL is recorded only after setImage, and only for a non-null image.
                // getImageURL stays null until a URL has been set successfully.
                setImage(aImage);
                imageURL = imageURLS;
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
        // Voll Update, sprich hintergrundfärben erforderlich?
        if (forceFullUpdate) {
            // Reset before painting, so only the first update after a shrink clears the full area.
            forceFullUpdate = false;
            g.setColor(getBackground());
            g.fillRect(0, 0, getSize().width, getSize().height);
        }
        paint(g); // Einfach alles zeichnen
    }
}
