package com.eb.search.mid;

import java.rmi.RemoteException;

/**
 * Remote searcher that evaluates a query tree into a document result set.
 */
public interface DocsForQueryTreeSearcher extends Searcher {

  /**
   * Evaluates a QueryTree and returns a set of resulting documents (DocIDs)
   *
   * @param qt A QueryTree (a disjunction of conjunctions of keywords).
   * @param contentType The type of material to search over.
   * @param maxResults The maximum number of results to return.
   *
   * @return A DocResultSet of the query.
   *
   * @see ContentType
   * @see DocResultSet
   **/
  public DocResultSet getDocsForQueryTree(QueryTreeNode qt,
                                          ContentType contentType,
                                          int maxResults)
      throws SearchException, RemoteException;

  /**
   * Evaluates a QueryTree and returns a set of resulting documents (DocIDs),
   * optionally with fuzzy spelling applied to the words of the query tree.
   *
   * @param qt A QueryTree (a disjunction of conjunctions of keywords).
   * @param contentType The type of material to search over.
   * @param maxResults The maximum number of results to return.
   * @param fuzzySpelling Whether fuzzy spelling is enabled.
   *
   * @return A DocResultSet of the query.
   *
   * @see ContentType
   * @see DocResultSet
   **/
  public DocResultSet getDocsForQueryTreeWithFuzzySpelling(QueryTreeNode qt,
      ContentType contentType, int maxResults, boolean fuzzySpelling)
      throws SearchException, RemoteException;

  /**
   * Version string of the searcher, fetched remotely.
   */
  public String getVersion() throws RemoteException;

}
