/*
 * Document result holding an id, a content type and a score, all set only by constructors. The
 * two-argument form scores 0. The protected no-argument form leaves id and type null.
 */
package com.eb.search.mid;

public class DocIDImpl implements DocID {

   // ctors
   protected DocIDImpl() {}

   public DocIDImpl(String id, ContentType t) {
      m_id          = id;
      m_contentType = t;
      m_score       = 0;
   }


   public DocIDImpl(String id, ContentType t, int scr) {
      m_id          = id;
      m_contentType = t;
      m_score       = scr;
   }


   // public getters
   public ContentType getContentType() {
      return m_contentType;
   }

   public String getID() {
      return m_id;
   }

   public int getScore() {
      return m_score;
   }


   // Instance Variables
   private ContentType m_contentType = null;
   private String      m_id          = null;
   private int         m_score;

}
