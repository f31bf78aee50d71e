/*
 * Remote searcher contract that turns a query tree into meta index IDs for one content type,
 * capped at maxResults.
 */
package com.eb.search.mid;

import java.rmi.RemoteException;

public interface MetaIndexIDsForQueryTreeSearcher extends Searcher {

  public MetaIndexIDResultSet getMetaIndexIDsForQueryTree(QueryTreeNode queryTree, ContentType contentType, int maxResults) throws SearchException, RemoteException;

}
