package com.eb.search.mid;

import java.io.Serializable;

/**
  * Generic superclass for all <i>node interface</i> prototypes that can be
  * interfaced in a Query tree.
  */
public interface QueryTreeNode extends Serializable, Cloneable {

  /**
   * Redeclared as public so callers can clone any node through this interface.
   */
  public Object clone() throws CloneNotSupportedException;

}
