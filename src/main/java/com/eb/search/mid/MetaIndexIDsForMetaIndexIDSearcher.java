/*
 * Remote searcher contract that returns meta index IDs related to a given ID by relation type,
 * content type and result cap.
 */
package com.eb.search.mid;

import java.rmi.RemoteException;

public interface MetaIndexIDsForMetaIndexIDSearcher extends Searcher {

  public MetaIndexIDResultSet getMetaIndexIDsForMetaIndexID(MetaIndexIDRelationType relationType, String id, ContentType contentType, int maxResults) throws SearchException, RemoteException;

}
