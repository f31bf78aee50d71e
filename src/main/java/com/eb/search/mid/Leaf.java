/*
 * Query-tree node without children that carries one string value.
 */
package com.eb.search.mid;

public interface Leaf extends QueryTreeNode  {
    String getValue();
}
