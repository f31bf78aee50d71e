/*
 * Runs text searches against a remote service through an HTTP proxy content factory aimed at the
 * EBI article search URL from SearchConfigurator, then turns the returned window of hits into an
 * array of TOC ids. The base class builds the factory lazily on the first getFactory call, so the
 * URL is read only when a search first runs. Each search with a non-null query replaces both the
 * hit list and the id array, and the getters report that latest search.
 */
package com.elmerel.search.lucene;

import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.proxy.HttpProxyContentFactory;
import com.elmerel.contentfactory.proxy.serialized.SerializedReader;
import com.elmerel.contentfactory.proxy.serialized.SerializedWriter;
import com.elmerel.oec2.identifier.ArticleIdentifier;
import com.elmerel.search.SearchConfigurator;
import com.elmerel.search2.core.HitList;
import com.elmerel.search2.core.QueryDescriptor;

import java.net.MalformedURLException;

public class EBIArticleSearchBean extends LuceneSearchBean {
    // Constructors.
    public EBIArticleSearchBean() {
    }

    /**
     * On a malformed URL this logs and returns null; getFactory caches only a non-null factory, so
     * the next call tries to build it again.
     */
    protected ContentFactory createFactory() {
        ContentFactory factory = null;

        try {
            if (_log.isDebugEnabled()) {
                _log.debug("Creating HttpProxyContentFactory with URL: " + SearchConfigurator.getInstance().getEBIArticleSearchUrl());
            }

            factory = new HttpProxyContentFactory(SearchConfigurator.getInstance().getEBIArticleSearchUrl());
            ((HttpProxyContentFactory) factory).setReader(new SerializedReader());
            ((HttpProxyContentFactory) factory).setWriter(new SerializedWriter());
        }
        catch (MalformedURLException urlX)
        {
            _log.error("the IGuide search URL is invalid", urlX);
        }

        return factory;
    }

    public void search(String query, int offset) throws Exception {
        if (query != null) {
            // The window size requested is getLimit, which is 10 unless setLimit changed it.
            QueryDescriptor qd = new QueryDescriptor(query, "iguide", offset, getLimit());

            _hitList = (HitList)getFactory().getContentElement(qd);

            // One slot per hit in the window, filled by casting each local hit to
            // ArticleIdentifier and taking its TOC id; an empty window gives an empty array.
            _ids = new int[_hitList.getWindowSize()];
            for (int i = 0; i < _hitList.getWindowSize(); i++) {
                ArticleIdentifier result = (ArticleIdentifier)_hitList.getLocalHit(i);
                _ids[i] = result.getTocId();
            }
        }
    }

    /**
     * Before the first non-null search there are no hits, and this gives 0.
     */
    public int getTotalResultCount() {
        return _hitList == null ? 0 : _hitList.getTotalHitCount();
    }

    /**
     * Returns the stored array itself, null until the first non-null search.
     */
    public int[] getSearchResultIds() {
        return _ids;
    }

    // Private data members.
    private int[] _ids = null;
    private HitList _hitList = null;
}
