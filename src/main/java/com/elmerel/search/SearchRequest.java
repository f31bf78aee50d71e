/*
 * Holds a table of named search settings, keyed by the public String constants, that callers fill
 * through setProperty and read through the getters before passing the request to a search engine.
 * getDefault builds one request on first use. Most values come from ArchitectureProperties, and
 * the database URL comes from SearchConfigurator. It caches that request in a static field and
 * hands out deep copies made by clone, so edits to a returned request never reach the cache.
 * loadDefaultProperties reads the settings in a fixed order and throws a SearchRequestException at
 * the first required one that is blank or is not a valid integer. hasAllRequiredProperties lets a
 * caller check that a given set of keys are all present.
 */
package com.elmerel.search;

import com.elmerel.arch.ArchitectureProperties;
import com.eb.search.mid.ContentType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/** SearchRequest hides the extensible configuration 
 *  strategy used to customize a Britannica search.
 */
public class SearchRequest implements Cloneable, Serializable
{
    //============================================================
    //============================================================
    //
    // Fields
    //
    //============================================================
    //============================================================


    //============================================================
    // PropertyList
    //
    // The holder for all of the properties passed to a
    //  SearchEngine.
    //
    // Use the mutator methods to set/modify.  Directly access
    //  the properties using java.util.Hashtable methods.
    //------------------------------------------------------------
    private Hashtable m_properties = new Hashtable();


    //============================================================
    // m_defaultSearchRequest
    //
    // The cached default SearchRequest.  getDefault() loads it
    //  from the ArchitectureProperties the first time it is
    //  called and returns a clone of it.
    //
    // The configured default can be modified and passed to a 
    //  SearchEngine's constructor when constructing a search.
    //
    // If search-specific properties are not set explicitly on the 
    //  default SearchRequest, the defaults for these properties
    //  will be determined by the relevant SearchEngine.
    //------------------------------------------------------------
    private static SearchRequest m_defaultSearchRequest = null;


    //============================================================
    // PROPERTY_PREFIX
    //
    // This prefix will be used when referencing DefaultSearchRequest
    //  properties in the ArchitectureProperties file.
    //------------------------------------------------------------
    protected static final String PROPERTY_PREFIX = "com.elmerel.search.searchrequest.default";


    /*========================================================
        Britannica search-specific properties. 
    --------------------------------------------------------*/
    private static final String CONTENT_TYPES_PROPERTY = ".contenttypes";
    /**
     * Each suffix is appended to PROPERTY_PREFIX, giving for example
     * com.elmerel.search.searchrequest.default.maxtopics.
     */
    private static final String MAX_TOPICS_PROPERTY = ".maxtopics";
    private static final String DID_YOU_MEAN_COUNT_PROPERTY = ".didyoumeancount";
    private static final String MIN_TOPIC_SCORE_PROPERTY = ".mintopicscore";
    private static final String NUM_DOCS_PROPERTY = ".numdocs";
    private static final String GIST_LENGTH_PROPERTY = ".gistlength";
    private static final String EXACT_MATCH_THRESHOLD_PROPERTY = ".exactmatchthreshold";
    private static final String SEARCH_MODE_PROPERTY = ".searchmode";
    /**
     * IMARS_DB_POOL_PROPERTY is never looked up in ArchitectureProperties; it only names the key
     * in the error message, because the pool value itself comes from SearchConfigurator.
     */
    private static final String IMARS_DB_POOL_PROPERTY = ".imarsdbpool";
    private static final String RESULT_OFFSET_PROPERTY = ".resultoffset";
    private static final String SCORING_PRECISION_WEIGHT_PROPERTY = ".scoringprecisionweight";
    private static final String SCORING_ACCURACY_WEIGHT_PROPERTY = ".scoringaccuracyweight";
    private static final String QUERY_SERVER_HOST_PROPERTY = ".queryserverhost";
    private static final String QUERY_SERVER_PORTS_PROPERTY = ".queryserverports";
    private static final String USE_QUERY_PROXY_PROPERTY = ".usequeryproxy";
    private static final String USE_FUZZY_SPELLING_PROPERTY = ".usefuzzyspelling";


    /*========================================================
        Public fields must be unique across all SearchRequests.
    --------------------------------------------------------*/
    /* QUERY-related properties */
    public static final String QUERY = "QUERY";
    /**
     * In the default request, CONTENT_TYPES holds a Vector of ContentType objects, not a String.
     */
    public static final String CONTENT_TYPES = "CONTENT_TYPES";
    /**
     * INDEX_STRUCT_ID is not among the keys loadDefaultProperties fills, so it is present only if
     * a caller sets it.
     */
    public static final String INDEX_STRUCT_ID = "INDEX_STRUCT_ID";

    /* Britannica search-specific properties. */
    public static final String MAX_TOPICS = "NUM_TOPICS";
    /**
     * The stored key differs from the constant's name: DID_YOU_MEAN_COUNT is stored as
     * "MAX_TOPICS", while MAX_TOPICS is stored as "NUM_TOPICS". Lookups by raw string must use
     * these values, not the constant names.
     */
    public static final String DID_YOU_MEAN_COUNT = "MAX_TOPICS";
    /**
     * Likewise, EXACT_MATCH_THRESHOLD is stored under "FOCUSED_MATCH_THRESHOLD", MIN_TOPIC_SCORE
     * under "BROAD_MATCH_THRESHOLD" and NUM_DOCS under "MIN_DOCS".
     */
    public static final String EXACT_MATCH_THRESHOLD = "FOCUSED_MATCH_THRESHOLD";
    public static final String MIN_TOPIC_SCORE = "BROAD_MATCH_THRESHOLD";
    public static final String NUM_DOCS = "MIN_DOCS";
    public static final String GIST_LENGTH = "GIST_LENGTH";
    public static final String SEARCH_MODE = "SEARCH_MODE";
    public static final String IMARS_DB_POOL = "DB_POOL";
    public static final String RESULT_OFFSET = "RESULT_OFFSET";
    public static final String SCORING_PRECISION_WEIGHT = "PRECISION_WEIGHT";
    public static final String SCORING_ACCURACY_WEIGHT = "ACCURACY_WEIGHT";
    public static final String QUERY_SERVER_HOST = "QUERY_SERVER";
    /**
     * QUERY_SERVER_PORTS holds the trimmed configuration string as it is; loadDefaultProperties
     * does not split it or parse it into numbers.
     */
    public static final String QUERY_SERVER_PORTS = "PORTS";
    /**
     * In the default request, USE_QUERY_PROXY and USE_FUZZY_SPELLING hold Boolean objects, not the
     * String values that getBooleanProperty expects.
     */
    public static final String USE_QUERY_PROXY = "QUERY_PROXY";
    public static final String USE_FUZZY_SPELLING = "FUZZY_SPELLING";


    //============================================================
    // clone
    //
    //  Genetically engineer a copy of this SearchRequest. Serialize
    // the hashtable to a memory-based pipe, then spring back the
    // copy from the pipe and return it.
    //------------------------------------------------------------
    public Object clone()
    {
        // The empty table of this fresh request is replaced below once copying succeeds; if
        // copying fails, the whole result becomes null instead.
        SearchRequest out = new SearchRequest();

        // clone the hash
        Hashtable props = (Hashtable)m_properties.clone();
        try
        {
            // write the hash to a memory-based pipeline
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream( baos );
            // Serializing the table writes every key and value, so each stored value must be
            // Serializable. A value that is not makes writeObject throw NotSerializableException,
            // which is an IOException, and clone then returns null.
            oos.writeObject( props );

            // fish out the memory segment(s)
            byte [] buf = baos.toByteArray();

            // read the memory pipeline in as a deep clone
            oos.close();
            // Reading the bytes back builds new instances of the table and of mutable values such
            // as the content-type Vector. A caller that edits that Vector in its copy therefore
            // leaves the cached default untouched.
            ByteArrayInputStream bais = new ByteArrayInputStream( buf );
            ObjectInputStream ois = new ObjectInputStream( bais );
            Hashtable deepCloneProps = (Hashtable) ois.readObject();

            // set the deep clone
            ois.close();
            // This is reached only when both writing and reading succeeded, so out never holds a
            // partly copied table.
            out.m_properties = deepCloneProps;
        }
        catch (java.io.IOException ioe)
        {
            // Callers of clone, including getDefault, receive null when copying fails and must
            // check for it.
            out = null;
        }
        catch (java.lang.ClassNotFoundException cnfe)
        {
            out = null;
        }

        // return the deep clone
        return out;
    }


    //============================================================
    // toString
    //
    // Write the contents of the Hashtable to a String.
    //------------------------------------------------------------
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        Enumeration e = m_properties.keys();
        
        // The output is the entry count on its own line, then one "key value" line per entry, for
        // example "2\nQUERY cats\nGIST_LENGTH -1\n". The entry order follows the Hashtable's
        // enumeration and is not fixed.
        buf.append ( m_properties.size() );
        buf.append ( "\n" );
        while ( e.hasMoreElements() )
        {
            Object key = e.nextElement();
            // get(key) cannot be null here because setProperty refuses null values, so toString is
            // called on it directly.
            buf.append( key + " " + m_properties.get(key).toString() + "\n" );
        }

        return buf.toString();
    }


    //============================================================
    // getDefault
    //
    // Get a clone of the default request.  If it does not exist,
    //  create it and cache it.
    //------------------------------------------------------------
    public static SearchRequest getDefault() throws SearchRequestException
    {
        // A load that throws leaves the cache null, so the next call tries again instead of
        // caching a half-filled request.
        if ( m_defaultSearchRequest == null )
        {
            SearchRequest request = new SearchRequest();
            request.loadDefaultProperties();
            // The cached request itself is never returned; callers always get the clone made
            // below, which is null if copying fails.
            m_defaultSearchRequest = request;
        }
        return (SearchRequest)m_defaultSearchRequest.clone();
    }


    //============================================================
    // classForProperty
    //
    // Provide a basic "reflection" capability to help with
    //  accessing properties.
    //------------------------------------------------------------
    public Class classForProperty( String propertyName )
    {
        // A missing key yields null rather than a Class. In the default request, CONTENT_TYPES
        // gives Vector and SEARCH_MODE gives String.
        Object property = m_properties.get( propertyName );
        if ( property == null )
            return null;
        
        return property.getClass();
    }


    //============================================================
    // hasProperty
    //
    //  return true if this property list has the specified property.
    //------------------------------------------------------------
    public boolean hasProperty( String key )
    {
        // Testing get() against null is enough to detect presence because no null values are ever
        // stored.
        return (m_properties.get (key) != null);
    }


    //============================================================
    // getProperty
    //
    //   retrieve a property from this object.
    //------------------------------------------------------------
    public Object getProperty( String key )
    {
        // This returns the stored object itself, not a copy, so changing a mutable value such as
        // the content-type Vector changes this request.
        return m_properties.get( key ); 
    }


    //============================================================
    // getBooleanProperty
    //
    //   retrieve a String property as a Boolean.  A missing
    //  property yields false.
    //------------------------------------------------------------
    public Boolean getBooleanProperty (String key)
    {
        // The value must be a String or absent. new Boolean(String) is true only for "true" in any
        // letter case, so null, "yes" or "1" all give false. A stored Boolean, such as
        // USE_QUERY_PROXY in the default request, fails the cast with ClassCastException.
        return new Boolean ((String) m_properties.get (key)); 
    }


    //============================================================
    // setProperty
    //
    //  add a property to this object; null keys or values are ignored
    //------------------------------------------------------------
    public void setProperty( String key, Object value )
    {
        // Hashtable itself rejects null keys and values with NullPointerException, so this guard
        // turns such calls into silent no-ops instead. A repeated key replaces the earlier value.
        if ( key == null || value == null )
            return;

        m_properties.put( key, value );
    }


   //============================================================
    // loadDefaultProperties
    //
    //  load a set of default property values from the
    //  ArchitectureProperties.
    //------------------------------------------------------------
    private void loadDefaultProperties() throws SearchRequestException
    {
        /*========================================================
            Load Britannica search-specific properties.
        --------------------------------------------------------*/
        /* Load the default content types. */
        String sContentTypes = 
            ArchitectureProperties.getProperty( PROPERTY_PREFIX + CONTENT_TYPES_PROPERTY );
        // Content types must be present and non-blank. Every other setting is loaded inside this
        // branch, so a blank list ends the whole load at the final else.
        if( sContentTypes != null && sContentTypes.trim().length() > 0 ) 
        {
            Vector contentTypes = new Vector();
            // This splits on commas only; for example, "article, media" gives "article" and
            // "media" after trimming. Empty pieces between adjacent commas are not returned as
            // tokens.
            StringTokenizer stContentTypes = 
                new StringTokenizer( sContentTypes, ",", false );
            while( stContentTypes.hasMoreTokens() )
            {
                String sType = stContentTypes.nextToken().trim();
                ContentType type = ContentType.forName( sType );
                // Names for which ContentType.forName returns null are dropped without error, so
                // the stored Vector can end up empty even though the property was set.
                if( type != null )
                    contentTypes.addElement( type );
            }
            this.setProperty( CONTENT_TYPES, contentTypes );

            /* Load the default search mode. */
            String sSearchMode = 
                ArchitectureProperties.getProperty( PROPERTY_PREFIX + 
                                                    SEARCH_MODE_PROPERTY );
            try
            {
                // A missing search mode makes trim() throw NullPointerException, which is caught
                // below and reported as an invalid value. A present value is stored trimmed and
                // lower-cased, so " Broad " becomes "broad", and an empty string is stored as
                // empty.
                sSearchMode = sSearchMode.trim().toLowerCase();
                this.setProperty( SEARCH_MODE, sSearchMode );
            }
            catch( NullPointerException npe )
            {
                throw new SearchRequestException( 
                    "invalid value for property: " +
                    PROPERTY_PREFIX + SEARCH_MODE_PROPERTY );
            }

            /* Load the default max topics. */
            try
            {
                // Each integer setting follows the same pattern. An absent key keeps the default
                // written here (-1 for max topics), and a present value is parsed without
                // trimming. So "10" works, while " 10" or "ten" throws NumberFormatException,
                // which becomes a SearchRequestException naming the key.
                Integer iMaxTopics = new Integer(-1);
                String sMaxTopics = 
                    ArchitectureProperties.getProperty( PROPERTY_PREFIX + 
                                                        MAX_TOPICS_PROPERTY );
                if( sMaxTopics != null )
                    iMaxTopics = new Integer( sMaxTopics );
    
                this.setProperty( MAX_TOPICS, iMaxTopics );
            }
            catch( NumberFormatException ex )
            {
                throw new SearchRequestException( 
                    "invalid value for property: " +
                    PROPERTY_PREFIX + MAX_TOPICS_PROPERTY );
            }

            /* Load the default number of topics to do 'you meant'. */
            try
            {
                // An absent did-you-mean count defaults to -1 and is stored under the key
                // "MAX_TOPICS".
                Integer iDidYouMeanCount = new Integer(-1);
                String sDidYouMeanCount = 
                    ArchitectureProperties.getProperty( PROPERTY_PREFIX + 
                                                    DID_YOU_MEAN_COUNT_PROPERTY );
                if( sDidYouMeanCount != null )
                    iDidYouMeanCount = new Integer( sDidYouMeanCount );
    
                this.setProperty( DID_YOU_MEAN_COUNT, iDidYouMeanCount );
            }
            catch( NumberFormatException ex )
            {
                throw new SearchRequestException( 
                    "invalid value for property: " +
                    PROPERTY_PREFIX + DID_YOU_MEAN_COUNT_PROPERTY );
            }

            /* Load the default min topic score. */
            try
            {
                // An absent minimum topic score defaults to 0.
                Integer iMinTopicScore = new Integer(0);
                String sMinTopicScore = 
                    ArchitectureProperties.getProperty( PROPERTY_PREFIX + 
                                                        MIN_TOPIC_SCORE_PROPERTY );
                if( sMinTopicScore != null )
                    iMinTopicScore = new Integer( sMinTopicScore );
    
                this.setProperty( MIN_TOPIC_SCORE, iMinTopicScore );
            }
            catch( NumberFormatException ex )
            {
                throw new SearchRequestException( 
                    "invalid value for property: " +
                    PROPERTY_PREFIX + MIN_TOPIC_SCORE_PROPERTY );
            }

            /* Load the default weight of result precision. */
            try
            {
                // An absent precision weight defaults to 1, as does the accuracy weight further
                // down.
                Integer iPrecision = new Integer(1);
                String sPrecision = 
                    ArchitectureProperties.getProperty( PROPERTY_PREFIX + 
                                                    SCORING_PRECISION_WEIGHT_PROPERTY );
                if( sPrecision != null )
                    iPrecision = new Integer( sPrecision );
    
                this.setProperty( SCORING_PRECISION_WEIGHT, iPrecision );
            }
            catch( NumberFormatException ex )
            {
                throw new SearchRequestException( 
                    "invalid value for property: " +
                    PROPERTY_PREFIX + SCORING_PRECISION_WEIGHT_PROPERTY );
            }

            /* Load the default min documents. */
            try
            {
                // An absent document count defaults to -1 and is stored under the key "MIN_DOCS".
                Integer iNumDocs = new Integer(-1);
                String sNumDocs = 
                    ArchitectureProperties.getProperty( PROPERTY_PREFIX + 
                                                        NUM_DOCS_PROPERTY );
                if( sNumDocs != null )
                    iNumDocs = new Integer( sNumDocs );
    
                this.setProperty( NUM_DOCS, iNumDocs );
            }
            catch( NumberFormatException ex )
            {
                throw new SearchRequestException( 
                    "invalid value for property: " +
                    PROPERTY_PREFIX + NUM_DOCS_PROPERTY );
            }

            /* Load the default weight of result accuracy. */
            try
            {
                Integer iAccuracy = new Integer(1);
                String sAccuracy = 
                    ArchitectureProperties.getProperty( PROPERTY_PREFIX + 
                                                    SCORING_ACCURACY_WEIGHT_PROPERTY );
                if( sAccuracy != null )
                    iAccuracy = new Integer( sAccuracy );
    
                this.setProperty( SCORING_ACCURACY_WEIGHT, iAccuracy );
            }
            catch( NumberFormatException ex )
            {
                throw new SearchRequestException( 
                    "invalid value for property: " +
                    PROPERTY_PREFIX + SCORING_ACCURACY_WEIGHT_PROPERTY );
            }

            /* Load the default result offset. */
            try
            {
                // An absent result offset defaults to 0.
                Integer iResultOffset = new Integer(0);
                String sResultOffset = 
                    ArchitectureProperties.getProperty( PROPERTY_PREFIX + 
                                                        RESULT_OFFSET_PROPERTY );
                if( sResultOffset != null )
                    iResultOffset = new Integer( sResultOffset );
    
                this.setProperty( RESULT_OFFSET, iResultOffset );
            }
            catch( NumberFormatException ex )
            {
                throw new SearchRequestException( 
                    "invalid value for property: " +
                    PROPERTY_PREFIX + RESULT_OFFSET_PROPERTY );
            }

            /* Load the default gist length. */
            try
            {
                // An absent gist length defaults to -1.
                Integer iGistLength = new Integer(-1);
                String sGistLength = 
                    ArchitectureProperties.getProperty( PROPERTY_PREFIX + 
                                                        GIST_LENGTH_PROPERTY );
                if( sGistLength != null )
                    iGistLength = new Integer( sGistLength );
    
                this.setProperty( GIST_LENGTH, iGistLength );
            }
            catch( NumberFormatException ex )
            {
                throw new SearchRequestException( 
                    "invalid value for property: " +
                    PROPERTY_PREFIX + GIST_LENGTH_PROPERTY );
            }

            /* Load the default focused match threshold. */
            try
            {
                // An absent exact-match threshold defaults to -1 and is stored under
                // "FOCUSED_MATCH_THRESHOLD".
                Integer iExactMatchThreshold = new Integer(-1);
                String sExactMatchThreshold = 
                    ArchitectureProperties.getProperty( PROPERTY_PREFIX + 
                                                    EXACT_MATCH_THRESHOLD_PROPERTY );
                if( sExactMatchThreshold != null )
                    iExactMatchThreshold = new Integer( sExactMatchThreshold );
    
                this.setProperty( EXACT_MATCH_THRESHOLD, iExactMatchThreshold );
            }
            catch( NumberFormatException ex )
            {
                throw new SearchRequestException( 
                    "invalid value for property: " +
                    PROPERTY_PREFIX + EXACT_MATCH_THRESHOLD_PROPERTY );
            }
            
            /* Load the default Imars database connection pool. */
            String sImarsDBPool = SearchConfigurator.getInstance().getSearchDbURL();

            // The pool comes from SearchConfigurator, not ArchitectureProperties. A null or blank
            // value is still reported under the .imarsdbpool key.
            if( sImarsDBPool != null && sImarsDBPool.trim().length() > 0 )
            {
                this.setProperty( IMARS_DB_POOL, sImarsDBPool.trim() );
    
                /* Load the default query server host. */
                String sQueryServerHost = 
                ArchitectureProperties.getProperty( PROPERTY_PREFIX + 
                                                    QUERY_SERVER_HOST_PROPERTY );
                // From here on, the host, ports, proxy flag and fuzzy-spelling flag are each
                // required, in that order. The first blank one throws, and settings already stored
                // stay only in this request, which getDefault then drops.
                if( sQueryServerHost != null && sQueryServerHost.trim().length() > 0 )
                {
                    this.setProperty( QUERY_SERVER_HOST, sQueryServerHost.trim() );
        
                    /* Load the default host's service ports. */
                    String sQueryServerPorts = 
                    ArchitectureProperties.getProperty( PROPERTY_PREFIX + 
                                                QUERY_SERVER_PORTS_PROPERTY );
                    if( sQueryServerPorts != null && sQueryServerPorts.trim().length() > 0 )
                    {
                        this.setProperty( QUERY_SERVER_PORTS, sQueryServerPorts.trim() );
            
                        /* Load the default setting for use of query proxy. */
                        String sUseQueryProxy = 
                        ArchitectureProperties.getProperty( PROPERTY_PREFIX + 
                                                        USE_QUERY_PROXY_PROPERTY );
                        if( sUseQueryProxy != null && sUseQueryProxy.trim().length() > 0 )
                        {
                            // The flag is converted by ArchitectureProperties.booleanValue and
                            // wrapped in a Boolean, so it must be read with getProperty, not
                            // getBooleanProperty.
                            this.setProperty( USE_QUERY_PROXY, 
                                              new Boolean( ArchitectureProperties.booleanValue( sUseQueryProxy ) ) );
                
                            /* Load the default setting for use of fuzzy spell-checking. */
                            String sUseFuzzySpelling = 
                            ArchitectureProperties.getProperty( PROPERTY_PREFIX + 
                                                        USE_FUZZY_SPELLING_PROPERTY );
                            if( sUseFuzzySpelling != null && sUseFuzzySpelling.trim().length() > 0 )
                            {
                                this.setProperty( USE_FUZZY_SPELLING, 
                                                  new Boolean( ArchitectureProperties.booleanValue( sUseFuzzySpelling ) ) );
                            }
                            else
                            {
                                throw new SearchRequestException( 
                                    "invalid value for property: " +
                                    PROPERTY_PREFIX + USE_FUZZY_SPELLING_PROPERTY );
                            }
                        }
                        else
                        {
                            throw new SearchRequestException( 
                                "invalid value for property: " +
                                PROPERTY_PREFIX + USE_QUERY_PROXY_PROPERTY );
                        }
                    }
                    else
                    {
                        throw new SearchRequestException( 
                            "invalid value for property: " +
                            PROPERTY_PREFIX + QUERY_SERVER_PORTS_PROPERTY );
                    }
                }
                else
                {
                    throw new SearchRequestException( 
                        "invalid value for property: " +
                        PROPERTY_PREFIX + QUERY_SERVER_HOST_PROPERTY );
                }
            }
            else
            {
                throw new SearchRequestException( 
                    "invalid value for property: " +
                    PROPERTY_PREFIX + IMARS_DB_POOL_PROPERTY );
            }
        }
        else
        {
            // This is reached when content types are blank, before any other setting has been
            // read.
            throw new SearchRequestException( 
                "invalid value for property: " +
                PROPERTY_PREFIX + CONTENT_TYPES_PROPERTY );
        }
    }
    
    
   //============================================================
    // hasAllRequiredProperties
    //
    //  return true if this property list has all of the specified properties.  
    // the passed vector is a vector of property names that identifies 
    // the required properties.
    //
    //------------------------------------------------------------
    public boolean hasAllRequiredProperties( Vector requiredProperties)
    {
        // The result starts as true, so an empty Vector of names yields true.
        boolean hasAll=true;
        int cnt = requiredProperties.size();
        for(int i=0;i< cnt ;i++)
        {
            // Each element must be a String; any other type fails the cast with
            // ClassCastException.
            String prop = (String)requiredProperties.elementAt(i);
            boolean hasProp = this.hasProperty(prop);
            // The loop keeps checking after a miss, but one missing name makes the result false.
            // For example, {QUERY, GIST_LENGTH} on a default request gives false until a caller
            // sets QUERY.
            hasAll=hasAll && hasProp;
        }

        return hasAll;
    }


}
