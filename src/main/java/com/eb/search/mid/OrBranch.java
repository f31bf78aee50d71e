package com.eb.search.mid;

/**
 * This class defines a logical <i>OR</i> operator as a connector between two child nodes in
 * the AST. The left side of the query is tied with the <tt>_left</tt>
 * variable. The right side is with <tt>_right</tt>.
 */
public class OrBranch extends BinaryBranch {

  /**
   * The default constructor creates a query tree with <i>left</i> and <i>right</i> children set to null.
   */
  protected OrBranch() {
    super();
  }

  /**
   * Constructs an <tt>OrBranch</tt> node with the specified child relations and left/right components.
   *
   * @param left  left child of the AST node.
   * @param right right child of the AST node.
   * @param isExplicit explicit or implicit condition.
   */
  public OrBranch(QueryTreeNode left, QueryTreeNode right, boolean isExplicit) {
    super(left, right, isExplicit);
  }

  public String toString() {
    // An implicit OR prints as "iOR". Example: ("a" iOR "b").
    return "(" + getChild(0) + " " + (isExplicit() ? "" : "i") + "OR " + getChild(1) + ")";
  }

}
