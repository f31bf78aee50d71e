package com.elmerel.search.imars;

import com.elmerel.arch.ImplProperties;
import com.eb.search.mid.ContentType;
import com.eb.search.mid.UnsupportedContentTypeException;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds retrieval properties.
 */
public class IMARSSearchImplProperties extends ImplProperties
{
   // IMARS/Search-specific properties

   public static final String CONTENT_TYPES = "com.elmerel.arch.search.imars.contenttypes";
   public static final String DB_DRIVER = "com.elmerel.arch.search.imars.dbdriver";
   public static final String DB_URL = "com.elmerel.arch.search.imars.dburl";
   public static final String NUM_TOPICS = "com.elmerel.arch.search.imars.numtopics";
   public static final String MAX_TOPICS = "com.elmerel.arch.search.imars.maxtopics";
   public static final String FOCUSED_MATCH_THRESHOLD =
	"com.elmerel.arch.search.threshold.focused";
   public static final String BROAD_MATCH_THRESHOLD =
	"com.elmerel.arch.search.threshold.broad";
   public static final String MAX_DOCS = "com.elmerel.arch.search.imars.maxdocs";
   public static final String PRECISION_WEIGHT = "com.elmerel.arch.search.imars.precision";
   public static final String ACCURACY_WEIGHT = "com.elmerel.arch.search.imars.accuracy";
   public static final String DB_POOL = "com.elmerel.arch.search.imars.dbpool";

   /**
    * Empty property set; values are expected to be supplied later through the base class.
    */
   public IMARSSearchImplProperties()
   {
   }

   /**
    * Initializes the component with the given properties.
    *
    * @param contentTypes    the content types to consider
    * @param dbDriver        the database driver name to use or null for default
    * @param dbURL           the database URL to use or null for default
    * @param numTopics       the number of topics to return
    * @param maxTopics       the topics maxmimum to return
    * @param focusedThreshold the threshold for a focused search match
    * @param broadThreshold  the threshold for a broad search match
    * @param maxDocs         the maximum document IDs to return
    * @param precision       the statistical weighting to apply for search precision
    * @param accuracy        the statistical weighting to apply for search accuracy
    */
   public IMARSSearchImplProperties(Vector contentTypes,
			      String dbDriver, String dbURL,
			      int numTopics, int maxTopics,
			      int focusedThreshold, int broadThreshold,
			      int maxDocs,
			      int precision, int accuracy)
   {
      // Null strings and negative numbers are not stored, so -1 can be passed for any numeric
      // argument to leave that property unset and fall back to the default lookup.
      if (contentTypes != null)
	 m_props.put(CONTENT_TYPES, contentTypes);

      if (dbDriver != null)
	 m_props.put(DB_DRIVER, dbDriver);

      if (dbURL != null)
	 m_props.put(DB_URL, dbURL);

      // Numbers are stored boxed as Integer; readers must cast to that type.
      if (numTopics >= 0)
            m_props.put(NUM_TOPICS, new Integer(numTopics));

      if (maxTopics >= 0)
            m_props.put(MAX_TOPICS, new Integer(maxTopics));

      if (focusedThreshold >= 0)
            m_props.put(FOCUSED_MATCH_THRESHOLD, new Integer(focusedThreshold));

      if (broadThreshold >= 0)
            m_props.put(BROAD_MATCH_THRESHOLD, new Integer(broadThreshold));

      if (maxDocs >= 0)
            m_props.put(MAX_DOCS, new Integer(maxDocs));

      if (precision >= 0)
            m_props.put(PRECISION_WEIGHT, new Integer(precision));

      if (accuracy >= 0)
            m_props.put(ACCURACY_WEIGHT,  new Integer(accuracy));
   }

   /**
    * Parses a comma-delimited list of content type names and returns a vector
    * of Content types.
    *
    * @param typesList     the list to parse
    * @return the vector of content types or null if the list is null
    */
   public static Vector parseContentTypes(String typesList) throws UnsupportedContentTypeException
   {
      if (typesList != null)
      {
         // Empty tokens between adjacent commas are skipped, so "EB,,ART" gives two types, and an
         // empty string gives an empty vector rather than null.
         StringTokenizer st = new StringTokenizer(typesList, ",", false);
         Vector retVal = new Vector();

         while (st.hasMoreTokens())
         {
            // Names are trimmed and upper-cased before lookup, so " eb " and "EB" resolve the
            // same.
            String typeName = st.nextToken().trim().toUpperCase();
            ContentType type = ContentType.forName(typeName);

            // The first unknown name aborts the whole parse; no partial vector is returned.
            if (null == type)
               throw new UnsupportedContentTypeException(typeName);
            else
               retVal.addElement(type);
         }

         return retVal;
      }
      else
         return null;
   }
}
