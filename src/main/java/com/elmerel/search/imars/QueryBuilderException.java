/*
 * Exception for query building, with or without a message.
 */
package com.elmerel.search.imars;

import com.elmerel.arch.ArchitectureException;

public class QueryBuilderException extends ArchitectureException {

	public QueryBuilderException() {
	}

	public QueryBuilderException(String message) {
		super (message);
	}

}
