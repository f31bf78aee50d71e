/*
 * Drives RWareSearchImpl.getDocsForQueryTree against the two query servers that StandIns.start
 * opens once per JVM on ports 8093 and 8094, always asking for EB_ARTICLES and IG_REVIEWS. The
 * result is a Hashtable from content type to an ArticleResultSet, and its ids are compared in
 * order. Tests read each server's request count before and after their calls, and stop and restart
 * the servers. They check that a SearchException raised on a server, or the lack of any listening
 * server, reaches the caller.
 */
package com.elmerel.search.rware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elmerel.search.content.ArticleResultSet;
import com.elmerel.search.imars.QueryParser;
import com.eb.search.mid.ContentType;
import com.eb.search.mid.Fielded;
import com.eb.search.mid.SearchException;
import com.eb.search.mid.Token;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.QueryServerStandIn;
import stubs.StandIns;

public class RWareSearchImplTest {

    @BeforeClass
    public static void startQueryServers() throws Exception {
        StandIns.start();
    }

    private static int[] requests() throws Exception {
        // Calls start again instead of keeping its first result. setQueryServersListening(true)
        // puts new server objects into the array, with counters starting from zero. After the
        // first run, start only returns that current array.
        QueryServerStandIn[] servers = StandIns.start();
        return new int[] {servers[0].getRequests(), servers[1].getRequests()};
    }

    private static RWareSearchImplProperties properties(int maxDocs) {
        return new RWareSearchImplProperties(new Vector(Arrays.asList(ContentType.EB_ARTICLES, ContentType.IG_REVIEWS)),
            "localhost", RWareSearchImplProperties.parsePorts("8093,8094"), maxDocs);
    }

    /**
     * Lists the ids in the set's own order, so comparing them with a list checks ranking as well
     * as membership.
     */
    private static List<String> ids(ArticleResultSet set) {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < set.getNumDocIDs(); i++) {
            ids.add(set.getDocID(i).getID());
        }
        return ids;
    }

    @Test
    public void parsedQueryGivesTheMatchingDocumentsOfEachTypeBestFirst() throws Exception {
        Hashtable docs = new RWareSearchImpl().getDocsForQueryTree(properties(10), QueryParser.parseQuery("lincoln OR grant"), 10);
        assertEquals(Arrays.asList("501", "502", "503"), ids((ArticleResultSet) docs.get(ContentType.EB_ARTICLES)));
        // 402 is expected before 401, so the order follows the servers' ranking rather than id
        // order.
        assertEquals(Arrays.asList("402", "401", "403"), ids((ArticleResultSet) docs.get(ContentType.IG_REVIEWS)));

        docs = new RWareSearchImpl().getDocsForQueryTree(properties(10), QueryParser.parseQuery("union -lincoln"), 10);
        assertEquals(Arrays.asList("503"), ids((ArticleResultSet) docs.get(ContentType.EB_ARTICLES)));
        // The minus form and NOT are both expected to leave only article 503.
        docs = new RWareSearchImpl().getDocsForQueryTree(properties(10), QueryParser.parseQuery("NOT lincoln"), 10);
        assertEquals(Arrays.asList("503"), ids((ArticleResultSet) docs.get(ContentType.EB_ARTICLES)));
    }

    @Test
    public void noDocumentsAskedGivesEmptySetsWithoutAsking() throws Exception {
        int[] before = requests();
        Hashtable docs = new RWareSearchImpl().getDocsForQueryTree(properties(0), new Token("lincoln"), 0);
        assertEquals(0, ((ArticleResultSet) docs.get(ContentType.EB_ARTICLES)).getNumDocIDs());
        assertEquals(0, ((ArticleResultSet) docs.get(ContentType.IG_REVIEWS)).getNumDocIDs());
        // Arrays.equals compares the counts themselves; assertEquals on two int arrays would
        // compare only references.
        assertTrue(Arrays.equals(before, requests()));
    }

    @Test
    public void exceptionFromTheQueryServerIsRaised() throws Exception {
        try {
            new RWareSearchImpl().getDocsForQueryTree(properties(10), new Fielded("title", new Token("lincoln"), null), 10);
            // Reached only if no SearchException was thrown.
            fail("the query server cannot evaluate a fielded query");
        } catch (SearchException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("cannot evaluate"));
        }
    }

    @Test
    public void requestsSpreadOverBothQueryServers() throws Exception {
        int[] before = requests();
        for (int i = 0; i < 20; i++) {
            new RWareSearchImpl().getDocsForQueryTree(properties(10), new Token("grant"), 10);
        }
        int[] after = requests();
        assertTrue("first server asked", after[0] > before[0]);
        assertTrue("second server asked", after[1] > before[1]);
    }

    @Test
    public void noQueryServerListening() throws Exception {
        // Stops both servers. The finally block restarts them on the same ports, with new
        // counters, so later tests still find them listening even if this one fails.
        StandIns.setQueryServersListening(false);
        try {
            new RWareSearchImpl().getDocsForQueryTree(properties(10), new Token("grant"), 10);
            fail("no query server");
        } catch (SearchException expected) {
            assertEquals("No rware servers available", expected.getMessage());
        } finally {
            StandIns.setQueryServersListening(true);
        }
    }
}
