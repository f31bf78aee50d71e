/*
 * Builds the settings map for the search manager. The public string constants name the keys, and
 * the constructor stores each supplied nested properties object and setting under its key in the
 * inherited m_props map. Null or non-positive values are left out so that readers can apply their
 * own defaults, while the proxy queries flag is always stored.
 */
package com.elmerel.search;

import com.elmerel.arch.ImplProperties;

public class SearchManagerImplProperties extends ImplProperties {

    /**
     * Keys into m_props. The constructor fills eight of them; MIN_DOCS, DB_POOL, DOC_OFFSET,
     * BATCH_START and BATCH_SIZE are not set here.
     */
    public static final String IMARS_PROPERTIES = "com.elmerel.arch.search.imars.properties";
    public static final String RWARE_PROPERTIES = "com.elmerel.arch.search.rware.properties";
    public static final String CNTNT_PROPERTIES = "com.elmerel.arch.search.content.properties";
    public static final String FOCUSED_MATCH_THRESHOLD = "com.elmerel.arch.search.threshold.focused";
    public static final String BROAD_MATCH_THRESHOLD = "com.elmerel.arch.search.threshold.broad";
    public static final String SEARCH_MODE = "com.elmerel.arch.search.mode";
    public static final String MAX_TOPICS = "com.elmerel.arch.search.maxtopics";
    public static final String MIN_DOCS = "com.elmerel.arch.search.mindocs";
    public static final String DB_POOL = "com.elmerel.arch.search.dbpool";
    public static final String PROXY_QUERIES = "com.elmerel.arch.search.proxyqueries";
    public static final String DOC_OFFSET = "com.elmerel.arch.search.docoffset";
    public static final String BATCH_START = "com.elmerel.arch.search.batchstart";
    public static final String BATCH_SIZE = "com.elmerel.arch.search.batchsize";

    public SearchManagerImplProperties(ImplProperties imars, ImplProperties rware, ImplProperties content, int focusedThreshold, int broadThreshold, String searchMode, int maxTopics, boolean proxyQueries) {
        // Null nested properties leave their key absent rather than mapping it to null.
        if (imars != null) {
            m_props.put(IMARS_PROPERTIES, imars);
        }

        if (rware != null) {
            m_props.put(RWARE_PROPERTIES, rware);
        }

        if (content != null) {
            m_props.put(CNTNT_PROPERTIES, content);
        }

        // Only positive thresholds are stored; for example, focusedThreshold 0 leaves
        // FOCUSED_MATCH_THRESHOLD unset.
        if (focusedThreshold > 0) {
            m_props.put(FOCUSED_MATCH_THRESHOLD, new Integer(focusedThreshold));
        }

        if (broadThreshold > 0) {
            m_props.put(BROAD_MATCH_THRESHOLD, new Integer(broadThreshold));
        }

        if (searchMode != null) {
            m_props.put(SEARCH_MODE, searchMode);
        }

        if (maxTopics > 0) {
            m_props.put(MAX_TOPICS, new Integer(maxTopics));
        }

        // Stored unconditionally, so false is recorded explicitly.
        m_props.put(PROXY_QUERIES, new Boolean(proxyQueries));
    }
}
