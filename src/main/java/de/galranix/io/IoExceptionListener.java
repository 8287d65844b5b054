/*
 * Callbacks for reporting I/O failures and URL strings that could not be parsed.
 */
package de.galranix.io;

public interface IoExceptionListener extends java.util.EventListener
{
  public void ioExceptionOccurred(IoExceptionEvent e);
  public void urlExceptionOccurred(IoExceptionEvent e);
}
