/*
 * Turns a search query string into a tree of AND, OR, NOT, word and phrase nodes by recursive
 * descent. parseQuery first rewrites " -" prefixes as NOT. replaceWithTokens then splits the text
 * into a vector framed by a QUERY marker and the EOF marker. The parser walks that vector through
 * queryExpression, queryTerm, queryFactor, queryItem and queryPhrase, which all share one cursor:
 * a one-element int array that getToken advances and tokenType reads, so each level sees what the
 * level below consumed. Whether adjacent terms join by AND or by OR comes from the
 * implicit-operation property, read again for each expression and term.
 */
package com.elmerel.search.imars;

import com.elmerel.arch.ArchitectureProperties;
import com.eb.search.mid.MutableAndBranch;
import com.eb.search.mid.MutableNotBranch;
import com.eb.search.mid.MutableOrBranch;
import com.eb.search.mid.Phrase;
import com.eb.search.mid.QueryTreeNode;
import com.eb.search.mid.Token;

import java.util.StringTokenizer;
import java.util.Vector;

/** QueryParser parses query expressions and returns internal 
  * representation of their form. */

public class QueryParser {
  /**
   * Each operator has an internal token and a literal spelling; both are the same word here, and
   * replaceWithTokens maps the literal to the internal token, ignoring case.
   */
  private static final String AND_TOKEN = "AND";
  private static final String LIT_AND_TOKEN = "AND";
  /**
   * "+" and "|" are also tokenizer delimiters, so they split off even when written against a word,
   * e.g. "cat+dog" gives cat, AND, dog.
   */
  private static final String LIT_AND_SHORTCUT = "+";
    
  private static final String OR_TOKEN = "OR";
  private static final String LIT_OR_TOKEN = "OR";
  private static final String LIT_OR_SHORTCUT = "|";
  
  private static final String NOT_TOKEN = "NOT";
  private static final String LIT_NOT_TOKEN = "NOT";

  private static final String OPEN_TOKEN = "(";
  private static final String CLOSE_TOKEN = ")";
  /**
   * getToken and getTokenType compare EOF by reference, so only this constant instance, appended
   * by replaceWithTokens, ends the input.
   */
  private static final String EOF_TOKEN = "EOF";
  
  private static final String ADJ_TOKEN = "ADJ";
  private static final String LIT_ADJ_TOKEN = "ADJ";
       
  /**
   * getTokenType returns these for any entry that is not an operator, a parenthesis or the EOF
   * marker: PHRASE when it starts with a double quote, TOKEN otherwise.
   */
  private static final String TOKEN_TOKEN = "TOKEN"; 
  private static final String PHRASE_TOKEN = "PHRASE";

  
  
  /**
   * Parses a valid query and turns it into a query tree.
   * @param orig The original query to parse.
   */
  
  public static QueryTreeNode parseQuery(String orig)
      throws QueryParserException
  {
    // " -" prefixes are rewritten as NOT before tokenizing
    String origFixNot = replaceNonNot(orig);
    // For example "cat -dog" became "cat NOT dog" and now gives [QUERY, cat, NOT, dog, EOF].
    Vector queryTokens = replaceWithTokens(origFixNot);
    // Index 0 holds the QUERY marker, so parsing starts at 1; the array lets the recursive methods
    // share and advance one position.
    int[] curPos = new int[] { 1 };
    QueryTreeNode tree = createQueryTree(queryTokens, curPos);
    // parsing stops early only at a ")" that no "(" opened
    if (!tokenType(queryTokens, curPos).equalsIgnoreCase(EOF_TOKEN)) {
      throw new QueryParserException("unexpected )");
    }
    return tree;
  }
  
  private static QueryTreeNode createQueryTree(Vector queryTokens,
                                               int[] curPos)
      throws QueryParserException
  {
    return queryExpression(queryTokens, curPos);
  }
  
  /**
   * Parses an OR-level expression and stops without consuming EOF or a ")", leaving that token for
   * queryFactor or parseQuery to check.
   */
  private static QueryTreeNode queryExpression(Vector queryTokens,
                                               int[] curPos)
      throws QueryParserException
  {
    String implicitOperation =
        ArchitectureProperties.getProperty(QueryHandler.IMPLICIT_PROPERTY);
    
    boolean explicitOrFlag = false;
    QueryTreeNode result = null;
    QueryTreeNode operand = null;
    
    // queryTerm joins its factors by AND
    result = queryTerm(queryTokens, curPos);
    
    if ((!tokenType(queryTokens, curPos).equalsIgnoreCase(EOF_TOKEN)) &&
        (!tokenType(queryTokens, curPos).equalsIgnoreCase(CLOSE_TOKEN)))
    {
      // With implicit OR, every term after the first joins by OR whether or not an OR keyword
      // separates it, e.g. "a b OR c" gives Or(Or(a, b), c).
      if (implicitOperation.equalsIgnoreCase("or")) {
        do {
          // an optional OR keyword is consumed; the branch is not marked explicit
          explicitOrFlag = false;
          if (tokenType(queryTokens, curPos).equalsIgnoreCase(OR_TOKEN)) {
            getToken(queryTokens, curPos);
            explicitOrFlag = false;
          }
          
          operand = queryTerm(queryTokens, curPos);
          result = new MutableOrBranch(result, operand, explicitOrFlag);
        }
        while ((!(tokenType(queryTokens, curPos).equalsIgnoreCase(EOF_TOKEN))
                && !(tokenType(queryTokens, curPos).equalsIgnoreCase(CLOSE_TOKEN))));
      } else if (implicitOperation.equalsIgnoreCase("and")) {
        // With implicit AND, queryTerm has already absorbed adjacent terms, so only a typed OR
        // starts another operand, and each such branch gets true for its flag.
        while ((tokenType(queryTokens, curPos).equalsIgnoreCase(OR_TOKEN))) {
          getToken(queryTokens, curPos);
  
          operand = queryTerm(queryTokens, curPos);
          result = new MutableOrBranch(result, operand, true);
        }
      } else {
        // Any property value other than or/and, case ignored, is rejected here and again in
        // queryTerm.
        throw new QueryParserException("unknown implicit property");
      }
    }
    
    return result;
  }
  
  /**
   * Parses an AND-level term and stops at EOF, ")" or OR, leaving that token for queryExpression.
   */
  private static QueryTreeNode queryTerm(Vector queryTokens,
                                         int[] curPos)
      throws QueryParserException
  {
    // With implicit "or", a term joins only factors that an AND keyword separates; adjacent terms
    // are left to queryExpression, which joins them by OR.
    String implicitOperation =
        ArchitectureProperties.getProperty(QueryHandler.IMPLICIT_PROPERTY);

    boolean explicitAndFlag = false;
    QueryTreeNode result = null;
    QueryTreeNode operand = null;
    
    // queryFactor is implicit and (it will concatenate) AND
    result = queryFactor(queryTokens, curPos);
    
    if ((!tokenType(queryTokens, curPos).equalsIgnoreCase(EOF_TOKEN)) &&
        (!tokenType(queryTokens, curPos).equalsIgnoreCase(CLOSE_TOKEN)) &&
        (!tokenType(queryTokens, curPos).equalsIgnoreCase(OR_TOKEN)))
    {
      if (implicitOperation.equalsIgnoreCase("or")) {
        // Only a typed AND joins factors here, left to right, e.g. "a AND b AND c" gives
        // And(And(a, b), c).
        while (tokenType(queryTokens, curPos).equalsIgnoreCase(AND_TOKEN)) {
          getToken(queryTokens, curPos);
          
          operand = queryFactor(queryTokens, curPos);
          result = new MutableAndBranch(result, operand, true);
        }
      } else if (implicitOperation.equalsIgnoreCase("and")) {
        // Each pass takes an optional AND keyword, then parses the rest of the term recursively,
        // so "a b c" nests to the right as And(a, And(b, c)); the flag is true only when the
        // keyword was typed.
        do {
          // get an explicit mark
          explicitAndFlag = false;
          if (tokenType(queryTokens, curPos).equalsIgnoreCase(AND_TOKEN)) {
            getToken(queryTokens, curPos);
            explicitAndFlag = true;
          }
  
          operand = queryTerm(queryTokens, curPos);
          result = new MutableAndBranch(result, operand, explicitAndFlag);
        }
        while ((!(tokenType(queryTokens, curPos).equalsIgnoreCase(EOF_TOKEN))
                && !(tokenType(queryTokens, curPos).equalsIgnoreCase(CLOSE_TOKEN))
                && !(tokenType(queryTokens, curPos).equalsIgnoreCase(OR_TOKEN))));
      } else {
        throw new QueryParserException("unknown implicit property");
      }
    }
    
    return result;
  }
  
  /**
   * Parses one operand: an optional NOT, then either a parenthesised expression or a word or
   * phrase; NOT covers only this single operand.
   */
  private static QueryTreeNode queryFactor(Vector queryTokens,
                                           int[] curPos)
      throws QueryParserException
  {
    boolean negated = false;
    QueryTreeNode node = null;
    
    if (tokenType(queryTokens, curPos).equalsIgnoreCase(NOT_TOKEN)) {
      getToken(queryTokens, curPos);
      negated = true;
    }
    
    if (tokenType(queryTokens, curPos).equalsIgnoreCase(OPEN_TOKEN)) {
      getToken(queryTokens, curPos);
      // The inner expression stops at ")" without consuming it, so the check below can require it
      // and then consume it.
      node = queryExpression(queryTokens, curPos);
      
      if (!(tokenType(queryTokens, curPos).equalsIgnoreCase(CLOSE_TOKEN))) {
        throw new QueryParserException(") expected");
      }
      
      getToken(queryTokens, curPos);
    } else {
      node = queryItem(queryTokens, curPos);
    }
    
    if (negated) {
      return new MutableNotBranch(node, true);
    }
    else {
      return node;
    }
  }
  
  /**
   * Reaching EOF here means an operator or "(" had nothing after it, e.g. "a AND (" or an empty
   * query, which leaves only the QUERY and EOF entries.
   */
  private static QueryTreeNode queryItem(Vector queryTokens,
                                         int[] curPos)
      throws QueryParserException
  {
    QueryTreeNode node = null;
    
    if (tokenType(queryTokens, curPos).equalsIgnoreCase(EOF_TOKEN)) {
      throw new QueryParserException("unexpected end");
    }
    
    // A word followed by ADJ starts an adjacency phrase; nextTokenType looks one entry past the
    // cursor without moving it.
    if (tokenType(queryTokens, curPos).equalsIgnoreCase(PHRASE_TOKEN) ||
        nextTokenType(queryTokens, curPos).equalsIgnoreCase(ADJ_TOKEN)) {
      node = queryPhrase(queryTokens, curPos);
    } 
    else {
      String text = getToken(queryTokens, curPos).toString();
      node = new Token(text);  
    }
    
    return node;
  }

  /**
   * Builds a Phrase either from one quoted entry or from a chain of words joined by ADJ, e.g. "big
   * ADJ red ADJ car" gives the phrase "big red car".
   */
  private static QueryTreeNode queryPhrase(Vector queryTokens,
                                           int[] curPos)
      throws QueryParserException
  {
    QueryTreeNode node = null;
    String phrase;
    String tokenText;
    
    if (tokenType(queryTokens, curPos).equalsIgnoreCase(PHRASE_TOKEN)) {
      phrase = getToken(queryTokens, curPos).toString();
      
      // remove the quotes
      phrase = phrase.substring(1, phrase.length()-1);
      node = new Phrase( phrase );
      return node;
    }

    phrase = getToken(queryTokens, curPos).toString();
    
    while(tokenType(queryTokens, curPos).equalsIgnoreCase(ADJ_TOKEN)) {
      getToken(queryTokens, curPos);
      // ADJ must be followed by a word; a phrase, operator, parenthesis or EOF after it throws. A
      // trailing ADJ was already stripped by replaceWithTokens.
      if(tokenType(queryTokens, curPos).equalsIgnoreCase(TOKEN_TOKEN)) {
        tokenText = getToken(queryTokens, curPos).toString();
      }
      else {
        throw new QueryParserException("token expected");
      }

      phrase = phrase.concat(" ").concat(tokenText);
    }

    node = new Phrase( phrase );
    return node;
    
  }

  /**
   * Returns the trimmed entry under the cursor and moves past it; repeated calls at EOF keep
   * returning the marker, so later lookups stay within the vector.
   */
  private static String getToken(Vector queryTokens,
                                 int[] curPos)
  {
    int pos = curPos[0];

    String token = queryTokens.elementAt(pos).toString();
    
    // the position never advances past the EOF marker
    if(token != EOF_TOKEN) {
      curPos[0] = curPos[0] + 1;
    }
    
    return token.trim();
  }
  
  /**
   * Peeks at the type of the entry under the cursor without consuming it; operators, parentheses
   * and EOF come back as themselves.
   */
  private static String tokenType(Vector queryTokens,
                                  int[] curPos)
  {
    int pos = curPos[0];

    String token = queryTokens.elementAt(pos).toString();
    return getTokenType(token);
  }
  
  private static String nextTokenType(Vector queryTokens,
                                      int[] curPos)
  {
    String token = null;
    int pos = curPos[0];
    
    // At the last entry there is nothing further, so the current entry's type is returned; at EOF
    // that is EOF, never ADJ.
    if(queryTokens.size() > pos + 1) {
      token = queryTokens.elementAt(pos + 1).toString();
    } else {
      token = queryTokens.elementAt(pos).toString();
    }
    
    return getTokenType(token);
  }
  

   /**
    * Operator words, parentheses and the EOF marker are returned as their own type. charAt(0)
    * needs a non-empty entry, and StringTokenizer never yields empty tokens.
    */
   private static String getTokenType(String token) {
    if( (token.equalsIgnoreCase(AND_TOKEN))  ||
        (token.equalsIgnoreCase(OR_TOKEN))   ||
        (token.equalsIgnoreCase(NOT_TOKEN))  ||
        (token == EOF_TOKEN)  || // the marker itself; a search term spelled eof is a token
        (token.equalsIgnoreCase(OPEN_TOKEN)) ||
        (token.equalsIgnoreCase(CLOSE_TOKEN))||
        (token.equalsIgnoreCase(ADJ_TOKEN))   ) {
        
    	return token;
    }
    else if(token.charAt(0)=='\"') {
      return PHRASE_TOKEN;
    }
    else {
      return TOKEN_TOKEN;
    }
  }
  
  
  /**
   * Converts the query string into a token list, replacing all operator
   * literals with their internal token equivalents.
   * The list starts with a "QUERY" marker and ends with "EOF".
   */
  
  private static Vector replaceWithTokens(String orig)
  {
    String quotedString = "";
    boolean quoteOn = false;
    String currToken;
    // Passing true returns each delimiter as its own token, so parentheses, +, |, quotes and
    // whitespace arrive separately, e.g. "(a|b)" yields (, a, |, b, ).
    StringTokenizer st = new StringTokenizer(orig, " ()|+\"\t", true);
    
    Vector tokens = new Vector();
    tokens.addElement("QUERY");
    
    while ( st.hasMoreTokens() ) {
      currToken = st.nextToken();
      
      // Inside a quoted string, collect tokens until the closing quote
      // and add them as one quoted phrase.
      if (quoteOn) {
          if (currToken.equalsIgnoreCase("\"")) {
            // Whitespace and delimiters inside the quotes were appended as they came, so the
            // phrase keeps its inner spacing and any parentheses.
            tokens.addElement('\"' +  quotedString + '\"');
            quoteOn = false;
            quotedString = "";
          }
          else {
            quotedString = quotedString + currToken;
          }
      }
      else {
        if (currToken.equalsIgnoreCase(LIT_AND_TOKEN)  ||
            currToken.equalsIgnoreCase(LIT_AND_SHORTCUT)     ) {
          tokens.addElement(AND_TOKEN);
        }
        else if (currToken.equalsIgnoreCase(LIT_OR_TOKEN)  ||
                 currToken.equalsIgnoreCase(LIT_OR_SHORTCUT)    ) {
          tokens.addElement(OR_TOKEN);
        }
        else if (currToken.equalsIgnoreCase(LIT_NOT_TOKEN)) {
          tokens.addElement(NOT_TOKEN);
        }
        else if (currToken.equalsIgnoreCase(LIT_ADJ_TOKEN)) {
          tokens.addElement(ADJ_TOKEN);
        }
        else if (currToken.equalsIgnoreCase(OPEN_TOKEN)) {
          tokens.addElement(OPEN_TOKEN);
        }
        else if (currToken.equalsIgnoreCase(CLOSE_TOKEN)) {
          tokens.addElement(CLOSE_TOKEN);
        }

        // These words are not added to the token list.
        else if (currToken.equalsIgnoreCase("WITHIN") ||
                 currToken.equalsIgnoreCase("BETWEEN") ||
                 currToken.equalsIgnoreCase("BUT")         ) {
          quotedString = '\"' + currToken + '\"';
        }

        // Ignore whitespace
        else if ( !currToken.equalsIgnoreCase("\t") &&
                  !currToken.equalsIgnoreCase(" ")     ) {
            
          // handle quoted string
          if (currToken.equalsIgnoreCase("\"")) {
            quoteOn = true;
            // The delimiter quote is not stored; the closing quote puts them back around the
            // phrase.
            quotedString = "";
          }
          else {
            tokens.addElement(currToken);
          }
        }
      }

    }

    // if the user put an unmatched double-quote
    if ( quoteOn ) {
      // An unmatched quote turns the rest of the query into one phrase, e.g. a "b c gives the word
      // a and the phrase b c.
      tokens.addElement('\"' + quotedString + '\"');
    }
    
    // strip leading and trailing operators; a leading NOT stays, since it negates the term after it
    while ( tokens.size() > 1 && isOperator((String)tokens.elementAt(1))
            && !NOT_TOKEN.equals(tokens.elementAt(1)) ) {
      // Removal starts at index 1 because index 0 is the QUERY marker; e.g. "AND a OR" leaves only
      // a.
      tokens.removeElementAt(1);
    }
    while ( tokens.size() > 1 && isOperator((String)tokens.elementAt(tokens.size()-1)) ) {
      tokens.removeElementAt(tokens.size()-1);
    }

    // add the final token to squelch the parser
    tokens.addElement(EOF_TOKEN);
    return tokens;
  }
  
  
  // Returns true if the token is an operator, and false if it is a search
  // term: word, phrase, or wildcard.
  public static boolean isOperator ( String token ) {
    // Parentheses and the EOF marker do not count as operators, so the stripping in
    // replaceWithTokens leaves them in place.
    return token.equalsIgnoreCase(AND_TOKEN) ||
           token.equalsIgnoreCase(OR_TOKEN)  ||
           token.equalsIgnoreCase(NOT_TOKEN) ||
           token.equalsIgnoreCase(ADJ_TOKEN);
  }
  
    /**
     * Rewrites every space-hyphen pair as " NOT ", rescanning from the start on each pass, so "a
     * -b -c" becomes "a NOT b NOT c"; a hyphen at the very start or inside a word such as "e-mail"
     * stays as it is.
     */
    private static String replaceNonNot(String orig) {
        boolean hasMore = true;
        
        // quick detect
        if (orig.indexOf(" -") == -1) {
            return orig;
        }
        
        while (hasMore) {
            StringBuffer buff = new StringBuffer(orig);
            
            int replacePoint = orig.indexOf(" -");
            buff.replace(replacePoint,replacePoint + 2," NOT ");
            
            orig = buff.toString();
            
            if (orig.indexOf(" -") == -1) {
                hasMore = false;
            }
        }
        
        return orig;
    }
  
  /**
   * The main test function for the module.
   */
  
  public static void main(String args[]) throws QueryParserException {
    // Parses the first argument and prints the tree; a malformed query leaves main as a
    // QueryParserException.
    System.out.println("Started:");
    if (args.length < 1) {
      System.out.println("usage: QueryParser [expression]");
      System.exit(1);
    }
    
    System.out.println("Query: " + args[0]);
    // Only args[0] is parsed, so a query containing spaces must be quoted on the command line.
    QueryTreeNode tree = parseQuery(args[0]);
    System.out.println("Result:");
    
    System.out.println(tree.toString());
  }
}
