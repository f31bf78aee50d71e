/*
 * Unsupported-feature exception for a meta index ID relation type; String.valueOf turns a null
 * type into the message "null".
 */
package com.eb.search.mid;

public class UnsupportedMetaIndexIDRelationTypeException extends UnsupportedFeatureException {

  public UnsupportedMetaIndexIDRelationTypeException() {
    super();
  }

  public UnsupportedMetaIndexIDRelationTypeException (String msg) {
    super(msg);
  }

  public UnsupportedMetaIndexIDRelationTypeException (MetaIndexIDRelationType type) {
    super(String.valueOf(type));
  }

}
