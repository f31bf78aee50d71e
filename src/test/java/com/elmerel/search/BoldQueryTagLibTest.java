/*
 * Checks query-term bolding: terms are wrapped only between the begin and end markers, and the
 * text stays as it is when the markers or usable terms are missing.
 */
package com.elmerel.search;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BoldQueryTagLibTest {

    private static String bold(String query, String body) throws Exception {
        return new BoldQueryTagLib().boldQuery(query, false, "<b>", "</b>", body);
    }

    @Test
    public void boldsEachQueryTermOnlyBetweenTheMarkers() throws Exception {
        // Matching ignores case, since the lowercase query bolds Lincoln, and the matched text
        // keeps its own case; the copies of Lincoln and Grant outside the markers stay plain.
        assertEquals("Lincoln <!-- querybold:begin --><p><b>Lincoln</b> met <b>Grant</b></p><!-- querybold:end --> Grant",
            bold("lincoln grant", "Lincoln <!-- querybold:begin --><p>Lincoln met Grant</p><!-- querybold:end --> Grant"));
    }

    @Test
    public void withoutMarkersOrQueryTheBodyStaysAsItIs() throws Exception {
        assertEquals("<p>Lincoln met Grant</p>", bold("lincoln", "<p>Lincoln met Grant</p>"));
        assertEquals("<!-- querybold:begin -->Lincoln<!-- querybold:end -->", bold("", "<!-- querybold:begin -->Lincoln<!-- querybold:end -->"));
        assertEquals("<!-- querybold:begin -->Lincoln<!-- querybold:end -->", bold("\"", "<!-- querybold:begin -->Lincoln<!-- querybold:end -->"));
        assertEquals("<p>Lincoln met Grant</p>", BoldQueryUtil.boldQueryForCD("lincoln", "<p>Lincoln met Grant</p>"));
    }
}
