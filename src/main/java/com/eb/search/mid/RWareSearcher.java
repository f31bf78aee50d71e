/*
 * EJB remote interface that adds no methods of its own to DocsForQueryTreeSearcher.
 */
package com.eb.search.mid;

public interface RWareSearcher extends DocsForQueryTreeSearcher {

}
