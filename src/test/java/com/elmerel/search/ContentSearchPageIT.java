/*
 * Checks the XML search page over HTTP: counts per content type, details filled from the database
 * for each type, narrowing with ct, paging with start and docs, and the answers for no hits, no
 * query and a failing search server. StandIns.start runs once before the tests, and one test
 * switches the search server off while it runs.
 */
package com.elmerel.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elmerel.WebappClient;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.StandIns;

/**
 * search_xml.jsp on the running application, with the content search server's stand-in and the
 * sample database.
 */
public class ContentSearchPageIT {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    @Test
    public void resultsOfEachConfiguredTypeWithTheirDetailsFromTheDatabase() throws Exception {
        String xml = WebappClient.get("/search_xml.jsp?query=lincoln");
        // Each searchcounts entry names a type and its hit count; the tests match them as exact
        // text, attribute order included.
        assertTrue(xml, xml.contains("<contenttype name=\"IGV\" count=\"2\"/>"));
        assertTrue(xml, xml.contains("<contenttype name=\"EB\" count=\"2\"/>"));
        assertTrue(xml, xml.contains("<contenttype name=\"VASTVIDEO\" count=\"2\"/>"));
        assertTrue(xml, xml.contains("<rating><![CDATA[5]]></rating><sitename><![CDATA[National Park Service]]></sitename>"
            + "<label><![CDATA[Lincoln Home National Historic Site]]></label>"));
        assertTrue(xml, xml.contains("<toc_id><![CDATA[501]]></toc_id><firstparagraph"));
        assertTrue(xml, xml.contains("thumbhgt=\"51\" tmstp=\"09-mar-02\" mediatype=\"Photograph\""));
        assertTrue(xml, xml.contains("<topicmap><topicType name=\"Military history\"/>"));
        assertTrue(xml, xml.contains("<xml-content><video id=\"303\"><title>The Lincoln Memorial</title></video></xml-content>"));
        // EBI, EBKIDS and GEN1 articles are filled from the database like EB articles
        assertTrue(xml, xml.contains("<contenttype name=\"EBKIDS\" count=\"1\"/>"));
        // Counts the toc_id elements: five occurrences split the text into six pieces, so the
        // length less one is five.
        assertEquals(xml, 5, xml.split("<toc_id>").length - 1);
    }

    @Test
    public void contentTypeParameterKeepsOnlyThatType() throws Exception {
        String xml = WebappClient.get("/search_xml.jsp?query=lincoln&ct=igv");
        // The whole searchcounts block is matched, so a second type would make this fail.
        assertTrue(xml, xml.contains("<searchcounts><contenttype name=\"IGV\" count=\"2\"/></searchcounts>"));
        assertFalse(xml, xml.contains("<eb>"));
    }

    @Test
    public void articlesLackingDatabaseRowsLeaveTheOthersFilled() throws Exception {
        // 504 has no toc row and 503 no topic map
        String xml = WebappClient.get("/search_xml.jsp?query=grant&ct=eb");
        // 503 still appears although it lacks a topic map, and another article still has its topic
        // map, so one missing row does not drop the rest.
        assertTrue(xml, xml.contains("<docid><![CDATA[503]]></docid>"));
        assertTrue(xml, xml.contains("<topicmap><topicType name=\"Military history\"/>"));
    }

    @Test
    public void pageWindowKeepsTheTotalCount() throws Exception {
        // start=1 with docs=1 skips one hit and keeps the next: 402 is shown and 401 is not, while
        // the count stays at the full two.
        String xml = WebappClient.get("/search_xml.jsp?query=lincoln&ct=igv&start=1&docs=1");
        assertTrue(xml, xml.contains("<contenttype name=\"IGV\" count=\"2\"/>"));
        assertTrue(xml, xml.contains("<docid><![CDATA[402]]></docid>"));
        assertFalse(xml, xml.contains("<docid><![CDATA[401]]></docid>"));
    }

    @Test
    public void countIsTheServersTotalBeyondTheHundredHitsFetched() throws Exception {
        String xml = WebappClient.get("/search_xml.jsp?query=chronicle&ct=gen1");
        // The count of 105 comes from the server's total, not from the number of hits fetched.
        assertTrue(xml, xml.contains("<contenttype name=\"GEN1\" count=\"105\"/>"));
    }

    @Test
    public void queryMatchingNothingGivesNoArticleSets() throws Exception {
        String xml = WebappClient.get("/search_xml.jsp?query=zebra");
        assertTrue(xml, xml.contains("<searchcounts></searchcounts>"));
        assertFalse(xml, xml.contains("<articleset"));
    }

    @Test
    public void missingQueryIsRefused() throws Exception {
        String page = WebappClient.get("/search_xml.jsp");
        assertTrue(page, page.contains("requires a search query expression"));
    }

    @Test
    public void failingSearchServerGivesNoResultsForItsTypes() throws Exception {
        // The finally turns the server back on, so the other tests see it answering whatever order
        // they run in.
        StandIns.setContentSearchAnswering(false);
        try {
            String xml = WebappClient.get("/search_xml.jsp?query=lincoln");
            assertTrue(xml, xml.contains("<searchcounts></searchcounts>"));
        } finally {
            StandIns.setContentSearchAnswering(true);
        }
    }
}
