package com.elmerel.search;

import gnu.regexp.RE;
import gnu.regexp.REException;
import gnu.regexp.REMatch;

import java.util.StringTokenizer;

/**
 * Class to support bolding and hilighting of query terms, 
 * when displaying search results. 
 *
 */
public class BoldQueryUtil {


	/**
	 * Highlights query terms in htmlfrag. All instances are bold'd, or
	 * highlighted, by openTag and closeTag.  This method verifies that the data
	 * copied does not fall within an XML tag, or else some nasty bad things happen.
	 */
	public static String boldHtmlBlock(String htmlfrag, String openTag, String closeTag,
            String[] terms) {
		// if either the source text or token list is missing...
		if(null == htmlfrag || null == terms)
			return null;

		// new text buffer
		StringBuffer buf = new StringBuffer(htmlfrag.length());
        // Nesting depth of '<'; a stray '>' can make it negative, and then no further text is
        // bolded.
        int openbracketcount = 0;

		// iterate through the string
		for(int i=0; i < htmlfrag.length(); i++) {
			// pull the character in both cases
			char lower = Character.toLowerCase(htmlfrag.charAt(i));
			char upper = Character.toUpperCase(htmlfrag.charAt(i));

     		//  Track tag nesting; text inside a tag is copied unchanged
            if('<' == lower) {
              openbracketcount++;
              buf.append('<');
            }
            else if ('>' == lower) {
              openbracketcount--;
              buf.append('>');
            }
            
            // outside of tags, try to match a term at this position
            else if (openbracketcount == 0) {
              boolean added = false;
              for(int j=0; j < terms.length; j++) {
                try {
                  // Tries terms in array order, and the first one that matches wins. A term that
                  // runs past the end of the text throws from substring; the exception is caught
                  // and that term is skipped.
                  if (terms[j].charAt(0) == lower || terms[j].charAt(0) == upper) {
                    String frag = htmlfrag.substring(i, i + terms[j].length());
                    if (terms[j].equalsIgnoreCase(frag)) {
                      buf.append(openTag).append(frag).append(closeTag);
                      // Skips past the matched text so it is neither matched again nor copied
                      // twice.
                      i += (terms[j].length() - 1);
                      added = true;
                      break;
                    }
                  }
                } catch(IndexOutOfBoundsException e) {}
              }
	            // No term matched; copy the character
              if (!added) {
                buf.append(htmlfrag.charAt(i));
              }
            }
            else {
              buf.append(htmlfrag.charAt(i));
            }
		}

		return buf.toString();
	}     

  /**
   * Uses case-insensitive matching and <b> tags.
   */
  public static String boldQueryForCD (String query, String html) throws REException {
      return boldQueryForCD(query,false,"<b>","</b>",html);
  }
  
  public static String boldQueryForCD (String query, boolean caseSensitive,
             String openTag, String closeTag,
             String input) throws REException {

    
    // If the query is empty return the input untouched
    if (query == null || query.trim().equals("")) {
        return input;
    }

    // New method normalizes query using new normalizer
  String normalizedQuery = BoldQueryNormalizer.normalize(query, false);
      
  // If normalizedQuery is null there is nothing to hilight, so just return the orignal string
    if (normalizedQuery == null) {
        return input;
    }
      
  // Splits on "|" the same way the tag does; see BoldQueryNormalizer.tokenSeparator.
  StringTokenizer tokens = new StringTokenizer(normalizedQuery, BoldQueryNormalizer.tokenSeparator);
    String[] terms = new String[tokens.countTokens()];
    int i = 0;
    while (tokens.hasMoreTokens()) {
        terms[i] = tokens.nextToken();
        i++;
    }

    // lookup the end of the html head, where the body starts
    REMatch[] beginBody = new RE("</head>",
                                 RE.REG_ICASE).getAllMatches(input);

    //If we can extract the body, correctly...
    StringBuffer result = new StringBuffer();
    int oldend = 0;

    // Bolding starts after the first "</head>"; with no head end the input stays as it is.
    if(beginBody.length > 0) {
      int start = beginBody[0].getEndIndex();
      int end = input.length();
        
      result.append(input.substring(oldend, start));
      result.append(boldHtmlBlock(input.substring(start, end),  openTag, closeTag, terms));
    }
    else {
      result.append(input);
    }

    return result.toString();
  }    

	
}
