/*
 * Sends the key/value pairs stored in this Hashtable to a URL as a form-encoded request and hands
 * back the response. A caller sets the target with setURL or setURLString, fills entries with put,
 * then calls getStream (a plain GET, or a POST when usePOSTMethod is set) or doPost. Errors are
 * not thrown: each is stored in lastIOException and broadcast to IoExceptionListeners, so callers
 * must check for a null stream. Changes to the URL and to isURLValid go out as property change
 * events.
 */
package de.galranix.io;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Vector;

public class URLHandler extends java.util.Hashtable
{
  // URL for network call.
  private URL url = null;

  // Exception handling. We'll work with listeners here.
  // The most current IOException will always be available through the
  // getLastIOException method.
  private IOException lastIOException = new IOException();

  private InputStream inputStream = null;

  /**
   * Created on the first addIoExceptionListener call; until then, both fire methods return at
   * once.
   */
  protected transient Vector ioExceptionListeners = null;

  /**
   * Built lazily by getPropertyChange; use that method, not this field, since it is null until
   * first needed.
   */
  protected transient PropertyChangeSupport propertyChange;

  // This indicates whether the last URL string given could be parsed into a URL.
  private boolean isURLValid=false;

  // Indicates whether to use POST methods for requests. Defaults to false, which
  // means that GET methods will be used.
  private boolean usePOSTMethod=false;

  public URLHandler() {
  	try {
    // An empty string has no protocol, so this throws MalformedURLException and url stays null
    // until setURL or setURLString succeeds.
    url = new URL("");
		} catch (MalformedURLException e) {
	}
}


  public void addIoExceptionListener(IoExceptionListener iel) {
    if(ioExceptionListeners==null) ioExceptionListeners = new Vector();
    ioExceptionListeners.addElement(iel);
  }

  public synchronized void addPropertyChangeListener(PropertyChangeListener l) {
    getPropertyChange().addPropertyChangeListener(l);
  }

  /**
   * Always POSTs, whatever usePOSTMethod says, and discards the response body; failures are
   * reported only through listeners and getLastIOException.
   */
  public void doPost() {

    StringBuffer postData = new StringBuffer();

    // Loop through the hash and retrieve the key/values pairs
    Enumeration keys = keys();
    Object key;

    while (keys.hasMoreElements()) {
      key = keys.nextElement();

      // Pairs are joined in Hashtable enumeration order, which is not insertion order; entries a=1
      // and b="x y" give a body such as "a=1&b=x+y".
      if (postData.length() > 0)
			postData.append("&");

      postData.append(URLEncoder.encode(key.toString()));
      postData.append("=");
      postData.append(URLEncoder.encode(get(key).toString()));
    }

   // Create the URL connection and POST
   HttpURLConnection con;
   try {
     // A missing URL becomes a MalformedURLException, an IOException subclass, so it is reported
     // through the same catch as network failures.
     if (url == null) throw new MalformedURLException("no URL set");
     con = (HttpURLConnection)this.url.openConnection();
     con.setRequestMethod("POST");
     con.setRequestProperty("Content-type",
         "application/x-www-form-urlencoded");
     con.setDoOutput(true);
     con.setDoInput(true);

     // The autoflush flag does not flush on print, so close is what pushes the body to the
     // connection.
     PrintWriter output = new PrintWriter(
         new OutputStreamWriter(con.getOutputStream(), "8859_1"), true);
     output.print(postData);
     output.close();
     // Opening the input stream completes the request and reads the response status; an HTTP error
     // status makes this throw, which is then reported to listeners.
     con.getInputStream().close();
     } catch (IOException e) {
       lastIOException = e;
       fireIoExceptionOccurred(new IoExceptionEvent(this,e));
       return;
     }
  }

  /**
   * The listener count is read once before the loop, and null entries in the Vector are skipped.
   */
  protected void fireIoExceptionOccurred(IoExceptionEvent e) {
   // if we have no listeners, do nothing...
   if(ioExceptionListeners == null) {
     return;
   }
   else {
     int currentSize = ioExceptionListeners.size();
     IoExceptionListener target = null;
   // walk through the list and call the listeners
     for(int i=0; i < currentSize; i++) {
       target = (IoExceptionListener)ioExceptionListeners.elementAt(i);
       if(target != null){
         target.ioExceptionOccurred(e);
       }
     }
   }
  }

  private void firePropertyChange(String propertyName, Object oldValue, 
     Object newValue) {
   getPropertyChange().firePropertyChange(propertyName, oldValue, newValue);
 }

  /**
   * Same walk as fireIoExceptionOccurred, but calls urlExceptionOccurred; setURLString uses it
   * when a string cannot be parsed.
   */
  protected void fireUrlExceptionOccurred(IoExceptionEvent e) {
   // if we have no listeners, do nothing...
   if(ioExceptionListeners == null) {
     return;
   }
   else {
     int currentSize = ioExceptionListeners.size();
     IoExceptionListener target = null;
   // walk through the list and call the listeners
     for(int i=0; i < currentSize; i++) {
       target = (IoExceptionListener)ioExceptionListeners.elementAt(i);
       if(target != null){
         target.urlExceptionOccurred(e);
       }
     }
   }
  }

  public boolean getIsURLValid() {
   return isURLValid;
  }

  public IOException getLastIOException() {
   return lastIOException;
  }

  protected PropertyChangeSupport getPropertyChange() {
   if (propertyChange == null) {
     propertyChange = new PropertyChangeSupport(this);
   }
   return propertyChange;
  }

  /**
   * The caller owns the returned stream and must close it; null means failure, with the cause in
   * getLastIOException.
   */
  public InputStream getStream() {

    InputStream stream = null;

    try {
     if (url == null) throw new MalformedURLException("no URL set");
     if (usePOSTMethod) {

       StringBuffer postData = new StringBuffer();

       // Loop through the hash to retrieve the key/value pairs
       Enumeration keys = keys();
       Object key;

       while (keys.hasMoreElements()) {
         key = keys.nextElement();
         if (postData.length() > 0)
		 postData.append("&");
         postData.append(URLEncoder.encode(key.toString()) + "=");

         // Determine whether the data to be posted is a byte or character
         // array
         if (get(key) instanceof byte [])
         {
           byte [] byteData = (byte []) get(key);
	   for (int i = 0; i < byteData.length; i++)
	   {
	     postData.append('%');
	     // The mask removes sign extension: byte -1 is 0xFF, and (-1 >> 4) & 0x0F is 15, so the
	     // output is "%FF".
	     char digit1 = Character.forDigit((byteData[i] >> 4)&0x0F,16);
	     // Character.forDigit returns lowercase 'a' to 'f'; subtracting 0x20 turns them into
	     // uppercase hex.
	     if (Character.isLetter(digit1)) digit1 -= 0x20;
	     postData.append(digit1);
	     char digit2 = Character.forDigit(byteData[i] & 0x0F,16);
	     if (Character.isLetter(digit2)) digit2 -= 0x20;
	     postData.append(digit2);
	   }
         }
         else if (get(key) instanceof char [])
         {
           char [] charData = (char []) get(key);
	   for (int i = 0; i < charData.length; i++)
	   {
	     postData.append('%');
	     char digit1 = Character.forDigit((charData[i] >> 4)&0x0F,16);
	     if (Character.isLetter(digit1)) digit1 -= 0x20;
	     postData.append(digit1);
	     char digit2 = Character.forDigit(charData[i] & 0x0F,16);
	     if (Character.isLetter(digit2)) digit2 -= 0x20;
	     postData.append(digit2);
	   }
         }
         else
           postData.append(URLEncoder.encode(get(key).toString()));
       }

       // Create the URL connection and POST
       URLConnection con;

       con = this.url.openConnection();
       con.setDoOutput(true);
       con.setDoInput(true);
       // Caches are off so that every POST reaches the server.
       con.setUseCaches(false);

       con.setRequestProperty("Content-type",
         "application/x-www-form-urlencoded");

       // Write the post data to the server
       OutputStream postWriter = con.getOutputStream();

       PrintWriter output = new PrintWriter(
         new OutputStreamWriter(postWriter, "8859_1"), true);

       output.print(postData);
       output.flush();
       output.close();

       // Read inputStream from the server
       stream = con.getInputStream();

       return stream;
     }
     else {
       // The GET path ignores the Hashtable entries; only the URL itself is requested.
       stream = this.url.openStream();
     }
     return stream;
    } catch(IOException e) {
        System.out.println("IOException while handling a POST request: "+e);
		lastIOException = e;
		fireIoExceptionOccurred(new IoExceptionEvent(this,e));
     return null;
    }
  }

  public URL getURL() { return url;}

  public String getURLString() {
    // Returns "" while no URL has been set, for example right after construction.
    return url == null ? "" : url.toString();
  }

  public boolean getUsePOSTMethod() {
    return(usePOSTMethod);
  }

  public void removeIoExceptionListener(IoExceptionListener iel) {
    if (ioExceptionListeners!=null) ioExceptionListeners.removeElement(iel);
  }

  public synchronized void removePropertyChangeListener(PropertyChangeListener l) {
    getPropertyChange().removePropertyChangeListener(l);
  }

  /**
   * Fires an isURLValid change only when the flag actually flips.
   */
  private void setIsURLValid(boolean IsURLValid) {
   boolean oldValue=isURLValid;
   isURLValid = IsURLValid;
   if (IsURLValid != oldValue)
     firePropertyChange("isURLValid",new Boolean(oldValue),new Boolean(IsURLValid));
  }

  public void setURL(java.net.URL url)
  {
	URL oldValue=this.url;
	this.url=url;
	setIsURLValid(true);
	// Both events fire when there was no previous URL or it differs; URLString reports "" as the
	// old value when none was set.
	if (oldValue == null || ! oldValue.equals(this.url))
	{
		firePropertyChange("URL",oldValue,url);
		firePropertyChange("URLString",oldValue == null ? "" : oldValue.toString(),this.url.toString());
	}
  }

  /**
   * On a parse failure, the previous URL is kept, so getStream still targets it while isURLValid
   * reads false.
   */
  public void setURLString(String URLString) {
   try {
    setURL(new URL(URLString));
   } catch(MalformedURLException e) {
     lastIOException = e;
     fireUrlExceptionOccurred(new IoExceptionEvent(this,e));
     setIsURLValid(false);
   }
  }

  /**
   * Only getStream reads this flag; doPost always sends a POST.
   */
  public void setUsePOSTMethod(boolean postOverride) {
    usePOSTMethod = postOverride;
  }
}
