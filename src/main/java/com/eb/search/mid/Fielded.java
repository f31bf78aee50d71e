package com.eb.search.mid;

/**
 * List node that limits its child subquery to one named field.
 */
public class Fielded extends QueryTreeListImpl {

  /**
   * ctor
   *
   * @param str The (String) field name.
   *
   * @param child The child node of this field.  This node becomes the
   *   whole subquery for this field.
   *
   * @param next The next node in the list.  Either filled eventually
   *   by another Fielded ctor with this node passed as its next parameter,
   *   or left null.
   */
  public Fielded(String str, QueryTreeNode child, QueryTreeList next) {
    // The child becomes the whole subquery for this field and next links to the following Fielded
    // node or null.
    super(child, next);
    _field = str;
  }

  public String getField() {
    return _field;
  }

  public String toString() {
    return ("(FIELD=" + getField() + "(" + m_child + "))");
  }

  protected String _field = null;

}
