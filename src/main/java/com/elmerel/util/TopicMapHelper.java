package com.elmerel.util;

import com.elmerel.entities.BritannicaEntityResolver;

import java.io.StringReader;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.xml.transform.Transformer;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Category;
import org.apache.xalan.processor.TransformerFactoryImpl;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * TopicMapHelper is a utility class 
 */
public class TopicMapHelper {

	/**
	 * log4j Logger for this class
	 */
	static final Category _log = Category.getInstance(TopicMapHelper.class);
	
	//can use one transformer again and again
	private static Transformer _topicTransformer;
	
	//used to make instances of transformers for extracting xml chunks for topics
	private static MessageFormat _xmlSourceTemplate;
	
	/**
	 * Built once and shared through a static field. {0} is filled by MessageFormat with the XPath
	 * for xsl:copy-of.
	 */
	public TopicMapHelper()
	{
		//build strings
		if(_xmlSourceTemplate == null)
		{
		    StringBuffer buf = new StringBuffer();
		    buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		    buf.append("<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" xmlns:fo=\"http://www.w3.org/1999/XSL/Format\">");
			buf.append("  <xsl:output method=\"xml\" encoding=\"UTF-8\" omit-xml-declaration=\"yes\" indent=\"no\"/>");
			buf.append("  <xsl:template match=\"*\">" );
			buf.append( "    <xsl:copy-of select=\"{0}\"/>");
			buf.append("  </xsl:template>" );
			buf.append( "</xsl:stylesheet>");
			_xmlSourceTemplate = new MessageFormat(buf.toString());		
		}
	}


	/**
	 * return XML chunk for specified topic from the given XML document
	 * 
	 * @param  String topicName
	 * @param indexEntryXML 
	 * @return String
	 */
	public String getXML(String topicName, String indexEntryXML) 
	{
		// A null indexEntryXML is caught below, and null is returned.
		try 
		{
		    //grab index for tags
		    int start = indexEntryXML.indexOf("<" + topicName);
		    // A missing opening tag yields "", not null. The opening search matches any tag whose
		    // name begins with topicName.
		    if(start == -1)
		        return "";
		    String strStop = "</" + topicName + ">";
		    // lastIndexOf makes the span run from the first opening tag to the last closing tag,
		    // so nested or repeated topics come back as one chunk.
		    int stop = indexEntryXML.lastIndexOf(strStop);
		    if(stop == -1 || stop < start)
		    {
                _log.error("getXML exception while index for '" + topicName + "' from " + indexEntryXML);
		        return null;		        
		    }
		    
		    // For "<a><b>x</b></a>" and topic "b": start is 3, stop is 7 and the closing tag's
		    // length is 4, so substring(3, 11) returns "<b>x</b>".
		    String result = indexEntryXML.substring(start, stop + strStop.length());
		    if(_log.isDebugEnabled())
			_log.debug("getXML - " + result);
		     
		    return result;
		}
		catch(Exception ex)
		{
			_log.error("getXML exception while transforming",ex);
			
		}

    	//failed to transform
    	return null;
    }

	/**
	 * 	refreshes topic list from transformed XML 
	 *@param topicMapXML
	 */
	public Iterator getTopics(String topicMapXML) 
	{
		ArrayList topics = null;
		
		try {

			//prepend the entity declarations to the topic map
			StringBuffer buf = new StringBuffer();
			// topicMapXML is appended after this prolog, so it must not carry its own XML
			// declaration or DOCTYPE.
			buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			buf.append("<!DOCTYPE index [");
			// Declares the external entity set so entity references in the topic map parse.
			// Loading goes through the resolver set below.
			buf.append(" <!ENTITY % default.oec.entities SYSTEM \"http://www.elmerel.com/entities/oec/default\">");
			buf.append(" %default.oec.entities; ]>");
			buf.append(topicMapXML);
			if(_log.isDebugEnabled())
			    _log.debug("getTopics - xml is " + buf.toString());
			SAXSource xmlSrc = new SAXSource(new InputSource(new StringReader(buf.toString())));
			XMLReader entityReader = XMLReaderFactory.createXMLReader();
			entityReader.setEntityResolver(new BritannicaEntityResolver());
			xmlSrc.setXMLReader(entityReader);
			
			// One transformer serves every call, so its set-up and its use take one thread at a time.
			StringWriter writer = new StringWriter();
			synchronized (TopicMapHelper.class) {
			//one parse only
			if (_topicTransformer == null) 
			{
			    StringBuffer xslbuf = new StringBuffer();
			    xslbuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			    xslbuf.append("<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" xmlns:fo=\"http://www.w3.org/1999/XSL/Format\">");
				xslbuf.append("<xsl:output method=\"text\" encoding=\"UTF-8\" indent=\"no\"/>");
				xslbuf.append("<xsl:template match=\"*\">");
			    xslbuf.append("<xsl:apply-templates/>");
			    xslbuf.append("</xsl:template>");
			    xslbuf.append("<xsl:template match=\"topicType\">");
			    // XSLT 1.0 value-of on @* emits the first attribute's value. The "|" after it
			    // separates that value from the element's text.
			    xslbuf.append("<xsl:value-of select=\"@*\"></xsl:value-of>|");
			    xslbuf.append("<xsl:apply-templates/>");
			    xslbuf.append("</xsl:template></xsl:stylesheet>");
			    if(_log.isDebugEnabled())
			    	_log.debug("getTopics - xsl is " + xslbuf.toString());
			    SAXSource xslSrc = new SAXSource(new InputSource(new StringReader(xslbuf.toString())));
				_topicTransformer = TransformerFactoryImpl.newInstance().newTransformer(xslSrc);
			}
			StreamResult targ = new StreamResult(writer);			
			_topicTransformer.transform(xmlSrc, targ);		
			}
			// The text output is split on "|". "Art|Discard|Music" yields Art and Music.
			String topicList = writer.toString().trim();
			if (topicList != null) 
			{
				StringTokenizer tok = new StringTokenizer(topicList,"|");
				String nextToken = null;
				topics = new ArrayList();
				while(tok.hasMoreTokens())
				{
					// Trimmed before the comparison, so " Discard" is dropped too.
					nextToken = tok.nextToken().trim();
					if (!nextToken.equals("Discard")) {
						topics.add(nextToken);
					}
				}
			}
		}
		catch(Exception ex)
		{
			_log.error("getTopics exception while transforming",ex);
		}
		// null only when an exception occurs before the list is created. An empty result gives an
		// empty iterator.
		return (topics==null ? null : topics.iterator());
	}
}
