/*
 * Contract for inner query-tree nodes: indexed children plus an explicit flag.
 */
package com.eb.search.mid;

public interface Branch extends QueryTreeNode {
  int getNumChildren();

  QueryTreeNode getChild(int index) throws IndexOutOfBoundsException;

  boolean isExplicit();
}
