package com.elmerel.search.content;

import com.elmerel.arch.ArchitectureProperties;
import com.elmerel.search.SearchConfigurator;
import com.eb.search.mid.ContentType;
import com.eb.search.mid.DocID;
import com.eb.search.mid.DocResultSetImpl;
import com.eb.search.mid.SearchException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;

public class ArticleResultSetImpl extends DocResultSetImpl implements ArticleResultSet 
{
    //----------------------------------------------------------------------------------------
    ///// C L A S S  V A R I A B L E S  - P R I V A T E
    //----------------------------------------------------------------------------------------

    private Hashtable _lookup = null;
    private int _offset = 0;
    private int _maxAvailableDocs = 0;
    private int _docsPerPage = 0;    
    private HashMap _props = null;
    

    /**
     * Constructor
     */
    public ArticleResultSetImpl()
    {
        // _lookup maps id to article for duplicate checks; a later article with the same id
        // replaces the mapping, but the list still keeps both.
        _lookup = new Hashtable();
        _props = new HashMap();
        // Counters are kept as decimal strings, because the non-well-formed XML writes each _props
        // entry as its own element.
        _props.put("imars_count", "0");
        _props.put("rware_count", "0");
        _props.put("total_count", "0");
    }


    /**
     * Wraps the id in the matching article object and adds it to this result set.
     */
    public void addDocID(String id, ContentType type, String heur){
        Article obj = null;
        if(!isOecArticle(type))
            obj = new ArticleImpl(id, type, 0);
        else
            obj = new EBArticleImpl(id, type, 0);
        
        addDocID(obj, heur);
        _lookup.put(id, obj);
        // Each addDocID raises total_count by one, so duplicates added this way are counted too.
        int newCount = Integer.parseInt(((String)_props.get("total_count"))) + 1;
        _props.put("total_count", ""+newCount);
    }

    public void addDocID(DocID id){
        Article obj = null;
        // EB_ARTICLES ids are also turned into OEC_SECTIONED_XML articles and trimmed; the lookup
        // key is the untrimmed id, so ids with spaces are not found by their trimmed form.
        if(!id.getContentType().equals(ContentType.OEC_SECTIONED_XML) && !id.getContentType().equals(ContentType.EB_ARTICLES))
            obj = isOecArticle(id.getContentType()) ? new EBArticleImpl(id.getID(), id.getContentType(), 0) : new ArticleImpl(id.getID(), id.getContentType(), 0);
        else
            obj = new EBArticleImpl(id.getID().trim(), ContentType.OEC_SECTIONED_XML, 0);
        super.addDocID(obj);
        _lookup.put(id.getID(), obj);
        int newCount = Integer.parseInt(((String)_props.get("total_count"))) + 1;
        _props.put("total_count", ""+newCount);
    }



    /**
     * The types whose articles ContentManagerImpl fills as OEC articles (EBArticleImpl).
     */
    private static boolean isOecArticle(ContentType type){
        return type.equals(ContentType.OEC_SECTIONED_XML) || type.equals(ContentType.EB_ARTICLES) || type.equals(ContentType.EBKIDS)
            || type.equals(ContentType.EBI_ARTICLES) || type.equals(ContentType.GEN1);
    }

    public void append(ArticleResultSet articleSet, boolean allowDuplicates){
        int newArticleCount = articleSet.getNumDocIDs();
        for(int i=0; i<newArticleCount; i++){
            Article article = (Article)articleSet.getDocID(i);
            Article myArticle = (Article)getArticleForID(article.getID());
            if( myArticle==null || allowDuplicates ){
                // addArticle does not touch total_count, so the count is raised here.
                addArticle(article);
                int newCount = Integer.parseInt(((String)_props.get("total_count"))) + 1;
                _props.put("total_count", ""+newCount);
            }
        }
    }
        
        /**
     * appends articles, transforming them into EB articles for the EB content types
     * @param articleSet existing result set - new articles to append
     * @param allowDuplicates whether or not to allow the same article ID to 
     * be added twice or not
     * @param conType the type of articles being added so it can properly transform
     * them
     * @param source the source the articles come from
     */
    public void append(ArticleResultSet articleSet, boolean allowDuplicates, ContentType conType, int source) throws SearchException{
        
        if(!conType.equals(ContentType.OEC_SECTIONED_XML) && !conType.equals(ContentType.EB_ARTICLES)){
            append(articleSet, allowDuplicates);
        }
        else{
            //if it does not come from IMARS the article id is used as passed in
            if( source != Article.SOURCE_IMARS ){
                int newArticleCount = articleSet.getNumDocIDs();
                for(int i=0; i<newArticleCount; i++){
                    Article article = (Article)articleSet.getDocID(i);                
                    String tempID = article.getID();                
                    Article tempArticle = new EBArticleImpl(tempID, ContentType.OEC_SECTIONED_XML);
                    Article myArticle = (Article)getArticleForID(tempID);
                    if( myArticle==null || allowDuplicates ){
                        addArticle(tempArticle);
                        int newCount = Integer.parseInt(((String)_props.get("total_count"))) + 1;
                        _props.put("total_count", ""+newCount);
                    }
                }
            }
            else{
                // Guards the SQL below, because an empty set would give "()", and the substring
                // would leave no ids.
                if( articleSet.getNumDocIDs() > 0 ){
                    String dbPool = SearchConfigurator.getInstance().getSearchDbURL();
                    String sqlIDS = articleSet.getSQLIDList();                
                    ArrayList idList = new ArrayList();                
                    //set up the string as a list
                    StringTokenizer st = new StringTokenizer(sqlIDS.substring(1,sqlIDS.length()-1),",");
                    while( st.hasMoreTokens() ){
                        idList.add( st.nextToken().trim() );
                    }
                    
                    Connection conn = null;
                    PreparedStatement stmt = null;
                    ResultSet results = null;
                    HashMap editUnits = new HashMap();
                    try {
                        StringBuffer sql = new StringBuffer();
                        sql.append("SELECT edit_unit_id, tockey FROM oecx_section WHERE edit_unit_id in (?");
                        // one placeholder per remaining id
                        if( idList.size() > 1 ){
                            // The first "?" is already written, so size-1 more are added; three
                            // ids give "in (?,?,?)".
                            for(int i=0; i < idList.size()-1; i++){
                                sql.append(",?");
                            }
                        }
                        sql.append(") AND section_seq_nbr = 1");
                        

                        conn = DriverManager.getConnection(dbPool);
                        stmt = conn.prepareStatement(sql.toString());
                        // set the statement values based on passed in ids
                        for(int i=0; i < idList.size(); i++){
                            // Every id must parse as an int; one that does not throws
                            // NumberFormatException, which is not caught here.
                            stmt.setInt(i+1, Integer.parseInt((String)idList.get(i)));
                        }
                        // execute the query
                        results = stmt.executeQuery();

                        while(results.next()){
                            String editUnitID = results.getString("edit_unit_id").trim();
                            String tockey = results.getString("tockey").trim();
                            editUnits.put(editUnitID, tockey);
                        }


                        // build the articles
                        // use the passed in ids so that it maintains the EDITORIAL ID
                        for(int i=0; i < idList.size(); i++){
                            String editUnitID = (String)idList.get(i);
                            String tockey = (String)editUnits.get(editUnitID);
                            if( editUnitID != null && tockey != null ){
                                // An EB article id has the form editUnitID:tockey, for example
                                // "123:abc", and duplicate checks use that combined id.
                                Article tempArticle = new EBArticleImpl(editUnitID+":"+tockey, ContentType.OEC_SECTIONED_XML);
                                Article myArticle = (Article)getArticleForID(tempArticle.getID());
                                if( myArticle==null || allowDuplicates ){
                                    addArticle(tempArticle);
                                    int newCount = Integer.parseInt(((String)_props.get("total_count"))) + 1;
                                    _props.put("total_count", ""+newCount);
                                }
                            }
                        }
                    }
                    catch (SQLException ex) {
                      throw new SearchException("a SQL error was encountered while retrieving EB article, ErrorCode(" +ex.getErrorCode()+ ") SQLState(" +ex.getSQLState()+ "): " + ex.getMessage());
                    }
                    finally {
                        // Each close is wrapped on its own, because any of the three may still be
                        // null if an earlier step failed; the NullPointerException is swallowed.
                        try {results.close();} catch (Throwable ign) {}
                        try {stmt.close();} catch (Throwable ign) {}
                        try {conn.close();} catch (Throwable ign) {}
                    }
                    
                }// end if
            }//end else
        }//end else
    
    }

    /**
     * set the article offset
     * @param offset offset to set
     */
    public void setOffset(int offset)
    {
        _offset = offset;
    }

    /**
     * set the total number of available docs from an outside query
     * @param max total number of available docs
     */
    public void setMaxAvailableDocs(int max){
        _maxAvailableDocs = max;
        // Also stored in _props, so it is written as <total_avail_docs> in non-well-formed XML.
        _props.put("total_avail_docs", ""+max);
    }

    /**
     * set the number of docs per page from an outside query
     * @param num total number docs per page
     */
    public void setDocsPerPage(int num){
        _docsPerPage = num;
    }

    /**
     * return the article object for an id (or null)
     */
    public DocID getArticleForID(String id)
    {
        return (DocID)_lookup.get(id);
    }


    /**
     * return the nth article object
     * @param index the index of the article object to return
     */
    public DocID getArticle(int index)
    {
        DocID article = null;
        // An out-of-range index gives null instead of throwing.
        if(index>=0 && index<getNumDocIDs())
        {
            article = getDocID(index);
        }
        return article;
    }
    
    /**
     * return the id list for this result set as a SQL list
     */
     
    public String getSQLIDList(){
        int count = getNumDocIDs();
        StringBuffer idList = new StringBuffer();
        idList.append("(");
        
        for( int i=0; i<count; i++ ) {      
            DocID article = getDocID(i);
            String id = article.getID();
            idList.append( (i>0?",":"") + id );
        }
        
        idList.append(")");
        return idList.toString();
    }
    
    public int getTotalAvailableDocs(){
        if(_maxAvailableDocs < getNumDocIDs())
            return getNumDocIDs();
        else
            return _maxAvailableDocs;
    }
    
    public int getNumDocsPerPage(){
        return _docsPerPage;
    }

   /*
    * @return xml representing this data
    */
   public String getXML(boolean wellFormed)
   {
     StringBuffer xml = new StringBuffer(); 
     if (wellFormed) {
       xml.append("<articleset ");
       xml.append("count=\""+getTotalAvailableDocs()+"\" ");
       // count is the total available, not the number of entries written; startindex comes from
       // setOffset.
       xml.append("startindex=\""+ _offset + "\">");
       int numDocs = getNumDocIDs();
       for (int i=0; i< numDocs; i++) {
          DocID article = getDocID(i);
          xml.append(((Article)article).getXML(true)); 
       }
       xml.append("</articleset>"); 
     }
     else{
         int numDocs = this.getNumDocIDs();
         xml.append("<articleset>");
         // An empty set has no first entry, and so no type to describe.
         ContentType type = numDocs > 0 ? this.getDocID(0).getContentType() : null;
         String typeAbbr = type == null ? null : type.toString();
         String desc = null;
         if(typeAbbr!=null && typeAbbr.trim().length()>0){
             // The optional description is looked up by the content type's text in upper case.
             desc = ArchitectureProperties.getProperty("com.elmerel.arch.contenttype."+typeAbbr.trim().toUpperCase());
         }
         if(desc!=null && desc.trim().length()>0){
             desc = desc.trim();
             xml.append("<description>");
             xml.append(desc);
             xml.append("</description>");            
         }
         String cur_key = null;
         // HashMap order is unspecified, so the counter elements can come out in any order.
         Iterator keys = _props.keySet().iterator();
         while( keys.hasNext() ){
             cur_key = (String) keys.next();
             xml.append("<");
             xml.append(cur_key);
             xml.append(">");
             xml.append(_props.get(cur_key).toString());
             xml.append("</");
             xml.append(cur_key);
             xml.append(">");
         }
         if(numDocs>0){
           for (int i=0; i<numDocs; i++) {
              DocID article = this.getDocID(i);
              xml.append(((Article)article).getXML(false)); 
           }
         }
         xml.append("</articleset>");
     }
     return xml.toString();
   }

    /**
     * Add the article object to this resultset.
     * @param article intance of Article to add
     */
    public void addArticle(Article article)
    {
        if(article != null) {
            // Sortable sets use the heuristic overload with an empty heuristic string.
            if (isSortable()) {
                super.addDocID(article, "");
            } else {
                super.addDocID(article);
            }
            _lookup.put(article.getID(), article);
        }
    }

    /**
     * Return a subset of this resultset of given length.
     * @param length the max. number of entries in the subset
     * @return ArticleResultSet the subset of this resultset of given length.
     */
    public ArticleResultSet subset(int length)
    {
        return subset(length, 0);
    }

    /**
     * Return a subset of this resultset of given length and given offset.
     * @param length the max. number of entries in the subset
     * @param offset the offset to start the set
     * @return ArticleResultSet the subset of this resultset of given length 
     * and offset
     */
    public ArticleResultSet subset(int length, int offset)
    {
        int i, available;
        ArticleResultSetImpl out = new ArticleResultSetImpl();
        available = getNumDocIDs();
        // length is decremented only while entries remain; an offset past the end gives an empty
        // subset.
        for(i = offset; i < available && length-- > 0; i++)
        {
            Article article = (Article)getDocID(i);
            if(article != null){
                // Goes through addDocID(DocID), so each entry is re-created as a fresh object and
                // attributes set on the originals are not carried over.
                out.addDocID(article);
            }
        }
        // The subset reports the parent's total, so paging shows the full result count.
        out.setMaxAvailableDocs(this.getTotalAvailableDocs());
        return out;
    }
    
    public int hasIMARS(){
        // Returns the stored count; "has" does not mean a boolean flag.
        return Integer.parseInt((String)_props.get("imars_count"));
    }

    /**
     * @param hasIMARS Flag indicating whether this category has IMARS or not.
     */ 
     
    public void hasIMARS(int hasIMARS){
        _props.put("imars_count", ""+hasIMARS);
    }

    /**
     * @return int integer representing the RWare flag value
     */ 
    public int hasRWare(){
        return Integer.parseInt((String)_props.get("rware_count"));
    }  
    
    /**
     * @param hasRWare Flag indicating whether this category has RWare or not.
     */
    public void hasRWare(int hasRWare){
        _props.put("rware_count", ""+hasRWare);
    }
    
    /**
     * sets the source on all of the articles in the result set to indicate from 
     * which index an article comes from
     * @param sourceID the integer value of the single source from which the article 
     * comes
     */
    public void setSource(int sourceID){
        int count = this.getNumDocIDs();
        Article cur_article = null;
        for(int i=0; i<count; i++){
            cur_article = (Article)this.getDocID(i);
            if( cur_article != null ){
                // Overwrites any earlier SOURCE value on each article.
                cur_article.addAttribute(Article.SOURCE, Integer.toString(sourceID));
            }
        }
    }
    

}
