/*
 * Indexed document results, valid for indexes 0 to getNumDocIDs() - 1.
 */
package com.eb.search.mid;

public interface DocResultSet extends SearchResultSet {

  public int getNumDocIDs();

  public DocID getDocID(int i) throws IndexOutOfBoundsException;

}
