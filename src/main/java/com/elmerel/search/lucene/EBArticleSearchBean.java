/*
 * Searches EB articles through an HTTP proxy content factory built from the configured EB article
 * URL. search keeps the returned hit list and copies each hit's TOC id into _ids in window order.
 * The getters expose those ids and the total hit count.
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

/**
 * Simple bean for searching EBArticles
 */
public class EBArticleSearchBean extends LuceneSearchBean {

	/**
	 * @see com.elmerel.search.lucene.LuceneSearchBean#createFactory()
	 */
	protected ContentFactory createFactory() {
		// Null is returned when the URL is malformed, after the error is logged.
		ContentFactory factory = null;
		try {
			if (_log.isDebugEnabled())
				_log.debug("Creating HttpProxyContentFactory with URL: " + SearchConfigurator.getInstance().getEBArticleSearchUrl());
			factory = new HttpProxyContentFactory(SearchConfigurator.getInstance().getEBArticleSearchUrl());
			((HttpProxyContentFactory) factory).setReader(new SerializedReader());
			((HttpProxyContentFactory) factory).setWriter(new SerializedWriter());
		} catch (MalformedURLException urlX) {
			_log.error("the IGuide search URL is invalid", urlX);
		}

		return factory;
	}

	/**
	 * @see com.elmerel.search.lucene.LuceneSearchBean#search(String, int)
	 */
	public void search(String query, int offset) throws Exception {
		// A null query does nothing, so earlier results, or nulls, stay in the fields.
		if (query != null) {
			QueryDescriptor qd = new QueryDescriptor(query, "iguide", offset, getLimit());
			_hitList = (HitList) getFactory().getContentElement(qd);
			
			_ids = new int [_hitList.getWindowSize()];
			// Each local hit is cast to ArticleIdentifier, and its TOC id goes into the same
			// position in _ids.
			for (int i = 0; i < _hitList.getWindowSize(); i++) {
				ArticleIdentifier result = (ArticleIdentifier) _hitList.getLocalHit(i); 
				_ids[i] = result.getTocId();
			}
		}
	}

	/**
	 * @return the total number of hits of the search
	 */
	public int getTotalResultCount() {
		// Total hits across the whole result set, not the window size; 0 before any search.
		return _hitList == null ? 0 : _hitList.getTotalHitCount();
	}

	/**
	 * @return integer array of the TOC IDs of the results
	 */
	public int[] getSearchResultIds() {
		return _ids;
	}

	private int[] _ids = null;
	private HitList _hitList = null;
}
