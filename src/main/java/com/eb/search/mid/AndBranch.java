/*
 * Binary AND node of the query tree. toString prints "iAND" when isExplicit is false, e.g. "(a
 * iAND b)", and "AND" otherwise.
 */
package com.eb.search.mid;

public class AndBranch extends BinaryBranch {

  // ctors
  protected AndBranch() {
    super();
  }

  public AndBranch(QueryTreeNode left, QueryTreeNode right, boolean explicit) {
    super(left, right, explicit);
  }

  // public methods
  public String toString() {
    return ("(" + getChild(0) + " " + (isExplicit() ? "" : "i") + "AND " + getChild(1) + ")");
  }
}
