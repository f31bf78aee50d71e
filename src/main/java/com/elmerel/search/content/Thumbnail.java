/*
 * Holds an image's size, source, URL, caption and credit, and renders them as a thumbnail XML
 * element. The four core values are fixed by the constructor; caption and credit are set
 * afterwards and stored trimmed. getXML picks one of two layouts and passes each value through a
 * helper that leaves the value out when it is unset, meaning a non-positive number or a null
 * string.
 */
package com.elmerel.search.content;

import java.io.Serializable;

public class Thumbnail implements Serializable
{
   private String _source = null;
   private String _url = null;
   private String _caption = null;
   private String _credit = null;
   private int _height = -1;
   private int _width = -1;

   public static final String HEIGHT_ATTR = "height";
   public static final String WIDTH_ATTR = "width";
   public static final String SOURCE_ATTR = "source";
   public static final String URL_ATTR = "image_url";
   public static final String CAPTION_ATTR = "caption";
   public static final String CREDIT_ATTR = "credit";
   

   /**
    * Stores the arguments as given; a height or width of zero or less makes getXML omit that
    * dimension.
    */
   public Thumbnail( int height, int width, String source, String url )
   {
      _height = height;
      _width = width;
      _source = source;
      _url = url;
   }

   /**
    * A null caption is ignored and leaves any earlier caption in place; otherwise surrounding
    * whitespace is dropped, so "  Map " is stored as "Map".
    */
   public void setCaption( final String caption )
   {
      if( caption != null )
         _caption = caption.trim();
   }

   public String getCaption()
   {
      return _caption;
   }
   /**
    * Same rule as setCaption: null keeps the prior credit, and any other value is trimmed.
    */
   public void setCredit( final String credit )
   {
      if( credit != null )
         _credit = credit.trim();
   }

   public String getCredit()
   {
      return _credit;
   }

   public int getHeight()
   {
      return _height;
   }

   public int getWidth()
   {
      return _width;
   }

   public String getSource()
   {
      return _source;
   }

   public String getURL()
   {
      return _url;
   }

   /**
    * With wellFormed true every value becomes an attribute of an empty thumbnail element; with
    * false each becomes a child element, with strings wrapped in CDATA. Either way the element is
    * emitted even when nothing is set, giving "<thumbnail></thumbnail>".
    */
   public String getXML(boolean wellFormed)
   {
      StringBuffer buffer = new StringBuffer();
      if (wellFormed) {
         buffer.append("<thumbnail");
         // For height 120, width -1 and only a URL set, this branch yields <thumbnail height="120"
         // image_url="..."></thumbnail>.
         appendIntAttribute(HEIGHT_ATTR, getHeight(), buffer);
         appendIntAttribute(WIDTH_ATTR, getWidth(), buffer);
         appendStringAttribute(SOURCE_ATTR, getSource(), buffer);
         appendStringAttribute(URL_ATTR, getURL(), buffer);
         appendStringAttribute(CAPTION_ATTR, getCaption(), buffer);
         appendStringAttribute(CREDIT_ATTR, getCredit(), buffer);
         buffer.append(">");
         buffer.append("</thumbnail>");
      }
      else {
         buffer.append("<thumbnail>");
         appendIntChild(HEIGHT_ATTR, getHeight(), buffer);
         appendIntChild(WIDTH_ATTR, getWidth(), buffer);
         appendStringChild(SOURCE_ATTR, getSource(), buffer);
         appendStringChild(URL_ATTR, getURL(), buffer);
         appendStringChild(CAPTION_ATTR, getCaption(), buffer);
         appendStringChild(CREDIT_ATTR, getCredit(), buffer);
         buffer.append("</thumbnail>");
      }
      
      return buffer.toString();
   }
   
   private void appendIntAttribute(String attrName, int attrValue, StringBuffer buf) {
      // Only positive values are written, so both the -1 default and zero drop the attribute.
      if (attrValue > 0) {
         buf.append(" ").append(attrName).append("=\"").append(attrValue).append("\"");
      }
   }
   
   private void appendStringAttribute(String attrName, String attrValue, StringBuffer buf) {
      if (attrValue != null) {
         buf.append(" ").append(attrName).append("=\"").append(attrValue).append("\"");
      }
   }

   private void appendIntChild(String childName, int attrValue, StringBuffer buf) {
      if (attrValue > 0) {
         buf.append("<").append(childName).append(">").append(attrValue).append("</").append(childName).append(">");
      }
   }
   
   private void appendStringChild(String childName, String attrValue, StringBuffer buf) {
      if (attrValue != null) {
         // String values are placed inside CDATA, so characters such as < or & in captions or URLs
         // are written as they are.
         buf.append("<").append(childName).append(">").append("<![CDATA[").append(attrValue).append("]]></").append(childName).append(">");
      }
   }
}
