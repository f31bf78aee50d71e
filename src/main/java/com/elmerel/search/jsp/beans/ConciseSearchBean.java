/*
 * Always reports a single column and computes no widths.
 */
package com.elmerel.search.jsp.beans;

public class ConciseSearchBean extends SearchBaseBean {

    public int getColumnCount() {
        return 1;
    }

    public void calculateColumnWidths() {}
}
