/*
 * Marker type for document results, adding nothing to SearchResultElt.
 */
package com.eb.search.mid;

public interface DocID extends SearchResultElt {

}
