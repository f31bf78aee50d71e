/*
 * Runs a text query against Lucene indexes for each requested content type, groups the hits per
 * type into one aggregate result, cuts out the requested batch, and fills in the articles from the
 * search database. Both public entry points lead into the five-argument getSearchResultsForQuery;
 * getSearchResultsForString checks the query first and passes null for the query tree and index
 * id. That method reads its settings from the ImplProperties map and its nested content
 * properties. It calls getLuceneResults for one ArticleResultSetImpl per type, then subsets and
 * populates the results through AggregateSearchResultsImpl and ContentManagerImpl. The only shared
 * state is the static log4j category.
 */
package com.elmerel.search;

import com.elmerel.arch.ImplProperties;
import com.elmerel.search.content.Article;
import com.elmerel.search.content.ArticleResultSet;
import com.elmerel.search.content.ArticleResultSetImpl;
import com.elmerel.search.content.ContentManagerImpl;
import com.elmerel.search.content.ContentManagerImplProperties;
import com.elmerel.search.lucene.LuceneSearchBean;
import com.elmerel.search.lucene.LuceneSearchBeanFactory;
import com.eb.search.mid.ContentType;
import com.eb.search.mid.QueryTreeNode;
import com.eb.search.mid.SearchException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * SearchManager is responsible for exposing search service capability.
 *
 *
 */
public class SearchManagerImpl {

    // Default Constants
    private static final int DEFAULT_MIN_DOCS = 8;
    private static final int DEFAULT_DOC_OFFSET = 0;
    /**
     * Gist length used by populateArticles when GIST_LENGTH is absent.
     */
    private static final int DEFAULT_GIST_LENGTH = 200;
    /**
     * With the defaults, getSearchResultsForQuery asks subset for size plus one from start 0, that
     * is 7 results from position 0.
     */
    private static final int DEFAULT_BATCH_SIZE = 6;
    private static final int DEFAULT_BATCH_START = 0;
    /**
     * Search mode used when SEARCH_MODE is absent.
     */
    private static final String INTEGRATED_SEARCH_MODE = "integrated";

    /**
     * One logger shared by every instance; the class keeps no other state.
     */
    protected static final Category cat = Category.getInstance(SearchManagerImpl.class);

    /**
     * Executes a search query based on the implementation properties and returns
     * the search results.
     *
     * @param parameters
     * @param expr
     * @param queryNode
     * @param metaIndexID
     * @return AggregateSearchResults
     * @throws SearchException
     */
    public AggregateSearchResults getSearchResultsForQuery
    (ImplProperties parameters, String expr, QueryTreeNode queryNode, String metaIndexID) throws SearchException {
        // Delegates with fuzzy spelling switched off.
        return getSearchResultsForQuery(parameters, expr, queryNode, metaIndexID, false);
    }


    /**
     * Executes a search query based on the implementation properties and returns
     * the search results.
     *
     * @param parameters
     * @param expr
     * @param queryNode
     * @param metaIndexID
     * @param useFuzzySpelling
     * @return AggregateSearchResults
     * @throws SearchException
     */
    public AggregateSearchResults getSearchResultsForQuery
    (ImplProperties parameters, String expr, QueryTreeNode queryNode, String metaIndexID, boolean useFuzzySpelling) throws SearchException {
        final String OWNER = "SearchManagerImpl.getSearchResultsForQuery()";

        // Without parameters there is no content properties map to read, so the call fails at
        // once.
        if (parameters == null) {
            cat.error("SearchManagerImpl.getSearchResultsForQuery() requires implementation properties");
            throw new SearchException("SearchManagerImpl.getSearchResultsForQuery() requires implementation properties");
        }

        // Settings are looked up by short literal keys such as CNTNT_PROPERTIES, SEARCH_MODE and
        // BATCH_SIZE in the parameters map.
        ImplProperties cntntProperties = (ImplProperties) parameters.get("CNTNT_PROPERTIES");
        if (cntntProperties == null) {
            cat.error("SearchManagerImpl.getSearchResultsForQuery() requires an imars properties object");
            throw new SearchException("SearchManagerImpl.getSearchResultsForQuery() requires a content properties object");
        }

        // CONTENT_TYPES must be present because contains is called on it below. An empty Vector
        // makes getLuceneResults search every configured Lucene type.
        Vector contentTypes = (Vector) cntntProperties.get("CONTENT_TYPES");
        String searchMode = (String) parameters.get("SEARCH_MODE");
        Integer iMinDocs = (Integer) parameters.get("MIN_DOCS");
        Integer iOffset = (Integer) parameters.get("DOC_OFFSET");
        // The database location comes from the SearchConfigurator singleton, not from parameters.
        String dbPool = SearchConfigurator.getInstance().getSearchDbURL();
        Integer iGistLength = (Integer) parameters.get("GIST_LENGTH");
        Boolean bBreadcrumb = (Boolean) parameters.get("BREADCRUMB");
        Integer iBatchStart = (Integer) parameters.get("BATCH_START");
        Integer iBatchSize = (Integer) parameters.get("BATCH_SIZE");

        // Asking for EB_ARTICLES also pulls in OEC_SECTIONED_XML. The add goes into the Vector
        // returned by get, and the contains check stops a second copy if the same Vector comes
        // back on a later call.
        if (contentTypes.contains(ContentType.EB_ARTICLES)) {
            // add proxy query search for OEC_sectioned_xml if EB_ARTICLES is
            // requested
            if (!contentTypes.contains(ContentType.OEC_SECTIONED_XML)) {
                contentTypes.add(ContentType.OEC_SECTIONED_XML);
            }
        }

        // Set default values
        if (searchMode == null) {
            // Each absent setting falls back to its DEFAULT_ constant, or to false for the
            // breadcrumb flag.
            searchMode = INTEGRATED_SEARCH_MODE;
        }

        if (iMinDocs == null) {
            iMinDocs = new Integer(DEFAULT_MIN_DOCS);
        }

        if (iOffset == null) {
            iOffset = new Integer(DEFAULT_DOC_OFFSET);
        }

        if (iGistLength == null) {
            iGistLength = new Integer(DEFAULT_GIST_LENGTH);
        }

        if (bBreadcrumb == null) {
            bBreadcrumb = new Boolean(false);
        }

        if (iBatchStart == null) {
            iBatchStart = new Integer(DEFAULT_BATCH_START);
        }

        if (iBatchSize == null) {
            iBatchSize = new Integer(DEFAULT_BATCH_SIZE);
        }

        int maxDocs = iBatchStart.intValue() + iBatchSize.intValue();
        // The gist length is passed to populateArticles at the end.
        int gistLength = iGistLength.intValue();


        // Results start with the raw query and the NEARFOCUSED result type.
        AggregateSearchResultsImpl retVal = new AggregateSearchResultsImpl();
        retVal.setSearchQuery(expr);
        retVal.setSearchResultType(SearchResultType.NEARFOCUSED);


        // Process Results
        Hashtable luceneResults = this.getLuceneResults(expr, contentTypes);

        // Keys are copied into a Vector so the loop below walks a fixed list. Hashtable key order
        // is unspecified, so types come out in hash order, not in the configured order.
        Enumeration luceneTypes = luceneResults.keys();
        Vector allTypes = new Vector();

        while (luceneTypes.hasMoreElements()) {
            ContentType type = (ContentType) luceneTypes.nextElement();
            allTypes.addElement(type);
        }


        // Aggregate Results
        for (int i = 0; i < allTypes.size(); i++) {
            ContentType type = (ContentType) allTypes.elementAt(i);

            if (type == null) {
                continue;
            }

            ArticleResultSet luceneArticles = (ArticleResultSet) luceneResults.get(type);

            if (luceneArticles != null) {
                // Each set is tagged as coming from Lucene before it is appended.
                luceneArticles.setSource(Article.SOURCE_LUCENE);
            }


            // Append the Results
            ArticleResultSetImpl all = new ArticleResultSetImpl();

            if (luceneArticles != null) {
                // Each type gets a fresh set holding only its Lucene hits. Its max available count
                // is the engine's total hit count, not the at most 100 ids that were fetched.
                all.append(luceneArticles, false, type, Article.SOURCE_LUCENE);
                all.setMaxAvailableDocs(luceneArticles.getTotalAvailableDocs());
            }

            // Place into the Result Sets
            retVal.setArticles(type, all);
        }


        // Finally, get the user specified results.
        retVal = retVal.subset(iBatchSize.intValue() + 1, iBatchStart.intValue());

        // No subset available, fall back to empty results.
        if (retVal == null) {
            // subset gives null when no batch is available. The empty replacement keeps
            // populateArticles and callers from getting null, but it carries no query string
            // unless getSearchResultsForString sets one again.
            retVal = new AggregateSearchResultsImpl();
        }

        ContentManagerImpl cntnt = new ContentManagerImpl();

        // Population runs after subsetting, so only the articles of the chosen batch are filled
        // from dbPool, with gists of gistLength characters (200 by default).
        cntnt.populateArticles(retVal.getArticleSets(), retVal.getContentTypes(), dbPool, gistLength);

        // Done!
        return retVal;
    }


    /**
     * Tells whether a type is among the Lucene types configured in SearchConfigurator.
     */
    private boolean isLuceneContentType(ContentType type) {
        List luceneContentTypes = SearchConfigurator.getInstance().getLuceneContentTypes();

        for (Iterator iter = luceneContentTypes.iterator(); iter.hasNext();) {
            ContentType contentType = (ContentType) iter.next();

            // == compares references, so only the same ContentType instance counts as a match.
            if (contentType == type) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns one set per configured Lucene type that has a search bean and is requested (every
     * configured type when none is requested); other types are left out of the table.
     */
    private Hashtable getLuceneResults(String expr, Vector contentTypes) {
        // The guard skips building the message when debug logging is off.
        if (cat.isDebugEnabled()) {
            StringBuffer buffer = new StringBuffer("getLuceneResults(): ");
            buffer.append("expr=");
            buffer.append(expr);
            cat.debug(buffer);
        }

        Hashtable results = new Hashtable();

        List luceneContentTypes = SearchConfigurator.getInstance().getLuceneContentTypes();

        for (Iterator iter = luceneContentTypes.iterator(); iter.hasNext();) {
            ContentType contentType = (ContentType) iter.next();
            // An empty request list lets every configured type through; otherwise only types that
            // were both configured and requested are searched.
            if (contentTypes.size() > 0 && !contentTypes.contains(contentType)) {
                continue;
            }

            if (cat.isDebugEnabled()) {
                cat.debug("Lucene Content Type: " + contentType);
            }

            try {
                LuceneSearchBean searchBean = LuceneSearchBeanFactory.getInstance().getSearchBean(contentType);

                if (searchBean != null) {
                    searchBean.setQuery(expr);
                    // Every search fetches hits 0 to 99 whatever batch was asked for; the batch is
                    // cut later by subset in getSearchResultsForQuery.
                    searchBean.setOffset(0);
                    searchBean.setLimit(100);
                    searchBean.search();

                    ArticleResultSetImpl resultSet = new ArticleResultSetImpl();

                    // The total count can be larger than the number of ids returned, because of
                    // the 100-hit limit.
                    resultSet.setMaxAvailableDocs(searchBean.getTotalResultCount());
                    resultSet.setOffset(0);

                    int[] resultIds = searchBean.getSearchResultIds();

                    if (resultIds != null) {
                        for (int i = 0; i < resultIds.length; i++) {
                            // Integer ids are stored as strings, each with the content type and a
                            // third argument of 0.
                            resultSet.addDocID(String.valueOf(resultIds[i]), contentType, 0);
                        }
                    }

                    results.put(contentType, resultSet);
                }
            } catch (Exception e) {
                // A failure for one type is logged and stored as an empty set, so the other types
                // still run and this type still shows up in the aggregate.
                cat.error("exception caught while obtaining lucene results", e);
                results.put(contentType, new ArticleResultSetImpl());
            }
        }

        return results;
    }

    /**
     * True when any configured Lucene type is in the request. Unlike getLuceneResults, an empty
     * request Vector gives false here.
     */
    private boolean performLuceneSearch(Vector contentTypes) {
        List luceneContentTypes = SearchConfigurator.getInstance().getLuceneContentTypes();

        for (Iterator iter = luceneContentTypes.iterator(); iter.hasNext();) {
            ContentType contentType = (ContentType) iter.next();

            if (contentTypes.contains(contentType)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Executes a search query based on the implementation properties and returns
     * the search results.
     *
     * @param parameters
     * @param query
     * @param miid
     * @return AggregateSearchResults
     * @throws SearchException
     */
    public AggregateSearchResults getSearchResultsForString(ImplProperties parameters, String query, String miid) throws SearchException {
        // Delegates with fuzzy spelling switched off.
        return this.getSearchResultsForString(parameters, query, miid, false);
    }


    /**
     * Executes a search query based on the implementation properties and returns
     * the search results.
     *
     * @param parameters
     * @param query
     * @param miid
     * @param useFuzzySpelling
     * @return AggregateSearchResults
     * @throws SearchException
     */
    public AggregateSearchResults getSearchResultsForString(ImplProperties parameters, String query, String miid,
                                                            boolean useFuzzySpelling) throws SearchException {
        final String OWNER = "SearchManager.getSearchResultsForString";


        // A null query is rejected before any properties are read.
        if (query == null) {
            throw new SearchException("SearchManager.getSearchResultsForString requires a search query expression");
        }

        String originalQuery = query;

        // The stored content properties must be a ContentManagerImplProperties, a narrower type
        // than getSearchResultsForQuery needs, or the cast throws.
        ContentManagerImplProperties contentProps = (ContentManagerImplProperties) parameters.get("CNTNT_PROPERTIES");

        Vector contentContentTypes = (Vector) contentProps.get("CONTENT_TYPES");


        // Reset Content Types
        contentProps.set("CONTENT_TYPES", contentContentTypes);
        // Writes the same content types and content properties back under their keys.
        parameters.set("CNTNT_PROPERTIES", contentProps);

        /**
         *  Get Search Results for query expr
         */

        AggregateSearchResultsImpl retVal;

        // No query tree or meta index id is passed. The cast holds because
        // getSearchResultsForQuery builds an AggregateSearchResultsImpl on every return path.
        retVal = (AggregateSearchResultsImpl) this.getSearchResultsForQuery
                (parameters, query, null, null, useFuzzySpelling);

        // Restore the original search query on the results
        if (originalQuery != null) {
            // Puts the caller's query string back on the result, which also covers the empty
            // fallback aggregate.
            retVal.setSearchQuery(originalQuery);
        }


        return retVal;
    }


}
