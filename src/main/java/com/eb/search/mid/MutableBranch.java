/*
 * Setter contract for query tree branches: replaces a child by index or changes the explicit flag.
 */
package com.eb.search.mid;

public interface MutableBranch {

  public abstract void setChild(QueryTreeNode n, int nIndex) throws IndexOutOfBoundsException;

  public abstract void setExplicit(boolean isExplicit);

}
