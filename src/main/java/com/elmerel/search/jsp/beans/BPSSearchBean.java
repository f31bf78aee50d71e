/*
 * Counts result columns from the returned content types and the focused flag, then derives an even
 * split width plus large and medium widths. The small width is a fixed 151. calculateColumnWidths,
 * run from initializeSearch, must come before the medium, large and exact-match getters hold
 * computed values.
 */
package com.elmerel.search.jsp.beans;

/**
 * This bean assists in putting together the ePS page.
 */
public class BPSSearchBean extends SearchBaseBean {
    private int columnCount = 0;

    private static final int smallColumnWidth = 151;

    private int mediumColumnWidth;

    private int largeColumnWidth;

    private int exactMatchColumnWidth;

    /**
     * Focused searches count only igv, vastvideo and bcom_store, giving 0 to 3. Unfocused searches
     * also count the eb group and add one when eb results have no video. For example, eb alone
     * gives 1, then 2 because there is no store, then 3 because there is no video.
     */
    private void calculateColumnCount() {
        if (isFocused()) {
        	if (hasContentType("igv"))
	        	columnCount++;
	        if (hasContentType("vastvideo"))
	        	columnCount++;
	        if (hasContentType("bcom_store")) {
	            columnCount++;
	        } else if (columnCount > 0){
	        	columnCount++;
	        }
        } else {
        	if (hasContentType("oec_sectioned_xml") || hasContentType("eb")) {
	            columnCount++;
	        }
	        if (hasContentType("igv")) {
	        	columnCount++;
	        }
	        if (hasContentType("vastvideo"))
	        	columnCount++;
	        if (hasContentType("bcom_store")) {
	            columnCount++;
	        } else if (columnCount > 0){
	        	columnCount++;
	        }
	        if ((hasContentType("oec_sectioned_xml") || hasContentType("eb")) && 
	        		 (!hasContentType("igv") && !hasContentType("vastvideo"))) {
	            columnCount += 1;
	        }
        }
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void calculateColumnWidths() {
        calculateColumnCount();

        int nominator;
        if (isFocused()) {
        	nominator = 590;
        } else {
            nominator = 760;
        }

        if (columnCount > 0) {
            exactMatchColumnWidth = nominator / columnCount;
        } else {
            exactMatchColumnWidth = 590;
        }
        
        double eb_column_denom = 0.46;
        double non_eb_column_denom = 0.27;

        // Without an explicit content types parameter the small column is taken out of the shared width
        if (!isFocused() && getContentTypesParameter() == null) {
            nominator -= smallColumnWidth;
            columnCount--;
        }
        // Example: an unfocused search with eb, igv, vastvideo and bcom_store and no parameter
        // gives 4 columns and an exact width of 760/4 = 190. It then uses 609 over 3 columns, so
        // large is 280 and medium is 164.
        if ((hasContentType("oec_sectioned_xml") || hasContentType("eb")) && (columnCount == 3)) {
            largeColumnWidth = (int) (nominator * eb_column_denom);
            mediumColumnWidth = (int) (nominator * non_eb_column_denom);
        } else {
            largeColumnWidth = mediumColumnWidth = exactMatchColumnWidth;
        }
    }

    /**
     * @return int
     */
    public int getSmallColumnWidth() {
        return smallColumnWidth;
    }

    /**
     * @return int
     */
    public int getMediumColumnWidth() {
        return mediumColumnWidth;
    }

    /**
     * @return int
     */
    public int getLargeColumnWidth() {
        return largeColumnWidth;
    }
    
    public int getExactMatchColumnWidth() {
        return exactMatchColumnWidth;
    }
}
