/*
 * Checks the XML search over the sample data: the multimedia search gives a gen3 block of videos
 * and a gen4 block of images, each with its total count; the window is taken from a one-based
 * start, and an unknown search type gives an empty answer.
 */
package com.elmerel.search.annals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.StandIns;

public class AnnalsSearchXmlDAOTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    @Test
    public void multimediaGivesTheVideosAndImagesFromTheDatabase() throws Exception {
        String xml = new AnnalsSearchXmlDAO().getResults("lincoln", AnnalsSearchXmlDAO.MULTIMEDIA, false, 1, 10);
        assertTrue(xml, xml.contains("<results type=\"gen3\" count=\"2\"><result><video id=\"301\"><title>Lincoln at Gettysburg</title></video></result>"
            + "<result><video id=\"303\"><title>The Lincoln Memorial</title></video></result></results>"));
        assertTrue(xml, xml.contains("<results type=\"gen4\" count=\"2\"><result><image><caption>Portrait of Abraham Lincoln</caption></image>"
            + "<thumbnail height=\"80\" width=\"60\"/></result>"));
    }

    @Test
    public void windowStartsAtOne() throws Exception {
        // Start 2 with count 1 skips video 301 and begins at 303 while the count stays 2; the
        // whole answer holds two result elements.
        String xml = new AnnalsSearchXmlDAO().getResults("lincoln", AnnalsSearchXmlDAO.MULTIMEDIA, false, 2, 1);
        assertTrue(xml, xml.contains("<results type=\"gen3\" count=\"2\"><result><video id=\"303\">"));
        assertEquals(xml, 2, xml.split("<result>").length - 1);
    }

    @Test
    public void unknownSearchTypeGivesNothing() throws Exception {
        assertEquals("", new AnnalsSearchXmlDAO().getResults("lincoln", "maps", false, 1, 10));
    }
}
