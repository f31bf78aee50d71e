package com.elmerel.search.content;

import com.eb.search.mid.DocID;

import java.util.Enumeration;

/**
 * This class represents bare minimum functionality for an article metadata
 * object. It is methods necessary to set and retrieve attributes of the
 * article metadata.
 */

public interface Article extends DocID {
    //------------------------------------------------------------------------
    //                      S T A T I C  F I E L D S
    //------------------------------------------------------------------------
    public static final String TITLE            = "label";
    public static final String ASCII_TITLE      = "asciilabel";
    public static final String BREADCRUMB_HTML  = "breadcrumb";
    public static final String AUTHOR           = "author";
    public static final String ISBN             = "isbn";
    public static final String REVIEW           = "review";
    /**
     * SITETITLE uses the same key as TITLE, so both constants read and write one attribute and
     * setting one replaces the other.
     */
    public static final String SITETITLE        = "label";
    public static final String URL              = "url";
    public static final String RATING           = "rating";
    /**
     * SUBTITLE is stored under the key "sitename", so markup built from attributes shows that
     * name, not "subtitle".
     */
    public static final String SUBTITLE         = "sitename";
    public static final String MAGAZINE         = "magazine";
    public static final String DATE             = "date";
    public static final String SUBHEADING       = "subheading";
    public static final String ARTICLE_ID       = "articleid";
    public static final String HREF             = "href";
    public static final String ARTIST           = "artist";
    public static final String WIDTH            = "width";
    public static final String HEIGHT           = "height";
    public static final String IMAGEURL         = "imageurl";
    public static final String PRICE            = "price";
    /**
     * SOURCE holds the decimal text of one of the SOURCE_ ints below;
     * ArticleResultSetImpl.setSource writes it this way.
     */
    public static final String SOURCE           = "source";
    
    //------------------------------------------------------------------------
    //            S T A T I C  F I E L D S  F O R   C A T E G O R Y
    //------------------------------------------------------------------------
    public static final int       SOURCE_IMARS = 1;
    /**
     * The source ids are distinct ints; append compares against SOURCE_IMARS to choose how EB ids
     * are rebuilt.
     */
    public static final int       SOURCE_RWARE = 2;
    public static final int       SOURCE_LUCENE = 3;
    /**
     * Values under CATEGORY_XML and XML_CONTENT go into non-well-formed XML raw, without a CDATA
     * wrapper, so they must already be valid markup.
     */
    public static final String    CATEGORY_XML   = "category-xml";
    public static final String    XML_CONTENT    = "xml-content";
    public static final String    PRODUCT_IMAGE = "product_image";
    public static final String    PRODUCT_NAME  = "product_name";
    public static final String    PRODUCT_ID  = "product_id";
    //////////////////////////////////////////////////////////////////////////
    //                        P U B L I C   M E T H O D S
    //////////////////////////////////////////////////////////////////////////
    /**
     * add an attribute to the article
     * @param key     atribute name
     * @param value   attribute value
     */
    public void addAttribute(String key, String value);

    /**
     * get content of the article
     * @return string   content of the article
     */
    public String getContent();

    /**
     * get an attribute associated with this Article by name
     * @param attribute   attribute name to retrieve
     * @return string attribute value
     */
    public String getArticleAttribute(String attribute);

    /**
     * @return an enumeration of all attributes associated with this Article
     * {attribute(String)}
     */ 
    public Enumeration getAttributes();

    /**
     * Returns an XML string representing this object
     * {String}
     */
    public String getXML(boolean wellFormed);
}
