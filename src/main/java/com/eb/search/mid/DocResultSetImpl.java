package com.eb.search.mid;

import java.util.List;
import java.util.Vector;

/**
 * This implementation of DocResultSet may or may not produce sorted results
 * when iterated.  Entries added with addDocID(DocID, String) carry a
 * heuristic String and can be ordered with sort(); iterating over this
 * result set using getNumDocIDs, getDocID then produces sorted results.
 **/
public class DocResultSetImpl implements DocResultSet {

  // ctors:
  public DocResultSetImpl() {
    _docIDs = new Vector();
  }

  // public simple adder methods:
  public void addDocID(String id, ContentType type, int score) {
    // Stored without a heuristic key.
    addDocID(new DocIDImpl(id, type, score));
  }

  public void addDocID(String id, ContentType type, String heur) {
    addDocID(new DocIDImpl(id, type, 0), heur);
  }

  /**
   * @throws NullPointerException if id is null
   **/
  public void addDocID(DocID id) {
    if (null == id) throw new NullPointerException();
    // Stored bare, unlike the heuristic form, which stores a two-element array.
    _docIDs.add(id);
  }

  /**
   * Adds id together with its heuristic sort key and marks this set sortable.
   *
   * @throws NullPointerException if id is null
   **/
  public void addDocID(DocID id, String heur) {
    if (null == id) throw new NullPointerException();
    // Stored as {DocID, heuristic}; sort and getDocID read this pair form once _sortable is set.
    _docIDs.add(new Object[] {
                id, heur});
    // From here on getDocID casts every entry to Object[], so bare and paired adds should not be
    // mixed in one set.
    _sortable = true;
  }

  // get/set methods
  protected boolean isSortable() {
    return _sortable;
  }

  // private QuickSort methods:
  private void swap(int i, int j) {
    Object[] temp = (Object[]) _docIDs.get(i);
    _docIDs.set(i, _docIDs.get(j));
    _docIDs.set(j, temp);
  }

  /**
   * Sorts instances' SearchResultElts according to their ContentType and then
   * their heuristic Strings.  The results of an invocation
   * of this method on an instance where isSortable() is false are undefined.
   **/
  public void sort() {
    // Quicksort leaves small ranges only roughly ordered, and the insertion sort that follows
    // finishes them; for sizes 0 and 1 both calls do nothing.
    quickSort(0, _docIDs.size() - 1);
    insertionSort(0, _docIDs.size() - 1);
  }

  private void quickSort(int l, int r) {
    int M = 4; // smaller ranges are left to the insertion sort
    // temp vars
    int iType;
    int rType;
    int lType;
    int vType;
    int tType;

    String lHeuristic = null;
    String rHeuristic = null;
    String iHeuristic = null;
    String vHeuristic = null;
    String tHeuristic = null;

    // Ranges of at most M + 1 entries are not partitioned here; the later insertion sort orders
    // them.
    if ( (r - l) > M) { // only partition ranges larger than M + 1 records
      // Midpoint index, e.g. l = 0, r = 9 gives 4.
      int i = (r + l) / 2;

      // order the three swap values
      lType = ( (DocID) ( (Object[]) _docIDs.get(l))[0]).getContentType().toInt();
      rType = ( (DocID) ( (Object[]) _docIDs.get(r))[0]).getContentType().toInt();
      iType = ( (DocID) ( (Object[]) _docIDs.get(i))[0]).getContentType().toInt();

      lHeuristic = (String) ( (Object[]) _docIDs.get(l))[1];
      rHeuristic = (String) ( (Object[]) _docIDs.get(r))[1];
      iHeuristic = (String) ( (Object[]) _docIDs.get(i))[1];

      // order l, i
      if (lType > iType)
        swap(l, i);
      else if (lType == iType) {
        if (lHeuristic.compareTo(iHeuristic) > 0) swap(l, i);
      }
      // a swap moved the entries, so l and i are read again
      lType = ( (DocID) ( (Object[]) _docIDs.get(l))[0]).getContentType().toInt();
      iType = ( (DocID) ( (Object[]) _docIDs.get(i))[0]).getContentType().toInt();
      lHeuristic = (String) ( (Object[]) _docIDs.get(l))[1];
      iHeuristic = (String) ( (Object[]) _docIDs.get(i))[1];

      // order l, r
      if (lType > rType)
        swap(l, r);
      else if (lType == rType) {
        // Heuristics are compared only between entries of one type; they must be non-null or
        // compareTo throws.
        if (lHeuristic.compareTo(rHeuristic) > 0) swap(l, r);
      }
      rType = ( (DocID) ( (Object[]) _docIDs.get(r))[0]).getContentType().toInt();
      rHeuristic = (String) ( (Object[]) _docIDs.get(r))[1];

      // order i, r
      if (iType > rType)
        swap(i, r);
      else if (iType == rType) {
        if (iHeuristic.compareTo(rHeuristic) > 0) swap(i, r);
      }

      int j = r - 1;
      // The pivot is parked at r - 1; r already holds a value no smaller, which stops the left
      // scan.
      swap(i, j);
      i = l;
      vType = ( (DocID) ( (Object[]) _docIDs.get(j))[0]).getContentType().toInt();
      vHeuristic = (String) ( (Object[]) _docIDs.get(j))[1];

      while (true) {
        i++;
        // The scan from the left stops at the first entry not less than the pivot.
        tHeuristic = (String) ( (Object[]) _docIDs.get(i))[1];
        for (tType = ( (DocID) ( (Object[]) _docIDs.get(i))[0]).getContentType().toInt();
             (tType < vType) || (tType == vType && tHeuristic.compareTo(vHeuristic) < 0);
             tType = ( (DocID) ( (Object[]) _docIDs.get(i))[0]).getContentType().toInt()) {
          i++;
          tHeuristic = (String) ( (Object[]) _docIDs.get(i))[1];
        }

        j--;
        // The scan from the right stops at the first entry not greater than the pivot; entry l,
        // ordered by the median step, bounds it.
        tHeuristic = (String) ( (Object[]) _docIDs.get(j))[1];
        for (tType = ( (DocID) ( (Object[]) _docIDs.get(j))[0]).getContentType().toInt();
             (tType > vType) || (tType == vType && tHeuristic.compareTo(vHeuristic) > 0);
             tType = ( (DocID) ( (Object[]) _docIDs.get(j))[0]).getContentType().toInt(),
             tHeuristic = (String) ( (Object[]) _docIDs.get(j))[1]) {
          j--;
        }
        if (j < i) break;
        swap(i, j);
      }

      // Moves the pivot back from r - 1 to its final place.
      swap(i, (r - 1));
      quickSort(l, j);
      quickSort(i + 1, r);
    }
  }

  private void insertionSort(int lo0, int hi0) {
    int i;
    int j;
    Object[] temp;
    int vType;
    int type; // used as a temp var
    String heuristic = null;

    // Shifts each entry left past larger ones with the same type-then-heuristic order; equal
    // entries keep their order.
    for (i = lo0 + 1; i <= hi0; i++ ) {
      temp = (Object[]) _docIDs.get(i);
      vType = ( (DocID) temp[0]).getContentType().toInt();
      j = i;

      while (j > lo0) {
        type = ( (DocID) ( (Object[]) _docIDs.get(j - 1))[0]).getContentType().toInt();

        heuristic = (String) ( (Object[]) _docIDs.get(j - 1))[1];
        if (type > vType) {
          _docIDs.set(j, _docIDs.get(j - 1));
          j--;
        }
        else if (type == vType && heuristic.compareTo( (String) temp[1]) > 0) {
          _docIDs.set(j, _docIDs.get(j - 1));
          j--;
        }
        else {
          break;
        }
      }
      _docIDs.set(j, temp);
    }
  }

  // required methods for DocResultSet
  public int getNumDocIDs() {
    return _docIDs.size();
  }

  /**
   * Entries are pairs once any heuristic add has happened, so the first element is returned.
   */
  public DocID getDocID(int i) throws IndexOutOfBoundsException {
    // if _docIDs is sortable, then the elements are of type [DocID, String]
    // which is actually a type Object[] with var size==2
    if (_sortable)
      return (DocID) ( (Object[]) _docIDs.get(i))[0];
    else
      return (DocID) (_docIDs.get(i));
  }

  // private instance variables:
  private List _docIDs = null;
  private boolean _sortable = false;
}
