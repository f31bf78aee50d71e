/*
 * Reads a search-results XML stream through SAX and keeps two facts from it: whether the
 * searchResults element reported status success, and the integer in the totalHits element. Each
 * start tag clears the character buffer and characters() appends to it, so at an end tag the
 * buffer holds only text seen since the most recent start tag. Callers read the results through
 * the getters once parsing ends; parse problems are only logged.
 */
package com.elmerel.search.ebsco;

import org.apache.log4j.Category;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class EbscoContentHandler extends DefaultHandler
{
   public void startDocument () throws SAXException
   {
       _log.debug("starting document");   
   }

   public void endDocument () throws SAXException
   {
       _log.debug("ending document");
   }

   public void startElement(String uri, String localName, String qname, Attributes attr)
       throws SAXException {

	if (_log.isDebugEnabled()) {
     	_log.debug("start element \"" + localName + "\"");
    }
   	    
	// Clearing here keeps earlier or enclosing text out of the next element's value, since one
	// buffer serves the whole parse.
	_charData.setLength(0);

    // Matching uses localName, which SAX fills in when the parser is namespace aware.
    // searchSuccess becomes true only for a status of exactly "success"; any other value leaves it
    // as it was, false on a fresh handler.
    if (SEARCHRESULTS_ELT.equals(localName)) {
        String status = attr.getValue("status");
        if (status != null && status.equals("success")) {
            searchSuccess = true;
        }
    }
   }

   /**
    * @see org.xml.sax.ContentHandler#characters(char[], int, int)
    */
   public void characters(char[] data, int offset, int len)
   {
       _charData.append(data, offset, len);
   }
   
   public void endElement (String uri, String localName, String qname)
       throws SAXException
   {
       if (_log.isDebugEnabled()) {
           _log.debug("end element \"" + localName + "\"");
       }
       if (TOTALHITS_ELT.equals(localName)) {
           // Surrounding whitespace is trimmed first, so " 42 " gives 42; text that is not an
           // integer makes parseInt throw NumberFormatException out of the parse.
           totalHits = Integer.parseInt(_charData.toString().trim());
       }
   }

   public void setDocumentLocator (Locator locator) 
   {
       _locator = locator;
   }

   /**
    * Logs without rethrowing, so this handler raises no exception of its own for recoverable
    * errors.
    */
   public void error(SAXParseException e) throws SAXException
   {
       _log.error("SAXParseException caught", e);
   }

   public void warning(SAXParseException e) throws SAXException
   {
       _log.warn("SAXParseException caught", e);
   }

   public void fatalError(SAXParseException e) throws SAXException
   {
       _log.error("Fatal error caught", e);
   }

   public boolean getSearchSuccess() {
       return searchSuccess;
   }

   public int getTotalHits() {
       return totalHits;
   }
   
   private StringBuffer _charData = new StringBuffer();
   private static final Category _log = Category.getInstance(EbscoContentHandler.class);
   
   // element and attribute names
   
   private static final String SEARCHRESULTS_ELT = "searchResults";
   private static final String TOTALHITS_ELT = "totalHits";
   
   private Locator _locator = null;
   // search result meta data
   private boolean searchSuccess;
   private int totalHits;
}
