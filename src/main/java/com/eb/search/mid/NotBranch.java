package com.eb.search.mid;

/**
 * This class defines a logical <i>NOT</i> operator applied to a single child node in
 * the AST.
 */
public class NotBranch extends UnaryBranch {

  /**
   * The default constructor creates a query tree with a child node relation set to <tt>null</tt>.
   */
  protected NotBranch() {
    super();
  }

  /**
   * Constructs a <tt>NotBranch</tt> node with the specified child relation.
   *
   * @param child the child node of the AST node.
   * @param isExplicit explicit or implicit condition.
   */
  public NotBranch(QueryTreeNode child, boolean isExplicit) {
    super(child, isExplicit);
  }

  public String toString() {
    // Example: a child that prints as "x" gives (NOT("x")).
    return "(NOT(" + getChild(0) + "))";
  }

}
