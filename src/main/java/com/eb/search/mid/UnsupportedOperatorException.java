/*
 * Node-tree unsupported-feature exception for an operator, with an optional message.
 */
package com.eb.search.mid;

public class UnsupportedOperatorException extends UnsupportedNodeTreeFeatureException {

  public UnsupportedOperatorException() {
    super();
  }

  public UnsupportedOperatorException (String msg) {
    super(msg);
  }

}
