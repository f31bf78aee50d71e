/*
 * Each constant takes the next index from a shared static counter in declaration order. It links
 * itself after the previous constant in a doubly linked list and is stored both in a label table
 * and an index vector. forName, forInt, getFirst, getLast and elements all read these shared
 * tables. Static fields initialize in textual order, so the registry fields must stay above the
 * constants. If moved below, the table would still be null when the first constructor runs, or the
 * null initializers of _first and _last would wipe the list.
 */
package com.eb.search.mid;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Typesafe enumeration of content types. Each constant registers itself by
 * label and by index when it is created, so new types are added by declaring
 * another public static final constant, like this:
 *      public static final ContentType X = new ContentType("X");
 **/
public class ContentType implements Serializable {

  private static final Hashtable _myHash  = new Hashtable();
  private static final Vector    _types   = new Vector();
  /**
   * The explicit null initializers run before the constants only because these fields are declared
   * first.
   */
  private static ContentType     _first   = null;
  private static ContentType     _last    = null;
  /**
   * Counts constants created so far, so it is both the next index and the total count.
   */
  private static int             _nextNdx = 0;

  private final String _strValue;
  private final int _intValue;
  private ContentType _next = null;
  private ContentType _prev = null;

  // Constructor
  private ContentType(String s) {
    _strValue = s;
    // Indexes follow creation order: ANY_CONTENT_TYPE is 0, EB_ARTICLES 1, BIPSH 2.
    _intValue = _nextNdx++;
    if (null == _first) _first = this;
    if (null != _last) {
      _last._next = this;
      _prev = _last;
    }
    _last = this;
    // A repeated label would replace the earlier entry in the table, but both would keep their own
    // slots in _types.
    _myHash.put(s, this);
    _types.addElement(this);
  }

  // Static Method for accessing these
  public final static ContentType getFirst() {
    return _first;
  }

  public final static ContentType getLast() {
    return _last;
  }

  public final static int getNumContentTypes() {
    return _nextNdx;
  }

  public final static ContentType forInt(int idx) {
    // Out-of-range indexes, including negatives, return null instead of throwing.
    if (idx >= 0 && idx < getNumContentTypes()) {
      return (ContentType) _types.elementAt(idx);
    }
    else return null;
  }

  // I give priority to a case-sensitive forName, but I will take a less precise
  // match if that is all that is offered:
  public final static ContentType forName(String s) {
    ContentType retVal = (ContentType) _myHash.get(s);
    // Falls back to the upper-cased label, e.g. forName("art") misses, then finds ART. Labels
    // holding lower case, such as "(Any Content Type)", match only exactly. A null name throws
    // NullPointerException from Hashtable.
    if (null == retVal) retVal = (ContentType) _myHash.get(s.toUpperCase());
    return retVal;
  }

  public final static Enumeration elements() {
    // Hashtable order is not index order. Walk getFirst and getNext, or forInt, to visit types in
    // creation order.
    return _myHash.elements();
  }

  // Instance Methods
  public final ContentType getPrev() {
    return _prev;
  }

  public final ContentType getNext() {
    return _next;
  }

  public final String toString() {
    return _strValue;
  }

  public final int toInt() {
    return _intValue;
  }

  public final boolean equals(Object obj) {
    // Equality and hashCode depend only on the creation index, not on the label.
    return obj instanceof ContentType && ( (ContentType) obj)._intValue == _intValue;
  }

  public final int hashCode() {
    return _intValue;
  }

  /**
   * any content type
   */
  public final static ContentType ANY_CONTENT_TYPE = new ContentType("(Any Content Type)");

  /**
   * EB articles
   */
  public final static ContentType EB_ARTICLES = new ContentType("EB");
  /**
   * BIP Subject Headings
   */
  private final static ContentType BIPSH = new ContentType("BIP Subject Headings");
  /**
   * The private BIPSH above still takes index 2, so this constant gets 3. BIPSH stays reachable
   * through forName, forInt and elements.
   */
  public final static ContentType IG_OUTLINE = new ContentType("Internet Guide Outline Nodes");
  public final static ContentType IG_REVIEWS = new ContentType("IGV");

   public final static ContentType EBSCO = new ContentType("EBSCO Subjects");
   public final static ContentType BIP   = new ContentType("BIP");
   public final static ContentType EBSCO_MAGS = new ContentType("EBSCO");

   public final static ContentType SPOTLIGHTS = new ContentType("SPOTLIGHT");

   public final static ContentType EBI_ARTICLES = new ContentType("EBI");

   public final static ContentType ART = new ContentType("ART");
   public final static ContentType BCOM_STORE = new ContentType("BCOM_STORE");

   public final static ContentType REUTERS = new ContentType("REUTERS");

   public final static ContentType BS_EBSCO = new ContentType("BS_EBSCO");
   public final static ContentType BS_DISC = new ContentType("BS_DISC");
   public final static ContentType BS_FEATURE = new ContentType("BS_FEATURE");
   public final static ContentType BS_IGV = new ContentType("BS_IGV");
   public final static ContentType BS_IGV_LSN_PLNS = new ContentType("BS_IGV_LSN_PLNS");
   public final static ContentType BS_STDY_GDS = new ContentType("BS_STDY_GDS");
   public final static ContentType BS_ED_WIRE = new ContentType("BS_ED_WIRE");

   public final static ContentType BS_FTRD_SITE = new ContentType("BS_FTRD_SITE");
   public final static ContentType FTRD_SITE = new ContentType("FTRD_SITE");

   public final static ContentType CATEGORY = new ContentType("CATEGORY");

   public final static ContentType OEC_XML = new ContentType("OEC_XML");

   public final static ContentType OEC_SECTIONED_XML = new ContentType("OEC_SECTIONED_XML");

   public final static ContentType ORGN_ART = new ContentType("ORGN_ART");

    public final static ContentType VASTVIDEO = new ContentType("VASTVIDEO");
    public final static ContentType EBKIDS = new ContentType("EBKIDS");

  // generic types
   public final static ContentType GEN1 = new ContentType("GEN1");
   public final static ContentType GEN2 = new ContentType("GEN2");
   public final static ContentType GEN3 = new ContentType("GEN3");
   public final static ContentType GEN4 = new ContentType("GEN4");
   public final static ContentType GEN5 = new ContentType("GEN5");
   public final static ContentType GEN6 = new ContentType("GEN6");
   public final static ContentType GEN7 = new ContentType("GEN7");
   public final static ContentType GEN8 = new ContentType("GEN8");
   public final static ContentType GEN9 = new ContentType("GEN9");
   /**
    * Created last, so GEN10 is what getLast returns, and its index equals getNumContentTypes() -
    * 1.
    */
   public final static ContentType GEN10 = new ContentType("GEN10");
}
