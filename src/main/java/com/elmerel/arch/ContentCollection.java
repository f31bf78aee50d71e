package com.elmerel.arch;

import com.elmerel.search.ResultFilter;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;

/**
 * Servlet whose init builds one instance per configured collection name. Each private constructor
 * call registers that instance in the shared static registry.
 */
public class ContentCollection extends HttpServlet {
    private static Category _log = Category.getInstance( ContentCollection.class );
    /* This is the property that stores the comma-delimited list of content */
    /* collections for EBn. */
    private static final String PROPERTY_PREFIX = "com.elmerel.arch.contentcollections";
    /* This is the suffix to the property that stores the comma-delimited */
    /* list of content types included in a collection. */
    private static final String CONTENT_TYPES_PROPERTY = ".contenttypes";

    /* This is the suffix to the property that stores the comma-delimited */
    /* list of result filters included in a content collection. */
    private static final String RESULT_FILTERS_PROPERTY = ".resultfilters";

    /* This is the suffix to the property that stores the friendly label for */
    /* a collection. */
    private static final String LABEL_PROPERTY = ".label";

    /* This is the suffix to the property that stores a description of the */
    /* collection. */
    private static final String DESC_PROPERTY = ".description";

    /**
     * Shared by all instances. It stays null until the first collection is built.
     */
    private static Hashtable m_collections = null;

    private String m_name = null;

    private String m_label = null;

    private String m_desc = null;

    private Vector m_contentTypes = null;

    private Hashtable m_resultFilters = null;

    public ContentCollection() {
    }

    /**
     * Reads keys of the form prefix.name.suffix. Example: collection "news" takes its label from
     * com.elmerel.arch.contentcollections.news.label.
     */
    private ContentCollection(String name) {
        m_name = name;
        m_label = ArchitectureProperties.getProperty( PROPERTY_PREFIX + "." + name + LABEL_PROPERTY );

        m_desc = ArchitectureProperties.getProperty( PROPERTY_PREFIX + "." + name + DESC_PROPERTY );

        m_contentTypes = new Vector();
        String sContentTypes = ArchitectureProperties.getProperty( PROPERTY_PREFIX + "." + name + CONTENT_TYPES_PROPERTY );

        // The content type list must be defined, because a null value throws NullPointerException
        // here. Result filters, by contrast, may be absent.
        StringTokenizer st = new StringTokenizer( sContentTypes, ",", false );
        while ( st.hasMoreTokens() ) {
            String type = st.nextToken();
            m_contentTypes.addElement( type.trim() );
        }

        m_resultFilters = new Hashtable();
        String sResultFilterNames = ArchitectureProperties.getProperty( PROPERTY_PREFIX + "." + name + RESULT_FILTERS_PROPERTY );
        if ( (sResultFilterNames != null) && (sResultFilterNames.trim().length() > 0) ) {
            st = new StringTokenizer( sResultFilterNames, ",", false );
            while ( st.hasMoreTokens() ) {
                String filterName = st.nextToken().trim();
                // Each filter receives this collection before construction finishes and before it
                // is registered.
                ResultFilter rf = new ResultFilter( filterName, this );
                m_resultFilters.put( filterName, rf );
            }
        }

        if ( m_collections == null ) {
            m_collections = new Hashtable();
        }

        // A repeated name replaces the collection registered earlier.
        m_collections.put( name, this );
    }

    /**
     * Overloads rather than overrides Object.equals, so hash tables and other code that calls
     * equals(Object) never reach it. Collections compare by label only, and a null label throws
     * NullPointerException.
     */
    public boolean equals(ContentCollection other) {
        if ( other == null ) {
            return false;
        } else {
            return (m_label.equals( other.m_label ));
        }
    }

    public static ContentCollection forName(String name) {
        if ( m_collections != null ) {
            Object c = m_collections.get( name );
            if ( c != null ) {
                return (ContentCollection) c;
            }
        }
        return null;
    }

    public String getName() {
        return m_name;
    }

    /**
     * Returns null, not an empty enumeration, when no collection has been built.
     */
    public static Enumeration getNames() {
        if ( m_collections != null ) {
            return m_collections.keys();
        }
        return null;
    }

    /**
     * This will return the number of content collections in the system. This is
     * the number read in from the property file.
     */
    public static int getCount() {
        // Throws NullPointerException when no collection has been built.
        return m_collections.size();
    }

    /**
     * This will return an XML representation of the content collection instance
     * variable.
     */
    public String toXML() {
        return (toXML( false ));
    }

    /**
     * This will return an XML representation of the content collection instance
     * variable.
     * 
     * @param selected
     *            true - if the content collection is one that the user has
     *            selected. false - if not.
     */
    public String toXML(boolean selected) {
        // An undefined label or description appears as the text "null".
        StringBuffer xml = new StringBuffer();

        xml.append( "<contentcollection" );
        if ( selected ) {
            xml.append( " selected=\"true\"" );
        }
        xml.append( ">" );

        xml.append( "<id>" );
        xml.append( m_name );
        xml.append( "</id>" );

        xml.append( "<label>" );
        xml.append( m_label );
        xml.append( "</label>" );

        xml.append( "<description>" );
        xml.append( m_desc );
        xml.append( "</description>" );

        xml.append( "<contenttypes>" );
        for ( int i = 0; i < m_contentTypes.size(); i++ ) {
            String type = (String) m_contentTypes.elementAt( i );
            xml.append( "<contenttype>" );
            xml.append( type );
            xml.append( "</contenttype>" );
        }
        xml.append( "</contenttypes>" );

        // The element is omitted when there are no filters. When present, filter order follows
        // Hashtable iteration, not the configured order.
        if ( m_resultFilters.size() > 0 ) {
            xml.append( "<resultfilters>" );
            Enumeration e = m_resultFilters.keys();
            while ( e.hasMoreElements() ) {
                String key = (String) e.nextElement();
                ResultFilter rf = (ResultFilter) m_resultFilters.get( key );
                xml.append( rf.toXML() );
            }
            xml.append( "</resultfilters>" );
        }

        xml.append( "</contentcollection>" );
        return xml.toString();
    }

    public String toString() {
        return m_label;
    }

    /**
     * @see javax.servlet.GenericServlet#init()
     */
    public void init() throws ServletException {
        // An undefined collection list throws NullPointerException and fails init.
        String collectionNames = ArchitectureProperties.getProperty( PROPERTY_PREFIX );
        StringTokenizer names = new StringTokenizer( collectionNames, ",", false );
        while ( names.hasMoreTokens() ) {
            String collectionName = names.nextToken().trim();
            new ContentCollection( collectionName );
        }
        _log.debug( " started properly" );
    }

    /**
     * Handles HTTP GET requests
     * 
     * @param request
     *            servlet request
     * @param response
     *            servlet response
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        String property = request.getQueryString();
        PrintWriter pw = response.getWriter();
        // An empty query lists the registered names. Otherwise the whole query string is taken as
        // one collection name.
        if ( property == null || "".equals( property.trim() ) ) {

            // Throws NullPointerException if no collection has been built yet.
            Enumeration keys = m_collections.keys();
            while ( keys.hasMoreElements() ) {
                String key = (String) keys.nextElement();
                pw.print( " key(" );
                pw.print( key );
                pw.println( ") " );

            }
        } else {
            pw.print( "-->" );
            // The query text comes from the request, so it is escaped before being written back.
            pw.print( escapeMarkup( property ) );
            pw.print( "<--" );
            pw.println();

            ContentCollection collection = forName( property );
            if ( collection == null ) {
                response.sendError( HttpServletResponse.SC_NOT_FOUND );
                return;
            }
            pw.println( collection.toXML() );
        }
    }

    /**
     * Escapes the five markup-significant characters. Example: a<b"c becomes a&lt;b&quot;c.
     */
    private static String escapeMarkup(String text) {
        StringBuffer out = new StringBuffer( text.length() );
        for ( int i = 0; i < text.length(); i++ ) {
            char c = text.charAt( i );
            switch ( c ) {
                case '&': out.append( "&amp;" ); break;
                case '<': out.append( "&lt;" ); break;
                case '>': out.append( "&gt;" ); break;
                case '"': out.append( "&quot;" ); break;
                case '\'': out.append( "&#39;" ); break;
                default: out.append( c );
            }
        }
        return out.toString();
    }
}
