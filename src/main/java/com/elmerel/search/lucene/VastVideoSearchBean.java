/*
 * Searches a video index through an HTTP proxy content factory aimed at the VastVideo search URL
 * from SearchConfigurator, and exposes the window of hits as video ids. The factory is built
 * lazily through the base class's getFactory. A search with a non-null query stores the HitList
 * for the total count and rebuilds the id array from its local hits; both persist until the next
 * such search.
 */
package com.elmerel.search.lucene;

import com.elmerel.content.identifier.VastVideoIdentifier;
import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.proxy.HttpProxyContentFactory;
import com.elmerel.contentfactory.proxy.serialized.SerializedReader;
import com.elmerel.contentfactory.proxy.serialized.SerializedWriter;
import com.elmerel.search.SearchConfigurator;
import com.elmerel.search2.core.HitList;
import com.elmerel.search2.core.QueryDescriptor;

import java.net.MalformedURLException;

public class VastVideoSearchBean extends LuceneSearchBean {
    // Constructors.
    public VastVideoSearchBean() {
    }

    /**
     * Returns null after logging if the configured URL is malformed; getFactory will then call
     * this again on its next use.
     */
    protected ContentFactory createFactory() {
        ContentFactory factory = null;

        try {
            if (_log.isDebugEnabled()) {
                _log.debug("Creating HttpProxyContentFactory with URL: " + SearchConfigurator.getInstance().getVastVideoSearchUrl());
            }

            factory = new HttpProxyContentFactory(SearchConfigurator.getInstance().getVastVideoSearchUrl());
            ((HttpProxyContentFactory) factory).setReader(new SerializedReader());
            ((HttpProxyContentFactory) factory).setWriter(new SerializedWriter());
        }
        catch (MalformedURLException urlX)
        {
            _log.error("the VastVideo search URL is invalid", urlX);
        }

        return factory;
    }

    public void search(String query, int offset) throws Exception {
        if (query != null) {
            QueryDescriptor qd = new QueryDescriptor(query, "iguide", offset, getLimit());

            // The factory result is cast to HitList; a different returned type throws
            // ClassCastException.
            _hitList = (HitList)getFactory().getContentElement(qd);

            _ids = new int[_hitList.getWindowSize()];
            // Each local hit is cast to VastVideoIdentifier and its id copied to the same index;
            // for an empty window the array has length 0.
            for (int i = 0; i < _hitList.getWindowSize(); i++) {
                VastVideoIdentifier result = (VastVideoIdentifier)_hitList.getLocalHit(i);
                _ids[i] = result.getVastVideoId();
            }
        }
    }

    /**
     * Gives 0 if no search with a non-null query has run yet.
     */
    public int getTotalResultCount() {
        return _hitList == null ? 0 : _hitList.getTotalHitCount();
    }

    /**
     * Gives the stored array itself, so changes a caller makes to it are visible through this
     * bean; null before any search.
     */
    public int[] getSearchResultIds() {
        return _ids;
    }

    // Private data members.
    private int[] _ids = null;
    private HitList _hitList = null;
}
