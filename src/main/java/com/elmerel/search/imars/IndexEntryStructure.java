/*
 * Subclass of IndexEntry whose static methods each pass their arguments to the IndexEntry method
 * of the same name. They return an entry object, its XML or its topic-map XML for a topic ID given
 * as an int or a string.
 */
package com.elmerel.search.imars;

import com.elmerel.search.SearchRequest;
import com.eb.search.mid.SearchException;

public class IndexEntryStructure extends IndexEntry {

	static public IndexEntry indexEntryForMIID(int topicID, SearchRequest srequest) throws SearchException {
		return IndexEntry.indexEntryForMIID(topicID, srequest);
	}

	static public IndexEntry indexEntryForMIID(String topicID, SearchRequest srequest) throws SearchException {
		return IndexEntry.indexEntryForMIID(topicID, srequest);
	}

	public static String indexEntryXMLForMIID(int topicID) throws SearchException {
		return IndexEntry.indexEntryXMLForMIID(topicID);
	}

	public static String indexEntryXMLForMIID(int topicID, SearchRequest srequest)
			throws SearchException {
		return IndexEntry.indexEntryXMLForMIID(topicID, srequest);
	}

	public static String indexEntryXMLForMIID(String topicID, SearchRequest srequest) throws SearchException {
		return IndexEntry.indexEntryXMLForMIID(topicID, srequest);
	}

	public static String topicMapXMLForMIID(int topicID, SearchRequest srequest) throws SearchException {
		return IndexEntry.topicMapXMLForMIID(topicID, srequest);
	}

	public static String topicMapXMLForMIID(String topicID, SearchRequest srequest) throws SearchException {
		return IndexEntry.topicMapXMLForMIID(topicID, srequest);
	}

	/**
	 * Stores the ID straight into the inherited field; no lookup happens here.
	 */
	protected IndexEntryStructure(int index) throws SearchException {
		m_indexEntryID = index;
	}

	protected IndexEntryStructure(String index) throws SearchException {
		// Integer.parseInt throws NumberFormatException, not SearchException, for null or
		// non-numeric text such as "12a".
		m_indexEntryID = Integer.parseInt(index);
	}

}
