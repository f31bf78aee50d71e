package com.eb.search.mid;

/**
 * This class defines a logical <i>AND</i> operator as a connector between two child nodes in
 * the AST. The left side of the query is tied with the <tt>_left</tt>
 * variable. The right side is with <tt>_right</tt>.<br>
 * <br>
 * Guarantees: This class provides all <tt>clone</tt> methods from <tt>AndBranch</tt>. It also provides
 * a <tt>setChild</tt> method to set the child.<br>
 */
public class MutableAndBranch extends AndBranch implements MutableBranch {

  /**
   * The default constructor creates a query tree with left and right children set to null.
   */
  public MutableAndBranch() {
    super();
  }

  /**
   * Constructs an <tt>AndBranch</tt> node with the specified child relations and left/right components.
   *
   * @param left  left child of the AST node.
   * @param right right child of the AST node.
   * @param isExplicit explicit or implicit condition.
   */
  public MutableAndBranch(QueryTreeNode left, QueryTreeNode right, boolean isExplicit) {
    super(left, right, isExplicit);
  }

  /**
   * Deep copy: after super.clone the copy still shares its children, so each child is cloned and
   * put back. A null child would throw NullPointerException.
   */
  public Object clone() throws CloneNotSupportedException {
    Object obj = super.clone();
    ((MutableAndBranch) obj).setChild((QueryTreeNode) (this.getChild(0)).clone(), 0);
    ((MutableAndBranch) obj).setChild((QueryTreeNode) (this.getChild(1)).clone(), 1);
    return obj;
  }

  /**
   * Sets a node on the left or right.
   */
  public void setChild(QueryTreeNode n, int nIndex) throws IndexOutOfBoundsException {
    // Index 0 is the left child and 1 the right one, matching getChild. Any other index throws.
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

  /**
   * Sets the explicit flag that toString output depends on.
   */
  public void setExplicit(boolean isExplicit) {
    m_explicit = isExplicit;
  }

}
