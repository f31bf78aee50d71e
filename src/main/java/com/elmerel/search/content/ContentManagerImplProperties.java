/*
 * Names the property keys used to configure content retrieval and, through the second constructor,
 * fills the inherited m_props map with the given values, skipping each one that is absent.
 */
package com.elmerel.search.content;

import com.elmerel.arch.ImplProperties;

import java.util.Vector;

/**
 * Configuration parameters for a ContentManagerImpl retriever.
 */
public class ContentManagerImplProperties extends ImplProperties
{
	/** iMars specific properties  */
	public static final String IMARS_PROPERTIES = "com.elmerel.arch.content.imars.properties";

	/** Rware specific properties */
	public static final String RWARE_PROPERTIES = "com.elmerel.arch.content.rware.properties";
    
	/** Content Types */
	public static final String CONTENT_TYPES	= "com.elmerel.arch.content.contenttypes";

    /** Database driver */
    public static final String DB_DRIVER        = "com.elmerel.arch.content.dbdriver";
    
	/** Database url */
	public static final String DB_URL	        = "com.elmerel.arch.content.dburl";

	/** Gist len */
	public static final String GIST_LENGTH        = "com.elmerel.arch.content.gistlength";

	/** Db Pool */
	public static final String DB_POOL			= "com.elmerel.arch.content.dbpool";

	/** Breadcrumb */
	public static final String BREADCRUMB	= "com.elmerel.arch.content.breadcrumb";

	/** Default constructor */
	public ContentManagerImplProperties()
	{
	}
    
	/**
	* Constructor
	*/
	public ContentManagerImplProperties(ImplProperties imars, ImplProperties rware, Vector contentTypes, String dbDriver, String dbURL, int gistLength)
	{
		// Only non-null objects are stored, so a key missing from m_props means its argument was
		// null; DB_POOL and BREADCRUMB are not set by this constructor.
		if (imars != null)
		{
			m_props.put(IMARS_PROPERTIES, imars);
		}
		if (rware != null)
		{
			m_props.put(RWARE_PROPERTIES, rware);
		}
		if (contentTypes != null)
		{
			m_props.put(CONTENT_TYPES, contentTypes);
		}
		if (dbDriver != null)
		{
			m_props.put(DB_DRIVER, dbDriver);
		}
		if (dbURL != null)
		{
			m_props.put(DB_URL, dbURL);
		}
		// Zero is stored as a valid gist length while any negative value leaves GIST_LENGTH unset;
		// the int is wrapped in an Integer because the map holds objects.
		if (gistLength >= 0)
		{
			m_props.put(GIST_LENGTH, new Integer(gistLength));
		}
		return;
	}

}//EOF
