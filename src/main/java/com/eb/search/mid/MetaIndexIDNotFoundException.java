/*
 * Subtype of SearchException, with and without a message, so handlers catching SearchException
 * also catch it.
 */
package com.eb.search.mid;

public class MetaIndexIDNotFoundException extends SearchException {

   // ctors
   public MetaIndexIDNotFoundException() {
      super();
   }

   public MetaIndexIDNotFoundException(String s) {
      super(s);
   }


}
