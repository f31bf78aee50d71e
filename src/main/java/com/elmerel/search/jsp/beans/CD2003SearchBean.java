package com.elmerel.search.jsp.beans;

public class CD2003SearchBean extends SearchBaseBean {
    private int columnCount = 0;

    private int mediumColumnWidth;

    private boolean hasEbsco;

    private String ebscoXML;

    /**
     * hasEbsco must be set through setEbscoSearchSuccess before initializeSearch runs, or the
     * Ebsco column is not counted. The count starts again at each call.
     */
    private void calculateColumnCount() {
        columnCount = 0;
    	if (hasContentType("igv"))
    		columnCount++;
    	if (hasContentType("vastvideo"))
        	columnCount++;
        if (hasEbsco)
            columnCount++;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void calculateColumnWidths() {
        calculateColumnCount();
        // With no columns the whole 760 goes to one column; otherwise the width is split evenly,
        // for example 760 / 3 = 253.
        if (columnCount == 0) {
            mediumColumnWidth = 760;
        } else {
            mediumColumnWidth = 760 / columnCount;
        }
    }

    /**
     * @return int
     */
    public int getMediumColumnWidth() {
        return mediumColumnWidth;
    }

    /**
     * @param hasResults If true, the search was successful
     *  and the Ebsco results should go to the formatter, otherwise,
     *  an error has occured and Ebsco results should not be sent.
     */
    public void setEbscoSearchSuccess(boolean hasResults) {
        hasEbsco = hasResults;
    }

    /**
     * @param string the Ebsco results XML
     */
    public void setEbscoXML(String string) {
        ebscoXML = string;
    }


/** Returns the Ebsco results XML */
   public String getEbscoXML() {
       return this.ebscoXML;
   }

    /**
     * @return boolean
     */
    public boolean getEbscoSearchSuccess() {
        return hasEbsco;
    }
}
