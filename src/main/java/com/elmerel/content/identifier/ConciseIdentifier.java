package com.elmerel.content.identifier;

import java.io.Serializable;

/**
 * Identifies one hit of a content search.
 */
public class ConciseIdentifier implements Serializable {

    /**
     * The id is fixed here and has no setter; its range and sign are not checked.
     */
    public ConciseIdentifier(int id) {
        _id = id;
    }

    public int getConciseId() {
        return _id;
    }

    private final int _id;
}
