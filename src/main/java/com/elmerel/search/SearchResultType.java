/*
 * A fixed set of result-type values used as a type-safe enumeration. Each constructed value takes
 * the next index from a static counter, is linked after the previous value, and is registered both
 * in a label table and in an index-ordered list. The constructor is private, so the four public
 * constants are the only instances, and lookup by label or index and traversal from getFirst
 * through getNext all reach the same objects. Equality and hashing use the index alone.
 */
package com.elmerel.search;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/*
 *	Enumeration of search result types.
 */
public class SearchResultType implements Serializable
{
	/**
	 * These static fields are declared above the canonical constants so Java initializes them
	 * first; the constructor writes to them during the constants' initialization.
	 */
	private	static	final	Hashtable	_myHash = new Hashtable();
	private static final Vector       _types  = new Vector();

	private static SearchResultType		_first	= null;
	private	static SearchResultType		_last	= null;
	private static int					_nextNdx = 0;

	private	final String	_strValue;
	private	final int		_intValue;

	private SearchResultType		_next	 = null;
	private SearchResultType		_prev	 = null;

	/*
	 *	Registers the new value, assigns it the next index and links it
	 *	after the previously created one.
	 */
	private SearchResultType (String label)
	{
		_strValue	= label;
		_intValue	= _nextNdx++;
		if( null == _first ) _first	= this;
		if( null != _last ) { _last._next = this; _prev = _last; }
		_last = this;
		_myHash.put( label, this );
		_types.addElement( this );
	}

	public	static final SearchResultType	getFirst() { return _first; }

	public	static final SearchResultType	getLast() { return _last; }

	public	static final int getNumSearchResultTypes() { return _nextNdx; }

	public	static final SearchResultType	forInt( int index )
    {
        // Valid indices run from 0 to the count minus 1, which is 0 to 3 with the four constants;
        // any other index yields null.
        if ( index < 0 || index >= getNumSearchResultTypes() )
            return null;
        return (SearchResultType)_types.elementAt( index );
    }

	public	static final SearchResultType	forName ( String label )
    {
        return (SearchResultType)_myHash.get( label );
    }

	public	static final Enumeration elements()
    {
        return _myHash.elements();
    }

	public	final SearchResultType getPrev() { return _prev; }

	public	final SearchResultType getNext () { return _next; }

	public	final String	toString() { return _strValue; }

	public	final int		toInt() { return _intValue; }

	public	final boolean	equals ( Object that )
	{
		// Comparing indices is enough because each index is assigned to exactly one instance.
		return that instanceof SearchResultType  &&  ((SearchResultType)that)._intValue == this._intValue;
	}

	public final int	hashCode()
	{
		return _intValue;
	}

	//--------------------------
	// Canonical values
	//--------------------------
	public static final SearchResultType	FOCUSED     = new SearchResultType ( "focused" );
	/**
	 * Declaration order fixes the indices: FOCUSED 0, NEARFOCUSED 1, BROAD 2, MORE 3. forName
	 * needs the exact label, such as "near-focused" or "More Articles".
	 */
	public static final SearchResultType	NEARFOCUSED = new SearchResultType ( "near-focused" );
	public static final SearchResultType	BROAD       = new SearchResultType ( "broad" );
	public static final SearchResultType	MORE        = new SearchResultType ( "More Articles" );
}
