/*
 * Unchecked base exception for search failures, with an optional message.
 */
package com.eb.search.mid;

public class SearchException extends RuntimeException {

  public SearchException() {
    super();
  }

  public SearchException (String msg) {
    super(msg);
  }

}
