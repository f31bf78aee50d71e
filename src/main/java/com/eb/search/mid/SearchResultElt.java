/*
 * Serializable, cloneable view of one search hit: its ID, score and content type.
 */
package com.eb.search.mid;

import java.io.Serializable;

public interface SearchResultElt extends Cloneable, Serializable {

  public String getID();

  public int getScore();

  public ContentType getContentType();

}
