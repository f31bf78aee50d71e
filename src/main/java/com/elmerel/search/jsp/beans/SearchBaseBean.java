package com.elmerel.search.jsp.beans;

import com.eb.search.mid.ContentType;

import java.util.Map;
import java.util.Vector;

/**
 * This bean is the base class for most other search beans.
 * It provides methods that are used in the search results
 * pages to determine which results types were returned,
 * and what the widths of the columns in the results table
 * should be.
 *
 */
public abstract class SearchBaseBean {
    private Map searchAttributes;
    private String mode;

    /**
     * @return The search attributes map
     */
    public final Map getSearchAttributes() {
    	return searchAttributes;
    }

    /**
     * Takes the map of search attributes and assigns it to the local variable.
     * It then calls the calculateColumnWidths() method. This method directs the
     * baseBeans to calculate the column widths for the resultsTable.
     * @param searchAttributes A Map object of the search attributes. The following
     * attributes are read from it:
     * <ul>
     *   <li>Search Results XML (resultsXML)</li>
     *   <li>Contains the focusedProduct flag (isFocused)</li>
     *   <li>The ContentTypesParameter that specifies which styled results to return
     *        (contentTypesParameter)</li>
     *   <li>The query that was entered in URLEncoded format (urlEncodedQuery)</li>
     *   <li>A Vector containing all the returned ContentTypes (returnedContentTypes)</li>
     * </ul>
     */
    public final void initializeSearch(Map searchAttributes) {
    	this.searchAttributes = searchAttributes;
    	this.calculateColumnWidths();
    }

    /**
     * Returns true if the search results being processed contain a specified ResultsType
     * @param type The type of results, ie "ebi" that should be checked.
     */
    public final boolean hasContentType(String type) {
        if (searchAttributes != null) {
            Vector returnedContentTypes = (Vector) searchAttributes.get("returnedContentTypes");
            // The type string is turned into a ContentType before the lookup, so the Vector must
            // hold ContentType objects; raw strings in it never match.
            if (returnedContentTypes != null && returnedContentTypes.contains(ContentType.forName(type))) {
                return true;
            }
        }
        return false;
    }

	/**
	 * Returns the Search Results XML
	 */
	public final String getXML() {
		if (searchAttributes != null) {
			return (String) searchAttributes.get("resultsXML");
		} else {
			return null;
		}
	}

	public final int getReturnedContentTypesSize() {
		if (searchAttributes != null) {
			Vector returnedContentTypes = (Vector) searchAttributes.get("returnedContentTypes");
			return (returnedContentTypes == null) ? 0 : returnedContentTypes.size();
		} else {
			return 0;
		}
	}

	/**
	 * Returns true if the search is focused, otherwise false
	 */
	public final boolean isFocused() {
		if (searchAttributes != null) {
			Boolean isFocused = (Boolean) searchAttributes.get("isFocused");
			if (isFocused != null) {
				return isFocused.booleanValue();
			}
		}
		return false;
	}

	/**
	 * Returns the number of columns that the results table should have.
	 */
	public abstract int getColumnCount();

	/**
	 * Directs the baseBeans to calculate the column widths for
	 * the resultsTable. This method should be called by the
	 * initializeSearch() method
	 */
	public abstract void calculateColumnWidths();

	/**
	 * Returns the width of a small column.
	 */
	public int getSmallColumnWidth() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the width of a medium sized column.
	 */
	public int getMediumColumnWidth() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the width of a large column.
	 */
	public int getLargeColumnWidth() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Overridden by the BPSSearchBean
	 */
	public int getExactMatchColumnWidth() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns the query entered by the user in URLEncoded format.
	 */
	public final String getURLEncodedQuery() {
		if (searchAttributes != null) {
			return (String) searchAttributes.get("urlEncodedQuery");
		} else {
			return null;
		}
	}

	/**
	 * Sets the mode parameter.
	 */
	public final void setMode(String mode) {
		this.mode = mode;
	}

	/**
	 * Returns the mode parameter.
	 */
	public final String getMode() {
		return this.mode;
	}

    /**
     * @return Content types (separated by commas) that will be used in the local search
     */
    public final String getContentTypesParameter() {
		if (searchAttributes != null) {
			return (String) searchAttributes.get("contentTypesParameter");
		} else {
			return null;
		}
	}
}
