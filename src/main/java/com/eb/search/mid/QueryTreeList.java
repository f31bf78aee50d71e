package com.eb.search.mid;

import java.util.NoSuchElementException;

/**
 * A singly linked list of query tree nodes. Each element holds one child node
 * and a reference to the next element.
 */
public interface QueryTreeList extends QueryTreeNode {

  /**
   * Throws instead of returning null at the end, so check hasNext first.
   */
  public QueryTreeList getNext() throws NoSuchElementException;

  public boolean hasNext();

  public QueryTreeNode getChild();

}
