package com.elmerel.search.imars;

import com.elmerel.arch.ArchitectureException;

/**
* Thrown when a query tree cannot be transformed.
*
*/
public class QueryTransformerException extends ArchitectureException
{

	// -  Public Methods  -------------------------------------------------

	public QueryTransformerException()
	{
		// No message is given in this form; the no-argument parent constructor is used.
		super();
	}

	public QueryTransformerException(String msg)
	{
		// The message is handed to the parent exception unchanged.
		super(msg);
	}

	// ~  Public Methods  -------------------------------------------------


}
