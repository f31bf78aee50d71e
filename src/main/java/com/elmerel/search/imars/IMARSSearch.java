package com.elmerel.search.imars;

import com.elmerel.arch.ImplProperties;
import com.elmerel.search.SearchRequest;
import com.elmerel.search.content.Article;
import com.eb.search.mid.ContentType;
import com.eb.search.mid.MetaIndexID;
import com.eb.search.mid.MetaIndexIDRelationType;
import com.eb.search.mid.MetaIndexIDResultSet;
import com.eb.search.mid.QueryTreeNode;
import com.eb.search.mid.SearchException;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Provides an API to perform search queries. 
 */
public interface IMARSSearch
{
   /**
    * Returns a set of document IDs that are associated with each of the given meta index IDs within
    * any of the specified content types.
    *
    * @api.design.pattern 	Implementation of search for IMARS module
    *
    * @param metaIndexIDs 	a collection of meta index IDs from which documents must be found.
    * @param limit	number of documents to be returned per MetaIndexID
    *
    * @return a hashtable containing the meta index IDs as keys, each value containing a vector of
    *         document IDs associated with the meta index ID; null may be returned if no documents
    *         are associated with the meta index ID. All meta index IDs given will be included as keys. 
    */
   public Hashtable getDocsForMetaIndexID(ImplProperties imarsProperties, Vector metaIndexIDs, int limit)
	throws SearchException;

   /**
    * Same lookup as the Vector overload, with the meta index IDs given as a single string.
    */
   public Hashtable getDocsForMetaIndexID(ImplProperties implProperties, String metaIndexIDs, int limit)
	throws SearchException;

   /**
    * Returns the meta index IDs related to the given meta index ID by the given relation type.
    *
    * @param metaIndexID    the meta index ID to start from
    * @param type           the relation type to follow
    *
    * @return the query result set
    */
   public MetaIndexIDResultSet getMetaIndexIDsForMetaIndexID(ImplProperties imarsProperties, String metaIndexID, MetaIndexIDRelationType type)
	throws SearchException;

   /**
    * Resolves meta index IDs matching a query tree under the given properties.
    */
   public MetaIndexIDResultSet getMetaIndexIDsForQueryTree(ImplProperties imarsProperties, QueryTreeNode queryNode) 
	throws SearchException;

   /**
    * Returns meta index IDs linked to one document of the given content type.
    */
   public MetaIndexIDResultSet getMetaIndexIDsForDocID(ImplProperties imarsProperties, String docID, ContentType contentType)
	throws SearchException;

   /**
    * Retrieves the article corresponding to specified content type and id value.
    *
    * @param type        the content type of the article
    * @param docID       the ID of the article to return
    * @return the retrieved article
    */
   public Article getArticle(ContentType type, String docID)
	throws SearchException;

   /**
    * Each of these content-specific getters fetches one article by document ID for its own content
    * type.
    */
   public Article getARTArticle(String docID)
	throws SearchException;


   public Article getBIPArticle(String docID)
	throws SearchException;


   public Article getEBArticle(String docID)
	throws SearchException;


   public Article getEBSCOArticle(String docID)
	throws SearchException;


   public Article getIGVArticle(String docID)
	throws SearchException;



// IndexEntry info methods:



   public String getIndexEntryXML(MetaIndexID idxID, SearchRequest srchReq)
	throws SearchException;

   /**
    * Overloads taking an int or a MetaIndexID return the same index entry data; the XML variants
    * give it as a string.
    */
   public String getIndexEntryXML(int idxID, SearchRequest srchReq)
	throws SearchException;

   public String getIndexEntryStructureXML(MetaIndexID idxID, SearchRequest srchReq)
	throws SearchException;

   public String getIndexEntryStructureXML(int idxID, SearchRequest srchReq)
	throws SearchException;

   public IndexEntry getIndexEntry(MetaIndexID idxID, SearchRequest srchReq)
	throws SearchException;

   public IndexEntry getIndexEntry(int idxID, SearchRequest srchReq)
	throws SearchException;
   
   public IndexEntryStructure getIndexEntryStructure(MetaIndexID idxID, SearchRequest srchReq)
	throws SearchException;
   
   public IndexEntryStructure getIndexEntryStructure(int idxID, SearchRequest srchReq)
	throws SearchException;

   /**
    * The overload without a SearchRequest uses no per-request settings.
    */
   public String thesaurusXMLForMetaIndexID(int mid, SearchRequest srchReq) throws SearchException;

   public String thesaurusXMLForMetaIndexID(int mid) throws SearchException;

   public String getTopicMapXMLForIndexEntry(int mid, SearchRequest srchReq) throws SearchException;

   /**
    * topicName selects one topic within the index entry identified by mid.
    */
   public String topicXMLForIndexEntry(int mid, String topicName) throws SearchException;
   
   public String topicXMLForIndexEntry(int mid, String topicName, SearchRequest srchReq) throws SearchException;

   public Iterator topicMapTypesForIndexEntry(int mid, SearchRequest srchReq) throws SearchException;

   /**
    * Maps between index references, edit unit IDs and meta index IDs; the int-returning forms give
    * a plain number for each lookup.
    */
   public MetaIndexID metaIndexIDForIdxRef(int idxRef, SearchRequest srchReq) throws SearchException;

   public int  editUnitIdForIndexID(int idxID, SearchRequest srchReq) throws SearchException;
   
   public int editUnitIdForMIID(MetaIndexID mid, SearchRequest srchReq) throws SearchException;
   
   public int indexIDForEditUnitID(int idxID, SearchRequest srchReq) throws SearchException;
   
   public MetaIndexID metaIndexIDForEditUnitID (int idxID, SearchRequest srchReq) throws SearchException;
   
   /**
    * Reports whether a topic map exists for the edit unit ID, so callers can check before asking
    * for the topic map lists.
    */
   public boolean euidForTopicMapExists( int euid) throws SearchException;
   
   public int idxRefForEuid ( int euid) throws SearchException;
   
   public Iterator topicMapListForEuid( int euid) throws SearchException ;
   
   public Iterator topicMapListForIdxStructId( int idxRef) throws SearchException ;
   
   public String indexEntryXMLForEuid( int euid) throws SearchException ;
   
   public Iterator topicMapListForIdxref( int idxRef) throws SearchException ;
   
   public String indexEntryXMLForIdxStructID( int idxStructID) throws SearchException ;
   
   /**
    * Unlike most methods here, these topic map XML methods declare no SearchException.
    */
   public String topicMapXMLForTypes( int idxID, String topicTypes );
   
   public String topicMapXMLForTypesWithIdxref( int idxRef, String topicTypes );
   
   public String topicMapXMLForTypesWithIdxStructId( int idxStructID, String topicTypes );
   
   public String thesaurusXMLForEuid( int euid) throws SearchException ;

	// IndexEntry XML for idxref

	public String indexEntryXMLForIdxRef( int idxRef )
		throws SearchException ;

}
