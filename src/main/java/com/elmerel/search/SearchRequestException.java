/*
 * An ArchitectureException subtype that SearchRequest throws when a default setting is missing or
 * invalid, with a message naming the configuration key.
 */
package com.elmerel.search;

import com.elmerel.arch.ArchitectureException;

/** An ArchitectureException raised while building a SearchRequest.
 *
 */
public class SearchRequestException extends ArchitectureException
{
    //============================================================
    // SearchRequestException
    //
    // Constructors
    //------------------------------------------------------------
    public SearchRequestException () 
    {
        super();
    }
    
    public SearchRequestException (String msg) 
    {
        super(msg);
    }

}
