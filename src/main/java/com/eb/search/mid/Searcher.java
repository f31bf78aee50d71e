/*
 * Empty EJB remote base interface that the searcher interfaces extend.
 */
package com.eb.search.mid;

import javax.ejb.EJBObject;

public interface Searcher extends EJBObject {

}
