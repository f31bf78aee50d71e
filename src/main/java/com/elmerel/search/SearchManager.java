/*
 * Declares the search entry points. A search can start from a parsed QueryTreeNode or from a raw
 * query string, and it yields either AggregateSearchResults or the results marshalled to an XML
 * string. Most operations come in pairs, one of which takes an extra isSite flag.
 */
package com.elmerel.search;

import com.elmerel.arch.ImplProperties;
import com.eb.search.mid.QueryTreeNode;
import com.eb.search.mid.SearchException;

public interface SearchManager {

    /**
     * sortOrder is passed as a plain string; the interface does not fix its allowed values.
     */
    abstract public AggregateSearchResults getSearchResultsForQuery(ImplProperties implProps, String sUserId, QueryTreeNode queryTree, String sortOrder, boolean isSite) throws SearchException;
    abstract public AggregateSearchResults getSearchResultsForQuery(ImplProperties implProps, String sUserId, QueryTreeNode queryTree, String sortOrder) throws SearchException;

    abstract public AggregateSearchResults getSearchResultsForString(ImplProperties implProps, String sUserId, String query, boolean isSite) throws SearchException;
    abstract public AggregateSearchResults getSearchResultsForString(ImplProperties implProps, String sUserId, String query) throws SearchException;

    
    /**
     * Takes its inputs as one SearchRequest object rather than as separate arguments.
     */
    abstract public AggregateSearchResults handleSearchRequest(SearchRequest searchRequest) throws SearchException;
    
    // These methods return the results marshalled to XML
    abstract public String getXMLForQuerySearch(ImplProperties implProps, String sUserId, QueryTreeNode queryTree, String sortOrder, boolean checkSpelling) throws SearchException;
    abstract public String getXMLForQuerySearch(ImplProperties implProps, String sUserId, QueryTreeNode queryTree, String sortOrder, boolean checkSpelling, boolean isSite) throws SearchException;
    /**
     * The XML-returning searches also take checkSpelling, which the methods that return result
     * objects do not.
     */
    abstract public String getXMLForStringSearch(ImplProperties implProps, String sUserId, String query, boolean checkSpelling) throws SearchException;
    abstract public String getXMLForStringSearch(ImplProperties implProps, String sUserId, String query, boolean checkSpelling, boolean isSite) throws SearchException;
   
      
}
