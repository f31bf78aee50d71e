/*
 * Unsupported-feature exception for a method, with an optional message.
 */
package com.eb.search.mid;

public class UnsupportedMethodException extends UnsupportedFeatureException {

  public UnsupportedMethodException() {
    super();
  }

  public UnsupportedMethodException (String msg) {
    super(msg);
  }

}
