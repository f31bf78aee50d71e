/*
 * Unsupported-feature exception that the field and operator exceptions extend.
 */
package com.eb.search.mid;

public class UnsupportedNodeTreeFeatureException extends UnsupportedFeatureException {

  public UnsupportedNodeTreeFeatureException() {
    super();
  }

  public UnsupportedNodeTreeFeatureException (String msg) {
    super(msg);
  }

}
