/*
 * Node-tree unsupported-feature exception for a field, with an optional message.
 */
package com.eb.search.mid;

public class UnsupportedFieldException extends UnsupportedNodeTreeFeatureException {

  public UnsupportedFieldException() {
    super();
  }

  public UnsupportedFieldException (String msg) {
    super(msg);
  }

}
