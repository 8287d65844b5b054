/*
 * Reads a classpath resource into memory and builds an AWT Image from its bytes. It returns null
 * when the resource is missing or reading fails.
 */
package de.galranix.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class JARResourceLoader {
	public JARResourceLoader() {
	
	}
	
	public Image getImage(String fileName) {
		InputStream iStream = null;
		Image resImage = null;
		
		try {
			// A name without a leading '/' is resolved relative to this class's package.
			iStream = this.getClass().getResourceAsStream(fileName);
		} catch(Exception e) {
			System.err.println(e);
		};
		
		if (iStream == null)
			return null;
		
		BufferedInputStream bis = new BufferedInputStream(iStream);
		int streamBufferLength = 32768;
		byte[] streamBufferArray = new byte[0];
		int amount = 0;
		int arrayLength = 0;
		
		try {
			// Grow the buffer chunk by chunk whenever it is full, until the stream ends
			do {
				// The buffer starts empty, so the first pass allocates 32768 bytes; a 40000-byte
				// resource grows it to 65536 with arrayLength ending at 40000. Growing before
				// every read keeps the requested length above zero.
				if (arrayLength == streamBufferArray.length) {
					byte[] tmpBufferArray = new byte[streamBufferArray.length + streamBufferLength];
					System.arraycopy(streamBufferArray, 0, tmpBufferArray, 0, streamBufferArray.length);
					streamBufferArray = tmpBufferArray;
				}
				amount = bis.read(streamBufferArray, arrayLength, 	streamBufferArray.length - arrayLength);
				if (amount > 0)
					arrayLength += amount;
			} while (amount != -1);
			
			// Only the first arrayLength bytes are passed on; the unused tail of the buffer is
			// ignored.
			resImage = Toolkit.getDefaultToolkit().createImage(streamBufferArray, 0, arrayLength);
		} catch(IOException e) {
			System.err.println(e);
		} finally {
			try {
				bis.close();
				iStream.close();
			} catch(IOException e) {
				System.err.println(e);
			}
		};
		
		// Still null if an IOException occurred while reading.
		return resImage;
	}
}
