/*
 * Holds the outcome of one aggregate search and turns it into XML. Article result sets are kept
 * per ContentType and thesaurus topic sets per MetaIndexIDRelationType, alongside the query,
 * result type, top topics and string properties. Callers fill the object through the setters and
 * append, can prune it with the remove methods or copy it with subset, and then call getXML.
 * getXML walks all of these collections and writes either an attribute-style document (wellFormed
 * true) or one where each value is an element wrapped in CDATA.
 */
package com.elmerel.search;

import com.elmerel.search.content.ArticleResultSet;
import com.elmerel.search.content.ArticleResultSetImpl;
import com.elmerel.search.imars.QueryHandler;
import com.elmerel.util.EntityConversion;
import com.eb.search.mid.ContentType;
import com.eb.search.mid.MetaIndexID;
import com.eb.search.mid.MetaIndexIDRelationType;
import com.eb.search.mid.MetaIndexIDResultSet;

import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * The multiple content search result container. This class encapsulates results for an
 * aggregate search.
 * 
 */
public class AggregateSearchResultsImpl extends Object implements AggregateSearchResults, Cloneable 
{
  private String m_searchQuery = null;
  private SearchResultType m_resultType = null;
  /**
   * Maps ContentType to ArticleResultSet. setArticles stores only non-empty sets, and Hashtable
   * holds no null values.
   */
  private Hashtable m_articles = null;
  /**
   * Maps MetaIndexIDRelationType to MetaIndexIDResultSet; a null topics set passed to
   * setThesaurusTopics throws, because Hashtable rejects null values.
   */
  private Hashtable m_thesaurus = null;
  private Vector m_topTopics = null;
  private String m_metaIndexID = null;
  /**
   * Written and read only through setProperty and getProperty; getXML does not output it.
   */
  private HashMap m_props = null;
  /**
   * Stays -1 until setTemplateID is called.
   */
  private int m_templateID = -1;
  
  /**
   * The XML declaration that getXML writes before anything else; it names no encoding.
   */
  private static final String XML_DTD = "<?xml version=\"1.0\"?>";

  // Set once an OEC entity location is supplied
  private boolean hasEB = false;
  /**
   * Copied verbatim into the DOCTYPE internal subset by getXML, and read only when hasEB is true.
   */
  private String oecEntityFileLocation = null;
  
  public AggregateSearchResultsImpl() 
  {
    super();
    
    // The article table, thesaurus table and property map start empty; the query, result type, top
    // topics and meta index ID start null.
    m_articles = new Hashtable();
    m_thesaurus = new Hashtable();
    m_props = new HashMap();
  }
  
  public void setProperty(String key, String value)
  {
    // A pair with a null key or value is dropped silently; a later put under the same key replaces
    // the earlier value.
    if(key != null && value != null)
      m_props.put(key, value);
  }
  
  public String getProperty(String key)
  {
    String result = null;
    if(key != null)
      result = (String)m_props.get(key);  
    
    return result;
  }
  
  /**
   * Object.clone makes a shallow copy, so the copy shares the article table, thesaurus table,
   * property map and top-topic vector with this object. Because the class implements Cloneable,
   * the catch branch is not reached.
   */
  public Object clone()
  {
    Object obj = null;
    try 
    {
      obj = super.clone();
    }
    catch(CloneNotSupportedException cnse)
    {}
      
    return obj;
  }
  
  /**
   * Removes all results except those specified  
   * @param contentTypes a Vector indicating the content types to be retained
   */
  public void removeAllArticlesExcept(Vector contentTypes)
  {
    // getContentTypes returns a fresh Vector, so removing entries from m_articles inside this loop
    // does not disturb the iteration. A type is kept only when contentTypes contains it by equals.
    Vector haveTypes = getContentTypes();
    for(int i = 0; i < haveTypes.size(); i++)
    {
      ContentType type = (ContentType)haveTypes.elementAt(i);
      if(!contentTypes.contains(type))
      {
        removeArticles(type);
      }
    }
  }

  /**
   * Removes all article result sets. 
   *
   */
  public void removeAllArticles()
  {
    // The table is replaced rather than cleared; subset depends on this, so resetting a clone does
    // not empty the table it shares with the original.
    m_articles = new Hashtable();
  }
  
  /** 
   * Removes article results for the specified content type
   *
   *@param type the content type for the results that should be removed 
   */
  public void removeArticles(ContentType type)
  {
    m_articles.remove(type);
  }
  
  public AggregateSearchResultsImpl subset(int length)
  {
    return subset(length, 0);
  }
  
  public AggregateSearchResultsImpl subset(int length, int index)
  {
    // The clone starts out sharing every field with this object. removeAllArticles gives it its
    // own article table, so filling it below leaves this object's articles untouched, while the
    // thesaurus, top topics and properties stay shared.
    AggregateSearchResultsImpl out = (AggregateSearchResultsImpl)clone();
    out.removeAllArticles();
    
    Vector contentTypes = getContentTypes();
    int contentTypesSize = contentTypes.size();
    for (int i = 0; i < contentTypesSize; i++)
    {
      ContentType type = (ContentType)contentTypes.elementAt(i);
      ArticleResultSet articles = getArticles(type);
      // Each set is cut to length articles starting at index. A resulting set with no doc IDs is
      // dropped by setArticles, so the copy can list fewer content types than this object.
      ArticleResultSet subset = articles.subset(length, index);
      out.setArticles(type, subset);
    }
    
    return out;
  }

  
  
  public void setTemplateID(int id) {m_templateID = id; } 
  public void setMetaIndexID(String miid) { m_metaIndexID = miid; } 
  public void setSearchResultType(SearchResultType type) { m_resultType = type; } 
  public void append(ContentType type, ArticleResultSet articles) 
  { 
    // A type that has no set yet gets a new one, stored once the articles are in it.
    ArticleResultSet origArticles = getArticles(type);
        
    if(origArticles == null)
    {
      origArticles = new ArticleResultSetImpl();
    }
    origArticles.append(articles, false);
    // When the stored set is new and the incoming articles add nothing, setArticles stores
    // nothing, so the type stays absent.
    setArticles(type, origArticles);
  }

  /**
   * @param type - the type of article results to add
   * @param articles - the article results to add
   */
  public void setArticles(ContentType type, ArticleResultSet articles) 
  { 
    // Only add if there are any
    if(articles != null && articles.getNumDocIDs() > 0)
    {
      // A null or empty set never replaces an existing entry; the earlier set for that type stays
      // in place.
      m_articles.put(type, articles); 
    }
  }
  public void setThesaurusTopics(MetaIndexIDRelationType type, MetaIndexIDResultSet topics) 
  { 
    m_thesaurus.put(type, topics); 
  };
  /**
   * Discards every thesaurus set by swapping in a new table; a clone made earlier keeps the old
   * one.
   */
  public void setThesaurusTopics() { m_thesaurus = new Hashtable(); } 
  public void setTopTopics(Vector topics) { m_topTopics = topics; } 
  public void setSearchQuery(String expr) { m_searchQuery = expr; } 

  public String getMetaIndexID() { return m_metaIndexID; };  
  public SearchResultType getSearchResultType() { return m_resultType; };  
  /**
   * Returns a new Hashtable with the same ContentType-to-set pairs, so callers can add or remove
   * keys without affecting this object. The sets themselves are shared, not copied.
   */
  public Hashtable getArticleSets() 
  {
    Hashtable articleSets = new Hashtable();
    
    Enumeration keys = m_articles.keys();
    while(keys.hasMoreElements())
    {
      ContentType type = (ContentType)keys.nextElement();
      if(type == null) continue;

      ArticleResultSet articleResults = (ArticleResultSet)m_articles.get(type);
      if(articleResults == null) continue;
      articleSets.put(type, articleResults);
    }
    
    return articleSets;  
  }
  
  /**
   * The order follows Hashtable key enumeration, which is unspecified, so searchcounts in getXML
   * can list the types in any order.
   */
  public Vector getContentTypes()
  {
    Vector contentTypes = new Vector();
    
    Enumeration keys = m_articles.keys();
    while(keys.hasMoreElements())
    {
      ContentType type = (ContentType)keys.nextElement();
      if(type == null) continue;
      
      contentTypes.addElement(type);
    }
    
    return contentTypes;  
  }
  public ArticleResultSet getArticles(ContentType type) 
  { 
    ArticleResultSet results = null;
    
    // The check is needed because Hashtable.get throws NullPointerException on a null key; a null
    // type therefore yields null, the same as a type with no stored set.
    if(type != null)
      results = (ArticleResultSet)m_articles.get(type); 
    
    return results;
  }
  
  public int getArticleCount(ContentType type) 
  { 
    ArticleResultSet articles = getArticles(type);
    // An absent or null type counts as 0 instead of throwing.
    return (articles == null) ? 0 : articles.getNumDocIDs();
  }
  
  public MetaIndexIDResultSet getThesaurus(MetaIndexIDRelationType type) 
  { 
    MetaIndexIDResultSet results = null;
    
    // Guards Hashtable.get against a null key, as getArticles does.
    if(type != null)
    {
      results = (MetaIndexIDResultSet)m_thesaurus.get(type); 
    }
    
    return results;
  };

  public Vector getTopTopics() { return m_topTopics; };
  public String getSearchQuery() { return m_searchQuery; };
  /**
   * QueryHandler.normalizeQueryForAd is called on every call with m_searchQuery, even when that is
   * null.
   */
  public String getAdQuery() { return QueryHandler.normalizeQueryForAd(m_searchQuery); };
  
  
  /**
   * Both modes share the declaration, the optional DOCTYPE, the results root and the searchcounts
   * block. wellFormed then chooses attribute-style output or element-and-CDATA output for the
   * rest.
   */
  public String getXML(boolean wellFormed)
  {  
    StringBuffer xml = new StringBuffer();

    xml.append(AggregateSearchResultsImpl.XML_DTD);
    
    // Entity file related
    if(hasEB)
    {
        // Header
    		xml.append("<!DOCTYPE results [ ");
    		// The stored text goes in verbatim ahead of the %oecents; parameter-entity reference,
    		// so it is expected to hold that entity's declaration.
    		xml.append(oecEntityFileLocation);
    		xml.append(" %oecents;");
    		xml.append(" ]>");

    }	      
    xml.append("<results>");
    xml.append("<searchcounts>");
    // Only types with a stored set appear here. The count written is each set's total available
    // docs, not the number of articles it holds.
    Iterator contenttypes = getContentTypes().iterator();
    while(contenttypes.hasNext())
    {
      ContentType ct = (ContentType)contenttypes.next();

      if(ct != null)
      {
        xml.append("<contenttype");
        xml.append(" name=\"");
        xml.append(ct.toString());
        xml.append("\"");
        xml.append(" count=\"");
        // getArticles cannot return null here, because each listed type is a key with a non-null
        // value.
        int count = getArticles(ct).getTotalAvailableDocs();
        xml.append(String.valueOf(count));
        xml.append("\"");
        xml.append("/>");
      }
    }
    xml.append("</searchcounts>");
    
    if(wellFormed)
    {
      // Render the XML Data for the Search Results Object.
      Vector topTopics = getTopTopics();
      if(topTopics != null)
      {
        xml.append("<toptopics count=\"");
        xml.append(topTopics.size());
        xml.append("\">");
        Enumeration e = topTopics.elements();
        while(e.hasMoreElements())
        {
          MetaIndexID miid = (MetaIndexID)e.nextElement();
    
          xml.append("<topic metaindexid=\"");
          xml.append(miid.getID());
          xml.append("\">");
          xml.append(miid.getLabel());
          xml.append("</topic>");
        }
        xml.append("</toptopics>");
      }
      xml.append("<searchresults");
      if(m_resultType != null)
      {
        xml.append(" type=\"" + getSearchResultType().toString() + "\"");
        // metaindexid is written only for FOCUSED results; a null meta index ID prints as null.
        if(getSearchResultType().equals(SearchResultType.FOCUSED))
        {
          xml.append(" metaindexid=\"" + getMetaIndexID() + "\"");
        }
      }
      if(getSearchQuery() != null)
      {
        // Attribute values pass through escapeAttribute; for example, the query a "b" is written
        // as a &quot;b&quot;.
        xml.append(" query=\"" + escapeAttribute(getSearchQuery().toString()) + "\"");
      }
      if(getAdQuery() != null)
      {
        xml.append(" adquery=\"" + escapeAttribute(getAdQuery().toString()) + "\"");
      }
      xml.append(">");    
      
      // create the vocabularies
      if(m_thesaurus.size() != 0)
      {
        // Relations are visited in forInt order from 0 up, so the output order does not depend on
        // how m_thesaurus was filled. A set is written only when it has topics or facets.
        int numRelations = MetaIndexIDRelationType.getNumMetaIndexIDRelationTypes();
        for(int i = 0; i < numRelations; i++)
        {
          MetaIndexIDResultSet rs = getThesaurus(MetaIndexIDRelationType.forInt(i));
          if(rs != null && (rs.getMetaIndexIDs().size() > 0 || rs.getFacets().size() > 0))
          {
            xml.append("<thesaurus relation=\"");
            xml.append(MetaIndexIDRelationType.forInt(i).toString());
            xml.append("\">");
            packageThesaurus(rs, xml, wellFormed);
            xml.append("</thesaurus>");
          }
        }
        
      }
    
      // Add all of the article results.
      int numTypes = ContentType.getNumContentTypes();
      // Article XML follows ContentType.forInt order, unlike searchcounts, and each set renders
      // its own XML in the same mode.
      for(int i = 0; i < numTypes; i++)
      {
        ArticleResultSet articles = getArticles(ContentType.forInt(i));
        if(articles != null) xml.append(articles.getXML(wellFormed));
      }
      xml.append("</searchresults>"); // Closing tag for the type.  
    }
    else
    {
      Vector topTopics = getTopTopics();
      if(topTopics != null)
      {
        // In this mode the toptopics element carries no count attribute.
        xml.append("<toptopics>");
        Enumeration e = topTopics.elements();
        while(e.hasMoreElements())
        {
          MetaIndexID miid = (MetaIndexID)e.nextElement();
    
          xml.append("<topic>");
          xml.append("<metaindex>");
          xml.append("<![CDATA[" + miid.getID() + "]]>");
          xml.append("</metaindex>");
          xml.append("<euid><![CDATA[");
          xml.append(miid.getEUID());
          xml.append("]]></euid>");
          
          // Search link for the topic, with the label up to any parenthesised part as query
          StringBuffer href = new StringBuffer();
          // For ID 42 and label Mercury the href is /search?miid=42&query=Mercury.
          href.append("/search?miid=");
          href.append(miid.getID());
          href.append("&query=");
          String label = DiacriticReplacer.replace(miid.getLabel());
          // A null result from DiacriticReplacer.replace leaves the query parameter empty.
          if(label != null)
          {
            int index = label.indexOf("(");
            if(index >= 0) 
            {
              // Drops the character before the parenthesis, expected to be a space. For "Mercury
              // (planet)" the query becomes "Mercury"; with "(" at index 0 it is empty.
              href.append(label.substring(0, Math.max(index - 1, 0)));
            }
            else
            {
              href.append(label);
            }
          }
          xml.append("<href>");
          xml.append("<![CDATA[");
            xml.append(href.toString());
          xml.append("]]>");
          xml.append("</href>");
          
          xml.append("<label>");
          // The label element holds the label as given, while href uses the DiacriticReplacer form
          // and asciilabel the EntityConversion.SGMLtoASCII form.
          xml.append("<![CDATA[" + miid.getLabel() + "]]>");
          xml.append("</label>");
          
          xml.append("<asciilabel>");
          xml.append("<![CDATA[" + EntityConversion.SGMLtoASCII(miid.getLabel()) + "]]>");
          xml.append("</asciilabel>");
          
          xml.append("</topic>");
        }
        xml.append("</toptopics>");
      }

      xml.append("<searchresults>");
      if(getSearchResultType() != null)
      {
        xml.append("<type>");
        // The type is lower-cased here, while the wellFormed branch writes toString as it is.
        xml.append("<![CDATA[" + getSearchResultType().toString().toLowerCase() + "]]>");
        xml.append("</type>");
        if(getSearchResultType().equals(SearchResultType.FOCUSED))
        {
          xml.append("<metaindex>");
          xml.append("<![CDATA[" + getMetaIndexID() + "]]>");
          xml.append("</metaindex>");
        }
      }
      if(getSearchQuery() != null)
      {
        xml.append("<query>");
        // escapeCDATA splits any ]]> in the query so it cannot end the section early.
        xml.append("<normalized>").append("<![CDATA[").append(escapeCDATA(getSearchQuery())).append("]]>").append("</normalized>");
        // The query is trimmed before encoding. The one-argument URLEncoder.encode uses the
        // platform default charset and writes spaces as +.
        String orig = URLEncoder.encode(getSearchQuery().trim());
        String searchString = "+";
        String replaceString = "%20";
        int indexOf;
        // Each + left by the encoder came from a space, since a literal + is encoded as %2B; for
        // example, solar+system becomes solar%20system.
        while((indexOf = orig.indexOf(searchString)) >= 0)
        {
          orig = orig.substring(0, indexOf) + replaceString + orig.substring(indexOf + searchString.length());
        }
        xml.append("<url_encoded>").append("<![CDATA[").append(orig).append("]]>").append("</url_encoded>");
        // Encodes the already encoded string again, so solar%20system becomes solar%2520system.
        xml.append("<cpc_encoded>").append("<![CDATA[").append(URLEncoder.encode(orig)).append("]]>").append("</cpc_encoded>");
        xml.append("<doubleclick>").append("<![CDATA[").append(escapeCDATA(getAdQuery())).append("]]>").append("</doubleclick>");
        xml.append("</query>");
      }

      // create the vocabularies
      int numRelations = MetaIndexIDRelationType.getNumMetaIndexIDRelationTypes();
      for(int i = 0; i < numRelations; i++)
      {
        MetaIndexIDResultSet rs = getThesaurus(MetaIndexIDRelationType.forInt(i));
        if(rs != null && (rs.getMetaIndexIDs().size() > 0 || rs.getFacets().size() > 0))
        {
          xml.append("<thesaurus>");
          xml.append("<relation>");
          xml.append("<![CDATA[" + MetaIndexIDRelationType.forInt(i).toString() + "]]>");
          xml.append("</relation>");
          packageThesaurus(rs, xml, wellFormed);
          xml.append("</thesaurus>");
        }
      }
      
      // Add all of the article results.
      int numTypes = ContentType.getNumContentTypes();
      
      for(int i = 0; i < numTypes; i++)
      {
        ArticleResultSet articles = getArticles(ContentType.forInt(i));
        if(articles != null) xml.append(articles.getXML(wellFormed));
      }
      xml.append("</searchresults>"); // Closing tag for the type.  
     
    }
    
    xml.append("</results>");

    return xml.toString();
  }
  
  public int getTemplateID() { return m_templateID; }

  /**
   * Each of the five XML special characters is replaced by its predefined entity, one character at
   * a time; for example, Tom & "Jerry" becomes Tom &amp; &quot;Jerry&quot;. Null input returns
   * null.
   */
  public static String escapeAttribute(String value)
  {
    if(value == null) return null;
    StringBuffer out = new StringBuffer(value.length());
    for(int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      switch(c)
      {
        case '&': out.append("&amp;"); break;
        case '<': out.append("&lt;"); break;
        case '>': out.append("&gt;"); break;
        case '"': out.append("&quot;"); break;
        case '\'': out.append("&apos;"); break;
        default: out.append(c);
      }
    }
    return out.toString();
  }

  private static String escapeCDATA(String value)
  {
    if(value == null) return null;
    StringBuffer out = new StringBuffer(value.length());
    int start = 0;
    int index;
    // Each ]]> found from start is written as ]]]]><![CDATA[>, which closes the section after ]]
    // and reopens it before >; start then moves past the three matched characters. For example,
    // a]]>b becomes a]]]]><![CDATA[>b.
    while((index = value.indexOf("]]>", start)) >= 0)
    {
      out.append(value.substring(start, index)).append("]]]]><![CDATA[>");
      start = index + 3;
    }
    out.append(value.substring(start));
    return out.toString();
  }

  /**
   * Writes the topics of one set, then each nested facet set, recursing with the same mode, so the
   * XML nesting follows the facet depth. At each level, topics come before facets.
   */
  private void packageThesaurus(MetaIndexIDResultSet topics, StringBuffer xml, boolean wellFormed)
  {
    Vector miids = topics.getMetaIndexIDs();
    Enumeration e = miids.elements();
    while(e.hasMoreElements())
    {
      MetaIndexID miid = (MetaIndexID)e.nextElement();
      if(wellFormed)
      {
        xml.append("<topic metaindexid=\"");
        xml.append(miid.getID());
        xml.append("\">");
        xml.append(miid.getLabel());
        xml.append("</topic>");
      }
      else 
      {
        xml.append("<topic>");
        xml.append("<metaindex>");
        xml.append("<![CDATA[" + miid.getID() + "]]>");
        xml.append("</metaindex>");
        xml.append("<label>");
        xml.append("<![CDATA[" + miid.getLabel() + "]]>");
        xml.append("</label>");
        xml.append("<href>");
        // The href holds only the DiacriticReplacer form of the label.
        xml.append("<![CDATA[" + DiacriticReplacer.replace(miid.getLabel()) + "]]>");
        xml.append("</href>");
        xml.append("</topic>");
      }
    }

    Vector facets = topics.getFacets();
    Enumeration f = facets.elements();
    while(f.hasMoreElements())
    {
      MetaIndexIDResultSet nested = (MetaIndexIDResultSet)f.nextElement();
      if(wellFormed) 
      {
        xml.append("<facet label=\"");
        xml.append(nested.getFacetName());
        xml.append("\">");
        packageThesaurus(nested, xml, true);
      xml.append("</facet>");
      }
      else
      {
        xml.append("<facet>");
        xml.append("<label>");
        xml.append("<![CDATA[" + nested.getFacetName() + "]]>");
        xml.append("</label>");
        xml.append("<href>");
        xml.append("<![CDATA[" + DiacriticReplacer.replace(nested.getFacetName()) + "]]>");
        xml.append("</href>");
        packageThesaurus(nested, xml, false);
        xml.append("</facet>");
      }
      
    }
  }
  
  /**
   * Sets the location of the OEC entity set; ignored when null or empty.
   */
  public void setOECEntityLocation(String loc)
  {
    // Once set, hasEB stays true. A later null or empty call keeps the earlier location, and a
    // non-empty one replaces it.
    if(loc != null && loc.length() > 0)
    {
      hasEB = true;
      this.oecEntityFileLocation = loc;
    }
    
  }
}
