package com.eb.search.mid;

/**
 * This class defines a logical <i>OR</i> operator as a connector between two child nodes in
 * the AST. The left side of the query is tied with the <tt>_left</tt>
 * variable. The right side is with <tt>_right</tt>.
 */
public class MutableOrBranch extends OrBranch implements MutableBranch {

  /**
   * The default constructor creates a query tree with left and right children set to null.
   */
  public MutableOrBranch() {
    super();
  }

  /**
   * Constructs an <tt>OrBranch</tt> node with the specified child relations and left/right components.
   *
   * @param left  left child of the AST node.
   * @param right right child of the AST node.
   * @param isExplicit explicit or implicit condition.
   */
  public MutableOrBranch(QueryTreeNode left, QueryTreeNode right, boolean isExplicit) {
    super(left, right, isExplicit);
  }

  /**
   * Deep copy of both subtrees. Without the two setChild calls, the copy and the original would
   * share children. A null child throws NullPointerException.
   */
  public Object clone() throws CloneNotSupportedException {
    Object obj = super.clone();
    ((MutableOrBranch) obj).setChild((QueryTreeNode) (this.getChild(0)).clone(), 0);
    ((MutableOrBranch) obj).setChild((QueryTreeNode) (this.getChild(1)).clone(), 1);
    return obj;
  }

  /**
   * Index 0 replaces _left and 1 replaces _right. Any other index throws.
   */
  public void setChild(QueryTreeNode n, int nIndex) {
    if (nIndex == 0) {
      _left = n;
    }
    else if (nIndex == 1) {
      _right = n;
    }
    else {
      throw new IndexOutOfBoundsException("child node index can only be 0 or 1");
    }
  }

  public void setExplicit(boolean isExplicit) {
    m_explicit = isExplicit;
  }

}
