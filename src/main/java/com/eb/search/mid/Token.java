package com.eb.search.mid;

/**
 * This class is used to represent a single word in a query tree.
 * It is treated as a Leaf and its text is stored in the <tt>_value</tt> variable.
 */
public class Token implements Leaf {

  /**
   * Constructs a <tt>Token</tt> with the value <tt>value</tt>.
   * @param value  the word.
   */
  public Token(String value) {
    // The value is stored as given; null is not rejected, and toString then returns null.
    super();
    _value = value;
  }

  public String getValue() {
    return _value;
  }

  /**
   * The bare value, so a Token can be bound as an SQL value.
   */
  public String toString() {
    return _value;
  }

  /**
   * Object.clone makes a field-by-field copy, so the clone shares the same value string, which
   * cannot change.
   */
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  protected String _value = null;

}
