package com.elmerel.search.content;

import com.eb.search.mid.DocID;
import com.eb.search.mid.DocResultSet;

/**
 * An interface to represent a collection of article objects returned from
 * brand search.
 */
public interface ArticleResultSet extends DocResultSet 
{

    /**
     * When allowDuplicates is false, an article whose id already appears in this set is skipped.
     */
    public void append(ArticleResultSet articleSet, boolean allowDuplicates);

    public DocID getArticleForID(String id);

    public DocID getArticle(int index);
    
    /**
     * Returns the ids as "(a,b,c)", joined with commas and without quotes, so it is usable inside
     * a SQL IN clause.
     */
    public String getSQLIDList();
    
    /**
     * Never less than the number of docs actually held.
     */
    public int getTotalAvailableDocs();
    
    public int getNumDocsPerPage();
    
    public String getXML(boolean wellFormed);

    /**
     * Add the article object to this resultset.
     * @param article intance of Article to add
     */
    public void addArticle(Article article);
    
    /**
     * Return a subset of this resultset of given length.
     * @param length the max. number of entries in the subset
     * @return ArticleResultSet the subset of this resultset of given length.
     */
    public ArticleResultSet subset(int length);

    /**
     * Return a subset of this resultset of given length and given offset.
     * @param length the max. number of entries in the subset
     * @param offset the offset to start the set
     * @return ArticleResultSet the subset of this resultset of given length 
     * and offset
     */
    public ArticleResultSet subset(int length, int offset);
    
    /**
     * @return int integer representing the IMARS flag value
     */
    public int hasIMARS();

    /**
     * @param hasIMARS Flag indicating whether this category has IMARS or not.
     */ 
     
    public void hasIMARS(int hasIMARS);

    /**
     * @return int integer representing the RWare flag value
     */ 
    public int hasRWare();  
    
    /**
     * @param hasRWare Flag indicating whether this category has RWare or not.
     */
    public void hasRWare(int hasRWare);
    
    /**
     * sets the source on all of the articles in the result set to indicate from 
     * which index an article comes from
     * @param sourceID the integer value of the single source from which the article 
     * comes
     */
     
    public void setSource(int sourceID);
    
    /**
     * Records the total reported by the underlying query, which can exceed the docs held here.
     */
    public void setMaxAvailableDocs(int max);
}
