package com.elmerel.search2.core;

import java.io.Serializable;

/**
 * A query for a content search server, with the window of hits wanted.
 */
public class QueryDescriptor implements Serializable {

    /**
     * Offset and limit select the window of hits. Values are stored as given, with no range check.
     */
    public QueryDescriptor(String query, String type, int offset, int limit) {
        _query = query;
        _type = type;
        _offset = offset;
        _limit = limit;
    }

    public String getQuery() {
        return _query;
    }

    public int getOffset() {
        return _offset;
    }

    public int getLimit() {
        return _limit;
    }

    private final String _query;
    private final String _type;
    private final int _offset;
    private final int _limit;
}
