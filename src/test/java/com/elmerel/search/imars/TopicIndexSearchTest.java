/*
 * Checks the topic search for parsed queries on the sample database: single words, AND, implicit
 * AND, OR, AND NOT, plural stemming, and refusal of a missing tree, an empty query and a query of
 * NOT terms alone. Every result list is also checked to come back in non-increasing score order.
 */
package com.elmerel.search.imars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elmerel.search.mid.Query;
import com.eb.search.mid.MetaIndexIDImpl;
import com.eb.search.mid.SearchException;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.StandIns;

public class TopicIndexSearchTest {

    @BeforeClass
    public static void startSampleDatabase() throws Exception {
        StandIns.start();
    }

    /**
     * Parses the query, runs the topic search and gives the ids in the order returned; lastScore
     * starts at the largest int, so the first score always passes and each later one must not
     * exceed the one before.
     */
    private static List<String> topics(String query) throws Exception {
        List<String> ids = new ArrayList<String>();
        int lastScore = Integer.MAX_VALUE;
        for (Object topic : new IMARSSearchImpl().getMetaIndexIDsForQueryTree(new IMARSSearchImplProperties(),
                new Query(query).getQueryTreeNode()).getMetaIndexIDs()) {
            MetaIndexIDImpl miid = (MetaIndexIDImpl) topic;
            assertTrue("sorted by score", miid.getScore() <= lastScore);
            lastScore = miid.getScore();
            ids.add(miid.getID());
        }
        return ids;
    }

    @Test
    public void oneWordFindsTheTopicsHoldingItBestFirst() throws Exception {
        assertEquals(java.util.Arrays.asList("1001", "1002"), topics("Lincoln"));
    }

    @Test
    public void andKeepsTheTopicsHoldingBothWordsAsDoesTheImplicitAnd() throws Exception {
        assertEquals(java.util.Arrays.asList("1002"), topics("lincoln AND douglas"));
        assertEquals(java.util.Arrays.asList("1002"), topics("lincoln douglas"));
    }

    @Test
    public void orKeepsTheTopicsHoldingEitherWord() throws Exception {
        // The union holds three topics, one more than lincoln alone finds.
        assertEquals(java.util.Arrays.asList("1001", "1002", "1004"), topics("lincoln OR grant"));
    }

    @Test
    public void notTakesAwayTheTopicsHoldingTheWord() throws Exception {
        assertEquals(java.util.Arrays.asList("1001"), topics("lincoln AND NOT douglas"));
    }

    @Test
    public void stemmingReducesAPluralOnce() throws Exception {
        assertEquals(java.util.Arrays.asList("1002"), topics("debates"));
        // bodies becomes body: the plural ending is reduced once and no further.
        assertEquals("body", QueryHandler.stem("bodies"));
    }

    @Test
    public void emptyQueryIsRefused() throws Exception {
        try {
            new IMARSSearchImpl().getMetaIndexIDsForQueryTree(new IMARSSearchImplProperties(), null);
            fail("no query tree");
        } catch (SearchException expected) {
            assertTrue(expected.getMessage().contains("requires a query tree node"));
        }
        try {
            new Query("").getQueryTreeNode();
            fail("empty query");
        } catch (QueryParserException expected) {
        }
        try {
            // NOT douglas parses, but the search refuses it because there is nothing to take
            // douglas from.
            topics("NOT douglas");
            fail("nothing to take douglas from");
        } catch (SearchException expected) {
            assertTrue(expected.getMessage().contains("NOT terms alone"));
        }
    }
}
