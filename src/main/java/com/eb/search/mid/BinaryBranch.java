/*
 * Base for query-tree nodes with exactly two children, stored as left and right and reached only
 * through getChild indexes 0 and 1. The explicit flag is the only field with a setter.
 */
package com.eb.search.mid;

public abstract class BinaryBranch implements Branch {

  // ctors
  protected BinaryBranch() {
    _left     = null;
    _right    = null;
    m_explicit = false;
  }

  public BinaryBranch(QueryTreeNode left, QueryTreeNode right, boolean explicit) {
    _left     = left;
    _right    = right;
    m_explicit = explicit;
  }

  // public instance methods

  public final int getNumChildren() {
    return 2;
  }

  public final QueryTreeNode getChild(int index) throws IndexOutOfBoundsException {
    switch (index) {
    case 0:
      return _left;
    case 1:
      return _right;
    default:
      // Every index other than 0 or 1, including negatives, ends here.
      throw new IndexOutOfBoundsException("child node index can only be 0 or 1");
    }
  }

  public boolean isExplicit() {
      return m_explicit;
  }

  public void setExplicit(boolean explicit) {
      m_explicit = explicit;
  }

  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  // instance variables
  protected QueryTreeNode _left  = null;
  protected QueryTreeNode _right = null;
  protected boolean m_explicit;

}
