package com.elmerel.search2.core;

import java.io.Serializable;
import java.util.List;

/**
 * The hits in one window of a search, with the count of all hits.
 */
public class HitList implements Serializable {

    /**
     * The list is kept, not copied. The total count can exceed the window size.
     */
    public HitList(List windowHits, int totalHitCount) {
        _hits = windowHits;
        _totalHitCount = totalHitCount;
    }

    public int getWindowSize() {
        return _hits.size();
    }

    /**
     * The index counts from 0 within the window, not from the search's first hit.
     */
    public Object getLocalHit(int index) {
        return _hits.get(index);
    }

    public int getTotalHitCount() {
        return _totalHitCount;
    }

    private final List _hits;
    private final int _totalHitCount;
}
