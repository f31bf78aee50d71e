/*
 * Declares searches that run a query tree and return a table keyed by content type.
 */
package com.elmerel.search.rware;

import com.elmerel.arch.ImplProperties;
import com.eb.search.mid.QueryTreeNode;
import com.eb.search.mid.SearchException;

import java.util.Hashtable;

public interface RWareSearch
{
   public Hashtable
   getDocsForQueryTree
   (
      ImplProperties implProps,
      QueryTreeNode  queryNode,
      int            maxArticles
   )
   throws SearchException;


   /**
    * Same contract as getDocsForQueryTree, with a per-content-type result cap and a flag that
    * allows fuzzy spelling.
    */
   public Hashtable
   getDocsForQueryTreeWithFuzzySpelling
   (
      ImplProperties implProps,
      QueryTreeNode  queryNode,
      int            maxDocsPerCT,
      boolean        allowFuzzySpelling
   )
   throws SearchException;

}
