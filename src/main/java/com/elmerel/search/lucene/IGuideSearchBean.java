/*
 * Performs IGuide searches over HTTP by wrapping the configured IGuide search URL in a proxy
 * content factory with serialized readers and writers. The factory comes from the base class's
 * lazy getFactory, and search turns each query plus offset into a QueryDescriptor. The resulting
 * HitList is kept for the total count, and the IGuide ids of its current window are copied into an
 * int array. Both fields hold only the most recent non-null search.
 */
package com.elmerel.search.lucene;

import com.elmerel.contentfactory.ContentFactory;
import com.elmerel.contentfactory.identifiers.IGuideIdentifier;
import com.elmerel.contentfactory.proxy.HttpProxyContentFactory;
import com.elmerel.contentfactory.proxy.serialized.SerializedReader;
import com.elmerel.contentfactory.proxy.serialized.SerializedWriter;
import com.elmerel.search.SearchConfigurator;
import com.elmerel.search2.core.HitList;
import com.elmerel.search2.core.QueryDescriptor;

import java.net.MalformedURLException;

public class IGuideSearchBean extends LuceneSearchBean {
    // Constructors.
    public IGuideSearchBean() {
    }

    protected ContentFactory createFactory() {
        ContentFactory factory = null;

        try {
            if (_log.isDebugEnabled()) {
                _log.debug("Creating HttpProxyContentFactory with URL: " + SearchConfigurator.getInstance().getIGuideSearchUrl());
            }

            // Reader and writer are set after construction, through casts, because the local
            // variable has the ContentFactory type.
            factory = new HttpProxyContentFactory(SearchConfigurator.getInstance().getIGuideSearchUrl());
            ((HttpProxyContentFactory) factory).setReader(new SerializedReader());
            ((HttpProxyContentFactory) factory).setWriter(new SerializedWriter());
        }
        catch (MalformedURLException urlX)
        {
            _log.error("the IGuide search URL is invalid", urlX);
        }

        return factory;
    }

    /**
     * A null query returns at once, so ids and count from any earlier search remain unchanged.
     */
    public void search(String query, int offset) throws Exception {
        if (query != null) {
            QueryDescriptor qd = new QueryDescriptor(query, "iguide", offset, getLimit());

            _hitList = (HitList)getFactory().getContentElement(qd);

            _ids = new int[_hitList.getWindowSize()];
            // Each local hit is cast to IGuideIdentifier and its IGuide id stored at the same
            // index; a window size of 0 gives an empty array.
            for (int i = 0; i < _hitList.getWindowSize(); i++) {
                IGuideIdentifier result = (IGuideIdentifier)_hitList.getLocalHit(i);
                _ids[i] = result.getIGuideId();
            }
        }
    }

    /**
     * Counts all matches, not just the window; 0 before the first search.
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
