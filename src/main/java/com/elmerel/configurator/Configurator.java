/*
 * Gives typed getters over named settings held by its base class, each reading one key constant,
 * and a shared instance that the first getInstance call builds and later calls reuse; construction
 * loads the settings through the classpath loader.
 */
package com.elmerel.configurator;

import com.elmerel.configurator.propertiesLoaders.DefaultClasspathPropertiesLoader;

/**
 * Site-wide settings read through the classpath properties loader; the instance is shared through
 * getInstance.
 */
public final class Configurator extends BaseConfigurator {

    private static Configurator _instance = null;

    public final static String OEC_DB_URL_PROP = "com.elmerel.oec.sql.dbURL";
    public final static String AKAMAI_ENABLED_PROP = "com.elmerel.akamai.enabled";
    public final static String SITE_HOST_NAME_PROP = "com.elmerel.site.hostName";
    public final static String CACHE_HOST_NAME_PROP = "com.elmerel.cache.hostName";
    public final static String STYLESHEET_CACHE_REVALIDATING_PROP = "com.elmerel.stylesheet.cache.revalidating";

    public Configurator() {
        super(new DefaultClasspathPropertiesLoader());
    }

    public String getOecDbURL() {
        return getProperty(OEC_DB_URL_PROP);
    }

    /**
     * Boolean.valueOf is true only for the text true in any letter case; a missing key gives null
     * and so false.
     */
    public boolean isAkamaiEnabled() {
        return Boolean.valueOf(getProperty(AKAMAI_ENABLED_PROP)).booleanValue();
    }

    public String getBritannicaHostName() {
        return getProperty(SITE_HOST_NAME_PROP);
    }

    public String getCacheHostName() {
        return getProperty(CACHE_HOST_NAME_PROP);
    }

    public boolean isStylesheetCacheRevalidating() {
        return Boolean.valueOf(getProperty(STYLESHEET_CACHE_REVALIDATING_PROP)).booleanValue();
    }

    /**
     * The instance is built on the first call only, so the settings are read once and later
     * changes to the file are not seen by it.
     */
    public static Configurator getInstance() {
        if (_instance == null) {
            _instance = new Configurator();
        }
        return _instance;
    }
}
