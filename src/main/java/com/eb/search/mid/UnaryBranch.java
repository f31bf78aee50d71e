package com.eb.search.mid;

/**
 * Base class for branches in the AST that have exactly one child node.
 */
public abstract class UnaryBranch implements Branch {

  /**
   * The default constructor creates a query tree with a child node relation set to <tt>null</tt>.
   */
  protected UnaryBranch() {
    super();
    _child = null;
    m_explicit = false;
  }

  /**
   * Constructs a <tt>UnaryBranch</tt> node with the specified child relation.
   *
   * @param child the child node of the AST node.
   * @param isExplicit explicit or implicit condition.
   */
  public UnaryBranch(QueryTreeNode child, boolean isExplicit) {
    super();
    _child = child;
    m_explicit = isExplicit;
  }

  /**
   * Final, so subclasses cannot claim a different child count.
   */
  public final int getNumChildren() {
    return 1;
  }

  /**
   * Any index other than 0 throws IndexOutOfBoundsException.
   */
  public final QueryTreeNode getChild(int nIndex) {
    if (nIndex == 0) {
      return _child;
    }
    throw new IndexOutOfBoundsException("child node index can only be 0");
  }

  public boolean isExplicit() {
    return m_explicit;
  }

  public void setExplicit(boolean isExplicit) {
    m_explicit = isExplicit;
  }

  // Protected so that extending class can access this. Can't do with
  //"getChild" because it's final.
  protected QueryTreeNode _child = null;
  protected boolean m_explicit;

  public Object clone() throws CloneNotSupportedException {
    // Shallow copy. The mutable subclass clones the child itself.
    return super.clone();
  }

}
