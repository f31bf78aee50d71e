/*
 * Fills search result articles with type-specific meta-content read from relational databases.
 * populateArticles walks the requested content types, looks up each type's ArticleResultSet in the
 * given table, and hands each non-empty set to one populate method per family of types. Each
 * populate method opens its own JDBC connection, builds a query with one placeholder per document,
 * binds the ids, and copies matching rows onto the articles it finds by id. The OEC and VastVideo
 * paths use the URL read once from Configurator at class load, while the two internet guide paths
 * use the caller's dbPool. SQL errors are logged and swallowed, so one failing type leaves its
 * articles unfilled without stopping the other types.
 */
package com.elmerel.search.content;

import com.elmerel.configurator.Configurator;
import com.elmerel.search.BaseSearch;
import com.eb.search.mid.ContentType;
import com.eb.search.mid.SearchException;

import java.net.URLEncoder;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * Database accessor implementation for doc type specific meta-content.
 */
public class ContentManagerImpl extends BaseSearch
{
	//db connection
    private static final String _oecPool = Configurator.getInstance().getOecDbURL();

	//access logger
	private static final Category LOG = Category.getInstance(ContentManagerImpl.class);

	/**
	 * Utility method to find correct doc type specific content accessor, then seeks the content, 
	 * and attaches the content to the document.
	 */
	public void populateArticles(Hashtable articleSets, Vector contentTypes, String dbPool, int gistLength) throws SearchException
	{
		// Each element must be a ContentType, because it is both the key into articleSets and the
		// value that picks the populate method.
		for (int i = 0; i < contentTypes.size(); i++)
		{

			ContentType type = (ContentType)contentTypes.elementAt(i);		

			ArticleResultSet docSet = (ArticleResultSet)articleSets.get(type);

			// A type with no set in the table, or with zero document ids, is skipped, so no
			// populate method ever builds an empty IN () list.
			if (docSet != null && docSet.getNumDocIDs() > 0)
			{
				// OEC_SECTIONED_XML and EB_ARTICLES are the only types that also get topic maps;
				// EBKIDS, EBI_ARTICLES and GEN1 take the same OEC lookup with the topic map pass
				// turned off.
				if (type.equals(ContentType.OEC_SECTIONED_XML) || type.equals(ContentType.EB_ARTICLES))
				{
					populateOecArticles(docSet, true);
				}
				else if (type.equals(ContentType.EBKIDS))
				{
					populateOecArticles(docSet, false);
				}
				else if (type.equals(ContentType.IG_REVIEWS))
				{
					populateIGVArticles(docSet, dbPool);
				}
				else if (type.equals(ContentType.EBI_ARTICLES))
				{
					populateOecArticles(docSet, false);
				}
				else if (type.equals(ContentType.GEN1))
				{
					populateOecArticles(docSet, false);
				}
				else if (type.equals(ContentType.VASTVIDEO))
				{
					populateVastVideoArticles(docSet);
				}
				else if (type.equals(ContentType.BS_IGV) || type.equals(ContentType.BS_IGV_LSN_PLNS))
				{
					populateBS_IGVArticles(docSet, dbPool);
				}
				else
				{
					// A type with no branch here leaves its articles untouched, and the message is
					// built only when debug logging is on.
					if (LOG.isDebugEnabled())
					{
						LOG.debug("Unrecognized content type \"" + type + "\", ignoring.");
					}
				}
			}
		}
	}

	/**
	 * If the article set is not empty. retrieve OEC content from the database and add it 
	 * as an attribute to the article object
	 */
	private void populateOecArticles(ArticleResultSet articles, boolean needsTopicMaps) throws SearchException
	{
		LOG.debug("populating article meta-content");
		Connection connection = null;
		ResultSet results = null;
		PreparedStatement stmt = null;
		try
		{
			// A new connection is opened on each call from the static OEC URL and closed in the
			// finally block.
			connection = DriverManager.getConnection(_oecPool);
	
			//build SQL
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT toc_id, article_id ");
			sql.append("FROM oecx_toc ");
			sql.append("WHERE toc_id in (");

			// One placeholder per document id, comma-separated: three ids give WHERE toc_id in
			// (?,?,?).
			int numDocs = articles.getNumDocIDs();
			for (int i = 0; i < numDocs; i++)
			{
				sql.append("?");
				if (i+1 != numDocs){ sql.append(","); }
			}
			sql.append(")");
		
			stmt = connection.prepareStatement(sql.toString());
			for (int idCounter = 0; idCounter < numDocs; idCounter++)
			{

				// Articles are read by position, so parameter idCounter+1 lines up with the
				// placeholders built above, which are 1-based in JDBC.
				Article art = (Article)articles.getArticle(idCounter);									
				//parse id - otherwise we can't match up metacontent for doc
				try
				{
					// An id that does not parse as an int is bound as NULL, which matches no row.
					int tocID = Integer.parseInt(art.getID());
					
					stmt.setInt(idCounter+1, tocID);
				}
				catch (NumberFormatException nfe)
				{
					nfe.printStackTrace();
					stmt.setNull(idCounter+1, Types.INTEGER);
				}
			}
		
			results = stmt.executeQuery();
	
			while (results.next())
			{
				// toc_id is read as a String and passed to getArticleForID; a row whose id matches
				// no article is ignored.
				String tocID = results.getString("toc_id");
				String artclID = results.getString("article_id");
				
				// getTestFirstPara returns the same fixed XML for every row, so each matched
				// article gets that first paragraph.
				String firstPara = getTestFirstPara();
				
				// The cast requires every article in an OEC set to be an EBArticleImpl; any other
				// class throws ClassCastException, which is not caught here.
				EBArticleImpl tempArticle = (EBArticleImpl)articles.getArticleForID(tocID);
				if(tempArticle != null)
				{
					// appendTopicMapXml reads these two attributes to build its query, so they
					// must be set before it runs.
					tempArticle.addAttribute("toc_id", tocID);
					tempArticle.addAttribute("article_id", artclID);
					if(firstPara != null){
						tempArticle.setFirstPara(firstPara);
					}
				}
			}

			// The topic map pass runs only after all rows are read, because it depends on the
			// toc_id and article_id attributes set above.
			if(needsTopicMaps) {
				appendTopicMapXml(articles);
			}
			LOG.debug("finished populating EB article meta-content");
		}
		catch (SQLException sqle)
		{
			// The exception is only logged; the method returns normally with whatever articles
			// were already filled.
			LOG.error("sql exception caught while populating content", sqle);
		}
		finally
		{
			// Each close has its own try, so a null resource left by an early failure, or a
			// failing close, does not skip the later closes; result set, statement and connection
			// are closed in reverse order of opening.
			try{results.close();}catch(Exception e){}
			try{stmt.close();}catch(Exception e){}
			try{connection.close();}catch(Exception e){}
		}
	}

	/**
	 * If the article set is not empty. retrieve OEC topic map from the database and add it 
	 * as an attribute to the article object
	 */
	private void appendTopicMapXml(ArticleResultSet articles)
	{
		Connection connection = null;
		ResultSet results = null;
		PreparedStatement stmt = null;
		try
		{
			connection = DriverManager.getConnection(_oecPool);

			//build SQL
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT idx_struct_id, toc_id, xml_topic_map ");
			sql.append("FROM oecx_index_entry ");
			sql.append("WHERE ");

			// Each document adds one parenthesized toc_id/article_id pair joined by OR, e.g. two
			// documents give (toc_id = ? AND article_id = ?) OR (toc_id = ? AND article_id = ?).
			int numDocs = articles.getNumDocIDs();
			for (int i = 0; i < numDocs; i++)
			{
				if(i > 0)
				{
					sql.append(" OR ");
				}
				sql.append("(toc_id = ?");
				sql.append(" AND article_id = ?)");
			}

			stmt = connection.prepareStatement(sql.toString());
			// idx advances twice per article, so article i fills parameters 2i+1 (toc_id) and 2i+2
			// (article_id); both branches must advance it by two to keep later pairs aligned.
			for (int i = 0, idx = 0; i < numDocs; i++)
			{
				EBArticleImpl art = (EBArticleImpl) articles.getArticle(i);
				try
				{
					// An article whose attributes are missing or non-numeric binds NULLs, which
					// match no row, so it gets no topic map and the others still do.
					int articleID = Integer.parseInt(art.getAttribute("article_id"));
					int tocID = Integer.parseInt(art.getAttribute("toc_id"));			
					stmt.setInt(++idx, tocID);
					stmt.setInt(++idx, articleID);
				}
				catch (NumberFormatException nfe)
				{
					//continue without being able to append topic map xml
					stmt.setNull(++idx, Types.INTEGER);
					stmt.setNull(++idx, Types.INTEGER);
				}
			}

			results = stmt.executeQuery();

			while (results.next())
			{
				String tocID = results.getString("toc_id");
				// Rows are matched back to articles by toc_id alone, so a later row for the same
				// toc_id overwrites the earlier idx_struct_id and topic map.
				EBArticleImpl tempArticle = (EBArticleImpl)articles.getArticleForID(tocID);
				if(tempArticle != null)
				{
					tempArticle.addAttribute("idx_struct_id", results.getString("idx_struct_id"));
					Clob topicMap = results.getClob("xml_topic_map");
					// The whole CLOB is read into a String; the length is cast to int. An entry
					// without a topic map sets none.
					if (topicMap != null)
						tempArticle.setTopicMap(topicMap.getSubString(1, (int)topicMap.length()));
				}
			}
		}
		catch (SQLException sqle)
		{
			LOG.error("sql exception caught while populating EB content", sqle);
		}
		finally
		{
			try{results.close();}catch(Exception e){}
			try{stmt.close();}catch(Exception e){}
			try{connection.close();}catch(Exception e){}
		}
	}
	
	/**
	 * Takes no input, so every call returns the same non-null fragment.
	 */
	private String getTestFirstPara(){
		StringBuffer buf = new StringBuffer();
		buf.append("<firstparagraph toc_id=\"9117321\" product=\"Core\" artclver=\"2.0\">");
		buf.append("<title>");
		buf.append("<titltxt>test title</titltxt>");
		buf.append("</title>");
		buf.append("<firstart id=\"4792\"><thumbcap>Test thumbcap</thumbcap><thumbcred>Pat Sample</thumbcred>");
		buf.append("<asset id=\"7337\" hgt=\"202\" wdth=\"400\" thumbwdth=\"100\" thumbhgt=\"51\" tmstp=\"09-mar-02\" mediatype=\"Photograph\" bintype=\"2\" filename=\"cheeta001.jpg\" />");
		buf.append("</firstart><body>Test Body</body></firstparagraph>");
		return buf.toString();
	}	
	/**
	 * If the article set is not empty. retrieve Vast Video description from the database and add it 
	 * as an attribute to the article object
	 */
	private void populateVastVideoArticles(ArticleResultSet articles) throws SearchException
	{
		LOG.debug("populating VastVideo article meta-content");
		Connection connection = null;
		ResultSet results = null;
		PreparedStatement stmt = null;
		try
		{
			// Uses the same static OEC connection URL as the OEC path.
			connection = DriverManager.getConnection(_oecPool);
	
			//build SQL
			StringBuffer sql = new StringBuffer();
			sql.append("SELECT vvideo_id, video_xml ");
			sql.append("FROM vastvideo ");
			sql.append("WHERE vvideo_id IN (");

			int numDocs = articles.getNumDocIDs();
			for (int i = 0; i < numDocs; i++)
			{
				if (i > 0)
				{
					sql.append(",");
				}
				sql.append("?");
			}
			sql.append(")");

			stmt = connection.prepareStatement(sql.toString());
			for (int i = 0, idx = 0; i < numDocs; i++)
			{
				// Video ids are bound as strings without parsing, so unlike the OEC path a
				// non-numeric id still takes part in the query.
				Article art = (Article) articles.getArticle(i);
				String vID = art.getID();
				stmt.setString(++idx, vID);
			}
		
			results = stmt.executeQuery();

			while (results.next())
			{
				String videoID = results.getString("vvideo_id");
				Clob video_xml = results.getClob("video_xml");				
				// A row with a null video_xml still gets its videoID attribute.
				ArticleImpl tempArticle = (ArticleImpl)articles.getArticleForID(videoID);
				if(tempArticle != null)
				{
					tempArticle.addAttribute("videoID", videoID);
					if(video_xml != null){
						tempArticle.addAttribute("xml-content", video_xml.getSubString(1, (int)video_xml.length()));
					}
				}
			}

			LOG.debug("finished populating VastVideo article meta-content");
		}
		catch (SQLException sqle)
		{
			LOG.error("sql exception caught while populating vastvideo content", sqle);
		}
		finally
		{
			try{results.close();}catch(Exception e){}
			try{stmt.close();}catch(Exception e){}
			try{connection.close();}catch(Exception e){}
		}
	}

	private void populateIGVArticles(ArticleResultSet articles, String dbPool) throws SearchException
	{
		LOG.debug("populating IGV article meta-content");
		Connection connection = null;
		ResultSet results = null;
		PreparedStatement stmt = null;
		try
		{
			// Connects with the caller's dbPool rather than the static OEC URL.
			connection = DriverManager.getConnection(dbPool);
	
			//build SQL
			StringBuffer sql = new StringBuffer("SELECT url_id,Site_Titl,Site_URL,rtg_typ_cd_id,inst,Cntnt FROM igv_url WHERE url_id IN (");

			int numDocs = articles.getNumDocIDs();
			for (int i = 0; i < numDocs; i++)
			{
				if (i > 0)
				{
					sql.append(",");
				}
				sql.append("?");
			}
			sql.append(")");
			if (LOG.isDebugEnabled())
			{
				LOG.debug("sql for IGV Article population: " + sql.toString());
			}
			
			stmt = connection.prepareStatement(sql.toString());
			for (int idCounter = 0; idCounter < numDocs; idCounter++)
			{

				// A non-numeric id throws NumberFormatException, which no catch here handles, so
				// it propagates out through populateArticles after the finally block closes what
				// was opened.
				stmt.setInt(idCounter+1, Integer.parseInt(articles.getDocID(idCounter).getID()));
			}
		
			results = stmt.executeQuery();

			while (results.next())
			{
				// Columns are read by position, so they must stay in the SELECT list order:
				// url_id, Site_Titl, Site_URL, rtg_typ_cd_id, inst, Cntnt.
				String id = results.getString(1);
				String title = results.getString(2);
				String url = results.getString(3);
				// A stored code of 1 gives 5 and 5 gives 1; a NULL code reads as 0 from getInt and
				// so gives 6.
				int rating = 6 - results.getInt(4); // invert the stored rating code
				String subtitle = results.getString(5);
				String content = results.getString(6);
				
				// This replaces every double quote with &quot;, one occurrence per pass, e.g.
				// a"b"c becomes a&quot;b&quot;c.
				while (title != null && title.indexOf('\"') >= 0) {
					int index = title.indexOf('\"');
					title = title.substring(0, index)+"&quot;"+title.substring(index+1);
				}

				ArticleImpl article = (ArticleImpl)articles.getArticleForID(id);
				if(article != null) {
					// Each attribute is added only for a non-null column, except rating, which is
					// always set.
					if (title != null) article.addAttribute("label", title);
					if (url != null) article.addAttribute("url", url);
					article.addAttribute("rating", String.valueOf(rating));
					// The one-argument URLEncoder.encode uses the platform default charset and
					// form encoding, so the whole url is escaped, e.g. :// becomes %3A%2F%2F.
					if (url != null) article.addAttribute("href", URLEncoder.encode(url));
					if (subtitle != null) article.addAttribute("sitename", subtitle);
					if (content != null) article.setContent(content);
				}
			}
		}
		catch (SQLException sqle)
		{
			LOG.error("sql exception caught while populating internet guide content", sqle);
		}
		finally
		{
			try{results.close();}catch(Exception e){}
			try{stmt.close();}catch(Exception e){}
			try{connection.close();}catch(Exception e){}
		}
	}

	private void populateBS_IGVArticles(ArticleResultSet articles, String dbPool) throws SearchException
	{
		LOG.debug("populating BS_IGV article meta-content");
		Connection connection = null;
		ResultSet results = null;
		PreparedStatement stmt = null;

		try
		{
			connection = DriverManager.getConnection(dbPool);
	
			//build SQL
			StringBuffer sql = new StringBuffer("select xml_doc, internet_guide_id from bs_internet_guides where internet_guide_id in (");

			int numDocs = articles.getNumDocIDs();
			for (int i = 0; i < numDocs; i++)
			{
				if (i > 0)
				{
					sql.append(",");
				}
				sql.append("?");
			}
			sql.append(")");
			if (LOG.isDebugEnabled())
			{
				LOG.debug("sql for BS_IGV population: " + sql.toString());
			}
			
			stmt = connection.prepareStatement(sql.toString());
			for (int idCounter = 0; idCounter < numDocs; idCounter++)
			{
				stmt.setInt(idCounter+1, Integer.parseInt(articles.getDocID(idCounter).getID()));
			}
		
			results = stmt.executeQuery();

			while (results.next())
			{
				// A row with a NULL xml_doc is skipped entirely and never matched to an article.
				Clob clob = results.getClob(1);
				if (clob == null)
					continue;
				String xml = clob.getSubString(1, (int)clob.length());
				// Every char with code 11 is replaced by a space before the XML is stored.
				xml = xml.replace((char)11,' ');
				String id = results.getString(2);

				ArticleImpl article = (ArticleImpl)articles.getArticleForID(id);
				if (article != null)
				{
					if (xml != null)
					{
						article.addAttribute("xml-content", xml);
					}
				}
				else
				{
					// A row whose internet_guide_id matches no article in the set is logged and
					// skipped.
					LOG.error("ArticleResultSet returned null article");
				}
			}
		}
		catch (SQLException sqle)
		{
			LOG.error("sql exception caught while populating internet guide content", sqle);
		}
		finally
		{
			// Same reverse-order, independent closes as the other methods.
			try
			{
				results.close();
			}
			catch (Exception e)
			{
			}			
			try
			{
				stmt.close();
			}
			catch (Exception e)
			{
			}			
			try{connection.close();}catch(Exception e){}
		}
	}
}
