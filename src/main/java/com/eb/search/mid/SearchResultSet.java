/*
 * Marker type for result sets; declares only Serializable and Cloneable.
 */
package com.eb.search.mid;

import java.io.Serializable;

public interface SearchResultSet extends Cloneable, Serializable {

}
