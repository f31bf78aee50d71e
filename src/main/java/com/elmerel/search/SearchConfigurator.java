/*
 * Gives typed access to search settings, read through a BaseConfigurator that is backed by a
 * classpath properties loader. Each getter looks up one fixed property name and returns the value
 * as a string, as a list of ContentType values or as a newly built URL. The getters keep no state
 * of their own, and getInstance hands out one shared instance.
 */
package com.elmerel.search;

import com.elmerel.configurator.BaseConfigurator;
import com.elmerel.configurator.propertiesLoaders.DefaultClasspathPropertiesLoader;
import com.eb.search.mid.ContentType;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public final class SearchConfigurator extends BaseConfigurator
{
	/**
	 * Created on the first getInstance call and reused after that; nothing else in this class
	 * assigns it.
	 */
	private static SearchConfigurator _instance = null;

  	/**
  	 * Public, so callers can still build their own instances alongside the shared one.
  	 */
  	public SearchConfigurator()
  	{
    		super(new DefaultClasspathPropertiesLoader());
  	}


  	// Names of the search settings properties
  	public final static String IMARS_PROPERTIES_PATH_PROP = "com.elmerel.arch.ArchitectureProperties.path";
  	/**
  	 * Property keys; each getter below passes one of these to getProperty.
  	 */
  	public final static String IMARS_PROPERTIES_FILES_PROP = "com.elmerel.arch.ArchitectureProperties.files";
	public final static String SEARCH_DB_URL_PROP = "com.elmerel.search.sql.dbURL";
  	public final static String LUCENE_CONTENT_TYPES_PROP = "com.elmerel.search.lucene.contentTypes";
  	public final static String IGUIDE_SEARCH_URL_PROP = "com.elmerel.search.lucene.iguide.searchUrl";
  	public final static String VAST_VIDEO_SEARCH_URL_PROP = "com.elmerel.search.lucene.vastvideo.searchUrl";
  	public final static String ANNALS_ARTICLE_SEARCH_URL_PROP = "com.elmerel.search.lucene.annals.article.searchUrl";
  	public final static String ANNALS_IMAGE_SEARCH_URL_PROP = "com.elmerel.search.lucene.annals.image.searchUrl";
  	public final static String ANNALS_VAST_VIDEO_SEARCH_URL_PROP = "com.elmerel.search.lucene.annals.vastvideo.searchUrl";
  	public final static String EB_ARTICLE_SEARCH_URL_PROP = "com.elmerel.search.lucene.eb.article.searchUrl";
  	public final static String EBI_ARTICLE_SEARCH_URL_PROP  = "com.elmerel.search.lucene.ebi.article.searchUrl";
  	public final static String EBK_ARTICLE_SEARCH_URL_PROP  = "com.elmerel.search.lucene.ebk.article.searchUrl";
  	public final static String CONCISE_SEARCH_URL_PROP = "com.elmerel.search.lucene.concise.searchUrl";
  	
  	/**
  	 * Returned as a plain string; unlike the URL getters, the value is not parsed here.
  	 */
  	public String getSearchDbURL()
  	{
    	return getProperty(SEARCH_DB_URL_PROP);
  	}
  	
  	public String getImarsPropertiesPath() {
    	return getProperty(IMARS_PROPERTIES_PATH_PROP);
  	}

    public String getImarsPropertiesFiles() {
    	return getProperty(IMARS_PROPERTIES_FILES_PROP);
  	}
  	
  	public List getLuceneContentTypes() {
  	    String types = getProperty(LUCENE_CONTENT_TYPES_PROP);  
  	    // The value is split on commas without trimming, so "a, b" hands " b", with its leading
  	    // space, to ContentType.forName. The list keeps the configured order.
  	    StringTokenizer tokenizer = new StringTokenizer(types, ",");
  	    List contentTypes = new ArrayList();
  	    while (tokenizer.hasMoreTokens()) {
  	        contentTypes.add(ContentType.forName(tokenizer.nextToken()));
  	    }
  	    return contentTypes;
  	}
  	
  	/**
  	 * Each call builds a new URL from the property, so a value that is not a well-formed URL
  	 * raises MalformedURLException at the moment of the call.
  	 */
  	public URL getIGuideSearchUrl() throws MalformedURLException {
  	    return new URL(getProperty(IGUIDE_SEARCH_URL_PROP));
  	}
  	
  	public URL getVastVideoSearchUrl() throws MalformedURLException {
  	    return new URL(getProperty(VAST_VIDEO_SEARCH_URL_PROP));
  	}
  	
  	public URL getAnnalsOfAmericaArticleSearchUrl() throws MalformedURLException {
  	    return new URL(getProperty(ANNALS_ARTICLE_SEARCH_URL_PROP));
  	}
  		
  	public URL getAnnalsOfAmericaImageSearchUrl() throws MalformedURLException {
  	    return new URL(getProperty(ANNALS_IMAGE_SEARCH_URL_PROP));
  	}
  	
  	public URL getAnnalsOfAmericaVastVideoSearchUrl() throws MalformedURLException {
  	    return new URL(getProperty(ANNALS_VAST_VIDEO_SEARCH_URL_PROP));
  	}
  	
  	public URL getEBArticleSearchUrl() throws MalformedURLException {
  	    return new URL(getProperty(EB_ARTICLE_SEARCH_URL_PROP));
  	}
  	
  	public URL getEBIArticleSearchUrl() throws MalformedURLException {
  	    return new URL(getProperty(EBI_ARTICLE_SEARCH_URL_PROP));
  	}

  	public URL getEBKArticleSearchUrl() throws MalformedURLException {
  	    return new URL(getProperty(EBK_ARTICLE_SEARCH_URL_PROP));
  	}

  	public URL getConciseSearchUrl() throws MalformedURLException {
  	    return new URL(getProperty(CONCISE_SEARCH_URL_PROP));
  	}

    
  public static SearchConfigurator getInstance()
  {
    	// The first call runs the constructor, and later calls return that same object.
    	if(_instance == null)
    	{
      		_instance = new SearchConfigurator();
    	}

    	return _instance;
  }
}
