/*
 * Fetches Ebsco result XML through an EbscoClient and checks whether such XML reports hits. The
 * getXML overloads without a start pass 1 and delegate, so all four reach the client's
 * getResultSet, two of them with a grade range. hasResults parses the XML with SAX and an
 * EbscoContentHandler.
 */
package com.elmerel.search.jsp.beans;

import com.elmerel.search.ebsco.EbscoContentHandler;
import com.elmerel.site.ebsco.EbscoClient;

import java.io.IOException;
import java.io.StringReader;

import org.apache.log4j.Category;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class EbscoSearchResultsBean {
	//class member variables
	private final EbscoClient ebscoClient = new EbscoClient();
	private final Category _log = Category.getInstance(EbscoSearchResultsBean.class);


	public String getXML(String dbase, String term, int totalHits) throws IOException
	{
		return getXML(dbase, term, 1, totalHits);
	}

	public String getXML(String dbase, String term, int start, int totalHits) throws IOException
	{
	    return ebscoClient.getResultSet(dbase, term, start, totalHits);
	}

	public String getXML(String dbase, String term, int totalHits, int gradeMin, int gradeMax) throws IOException
	{
		return getXML(dbase, term, 1, totalHits, gradeMin, gradeMax);
	}

	public String getXML(String dbase, String term, int start, int totalhits, int gradeMin, int gradeMax) throws IOException
	{
	    return ebscoClient.getResultSet(dbase, term, start, totalhits, gradeMin, gradeMax);
	}

	/**
	 *
	 * @param xml String Inputs the xml of the Ebsco search
	 * @return boolean true if the search was successful otherwise it is false
	 */
	public boolean hasResults(String xml)
	{
		try
		{
			_log.debug("Beginning parse");

			// A null xml makes StringReader throw NullPointerException, and no catch here handles
			// it.
			InputSource in = new InputSource(new StringReader(xml));
			// Gives the source a base system id, which SAX uses to resolve relative references and
			// to report error locations.
			in.setSystemId("file:///cust/site/wars/SearchWebapp/foo.xml");

			EbscoContentHandler eHandler = new EbscoContentHandler();
			XMLReader reader = XMLReaderFactory.createXMLReader();

			// external entities are not resolved
			try
			{
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}
			catch (SAXException unsupported)
			{
				// If the parser rejects either feature, the parse still runs with the parser's
				// defaults.
				_log.debug("Parser does not support disabling external entities");
			}

			reader.setContentHandler(eHandler);
			reader.setErrorHandler(eHandler);
			reader.parse(in);

			// True needs both a success flag from the handler and a positive total, so a
			// successful search with 0 hits still gives false.
			if (!eHandler.getSearchSuccess() || eHandler.getTotalHits() <= 0)
				return false;
		}
		catch (SAXException saxx)
		{
			_log.error("SAXException caught", saxx);
			return false;
		}
		catch (IOException ioe)
		{
			_log.error("IOException caught: ", ioe);
			return false;
		}

		return true;
	}
}
