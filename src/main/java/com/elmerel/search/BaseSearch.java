/*
 * Adds book metadata from a database to the articles of an ArticleResultSet. populateBIPArticles
 * opens a connection from the given JDBC URL and fetches book, author and review rows for all doc
 * IDs in one statement. It copies the title, first author, ISBN, a review that can be shortened,
 * and a link onto the matching ArticleImpl as attributes. SQL errors become SearchException, and
 * the finally block closes every JDBC resource.
 */
package com.elmerel.search;

import com.elmerel.search.content.ArticleImpl;
import com.elmerel.search.content.ArticleResultSet;
import com.eb.search.mid.SearchException;

import java.net.URLEncoder;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Category;

public class BaseSearch
{
  private static final Category _log = Category.getInstance(BaseSearch.class);

  /**
   * Each doc ID must parse as an int, since it is bound with Integer.parseInt. A gistLength above
   * 0 caps each review at that many characters; any other value keeps the whole review.
   */
  protected void populateBIPArticles(ArticleResultSet articles, String dbPool, int gistLength) throws SearchException
  {
    _log.debug("populating BIP article meta-content");
    Connection connection = null;
    ResultSet results = null;
    PreparedStatement stmt = null;

    try
    {
      connection = DriverManager.getConnection(dbPool);

      // The (+) outer joins keep books that have no author or review; the seq_nbr test keeps only
      // the first author, or no author.
      StringBuffer sql = new StringBuffer(
      "select /*+ index(BIP_BOOK BIP_BOOK_TEMP_PK) */ "
      +  "bk.bip_id,bk.titl,auth.auth_nm,bk.isbn,br.review_text,br.bip_id "
      + "from bip_book bk, bip_auth auth, bip_book_auth bk_auth, bip_reviews br "
      + "where bk.bip_id in (");

      int docIdCount = articles.getNumDocIDs();
      // One placeholder per doc ID, so three IDs give in (?,?,?).
      for(int i = 0; i < docIdCount; i++)
      {
        if(i > 0) sql.append(",");
        sql.append("?");
      }

      sql.append(") ");
      sql.append("AND bk.bip_id = bk_auth.bip_id(+) ");
      sql.append("AND bk_auth.auth_id = auth.auth_id(+) ");
      sql.append("AND bk.isbn = br.isbn(+) ");
      sql.append("AND (bk_auth.seq_nbr = 1 OR bk_auth.seq_nbr IS NULL)"); 

      _log.debug("sql for EBSCO Article population: " + sql.toString());
      stmt = connection.prepareStatement(sql.toString());
      for(int i = 0; i < docIdCount; i++)
      {
        // JDBC parameter positions start at 1, hence i+1.
        stmt.setInt(i+1, Integer.parseInt(articles.getDocID(i).getID()));
      }

      results = stmt.executeQuery();

      if(results == null) _log.debug("no results found");

      final int ID_SQL_PARAMETER = 1;
      final int TITLE_SQL_PARAMETER = 2;
      final int AUTHOR_SQL_PARAMETER = 3;
      final int ISBN_SQL_PARAMETER = 4;
      // Only the first five columns are read; the trailing br.bip_id is not used.
      final int REVIEW_CLOB_SQL_PARAMETER = 5;

      while(results.next())
      {
        String id = results.getString(ID_SQL_PARAMETER);
        String title = results.getString(TITLE_SQL_PARAMETER);
        String author = results.getString(AUTHOR_SQL_PARAMETER);
        String isbn = results.getString(ISBN_SQL_PARAMETER);
        Clob clob = results.getClob(REVIEW_CLOB_SQL_PARAMETER);
        
        String review = null;
        
        if(clob != null)
        {
          int length = (int)clob.length();
          
          // For example, a 5000-character review with gistLength 300 is cut to its first 300
          // characters, while gistLength 0 keeps all 5000.
          if ((gistLength > 0) && (gistLength < length))
          {
            length = gistLength;
          }
          
          if (length > 0)
          {
            // Clob.getSubString positions start at 1.
            review = clob.getSubString(1, length);
    
            // Vertical tab characters become paragraph breaks
            int index = -1;
            while((index = review.indexOf((char)11)) >= 0)
            {
              // Each vertical tab becomes two <br/> tags. The search restarts from the beginning,
              // and the loop ends because the replacement contains no char 11.
              review = review.substring(0, index) + "<br/><br/>" + review.substring(index + 1);
            }
          }
        }

        // Cleanup the TITLE String
        int index;
        // The value 34 is the double quote character. Each quote is replaced with the &quot;
        // entity.
        while (title != null && (index = title.indexOf('"')) >= 0)
        {
          title = title.substring(0, index) + "&quot;" + title.substring(index + 1);

        }

        // Rows whose ID matches no article in the set are skipped, and a null column leaves its
        // attribute unset.
        ArticleImpl article = (ArticleImpl)articles.getArticleForID(id);
        if(article != null)
        {
          if(review != null) article.addAttribute("review", review);
          if(title != null) article.addAttribute("label", title);
          if(author != null) article.addAttribute("author", author);
          if(isbn != null) article.addAttribute("isbn", isbn);
          
          // The whole link, with the ISBN appended, is URL-encoded by the one-argument encoder.
          if(isbn != null) article.addAttribute("href", URLEncoder.encode(
              "http://bn.bfast.com/booklink/click?sourceid=SOURCE_ID&ISBN=" + isbn));
        }
      }
    }
    catch(SQLException ex)
    {
      // Only SQLException is converted; its error code and SQL state are kept in the message.
      throw new SearchException("a SQL error was encountered while retrieving BIP article, ErrorCode(" + ex.getErrorCode() + ") SQLState(" + ex.getSQLState() + "): " + ex.getMessage());
    }
    finally
    {
      // Resources close in reverse order of opening. Close failures are swallowed so they cannot
      // replace an exception or result already on its way out.
      if(results != null)
      {
        try
        {
          results.close();
        }
        catch(Exception ex)
        {
          ;
        }
      }
      if(stmt != null)
      {
        try
        {
          stmt.close();
        }
        catch(Exception ex)
        {
          ;
        }
      }
      if(connection != null)
      {
        try
        {
          connection.close();
        }
        catch(Throwable t)
        {
          ;
        }
      }
    }
  }

}
