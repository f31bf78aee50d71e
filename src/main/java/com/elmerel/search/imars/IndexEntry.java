/*
 * Looks up one row of the oecx_index_entry table by its legacy meta index ID and returns its index
 * entry XML or topic map XML as a string. Static factories create an instance and call
 * setSearchRequest, which fetches the database URL from SearchConfigurator; both queries need that
 * URL, so it must be set first. Each query opens and closes its own DriverManager connection.
 * getXMLForTopic and getTopicMapTypes pass the retrieved XML to TopicMapHelper, with a lazily
 * built static table mapping display topic names to node type names.
 */
package com.elmerel.search.imars;

import com.elmerel.search.SearchConfigurator;
import com.elmerel.search.SearchRequest;
import com.elmerel.search.SearchRequestException;
import com.elmerel.util.TopicMapHelper;
import com.eb.search.mid.SearchException;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/*
 * This class represents a database record in the oecx_index_entry table. It is, by definition
 * the one-to-one representation of the database table and therefore not any particular part of
 * the entity structure contained within the XML TopicMapData and IndexEntryData records.
 */
public class IndexEntry {
    /**
     * Value bound to legacy_meta_index_id in both queries; -1 until a constructor or
     * setIndexEntryID supplies one.
     */
    protected int m_indexEntryID = -1;
    protected Connection m_connection = null;
    protected SearchRequest m_searchRequest = null;
    /**
     * Connection URL passed to DriverManager; null until setSearchRequest runs.
     */
    protected String dbPool = null;
    protected ResultSet m_results = null;
    protected StringBuffer indexEntryXML = null;
    protected StringBuffer topicMapXML = null;
    
    /**
     * Maps topic map names to node type names, is shared by all instances and is built on first
     * use by getXMLForTopic.
     */
    private static Hashtable m_topicNameHash = null;
    
    /**
     * Both factories pair construction with setSearchRequest, so the returned entry already has
     * its database URL.
     */
    public static IndexEntry indexEntryForMIID( int miid, SearchRequest req )
        throws SearchException {
        IndexEntry ix = new IndexEntry( miid );
        ix.setSearchRequest( req );
        return ix;
    }
    public static IndexEntry indexEntryForMIID( String miid, SearchRequest req )
        throws SearchException {
        IndexEntry ix = new IndexEntry( miid );
        ix.setSearchRequest( req );
        return ix;
    }
    public static String indexEntryXMLForMIID( int miid )
        throws SearchException {
        SearchRequest req = null;
        // Falls back to the default request; if that cannot be built the method returns null
        // instead of throwing.
        try {
            req = SearchRequest.getDefault();
        }
        catch ( SearchRequestException ex ) {
            return null;
        }
        return indexEntryXMLForMIID( miid, req );
    }
    public static String indexEntryXMLForMIID( int miid, SearchRequest req )
        throws SearchException {
        return indexEntryForMIID( miid, req ).getIndexEntryXML();
    }
    public static String indexEntryXMLForMIID( String miid, SearchRequest req )
        throws SearchException {
        return indexEntryForMIID( miid, req ).getIndexEntryXML();
    }
    public static Iterator topicMapTypesForMIID( int miid, SearchRequest req )
        throws SearchException {
        return indexEntryForMIID( miid, req ).getTopicMapTypes();
    }
    public static String topicMapXMLForMIID( int miid, SearchRequest req )
        throws SearchException {
        return indexEntryForMIID( miid, req ).getTopicMapXML();
    }
    public static String topicMapXMLForMIID( String miid, SearchRequest req )
        throws SearchException {
        return indexEntryForMIID( miid, req ).getTopicMapXML();
    }
    protected IndexEntry() {
    }
    protected IndexEntry( int idxID )
        throws SearchException {
            m_indexEntryID = idxID;
    }
    
    /**
     * The ID text must be a decimal integer; something like "12a" makes parseInt throw
     * NumberFormatException.
     */
    protected IndexEntry( String miid )
        throws SearchException {
            m_indexEntryID = Integer.parseInt( miid );
    }

    public void setIndexEntryID( int idxID ) {
            m_indexEntryID = idxID;
    }
    /**
     * The request is only stored; the database URL is read from the configurator singleton on each
     * call here.
     */
    public void setSearchRequest( SearchRequest srchReq )
        throws SearchException {
            m_searchRequest = srchReq;
            // Building the DB pool string
            dbPool = (SearchConfigurator.getInstance()).getSearchDbURL();
    }
    /**
     * Returns null when no row matches or the CLOB is null or empty.
     */
    protected String getTopicMapXML()
        throws SearchException {
            final String OWNER = "IndexEntry.getTopicMapXML()";
            String xml = null;
            Connection connection  =  null;
            ResultSet results = null;
            PreparedStatement stmt = null;
            try {
                    connection = DriverManager.getConnection(dbPool);
                    String sql = "select xml_topic_map from oecx_index_entry where legacy_meta_index_id = ?";
                    stmt = connection.prepareStatement(sql);
                    stmt.setInt(1, m_indexEntryID);
                    results = stmt.executeQuery();
                    // If several rows share the ID, the last row with a non-empty CLOB supplies
                    // the result.
                    while ( results.next() ) {
                            Clob xmlClob = results.getClob(1);
                            if ( xmlClob != null ) {
                                // The length is narrowed to int, and getSubString counts from
                                // position 1, so this reads the whole CLOB.
                                int len = (int) xmlClob.length();
                                if ( len > 0 ) {
                                    xml = xmlClob.getSubString( (long) 1, len );
                                    // now strip the vertical tabs out of the xml though
                                    int tabIndex = -1;
                                    // indexOf rescans from the start after each removal, so text
                                    // like "a", tab, "b", tab ends as "ab".
                                    while( ( tabIndex = xml.indexOf(11) ) >= 0 ) {
                                            xml = xml.substring(0, tabIndex) + xml.substring(tabIndex+1);
                                    }
                                }
                            }
                    }
                    results.close();
                    stmt.close();
            }
            catch (SQLException ex) {
                    // SQL failures are rewrapped with the vendor error code and SQLState in the
                    // message, so callers see only SearchException.
                    throw new SearchException("a SQL error was encountered while retrieving Topic Map XML, ErrorCode("+ex.getErrorCode()+") SQLState("+ex.getSQLState()+"): "+ex.getMessage());
            }
            finally {
                    // The connection is closed on both the success and error paths; a failure
                    // while closing is also reported as a SearchException tagged with OWNER.
                    try {
                            if (connection != null) {
                                    connection.close();
                            }
                    }
                    catch (Throwable t) {
                            throw new SearchException(OWNER + " " + t.getMessage());
                    }
            }
            return xml;
    }
    /**
     * Same lookup as getTopicMapXML but reads the xml_index_entry column; the same row, null and
     * tab-stripping rules apply.
     */
    protected String getIndexEntryXML()
        throws SearchException {
            final String OWNER = "IndexEntry.getIndexEntryXML()";
            String xml = null;
            Connection connection  =  null;
            ResultSet results = null;
            PreparedStatement stmt = null;
            try {
                    connection = DriverManager.getConnection(dbPool);
                    String sql = "select xml_index_entry from oecx_index_entry where legacy_meta_index_id = ?";
                    stmt = connection.prepareStatement(sql);
                    stmt.setInt(1, m_indexEntryID);
                    results = stmt.executeQuery();
                    while ( results.next() ) {
                            Clob xmlClob = results.getClob(1);
                            if ( xmlClob != null ) {
                                int len = (int) xmlClob.length();
                                if ( len > 0 ) {
                                    xml = xmlClob.getSubString( (long) 1, len );
                                    // now strip the vertical tabs out of the xml though
                                    int tabIndex = -1;
                                    while( ( tabIndex = xml.indexOf(11) ) >= 0 ) {
                                            xml = xml.substring(0, tabIndex) + xml.substring(tabIndex+1);
                                    }
                                }
                            }
                    }
                    results.close();
                    stmt.close();
            }
            catch (SQLException ex) {
                    throw new SearchException("a SQL error was encountered while retrieving Index Entry XML, ErrorCode("+ex.getErrorCode()+") SQLState("+ex.getSQLState()+"): "+ex.getMessage());
            }
            finally {
                    try {
                            if (connection != null) {
                                    connection.close();
                            }
                    }
                    catch (Throwable t) {
                            throw new SearchException(OWNER + " " + t.getMessage());
                    }
            }
            return xml;
    }

    // maps topic map names to node type names for topic name conversion
    private static void initializeTopicNameHash()
    {
        // Entries are paired by index, so TOPIC_MAP_NAMES must be at least as long as
        // NODE_TYPE_STRINGS.
        String[] nodeTypes = IndexEntryNode.NODE_TYPE_STRINGS;
        String[] topicNames = IndexEntryNode.TOPIC_MAP_NAMES;
        int size = nodeTypes.length;
        // filled before it is shared, so no caller sees a table still being built
        Hashtable topicNameHash = new Hashtable();
        for (int i=0; i<size; i++)
        {
            // Pairs with a null on either side are skipped; a repeated topic name keeps the node
            // type at its last index.
            if ((topicNames[i] != null) && (nodeTypes[i] != null))
                topicNameHash.put(topicNames[i], nodeTypes[i]);
        }
        m_topicNameHash = topicNameHash;
    }
    
    /**
     * Returns null when the default request or the index entry XML is unavailable, or when a
     * capitalised name has no mapping.
     */
    public static String getXMLForTopic( String topicName, int miid )
    throws SearchException {

        // Get the Index Entry XML
        String topicXML = null;
        // Goes through the default search request, not one supplied by the caller.
        String indexEntryXML = IndexEntry.indexEntryXMLForMIID( miid );

        if ( indexEntryXML != null ) {
            TopicMapHelper helper = new TopicMapHelper ();

            String topic = topicName;
            // Lazy initialisation without synchronisation; concurrent first calls may each build
            // the table, and each shares it only once it is full.
            if (m_topicNameHash == null){
                initializeTopicNameHash();
            }
            // Check to see if we got the "pretty" topic name - 
            // which is only used with topic maps. In that case, we 
            // match it to the correct taxonomy element and continue on our way.
            if (Character.isUpperCase(topic.charAt(0))){
                // A name starting with an upper-case letter is taken as a display name and
                // replaced by its node type; a lower-case name passes on unchanged. The name must
                // be non-empty, since charAt(0) throws on an empty string.
                topic = (String)m_topicNameHash.get(topicName);
            }
            if (topic != null)
                topicXML = helper.getXML( topic, indexEntryXML );
        }

        return topicXML;
    }
    /**
     * Never returns null: when there is no topic map XML, or the helper yields no iterator, an
     * empty iterator is returned.
     */
    protected Iterator getTopicMapTypes()
        throws SearchException {
            Iterator topics = null;
            String topicMapXML = getTopicMapXML();
            if ( topicMapXML != null ) {
                TopicMapHelper helper = new TopicMapHelper();
                topics = helper.getTopics( topicMapXML );
            }
            if ( topics == null ) {
                topics = new ArrayList().iterator();
            }
            return topics;
    }
}
