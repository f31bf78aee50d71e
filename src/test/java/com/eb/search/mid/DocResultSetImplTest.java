/*
 * Checks that sorting a document result set orders entries by content type first and by their key
 * text second.
 */
package com.eb.search.mid;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DocResultSetImplTest {

    @Test
    public void sortOrdersByContentTypeThenHeuristic() {
        DocResultSetImpl set = new DocResultSetImpl();
        // Each entry is a type, then a key; entry i gets id di, so EB b is d2 and sorts first,
        // then EB e (d0), then the IGV keys b, d, e, f as d1, d5, d3, d4.
        String[] entries = {"EB e", "IGV b", "EB b", "IGV e", "IGV f", "IGV d"};
        for (int i = 0; i < entries.length; i++) {
            String[] typeAndKey = entries[i].split(" ");
            set.addDocID("d" + i, ContentType.forName(typeAndKey[0]), typeAndKey[1]);
        }
        set.sort();
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < set.getNumDocIDs(); i++) {
            order.append(set.getDocID(i).getID()).append(' ');
        }
        assertEquals("d2 d0 d1 d5 d3 d4 ", order.toString());
    }
}
