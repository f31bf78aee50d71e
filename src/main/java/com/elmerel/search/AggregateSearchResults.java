package com.elmerel.search;

import com.elmerel.search.content.ArticleResultSet;
import com.eb.search.mid.ContentType;
import com.eb.search.mid.MetaIndexIDRelationType;
import com.eb.search.mid.MetaIndexIDResultSet;
import com.eb.search.mid.SearchResultSet;

import java.util.Vector;

/**
 * The multiple content search result container. This interface encapsulates results for an
 * aggregate search.
 * 
 */
public interface AggregateSearchResults extends SearchResultSet
{

  /**
   * When wellFormed is true, data goes into attributes and plain text; when false, each value goes
   * into a CDATA child element.
   */
  String getXML(boolean wellFormed);
  
  /**
   * Appends ArticleResultSet data for a single ContentType onto
   * an existing ArticleResultSet.
   *   
   * @param type The type of content for which the ArticleResultSet will be returned.
   * @param articles article result set to be appended
   */
  void append(ContentType type, ArticleResultSet articles);
    
  /**
   * Returns the MetaIndexID identifying the top topic from which these results were obtained
   * 
   * @return the MetaIndexID identifying the top topic from which these results were obtained
   */
  String getMetaIndexID();

  /**
   * Returns the search result type 
   * 
   * @return the search result type 
   */
  SearchResultType getSearchResultType();
  
  /**
   * Returns an ArticleResultSet for a single ContentType.
   *   
   * @param type The type of content for which the ArticleResultSet will be returned.
   * @return An ArticleResultSet for the ContentType.
   */
  ArticleResultSet getArticles(ContentType type);

  /**
   * Returns a Vector containing the ContentTypes contained in this result set.
   * ContentType.forInt(int i) can be used to completely iterate through all of
   * the ArticleResultSets  
   * 
   * @return A Vector containing the ContentTypes contained in this result set.
   */
  Vector getContentTypes();
  
  /**
   * Returns the MetaIndexIDs contained in the specified relationship topic
   * 
   * @param type the relationship for which to obtain the topical thesaurus
   * 
   * @return the MetaIndexIDs contained in the specified relationship topic
   */
  MetaIndexIDResultSet getThesaurus(MetaIndexIDRelationType type);
  
  /**
   * Returns the Top Topics associated with this search 
   * 
   * @return the Top Topics associated with this search 
   */
  Vector getTopTopics();

  /**
   * Returns the search query that determined this result set 
   * 
   * @return the search query that determined this result set 
   */
  String getSearchQuery();

  /**
   * Returns the search query formatted for ads 
   * 
   * @return the search query formatted for ads 
   */
  String getAdQuery();

  /**
   * Return the template ID 
   * 
   * @return the template ID
   */
  int getTemplateID();
  
  /**
   * Removes all article result sets. 
   *
   */
  void removeAllArticles();
  
  /** 
   * Removes article results for the specified content type
   *
   *@param type the content type for the results that should be removed 
   */
  void removeArticles(ContentType type);
  
  /**
   * Removes all results except those specified  
   * @param contentTypes a Vector indicating the content types to be retained
   */
  void removeAllArticlesExcept(Vector contentTypes);
  
  /**
   * Sets the location of OEC entity set  
   * @param entityLoc location of OEC entity set
   */
  void setOECEntityLocation(String entityLoc);
  
    
}
