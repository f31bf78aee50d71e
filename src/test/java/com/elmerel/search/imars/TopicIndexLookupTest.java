/*
 * Checks the lookups of the topic-index search against the sample database: the topics of a
 * document, an index entry's XML, topic map and topic types, the structure for an entry, the entry
 * and thesaurus for an edit unit, and mappings between ids. All tests share one search object, and
 * StandIns.start runs once before them.
 */
package com.elmerel.search.imars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elmerel.search.SearchRequest;
import com.eb.search.mid.ContentType;
import com.eb.search.mid.MetaIndexIDImpl;
import com.eb.search.mid.SearchException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.StandIns;

public class TopicIndexLookupTest {

    private static final IMARSSearchImpl SEARCH = new IMARSSearchImpl();

    @BeforeClass
    public static void startSampleDatabase() throws Exception {
        StandIns.start();
    }

    @Test
    public void topicsOfADocument() throws Exception {
        // A set is compared, so the order in which the ids come back does not matter.
        Set<String> ids = new HashSet<String>();
        for (Object topic : SEARCH.getMetaIndexIDsForDocID(new IMARSSearchImplProperties(), "501", ContentType.EB_ARTICLES).getMetaIndexIDs()) {
            ids.add(((MetaIndexIDImpl) topic).getID());
        }
        assertEquals(new HashSet<String>(Arrays.asList("1001", "1005")), ids);
    }

    @Test
    public void indexEntryAndItsTopicMapTypesWithTheirEntitiesResolved() throws Exception {
        SearchRequest request = SearchRequest.getDefault();
        assertTrue(SEARCH.getIndexEntryXML(1001, request).startsWith("<index_entry><headword>Lincoln, Abraham</headword>"));
        assertTrue(SEARCH.getTopicMapXMLForIndexEntry(1001, request).contains("<topicType name=\"Biography\"/>"));
        List<Object> types = new ArrayList<Object>();
        for (Iterator it = SEARCH.topicMapTypesForIndexEntry(1001, request); it.hasNext();) {
            types.add(it.next());
        }
        // The types come in order, and the dash is a real character rather than an entity
        // reference, since entities are resolved.
        assertEquals(Arrays.asList("Biography", "Politics \u2014 United States"), types);
    }

    @Test
    public void topicMapNeedsASearchRequest() throws Exception {
        try {
            // A null request must raise SearchException; returning normally fails the test.
            SEARCH.getTopicMapXMLForIndexEntry(1001, null);
            fail("no search request");
        } catch (SearchException expected) {
        }
    }

    @Test
    public void indexEntryStructureIsLoadedForItsId() throws Exception {
        IndexEntryStructure structure = SEARCH.getIndexEntryStructure(1005, SearchRequest.getDefault());
        assertTrue(structure.getIndexEntryXML().contains("<headword>Civil War, American</headword>"));
    }

    @Test
    public void anyEditUnitOfAnArticleGivesTheEntryAndThesaurusOfItsFirst() throws Exception {
        // 7001 and 7002 give the same entry, as both belong to one article whose first edit unit
        // is used.
        assertEquals(SEARCH.indexEntryXMLForEuid(7001), SEARCH.indexEntryXMLForEuid(7002));
        assertTrue(SEARCH.indexEntryXMLForEuid(7002).contains("Lincoln, Abraham"));
        assertTrue(SEARCH.thesaurusXMLForEuid(7002).contains("<broader>Presidents of the United States</broader>"));
    }

    @Test
    public void idMappings() throws Exception {
        SearchRequest request = SearchRequest.getDefault();
        // Each mapping turns one kind of id into another: index reference 8001 to topic 1001,
        // index id 3001 to edit unit 7001, and edit unit 7003 to index id 3004.
        assertEquals("1001", SEARCH.metaIndexIDForIdxRef(8001, request).getID());
        assertEquals(7001, SEARCH.editUnitIdForIndexID(3001, request));
        assertEquals(3004, SEARCH.indexIDForEditUnitID(7003, request));
    }
}
