package com.elmerel.search;

import com.elmerel.search.imars.QueryHandler;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Class to normalize user queries for use in the "bold query" functionality.
 * This functionality is used to mark up query terms in search result
 */
public class BoldQueryNormalizer {

  /**
   * Joins the terms of a normalized query; BoldQueryTagLib and BoldQueryUtil split on it, so it
   * must never occur inside a term.
   */
  public static final String tokenSeparator = "|";

  /**
   * Each of these characters becomes a space in the query, so none of them reaches a term.
   */
  public static final String badChars = "[]^$|()?*+";

  /**
   * Each of these characters is kept but prefixed with a backslash, so "a.b" becomes "a\.b".
   */
  public static final String escapeChars = ".";

  // Words that are never bolded on their own
  public static final Vector stopWords = new Vector();

  // Static block for initializing stopwords
  static {
    stopWords.add("am");
    stopWords.add("an");
    stopWords.add("and");
    stopWords.add("as");
    stopWords.add("at");
    stopWords.add("be");
    stopWords.add("by");
    stopWords.add("can");
    stopWords.add("co");
    stopWords.add("do");
    stopWords.add("for");
    stopWords.add("get");
    stopWords.add("go");
    stopWords.add("had");
    stopWords.add("has");
    stopWords.add("have");
    stopWords.add("he");
    stopWords.add("her");
    stopWords.add("him");
    stopWords.add("his");
    stopWords.add("how");
    stopWords.add("if");
    stopWords.add("in");
    stopWords.add("is");
    stopWords.add("it");
    stopWords.add("it's");
    stopWords.add("me");
    stopWords.add("my");
    stopWords.add("no");
    stopWords.add("not");
    stopWords.add("of");
    stopWords.add("on");
    stopWords.add("or");
    stopWords.add("our");
    stopWords.add("she");
    stopWords.add("so");
    stopWords.add("that");
    stopWords.add("the");
    stopWords.add("their");
    stopWords.add("they");
    stopWords.add("this");
    stopWords.add("to");
    stopWords.add("too");
    stopWords.add("un");
    stopWords.add("us");
    stopWords.add("was");
    stopWords.add("we");
    stopWords.add("were");
    stopWords.add("when");
    stopWords.add("what");
    stopWords.add("where");
    stopWords.add("why");
    stopWords.add("you");
    stopWords.add("your");    
    
  }

	/**
	 * Prints the normalized form of the first argument; it fails with an index error if no
	 * argument is given.
	 */
	public static void main(String[] args) {
		// This is a little test app
        String normalizedString = normalize(args[0]);
        if (normalizedString != null) {
		  System.out.print("Original Query: " + args[0] + "\n" +
                           "Normalized Query: " + normalizedString + "\n");
        } else {
          System.out.println("Normalized String is null");
        }
		System.exit(0);
	}

  // Normalizes a query and returns the normalized value as a String object
  // If the contents of the normalized query are null, null will be returned.
  public static String normalize(String origQuery) {
      return normalize(origQuery, true);
  }

  /**
   * Returns the kept terms joined by "|", followed by the whole cleaned query when it had more
   * than one token. For "the cat sat" this gives "cat|sat|the cat sat". A fully quoted query
   * returns its inside text unsplit, and a result of one character or less returns null.
   */
  public static String normalize(String origQuery, boolean isSite) {

		StringBuffer queryBuffer = new StringBuffer();
        StringCharacterIterator iter = null;

        if (isSite) {
            iter = new StringCharacterIterator(QueryHandler.normalizeQuery(origQuery));
        } else {
            iter = new StringCharacterIterator(QueryHandler.normalizeQueryForCD(origQuery));
        }
        // A '.' is escaped, the bad characters become spaces, and every other character is copied
        // unchanged.
        for (char c = iter.first(); c != CharacterIterator.DONE; c = iter.next()) {
            // Check to see if c is in escapeChars - if it is escape it and move on
            if (escapeChars.indexOf(c) != -1) {
                queryBuffer.append("\\" + c);
            }
            // CHECK TO SEE IF c is in badChars - IF IT IS REPLACE IT WITH SPACE
            else if (badChars.indexOf(c) == -1) {
                queryBuffer.append(c);
            } else {
                queryBuffer.append(' ');
            }
        }
        // Check to see if we have a quoted string!
        if (queryBuffer.length() > 1 && iter.first() == '"' && iter.last() == '"') {
            return queryBuffer.substring(1, queryBuffer.length() - 1);
        }
	    StringTokenizer tokenizer = new StringTokenizer(queryBuffer.toString().trim(), " ,");

		// StringBuffer to hold the final string
		StringBuffer finalBuff = new StringBuffer();

        // Counted before the loop, so it includes the stop words and single letters that get
        // dropped.
        int numTokens = tokenizer.countTokens();

		while (tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
		    // Don't include stop words and single letters 
			if (!stopWords.contains(token) && token.length() > 1) {
				finalBuff.append(token);			
                // Counts only the tokens still left, so a trailing "|" remains when the last token
                // is dropped.
                if (tokenizer.countTokens() > 0) {
                    finalBuff.append(tokenSeparator);
                }
			}
		}
        // If we had more then one token in the original query, tack the regular query on to the end of finalBuff
        if (numTokens > 1 && finalBuff.length() > 0) {
            
            // Avoids a doubled separator when a dropped last token has already left a trailing
            // "|".
            if (finalBuff.charAt(finalBuff.length() - 1) != '|') {
                finalBuff.append(tokenSeparator + queryBuffer.toString());
            } else {
                finalBuff.append(queryBuffer.toString());
            }
        }
        // If every token of a multi-token query was dropped, use the whole query
        else if (numTokens > 1){
            finalBuff.append(queryBuffer.toString());
        }
        
        // A single dropped token leaves this empty, so the method returns null.
        String finalBuffString = finalBuff.toString().trim();
        
        // A result of one character or less is of no use, so return null.
        if (finalBuffString.length() <= 1) {
            finalBuffString = null;
        }

		return finalBuffString;
    
	}
}
