/*
 * Holds the arguments of one search: a query tree, a Vector of content types to search over, a
 * result cap and a fuzzy-spelling flag. Constructors set all four fields, and the final getters
 * only read them back. The no-argument form leaves the query and the type list null and the cap at
 * -1.
 */
package com.eb.search.low.rware;

import com.eb.search.mid.ContentType;
import com.eb.search.mid.QueryTreeNode;

import java.io.Serializable;
import java.util.Vector;

public class SearchArgs implements Serializable {

  // constructors
  public SearchArgs() {
    _query = null;
    _searchOver = null;
    _maxResults = -1;
    _fuzzySpelling = false;
  }

  public SearchArgs(QueryTreeNode query, ContentType searchOver,
                    int maxResults) {
    _query = query;
    // A single type is wrapped in a one-element Vector, so getSearchOver returns a Vector
    // whichever constructor was used.
    _searchOver = new Vector(1);
    _searchOver.addElement(searchOver);
    _maxResults = maxResults;
    _fuzzySpelling = false;
  }

  public SearchArgs(QueryTreeNode query, Vector searchOver, int maxResults) {
    _query = query;
    // The caller's Vector is stored as given rather than copied, so later changes to it show
    // through getSearchOver.
    _searchOver = searchOver;
    _maxResults = maxResults;
    _fuzzySpelling = false;
  }

  public SearchArgs(QueryTreeNode query, ContentType searchOver,
                    int maxResults, boolean fuzzySpelling) {
    _query = query;
    _searchOver = new Vector(1);
    _searchOver.addElement(searchOver);
    _maxResults = maxResults;
    _fuzzySpelling = fuzzySpelling;
  }

  public SearchArgs(QueryTreeNode query, Vector searchOver, int maxResults,
                    boolean fuzzySpelling) {
    _query = query;
    _searchOver = searchOver;
    _maxResults = maxResults;
    _fuzzySpelling = fuzzySpelling;
  }

  // public methods
  public final QueryTreeNode getQuery() {
    return _query;
  }

  public final Vector getSearchOver() {
    return _searchOver;
  }

  public final int getMaxResults() {
    return _maxResults;
  }

  public final boolean getFuzzySpelling() {
    return _fuzzySpelling;
  }

  // instance variables
  protected QueryTreeNode _query = null;
  protected Vector _searchOver = null;
  protected int _maxResults = -1;
  protected boolean _fuzzySpelling = false;
}
