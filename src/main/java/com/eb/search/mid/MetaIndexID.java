/*
 * Search result element with a label, a string id, an integer id and a settable EUID.
 */
package com.eb.search.mid;

public interface MetaIndexID extends SearchResultElt {

  String getLabel();

  String getID();

  int getIntID();

  void setEUID(int euid);

  int getEUID();
}
