/*
 * Searcher returning documents for one meta-index id within a single content type, up to
 * maxResults.
 */
package com.eb.search.mid;

import java.rmi.RemoteException;

public interface DocsForMetaIndexIDSearcher extends Searcher {

  public DocResultSet getDocsForMetaIndexID(String metaIndexID,
                                            ContentType searchOver,
                                            int maxResults)
      throws SearchException, RemoteException;
  
}
