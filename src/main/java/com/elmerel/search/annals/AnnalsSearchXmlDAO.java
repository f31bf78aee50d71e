package com.elmerel.search.annals;

import com.elmerel.configurator.Configurator;
import com.elmerel.search.content.Article;
import com.elmerel.search.content.ArticleResultSet;
import com.elmerel.search.content.ArticleResultSetImpl;
import com.elmerel.search.lucene.LuceneSearchBean;
import com.elmerel.search.lucene.LuceneSearchBeanFactory;
import com.eb.search.mid.ContentType;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * Runs Annals searches and builds the result XML for them
 * 
 */
public class AnnalsSearchXmlDAO {

	// Log4j
	private Category _log = Category.getInstance(AnnalsSearchXmlDAO.class);

	// Retrieve the configurator
	private static final String DB_POOL = Configurator.getInstance()
			.getOecDbURL();
	/**
	 * Each item is wrapped in one result element inside its results block.
	 */
	private static final String RESULT_START = "<result>";
	private static final String RESULT_END = "</result>";

	public final static String ARTICLES = "articles";
	private static final Vector annalsArticleContentTypes;
	static {
		// These shared static lists are only read after class load, and getResults hands one of
		// them to getLuceneResults.
		annalsArticleContentTypes = new Vector();
		annalsArticleContentTypes.add(ContentType.GEN2);
	}
	public final static String MULTIMEDIA = "multimedia";
	private static final Vector annalsMultimediaContentTypes;
	static {
		annalsMultimediaContentTypes = new Vector();
		annalsMultimediaContentTypes.add(ContentType.GEN3);
		annalsMultimediaContentTypes.add(ContentType.GEN4);
	}

	/**
	 * Caps Lucene hits per content type, so paging can never reach past the hundredth hit of a
	 * type.
	 */
	private static final int MAX_RESULTS = 100;

	/**
	 * return search results for search engine
	 * 
	 * @param query
	 *            query expression
	 * @param fuzzySpelling
	 *            whether to allow fuzzy spelling
	 * @param start
	 *            the start index of the result set
	 * @param numResults
	 *            the number of resulst to return
	 * @return a string of result xml
	 */
	public String getResults(String query, String searchType,
			boolean fuzzySpelling, int start, int numResults)
			throws SQLException {
		if (_log.isDebugEnabled())
			_log.debug("getResults starting ...");

		// DB_POOL is read once when the class loads, so a missing URL fails every call, not just
		// the first.
		if (DB_POOL == null)
			throw new IllegalStateException(
					"Unable to obtain DB_POOL url from Configurator");

		if (_log.isDebugEnabled())
			_log.debug("Annals search type = '" + searchType + "'");

		// Should requesting either articles or multimedia results
		Vector neededContentTypes = null;
		// A null searchType throws here; any other unknown value is logged and gives an empty
		// string.
		if (searchType.equals(ARTICLES))
			neededContentTypes = annalsArticleContentTypes;
		else if (searchType.equals(MULTIMEDIA))
			neededContentTypes = annalsMultimediaContentTypes;
		else {
			_log.error("Unable to determine annals search type");
			return "";
		}

		// retrieve the Lucene results
		Hashtable luceneResults = getLuceneResults(query, neededContentTypes);
		if (luceneResults == null)
			return "";

		// populate the search response
		StringBuffer rtnVal = new StringBuffer();
		// Hashtable keys come back in no defined order, so with several content types the order of
		// the results blocks is not fixed.
		Enumeration enumerator = luceneResults.keys();
		while (enumerator.hasMoreElements()) {
			ContentType con = (ContentType) enumerator.nextElement();
			ArticleResultSet rs = (ArticleResultSet) luceneResults.get(con);
			if (_log.isDebugEnabled())
				_log.debug("Lucene returned the following IDs: " + con.toString() + " " + rs.getSQLIDList());
			// The start index is 1-based here and becomes a 0-based offset, so start 1 gives
			// offset 0 and start 11 with numResults 10 asks for the eleventh to twentieth hits.
			String rtnSubVal = populateContent(con, rs.subset(numResults,
					start-1), rs.getNumDocIDs());
			rtnVal.append(rtnSubVal);
		}

		return rtnVal.toString();
	}

	/**
	 * populate a create the result xml for an Annals Search ResultSet
	 * 
	 * @param con
	 *            The content type of the result set
	 * @param rs
	 *            The result set
	 * @return result set XML.
	 * @throws SQLException
	 *             problem exeucting query
	 */
	private String populateContent(ContentType con, ArticleResultSet rs,
			int intActualDocIDs) throws SQLException {
		Connection conn = null;
		PreparedStatement pstat = null;
		ResultSet srs = null;

		// Returning before connecting also keeps the statement from being built with an empty IN
		// list.
		if (rs.getNumDocIDs() == 0)
			return "";

		try {
			// connect to TABLE of Contents database
			conn = DriverManager.getConnection(DB_POOL);
			// prepare a statement
			pstat = prepareSQLStatement(conn, con, rs);
			// Content types other than 29, 30 and 31 get no statement and give an empty string.
			if (pstat == null)
				return "";

			srs = pstat.executeQuery();

			StringBuffer rtnVal = new StringBuffer();
			StringBuffer _xml_toc = new StringBuffer();
			String strtmp;

			switch (con.toInt()) {
			case 29 : // articles
				rtnVal.append("<results type=\"").append(con.toString().toLowerCase());
				rtnVal.append("\" count=\"")
					.append(String.valueOf(intActualDocIDs))
					.append("\">");
				// Rows arrive in database order, so each row's XML is stored on its article first
				// and written out in Lucene order by the loop after this one.
				while (srs.next()) {
					Clob xml_toc = srs.getClob("xml_content");
					if (xml_toc == null)
						continue;
					_xml_toc.setLength(0);
					_xml_toc.append(RESULT_START); // article starts
					// Clob positions start at 1, and the length is cast to int before the whole
					// value is read.
					_xml_toc.append(xml_toc.getSubString(1, (int) xml_toc
							.length()));
					// article_date
					strtmp = srs.getString("article_date");
					_xml_toc.append("<article_date>").
						append(strtmp == null ? "" : strtmp).
						append("</article_date>");
					// author_name
					strtmp = srs.getString("xml_browse_author");
					_xml_toc.append("<author_name>").
						append(strtmp == null ? "" : strtmp).
						append("</author_name>");
					_xml_toc.append(RESULT_END); // article ends

					// The id read from the row is looked up as a string and has to match the
					// string Lucene's id was stored under.
					Article contentArticle = (Article)rs.getArticleForID(srs.getString("article_id"));
					contentArticle.addAttribute("contentXML", _xml_toc.toString());
				}
				// Append the content XML in Lucene order, skipping
				// articles the database returned nothing for
				int max = rs.getNumDocIDs();
				// Articles with no stored XML are skipped, so fewer result elements than the count
				// attribute can appear.
				for (int i=0; i<max; i++) {
					Article contentArticle = (Article)rs.getArticle(i);
					if (contentArticle.getArticleAttribute("contentXML") != null)
						rtnVal.append(contentArticle.getArticleAttribute("contentXML"));
				}
				rtnVal.append("</results>");
				break;

			case 30 : // videos
				rtnVal.append("<results type=\"").append(con.toString().toLowerCase());
				rtnVal.append("\" count=\"")
					.append(String.valueOf(intActualDocIDs))
					.append("\">");
				while (srs.next()) {
					Clob videoXml = srs.getClob("video_xml");
					if (videoXml == null)
						continue;
					_xml_toc.setLength(0);
					_xml_toc.append(RESULT_START); // article starts
					_xml_toc.append(videoXml.getSubString(1, (int) videoXml
							.length()));
					
					_xml_toc.append(RESULT_END); // article ends

					Article contentArticle = (Article)rs.getArticleForID(srs.getString("vvideo_id"));
					contentArticle.addAttribute("contentXML", _xml_toc.toString());
				}
				// Append the content XML in Lucene order, skipping
				// articles the database returned nothing for
				max = rs.getNumDocIDs();
				for (int i=0; i<max; i++) {
					Article contentArticle = (Article)rs.getArticle(i);
					if (contentArticle.getArticleAttribute("contentXML") != null)
						rtnVal.append(contentArticle.getArticleAttribute("contentXML"));
				}
				rtnVal.append("</results>");
				break;

			case 31 : // images
				rtnVal.append("<results type=\"").append(con.toString().toLowerCase());
				rtnVal.append("\" count=\"")
					.append(String.valueOf(intActualDocIDs))
					.append("\">");
				while (srs.next()) {
					Clob xml_content = srs.getClob("xml_content");
					if (xml_content == null)
						continue;
					_xml_toc.setLength(0);
					_xml_toc.append(RESULT_START); // article starts
					_xml_toc.append(xml_content.getSubString(1, (int) xml_content
							.length()));

					// thumbnail
					_xml_toc.append("<thumbnail");
					// height
					strtmp = srs.getString("thumbnail_height");
					_xml_toc.append(" height=\"")
						.append(strtmp == null ? "" : strtmp)
						.append("\"");
					// width
					strtmp = srs.getString("thumbnail_width");
					_xml_toc.append(" width=\"")
					.append(strtmp == null ? "" : strtmp)
					.append("\"");
					_xml_toc.append("/>");
					_xml_toc.append(RESULT_END); // article ends

					Article contentArticle = (Article)rs.getArticleForID(srs.getString("xml_assembly_id"));
					contentArticle.addAttribute("contentXML", _xml_toc.toString());
				}
				// Append the content XML in Lucene order, skipping
				// articles the database returned nothing for
				max = rs.getNumDocIDs();
				for (int i=0; i<max; i++) {
					Article contentArticle = (Article)rs.getArticle(i);
					if (contentArticle.getArticleAttribute("contentXML") != null)
						rtnVal.append(contentArticle.getArticleAttribute("contentXML"));
				}
				rtnVal.append("</results>");
				_log.debug(rtnVal.toString());
				break;
			default:
				break;
			}

			return rtnVal.toString();
		}

		finally {
			// close the connection
			if (srs != null) {
				// Each close has its own try so that one failure does not leave the later
				// resources open; close failures are only logged.
				try {
					srs.close();
				} catch (Exception ex) {
					_log.error("close result set", ex);
				}
			}
			if (pstat != null) {
				try {
					pstat.close();
				} catch (Exception ex) {
					_log.error("close prepared statment", ex);
				}
			}
			if (conn != null) {
				try {
					conn.close();
				} catch (Exception ex) {
					_log.error("close connection", ex);
				}
			}
		}
	}

	/**
	 * return a populated prepared statement
	 * 
	 * @param conType
	 *            the content type of the prepared statement
	 * @param rs
	 *            the result set to populate values with
	 * @return a prepared statement
	 * @throws SQLException
	 *             error if bind the articleids to the sql statement
	 */
	private PreparedStatement prepareSQLStatement(Connection conn,
			ContentType conType, ArticleResultSet rs) throws SQLException {
		PreparedStatement rtnVal = null;
		StringBuffer sb = new StringBuffer();

		// add content type to sql statement
		switch (conType.toInt()) {
		case 29 : // articles
			sb.append("SELECT /*+ RULE */ a.article_id, a.article_date, b.xml_content, c.xml_browse_author");
			sb.append(" FROM oecx_toc b, oecx_alpha_annals_info a, oecx_alpha_annals c ");
			sb.append(" WHERE a.article_id IN (");
			// One placeholder is written per id; the binding loop below has to bind exactly as
			// many values in the same order.
			for (int i = 0; i < rs.getNumDocIDs(); i++) {
				if (i > 0)
					sb.append(",");
				sb.append("?");
			}
			sb.append(") AND a.article_id = b.article_id AND a.author_id = c.author_id(+) and seq_nbr = 0");
			if (_log.isDebugEnabled()) {
				_log.debug("Annals SQL statement: " + sb);
				_log.debug("Lucene IDs being populated for this search: " + conType + " " + rs.getSQLIDList());
			}
			rtnVal = conn.prepareStatement(sb.toString());
			// JDBC parameter indexes start at 1 and article indexes at 0, hence i - 1. Ids that
			// are not numeric throw NumberFormatException here.
			for (int i = 1; i <= rs.getNumDocIDs(); i++) {
				int id = Integer
						.parseInt(((Article) rs.getArticle(i - 1)).getID());
				rtnVal.setInt(i, id);
			}
			break;

		case 30 : // videos
			sb.append("SELECT /*+ RULE */ vvideo_id, video_xml FROM vastvideo WHERE vvideo_id IN (");
			int max = rs.getNumDocIDs();
			for (int i = 0; i < max; i++) {
				if (i > 0)
					sb.append(",");
				sb.append("?");
			}
			sb.append(")");
			if (_log.isDebugEnabled()) {
				_log.debug("Annals SQL statement: " + sb);
				_log.debug("Lucene IDs being populated for this search: " + conType + " " + rs.getSQLIDList());
			}
			rtnVal = conn.prepareStatement(sb.toString());
			// Video ids are bound as strings, unlike article and image ids, which are bound as
			// ints.
			for (int i = 1; i <= rs.getNumDocIDs(); i++) {
				String id = ((Article) rs.getArticle(i - 1)).getID();
				rtnVal.setString(i, id);
			}
			break;

		case 31 : // images
			sb.append("SELECT /*+ RULE */ d.xml_assembly_id, a.xml_content, c.thumbnail_height, c.thumbnail_width ");
			sb.append("  FROM oecx_xml_assembly a, oecx_binary c, oecx_xml_assembly_def d ");
			sb.append(" WHERE a.xml_assembly_id = d.xml_assembly_id AND d.binary_id = c.binary_id AND d.xml_assembly_id IN (");
			max = rs.getNumDocIDs();
			for (int i = 0; i < max; i++) {
				if (i > 0)
					sb.append(",");
				sb.append("?");
			}
			sb.append(")");
			if (_log.isDebugEnabled()) {
				_log.debug("Annals SQL statement: " + sb);
				_log.debug("Lucene IDs being populated for this search: " + conType + " " + rs.getSQLIDList());
			}
			rtnVal = conn.prepareStatement(sb.toString());
			for (int i = 1; i <= rs.getNumDocIDs(); i++) {
				int id = Integer
						.parseInt(((Article) rs.getArticle(i - 1)).getID());
				rtnVal.setInt(i, id);
			}	
			break;

		default :
			break;
		}
		return rtnVal;
	}

	/**
	 * Runs the Lucene search for each content type
	 * 
	 * @param expr
	 *            the expression or search criteria
	 * @param contentTypes
	 *            a list of content type objects to search
	 * @return the result set for each content type, keyed by content type
	 */
	private Hashtable getLuceneResults(String expr, Vector contentTypes) {
		//
		// Log some searching activity
		//
		if (_log.isDebugEnabled()) {
			StringBuffer b = new StringBuffer("getLuceneResults(): ");
			b.append("expr=");
			b.append(expr);
			_log.debug(b);
		}

		Hashtable rtnVal = new Hashtable();
		Iterator iterator = contentTypes.iterator();
		while (iterator.hasNext()) {
			ContentType ct = (ContentType) iterator.next();
			if (_log.isDebugEnabled())
				_log.debug("Lucene Content Type: " + ct);
			try {
				LuceneSearchBean lsb = LuceneSearchBeanFactory.getInstance()
						.getSearchBean(ct);
				// With no search bean the type is left out of the table and adds nothing to the
				// output.
				if (lsb != null) {
					lsb.setQuery(expr);
					// Lucene is always asked from offset 0; paging happens afterwards through
					// subset in getResults.
					lsb.setOffset(0);
					lsb.setLimit(MAX_RESULTS);
					lsb.search();

					ArticleResultSetImpl rs = new ArticleResultSetImpl();
					rs.setMaxAvailableDocs(lsb.getTotalResultCount());
					rs.setOffset(0);
					int[] hits = lsb.getSearchResultIds();
					if (hits != null) {
						for (int i = 0; i < hits.length; i++) {
							// Every hit is added with offset 0 and the content type searched, in
							// Lucene's ranking order.
							rs.addDocID(String.valueOf(hits[i]), ct, 0);
						}
					}
					rtnVal.put(ct, rs);
				}
			} catch (Exception e) {
				_log.error("exception caught while obtaining lucene results",
						e);
				// A failed search stores an empty set, so that type yields an empty string and the
				// other types still run.
				rtnVal.put(ct, new ArticleResultSetImpl());
			}
		}

		return rtnVal;
	}
}
