/*
 * Unsupported-feature exception for a content type; String.valueOf turns a null type into the
 * message "null".
 */
package com.eb.search.mid;

public class UnsupportedContentTypeException extends UnsupportedFeatureException {

  public UnsupportedContentTypeException() {
    super();
  }

  public UnsupportedContentTypeException (String msg) {
    super(msg);
  }

  public UnsupportedContentTypeException (ContentType type) {
    super(String.valueOf(type));
  }

}
