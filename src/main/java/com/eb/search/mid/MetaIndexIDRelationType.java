/*
 * Registers each relation type in creation order, linked as a list and stored by label and by
 * index. Only four constants exist: ALL_TOPICS, MORE_GENERAL, MORE_SPECIFIC and RELATED, with
 * indexes 0 to 3. Static fields initialize in textual order, so the registry fields must stay
 * above the constants.
 */
package com.eb.search.mid;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class MetaIndexIDRelationType implements Serializable {

  private static final Hashtable _myHash  = new Hashtable();
  private static final Vector    _types   = new Vector();
  private static MetaIndexIDRelationType     _first   = null;
  private static MetaIndexIDRelationType     _last    = null;
  private static int             _nextNdx = 0;

  private final String _strValue;
  private final int _intValue;
  private MetaIndexIDRelationType _next = null;
  private MetaIndexIDRelationType _prev = null;

  // Constructor
  private MetaIndexIDRelationType(String s) {
    _strValue = s;
    // Indexes follow creation order, e.g. MORE_SPECIFIC gets 2.
    _intValue = _nextNdx++;
    if (null == _first)
      _first = this;
    if (null != _last) {
      _last._next = this;
      _prev = _last;
    }
    _last = this;
    _myHash.put(s, this);
    _types.addElement(this);
  }

  // Static Method for accessing these
  public final static MetaIndexIDRelationType getFirst() {
    return _first;
  }

  public final static MetaIndexIDRelationType getLast() {
    return _last;
  }

  public final static int getNumMetaIndexIDRelationTypes() {
    return _nextNdx;
  }

  // case-sensitive lookup by label
  public final static MetaIndexIDRelationType forName(String s) {
    // Exact match on the label, not the field name. forName("GENERAL") finds MORE_GENERAL, while
    // forName("MORE_GENERAL") and forName("related") return null. A null name throws
    // NullPointerException from Hashtable.
    return (MetaIndexIDRelationType)_myHash.get(s);
  }

  public final static MetaIndexIDRelationType forInt(int idx) {
    if (idx >= 0 && idx < getNumMetaIndexIDRelationTypes()) {
      // forInt(3) returns RELATED. forInt(4) or any negative index returns null.
      return (MetaIndexIDRelationType)_types.elementAt(idx);
    } else {
      return null;
    }
  }

  public final static Enumeration elements() {
    // Table order is not index order. Use getFirst and getNext for creation order.
    return _myHash.elements();
  }

  // Instance Methods
  public final MetaIndexIDRelationType getPrev() {
    return _prev;
  }

  public final MetaIndexIDRelationType getNext() {
    return _next;
  }

  public final String toString() {
    return _strValue;
  }

  public final int toInt() {
    return _intValue;
  }

  public final boolean equals(Object obj) {
    // Equality and hashCode depend only on the creation index.
    return obj instanceof MetaIndexIDRelationType &&
        ( (MetaIndexIDRelationType) obj)._intValue == _intValue;
  }

  public final int hashCode() {
    return _intValue;
  }

  public final static MetaIndexIDRelationType ALL_TOPICS = new MetaIndexIDRelationType("All Topics");
  public final static MetaIndexIDRelationType MORE_GENERAL = new MetaIndexIDRelationType("GENERAL");
  public final static MetaIndexIDRelationType MORE_SPECIFIC = new MetaIndexIDRelationType("SPECIFIC");
  public final static MetaIndexIDRelationType RELATED = new MetaIndexIDRelationType("RELATED");
}
