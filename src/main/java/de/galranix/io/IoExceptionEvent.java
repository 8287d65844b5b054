/*
 * Wraps an IOException as an event whose source is the object that hit it; with the one-argument
 * constructor, getException returns null.
 */
package de.galranix.io;

import java.io.IOException;

public class IoExceptionEvent extends java.util.EventObject
{
  private java.io.IOException exception;

  public IoExceptionEvent(Object source) {
    super(source);
  }

  public IoExceptionEvent(Object source,IOException e) {
    super(source);
    exception=e;
  }

  public IOException getException() {
    return exception;
  }
}
