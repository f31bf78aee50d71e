package com.eb.search.mid;

import java.util.Vector;

/**
 * Meta index ID with label, content type, score and an optional plan Vector.
 */
public class MetaIndexIDImpl implements MetaIndexID {

   // ctors
   private MetaIndexIDImpl() {}

  /**
   * MetaIndexID's full constructor.
   * @param id The string by which this ID is known.
   * @param lbl The label of this ID, usually a human-readable string.
   * @param type The content type of this ID.
   * @param scr The score of this ID.
   * @param plan The plan attached to this ID.
   */
   public MetaIndexIDImpl(String id, String lbl, ContentType type, int scr, Vector plan) {
      m_id          = id;
      m_label       = lbl;
      m_contentType = type;
      m_score       = scr;
      m_plan        = plan;
   }


   public MetaIndexIDImpl(String id, String lbl, ContentType type) {
      m_id          = id;
      m_label       = lbl;
      m_contentType = type;
      // The plan stays null for constructors that do not take one.
      m_score       = 0;
   }


   public MetaIndexIDImpl(String id, String lbl, ContentType type, int scr) {
      m_id          = id;
      m_label       = lbl;
      m_contentType = type;
      m_score       = scr;
   }


   // getters
   public Vector getPlan() {
      return m_plan;
   }

   public ContentType getContentType() {
      return m_contentType;
   }

   public String getID() {
      return m_id;
   }

   public int getIntID() {
      // Throws NumberFormatException when the ID is not a decimal integer, and a null ID throws as
      // well.
      return Integer.parseInt(m_id);
   }

   public String getLabel() {
      return m_label;
   }

   public int getScore() {
      return m_score;
   }


   // EUID accessors
   public void setEUID(int n) {
      m_euid = n;
   }

   public int getEUID() {
      return m_euid;
   }


   // instance variables
   private String      m_id          = null;
   private ContentType m_contentType = null;
   private String      m_label       = null;
   private int         m_score;
   /**
    * EUID is 0 until setEUID is called.
    */
   private int         m_euid        = 0;
   private Vector      m_plan        = null;
}
