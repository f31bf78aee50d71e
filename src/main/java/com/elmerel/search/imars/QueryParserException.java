/*
 * Reports a malformed query or an unknown implicit-operation setting from QueryParser, as an
 * ArchitectureException.
 */
package com.elmerel.search.imars;

import com.elmerel.arch.ArchitectureException;

public class QueryParserException extends ArchitectureException
{
    public QueryParserException() {
        super();
    }
    
    public QueryParserException(String msg) {
        super(msg);
    }
}
