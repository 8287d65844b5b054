// Stand-in for the ACME Labs GIF encoder (Acme.JPM.Encoders.GifEncoder), which no registry serves:
// only the two members SMSPainter calls. It grabs the image's pixels and writes them as a real GIF
// through the JDK's javax.imageio GIF writer.
package Acme.JPM.Encoders;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.OutputStream;
import javax.imageio.ImageIO;

public class GifEncoder {
    private final Image image;
    private final OutputStream out;

    public GifEncoder(Image image, OutputStream out) {
        this.image = image;
        this.out = out;
    }

    public void encode() throws IOException {
        PixelGrabber grabber = new PixelGrabber(image, 0, 0, -1, -1, true);
        try {
            if (!grabber.grabPixels())
                throw new IOException("Image pixels could not be grabbed");
        } catch (InterruptedException e) {
            throw new IOException("Interrupted while grabbing pixels");
        }
        int width = grabber.getWidth();
        int height = grabber.getHeight();
        BufferedImage rgb = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        rgb.setRGB(0, 0, width, height, (int[]) grabber.getPixels(), 0, width);
        if (!ImageIO.write(rgb, "gif", out))
            throw new IOException("No GIF writer");
    }
}
