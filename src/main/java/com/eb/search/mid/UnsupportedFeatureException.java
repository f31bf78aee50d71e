/*
 * Search exception signaling that a requested feature is not supported.
 */
package com.eb.search.mid;

public class UnsupportedFeatureException extends SearchException {

  public UnsupportedFeatureException() {
    super();
  }

  public UnsupportedFeatureException (String msg) {
    super(msg);
  }

}
