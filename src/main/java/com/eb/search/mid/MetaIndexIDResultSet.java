/*
 * Meta-index id results plus named facets, each itself a result set. getFacet declares
 * NoSuchElementException for names it does not hold.
 */
package com.eb.search.mid;

import java.util.NoSuchElementException;
import java.util.Vector;

public interface MetaIndexIDResultSet extends SearchResultSet {

  public String getFacetName();

  public Vector getMetaIndexIDs();

  public Vector getFacets();

  public MetaIndexIDResultSet getFacet(String name) throws NoSuchElementException;

}
