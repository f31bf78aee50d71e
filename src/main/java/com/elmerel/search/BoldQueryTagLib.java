package com.elmerel.search;

import gnu.regexp.RE;
import gnu.regexp.REException;
import gnu.regexp.REMatch;

import java.io.IOException;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.log4j.Category;

public class BoldQueryTagLib extends BodyTagSupport
{
  
  private static Category _log = Category.getInstance(BoldQueryTagLib.class);
  private String parameter = "query";
  private String openTag = "<b>";
  private String closeTag = "</b>";
  private String _query = null;
  private String queryAttribute = null;
  private boolean caseSensitive = false;
  	
    
  /**
   * Highlights query terms in the marked sections of input. All instances
   * are bold'd, or highlighted, by openTag and closeTag.
   */
  protected String boldQuery(String query, boolean caseSensitive,
			     String openTag, String closeTag,
			     String input)
    throws REException {
    // New method normalizes query using new normalizer
	String normalizedQuery = BoldQueryNormalizer.normalize(query);
      
	// If normalizedQuery is null there is nothing to hilight, so just return the orignal string
    if (normalizedQuery == null) {
        return input;
    }
      
	// Splits on "|", so a whole query that contains spaces becomes one term and is matched as a
	// phrase.
	StringTokenizer tokens = new StringTokenizer(normalizedQuery, BoldQueryNormalizer.tokenSeparator);
    String[] terms = new String[tokens.countTokens()];
    int i = 0;
    while (tokens.hasMoreTokens()) {
        terms[i] = tokens.nextToken();
        i++;
    }

    // find the querybold markers
    REMatch[] beginGuidance = new RE("<!-- querybold:begin -->",
	  	                             RE.REG_ICASE).getAllMatches(input);
    REMatch[] endGuidance = new RE("<!-- querybold:end -->",
	                              RE.REG_ICASE).getAllMatches(input);

    StringBuffer result = new StringBuffer();
    int oldend = 0;

    //  Note that we don't assume there is only one main content block; this allows us to drop
    //  other topics in there, like citation, and also ensures that the technique works with article overview.
    
    if(beginGuidance.length > 0 && beginGuidance.length == endGuidance.length) {
      for(int j=0; j < beginGuidance.length; j++) {
        int start = beginGuidance[j].getEndIndex();
        int end = endGuidance[j].getStartIndex();
        
        // Copies the text between the previous end marker and this begin marker without change,
        // markers included.
        result.append(input.substring(oldend, start));
        result.append(BoldQueryUtil.boldHtmlBlock(input.substring(start, end),  openTag, closeTag, terms));
        oldend = end;
      }
      // Adds the rest of the input after the last pair.
      result.append(input.substring(oldend));
    }
    else {
      // No marked section: nothing is bolded and the input stays as it is.
      result.append(input);
    }

    return result.toString();
  }
    
  /**
   * Sets the name of the query parameter. The default is "query".
   *
   * @param parameter the name of the query parameter
   */
  public void setParameter(String parameter)
  {
    // A null or blank name falls back to "query".
    this.parameter =
		(((parameter == null) || "".equals(parameter.trim())) ?
		 "query" : parameter.trim());
  }

  /**
   * Sets the tag which will be placed before query terms that are to be
   * highlighted (boldfaced).  The default is "&lt;b&gt;".
   *
   * @param openTag the tag which prefixes query terms
   */
  public void setOpenTag(String openTag)
  {
    this.openTag = (((openTag == null) || "".equals(openTag.trim())) ?
		    "<b>" : openTag.trim());
  }

  /**
   * Sets the tag which will be placed after query terms that are to be
   * highlighted (boldfaced).  The default is "&lt;/b&gt;".
   *
   * @param closeTag the tag which suffixes query terms
   */
  public void setCloseTag(String closeTag)
  {
    this.closeTag = (((closeTag == null) || "".equals(closeTag.trim())) ?
		     "</b>" : closeTag.trim());
  }

  /**
   * Sets whether matching is case sensitive.  The default is false.
   */
  public void setCaseSensitive(boolean flag)
  {
    this.caseSensitive = flag;
  }
  
  /**
   * Sets the query to be highlighted.  The default is null.
   */
  public void setQuery(String query)
  {
    this.queryAttribute = query;
  }

  public int doStartTag() throws JspException
  {
    // A query set by setQuery wins; else the request parameter, which may be null, is used.
    _query = (queryAttribute != null) ? queryAttribute :
            pageContext.getRequest().
            getParameter(parameter);
      return EVAL_BODY_BUFFERED;
  }

  public int doEndTag() throws JspException
  {
      try {
          _log.debug("Starting to process content that may be bolded");
          String result = getBodyContent().getString();
          
          // A null or blank query writes the body out unchanged.
          if (_query != null && !_query.trim().equals("")) {
              try {
                  _log.debug("Attempting to perform query bolding");
                  result = boldQuery(_query, caseSensitive, openTag,
                          closeTag, result);
                  _log.debug("Successfully performed query bolding");
              }
              catch(REException ex) {
                  _log.error("Could not process regular expression", ex);
                  throw new JspException(ex.toString());
              }
              
          }
          getPreviousOut().print(result);
      }
      catch(IOException ex) {
          throw new JspException(ex.toString());
      }
      return EVAL_PAGE;
  }


}
