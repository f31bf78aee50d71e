/*
 * Abstract base for views that render an AggregateSearchResults as XML through getXML, which each
 * subclass implements. The results object is held through a set/get pair, and the helper methods
 * append opening tags, closing tags and plain or CDATA-wrapped text onto a caller-supplied
 * StringBuffer. A subclass builds its document by calling these helpers in order.
 */
package com.elmerel.arch.view;

import com.elmerel.search.AggregateSearchResults;

/**
 * A base Architecture View.
 *
 */
public abstract class ArchitectureView
{
  protected AggregateSearchResults m_results = null;

  protected static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
  protected static final String CDATA_OPEN = "<![CDATA[";
  protected static final String CDATA_CLOSE = "]]>";
  
  /**
   * Base view constructor.
   */
  public ArchitectureView()
  {
  }

  public AggregateSearchResults getAggregateSearchResults()
  {
    return m_results;
  }
  
  public void setAggregateSearchResults(AggregateSearchResults results)
  {
    m_results = results;
  }
  
  public abstract String getXML();

  
  /*
   * Helper 'XML Methods'
   */
  public void appendOpenTag(StringBuffer xml, String tagName)
  {
    // A null buffer or tag name makes the call do nothing, so appendTag with a null tag name still
    // writes its data with no tags around it.
    if((xml == null) || (tagName == null ))
      return;
    
    xml.append("<").append(tagName).append(">");
  } 
  
  public void appendCloseTag(StringBuffer xml, String tagName)
  {
    if((xml == null) || (tagName == null ))
      return;
    
    xml.append("</").append(tagName).append(">");
  }

  public void appendTag(StringBuffer xml, String tagName, String data)
  {
    appendOpenTag(xml, tagName);
    // Data is appended unescaped, and null data appends the text null.
    xml.append(data);
    appendCloseTag(xml, tagName);
  }
  
  public void appendTag(StringBuffer xml, String tagName, String data, boolean cdata)
  {
    appendOpenTag(xml, tagName);
    // With cdata set, null data writes nothing between the tags because appendWrappedCDATA returns
    // early.
    if(cdata)appendWrappedCDATA(xml, data);
    else xml.append(data);
    appendCloseTag(xml, tagName);
  }
  
  public void appendOpenCDATA(StringBuffer xml)
  {
    if(xml != null) xml.append(CDATA_OPEN);
  }
 
  public void appendCloseCDATA(StringBuffer xml)
  {
    if(xml != null) xml.append(CDATA_CLOSE);
  }
  
  /**
   * A "]]>" in the data is split across two sections, so it cannot end the section early.
   */
  public void appendWrappedCDATA(StringBuffer xml, String data)
  {
    if(xml == null || data == null) return;
    
    appendOpenCDATA(xml);
    // For a]]>b this writes <![CDATA[a]]]]><![CDATA[>b]]>.
    xml.append(data.replace("]]>", "]]]]><![CDATA[>"));
    appendCloseCDATA(xml);
  }
  
}
