/*
 * Builds the ImplProperties entries for a search setup, and parses comma-separated port and
 * content-type lists from strings. The constructors store only supplied values: null references
 * and negative counts are left out of m_props.
 */
package com.elmerel.search.rware;

import com.elmerel.arch.ImplProperties;
import com.eb.search.mid.ContentType;
import com.eb.search.mid.UnsupportedContentTypeException;

import java.util.StringTokenizer;
import java.util.Vector;

public class
RWareSearchImplProperties
extends ImplProperties
{
    public static final String CONTENT_TYPES =
        "com.elmerel.arch.search.rware.contenttypes";
    public static final String QUERY_SERVER =
        "com.elmerel.arch.search.rware.queryserver";
    public static final String PORTS =
        "com.elmerel.arch.search.rware.ports";
    public static final String MAX_DOCS =
        "com.elmerel.arch.rware.maxdocs";
    public static final String MAX_AVAILABLE_DOCS =
        "com.elmerel.arch.rware.maxavailabledocs";

    /**
     * A negative maxDocs leaves MAX_DOCS unset; for example, -1 is omitted while 0 is stored.
     */
    public RWareSearchImplProperties
    (
         Vector contentTypes,
         String queryServer,
         int[]  ports,
         int    maxDocs
    )
    {
        super();
        if ( contentTypes != null )
            m_props.put( CONTENT_TYPES, contentTypes );
        if ( queryServer != null )
            m_props.put( QUERY_SERVER, queryServer );
        if ( ports != null )
            m_props.put( PORTS, ports );
        if ( maxDocs >= 0 )
            m_props.put( MAX_DOCS, new Integer( maxDocs ) );
    }

    public RWareSearchImplProperties
    (
      Vector contentTypes,
      String queryServer,
      int[]  ports,
      int    maxDocs,
      int    maxAvailable
    )
    {
       // After delegating, maxAvailable is added under the same non-negative rule.
       this(contentTypes,queryServer,ports,maxDocs);
       if ( maxAvailable >= 0 )
          m_props.put( MAX_AVAILABLE_DOCS, new Integer( maxAvailable ) );
    }


    /**
     * Trims each comma-separated token and parses it, so "8001, 8002" gives {8001, 8002}. Null
     * input returns null, and an empty string gives a zero-length array. StringTokenizer skips
     * empty fields, so "8001,,8002" gives two ports, and a non-numeric token throws
     * NumberFormatException.
     */
    public static int[]
    parsePorts
    (
         String portList
    )
    throws NumberFormatException
    {
        int[]          retVal = null;
        StringTokenizer st  = null;

        if ( portList != null )
        {
            st = new StringTokenizer( portList, ",", false );
            retVal = new int[st.countTokens()];

            int c = 0;
            while ( st.hasMoreTokens() )
                retVal[c++] = Integer.parseInt( st.nextToken().trim() );
        }

        return retVal;
    }

    /**
     * Each name is trimmed and upper-cased before ContentType.forName. Order and duplicates are
     * kept, null input returns null, and the first unknown name throws with its upper-cased form.
     */
    public static Vector
    parseContentTypes
    (
         String typesList
    )
    throws UnsupportedContentTypeException
    {
        Vector         retVal = null;
        StringTokenizer st    = null;
        String         typeName;
        ContentType    type;

        if ( typesList != null )
        {
            st     = new StringTokenizer( typesList, ",", false );
            retVal = new Vector();

            while ( st.hasMoreTokens() )
            {
                typeName = st.nextToken().trim().toUpperCase();
                type = ContentType.forName( typeName );
                if (type == null)
                {
                    throw new UnsupportedContentTypeException( typeName );
                }
                else
                {
                    retVal.addElement( type );
                }
            }
        }

        return retVal;
    }

}
