package com.elmerel.search.imars;

import com.elmerel.arch.ImplProperties;
import com.elmerel.search.BaseSearch;
import com.elmerel.search.SearchConfigurator;
import com.elmerel.search.SearchRequest;
import com.elmerel.search.ThreadInfo;
import com.elmerel.search.content.Article;
import com.elmerel.search.content.ArticleImpl;
import com.elmerel.search.content.ArticleResultSet;
import com.elmerel.search.content.ArticleResultSetImpl;
import com.elmerel.util.TopicMapHelper;
import com.eb.search.mid.AndBranch;
import com.eb.search.mid.ContentType;
import com.eb.search.mid.MetaIndexID;
import com.eb.search.mid.MetaIndexIDImpl;
import com.eb.search.mid.MetaIndexIDRelationType;
import com.eb.search.mid.MetaIndexIDResultSet;
import com.eb.search.mid.MetaIndexIDResultSetImpl;
import com.eb.search.mid.NotBranch;
import com.eb.search.mid.OrBranch;
import com.eb.search.mid.QueryTreeNode;
import com.eb.search.mid.SearchException;
import com.eb.search.mid.Token;
import com.eb.search.mid.UnsupportedMetaIndexIDRelationTypeException;

import java.io.IOException;
import java.io.Reader;
import java.sql.Array;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Category;

public class IMARSSearchImpl extends BaseSearch implements IMARSSearch
{
    /**
     * Calls the stored procedure that returns one window of document IDs. The fifth placeholder is
     * an output ARRAY, and getDocsForMetaIndexID uses this form only when the offset is greater
     * than zero.
     */
    private static final String getDocsForMetaIndexID_REGION =
        "begin SEARCH.s_doc_ids(?,?,?,?,?); end;";
    /**
     * Returns every document for a meta index ID and content type, ordered by sort_key. It runs
     * only when the effective maximum is zero or less, which happens when MAX_DOCS is -1 or lower.
     */
    private static final String getDocsForMetaIndexID_UNLIMITED_ORA =
        "SELECT /*+ INDEX (csmi csmi_mi_csti_sk) */ cntnt_src_id,sort_key FROM cntnt_src_meta_index csmi "
            +
            "WHERE meta_index_id = ? AND cntnt_src_typ_id = ? ORDER BY sort_key";
    /**
     * Returns the first N documents by sort_key. ROWNUM is applied in the outer query, after the
     * ordering in the inner one, so the cap keeps the lowest sort keys rather than an arbitrary N
     * rows.
     */
    private static final String getDocsForMetaIndexID_LIMITED_ORA =
        "SELECT * FROM (SELECT /*+ FIRSTROWS INDEX (csmi csmi_mi_csti_sk) */ cntnt_src_id,sort_key FROM cntnt_src_meta_index csmi "
            +
            "WHERE meta_index_id = ? AND cntnt_src_typ_id = ? ORDER BY sort_key) WHERE ROWNUM <= ?";
    /**
     * Counts all matching documents, ignoring any limit. The result becomes the "max available"
     * figure on each ArticleResultSetImpl.
     */
    private static final String getDocsForMetaIndexID_AVAILABLE_ORA =
        "SELECT /*+ INDEX (csmi csmi_mi_csti_sk) */ COUNT(cntnt_src_id) FROM cntnt_src_meta_index csmi "
            +
            "WHERE meta_index_id = ? AND cntnt_src_typ_id = ?";
    /**
     * Broader terms. Rows whose topic_id is the topic behind the given meta index ID (usage
     * sub-type 3) are followed to their super-parent topics, with rel_fl = 0. The results are
     * ordered by the ASCII term, and column 2 is the HTML term that callers read.
     */
    private static final String getMetaIndexIDsForMetaIndexID_GENERAL_ORA =
        "SELECT /*+ INDEX (TD thesdeploy_sprprnttopicid) INDEX (TD thesdeploy_usgsubtypid) INDEX (TD thesdeploy_topicid) INDEX (MIS metaindexsearch_topicid) */ "
            + "DISTINCT MIS.meta_index_id,T.html_term,T.ascii_term "
            + "FROM thes_deploy TD,topic T,meta_index_search MIS "
            + "WHERE TD.spr_prnt_topic_id = T.topic_id "
            + "AND MIS.topic_alt_fl = 0 " + "AND T.topic_id = MIS.topic_id "
            + "AND TD.usg_sub_typ_id = 29 " + "AND TD.rel_fl = 0 "
            + "AND TD.topic_id = (SELECT /*+ INDEX (meta_index meta_index_pk,meta_index metaindex_usgsubtypid) */ topic_id "
            + "FROM meta_index WHERE meta_index_id = ? AND usg_sub_typ_id = 3) "
            + "ORDER BY T.ascii_term";
    /**
     * Narrower terms. Its children arrive in seq_nbr order, and each row carries a usage sub-type
     * in column 3 and an indent level in column 4. The outer joins keep sub-type 27 rows even when
     * they have no meta_index_search match. getMetaIndexIDsForMetaIndexID uses those rows to build
     * facets, and the sub-type 29 rows that have a meta index ID supply the entries inside them.
     */
    private static final String getMetaIndexIDsForMetaIndexID_SPECIFIC_ORA =
        "SELECT /*+ INDEX (MIS metaindexsearch_topicid) INDEX (thesdeply_sprprnttopicid) */ "
            + "DISTINCT MIS.meta_index_id, T.html_term, TD.usg_sub_typ_id,TD.indent_lvl,TD.seq_nbr, MI.topic_id "
            + "FROM meta_index MI, meta_index_search MIS,thes_deploy TD,topic T "
            + "WHERE MIS.topic_id (+) = T.topic_id "
            + "AND MI.topic_id (+) = T.topic_id "
            + "AND (MIS.topic_alt_fl = 0 OR MIS.topic_alt_fl IS NULL) "
            + "AND TD.topic_id = T.topic_id "
            + "AND ((TD.usg_sub_typ_id = 29 AND MI.meta_index_id IS NOT NULL) OR (TD.usg_sub_typ_id = 27)) "
            + "AND TD.rel_fl = 0 "
            + "AND TD.spr_prnt_topic_id = (SELECT /*+ INDEX (meta_index meta_index_pk,meta_index metaindex_usgsubtypid) */ topic_id "
            + "FROM meta_index WHERE meta_index_id = ? AND usg_sub_typ_id = 3) "
            + "ORDER BY TD.seq_nbr";
    /**
     * Same shape as the broader-term query, but it selects rel_fl = 1 rows, joining from the given
     * topic to the related super-parent topics.
     */
    private static final String getMetaIndexIDsForMetaIndexID_RELATED_ORA =
        "SELECT /*+ INDEX (MIS metaindexsearch_topicid) INDEX (TD thesdeploy_topicid) */ DISTINCT MIS.meta_index_id,T.html_term,T.ascii_term "
            + "FROM thes_deploy TD,topic T,meta_index_search MIS "
            + "WHERE TD.spr_prnt_topic_id = T.topic_id "
            + "AND T.topic_id = MIS.topic_id "
            + "AND MIS.topic_alt_fl = 0 " + "AND TD.usg_sub_typ_id = 29 "
            + "AND TD.rel_fl = 1 "
            + "AND TD.topic_id = (SELECT /*+ INDEX (meta_index meta_index_pk,meta_index metaindex_usgsubtypid) */ topic_id "
            + "FROM meta_index WHERE meta_index_id = ? AND usg_sub_typ_id = 3) "
            + "ORDER BY T.ascii_term";
    /**
     * This is only a prefix. getMetaIndexIDsForQueryTree appends the IN sub-query built from the
     * query tree and then a closing parenthesis. The six selected columns are read by position in
     * the loop that scores topics.
     */
    private static final String getMetaIndexIDsForQueryTree_ORA =
        "SELECT /*+ INDEX (MIS metaindexsearch_topicid) */ DISTINCT "
            + "meta_index_id,topic_ascii_txt,topic_html_txt,topic_token_cnt,cntnt_src_cnt,cntnt_src_typ_cnt "
            + "FROM meta_index_search MIS WHERE topic_id IN (";
    /**
     * Maps a hook ID to the legacy meta index ID through the index structure ID. If several rows
     * match, the caller keeps the last one.
     */
    private static final String metaIndexIDForIdxRef_ORA =
        "SELECT /*+ RULE */ a.legacy_meta_index_id FROM "
            + "oecx_index_entry a, oecx_index_hook_lookups b "
            + "WHERE a.idx_struct_id = b.idx_struct_id AND b.hook_id = ?";
    /**
     * All meta index IDs attached to one document ID of one content type.
     */
    private static final String getMetaIndexIDsForDocID_SQL =
        "SELECT meta_index_id FROM cntnt_src_meta_index WHERE cntnt_src_id = ? AND cntnt_src_typ_id = ?";
    /**
     * Finds the sequence number of the given IDX_ID and then returns the non-zero 'aa' child in
     * that sequence. The caller keeps the last such row and returns 0 when there is none.
     */
    private static final String editUnitIdForIndexID_ORA = ""
        +
        // we need to get the article for this idx Id, and then get the
        // edit_unit_id for the new Index Id
        "SELECT /*+ INDEX (BOL_IDX_VW seq_nbr_idx) */ CHLD_ID, TMAP_TYP_CD FROM BOL_IDX_VW "
        + "WHERE TMAP_TYP_CD = 'aa' AND CHLD_ID != 0 "
        + "AND SEQ_NBR = (SELECT /*+ INDEX (BOL_IDX_VW idx_id_idx) */ SEQ_NBR FROM BOL_IDX_VW "
        + "WHERE IDX_ID = ?)";
    /**
     * Reverses the previous lookup. It takes the sequence of the edit unit (types 'aa', 'by' or
     * 'ai') and returns the IDX_ID of the row whose SUB_SEQ_NBR is 0 in that sequence.
     */
    private static final String indexIDForEditUnitID_ORA = ""
        +
        // we need to get the idx_id where SUB_SEQ_NBR is zero
        "SELECT /*+ INDEX (BOL_IDX_VW seq_nbr_idx) */ IDX_ID FROM BOL_IDX_VW "
        + "WHERE SUB_SEQ_NBR = 0 AND SEQ_NBR = (SELECT /*+ INDEX (BOL_IDX_VW chld_id) */ SEQ_NBR FROM BOL_IDX_VW "
        + "WHERE TMAP_TYP_CD IN ('aa','by','ai') AND CHLD_ID = ?)";
    /**
     * Maps a hook ID to an edit unit ID, but only for entries whose article_id is positive.
     * idxRefForEuid reads just the first row.
     */
    private static final String idxRefForEuid_ORA =
        "SELECT /*+ RULE */ entry.edit_unit_id FROM oecx_index_entry entry, "
            + "oecx_index_hook_lookups lookups WHERE entry.idx_struct_id = lookups.idx_struct_id and hook_id = ? and entry.article_id > 0";
    /**
     * Content source type 1 is the one whose CNTNT_SRC_ID is treated as an edit unit ID by
     * editUnitIdForMIID.
     */
    private static final String editUnitIdForMIID_SQL =
        "SELECT CNTNT_SRC_ID FROM CNTNT_SRC_META_INDEX WHERE CNTNT_SRC_TYP_ID = 1 AND META_INDEX_ID = ? ";

    private static final String metaIndexIDForEditUnitID_ORA =
        // always picks the meta_index_id corresponding to the first
        // edit unit of the article
        "SELECT /*+ RULE */ meta_index_id FROM cntnt_src_meta_index WHERE cntnt_src_typ_id = 1 "
            + "AND cntnt_src_id IN (SELECT a.edit_unit_id FROM oecx_edit_unit a, oecx_edit_unit b WHERE a.article_id = b.article_id AND a.seq_nbr = 1 "
            + "AND b.edit_unit_id = ?)";

    /**
     * Bound with setString, because headwordForMetaIndexID receives the ID as text.
     */
    private static final String headwordForMetaIndexID_SQL =
        "SELECT ENTRY_HEAD_TEXT FROM OECX_INDEX_ENTRY WHERE LEGACY_META_INDEX_ID = ?";

    /**
     * Resolves any edit unit to the first edit unit (seq_nbr = 1) of the same article before it
     * reads that unit's index entry XML. Every edit unit of an article therefore yields the same
     * entry.
     */
    private static final String indexEntryXMLForEuid_ORA = ""
        + "SELECT /*+ RULE */ xml_index_entry FROM oecx_index_entry WHERE edit_unit_id IN "
        + "(SELECT /*+ RULE */ a.edit_unit_id FROM oecx_edit_unit a, oecx_edit_unit b "
        + "WHERE a.seq_nbr = 1 AND a.article_id = b.article_id AND b.edit_unit_id = ?)";
    /**
     * Returns only idx_struct_id. indexEntryXMLForIdxRef makes a second lookup for the XML itself.
     */
    private static final String indexEntryXMLForIdxRef_ORA =
        "SELECT /*+ RULE */ idx_struct_id FROM oecx_index_hook_lookups WHERE hook_id = ?";
    private static final String indexEntryXMLForIdxStructID_ORA =
        "SELECT /*+ RULE */ xml_index_entry FROM oecx_index_entry WHERE idx_struct_id = ?";
    /**
     * Uses the same first-edit-unit-of-the-article redirection as indexEntryXMLForEuid_ORA,
     * reading the topic map CLOB instead.
     */
    private static final String getTopicMapList_EUID_ORA =
        "SELECT /*+ RULE */ xml_topic_map FROM oecx_index_entry WHERE edit_unit_id IN (SELECT "
            + "/*+ RULE */ a.edit_unit_id FROM oecx_edit_unit a, oecx_edit_unit b "
            + "WHERE a.seq_nbr = 1 AND a.article_id = b.article_id AND b.edit_unit_id = ?)";
    private static final String getTopicMapList_IDXREF_ORA =
        "SELECT xml_topic_map FROM oecx_index_entry i, oecx_index_hook_lookups l "
            + "WHERE i.idx_struct_id = l.idx_struct_id and l.hook_id = ?";
    private static final String getTopicMapList_IDX_STRUCT_ID_ORA =
        "SELECT /*+ RULE */ xml_topic_map FROM oecx_index_entry WHERE idx_struct_id = ?";
    /**
     * These three queries are run in sequence by euidForTopicMapExists: edit unit to article,
     * article to first edit unit, and then a check that an index entry exists for that unit.
     */
    private static final String euidForTopicMapExists_getArticleId =
        "SELECT article_id FROM oecx_edit_unit WHERE edit_unit_id = ?";
    private static final String euidForTopicMapExists_getEditUnitId =
        "SELECT edit_unit_id FROM oecx_edit_unit WHERE seq_nbr = 1 AND article_id = ?";
    private static final String euidForTopicMapExists_getCount =
        "SELECT edit_unit_id FROM oecx_index_entry WHERE edit_unit_id = ?";
    private static final String thesaurusXMLForMetaIndexID_SQL =
        "SELECT xml_thes_structure FROM oecx_thes_structure WHERE legacy_meta_index_id = ?";

    /**
     * Uses the same redirection to the first edit unit of the article, for the thesaurus structure
     * CLOB.
     */
    private static final String thesaurusXMLForEuid_ORA = ""
        + "SELECT /*+ RULE */ xml_thes_structure FROM oecx_thes_structure WHERE edit_unit_id IN "
        + "(SELECT /*+ RULE */ a.edit_unit_id FROM oecx_edit_unit a, oecx_edit_unit b "
        + "WHERE a.seq_nbr = 1 AND a.article_id = b.article_id AND b.edit_unit_id = ?)";
    /**
     * The effective default limit is 251 documents, because getDocsForMetaIndexID adds 1 to
     * MAX_DOCS.
     */
    private final static int DEFAULT_MAX_DOCS = 250;
    /**
     * This value caps how many scored topics getMetaIndexIDsForQueryTree keeps after sorting.
     */
    private final static int DEFAULT_MAX_TOPICS = 30;
    /**
     * This weight and the accuracy weight below are passed straight to QueryScorer. Callers can
     * override them with PRECISION_WEIGHT and ACCURACY_WEIGHT.
     */
    private final static int DEFAULT_PRECISION_WEIGHT = 80;
    private final static int DEFAULT_ACCURACY_WEIGHT = 20;
    /**
     * Maps topic map names to node types. It is static, so it is built lazily by the first
     * topicMapXMLForTypes* call and then shared by all instances.
     */
    private static Hashtable m_topicNameHash = null;

    private static final Category LOG =
        Category.getInstance(IMARSSearchImpl.class);

    // public members
    public Hashtable getDocsForMetaIndexID(ImplProperties parameters,
        Vector topics, int offset) throws SearchException
    {
        // look for topic count in parameters object
        Integer iNumTopics = (Integer) parameters.get("NUM_TOPICS");

        // If NUM_TOPICS is missing, only the first topic in the vector is searched.
        if (iNumTopics == null)
            iNumTopics = new Integer(1);

        int numTopics = iNumTopics.intValue();
        // look for broad matching threshold in parameters object
        // default is to include all terms
        Integer iBroadThreshold =
            (Integer) parameters.get("BROAD_MATCH_THRESHOLD");

        // A threshold of 0 never stops the loop below, because a score cannot be both above 0 and
        // below 0.
        if (iBroadThreshold == null)
            iBroadThreshold = new Integer(0);

        int broadThreshold = iBroadThreshold.intValue();
        MetaIndexID curr;
        Hashtable newResults, retVal = new Hashtable();
        ContentType type;
        ArticleResultSet currArticles;
        ArticleResultSet outArticles;

        int score;
        // loop through topic miid's
        Enumeration keys;
        // Never reads past the vector. For example, with 10 topics and NUM_TOPICS 3, only elements
        // 0 to 2 are used.
        int topicsSize = topics.size();

        // only grab articles for $numTopics topics
        if (topicsSize > numTopics)
            topicsSize = numTopics;

        LOG.debug("getting articles for "
            + topicsSize
            + " topics");

        // The break below only makes sense if the topics are ordered by descending score. It stops
        // at the first low-scoring topic and skips every topic after it, so the caller must supply
        // them in that order.
        for (int i = 0; i < topicsSize; i++)
        {
            // get the next miid
            curr = (MetaIndexID) topics.elementAt(i);
            // The cast assumes every element is a MetaIndexIDImpl. Any other MetaIndexID
            // implementation fails here with a ClassCastException.
            score = ((MetaIndexIDImpl) curr).getScore();

            // A score of exactly 0 does not stop the loop. Only a positive score below the
            // threshold does: with a threshold of 50, a topic scoring 30 ends the loop, but one
            // scoring 0 does not.
            if ((score > 0) && (score < broadThreshold))
            {
                break;
            }
            // get the docs for the next miid
            newResults =
                getDocsForMetaIndexID(parameters, curr.getID(), offset);
            // The map has one entry per content type that passed the type filter in the per-ID
            // overload. Types outside that set never appear.
            keys = newResults.keys();

            // loop though the keys in the hashtable (which should be
            // ContentType objects
            while (keys.hasMoreElements())
            {
                type = (ContentType) keys.nextElement();

                // see if we're already tracking docs for this content type
                currArticles = (ArticleResultSet) newResults.get(type);
                outArticles = (ArticleResultSet) retVal.get(type);

                LOG.debug("IMARS returned "
                    + currArticles.getTotalAvailableDocs()
                    + " doc(s) for miid ("
                    + curr.getID()
                    + ") for content type("
                    + type.toString()
                    + ")");

                // if this is the first set of results we've seen for this
                // content type, track it...
                if (outArticles == null)
                {
                    // The first result set for a type becomes the accumulator itself. Later
                    // appends modify that object, which is also the one the per-ID call returned.
                    outArticles = currArticles;
                } else // ...otherwise, append the new results
                {
                    // The second argument is passed as false to ArticleResultSet.append.
                    outArticles.append(currArticles, false);
                }
                // there should always be valid ArticleResultSet objects at this
                // point
                if (outArticles != null)
                    retVal.put(type, outArticles);
            }
        }
        return retVal;
    }

    /**
     * Returns a map from each supported content type in CONTENT_TYPES to its document IDs.
     * Unsupported types are skipped silently. A metaIndexID that is not an integer becomes a
     * SearchException through the NumberFormatException handler.
     */
    public Hashtable getDocsForMetaIndexID(ImplProperties parameters,
        String metaIndexID, int offset) throws SearchException
    {
        // validate parameters
        if (parameters == null)
            throw new SearchException("IMARSSearch.getDocsForMetaIndexID "
                + "requires implementation properties");

        Vector contentTypes = (Vector) parameters.get("CONTENT_TYPES");

        if (contentTypes == null)
            throw new SearchException("IMARSSearch.getDocsForMetaIndexID "
                + "requires a collection of valid content types");

        Integer iMaxResults = (Integer) parameters.get("MAX_DOCS");
        if (iMaxResults == null)
            iMaxResults = new Integer(DEFAULT_MAX_DOCS);

        // The effective limit is MAX_DOCS + 1, so the default of 250 gives 251. A MAX_DOCS of -1
        // gives 0, which selects the unlimited query below. This value is also recorded as
        // docsPerPage.
        int maxResults = iMaxResults.intValue() + 1;

        LOG.debug("getting up to "
            + maxResults
            + " article(s) for miid ("
            + metaIndexID
            + ")");

        // create DB objects
        Connection conn = null;
        CallableStatement regionStmt = null;
        PreparedStatement unlimitedStmt = null;
        PreparedStatement limitedStmt = null;
        PreparedStatement availableStmt = null;
        ResultSet rs = null;

        // initialize local vars
        int maxAvailable;

        try
        {
            // get connection from connection pool
            String dbPool =
                SearchConfigurator.getInstance().getSearchDbURL();
            // Each call takes its own connection and returns it in the finally block. The
            // statements are closed explicitly only on the success path.
            conn = DriverManager.getConnection(dbPool);

            // create JDBC/SQL objects
            regionStmt = conn.prepareCall(getDocsForMetaIndexID_REGION);
            unlimitedStmt =
                conn.prepareStatement(getDocsForMetaIndexID_UNLIMITED_ORA);
            limitedStmt =
                conn.prepareStatement(getDocsForMetaIndexID_LIMITED_ORA);
            availableStmt =
                conn.prepareStatement(getDocsForMetaIndexID_AVAILABLE_ORA);

            // loop through content types to populate array with related doc ID's
            ArticleResultSetImpl docs;
            Hashtable retVal = new Hashtable();
            Enumeration e = contentTypes.elements();

            while (e.hasMoreElements())
            {
                ContentType type = (ContentType) e.nextElement();
                // Reset for each type, so a type with no count row reports 0 available rather than
                // the previous type's count.
                maxAvailable = 0;

                // TODO: create more dynamic handling of content sources
                if (!(type.equals(ContentType.EB_ARTICLES))
                    && !(type.equals(ContentType.BIP))
                    && !(type.equals(ContentType.ART))
                    && !(type.equals(ContentType.CATEGORY))
                    && !(type.equals(ContentType.SPOTLIGHTS)))
                {
                    // Only these five content types have rows that this method queries. Every
                    // other type is left out of the returned map entirely, rather than mapped to
                    // an empty set.
                    continue;
                }

                // get max available docs for this miid
                availableStmt.setInt(1, Integer.parseInt(metaIndexID));
                availableStmt.setInt(2, type.toInt());
                rs = availableStmt.executeQuery();

                if (rs.next())
                {
                    maxAvailable = rs.getInt(1);
                }
                rs.close();

                // Any positive offset switches to the stored procedure. An offset of 0 or below
                // uses the ROWNUM or unlimited queries and starts from the first row.
                if (offset > 0)
                {
                    LOG.debug("Doc ID range start index="
                        + offset);

                    // Only the debug message depends on this. With offset 10, maxResults 251 and
                    // 100 available, the logged end index is 99; with 1000 available, it is 260.
                    if (maxAvailable < offset + maxResults)
                    {
                        LOG.debug("Doc ID range end index="
                            + (maxAvailable - 1));
                    } else
                    {
                        LOG.debug("Doc ID range end index="
                            + (offset + maxResults - 1));
                    }

                    // bind input parameters
                    regionStmt.setInt(1, Integer.parseInt(metaIndexID));
                    regionStmt.setInt(2, type.toInt());
                    regionStmt.setInt(3, offset);
                    // The procedure receives the +1 limit, the same value the ROWNUM query gets.
                    regionStmt.setInt(4, maxResults);

                    // bind output parameter
                    regionStmt.registerOutParameter(
                        5,
                        java.sql.Types.ARRAY,
                        "IMARS.DOC_RESULT_TYPE");
                    regionStmt.execute();
                    // Array.getResultSet yields two columns per element, the element index in
                    // column 1 and the value in column 2. That is why colIndex switches to 2 for
                    // this branch.
                    Array tmpArray = regionStmt.getArray(5);
                    rs = tmpArray.getResultSet();

                } else
                {
                    // this is a hackish but fast and effective way of implementing
                    // unlimited requests
                    if (maxResults <= 0)
                    {
                        unlimitedStmt.setInt(1, Integer.parseInt(metaIndexID));
                        unlimitedStmt.setInt(2, type.toInt());
                        rs = unlimitedStmt.executeQuery();

                    } else
                    {
                        limitedStmt.setInt(1, Integer.parseInt(metaIndexID));
                        limitedStmt.setInt(2, type.toInt());
                        limitedStmt.setInt(3, maxResults);
                        rs = limitedStmt.executeQuery();

                    }
                }
                docs = new ArticleResultSetImpl();
                docs.setMaxAvailableDocs(maxAvailable);
                // docsPerPage stores the +1 value, not the MAX_DOCS the caller asked for.
                docs.setDocsPerPage(maxResults);
                // the array result set carries the doc ID in its second column
                int colIndex = (offset > 0) ? 2 : 1;

                while (rs.next())
                {
                    // if there is a doc ID in the result set...
                    if (rs.getInt(colIndex) != 0)
                    {
                        String docID = String.valueOf(rs.getInt(colIndex));
                        // add article to the article array
                        // TODO: make this 'more pluggeable':
                        docs.addDocID(docID, type, "");
                    }

                }
                // Every supported type gets an entry, even an empty one, so callers can tell
                // "queried, nothing found" from "type not supported".
                retVal.put(type, docs);
                rs.close();
            }

            // close local SQL objects and connection
            limitedStmt.close();
            unlimitedStmt.close();
            regionStmt.close();
            availableStmt.close();

            return retVal;
        }
        // catch invalid meta index IDs
        catch (java.lang.NumberFormatException ex)
        {
            LOG.error("getDocsForMetaIndexID - " + ex.getMessage(), ex);
            throw new SearchException("the specified meta index ID is invalid: "
                + metaIndexID);
        }
        // catch database errors
        catch (SQLException e)
        {
            LOG.error("getDocsForMetaIndexID - " + e.getMessage(), e);

            // Walks the whole SQLException chain so that every chained database error is logged,
            // not just the first.
            do
            {
                LOG.error(e.getErrorCode() + ":" + e.getSQLState(), e);

            } while ((e = e.getNextException()) != null);

            throw new SearchException("a SQL error was encountered while retrieving doc ID's");
        }
        // make sure connections are returned to the pool
        finally
        {
            // Close failures are swallowed, so they can never replace the exception or the value
            // already on its way out.
            if (conn != null)
                try
                {
                    conn.close();
                } catch (Throwable t)
                {
                }
        }
    }

    /**
     * Get other MetaIndex IDs related to the input MetaIndex ID
     *
     * @param parameters  implementation parameters
     * @param metaIndexID MetaIndex ID of interest
     * @param relationType thesaurus relationship desired
     * @return collection of related MetaIndex IDs
     * @throws SearchException
     */
    public MetaIndexIDResultSet getMetaIndexIDsForMetaIndexID(
        ImplProperties parameters, String metaIndexID,
        MetaIndexIDRelationType relationType) throws SearchException
    {
        // validate parameters
        if (parameters == null)
        {
            // Parameters must be present, although this method does not read anything from them.
            throw new SearchException("IMARSSearch.getMetaIndexIDsForMetaIndexID requires implementation properties");

        }

        if (relationType == null)
        {
            throw new SearchException("IMARSSearch.getMetaIndexIDsForMetaIndexID requires a thesaurus relationship type (MetaIndexIDRelationType)");
        }

        // Any relation type outside these four is rejected before a connection is opened.
        if (!(relationType.equals(MetaIndexIDRelationType.ALL_TOPICS))
            && !(relationType.equals(MetaIndexIDRelationType.MORE_GENERAL))
            && !(relationType.equals(MetaIndexIDRelationType.MORE_SPECIFIC))
            && !(relationType.equals(MetaIndexIDRelationType.RELATED)))
        {
            throw new UnsupportedMetaIndexIDRelationTypeException(relationType);
        }

        // create DB objects
        Connection conn = null;
        PreparedStatement generalStmt = null;
        PreparedStatement specificStmt = null;
        PreparedStatement relatedStmt = null;
        ResultSet rs = null;

        try
        {
            // get connection from connection pool
            String dbPool =
                SearchConfigurator.getInstance().getSearchDbURL();
            conn = DriverManager.getConnection(dbPool);

            // create JDBC/SQL objects
            generalStmt =
                conn.prepareStatement(getMetaIndexIDsForMetaIndexID_GENERAL_ORA);
            specificStmt =
                conn.prepareStatement(getMetaIndexIDsForMetaIndexID_SPECIFIC_ORA);
            relatedStmt =
                conn.prepareStatement(getMetaIndexIDsForMetaIndexID_RELATED_ORA);

            // For a single relation type, IDs go straight into this set. For ALL_TOPICS, the root
            // is kept in temp, and retVal is moved to a named facet under it before each of the
            // three queries runs.
            MetaIndexIDResultSetImpl retVal = new MetaIndexIDResultSetImpl();
            MetaIndexIDResultSetImpl temp = null;

            // The MORE_GENERAL facet is created and entered before the general query runs, so its
            // rows land in the facet and not in the root.
            if (relationType.equals(MetaIndexIDRelationType.ALL_TOPICS))
            {
                String relation = MetaIndexIDRelationType.MORE_GENERAL.toString();
                retVal.addFacet(relation);
                // temp must keep the root. Later facets are added to it, and it is what the method
                // returns for ALL_TOPICS.
                temp = retVal;
                retVal = retVal.getFacetImpl(relation);
            }
            if (relationType.equals(MetaIndexIDRelationType.MORE_GENERAL)
                || relationType.equals(MetaIndexIDRelationType.ALL_TOPICS))
            {
                // Get MoreGeneral type of results
                generalStmt.setInt(1, Integer.parseInt(metaIndexID));
                rs = generalStmt.executeQuery();
                while (rs.next())
                {
                    int result_id = rs.getInt(1);
                    String result_sgml = rs.getString(2);

                    retVal.addMetaIndexID(
                        String.valueOf(result_id),
                        result_sgml,
                        ContentType.ANY_CONTENT_TYPE);
                }

                rs.close();
            }

            if (relationType.equals(MetaIndexIDRelationType.ALL_TOPICS))
            {
                // Adds the RELATED facet to the root (temp), not to the MORE_GENERAL facet, so the
                // three facets are siblings.
                String relation = MetaIndexIDRelationType.RELATED.toString();
                temp.addFacet(relation);
                retVal = temp.getFacetImpl(relation);
            }
            if (relationType.equals(MetaIndexIDRelationType.RELATED)
                || relationType.equals(MetaIndexIDRelationType.ALL_TOPICS))
            {
                // Get Related type of results
                relatedStmt.setInt(1, Integer.parseInt(metaIndexID));
                rs = relatedStmt.executeQuery();

                while (rs.next())
                {
                    int result_id = rs.getInt(1);
                    String result_sgml = rs.getString(2);

                    retVal.addMetaIndexID(
                        String.valueOf(result_id),
                        result_sgml,
                        ContentType.ANY_CONTENT_TYPE);
                }

                rs.close();
            }

            if (relationType.equals(MetaIndexIDRelationType.ALL_TOPICS))
            {
                // Added last, as another sibling under the root.
                String relation =
                    MetaIndexIDRelationType.MORE_SPECIFIC.toString();
                temp.addFacet(relation);
                retVal = temp.getFacetImpl(relation);
            }
            if (relationType.equals(MetaIndexIDRelationType.MORE_SPECIFIC)
                || relationType.equals(MetaIndexIDRelationType.ALL_TOPICS))
            {
                // Get More Specific type of results

                specificStmt.setInt(1, Integer.parseInt(metaIndexID));
                rs = specificStmt.executeQuery();

                // Tracks the depth of curRS, which begins at the result set for this relation. A
                // row with a higher indent nests one facet deeper; an equal or lower indent climbs
                // back up first.
                int curIndent = 0;
                MetaIndexIDResultSetImpl curRS = retVal;

                while (rs.next())
                {
                    int miid = rs.getInt(1);
                    String info = rs.getString(2);
                    int infoType = rs.getInt(3);
                    int indent = rs.getInt(4);

                    // Rows with sub-type 27 open facets named after their html_term. The nesting
                    // comes only from the indent level, so rows must arrive in seq_nbr order for
                    // the tree to be built correctly.
                    if (infoType == 27) // todo - change to not use hardcoded
                    {
                        // usage sub-type
                        // id but the name string " faceted topic title"
                        if (indent > curIndent)
                        {
                            curIndent = indent;
                            curRS.addFacet(info);
                            curRS = curRS.getFacetImpl(info);
                        } else
                        {
                            // Climbs one parent per level until the current facet is shallower
                            // than the new row. For example, with curIndent 3 and indent 2, it
                            // climbs twice, down to depth 1, and then adds a sibling at level 2.
                            while (curIndent >= indent)
                            {
                                curIndent--;
                                curRS = curRS.getParentFacet();
                            }

                            curIndent = indent;
                            curRS.addFacet(info);
                            curRS = curRS.getFacetImpl(info);
                        }

                    } else if (infoType == 29) // todo - change to not use
                    // hardcoded usage sub-type
                    // id but the name string
                    // " MAIN"
                    {
                        curRS.addMetaIndexID(
                            String.valueOf(miid),
                            info,
                            ContentType.ANY_CONTENT_TYPE);
                    }
                }
                rs.close();
            }

            // close local SQL objects and connection
            generalStmt.close();
            specificStmt.close();
            relatedStmt.close();

            // clean out empty Related and More Specific facets
            if (temp == null)
            {
                isEmptyFacet(retVal);
                return retVal;
            } else
            {
                isEmptyFacet(temp);
                return temp;
            }
        }
        // catch invalid meta index IDs
        catch (java.lang.NumberFormatException ex)
        {
            LOG.error("getMetaIndexIDsForMetaIndexID - " + ex.getMessage(), ex);
            throw new SearchException("the specified meta index ID is invalid: "
                + metaIndexID);
        }
        // catch database errors
        catch (SQLException e)
        {
            LOG.error("getMetaIndexIDsForMetaIndexID - " + e.getMessage(), e);

            do
            {
                LOG.error(e.getErrorCode() + ":" + e.getSQLState(), e);

            } while ((e = e.getNextException()) != null);

            throw new SearchException("a SQL error was encountered while retrieving thesaurus data");
        }
        // make sure connections are returned to the pool
        finally
        {
            if (conn != null)
                try
                {
                    conn.close();
                } catch (Throwable t)
                {
                }
        }
    }

    /**
     * Get other MetaIndex IDs related to the members of the input query,
     * expressed as a query tree
     *
     * @param parameters    implementation parameters
     * @param query         query expression in QueryTreeNode format
     * @return collection of related MetaIndex IDs
     * @throws SearchException
     */
    public MetaIndexIDResultSet getMetaIndexIDsForQueryTree(
        ImplProperties parameters, QueryTreeNode query) throws SearchException
    {
        // validate parameters
        if (query == null)
        {
            throw new SearchException("IMARSSearch.getMetaIndexIDsForQueryTree"
                + " requires a query tree node search expression");
        }

        if (parameters == null)
            throw new SearchException("IMARSSearch.getMetaIndexIDsForQueryTree"
                + " requires implementation properties");

        // get precision and accuracy weight values...
        Integer iPrecisionWeight = (Integer) parameters.get("PRECISION_WEIGHT");
        // Missing weights fall back to 80 for precision and 20 for accuracy.
        if (iPrecisionWeight == null)
            iPrecisionWeight = new Integer(DEFAULT_PRECISION_WEIGHT);

        int precisionWeight = iPrecisionWeight.intValue();

        Integer iAccuracyWeight = (Integer) parameters.get("ACCURACY_WEIGHT");
        if (iAccuracyWeight == null)
            iAccuracyWeight = new Integer(DEFAULT_ACCURACY_WEIGHT);

        int accuracyWeight = iAccuracyWeight.intValue();

        // ...and max count for results
        Integer iMaxResults = (Integer) parameters.get("MAX_TOPICS");
        if (iMaxResults == null)
            iMaxResults = new Integer(DEFAULT_MAX_TOPICS);

        int maxResults = iMaxResults.intValue();

        // create DB objects
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try
        {

            // get connection from connection pool
            String dbPool =
                SearchConfigurator.getInstance().getSearchDbURL();

            conn = DriverManager.getConnection(dbPool);

            // transform query tree to optimized format
            query = QueryTransformer.optimize(query);

            // build the SQL query
            StringBuffer sqlQuery = new StringBuffer(
                getMetaIndexIDsForQueryTree_ORA);
            // getInStatement and setBindVariables both walk child 0 before child 1, and each
            // visits only child 0 of a NotBranch. That shared order is what lines each '?' up with
            // its token, so any change to one walk must be made in the other.
            sqlQuery.append(getInStatement(query)).append(")");

            // create prepared statement
            stmt = conn.prepareStatement(sqlQuery.toString());
            // Binding starts at index 1. Each Token takes the next index, so the tree A AND (B OR
            // C) binds A to 1, B to 2 and C to 3.
            setBindVariables(stmt, query);

            // execute query
            rs = stmt.executeQuery();

            // Get an array of tokens from the query for scoring
            Vector queryVector = QueryHandler.getMinTermsForScoring(query);

            // create query scorer object
            QueryScorer scorer =
                new QueryScorer(queryVector, precisionWeight, accuracyWeight);

            // loop through results and get scores for each topic
            MetaIndexIDResultSetImpl retVal = new MetaIndexIDResultSetImpl();
            while (rs.next())
            {
                int result_id = rs.getInt(1);
                String result_ascii = rs.getString(2);
                String result_sgml = rs.getString(3);
                int result_token_count = rs.getInt(4);
                int result_doc_count = rs.getInt(5);
                int result_cs_count = rs.getInt(6);

                // The score is computed from the topic's token count and ASCII text, matched
                // against the minimal term set of the query.
                int score =
                    scorer.getScore(result_token_count, result_ascii);

                retVal.addMetaIndexID(
                    String.valueOf(result_id),
                    result_sgml,
                    ContentType.ANY_CONTENT_TYPE,
                    score,
                    result_cs_count,
                    result_doc_count);
            }

            // return results
            retVal.sort();
            retVal.setMaxResults(maxResults);

            return retVal;
        }
        // catch QueryTransformer exceptions
        catch (QueryTransformerException ex)
        {
            LOG.error("getMetaIndexIDsForQueryTree - " + ex.getMessage(), ex);
            // The query variable refers to the unoptimized tree here, because the assignment from
            // optimize never completed.
            throw new SearchException("Invalid query tree?  An error occured "
                + "optimizing "
                + query.toString());
        }
        // catch database errors
        catch (SQLException e)
        {
            LOG.error("getMetaIndexIDsForQueryTree - " + e.getMessage(), e);

            do
            {
                LOG.error(e.getErrorCode() + ":" + e.getSQLState(), e);

            } while ((e = e.getNextException()) != null);

            throw new SearchException("a problem was encountered while retrieving meta-index ID's");

        }
        // make sure connections are returned to the pool
        finally
        {
            if (rs != null)
                try
                {
                    rs.close();
                } catch (Throwable t)
                {
                }
            if (stmt != null)
                try
                {
                    stmt.close();
                } catch (Throwable t)
                {
                }
            if (conn != null)
                try
                {
                    conn.close();
                } catch (Throwable t)
                {
                }
        }
    }

    /**
     * Entry point for binding: the placeholders are numbered from 1 in the same order that
     * getInStatement emits them.
     */
    private void setBindVariables(PreparedStatement stmt, QueryTreeNode query)
        throws SQLException
    {
        setBindVariables(stmt, query, 1);
    }

    /**
     * Returns the next free bind index, so the caller can continue numbering from it. A null
     * statement or node returns 0, and a nextBind of 0 or less is treated as 1.
     */
    private int setBindVariables(PreparedStatement stmt, QueryTreeNode query,
        int nextBind) throws SQLException
    {
        if ((stmt == null) || (query == null))
        {
            return 0;
        }

        if (nextBind <= 0)
            nextBind = 1;

        if (query instanceof Token)
        {
            // The token is normalized before binding, so the comparison with token_ascii_txt uses
            // the normalized form.
            stmt.setString(nextBind,
                QueryHandler.normalizeToken(query.toString()));

            return nextBind + 1;
        } else if (query instanceof AndBranch)
        {
            int next =
                setBindVariables(
                    stmt,
                    ((AndBranch) query).getChild(0),
                    nextBind);

            next =
                setBindVariables(stmt, ((AndBranch) query).getChild(1), next);

            return next;
        } else if (query instanceof OrBranch)
        {
            int next =
                setBindVariables(
                    stmt,
                    ((OrBranch) query).getChild(0),
                    nextBind);

            next = setBindVariables(stmt, ((OrBranch) query).getChild(1), next);

            return next;
        } else if (query instanceof NotBranch)
        {
            // A NotBranch binds only its single child, matching getInStatement, which emits SQL
            // only for child 0.
            int next =
                setBindVariables(
                    stmt,
                    ((NotBranch) query).getChild(0),
                    nextBind);

            return next;
        }

        // Node types other than the four handled here bind nothing and leave the index unchanged.
        return nextBind;
    }

    private String getInStatement(QueryTreeNode query)
    {
        return getInStatement(query, -1);
    }

    /**
     * childIndex is the position of this node under its parent (0 or 1), or -1 at the root. Only
     * NotBranch uses it, to decide whether to emit MINUS.
     */
    private String getInStatement(QueryTreeNode query, int childIndex)
    {
        if (query instanceof Token)
        {
            // Each token becomes a sub-query with one placeholder, which setBindVariables fills in
            // the same order.
            return "(SELECT topic_id FROM meta_index_search WHERE token_ascii_txt = ?)";
        } else if (query instanceof AndBranch)
        {
            AndBranch and = (AndBranch) query;

            StringBuffer in = new StringBuffer("(").append(
                getInStatement(and.getChild(0), 0));
            // When the right child is a NotBranch, INTERSECT is left out, because the NotBranch
            // supplies MINUS itself. A AND NOT B becomes "((tokA) MINUS (tokB))".
            if (!(and.getChild(1) instanceof NotBranch))
                in.append(" INTERSECT ");
            in.append(getInStatement(and.getChild(1), 1)).append(")");
            return in.toString();
        } else if (query instanceof OrBranch)
        {
            OrBranch or = (OrBranch) query;
            StringBuffer in = new StringBuffer("(").append(
                getInStatement(or.getChild(0), 0));
            // The same rule applies to OR: A OR NOT B becomes "((tokA) MINUS (tokB))", exactly the
            // same text as AND NOT.
            if (!(or.getChild(1) instanceof NotBranch))
                in.append(" UNION ");
            in.append(getInStatement(or.getChild(1), 1)).append(")");
            return in.toString();
        } else if (query instanceof NotBranch)
        {
            NotBranch not = (NotBranch) query;

            StringBuffer in = new StringBuffer();
            // A NotBranch that is a first child emits no MINUS. Its child's rows are then used as
            // they are, not subtracted. At the root there is nothing to subtract from.
            if (childIndex < 0)
                throw new SearchException("a query of NOT terms alone cannot be searched");
            if (childIndex != 0)
                in.append(" MINUS ");
            in.append(getInStatement(not.getChild(0), 0));
            return in.toString();
        }

        // For any other node type the caller's StringBuffer appends the literal text "null".
        return null;
    }

    /**
     * Returns the meta index IDs attached to one document of one content type. Each ID is added
     * with a null second argument and the given type.
     */
    public MetaIndexIDResultSet getMetaIndexIDsForDocID(
        ImplProperties parameters, String docID, ContentType type)
        throws SearchException
    {
        // validate paramaters
        if ((docID == null) || (docID.trim().length() == 0))
            throw new SearchException("IMARSSearch.getMetaIndexIDsForDocID cannot get meta-index-ids "
                + "for null doc-id");

        if (type == null)
            throw new SearchException("IMARSSearch.getMetaIndexIDsForDocID cannot get meta-index-ids "
                + "for null ContentType");

        if (parameters == null)
            throw new SearchException("IMARSSearch.getMetaIndexIDsForDocID requires "
                + "IMARSSearchImplProperties");

        // create DB objects
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try
        {
            // get connection from connection pool
            String dbPool =
                SearchConfigurator.getInstance().getSearchDbURL();
            conn = DriverManager.getConnection(dbPool);

            // create JDBC/SQL objects
            stmt = conn.prepareStatement(getMetaIndexIDsForDocID_SQL);
            // A non-numeric docID throws NumberFormatException here. This method does not catch
            // it, so it propagates past the SQLException handler.
            stmt.setInt(1, Integer.parseInt(docID));
            stmt.setInt(2, type.toInt());
            rs = stmt.executeQuery();

            MetaIndexIDResultSetImpl value = new MetaIndexIDResultSetImpl();
            while (rs.next())
            {
                String metaIndexID = rs.getString(1);
                // add MetaIndexID to the result set
                value.addMetaIndexID(metaIndexID, null, type);
            }

            return value;
        }
        // catch database errors
        catch (SQLException e)
        {
            LOG.error("getMetaIndexIDsForDocID - " + e.getMessage(), e);

            do
            {
                LOG.error(e.getErrorCode() + ":" + e.getSQLState(), e);

            } while ((e = e.getNextException()) != null);

            throw new SearchException("a problem was encountered while retrieving meta-index ID's");
        }
        // make sure connections are returned to the pool
        finally
        {
            if (rs != null)
                try
                {
                    rs.close();
                } catch (Throwable t)
                {
                }
            if (stmt != null)
                try
                {
                    stmt.close();
                } catch (Throwable t)
                {
                }
            if (conn != null)
                try
                {
                    conn.close();
                } catch (Throwable t)
                {
                }
        }
    }

    /**
     * Prunes empty facets depth first and returns true when this node and all its descendants hold
     * no IDs. A node that holds IDs returns false immediately, so facets below it are never
     * examined or pruned.
     */
    private boolean isEmptyFacet(MetaIndexIDResultSetImpl rsi)
    {
        if (rsi.getMetaIndexIDs().size() == 0)
        {
            Vector v = rsi.getFacets();
            int numFacets = v.size();
            boolean emptyChildren = true;

            for (int i = 0; i < numFacets; i++)
            {
                // The facet is looked up by name again, so facets with duplicate names resolve to
                // the same child.
                String facetName =
                    ((MetaIndexIDResultSet) v.elementAt(i)).getFacetName();
                if (!isEmptyFacet(rsi.getFacetImpl(facetName)))
                {
                    emptyChildren = false;
                } else
                {
                    rsi.removeFacet(facetName);
                }

            }
            return emptyChildren;
        } else
        {
            return false;
        }

    }

    // TODO: create a generic mechanism (possibly with the IndexEntry stuff)
    // for building Article objects from other objects, rather than
    // hardcoding this for IMARS...
    /**
     * Get the article corresponding to a given docID referenced by the contentType provided.
     *
     * @param type The content type of the document in question.
     * @param docID The docID of the document in question.
     * @return Article The article object for the document, null if no article is found.
     * @exception SearchException The general exception.
     */
    public Article getArticle(ContentType type, String docID)
        throws SearchException
    {
        // Dispatches on content type. Any type not listed here, including CATEGORY and SPOTLIGHTS,
        // throws a SearchException. A null type throws a NullPointerException.
        if (type.equals(ContentType.ART))
        {
            return getARTArticle(docID);
        } else if (type.equals(ContentType.BIP))
        {
            return getBIPArticle(docID);
        } else if (type.equals(ContentType.EB_ARTICLES))
        {
            return getEBArticle(docID);
        } else if (type.equals(ContentType.EBSCO))
        {
            return getEBSCOArticle(docID);
        } else if (type.equals(ContentType.IG_REVIEWS))
        {
            return getIGVArticle(docID);
        } else
        {
            throw new SearchException(
                "unsupported ContentType [" + type.toString() + "]");
        }

    }

    public Article getARTArticle(String docID) throws SearchException
    {
        // TODO - implement!
        return null;
    }

    public Article getBIPArticle(String docID) throws SearchException
    {
        // create a new article result set object and add the article,
        // then use the populate method to load the data from the index
        ArticleResultSet articles = new ArticleResultSetImpl();
        // Builds a one-article set, so that the shared populate routine can fill it from the
        // index.
        articles.addArticle(new ArticleImpl(docID, ContentType.BIP));

        String dbPool =
            SearchConfigurator.getInstance().getSearchDbURL();

        // -1 is passed as the third argument to the BaseSearch population routine.
        populateBIPArticles(articles, dbPool, -1);
        // The article at position 0 is the one added above, now populated.
        return (Article) articles.getArticle(0);
    }

    public Article getEBArticle(String docID) throws SearchException
    {
        // TODO - implement!
        return null;
    }

    public Article getEBSCOArticle(String docID) throws SearchException
    {
        // TODO - implement!
        return null;
    }

    public Article getIGVArticle(String docID) throws SearchException
    {
        // TODO - implement!
        return null;
    }

    public Article getFTRD_SITEArticle(String docID) throws SearchException
    {
        // TODO - implement!
        return null;
    }

    public String getIndexEntryXML(MetaIndexID mid, SearchRequest r)
        throws SearchException
    {
        return getIndexEntryXML(mid.getIntID(), r);
    }

    public String getIndexEntryXML(int indexEntryID, SearchRequest r)
        throws SearchException
    {
        return IndexEntry.indexEntryXMLForMIID(indexEntryID, r);
    }

    public String getIndexEntryStructureXML(MetaIndexID mid, SearchRequest r)
        throws SearchException
    {
        // Returns the same XML as getIndexEntryXML. No separate structure query exists for the
        // MetaIndexID form.
        return getIndexEntryXML(mid, r);
    }

    public String getIndexEntryStructureXML(int indexEntryID, SearchRequest r)
        throws SearchException
    {
        return getIndexEntryXML(indexEntryID, r);
    }

    public IndexEntry getIndexEntry(MetaIndexID mid, SearchRequest r)
        throws SearchException
    {
        return getIndexEntry(mid.getIntID(), r);
    }

    public IndexEntry getIndexEntry(int indexEntryID, SearchRequest r)
        throws SearchException
    {
        return IndexEntry.indexEntryForMIID(indexEntryID, r);
    }

    public IndexEntryStructure getIndexEntryStructure(MetaIndexID mid,
        SearchRequest r) throws SearchException
    {
        return getIndexEntryStructure(mid.getIntID(), r);
    }

    public IndexEntryStructure getIndexEntryStructure(int indexEntryID,
        SearchRequest r) throws SearchException
    {
        IndexEntryStructure structure = new IndexEntryStructure(indexEntryID);
        structure.setSearchRequest(r);
        return structure;
    }

    public String getTopicMapXMLForIndexEntry(int indexEntryID, SearchRequest r)
        throws SearchException
    {
        if (r == null)
        {
            throw new SearchException("IMARSSearch.getTopicMapXMLForIndexEntry "
                + "requires a Search Request");
        }
        return IndexEntry.topicMapXMLForMIID(indexEntryID, r);
    }

    public Iterator topicMapTypesForIndexEntry(int indexEntryID, SearchRequest r)
        throws SearchException
    {
        if (r == null)
        {
            throw new SearchException("IMARSSearch.getTopicMapTypesForIndexEntry "
                + "requires a Search Request");
        }
        return IndexEntry.topicMapTypesForMIID(indexEntryID, r);
    }

    public String topicXMLForIndexEntry(int miid, String topicMapType)
        throws SearchException
    {
        return IndexEntry.getXMLForTopic(topicMapType, miid);
    }

    /**
     * The SearchRequest is ignored; the lookup matches the two-argument overload.
     */
    public String topicXMLForIndexEntry(
        int miid,
        String topicMapType,
        SearchRequest r)
        throws SearchException
    {
        return IndexEntry.getXMLForTopic(topicMapType, miid);
    }

    /**
     * The SearchRequest is ignored.
     */
    public String thesaurusXMLForMetaIndexID(int miid, SearchRequest r)
        throws SearchException
    {
        return thesaurusXMLForMetaIndexID(miid);
    }

    public String thesaurusXMLForMetaIndexID(int miid) throws SearchException
    {
        // create DB objects
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try
        {
            // get connection from connection pool
            String dbPool =
                SearchConfigurator.getInstance().getSearchDbURL();
            conn = DriverManager.getConnection(dbPool);

            // create JDBC/SQL objects
            stmt = conn.prepareStatement(thesaurusXMLForMetaIndexID_SQL);
            stmt.setInt(1, miid);
            rs = stmt.executeQuery();

            String xml = null;

            // If several rows match, only the last row's XML is kept. No rows gives null.
            while (rs.next())
            {
                Reader in = rs.getClob(1).getCharacterStream();
                xml = Util.readContent(in);

                // remove stray vertical tab (char 11) characters -- nothing else, please
                int index = -1;
                while ((index = xml.indexOf(11)) >= 0)
                    xml =
                        xml.substring(0, index) + xml.substring(index + 1);
            }

            return xml;
        }
        // catch IO errors if they occur
        catch (java.io.IOException ex)
        {
            LOG.error("thesaurusXMLForMetaIndexID - " + ex.getMessage(), ex);

            throw new SearchException("a SQL error was encountered while "
                + "retrieving Topic Map XML");
        }
        // catch database errors if they occur
        catch (SQLException e)
        {
            LOG.error("thesaurusXMLForMetaIndexID - " + e.getMessage(), e);

            do
            {
                LOG.error(e.getErrorCode() + ":" + e.getSQLState(), e);

            } while ((e = e.getNextException()) != null);

            throw new SearchException("a SQL error was encountered while "
                + "retrieving Topic Map XML");

        }
        // make sure connections are returned to the pool
        finally
        {
            if (rs != null)
                try
                {
                    rs.close();
                } catch (Throwable t)
                {
                }
            if (stmt != null)
                try
                {
                    stmt.close();
                } catch (Throwable t)
                {
                }
            if (conn != null)
                try
                {
                    conn.close();
                } catch (Throwable t)
                {
                }
        }
    }

    /**
     * Used to retrieve the meta index id for a given idx reference passed
     *
     * @param idxRef the idx reference for which the meta index id is to be fetched
     *
     * @return The legacy meta_index id as a MetaIndexID
     *
     */
    public MetaIndexID metaIndexIDForIdxRef(
        int idxRef,
        SearchRequest searchRequest)
        throws SearchException
    {
        MetaIndexID miid;
        // 0 is rejected, but negative references go on to the query.
        if (idxRef == 0)
            throw new SearchException("IMARSSearch.metaIndexIDForIdxRef "
                + "idxRef must not be 0");
        if (searchRequest == null)
            throw new SearchException("IMARSSearch.metaIndexIDForIdxRef "
                + "requires implementation properties");

        LOG.debug("IMARSSearch.metaIndexIDForIdxRef received request for idxRef: "
            + idxRef);
        // Records the request's DOMAIN property as the user IP for this thread before any database
        // work, which lets the thread's later activity be attributed to it.
        ThreadInfo.setUserIP((String) searchRequest.getProperty("DOMAIN"));
        LOG.debug("remote host: "
            + searchRequest.getProperty("DOMAIN"));

        // create DB objects
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        String sResult = null;

        try
        {
            // get connection from connection pool
            String dbPool =
                SearchConfigurator.getInstance().getSearchDbURL();
            conn = DriverManager.getConnection(dbPool);

            // create JDBC/SQL objects
            String sql = metaIndexIDForIdxRef_ORA;
            stmt = conn.prepareStatement(sql);
            // bind the idxRef variable for the SQL statement to work
            stmt.setInt(1, idxRef);
            // execute query
            rs = stmt.executeQuery();

            // keep the last result
            while (rs.next())
            {
                sResult = rs.getString("legacy_meta_index_id");
            }
            // construct a MIID on top of the id just furnished
            miid =
                new MetaIndexIDImpl(
                    sResult,
                    null,
                    ContentType.ANY_CONTENT_TYPE);
            // return the MIID
            return miid;
        }
        // catch database errors if they occur
        catch (SQLException e)
        {
            LOG.error("metaIndexIDForIdxRef - " + e.getMessage(), e);

            do
            {
                LOG.error(e.getErrorCode() + ":" + e.getSQLState(), e);

            } while ((e = e.getNextException()) != null);

            throw new SearchException("a problem was encountered while retrieving MIID's");

        }
        // make sure connections are returned to the pool
        finally
        {
            if (rs != null)
                try
                {
                    rs.close();
                } catch (Throwable t)
                {
                }
            if (stmt != null)
                try
                {
                    stmt.close();
                } catch (Throwable t)
                {
                }
            if (conn != null)
                try
                {
                    conn.close();
                } catch (Throwable t)
                {
                }
        }
    } // end method metaIndexIDForIdxRef

    /**
     * Get the edit unit id for this indexID
     *
     * @return int the integer value of the edit unit ID mapped to thie index ID
     *
     */

    public int editUnitIdForIndexID(int idxID, SearchRequest searchRequest)
        throws SearchException
    {
        int editUnitId;
        if (idxID == 0)
            throw new SearchException("IMARSSearch.editUnitIdForIndexID "
                + "indexID must not be 0");
        if (searchRequest == null)
            throw new SearchException("IMARSSearch.editUnitIdForIndexID "
                + "requires SearchRequest");
        LOG.debug("IMARSSearch.editUnitIdForIndexID received request for indexID: "
            + idxID);
        ThreadInfo.setUserIP((String) searchRequest.getProperty("DOMAIN"));
        LOG.debug("remote host: "
            + searchRequest.getProperty("DOMAIN"));
        // create DB objects
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            // get connection from connection pool
            String dbPool =
                SearchConfigurator.getInstance().getSearchDbURL();
            conn = DriverManager.getConnection(dbPool);
            // create JDBC/SQL objects
            String sql = editUnitIdForIndexID_ORA;
            stmt = conn.prepareStatement(sql);
            // bind the idxRef variable for the SQL statement to work
            stmt.setInt(1, idxID);
            // execute query
            rs = stmt.executeQuery();
            // keep the last result
            editUnitId = 0;
            while (rs.next())
            {
                editUnitId = rs.getInt("CHLD_ID");
            }
            // return the Edit Unit id
            return editUnitId;
        }
        // catch database errors if they occur
        catch (SQLException e)
        {
            LOG.error("editUnitIdForIndexID - " + e.getMessage(), e);

            do
            {
                LOG.error(e.getErrorCode() + ":" + e.getSQLState(), e);

            } while ((e = e.getNextException()) != null);

            throw new SearchException("a problem was encountered while retrieving EU's");

        }
        // make sure connections are returned to the pool
        finally
        {
            if (rs != null)
                try
                {
                    rs.close();
                } catch (Throwable t)
                {
                }
            if (stmt != null)
                try
                {
                    stmt.close();
                } catch (Throwable t)
                {
                }
            if (conn != null)
                try
                {
                    conn.close();
                } catch (Throwable t)
                {
                }
        }
    } // end editUnitIdForIndexID

    /**
     * Get the edit unit id for this MIID
     *
     * @return int the integer value of the edit unit ID mapped to this MIID
     *
     */

    public int editUnitIdForMIID(MetaIndexID miid, SearchRequest searchRequest)
        throws SearchException
    {
        
        if (miid == null)
            throw new SearchException("IMARSSearch.editUnitIdForMIID "
                + "miid must not be null");
                            
        if (searchRequest == null)
            throw new SearchException("IMARSSearch.editUnitIdForMIID "
                + "requires SearchRequest");
        LOG.debug("IMARSSearch.editUnitIdForMIID received request for indexID: "
            + miid.getID());
        ThreadInfo.setUserIP((String) searchRequest.getProperty("DOMAIN"));
        LOG.debug("remote host: "
            + searchRequest.getProperty("DOMAIN"));
        // create DB objects
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try
        {
            // get connection from connection pool
            String dbPool =
                SearchConfigurator.getInstance().getSearchDbURL();
            conn = DriverManager.getConnection(dbPool);
            // create JDBC/SQL objects
            stmt = conn.prepareStatement(editUnitIdForMIID_SQL);
            // bind the MIID variable for the SQL statement to work
            stmt.setInt(1,Integer.parseInt(miid.getID()));
            // execute query
            rs = stmt.executeQuery();
            // keep the last result
            int retVal = 0;
            while (rs.next()) 
            {
               retVal = rs.getInt("CNTNT_SRC_ID"); 
            }
            // return the Edit Unit id
            return retVal;
        }
        // catch database errors if they occur
        catch (SQLException e)
        {
            LOG.error("editUnitIdForMIID - " + e.getMessage(), e);

            do
            {
                LOG.error(e.getErrorCode() + ":" + e.getSQLState(), e);

            } while ((e = e.getNextException()) != null);

            throw new SearchException("a problem was encountered while retrieving EU's");

        }
        // make sure connections are returned to the pool
        finally
        {
            if (rs != null)
                try
                {
                    rs.close();
                } catch (Throwable t)
                {
                }
            if (stmt != null)
                try
                {
                    stmt.close();
                } catch (Throwable t)
                {
                }
            if (conn != null)
                try
                {
                    conn.close();
                } catch (Throwable t)
                {
                }
        }
    } // end editUnitIdForMIID



    /**
     * Get the legacy idx ID for a given edit unit ID.
     *
     * @return int the legacy Index Id.
     *
     */

    public int indexIDForEditUnitID(int editUnitID, SearchRequest searchRequest)
        throws SearchException
    {
        if (editUnitID == 0)
            throw new SearchException("IMARSSearch.indexIDForEditUnitID "
                + "edit unit ID must not be 0");
        if (searchRequest == null)
            throw new SearchException("IMARSSearch.indexIDForEditUnitID "
                + "requires implementation properties");
        LOG.debug("IMARSSearch.indexIDForEditUnitID received request for editUnitID: "
            + editUnitID);
        ThreadInfo.setUserIP((String) searchRequest.getProperty("DOMAIN"));
        LOG.debug("remote host: "
            + searchRequest.getProperty("DOMAIN"));
        // create DB objects
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        // Stays 0 when the edit unit has no SUB_SEQ_NBR 0 row in its sequence.
        int retVal = 0;
        try
        {
            // get connection from connection pool
            String dbPool =
                SearchConfigurator.getInstance().getSearchDbURL();
            conn = DriverManager.getConnection(dbPool);
            // create JDBC/SQL objects
            String sql = indexIDForEditUnitID_ORA;
            stmt = conn.prepareStatement(sql);
            // bind the idxRef variable for the SQL statement to work
            stmt.setInt(1, editUnitID);
            // execute query
            rs = stmt.executeQuery();
            while (rs.next())
            {
                retVal = rs.getInt("IDX_ID");

            }
            // return index
            return retVal;
        }
        // catch database errors if they occur
        catch (SQLException e)
        {
            LOG.error("indexIDForEditUnitID - " + e.getMessage(), e);

            do
            {
                LOG.error(e.getErrorCode() + ":" + e.getSQLState(), e);

            } while ((e = e.getNextException()) != null);

            throw new SearchException("a problem was encountered while retrieving index ID's");

        }
        // make sure connections are returned to the pool
        finally
        {
            if (rs != null)
                try
                {
                    rs.close();
                } catch (Throwable t)
                {
                }
            if (stmt != null)
                try
                {
                    stmt.close();
                } catch (Throwable t)
                {
                }
            if (conn != null)
                try
                {
                    conn.close();
                } catch (Throwable t)
                {
                }
        }
    } // end indexIDForEditUnitID

    /**
     * Get the MIID for a given edit unit ID.
     *
     * @return MetaIndexID the MIID for the give edit unit ID.
     *
     */

    public MetaIndexID metaIndexIDForEditUnitID(
        int editUnitID,
        SearchRequest searchRequest)
        throws SearchException
    {
        MetaIndexID miid; // return variable
        if (editUnitID == 0)
            throw new SearchException("IMARSSearch.indexIDForEditUnitID "
                + "edit unit ID must not be 0");
        if (searchRequest == null)
            throw new SearchException("IMARSSearch.indexIDForEditUnitID "
                + "requires implementation properties");

        LOG.debug("IMARSSearch.indexIDForEditUnitID received request for editUnitID: "
            + editUnitID);
        ThreadInfo.setUserIP((String) searchRequest.getProperty("DOMAIN"));
        LOG.debug("remote host: "
            + searchRequest.getProperty("DOMAIN"));
        // create DB objects
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            // get connection from connection pool
            String dbPool =
                SearchConfigurator.getInstance().getSearchDbURL();
            conn = DriverManager.getConnection(dbPool);
            // create JDBC/SQL objects
            String sql = metaIndexIDForEditUnitID_ORA;
            stmt = conn.prepareStatement(sql);
            // bind the idxRef variable for the SQL statement to work
            stmt.setInt(1, editUnitID);
            // execute query
            rs = stmt.executeQuery();
            String sMIID = null;
            while (rs.next())
            {
                // Because the query resolves to the first edit unit of the article, every edit
                // unit of the same article returns the same meta index ID.
                sMIID = (String) rs.getString("meta_index_id");
            }
            
            // we found an sMIID so instantiate an MIID
            if (sMIID != null){
            // Unlike metaIndexIDForIdxRef, this method returns null when there are no rows,
            // instead of wrapping a null ID.
            miid =
                new MetaIndexIDImpl(
                    sMIID,
                    null,
                    ContentType.ANY_CONTENT_TYPE);
            // return 
            return miid;
            } 
            return null;
        }
        // catch database errors if they occur
        catch (SQLException e)
        {
            LOG.error("metaIndexIDForEditUnitID - " + e.getMessage(), e);

            do
            {
                LOG.error(e.getErrorCode() + ":" + e.getSQLState(), e);

            } while ((e = e.getNextException()) != null);

            throw new SearchException("a problem was encountered while retrieving index ID's");
        } // catch NPE
		catch (NullPointerException ex)
		{
			LOG.error(ex);
			throw new SearchException("Null Pointer Exception encountered while retrieving index ID's: Error: " + ex.getMessage());
		}
        // make sure connections are returned to the pool
        finally
        {
            if (rs != null)
                try
                {
                    rs.close();
                } catch (Throwable t)
                {
                }
            if (stmt != null)
                try
                {
                    stmt.close();
                } catch (Throwable t)
                {
                }
            if (conn != null)
                try
                {
                    conn.close();
                } catch (Throwable t)
                {
                }
        }
    } // end metaIndexIDForEditUnitID

    /**
     * Get the headword of the thesaurus that contains the given
     * MetaIndex ID.
     *
     * @return The headword as a String
     *
     */

    public String headwordForMetaIndexID(
        String smid,
        SearchRequest searchRequest)
        throws SearchException
    {
        if (smid == null)
            throw new SearchException("IMARSSearch.headwordForMetaIndexID "
                + "MetaIndexID must not be null");
        if (searchRequest == null)
            throw new SearchException("IMARSSearch.headwordForMetaIndexID "
                + "requires SearchRequest");
        LOG.debug("IMARSSearch.headwordForMetaIndexID received request, headword for meta index ID: "
            + smid);
        ThreadInfo.setUserIP((String) searchRequest.getProperty("DOMAIN"));
        LOG.debug("remote host: "
            + searchRequest.getProperty("DOMAIN"));
        // create DB objects
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try
        {
            // get connection from connection pool
            String dbPool =
                SearchConfigurator.getInstance().getSearchDbURL();
            conn = DriverManager.getConnection(dbPool);
            // create JDBC/SQL objects
            stmt = conn.prepareStatement(headwordForMetaIndexID_SQL);
            // bind the legacy_meta_index_id where to find the headword
            stmt.setString(1, smid);
            // execute query
            rs = stmt.executeQuery();
            String retVal = null;
            // The last matching row wins. No match returns null.
            while (rs.next())
            {
                retVal = rs.getString("ENTRY_HEAD_TEXT");
            }
            // return headword
            return retVal;
        }
        // catch database errors if they occur
        catch (SQLException e)
        {
            LOG.error("headwordForMetaIndexID - " + e.getMessage(), e);

            do
            {
                LOG.error(e.getErrorCode() + ":" + e.getSQLState(), e);

            } while ((e = e.getNextException()) != null);

            throw new SearchException("a problem was encountered while retrieving thesaurus' headword");
        }
        // make sure connections are returned to the pool
        finally
        {
            if (rs != null)
                try
                {
                    rs.close();
                } catch (Throwable t)
                {
                }
            if (stmt != null)
                try
                {
                    stmt.close();
                } catch (Throwable t)
                {
                }
            if (conn != null)
                try
                {
                    conn.close();
                } catch (Throwable t)
                {
                }
        }
    } // end headwordForMetaIndexID

    /**
     * Answers whether the first edit unit of this edit unit's article has an index entry. Any
     * missing link in the chain returns false, not an exception.
     */
    public boolean euidForTopicMapExists(int euid) throws SearchException
    {
        /**
             * EUID is a child of ACID
             * ARID is unique
             * ACID is a child of ARID
             * ACID is a parent of EUID
             * 
             * get ARID for EUID
             * get ACID for ARID
             * we don't care about the EUID for the ACID in this case so just
             * get the propper EUID for the ACID.
             * check to see if the index entry table contains this euid in the 
             * edit_unit_id column.
             */

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try
        {
            String dbPool =
                SearchConfigurator.getInstance().getSearchDbURL();
            conn = DriverManager.getConnection(dbPool);

            stmt =
                conn.prepareStatement(euidForTopicMapExists_getArticleId);
            stmt.setInt(1, euid);
            rs = stmt.executeQuery();

            // get article ID
            int articleId;
            if (rs.next())
            {
                articleId = rs.getInt(1);
            } else
            {
                return false;
            }

            if (LOG.isDebugEnabled())
                LOG.debug("method euidForTopicMapExists lookup articleId:"
                    + articleId);

            // Each step closes its result set and statement and sets the variables to null before
            // reusing them. The finally block then closes only what is still open.
            rs.close();
            rs = null;
            stmt.close();
            stmt = null;

            // get the euid
            stmt =
                conn.prepareStatement(
                    euidForTopicMapExists_getEditUnitId);
            stmt.setInt(1, articleId);
            rs = stmt.executeQuery();

            // get edit unit ID
            int editUnitId;
            if (rs.next())
            {
                editUnitId = rs.getInt(1);
            } else
            {
                return false;
            }

            if (LOG.isDebugEnabled())
                LOG.debug("method euidForTopicMapExists lookup editUnitId:"
                    + editUnitId);

            rs.close();
            rs = null;
            stmt.close();
            stmt = null;

            stmt = conn.prepareStatement(euidForTopicMapExists_getCount);
            stmt.setInt(1, editUnitId);
            rs = stmt.executeQuery();

            // Any row is enough; the count itself is never read.
            return rs.next();

        } catch (SQLException e)
        {
            LOG.error("euidForTopicMapExists - " + e.getMessage(), e);

            do
            {
                LOG.error(e.getErrorCode() + ":" + e.getSQLState(), e);

            } while ((e = e.getNextException()) != null);

            throw new SearchException("a SQL error was encountered while retrieving Topic Map count");
        }
        // make sure connections are returned to the pool
        finally
        {
            if (rs != null)
                try
                {
                    rs.close();
                } catch (Exception t)
                {
                }
            if (stmt != null)
                try
                {
                    stmt.close();
                } catch (Exception t)
                {
                }
            if (conn != null)
                try
                {
                    conn.close();
                } catch (Exception t)
                {
                }
        }
    }

    /**
     * Despite the parameter name, the argument is a hook ID and the return value is an edit unit
     * ID. It is 0 when there is no entry with a positive article_id.
     */
    public int idxRefForEuid(int idxRef) throws SearchException
    {
        int euid = 0;

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try
        {
            String dbPool =
                SearchConfigurator.getInstance().getSearchDbURL();
            conn = DriverManager.getConnection(dbPool);

            stmt = conn.prepareStatement(idxRefForEuid_ORA);
            stmt.setInt(1, idxRef);
            rs = stmt.executeQuery();
            // Only the first row is used; any further rows are ignored.
            if (rs.next())
            {
                euid = rs.getInt(1);
            }

        } catch (SQLException e)
        {
            LOG.error("idxRefForEuid - " + e.getMessage(), e);

            do
            {
                LOG.error(e.getErrorCode() + ":" + e.getSQLState(), e);

            } while ((e = e.getNextException()) != null);

            throw new SearchException("a SQL error was encountered while retrieving euid for idxRef");
        }
        // make sure connections are returned to the pool
        finally
        {
            if (rs != null)
                try
                {
                    rs.close();
                } catch (Throwable t)
                {
                }
            if (stmt != null)
                try
                {
                    stmt.close();
                } catch (Throwable t)
                {
                }
            if (conn != null)
                try
                {
                    conn.close();
                } catch (Throwable t)
                {
                }
        }

        return euid;
    }

    /**
     * Get an array of TopicMap names that exist for the input edit unit id.
     *
     * @param euid - Edit Unit Id
     * @return the Topic Map names
     * @throws SearchException
     */
    public Iterator topicMapListForEuid(int euid) throws SearchException
    {
        // The idType codes must match the branches in getTopicMapList: 1 is an edit unit, 2 is an
        // index structure ID, 3 is an index reference.
        int idType = 1;
        return getTopicMapList(euid, idType);
    }

    /**
     * Get an array of TopicMap names that exist for the input index id.
     *
     * @param idxId - Index Id
     * @return the Topic Map names
     * @throws SearchException
     */
    public Iterator topicMapListForIdxStructId(int idxId)
        throws SearchException
    {
        int idType = 2;
        return getTopicMapList(idxId, idType);
    }

    /**
       * Get an array of TopicMap names that exist for the input idx reference.
       *
       * @param idxref - Index reference
       * @return the Topic Map names
       * @throws SearchException
       */
    public Iterator topicMapListForIdxref(int idxref) throws SearchException
    {
        int idType = 3;
        return getTopicMapList(idxref, idType);
    }

    /**
     * Get an array of TopicMap names that exist for the input id.
     *
     * @param id - Index Id or EUID
     * @param idType - 1=EUID, 2=ID Struct Id, 3=Idx reference
     * @return the Topic Map names
     * @throws SearchException
     */
    private static Iterator getTopicMapList(int id, int idType)
        throws SearchException
    {

		// These are the only names that can be reported. A name is listed when it occurs inside a
		// topic map CLOB.
		Vector topicMapList = new Vector();
		topicMapList.addElement("Article");
		topicMapList.addElement("Audio");
		topicMapList.addElement("Chemical Formula");
		topicMapList.addElement("Diagrams");
		topicMapList.addElement("Figures");
		topicMapList.addElement("Flag");
		topicMapList.addElement("Graphs");
		topicMapList.addElement("Illustrations");
		topicMapList.addElement("Images");
		topicMapList.addElement("Index Entry");
		topicMapList.addElement("Maps");
		topicMapList.addElement("Multimedia");
		topicMapList.addElement("Periodic Table");
		topicMapList.addElement("Photographs");
		topicMapList.addElement("Statistics");
		topicMapList.addElement("Structural Formula");
		topicMapList.addElement("Tables");
		topicMapList.addElement("Videos");
		topicMapList.addElement("Yearbooks");

        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try
        {
            String dbPool =
                SearchConfigurator.getInstance().getSearchDbURL();
            conn = DriverManager.getConnection(dbPool);

            String sql = null;
            // An idType other than 1, 2 or 3 leaves sql null, so the prepareStatement call is
            // given null.
            if (idType == 1)
            {
                sql = getTopicMapList_EUID_ORA;
            } else if (idType == 2)
            {
                sql = getTopicMapList_IDX_STRUCT_ID_ORA;
            } else if (idType == 3)
            {
                sql = getTopicMapList_IDXREF_ORA;
            }

            stmt = conn.prepareStatement(sql);
            stmt.setInt(1, id);
            rs = stmt.executeQuery();

            // build a friendly list for the client
            ArrayList topicMap = new ArrayList();
            while (rs.next())
            {
                // get the tpic map
                Reader in = rs.getClob(1).getCharacterStream();
                String topicMapString = Util.readContent(in);
                // get names of topics from it
                for (int i = 0; i < topicMapList.size(); ++i)
                {
                    // The check is > 0, so a name that starts at character 0 is not counted. It is
                    // also plain substring matching, so "Images" also matches inside any longer
                    // text that contains it.
                    if (topicMapString.indexOf(
                        (String) topicMapList.elementAt(i))
                        > 0)
                    {
                        // A name is added once per row that contains it, so several rows can
                        // report the same name more than once.
                        topicMap.add(topicMapList.elementAt(i));
                    }
                }
            }
            topicMapList.removeAllElements();
            return topicMap.iterator();

        } catch (IOException ex)
        {
            LOG.error("getTopicMapList - " + ex.getMessage(), ex);
            throw new SearchException("a SQL error was encountered while retrieving euid for idxRef");
        } catch (SQLException e)
        {
            LOG.error("getTopicMapList - " + e.getMessage(), e);

            do
            {
                LOG.error(e.getErrorCode() + ":" + e.getSQLState(), e);

            } while ((e = e.getNextException()) != null);

            throw new SearchException("a SQL error was encountered while retrieving euid for idxRef");
        }
        // make sure connections are returned to the pool
        finally
        {
            if (rs != null)
                try
                {
                    rs.close();
                } catch (Throwable t)
                {
                }
            if (stmt != null)
                try
                {
                    stmt.close();
                } catch (Throwable t)
                {
                }
            if (conn != null)
                try
                {
                    conn.close();
                } catch (Throwable t)
                {
                }
        }
    }

    public static void main(String[] args) throws Exception
    {
        // Prints the index entry XML for the edit unit given as the first argument, including the
        // doctype declaration.
        System.out.println(
            new IMARSSearchImpl().indexEntryXMLForEuid(
                Integer.parseInt(args[0]),
                true));
    }

    public String indexEntryXMLForEuid(int euid) throws SearchException
    {
        // use the method that takes the parameters for the doctype declaration
        // string to be included
        return indexEntryXMLForEuid(euid, false);
    }

    /**
     * Used to retrieve the XML representation of the index entry
     * associated with the EUID that is passed.
     * @param euid - The Edit Unit Id to retrieve the Index Entry
     * that is associated.
     * @param includeDoctypeDecl - If the XML being returned should
     * include the doctype declaration string
     * @return The XML representation of the index entry as well as
     * the topic map for the index entry.
     * entities are included in the xml output
     * @throws SearchException
     */
    public String indexEntryXMLForEuid(int euid, boolean includeDoctypeDecl)
        throws SearchException
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try
        {
            String dbPool =
                SearchConfigurator.getInstance().getSearchDbURL();
            conn = DriverManager.getConnection(dbPool);

            stmt = conn.prepareStatement(indexEntryXMLForEuid_ORA);
            stmt.setInt(1, euid);
            rs = stmt.executeQuery();
            // Only the first row is read. With no rows the method returns null.
            if (rs.next())
            {
                Reader in = rs.getClob(1).getCharacterStream();
                if (includeDoctypeDecl == true)
                {
                    // The declaration and doctype are passed to readContent as a prefix for the
                    // CLOB text. The doctype pulls in an external entity set, so parsers of this
                    // output can resolve the entities used in the entry.
                    return Util
                        .readContent(in, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE index_entry [ <!ENTITY % default.oec.entities SYSTEM \"http://www.publisher.example/entities/oec/default\"> %default.oec.entities; ]>");
                } else
                {
                    return Util.readContent(in, null);
                }
            }
            return null;

        } catch (java.io.IOException ex)
        {
            LOG.error("indexEntryXMLForEuid - " + ex.getMessage(), ex);
            throw new SearchException("a SQL error was encountered while retrieving euid for idxRef");
        } catch (SQLException e)
        {
            LOG.error("indexEntryXMLForEuid - " + e.getMessage(), e);

            do
            {
                LOG.error(e.getErrorCode() + ":" + e.getSQLState(), e);

            } while ((e = e.getNextException()) != null);

            throw new SearchException("a SQL error was encountered while retrieving euid for idxRef");
        }
        // make sure connections are returned to the pool
        finally
        {
            if (rs != null)
                try
                {
                    rs.close();
                } catch (Throwable t)
                {
                }
            if (stmt != null)
                try
                {
                    stmt.close();
                } catch (Throwable t)
                {
                }
            if (conn != null)
                try
                {
                    conn.close();
                } catch (Throwable t)
                {
                }
        }
    }

    /**
     * Used to retrieve the XML representation of the index entry
     * associated with the idx struct id passed.
     * @param idxStructID - The index structure id to retrieve the Index Entry
     * that is associated.
     * @return The XML representation of the index entry as well as
     * the topic map for the index entry.
     *
     * @throws SearchException
     */
    public String indexEntryXMLForIdxStructID(int idxStructID)
        throws SearchException
    {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try
        {
            String dbPool =
                SearchConfigurator.getInstance().getSearchDbURL();
            conn = DriverManager.getConnection(dbPool);

            stmt = conn.prepareStatement(indexEntryXMLForIdxStructID_ORA);
            stmt.setInt(1, idxStructID);
            rs = stmt.executeQuery();

            String indexEntryXMLString = null;
            // If several rows match, the last row's XML wins. No rows gives null.
            while (rs.next())
            {
                Reader in = rs.getClob(1).getCharacterStream();
                indexEntryXMLString = Util.readContent(in);
            }
            return indexEntryXMLString;

        } catch (java.io.IOException ex)
        {
            LOG.error("indexEntryXMLForIdxStructID - " + ex.getMessage(), ex);
            throw new SearchException("a SQL error was encountered while retrieving euid for idxRef");
        } catch (SQLException e)
        {
            LOG.error("indexEntryXMLForIdxStructID - " + e.getMessage(), e);

            do
            {
                LOG.error(e.getErrorCode() + ":" + e.getSQLState(), e);

            } while ((e = e.getNextException()) != null);

            throw new SearchException("a SQL error was encountered while retrieving euid for idxRef");
        }
        // make sure connections are returned to the pool
        finally
        {
            if (rs != null)
                try
                {
                    rs.close();
                } catch (Throwable t)
                {
                }
            if (stmt != null)
                try
                {
                    stmt.close();
                } catch (Throwable t)
                {
                }
            if (conn != null)
                try
                {
                    conn.close();
                } catch (Throwable t)
                {
                }
        }
    }

    /**
     * Gets a subset of the Topic Map as an XML string
     *
     * @param euid the edit unit id to retrieve
     * @param topicMapType the topic type to retrieve
     * @return a topic map of the requested type as an XML string
     *
     */

    public String topicMapXMLForTypes(int euid, String topicMapType)
    {
        String topic;
        // A SearchException from the lookup propagates here even though this method declares no
        // throws clause, so SearchException must be unchecked for this to compile.
        String indexEntryXML = indexEntryXMLForEuid(euid);
        if (indexEntryXML != null)
        {
            // Built on first use and cached in the static field for every later call and every
            // instance.
            if (m_topicNameHash == null)
            {
                m_topicNameHash = getTopicNameHash();
            }

            // Only names that start with an uppercase letter are looked up. Any other value
            // returns null without consulting the map. An empty topicMapType throws
            // StringIndexOutOfBoundsException.
            if (Character.isUpperCase(topicMapType.charAt(0)))
            {
                // The map turns the display name, such as "Maps", into the node type that
                // TopicMapHelper extracts from the entry XML.
                topic = (String) (m_topicNameHash.get(topicMapType));
                if (topic != null)
                {
                    TopicMapHelper helper = new TopicMapHelper();
                    return helper.getXML(topic, indexEntryXML);
                }
            }
        }

        return null;
    }

    /**
     * Gets a subset of the Topic Map as an XML string
     *
     * @param idxref the legacy index reference to use when retrieving the topic map
     * @param topicMapType the topic type to retrieve
     * @return a topic map of the requested type as an XML string
     *
     */
    public String topicMapXMLForTypesWithIdxref(
        int idxref,
        String topicMapType)
    {
        String topic;
        // Resolves the reference to an index structure ID first. If the reference maps to no
        // positive ID, indexEntryXML is null and the method returns null.
        String indexEntryXML = indexEntryXMLForIdxRef(idxref);
        if (indexEntryXML != null)
        {
            if (m_topicNameHash == null)
            {
                m_topicNameHash = getTopicNameHash();
            }

            if (Character.isUpperCase(topicMapType.charAt(0)))
            {
                topic = (String) (m_topicNameHash.get(topicMapType));
                if (topic != null)
                {
                    TopicMapHelper helper = new TopicMapHelper();
                    return helper.getXML(topic, indexEntryXML);
                }
            }
        }

        return null;
    }

    /**
     * Gets a subset of the Topic Map as an XML string
     *
     * @param idxid the index structure id to use when retrieving the topic map
     * @param topicMapType the topic type to retrieve
     * @return a topic map of the requested type as an XML string
     *
     */
    public String topicMapXMLForTypesWithIdxStructId(
        int idxid,
        String topicMapType)
    {
        String topic;
        String indexEntryXML = indexEntryXMLForIdxStructID(idxid);
        if (indexEntryXML != null)
        {
            if (m_topicNameHash == null)
            {
                m_topicNameHash = getTopicNameHash();
            }

            if (Character.isUpperCase(topicMapType.charAt(0)))
            {
                topic = (String) (m_topicNameHash.get(topicMapType));
                if (topic != null)
                {
                    TopicMapHelper helper = new TopicMapHelper();
                    return helper.getXML(topic, indexEntryXML);
                }
            }
        }

        return null;
    }

    public static Hashtable getTopicNameHash()
    {
        // The two arrays are read as parallel lists, paired by index. The loop runs over
        // nodeTypes.length, so TOPIC_MAP_NAMES must be at least as long.
        String nodeTypes[] = IndexEntryNode.NODE_TYPE_STRINGS;
        String topicNames[] = IndexEntryNode.TOPIC_MAP_NAMES;

        String nodeType;
        String topicName;
        // This local shadows the static field. The result is stored in the field only by the
        // callers that assign it.
        Hashtable m_topicNameHash;
        int size = nodeTypes.length;

        m_topicNameHash = new Hashtable();

        for (int n = 0; n < size; ++n)
        {
            topicName = topicNames[n];
            nodeType = nodeTypes[n];

            // Pairs where either side is null are skipped, and a repeated topic name keeps the
            // last node type.
            if ((topicName != null) && (nodeType != null))
            {
                m_topicNameHash.put(topicName, nodeType);
            }
        }

        return m_topicNameHash;
    }

    public String thesaurusXMLForEuid(int euid) throws SearchException
    {
        // create DB objects
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try
        {
            // get connection from connection pool
            String dbPool =
                SearchConfigurator.getInstance().getSearchDbURL();
            conn = DriverManager.getConnection(dbPool);

            stmt = conn.prepareStatement(thesaurusXMLForEuid_ORA);
            stmt.setInt(1, euid);
            rs = stmt.executeQuery();

            String thesaurusXMLString = null;
            // If several rows match, the last one wins. No rows gives null.
            while (rs.next())
            {
                Reader in = rs.getClob(1).getCharacterStream();
                thesaurusXMLString = Util.readContent(in);
            }
            return thesaurusXMLString;

        } catch (java.io.IOException ex)
        {
            LOG.error("thesaurusXMLForEuid - " + ex.getMessage(), ex);
            throw new SearchException("a SQL error was encountered while retrieving euid for idxRef");
        } catch (SQLException e)
        {
            LOG.error("thesaurusXMLForEuid - " + e.getMessage(), e);

            do
            {
                LOG.error(e.getErrorCode() + ":" + e.getSQLState(), e);

            } while ((e = e.getNextException()) != null);

            throw new SearchException("a SQL error was encountered while retrieving euid for idxRef");
        }
        // make sure connections are returned to the pool
        finally
        {
            if (rs != null)
                try
                {
                    rs.close();
                } catch (Throwable t)
                {
                }
            if (stmt != null)
                try
                {
                    stmt.close();
                } catch (Throwable t)
                {
                }
            if (conn != null)
                try
                {
                    conn.close();
                } catch (Throwable t)
                {
                }
        }
    }

    /**
     * Used to retrieve the XML representation of the index entry
     * associated with the idx reference passed
     * @param idxRef the idx reference of the index entry to be retrieved
     * @return The XML representatioin of the index entry
     */

    public String indexEntryXMLForIdxRef(int idxRef) throws SearchException
    {
        // create DB objects
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;

        try
        {
            // get connection from connection pool
            String dbPool =
                SearchConfigurator.getInstance().getSearchDbURL();
            conn = DriverManager.getConnection(dbPool);

            stmt = conn.prepareStatement(indexEntryXMLForIdxRef_ORA);
            stmt.setInt(1, idxRef);
            rs = stmt.executeQuery();

            String indexEntryXMLString = null;
            int idxId = 0;
            // Each positive idx_struct_id triggers a second lookup, which opens its own connection
            // while this one is still held. The last one found wins, so a reference that maps only
            // to zero or negative IDs returns null.
            while (rs.next())
            {
                idxId = rs.getInt(1);
                if (idxId > 0)
                {
                    indexEntryXMLString = indexEntryXMLForIdxStructID(idxId);
                }
            }
            return indexEntryXMLString;

        } catch (SQLException e)
        {
            LOG.error("indexEntryXMLForIdxRef - " + e.getMessage(), e);

            do
            {
                LOG.error(e.getErrorCode() + ":" + e.getSQLState(), e);

            } while ((e = e.getNextException()) != null);

            throw new SearchException("a SQL error was encountered while retrieving euid for idxRef");
        }
        // make sure connections are returned to the pool
        finally
        {
            if (rs != null)
                try
                {
                    rs.close();
                } catch (Throwable t)
                {
                }
            if (stmt != null)
                try
                {
                    stmt.close();
                } catch (Throwable t)
                {
                }
            if (conn != null)
                try
                {
                    conn.close();
                } catch (Throwable t)
                {
                }
        }
    }
}
