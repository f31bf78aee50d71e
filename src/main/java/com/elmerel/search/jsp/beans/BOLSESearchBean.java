/*
 * Turns the content types a search returned into a column count and fixed pixel widths for a
 * results table. SearchBaseBean.initializeSearch stores the attributes and calls
 * calculateColumnWidths, which counts the columns first and then picks the widths. The getters
 * only read the fields it sets.
 */
package com.elmerel.search.jsp.beans;

public class BOLSESearchBean extends SearchBaseBean {
    private int columnCount = 0;

    private int smallColumnWidth;

    private int largeColumnWidth;

    private int medColumnWidth;

    /**
     * Adds to the field's current value without resetting it. Each of four type groups adds one,
     * and results without video types add one more, so eb and ebi alone give 2 + 1 = 3.
     */
    private void calculateColumnCount() {
        
        if (hasContentType("oec_sectioned_xml") || hasContentType("eb")) {
            columnCount++;
        }
        if (hasContentType("ebi")) {
            columnCount++;
        }
        
        if (hasContentType("ebkids")) {
            columnCount++;
        }

        if (hasContentType("bs_igv") || hasContentType("vastvideo")) {
            columnCount++;
        }
        
        // An extra column is added when there are results but no video results
        if (columnCount > 0 && !hasContentType("bs_igv") && !hasContentType("vastvideo")) {
            columnCount += 1;
        }
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void calculateColumnWidths() {
        calculateColumnCount();
        switch (columnCount) {
        case 1:
            largeColumnWidth = 760;
            smallColumnWidth = 760;
            break;
        case 2:
            largeColumnWidth = 368;
            smallColumnWidth = 368;
            break;
        case 3:
            largeColumnWidth = 240;
            smallColumnWidth = 240;
            break;
        case 4:
            smallColumnWidth = 122;
            largeColumnWidth = 210;
            medColumnWidth = 192;
            break;
        // The count can only be 0 to 4, so this is reached only with no columns, and all widths
        // stay 0.
        default:
            break;
        }
    }

    public int getSmallColumnWidth() {
        return smallColumnWidth;
    }

    public int getLargeColumnWidth() {
        return largeColumnWidth;
    }

    public int getMediumColumnWidth() {
        return medColumnWidth;
    }
}
