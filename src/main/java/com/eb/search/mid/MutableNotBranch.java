package com.eb.search.mid;

/**
 * This class defines a logical <i>NOT</i> operator applied to a single child node in
 * the AST.
 */
public class MutableNotBranch extends NotBranch implements MutableBranch {

  /**
   * The default constructor creates a query tree with a child node relation set to <tt>null</tt>.
   */
  public MutableNotBranch() {
    super();
  }

  /**
   * Constructs a <tt>NotBranch</tt> node with the specified child relation.
   *
   * @param child the child node of the AST node.
   * @param isExplicit explicit or implicit condition.
   */
  public MutableNotBranch(QueryTreeNode child, boolean isExplicit) {
    super(child, isExplicit);
  }

  /**
   * Clones the single child so the copy does not share its subtree. A null child throws
   * NullPointerException.
   */
  public Object clone() throws CloneNotSupportedException {
    Object obj = super.clone();
    ((MutableNotBranch) obj).setChild((QueryTreeNode) (this.getChild(0)).clone(), 0);
    return obj;
  }

  /**
   * Only index 0 is valid.
   */
  public void setChild(QueryTreeNode n, int nIndex) {
    if (nIndex == 0) {
      _child = n;
    }
    else {
      throw new IndexOutOfBoundsException("child node index can only be 0");
    }
  }

  public void setExplicit(boolean isExplicit) {
    m_explicit = isExplicit;
  }

}
