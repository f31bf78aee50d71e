/*
 * Holds the shared state of a search bean (query, offset, page limit) and a per-instance content
 * factory that subclasses create on demand. Subclasses supply createFactory, the two-argument
 * search and the result getters; the no-argument search forwards the stored query and offset to
 * them.
 */
package com.elmerel.search.lucene;

import com.elmerel.contentfactory.ContentFactory;

import org.apache.log4j.Category;

public abstract class LuceneSearchBean {

    protected abstract ContentFactory createFactory();
    protected void setFactory(ContentFactory factory) {
        _factory = factory;
    }
    /**
     * Calls createFactory only while no factory is held, so a null result is retried on the next
     * call.
     */
    protected ContentFactory getFactory() {
        if (_factory == null) {
            _factory = createFactory();
        }
        return _factory;
    }

    /**
     * Overrides the field's 0 with LIMIT, so a new bean asks for 10 hits per window.
     */
    public LuceneSearchBean() {
        _limit = LIMIT;
    }

    protected int getOffset() {
        return _offset;
    }
    public void setOffset(int offset) {
        _offset = offset;
    }

    protected String getQuery() {
        return _query;
    }
    public void setQuery(String query) {
        _query = query;
    }

    protected int getLimit() {
        return _limit;
    }
    public void setLimit(int limit) {
        _limit = limit;
    }

    public abstract int getTotalResultCount();
    public abstract int[] getSearchResultIds();

    /**
     * Uses the values from setQuery and setOffset; if setQuery was never called the query is null.
     */
    public void search() throws Exception {
        search(getQuery(), getOffset());
    }
    public abstract void search(String query, int offset) throws Exception;


    /**
     * One logger shared by every subclass, under the base class's name.
     */
    protected static Category _log = Category.getInstance(LuceneSearchBean.class);
    // Each bean type builds its own factory, so the factory is kept per instance.
    private ContentFactory _factory;

    private String _query = null;
    private int _limit = 0;
    private int _offset = 0;

    protected static final int LIMIT = 10;

}
