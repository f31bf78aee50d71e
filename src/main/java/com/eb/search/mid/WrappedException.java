/*
 * Search exception that carries another exception, returned by getNextException; the wrapping
 * constructor sets no message.
 */
package com.eb.search.mid;

public class WrappedException extends SearchException {

  private Exception m_ex = null;

  public WrappedException() {
    super();
  }

  public WrappedException (String msg) {
    super(msg);
  }

  public WrappedException (Exception ex) {
    m_ex = ex;
  }

  public Exception getNextException() {
    return m_ex;
  }

}
