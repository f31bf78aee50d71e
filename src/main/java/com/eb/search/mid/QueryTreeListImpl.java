/*
 * A query-node list cell holding one child and a link to the next cell. A null next marks the
 * tail, where hasNext is false and getNext throws NoSuchElementException.
 */
package com.eb.search.mid;

import java.util.NoSuchElementException;

public class QueryTreeListImpl implements QueryTreeList {

  protected QueryTreeList m_next = null;
  protected QueryTreeNode m_child = null;

  public QueryTreeListImpl(QueryTreeNode child, QueryTreeList next) {
    super();
    m_child = child;
    m_next = next;
  }

  public QueryTreeList getNext() throws NoSuchElementException {
    if (m_next != null)
      return m_next;
    throw new NoSuchElementException();
  }

  public boolean hasNext() {
    return (m_next != null);
  }

  public QueryTreeNode getChild() {
    return m_child;
  }

  /**
   * Object.clone copies fields shallowly, so the copy shares its child and next cells.
   */
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

}
