package com.elmerel.contentfactory.identifiers;

import java.io.Serializable;

/**
 * Identifies one hit of a content search.
 */
public class IGuideIdentifier implements Serializable {

    /**
     * The id is fixed here and has no setter; its range and sign are not checked.
     */
    public IGuideIdentifier(int id) {
        _id = id;
    }

    public int getIGuideId() {
        return _id;
    }

    private final int _id;
}
