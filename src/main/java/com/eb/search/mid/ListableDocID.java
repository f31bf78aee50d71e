package com.eb.search.mid;

/**
 * Document ID that is also a singly linked list node, used to build score-ordered lists.
 */
public class ListableDocID extends DocIDImpl {

   protected ListableDocID() {
      super();
   }


   public ListableDocID(String id, ContentType type, ListableDocID tail) {
      super(id, type);
      _next = tail;
   }

   public ListableDocID(String id, ContentType type, int scr, ListableDocID tail) {
      super(id, type, scr);
      _next = tail;
   }


   public final ListableDocID getNext() {
      return _next;
   }

   public final void setNext(ListableDocID next) {
      _next = next;
   }

   /**
     * Compares two scores for order.
     *
     * @return a negative integer, zero, or a positive integer as the score of
     *         this object is less than, equal to, or greater than the score of
     *         the specified object.
     *
     * @throws ClassCastException if the specified object's type prevents it
     *         from being compared to this Object.
     */
  public int compareTo(Object obj) {
    // Score difference; scores far apart in sign could overflow an int and reverse the order.
    return this.getScore() - ((SearchResultElt)obj).getScore();
  }

  /**
   * Places this object in a descending list, and returns the new head
   * of the list, which is either this or the existing head.
   * please note that this method does not check for duplicates or do
   * anything clever besides the basic descending placement types of
   * things.
   **/
  public ListableDocID insertIntoDsc(ListableDocID list) {
    ListableDocID head = list;
    // An empty list or a score above the head puts this object first.
    if (null == list || compareTo(list) > 0) { // this is the head
      setNext(list);
      head = this;

    } else { // find this in the list
      ListableDocID prev = null;
      do {
        prev = list;
        list = list.getNext();
      } while (null != list && compareTo(list) <= 0);

      // Mutates the list in place; the head is unchanged in this branch.
      prev.setNext(this);
      setNext(list);
    }

    return head;
  }

  /**
   * Places this object in an ascending list, and returns the new head
   * of the list, which is either this or the existing head.
   * please note that this method does not check for duplicates or do
   * anything clever besides the basic ascending placement types of
   * things.
   **/
  public ListableDocID insertIntoAsc(ListableDocID list) {
    ListableDocID head = list;
    if (null == list || compareTo(list) < 0) { // this is the head
      setNext(list);
      head = this;

    } else { // find this in the list
      ListableDocID prev = null;
      do {
        prev = list;
        list = list.getNext();
      } while (null != list && compareTo(list) >= 0);

      prev.setNext(this);
      setNext(list);
    }

    return head;
  }

  protected ListableDocID _next = null;

}
