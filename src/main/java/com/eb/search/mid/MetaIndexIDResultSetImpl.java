/*
 * Holds a ranked list of meta index ID entries plus a tree of named child result sets called
 * facets. Each entry in m_IDs pairs a MetaIndexIDImpl with an int[2] of {numCS, numDocs}. Callers
 * append entries, call sort to order them, optionally call setMaxResults, then read them through
 * getMetaIndexIDs, which drops the counts. setMaxResults keeps the first entries, so calling sort
 * first keeps the highest-ranked ones. addFacet creates each child, registers it by name in
 * m_lookup and links it back to this parent.
 */
package com.eb.search.mid;

import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

public class MetaIndexIDResultSetImpl implements MetaIndexIDResultSet {

  /**
   * Child facets in creation order; m_lookup maps each child's name to the same object.
   */
  private Vector m_facets = null;
  /**
   * Keyed by facet name; addFacet checks it to refuse a second facet with an existing name.
   */
  private Hashtable m_lookup = null;
  // Each entry is an Object[2]: { MetaIndexID, int[] { numCS, numDocs } }
  private Vector m_IDs = null;
  private String m_facetName = null;
  /**
   * Null for the root; addFacet sets it on each child it creates.
   */
  private MetaIndexIDResultSetImpl m_parentFacet = null;

  public MetaIndexIDResultSetImpl() {
    m_lookup = new Hashtable();
    m_facets = new Vector();
    m_IDs = new Vector();
    m_facetName = "<root>";
  }

  public MetaIndexIDResultSetImpl(String name) {
    m_lookup = new Hashtable();
    m_facets = new Vector();
    m_IDs = new Vector();
    // A null name falls back to "<root>", as in the no-argument constructor.
    m_facetName = (name == null) ? "<root>" : name;
  }

  public void addMetaIndexID(String id, String label, ContentType type) {
    // Score and both counts default to 0, so such an entry sorts below any entry with a positive
    // score.
    addMetaIndexID(id, label, type, 0, 0, 0);
  }

  /**
   * Appends at the end with no duplicate check, so the same id can appear twice; order is only
   * ranked after sort.
   */
  public void addMetaIndexID(String id, String label, ContentType type, int score, int numCS, int numDocs) {
    Object[] newID = new Object[2];
    newID[0] = new MetaIndexIDImpl(id, label, type, score);
    int[] relevance = new int[2];
    relevance[0] = numCS;
    relevance[1] = numDocs;
    newID[1] = relevance;
    m_IDs.addElement(newID);
  }

  /**
   * Same as the six-argument form, but the plan vector is handed to MetaIndexIDImpl.
   */
  public void addMetaIndexID(String id, String label, ContentType type, int score, int numCS, int numDocs, Vector plan) {
    Object[] newID = new Object[2];
    newID[0] = new MetaIndexIDImpl(id, label, type, score, plan);
    int[] relevance = new int[2];
    relevance[0] = numCS;
    relevance[1] = numDocs;
    newID[1] = relevance;
    m_IDs.addElement(newID);
  }

  public void addFacet(String facetName) {
    // A null name, or one already registered, is ignored, so the first facet created under a name
    // stays.
    if (facetName != null && m_lookup.get(facetName) == null) {
      MetaIndexIDResultSetImpl facet = new MetaIndexIDResultSetImpl(facetName);
      facet.setParentFacet(this);
      m_facets.addElement(facet);
      m_lookup.put(facetName, facet);
    }
  }

  public void removeFacet(String facetName) {
    if (facetName != null) {
      try {
        // getFacetImpl throws for an unknown or null name; that exception is caught below, so
        // removing an unknown facet does nothing.
        m_facets.removeElement(getFacetImpl(facetName));
      }
      catch (NoSuchElementException ex) {
      }
    }
  }

  public void setParentFacet(MetaIndexIDResultSetImpl parent) {
    m_parentFacet = parent;
  }

  public MetaIndexIDResultSetImpl getParentFacet() {
    return m_parentFacet;
  }

  /**
   * Same lookup as getFacet but returns the concrete type; throws NoSuchElementException for null
   * or unknown names.
   */
  public MetaIndexIDResultSetImpl getFacetImpl(String facetName) throws NoSuchElementException {
    if (facetName != null) {
      MetaIndexIDResultSetImpl retVal = (MetaIndexIDResultSetImpl) m_lookup.get(facetName);
      if (retVal != null) {
        return retVal;
      }
      else {
        throw new NoSuchElementException("invalid facet name: " + facetName);
      }
    }
    else {
      throw new NoSuchElementException("facet name cannot be null");
    }
  }

  private void swap(int i, int j) {
    Object temp = m_IDs.elementAt(i);
    m_IDs.setElementAt(m_IDs.elementAt(j), i);
    m_IDs.setElementAt(temp, j);
  }

  /**
   * Sorts the entries in descending order of score, then number of CS, then number of documents.
   */
  public void sort() {
    // quickSort leaves ranges with r - l of 4 or less unsorted, and this insertion pass finishes
    // them. With 5 entries, r - l = 4, so quickSort does nothing and insertionSort does all the
    // work. On an empty list both calls get r = -1 and return without looping.
    quickSort(0, m_IDs.size() - 1);
    insertionSort(0, m_IDs.size() - 1);
  }

  private void quickSort(int l, int r) {

    // Cutoff below which quickSort leaves a range for insertionSort.
    int M = 4;
    int i;
    int j;

    if ((r - l) > M) {
      // Median-of-three pivot selection: l, the middle index and r are compared by score, then CS
      // count, then document count.
      i = (r + l) / 2;
      int lScore = ((MetaIndexID) ((Object[]) m_IDs.elementAt(l))[0]).getScore();
      int rScore = ((MetaIndexID) ((Object[]) m_IDs.elementAt(r))[0]).getScore();
      int iScore = ((MetaIndexID) ((Object[]) m_IDs.elementAt(i))[0]).getScore();
      int lCS = ((int[]) ((Object[]) m_IDs.elementAt(l))[1])[0];
      int rCS = ((int[]) ((Object[]) m_IDs.elementAt(r))[1])[0];
      int iCS = ((int[]) ((Object[]) m_IDs.elementAt(i))[1])[0];
      int lDoc = ((int[]) ((Object[]) m_IDs.elementAt(l))[1])[1];
      int rDoc = ((int[]) ((Object[]) m_IDs.elementAt(r))[1])[1];
      int iDoc = ((int[]) ((Object[]) m_IDs.elementAt(i))[1])[1];
      if (lScore < iScore)
        swap(l, i); // Tri-Median Methode!
      else if (lScore == iScore) {
        if (lCS < iCS)
          swap(l, i);
        else if (lDoc < iDoc) {
          swap(l, i);
        }
      }
      if (lScore < rScore)
        swap(l, r);
      else if (lScore == rScore) {
        if (lCS < rCS)
          swap(l, r);
        else if (lDoc < rDoc) {
          swap(l, r);
        }
      }
      if (iScore < rScore)
        swap(i, r);
      else if (iScore == rScore) {
        if (iCS < rCS)
          swap(i, r);
        else if (iDoc < rDoc) {
          swap(i, r);
        }
      }
      // The chosen pivot is parked at r - 1 and partitioning runs between l and that slot.
      j = r - 1;
      swap(i, j);
      i = l;
      // Pivot keys are cached, since entries move during the scan.
      int tempScore = ((MetaIndexID) ((Object[]) m_IDs.elementAt(j))[0]).getScore();
      int tempCS = ((int[]) ((Object[]) m_IDs.elementAt(j))[1])[0];
      int tempDoc = ((int[]) ((Object[]) m_IDs.elementAt(j))[1])[1];
      for (;;) {
        i++;
        int score = ((MetaIndexID) ((Object[]) m_IDs.elementAt(i))[0]).getScore();
        int cs = ((int[]) ((Object[]) m_IDs.elementAt(i))[1])[0];
        int doc = ((int[]) ((Object[]) m_IDs.elementAt(i))[1])[1];
        // Moves i right past entries that rank above the pivot.
        while ((score > tempScore || (score == tempScore && cs > tempCS) || (score == tempScore && cs == tempCS && doc > tempDoc)) && ++i <= r) {
          score = ((MetaIndexID) ((Object[]) m_IDs.elementAt(i))[0]).getScore();
          cs = ((int[]) ((Object[]) m_IDs.elementAt(i))[1])[0];
          doc = ((int[]) ((Object[]) m_IDs.elementAt(i))[1])[1];
        }
        j--;
        score = ((MetaIndexID) ((Object[]) m_IDs.elementAt(j))[0]).getScore();
        cs = ((int[]) ((Object[]) m_IDs.elementAt(j))[1])[0];
        doc = ((int[]) ((Object[]) m_IDs.elementAt(j))[1])[1];
        // Moves j left past entries that rank below the pivot.
        while ((score < tempScore || (score == tempScore && cs < tempCS) || (score == tempScore && cs == tempCS && doc < tempDoc)) && --j >= 0) {
          score = ((MetaIndexID) ((Object[]) m_IDs.elementAt(j))[0]).getScore();
          cs = ((int[]) ((Object[]) m_IDs.elementAt(j))[1])[0];
          doc = ((int[]) ((Object[]) m_IDs.elementAt(j))[1])[1];
        }
        // Once the pointers cross, every entry left of i ranks at or above the pivot.
        if (j < i)
          break;
        swap(i, j);
      }
      // Places the pivot at i, its final position, and then recurses on the ranges on either side
      // of it.
      swap(i, r - 1);
      quickSort(l, j);
      quickSort(i + 1, r);
    }
  }

  /**
   * Shifts each entry left past predecessors that rank strictly lower. Equal entries are never
   * passed, so their relative order is kept. For example, scores [5, 9] become [9, 5].
   */
  private void insertionSort(int lo0, int hi0) {
    int i;
    int j;
    Object[] temp;
    int v;

    for (i = lo0 + 1; i <= hi0; i++) {
      temp = (Object[]) m_IDs.elementAt(i);
      v = ((MetaIndexID) temp[0]).getScore();
      j = i;
      // A predecessor ranks lower if it has a lower score; or an equal score and a lower CS count;
      // or both equal and a lower document count.
      while ((j > lo0) && (((MetaIndexID) ((Object[]) m_IDs.elementAt(j - 1))[0]).getScore() < v || ((((MetaIndexID) ((Object[]) m_IDs.elementAt(j - 1))[0]).getScore() == v) && ((int[]) ((Object[]) m_IDs.elementAt(j - 1))[1])[0] < ((int[]) temp[1])[0]) || ((((MetaIndexID) ((Object[]) m_IDs.elementAt(j - 1))[0]).getScore() == v) && ((int[]) ((Object[]) m_IDs.elementAt(j - 1))[1])[0] == ((int[]) temp[1])[0] && ((int[]) ((Object[]) m_IDs.elementAt(j - 1))[1])[1] < ((int[]) temp[1])[1]))) {
        m_IDs.setElementAt(m_IDs.elementAt(j - 1), j);
        j--;
      }
      m_IDs.setElementAt(temp, j);
    }
  }

  public void setMaxResults(int maxResults) {
    // Values of zero or less, or at least the current size, are ignored. With 10 entries and
    // maxResults 3, setSize drops entries 3 to 9.
    if (maxResults > 0 && maxResults < m_IDs.size()) {
      m_IDs.setSize(maxResults);
    }
  }

  public String getFacetName() {
    return m_facetName;
  }

  /**
   * Builds a new Vector of just the MetaIndexID objects in their current order; the CS and
   * document counts are not exposed.
   */
  public Vector getMetaIndexIDs() {
    Vector retVal = new Vector();
    for (int i = 0; i < m_IDs.size(); i++) {
      retVal.addElement(((Object[]) m_IDs.elementAt(i))[0]);
    }
    return retVal;
  }

  public Vector getFacets() {
    // Vector.clone is shallow: adding to or removing from the copy leaves m_facets unchanged, but
    // the facet objects themselves are shared.
    return (Vector) m_facets.clone();
  }

  /**
   * Returns the facet as the interface type; throws NoSuchElementException for a null or unknown
   * name.
   */
  public MetaIndexIDResultSet getFacet(String facetName) throws NoSuchElementException {
    if (facetName != null) {
      MetaIndexIDResultSet retVal = (MetaIndexIDResultSet) m_lookup.get(facetName);
      if (retVal != null) {
        return retVal;
      }
      else {
        throw new NoSuchElementException("invalid facet name: " + facetName);
      }
    }
    else {
      throw new NoSuchElementException("facet name cannot be null");
    }
  }

}
