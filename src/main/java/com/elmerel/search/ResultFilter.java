/*
 * Reads one result filter's label and option list for a content collection from
 * ArchitectureProperties and renders them as a small XML fragment. The constructor does all the
 * reading and parsing, and toXML only formats the stored id, label and options.
 */
package com.elmerel.search;

import com.elmerel.arch.ArchitectureProperties;
import com.elmerel.arch.ContentCollection;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class ResultFilter {
    private static final String PROPERTY_PREFIX = "com.elmerel.arch.contentcollections";
    private static final String RESULT_FILTERS_PROPERTY = ".resultfilters";
    private static final String LABEL_PROPERTY = ".label";
    private static final String OPTIONS_PROPERTY = ".options";
    
    private String m_id = null;
    private String m_label = null;
    private Hashtable m_options = null;
    
    public ResultFilter(String id, ContentCollection forCollection) {
        m_id = id;
        // For example, collection "x" and id "y" give
        // "com.elmerel.arch.contentcollections.x.resultfilters.y".
        String sResultFilterProperty = PROPERTY_PREFIX + "." + forCollection.getName() + RESULT_FILTERS_PROPERTY + "." + id;
        m_label = ArchitectureProperties.getProperty(sResultFilterProperty + LABEL_PROPERTY);

        String sOptionsList = ArchitectureProperties.getProperty(sResultFilterProperty + OPTIONS_PROPERTY);
        m_options = new Hashtable();
        // Options are comma-separated "label=value" pairs. The text after '=' becomes the map key
        // and the text before it becomes the label, so "Books=book" stores key "book" with label
        // "Books".
        StringTokenizer optionsTokens = new StringTokenizer(sOptionsList, ",", false);
        while (optionsTokens.hasMoreTokens()) {
            String token = optionsTokens.nextToken().trim();
            int index = token.indexOf("=");
            String key = "";
            String val = "";
            // Without '=' the index is -1, so the whole token becomes the key and the label stays
            // empty; "x=" gives an empty key with label "x". A repeated key keeps the last label.
            if (index < token.length() - 1)
                key = token.substring(index + 1);
            if (index > 0)
                val = token.substring(0, index);
            m_options.put(key, val);
        }
    }
    
    public String toXML() {
        StringBuffer xml = new StringBuffer();
        xml.append("<resultfilter>");
        xml.append("<id>" + m_id + "</id>");
        xml.append("<label>" + m_label + "</label>");
        // Hashtable keys come out in no defined order, so the options may not appear in the order
        // they were configured.
        Enumeration e = m_options.keys();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            xml.append("<option>");
            xml.append("<value>");
            xml.append(key);
            xml.append("</value>");
            xml.append("<label>");
            xml.append(m_options.get(key));
            xml.append("</label>");
            xml.append("</option>");
        }
        xml.append("</resultfilter>");
        return xml.toString();
    }
}
