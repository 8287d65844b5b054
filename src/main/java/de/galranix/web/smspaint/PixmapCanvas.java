package de.galranix.web.smspaint;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.MemoryImageSource;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.StringTokenizer;

/**
 * Zoomed editor for a one-bit pixmap held as RGB ints, read and written as binary PBM (P4).
 */
public class PixmapCanvas extends Canvas
{
  private int [] pixels; 

  // no of pixels in the underlying pixel array

  private int arraySize = -1;

  // memoryImageSource will be updated whenever our pixel bitmask changes

  private MemoryImageSource source;

  // use pbm values to identify which values in the pixels array are 1 or 0

  private int rgbBlack = Color.black.getRGB();
  private int rgbWhite = Color.white.getRGB();

  // undo-operations are stored in these buffers

  private int undoSteps = 5;
  private int [][] undoBuffers;
  private int undoHead;
  private int undoTail;

  // paint modes for mouse events

  private static final int PAINT = 0;
  private static final int LINE = 1;
  private static final int RECT = 2;
  private static final int CIRCLE = 3;
  private static final int FILL = 4;
 
  // which button was pressed last. set, if MouseEvent has been a set click.

  private Point lastButtonDownPoint = new Point();
  private Point lastDragPoint = new Point();
  private boolean lastButtonWasSetButton = false;
  private boolean mouseIsOutside = false;
  Image osb = null;

  // ---------- public properties

  // fieldPixelSize: how big is a pixel in the pixel array?

  private Dimension fieldPixelSize = new Dimension();

  // fieldPixmapSize : size of the pixel array

  private Dimension fieldPixmapSize = new Dimension();

  // fieldGridColor : the color for the grid lines

  private Color fieldGridColor = new Color(0);

  // fieldImage : image backed by the pixel array

  private Image fieldImage = null;

  // fieldPaintMode : how to handle mouse clicks in the canvas.

  private int fieldPaintMode = PAINT;
IvjEventHandler ivjEventHandler = new IvjEventHandler();

  // fieldGhostColor : color used to paint the ghost objects

  private Color fieldGhostColor = new Color(0);

public PixmapCanvas() {
	super();
	initialize();
}

/* -------------------- private methods ----------------- */

private void addUndoStep()
{
  // copy current pixels array into an undo buffer

  System.arraycopy(pixels, 0, undoBuffers[undoHead], 0, pixels.length);

  undoHead++;
  if (undoHead >= undoBuffers.length)
    undoHead = 0;

  // When head runs into tail the ring is full and tail moves on, dropping the oldest snapshot.
  if (undoTail == undoHead || (undoHead == undoBuffers.length && undoTail == -1))
    undoTail++;
  if (undoTail >= undoBuffers.length)
    undoTail = 0;
}

private void boringRectangle(int [] buffer, int x1, int y1, int x2, int y2, boolean set)
{
  // Corners are normalised first so the loops run upwards whatever the drag direction.
  if (x2 < x1)
  {
    int t = x1;
    x1 = x2;
    x2 = t;
  }
  if (y2 < y1)
  {
    int t = y1;
    y1 = y2;
    y2 = t;
  }

  // boring, slow, and easy rectangle drawing

  for (int x = x1; x <= x2; x++)
  {
    plotPoint(buffer, x, y1, set);
    plotPoint(buffer, x, y2, set);
  }
  // The sides skip the top and bottom rows, which the first loop already plotted, corners
  // included.
  for (int y = y1+1; y < y2; y++)
  {
    plotPoint(buffer, x1, y, set);
    plotPoint(buffer, x2, y, set);
  }
}

// midpoint circle around (x, y) through the larger distance to (x2, y2)

private void bresenhamCircle(int [] buffer, int x, int y, int x2, int y2, boolean set)
{

  int cx = 0;

  // The radius is the larger of the horizontal and vertical distances, so dragging from (5,5) to
  // (8,6) gives radius 3.
  int cy = Math.max(Math.abs(x2 - x), Math.abs(y2 - y));
  int d = 1 - cy;

  plotPoint(buffer, x + cx, y + cy, set);  // Draw Connecting Points
  plotPoint(buffer, x - cx, y - cy, set);
  plotPoint(buffer, x - cx, y + cy, set);
  plotPoint(buffer, x + cx, y - cy, set);
  plotPoint(buffer, x + cy, y + cx, set);
  plotPoint(buffer, x - cy, y - cx, set);
  plotPoint(buffer, x - cy, y + cx, set);
  plotPoint(buffer, x + cy, y - cx, set);

  // Only one octant is stepped; the eight plots per step mirror it around the centre.
  while(cy > cx)
  {
    if(d < 0)
    {
      d += 2 * cx + 3;
    }
    else
    {
      d += 2 * (cx - cy) + 5;
      cy--;
    }
    cx++;

    plotPoint(buffer, x + cx, y + cy, set);  // Draw Connecting Points
    plotPoint(buffer, x - cx, y - cy, set);
    plotPoint(buffer, x - cx, y + cy, set);
    plotPoint(buffer, x + cx, y - cy, set);
    plotPoint(buffer, x + cy, y + cx, set);
    plotPoint(buffer, x - cy, y - cx, set);
    plotPoint(buffer, x - cy, y + cx, set);
    plotPoint(buffer, x + cy, y - cx, set);
  }
}

private void bresenhamLine(int [] buffer, int x1, int y1, int x2, int y2, boolean set)
{
  int d = 0;

  // Points are swapped so x grows; a steep line is swapped again below so y grows, and dx and dy
  // are then recomputed.
  if (x2 < x1)
  {
    int t = x2;
    x2 = x1;
    x1 = t;
    t = y2;
    y2 = y1;
    y1 = t;
  }
	
  int dx = x2 - x1;
  int dy = y2 - y1;
  
  if (Math.abs(dx) >= Math.abs(dy))
  {
    int y = y1;
    int inc = 1;
    int dInc = -dx;
	
    if (dy < 0)
    {
      inc = -inc;
      dInc = -dInc;
      d += dx;
    }
	
    for (int x = x1; x <= x2; x++)
    {
      plotPoint(buffer, x, y, set);
      d += dy;
      // Comparing twice the error against dx rounds to the nearest row: (0,0) to (4,2) plots
      // (0,0), (1,1), (2,1), (3,2), (4,2). With dy == 0 neither test holds and y never changes.
      // For falling lines d starts at dx, so the mirrored test gives the mirrored points.
      if ((dy > 0 && (d << 1) >= dx) || (dy < 0 && (d << 1) <= dx))
      {
        y += inc;
        d += dInc;
      }
    }
  }
  else 
  {
    if (y2 < y1)
    {
      int t = y2;
      y2 = y1;
      y1 = t;
      t = x2;
      x2 = x1;
      x1 = t;
      dx = x2 - x1;
      dy = y2 - y1;
    }

    int x = x1;
    int inc = 1;
    int dInc = -dy;
	
    if (dx < 0)
    {
      inc = -inc;
      dInc = -dInc;
      d += dy;
    }

    for (int y = y1; y <= y2; y++)
    {
      plotPoint(buffer, x, y, set);
      d += dx;
      if ((dx > 0 && (d << 1) >= dy) || (dx < 0 && (d << 1) <= dy))
      {
        x += inc;
        d += dInc;
      }
    }
  }
}

/** erase all pixels in the canvas.
 *
 * This operation also updates the underlying pixel map of this
 * component.
 */

public void clearAll()
{
  addUndoStep();
  for (int x = 0; x < fieldPixmapSize.width; x++)
    for (int y = 0; y < fieldPixmapSize.height; y++)
      pixels[y * fieldPixmapSize.width + x] = rgbWhite;
  repaint();
  updateImage();
}

private void connEtoC1(MouseEvent arg1) {
	try {
		this.pixmapCanvas_MouseDragged(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC2(MouseEvent arg1) {
	try {
		this.pixmapCanvas_MousePressed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC3(MouseEvent arg1) {
	try {
		this.pixmapCanvas_MouseReleased(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC4(MouseEvent arg1) {
	try {
		this.pixmapCanvas_MouseClicked(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC5(MouseEvent arg1) {
	try {
		this.pixmapCanvas_MouseExited(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

private void connEtoC6(MouseEvent arg1) {
	try {
		this.pixmapCanvas_MouseEntered(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/** fill all pixels in the canvas.
 *
 * This operation also updates the underlying pixel map of this
 * component.
 */

public void fillAll()
{
  addUndoStep();
  for (int x = 0; x < fieldPixmapSize.width; x++)
    for (int y = 0; y < fieldPixmapSize.height; y++)
      pixels[y * fieldPixmapSize.width + x] = rgbBlack;
  repaint();
  updateImage();
}

private void floodFill(int [] buffer, int x, int y, int setValue, int clrValue)
{
  // Without this guard a filled pixel would still match clrValue and the recursion would never
  // end.
  if (setValue == clrValue)
    return;

  if (x < 0 || x >= fieldPixmapSize.width)
    return;
  if (y < 0 || y >= fieldPixmapSize.height)
    return;

  // Four-connected fill; recursion depth can reach the number of pixels in the region.
  if (buffer[y * fieldPixmapSize.width + x] == clrValue)
  {
    buffer[y * fieldPixmapSize.width + x] = setValue;
    floodFill(buffer, x+1, y, setValue, clrValue);
    floodFill(buffer, x, y+1, setValue, clrValue);
    floodFill(buffer, x-1, y, setValue, clrValue);
    floodFill(buffer, x, y-1, setValue, clrValue);
  }
}

/** get the ghost color.
 *
 * @return a java.awt.Color object
 */

public Color getGhostColor()
{
  return fieldGhostColor;
}

/** get the grid color.
 *
 * @return a java.awt.Color object
 */

public Color getGridColor()
{
    return fieldGridColor;
}

/** get the image.
 *
 * @return a java.awt.Image object
 */

public Image getImage()
{
    return fieldImage;
}

/** get the minimum size of this component.
 *
 * Returns the minimum size required to display the underlying
 * pixel array, at the current zoom level.
 */

public Dimension getMinimumSize()
{
  return new Dimension(fieldPixmapSize.width * fieldPixelSize.width,
	  fieldPixmapSize.height * fieldPixelSize.height);
}

/** get the paint mode
 *
 * @return a PixmapCanvas paint mode int
 */

public int getPaintMode()
{
  return fieldPaintMode;
}

/** retrieve PBM data from the PixmapCanvas object
 *
 * @return a char array containing PBM data
 */

public char[] getPBMdata()
{
  int idx = 0;

  String str = new StringBuffer("P4\n").append(fieldPixmapSize.width)
      .append(" ").append(fieldPixmapSize.height)
      .append("\n").toString();

  // Header plus (width + 7) / 8 bytes per row; e.g. width 10, height 3 gives 2 * 3 = 6 data chars
  // after the header. Each data char holds one byte value from 0 to 255.
  char[] rval = new char[ str.length() + ((fieldPixmapSize.width + 7) / 8) * fieldPixmapSize.height ];

  str.getChars(0, str.length(), rval, 0);
  idx += str.length();

  int val = 0;

  int tbit = 0;
  for (int i = 0; i < pixels.length; i++)
  {
    // Any value other than white is written as a set bit.
    if (pixels[i] != rgbWhite)
      val |= 1;
    tbit++;
    // Each row is padded to whole bytes: a byte is flushed after 8 pixels or at the end of a row.
    // The first pixel of a byte lands in bit 7. With width 10, the second byte of a row holds two
    // pixels, shifted left by 6 into bits 7 and 6.
    if (tbit > 7 || (i + 1) % fieldPixmapSize.width == 0)
    {
      rval[idx++] = (char) (val << (8 - tbit));
      tbit = 0;
      val = 0;
    }
    val <<= 1;
  }

  return rval;
}

/** return pixel size of the canvas
 *
 * @return a dimension object which holds the number of pixels in width and height of a 'pixel' in the canvas.
 */

public Dimension getPixelSize()
{
    return fieldPixelSize;
}

/** return pixmap size of the canvas
 *
 * @return a dimension object which holds the width and height of the underlying pixel map
 */

public Dimension getPixmapSize()
{
    return fieldPixmapSize;
}

/** get the preferred size of this component.
 *
 * Returns the preferred size to display the underlying
 * pixel array, at the current zoom level. Currently an
 * alias for getMinimumSize().
 */

public Dimension getPreferredSize()
{
  return getMinimumSize();
}

/**
 * Prints an exception that was not handled elsewhere.
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {

	System.out.println("--------- NICHT ABGEFANGENE AUSNAHMEBEDINGUNG ---------");
	exception.printStackTrace(System.out);
}

/**
 * Initializes connections
 */
private void initConnections() throws java.lang.Exception {
	this.addMouseMotionListener(this.ivjEventHandler);
	this.addMouseListener(this.ivjEventHandler);
}

/**
 * Initialize this Component: name, size and mouse listeners.
 */

private void initialize() {
	try {
		setName("PixmapCanvas");
		setSize(150, 150);
		initConnections();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/** load PBM data from a stream
 *
 * @param in the input stream
 */

public void loadFromStream(InputStream in)
	throws IOException
{
  try
  {
    // parse P4

    byte buf[] = new byte[80];
    int i = 0;

    do
    {
      int got = in.read();
      if (got < 0 || i >= buf.length)
        throw new IOException("Ungueltiges Dateiformat");
      buf[i] = (byte) got;
      if (buf[i] == '\n')
        break;
      i++;
    } while(true);

    // The first line must be exactly "P4", so comment lines and trailing spaces are rejected. Each
    // header line may hold at most 80 bytes before its newline.
    if (new String(buf, 0, i).compareTo("P4") != 0)
      throw new IOException("Ungueltiges Dateiformat");

    i = 0;
    do
    {
      int got = in.read();
      if (got < 0 || i >= buf.length)
        throw new IOException("Ungueltiges Dateiformat");
      buf[i] = (byte) got;
      if (buf[i] == '\n')
        break;
      i++;
    } while(true);

    StringTokenizer st = new StringTokenizer(new String(buf, 0, i));
    int w = Integer.parseInt(st.nextToken());
    int h = Integer.parseInt(st.nextToken());

    // The file never resizes the canvas; its size must equal the current pixmap size.
    if (w != fieldPixmapSize.width || h != fieldPixmapSize.height)
      throw new IOException("Ungueltige Bildgroesse");

    int pidx = 0;

    int got = 0;
    while (pidx < pixels.length && (got = in.read()) >= 0)
    {
      for (int bit = 7; bit >= 0 && pidx < pixels.length; bit--)
      {
        if (((got >> bit) & 1) == 1)
          pixels[pidx] = rgbBlack;
        else
          pixels[pidx] = rgbWhite;
        pidx++;
        // Stops at the row end so the padding bits in the last byte of each row are skipped. If
        // the stream ends early, the remaining pixels keep their previous values.
        if (pidx % fieldPixmapSize.width == 0)
          break;
      }
    }
  }
  catch(NumberFormatException nfe)
  {
    throw new IOException("Ungueltiges Dateiformat");
  }

  repaint();
  updateImage();
}

public static void main(java.lang.String[] args) {
	try {
		java.awt.Frame frame = new java.awt.Frame();
		PixmapCanvas aPixmapCanvas;
		aPixmapCanvas = new de.galranix.web.smspaint.PixmapCanvas();
		frame.add("Center", aPixmapCanvas);
		frame.setSize(aPixmapCanvas.getSize());
		frame.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				System.exit(0);
			};
		});
		frame.setVisible(true);
	} catch (java.lang.Throwable exception) {
		System.err.println("In main() von de.galranix.web.smspaint.PixmapCanvas trat eine Ausnahmebedingung auf");
		exception.printStackTrace(System.out);
	}
}

/** paint PixmapCanvas object, as a grid.
 *
 */

public void paint(Graphics g)
{
	Graphics gs = null;

    // get component size into 'size'

    Dimension size = getSize();

    // The off-screen image is recreated only when the component size changes.
    if ((osb == null) ||
        (osb.getWidth(this) != size.width) ||
        (osb.getHeight(this) != size.height))
    {
      osb = createImage(size.width, size.height);
    }

    gs = osb.getGraphics();
    gs.setClip(g.getClip());

    // clear the screen

    gs.setColor(getBackground());
     gs.fillRect(0, 0, size.width, size.height);

	if ((fieldPixelSize.width < 1) || (fieldPixelSize.height < 1)) {
		gs.dispose();
		return;
	}

	gs.setColor(fieldGridColor);
    for (int px = fieldPixelSize.width; px < size.width; px += fieldPixelSize.width)
      gs.drawLine(px, 0, px, size.height);
    for (int py = fieldPixelSize.height; py < size.height; py += fieldPixelSize.height)
      gs.drawLine(0, py, size.width, py);

    gs.setColor(getForeground());

    for (int xa = 0; xa < fieldPixmapSize.width; xa++)
      for (int ya = 0; ya < fieldPixmapSize.height; ya++)
        if (pixels[ya * fieldPixmapSize.width + xa] != rgbWhite)
          gs.fillRect(xa * fieldPixelSize.width + 1,
              ya * fieldPixelSize.height + 1,
              fieldPixelSize.width - 1,
              fieldPixelSize.height - 1);

	gs.dispose();
	g.drawImage(osb, 0, 0, this);
}


private void pixmapCanvas_MouseClicked(java.awt.event.MouseEvent mouseEvent) {
	// Pixel and pixmap sizes must be nonzero before mouse events. The modulo wraps points beyond
	// the grid back in: with pixel width 8 and pixmap width 20, x = 170 gives cell 21 % 20 = 1.
	int bx = (mouseEvent.getPoint().x / fieldPixelSize.width) % fieldPixmapSize.width;
	int by = (mouseEvent.getPoint().y / fieldPixelSize.height) % fieldPixmapSize.height;

	// Button 1 without Shift sets pixels; any other button, or Shift, clears them.
	boolean active = ((mouseEvent.getModifiers() & (MouseEvent.BUTTON1_MASK)) != 0) && !(mouseEvent.isShiftDown());

	switch (fieldPaintMode)
	{
	case FILL:
		// The colour under the click decides which region is replaced.
		floodFill(pixels, bx, by, active ? rgbBlack : rgbWhite, pixels[ by * fieldPixmapSize.width + bx ]);
		repaint();
		break;
	}
	updateImage();
	mouseIsOutside = false;
	return;
}


private void pixmapCanvas_MouseDragged(java.awt.event.MouseEvent mouseEvent) {
	int x2, x1;
	int y2, y1;

	// Drags outside the component are ignored; a negative coordinate would give a negative cell
	// here.
	if (mouseIsOutside)
		return;

	x1 = (mouseEvent.getX() / fieldPixelSize.width) % fieldPixmapSize.width;
	y1 = (mouseEvent.getY() / fieldPixelSize.height) % fieldPixmapSize.height;
	lastDragPoint.setLocation(x1, y1);

	x2 = lastButtonDownPoint.x / fieldPixelSize.width % fieldPixmapSize.width;
	y2 = lastButtonDownPoint.y / fieldPixelSize.height % fieldPixmapSize.height;

	// line, rectangle and circle are shown as ghosts over the off-screen image while dragging
	Graphics screen;
	switch (fieldPaintMode)
	{
	case PAINT:
		if (lastButtonWasSetButton)
			pixels[y1 * fieldPixmapSize.width + x1] = rgbBlack;
		else
			pixels[y1 * fieldPixmapSize.width + x1] = rgbWhite;
		// Only the cell under the pointer is set, so a fast drag can leave gaps between cells.
		repaint(x1*fieldPixelSize.width, y1*fieldPixelSize.height,
				fieldPixelSize.width, fieldPixelSize.height);
		break;
	case LINE:
		screen = getGraphics();
		// Copying the off-screen image back removes the ghost of the previous drag event before
		// the new one is drawn. osb is only set once paint has run.
		screen.drawImage(osb, 0, 0, this);
		screen.dispose();
		bresenhamLine(null, x2, y2, x1, y1, true);
		break;
	case RECT:
		screen = getGraphics();
		screen.drawImage(osb, 0, 0, this);
		screen.dispose();
		boringRectangle(null, x2, y2, x1, y1, true);
		break;
	case CIRCLE:
		screen = getGraphics();
		screen.drawImage(osb, 0, 0, this);
		screen.dispose();
		bresenhamCircle(null, x2, y2, x1, y1, true);
		break;
	}
}

private void pixmapCanvas_MouseEntered(java.awt.event.MouseEvent mouseEvent) {
	mouseIsOutside = false;
	return;
}

private void pixmapCanvas_MouseExited(java.awt.event.MouseEvent mouseEvent) {
	mouseIsOutside = true;
	return;
}

private void pixmapCanvas_MousePressed(java.awt.event.MouseEvent mouseEvent) {
	int bx, by;

	lastButtonDownPoint = mouseEvent.getPoint();
	lastButtonWasSetButton = (
		(mouseEvent.getModifiers() & (MouseEvent.BUTTON1_MASK)) != 0) &&
	 !(mouseEvent.isShiftDown())
    ;
	bx = (lastButtonDownPoint.x / fieldPixelSize.width) % fieldPixmapSize.width;
	by = (lastButtonDownPoint.y / fieldPixelSize.height) % fieldPixmapSize.height;

	// Every press records a snapshot before drawing, so a whole drag, shape or the fill of the
	// following click is undone as one step.
	addUndoStep();
	switch (fieldPaintMode)
	{
	case PAINT:
		if (lastButtonWasSetButton)
			pixels[by * fieldPixmapSize.width + bx] = rgbBlack;
		else
			pixels[ by * fieldPixmapSize.width + bx ] = rgbWhite;
		repaint(bx*fieldPixelSize.width, by*fieldPixelSize.height, fieldPixelSize.width, fieldPixelSize.height);
		break;
	}
	mouseIsOutside = false;
}

private void pixmapCanvas_MouseReleased(java.awt.event.MouseEvent mouseEvent) {
	int x2, x1, xl, xr;
	int y2, y1, yl, yr;

	x1 = (mouseEvent.getX() / fieldPixelSize.width) % fieldPixmapSize.width;
	y1 = (mouseEvent.getY() / fieldPixelSize.height) % fieldPixmapSize.height;

	x2 = lastButtonDownPoint.x / fieldPixelSize.width % fieldPixmapSize.width;
	y2 = lastButtonDownPoint.y / fieldPixelSize.height % fieldPixmapSize.height;

	// Released outside the component, the shape ends at the last cell reached while dragging.
	if (mouseIsOutside)
	{
		x1 = lastDragPoint.x;
		y1 = lastDragPoint.y;
	}

	xl = Math.min(x2, x1) * fieldPixelSize.width;
	yl = Math.min(y2, y1) * fieldPixelSize.height;
	// The repaint area is the bounding box of both cells in screen pixels: cells (2,3) and (5,1)
	// with 4x4 pixels give x 8, y 4, width 16, height 12.
	xr = (Math.max(x2, x1) - Math.min(x2, x1) + 1) * fieldPixelSize.width;
	yr = (Math.max(y2, y1) - Math.min(y2, y1) + 1) * fieldPixelSize.height;

	switch (fieldPaintMode)
	{
	case LINE:
		bresenhamLine(pixels, x2, y2, x1, y1, lastButtonWasSetButton);
		repaint(xl, yl, xr, yr);
		break;
	case RECT:
		boringRectangle(pixels, x2, y2, x1, y1, lastButtonWasSetButton);
		repaint(xl, yl, xr, yr);
		break;
	case CIRCLE:
		bresenhamCircle(pixels, x2, y2, x1, y1, lastButtonWasSetButton);
		// A circle reaches beyond the box of its two points, so the whole canvas is repainted.
		repaint();
		break;
	}
	updateImage();
}

// sets a pixel in the buffer, or paints a ghost pixel on screen if buffer is null
private void plotPoint(int [] buffer, int bx, int by, boolean set)
{
	// Points outside the pixmap are dropped, so shapes crossing the edge are clipped.
	if (bx < 0 || by < 0 || bx >= fieldPixmapSize.width || by >= fieldPixmapSize.height)
		return;

	if (buffer != null)
	{
		buffer[ by * fieldPixmapSize.width + bx ] = set ? rgbBlack : rgbWhite;
	}
	else
	{
		// With a null buffer the ghost goes straight to the screen and is not stored; the next
		// drawImage of osb in the drag handler erases it.
		Graphics g = getGraphics();
		g.setColor(fieldGhostColor);
		g.fillRect(bx * fieldPixelSize.width + 1,
			by * fieldPixelSize.height + 1,
			fieldPixelSize.width - 1,
			fieldPixelSize.height - 1);
		g.dispose();
	}
}

/** generate static, just for fun...
 *
 * This operation also updates the underlying pixel map of this
 * component.
 */

public void randomStatic()
{
  addUndoStep();
  for (int x = 0; x < fieldPixmapSize.width; x++)
    for (int y = 0; y < fieldPixmapSize.height; y++)
      pixels[y * fieldPixmapSize.width + x] = (Math.random() > 0.5) ? rgbBlack : rgbWhite;
  repaint();
  updateImage();
}

/** write PBM file to a stream
 *
 * @param out the output stream
 */

public void saveToStream(OutputStream out)
	throws IOException
{
  // Header bytes use the platform default charset; the stream is neither flushed nor closed here.
  out.write("P4\n".getBytes());

  String size = new StringBuffer().append(fieldPixmapSize.width)
     .append(" ").append(fieldPixmapSize.height)
     .append("\n").toString();

  out.write(size.getBytes());

  int val = 0;
  int tbit = 0;
  for (int i = 0; i < pixels.length; i++)
  {
    if (pixels[i] != rgbWhite)
      val |= 1;
    tbit++;
    // Same packing as getPBMdata: one byte per 8 pixels or at row end, first pixel in bit 7.
    if (tbit > 7 || (i + 1) % fieldPixmapSize.width == 0)
    {
      out.write(val << (8 - tbit));
      val = 0;
      tbit = 0;
	}
    val <<= 1;
  }

}

/** set ghost color
 *
 */

public void setGhostColor(Color val)
{
    fieldGhostColor = val;
}

/** set grid color
 *
 */

public void setGridColor(Color val)
{
    fieldGridColor = val;
}

/** set the paint mode
 *
 * @param mode a PixmapCanvas paint mode value
 */

public void setPaintMode(int mode)
{
	fieldPaintMode = mode;
}

/** Set PBM data; currently does nothing.
 *
 */

public void setPBMdata(String val)
{
}

/** Set PBM data; currently does nothing.
 *
 */

public void setPBMdata(char [] val)
{
}

/** set pixel size
 *
 */

public void setPixelSize(Dimension val)
{
    fieldPixelSize = val;
}

/** set pixmap size
 *
 */

public void setPixmapSize(Dimension val)
{
  fieldPixmapSize = val;

  // if the number of pixels changed, allocate new arrays

  int arraySizeNeeded = fieldPixmapSize.width * fieldPixmapSize.height;
  // Reallocation depends only on width * height: 10x20 and 20x10 both need 200 entries. The
  // Dimension is kept by reference, not copied.
  if (arraySize != arraySizeNeeded)
  {
    pixels = new int[arraySizeNeeded];
    arraySize = arraySizeNeeded;

    // One buffer more than undoSteps: one slot always stays free so that undoHead == undoTail
    // means "no snapshot", leaving room for undoSteps snapshots. A new pixmap size discards the
    // history.
    undoBuffers = new int[undoSteps + 1][arraySize];
    undoHead = undoTail = 0;

    source = new MemoryImageSource(fieldPixmapSize.width, fieldPixmapSize.height,
      pixels, 0, fieldPixmapSize.width);
    // Without animated mode, newPixels() would not pass changes on to fieldImage.
    source.setAnimated(true);
    fieldImage = createImage(source);

    // clear canvas, and update underlying image

    for (int x = 0; x < fieldPixmapSize.width; x++)
      for (int y = 0; y < fieldPixmapSize.height; y++)
	  pixels[y * fieldPixmapSize.width + x] = rgbWhite;
    repaint();
    updateImage();
  }
}

public void undo()
{
  if (undoHead != undoTail)
  {
    // Restores the latest snapshot without saving the current state, so an undone step cannot be
    // redone. With no snapshot left, only a repaint happens.
    undoHead--;
    if (undoHead < 0)
      undoHead += undoBuffers.length;

    System.arraycopy(undoBuffers[undoHead], 0, pixels, 0, undoBuffers[undoHead].length);
  }
  repaint();
  updateImage();
}

/** paint PixmapCanvas object, just update.
 *
 */

public void update(Graphics g) {
	// Skips the default background clear, since paint covers the whole area from the off-screen
	// image.
	paint(g);
}

private void updateImage()
{
  // source is null until setPixmapSize first runs.
  if (source != null)
    source.newPixels(0, 0, fieldPixmapSize.width, fieldPixmapSize.height);
}
class IvjEventHandler implements java.awt.event.MouseListener, java.awt.event.MouseMotionListener {
		public void mouseClicked(java.awt.event.MouseEvent e) {
			// Only events whose source is this canvas are handled.
			if (e.getSource() == PixmapCanvas.this) 
				connEtoC4(e);
		}
		public void mouseDragged(java.awt.event.MouseEvent e) {
			if (e.getSource() == PixmapCanvas.this) 
				connEtoC1(e);
		}
		public void mouseEntered(java.awt.event.MouseEvent e) {
			if (e.getSource() == PixmapCanvas.this) 
				connEtoC6(e);
		}
		public void mouseExited(java.awt.event.MouseEvent e) {
			if (e.getSource() == PixmapCanvas.this) 
				connEtoC5(e);
		}
		public void mouseMoved(java.awt.event.MouseEvent e) {}
		public void mousePressed(java.awt.event.MouseEvent e) {
			if (e.getSource() == PixmapCanvas.this) 
				connEtoC2(e);
		}
		public void mouseReleased(java.awt.event.MouseEvent e) {
			if (e.getSource() == PixmapCanvas.this) 
				connEtoC3(e);
		}
	}
}
