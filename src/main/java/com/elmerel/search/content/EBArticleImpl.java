/*
 * Extends ArticleImpl with XML fragments and a private attribute map that getXML serializes into
 * one eb element. ContentManagerImpl's OEC path fills it through addAttribute, setFirstPara and
 * setTopicMap, and other setters add category XML, thumbnails and a table of contents. Output
 * order is docid, attributes, first paragraph, category, topic map, thumbnails, then table of
 * contents, each fragment only when set.
 */
package com.elmerel.search.content;

import com.elmerel.arch.ArchitectureProperties;
import com.eb.search.mid.ContentType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * @see ArticleImpl
 * Encyclpaedia Britannica classic info  
 */
public class EBArticleImpl extends ArticleImpl{
 
 	/**
 	 * Read once at class load and used as the base of every thumbnail image URL.
 	 */
 	private static final String _ebURL = ArchitectureProperties.getProperty("com.elmerel.arch.eburl"); 	
 
	private String _firstPara;
	private String _categoryXML;
	private String _topicMap;
	private StringBuffer _thumbnails;
	private String _toc;
	private HashMap _artclAttributes;

	/**
	 * Constructor
	 */
	public EBArticleImpl(String id, ContentType type)
	{
		super(id, type);
		_thumbnails = new StringBuffer();
		_artclAttributes = new HashMap();
	}


	/**
	 * Constructor
	 */
	public EBArticleImpl(String id, ContentType type, int score)
	{
		super(id, type, score);
		_thumbnails = new StringBuffer();
		_artclAttributes = new HashMap();
	}

	public String getXML(boolean wellFormed){	
		StringBuffer xml = new StringBuffer();

	    xml.append("<eb>");
		xml.append("<docid>");
		xml.append("<![CDATA[" + getID() + "]]>");
		xml.append("</docid>");
		
		// Attributes come out in HashMap iteration order, which is unspecified; each key is
		// lower-cased into the tag name, and a null value prints as the text null inside its
		// CDATA.
		Iterator keyIterator = getAttributeKeys();
		if(keyIterator != null){
			while(keyIterator.hasNext()){
				String key = (String)keyIterator.next();
				String attribute = (String)_artclAttributes.get(key);
				xml.append("<" + key.toLowerCase() + ">");
				xml.append("<![CDATA[" + attribute + "]]>");
				xml.append("</" + key.toLowerCase() + ">");
			}
		}
		
		if(_firstPara != null)
		{
			xml.append(_firstPara);
		}
		
		if(_categoryXML != null)
		{
			xml.append(_categoryXML);
		}
		if(_topicMap != null)
		{
			xml.append(getTopicMap());
		}
		
		if(getThumbnails() != null){
			xml.append(getThumbnails());
		}
		
		if(_toc != null)
		{
			xml.append(_toc);
		}

		xml.append("</eb>");

		return xml.toString();
	}
	
	public void setFirstPara(String xml)
	{
		_firstPara = xml;
	}
	
	public void setCategoryXML(String xml)
	{
		_categoryXML = xml;
		// Setting category XML also gives the article an isnation attribute of true, which getXML
		// then emits.
		addAttribute("isnation", "true");
	}
	
	public void setTopicMap(String xml)
	{
		_topicMap = xml;
	}
	
	private String getTopicMap()
	{
		return _topicMap;
	}

	public void addThumbnail(String id, String binaryID, String type, String caption)
	{
		StringBuffer buff = new StringBuffer();
		
		buff.append("<thumbnail>");
		buff.append("<image_id>" + binaryID + "</image_id>");
		buff.append("<caption><![CDATA[" + caption + "]]></caption>");
		// Each call appends to the running buffer, so thumbnails accumulate; an id of " 12 " gives
		// _ebURL/art?id=12&type=A.
		buff.append("<image_url><![CDATA[" + _ebURL + "/art?id=" + id.trim() + "&type=A]]></image_url>");
		buff.append("</thumbnail>");
		
		_thumbnails.append(buff.toString());
	}
	
	private String getThumbnails()
	{
		// Returns null rather than an empty multimedia element when no thumbnail was added, so
		// getXML skips it.
		if(_thumbnails != null && _thumbnails.length() > 0)
		{
			StringBuffer buff = new StringBuffer();
			buff.append("<multimedia>");
			buff.append(_thumbnails.toString());
			buff.append("</multimedia>");
			return buff.toString();
		}
		return null;
	}
	
	public void setTOC(String xml){
		_toc = xml;
	}
	
	/**
	 * Add an attribute (article text, title, other notes)
	 */
	public void addAttribute(String key, String val)
	{
		// A repeated key replaces its earlier value.
		_artclAttributes.put(key, val);
	}
	
	/**
	 * return an attribute by key
	 */
	public String getAttribute(String key)
	{
		return (String)_artclAttributes.get(key);
	}
	
	/**
	 * get keys from the attribute HashMap
	 */
	private Iterator getAttributeKeys()
	{
		// Returns null for an empty map; getXML checks for null before iterating.
		if(!_artclAttributes.isEmpty()){
			Set keys = _artclAttributes.keySet();
			return keys.iterator();
		}
		return null;
	}	

}
