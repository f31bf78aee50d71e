package com.eb.search.mid;

/**
 * This class is used to represent a phrase object in a query tree.
 * It is treated as a Leaf and its text is stored in the <tt>_value</tt> variable.
 */
public class Phrase implements Leaf {

  /**
   * Constructs an empty <tt>Phrase</tt> with no value.
   */
  protected Phrase() {
    super();
    // toString then prints "null" inside the quotes.
    _value = null;
  }

  /**
   * Constructs a <tt>Phrase</tt> with the value <tt>value</tt>.
   * @param value  the value of the phrase.
   */
  public Phrase(String value) {
    super();
    _value = value;
  }

  public String getValue() {
    return _value;
  }

  public String toString() {
    return "\"" + _value + "\"";
  }

  public Object clone() throws CloneNotSupportedException {
    // Shallow copy is enough here, because a String value is immutable.
    return super.clone();
  }

  protected String _value = null;

}
