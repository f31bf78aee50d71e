/*
 * Runs a query tree against a remote query server and returns a Hashtable that maps each requested
 * content type to an ArticleResultSetImpl. getDocsForQueryTree delegates to the fuzzy-spelling
 * variant with fuzzy spelling off. Settings are read from the ImplProperties map, and a socket
 * comes from QueryServerLB. The method writes one serialized SearchArgs, reads one object back,
 * and converts each DocResultSet into an article set trimmed to the per-type cap. Any other reply,
 * or any failure during the exchange, ends as a SearchException after the streams and socket are
 * closed.
 */
package com.elmerel.search.rware;

import com.elmerel.arch.ImplProperties;
import com.elmerel.search.content.ArticleResultSetImpl;
import com.elmerel.search.rware.lb.QueryServerLB;
import com.eb.search.low.rware.SearchArgs;
import com.eb.search.mid.ContentType;
import com.eb.search.mid.DocID;
import com.eb.search.mid.DocResultSet;
import com.eb.search.mid.QueryTreeNode;
import com.eb.search.mid.SearchException;
import com.eb.search.mid.WrappedException;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Category;

public class
RWareSearchImpl
implements RWareSearch
{
    /**
     * These fallbacks apply when MAX_DOCS or MAX_AVAILABLE_DOCS is missing from the properties.
     */
    private static final int DEFAULT_MAX_DOCS = 20;
    private static final int DEFAULT_MAX_AVAILABLE_DOCS = 100;

    protected static final Category cat =
        Category.getInstance( RWareSearchImpl.class );
    protected static final Category profileCat =
        Category.getInstance("profile." +
        RWareSearchImpl.class.getName() );

    public Hashtable
    getDocsForQueryTree
    (
         ImplProperties implProps,
         QueryTreeNode  queryNode,
         int            maxArticles
    )
    throws SearchException
    {
        // maxArticles becomes the per-content-type cap, so each type can hold up to that many
        // documents.
        return getDocsForQueryTreeWithFuzzySpelling(
            implProps, queryNode, maxArticles, false);
    }


    public Hashtable
    getDocsForQueryTreeWithFuzzySpelling
    (
        ImplProperties implProps,
        QueryTreeNode  queryNode,
        int            maxDocsPerCT,
        boolean        allowFuzzySpelling
    )
    throws SearchException
    {
        String OWNER = "RWareSearch.getDocsForQueryTreeWithFuzzySpelling";

        if ( queryNode == null )
            throw new SearchException( OWNER + " requires a query tree " +
                                       "node search expression" );
        if ( implProps == null )
            throw new SearchException( OWNER + " requires implementation " +
                                       "properties" );

        // Values are cast directly, so a value of the wrong type throws ClassCastException before
        // the try block and is not turned into a SearchException.
        String  server       = (String)implProps.get( "QUERY_SERVER" );
        int[]   ports        = (int[])implProps.get( "PORTS" );
        Vector  contentTypes = (Vector)implProps.get( "CONTENT_TYPES" );
        Integer iMaxResults  = (Integer)implProps.get( "MAX_DOCS" );
        Integer iMaxAvailable = (Integer)implProps.get( "MAX_AVAILABLE_DOCS" );

 
        // Server and ports are only checked for presence here; the connection itself is taken from
        // QueryServerLB.getSocket().
        if (server == null)
            throw new SearchException( OWNER + " requires a queryserver hostname" );
        if (ports == null)
            throw new SearchException( OWNER + " requires a list of queryserver ports" );
        if (contentTypes == null)
            throw new SearchException( OWNER + " requires a collection of valid content types" );

        if (iMaxResults == null)
            iMaxResults = new Integer(DEFAULT_MAX_DOCS);
        if (iMaxAvailable == null)
            iMaxAvailable = new Integer(DEFAULT_MAX_AVAILABLE_DOCS);
        int maxResults = iMaxResults.intValue();
        int maxAvailable = iMaxAvailable.intValue();

        if ( cat.isDebugEnabled() )
        {
           cat.debug( OWNER + " received query: " + queryNode );
        }

        // A non-positive MAX_DOCS skips the server entirely. For example, with MAX_DOCS 0 and two
        // content types, the result maps both types to empty ArticleResultSetImpl objects.
        if( maxResults <= 0 )
        {
           Hashtable v = new Hashtable();
           int m = contentTypes.size();
           for( int i = 0; i < m; i++ )
           {
              v.put( contentTypes.elementAt( i ), new ArticleResultSetImpl() );
           }
           return v;
        }

        Socket sock            = null;
        ObjectOutputStream out = null;
        ObjectInputStream  in  = null;

        try
        {
            // Create arguments object
            SearchArgs args = new SearchArgs(queryNode, contentTypes,
                                             maxAvailable,
                                             allowFuzzySpelling);

            // The request carries maxAvailable as its limit, while maxDocsPerCT is applied only
            // later, when the reply is converted.
            sock = QueryServerLB.getSocket();

            // The request is written and flushed before the ObjectInputStream is built, because
            // that constructor blocks until it reads the stream header from the server.
            out = new ObjectOutputStream ( sock.getOutputStream() );
            out.writeObject(args);
            out.flush();

            in = new ObjectInputStream ( sock.getInputStream() );
            Object obj = in.readObject();

            if ( cat.isDebugEnabled() )
            {
                cat.debug
                (
                    "received response from queryserver("
                + (obj == null ? null : obj.getClass().getName())
                + ")"
                );
            }

            // The reply is either the result table or an error object sent in its place; each
            // non-table case is logged and thrown.
            if ( obj instanceof Hashtable )
            {
                Hashtable docs = (Hashtable)obj;
                // convert doc result sets to article result sets
                ContentType type;
                // Every requested content type must map to a DocResultSet, otherwise the whole
                // search fails; keys that were not requested are left in the table unchanged.
                for (int i = 0; i < contentTypes.size(); i++)
                {
                    if (docs.get(contentTypes.elementAt(i)) instanceof DocResultSet)
                    {
                        DocResultSet oldCopy = (DocResultSet)docs.get(contentTypes.elementAt(i));
                        ArticleResultSetImpl newCopy = new ArticleResultSetImpl();
                        DocID doc;
                        // maxAvailable is reused here as the size of this set, so each set is
                        // copied up to the smaller of its size and maxDocsPerCT.
                        maxAvailable = oldCopy.getNumDocIDs();
                        for (int j = 0; j < maxAvailable && j < maxDocsPerCT; j++)
                        {
                            doc = oldCopy.getDocID(j);
                            // a featured-site document scoring below 800 ends the list
                            if (doc.getContentType().equals(ContentType.FTRD_SITE) && doc.getScore() < 800) break;
                            newCopy.addDocID(doc);
                        }
                        // Each converted set replaces the original entry in the same table, which
                        // is the table that is returned.
                        docs.put(contentTypes.elementAt(i), newCopy);
                    }
                    else
                    {
                        type = (ContentType)contentTypes.elementAt(i);
                        if (docs.get(contentTypes.elementAt(i)) instanceof SearchException)
                        {
                            throw new SearchException("Expected DocResultSet from RWare for (" +
                                                        type.toString() + "), received exception: " +
                                                        ((SearchException)(docs.get(type))).getMessage());
                        }
                        else
                        {
                            throw new SearchException("expected DocResultSet from RWare for (" + type.toString()
                                + "), received: " + docs.get(type).getClass().getName());
                        }
                    }
                }
                cat.debug( "doc to article conversion complete" );
                return docs;
            }
            else if (obj instanceof SearchException)
            {
               cat.error(obj);
               // A SearchException sent as the reply object is rethrown as it is.
               throw (SearchException)obj;
            }
            else if (obj instanceof Exception)
            {
               cat.error(obj);
               // Any other Exception from the server is logged and wrapped.
               throw new WrappedException((Exception)obj);
            }
            else if (null == obj)
            {
               cat.error("query server returned null for search query");
               throw new WrappedException("query server returned null for search query");
            }
            else
            {
               cat.error("unrecognized object " + "(" + obj.getClass().getName() + ")" + " returned by query server");
               throw new SearchException(
                   "unrecognized object " + "("
                   + obj.getClass().getName() + ")"
                   + " returned by query server."
               );
            }

        }
        catch (Exception e)
        {
            // Every exception from the exchange, including those thrown above, is logged here.
            // SearchException instances pass through unchanged; others become a SearchException
            // carrying only their message.
            cat.error(e);
            if (e instanceof SearchException) throw (SearchException)e;
            throw new SearchException( e.getMessage() );
        }
        finally
        {
            // The streams are closed before the socket, and close errors are ignored so the result
            // or exception already in flight is kept.
            if (in != null)
                try{in.close();}catch(Exception ex){}
            if (out != null)
                try{out.close();}catch(Exception ex){}
            if (sock != null)
                try{sock.close();}catch(Exception ex){}
        }
    }
}
