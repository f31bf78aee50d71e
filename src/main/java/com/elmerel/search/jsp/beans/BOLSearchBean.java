/*
 * Counts result columns from the returned content types, one each for the eb group, ebi, vastvideo
 * and igv. It then derives a large and a medium width from a 760-pixel total.
 */
package com.elmerel.search.jsp.beans;

public class BOLSearchBean extends SearchBaseBean {
    private int columnCount = 0;

    private int mediumColumnWidth;

    private int largeColumnWidth;

    private void calculateColumnCount() {
        if (hasContentType("oec_sectioned_xml") || hasContentType("eb")) {
            columnCount++;
        }

        if (hasContentType("ebi")) {
            columnCount++;
        }
        if (hasContentType("vastvideo")) {
        	columnCount++;
        }
        if (hasContentType("igv")) {
        	columnCount++;
        }
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void calculateColumnWidths() {
        calculateColumnCount();
        double bol_eb_column_denom = .31;
        double bol_non_eb_column_denom = .23;
        int bolNominator = 760;
        // One to three columns split 760 evenly, so 2 gives 380 and 3 gives 253. Zero or four
        // columns use fixed fractions instead, 235 large and 174 medium, which also keeps zero out
        // of the division.
        if (columnCount > 0 && columnCount < 4) {
            largeColumnWidth = mediumColumnWidth = bolNominator / columnCount;
        } else {
            largeColumnWidth = (int) (bolNominator * bol_eb_column_denom);
            mediumColumnWidth = (int) (bolNominator * bol_non_eb_column_denom);
        }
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
}
