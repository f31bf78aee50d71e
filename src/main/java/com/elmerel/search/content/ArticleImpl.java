package com.elmerel.search.content;

import com.elmerel.search.AggregateSearchResultsImpl;
import com.eb.search.mid.ContentType;
import com.eb.search.mid.DocIDImpl;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * This is the implementation of Article interface.
 */

public class ArticleImpl extends DocIDImpl implements Article 
{
    //////////////////////////////////////////////////////////////////////////
    //              P R I V A T E    D A T A    M E M B E R S
    //////////////////////////////////////////////////////////////////////////
    private Properties      _attributes = new Properties();
    private String          _content = "";
    private Vector          _thumbnails = null;


    //////////////////////////////////////////////////////////////////////////
    //                P U B L I C   C O N S T R U C T O R
    //////////////////////////////////////////////////////////////////////////
    /**
     * public constructor
     * @param id the id for this doc (as stored in RDBMS).
     * @param type indication what type of doc this id refers to.
     */
    public ArticleImpl(String id, ContentType type)
    {
        // Id and content type live in DocIDImpl; this class adds only the attributes, the content
        // and the thumbnails.
        super(id, type);
    }
    
    /**
     * public constructor
     * @param id the id for this doc (as stored in RDBMS).
     * @param type indication what type of doc this id refers to.
     * @param score the score of this doc
     */
    public ArticleImpl(String id, ContentType type, int score)
    {
        super(id, type, score);
    }

    //////////////////////////////////////////////////////////////////////////
    // I M P L E M E N T A T I O N  OF  I N T E R F A C E  M E T H O D S
    //////////////////////////////////////////////////////////////////////////

    /**
     * setContent basic setter method.
     * @param content
     */
    public void setContent(String content)
    {
        _content = content;
    }

    /**
     * this method is to add an attribute to the article
     */
    public void addAttribute(String key, String val)
    {
        // Properties is a Hashtable, so a null key or value throws NullPointerException, and a
        // repeated key replaces the earlier value.
        _attributes.put(key,val);
    }

    /**
     * add thumbnail to the article object
     */
    public void addThumbnail(Thumbnail thumbnail)
    {
        // A null thumbnail is ignored, and the vector is created only on the first real add, so it
        // stays null while no thumbnails exist.
        if (thumbnail != null){
            if (_thumbnails == null) {
                _thumbnails = new Vector();
            }
            _thumbnails.addElement(thumbnail);
        }
    }

    /**
     * get content of the article
     * @return string   content of the article
     */
    public String getContent()
    {
        return  _content;
    }

    /**
     * get an attribute of any name associated with this instance
     */
    public String getArticleAttribute(String attribute)
    {
        return _attributes.getProperty(attribute);
    }
 
    /**
     * return an enumeration of all attributes associated with this instance
     */ 
    public Enumeration getAttributes()
    {
        // Hashtable key order is unspecified, so attribute order in the XML output may vary
        // between runs.
        return (Enumeration)_attributes.keys();
    }
    
   /*
    * @param wellFormed determines formatting of XML
    * @return xml representing this article
    */
   public String getXML(boolean wellFormed)
   {
     StringBuffer xml = new StringBuffer(); 
     ContentType type = getContentType();
     if (wellFormed) {
         // The element name is the content type's text in lower case, and the closing tag below
         // must use the same text.
         xml.append("<"+type.toString().toLowerCase());
         xml.append(" docid=\"");
         xml.append(getID());
         xml.append("\"");
         Enumeration e = getAttributes();
         String attribute;
         while (e.hasMoreElements()) {
             attribute = (String)e.nextElement();
             xml.append(" "+attribute+"=\"");
             // Values are escaped, so a quote, '<' or '&' in a value keeps the XML well formed.
             xml.append(AggregateSearchResultsImpl.escapeAttribute(getArticleAttribute(attribute))+"\"");  
         }
         xml.append(">");
         // setContent can store null, so content is written only when present; the default is the
         // empty string.
         if (getContent() != null) {
             xml.append(getContent());
         } 
         xml.append("</"+type.toString().toLowerCase()+">"); 
     } 

     else {
         xml.append("<"+type.toString().toLowerCase()+">");
         xml.append("<docid>");
         // A CDATA section ends at the first "]]>", so an id or value containing that sequence
         // breaks the output.
         xml.append("<![CDATA["+ getID()+"]]>"); 
         xml.append("</docid>");
         Enumeration e = getAttributes();
         String attribute;
         while (e.hasMoreElements()) {
             attribute = (String)e.nextElement();
             xml.append("<"+attribute+">");
             // These two attributes already hold XML and are inserted as elements; every other
             // value is wrapped as text.
             if (attribute.equals(Article.CATEGORY_XML) || 
                 attribute.equals(Article.XML_CONTENT))
                  xml.append(getArticleAttribute(attribute));
             else
                  xml.append("<![CDATA["+getArticleAttribute(attribute) +"]]>");
             xml.append("</"+attribute+">");
         }
         if (getContent() != null) {
             xml.append("<content>");
             // Category content is inserted as markup, while every other content type is wrapped
             // in CDATA.
             if (getContentType().equals(ContentType.CATEGORY))
                 xml.append(getContent());
             else
                 xml.append("<![CDATA["+ getContent()+"]]>");
             xml.append("</content>");
         } 

         xml.append("</"+type.toString().toLowerCase()+">");
     }

     return xml.toString();
   }
}
