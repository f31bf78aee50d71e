/*
 * Checks each site search page over HTTP: its column layout line, a count line, the echoed query
 * and the bolded video title; then narrowing to one type, dropping a type a site does not allow,
 * the non-member page ignoring ct, and the records page's window and grade filters.
 */
package com.elmerel.search.jsp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elmerel.WebappClient;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.StandIns;

/**
 * The site search pages, the non-member page and the EBSCO page on the running application.
 */
public class SearchPagesIT {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    /**
     * Requests the page with the query lincoln; the video check passes at once when videos is
     * false, as !videos short-circuits.
     */
    private static void assertPage(String page, String layout, String count, boolean videos) throws Exception {
        String html = WebappClient.get("/" + page + ".jsp?query=lincoln");
        assertTrue(html, html.contains("<p>columns: " + layout + "</p>"));
        assertTrue(html, html.contains(count));
        assertTrue(html, html.contains("<p>Results for: lincoln</p>"));
        assertTrue(html, !videos || html.contains("<title><b>Lincoln</b> at Gettysburg</title>"));
    }

    @Test
    public void eachSitePageLaysOutItsResultsWithTheQueryBolded() throws Exception {
        assertPage("bol", "4, large: 235, medium: 174", "<contenttype name=\"EBI\" count=\"1\"/>", true);
        assertPage("bolse", "4, small: 122, large: 210, medium: 192", "<contenttype name=\"EBKIDS\" count=\"1\"/>", true);
        assertPage("bps", "3, small: 151, large: 280, medium: 164, exact match: 190", "<contenttype name=\"IGV\" count=\"2\"/>", true);
        assertPage("cd2003eb", "2, medium: 380", "<contenttype name=\"VASTVIDEO\" count=\"2\"/>", true);
        assertPage("concise", "1", "<contenttype name=\"GEN1\" count=\"1\"/>", false);
    }

    @Test
    public void oneReturnedTypeTakesTheWholeWidth() throws Exception {
        String html = WebappClient.get("/bol.jsp?query=lincoln&ct=igv");
        // With one type returned the page has one column, and large and medium both take the full
        // 760.
        assertTrue(html, html.contains("<p>columns: 1, large: 760, medium: 760</p>"));
    }

    @Test
    public void typeTheSiteDoesNotAllowIsDropped() throws Exception {
        String html = WebappClient.get("/bol.jsp?query=lincoln&ct=igv&ct=gen1");
        // gen1 is dropped from both the counts and the echoed parameters, leaving only igv.
        assertTrue(html, html.contains("<searchcounts><contenttype name=\"IGV\" count=\"2\"/></searchcounts>"));
        assertTrue(html, html.contains("<configuration><parameters><query><![CDATA[lincoln]]></query><ct><![CDATA[igv]]></ct>"));

        html = WebappClient.get("/bol.jsp?query=lincoln&ct=gen1");
        // Asking for gen1 alone leaves no allowed type, and the page then shows the site's usual
        // types, EBI among them.
        assertTrue(html, html.contains("<contenttype name=\"EBI\" count=\"1\"/>"));
    }

    @Test
    public void nonMemberPageSearchesItsModesTypesWhateverIsAsked() throws Exception {
        String html = WebappClient.get("/nonmember.jsp?query=lincoln&ct=igv");
        // ct=igv is ignored here: EB results and the four-column layout appear as they do for bol.
        assertTrue(html, html.contains("<contenttype name=\"EB\" count=\"2\"/>"));
        assertTrue(html, html.contains("<p>columns: 4, large: 235, medium: 174</p>"));
    }

    @Test
    public void ebscoPageShowsTheServicesRecordsAndWhetherThereAreAny() throws Exception {
        String html = WebappClient.get("/ebsco.jsp?dbase=mas&term=civil+war&start=2&count=1");
        assertTrue(html, html.contains("<p>hasResults: true</p>"));
        // start=2 with count=1 gives only record E1004, with totalHits 2; the service XML is shown
        // escaped, so its tags appear as &lt;.
        assertTrue(html, html.contains("&lt;totalHits>2&lt;/totalHits>&lt;records>&lt;record id=\"E1004\">"));
        assertFalse(html, html.contains("E1003"));

        html = WebappClient.get("/ebsco.jsp?dbase=mas&term=civil+war&gradeMin=7&gradeMax=10");
        assertTrue(html, html.contains("<p>hasResults: false</p>"));
    }
}
