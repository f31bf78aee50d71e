/*
 * Searches EBK articles through a lazily created HTTP proxy content factory and keeps the latest
 * hit list plus the TOC ids of its current window. search does the remote call and fills both
 * fields; getTotalResultCount reads the hit list, and getSearchResultIds hands back the id array.
 * A null query changes nothing, so results from the previous search stay visible.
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

public class EBKArticleSearchBean extends LuceneSearchBean {
    // Constructors.
    public EBKArticleSearchBean() {
    }

    /**
     * Builds the proxy factory for the EBK article search URL and attaches serialized reader and
     * writer objects to it; a malformed URL is logged and null is returned, and getFactory retries
     * on its next call.
     */
    protected ContentFactory createFactory() {
        ContentFactory factory = null;

        try {
            if (_log.isDebugEnabled()) {
                _log.debug("Creating HttpProxyContentFactory with URL: " + SearchConfigurator.getInstance().getEBKArticleSearchUrl());
            }

            factory = new HttpProxyContentFactory(SearchConfigurator.getInstance().getEBKArticleSearchUrl());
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
            QueryDescriptor qd = new QueryDescriptor(query, "iguide", offset, getLimit());

            // The cast assumes the factory answers a QueryDescriptor with a HitList; any other
            // type throws ClassCastException.
            _hitList = (HitList)getFactory().getContentElement(qd);

            _ids = new int[_hitList.getWindowSize()];
            // For a window of 10 hits, _ids gets 10 TOC ids in the hit list's local order, index 0
            // to 9.
            for (int i = 0; i < _hitList.getWindowSize(); i++) {
                ArticleIdentifier result = (ArticleIdentifier)_hitList.getLocalHit(i);
                _ids[i] = result.getTocId();
            }
        }
    }

    /**
     * Gives 0 if no search with a non-null query has run yet.
     */
    public int getTotalResultCount() {
        return _hitList == null ? 0 : _hitList.getTotalHitCount();
    }

    public int[] getSearchResultIds() {
        return _ids;
    }

    // Private data members.
    private int[] _ids = null;
    private HitList _hitList = null;
}
