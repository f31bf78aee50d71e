package com.elmerel.search.mid;

import com.elmerel.search.imars.QueryHandler;
import com.elmerel.search.imars.QueryParser;
import com.elmerel.search.imars.QueryParserException;
import com.eb.search.mid.QueryTreeNode;

import java.io.Serializable;
import java.net.URLEncoder;

/**
 * This class essentially holds forms of query strings.  States
 * that can be queried are starting point, normalized query,
 * url-encoded query, doubleclick query, and XML response.
 * Each derived form is computed on first request and then cached.
 */
public class Query implements Serializable {

    /**
     *  Construct a query object from the original query text.
     *  States are cleared at this point
     */
    public Query(String original) {
        // Only the original text is set; the derived forms stay null until first requested.
        m_originalQuery = original;
        m_normalizedQuery = null;
        m_doubleClickQuery = null;
        m_urlFormat = null;
        m_queryNode = null;
    }

    /**
     *  Get the original query text
     */
    public String getOriginalQuery() {
        return m_originalQuery;
    }

    /**
     * Get normalized query text
     * Normalize using other utilities
     */
    public String getNormalizedQuery() {
        // Because null means "not yet computed", a normalizer that returns null is called again
        // each time.
        if (m_normalizedQuery == null)
            m_normalizedQuery = QueryHandler.normalizeQuery(m_originalQuery);

        return m_normalizedQuery;
    }

    /**
     * Get double-click query text
     * Normalize using other utilities
     */
    public String getDoubleClickQuery() {
        // Computed from the original text, not the normalized form.
        if (m_doubleClickQuery == null)
            m_doubleClickQuery = QueryHandler.normalizeQueryForAd(m_originalQuery);
        return m_doubleClickQuery;

    }

    /**
     * Get the original query text, url-encoded
     */
    public String getUrlFormat() {
        // Uses the platform default charset of the single-argument URLEncoder.encode, so the
        // output depends on the JVM. A null original query fails here.
        if (m_urlFormat == null)
            m_urlFormat = URLEncoder.encode(m_originalQuery);

        return m_urlFormat;
    }

    /**
     *  Get the query as a Query Tree Node (potentially useful to converting the query to a string
     * or displaying it to the user.
     * @throws QueryParserException
     */
    public QueryTreeNode getQueryTreeNode() throws QueryParserException {
        // Parsed once and cached; a parse error is thrown again on every call because nothing is
        // cached.
        if (m_queryNode == null)
            m_queryNode = QueryParser.parseQuery(m_originalQuery);
        return m_queryNode;
    }


    /**
     * Output query info in XML format
     */
    public String toXML() {
        // Calling this fills every cached form except the query tree.
        StringBuffer xmlBuf = new StringBuffer();
        xmlBuf.append("<query>");
        xmlBuf.append("<original>" + escapeXml(m_originalQuery) + "</original>");
        xmlBuf.append("<normalized>" + escapeXml(getNormalizedQuery()) + "</normalized>");
        xmlBuf.append("<doubleclick>" + escapeXml(getDoubleClickQuery()) + "</doubleclick>");
        xmlBuf.append("<url>" + escapeXml(getUrlFormat()) + "</url>");
        xmlBuf.append("</query>");
        return xmlBuf.toString();

    }

    // Escapes XML markup characters so query text cannot alter the document structure.
    private static String escapeXml(String text) {
        // A null value is written as the text "null".
        if (text == null)
            return String.valueOf(text);
        StringBuffer buf = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                // The ampersand must be escaped so existing entity-like text is not read as
                // markup.
                case '&': buf.append("&amp;"); break;
                case '<': buf.append("&lt;"); break;
                case '>': buf.append("&gt;"); break;
                case '"': buf.append("&quot;"); break;
                case '\'': buf.append("&apos;"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }

    private String m_originalQuery;
    private String m_normalizedQuery;
    private String m_doubleClickQuery;
    private String m_urlFormat;
    private QueryTreeNode m_queryNode;

}
