package com.elmerel.oec2.identifier;

import java.io.Serializable;

/**
 * Identifies one hit of a content search.
 */
public class ArticleIdentifier implements Serializable {

    /**
     * The id is fixed here and has no setter; its range and sign are not checked.
     */
    public ArticleIdentifier(int id) {
        _id = id;
    }

    public int getTocId() {
        return _id;
    }

    private final int _id;
}
