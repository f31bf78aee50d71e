/*
 * Loads a Properties set once, at construction, through the loader it is given, and answers each
 * lookup by name from that set.
 */
package com.elmerel.configurator;

import com.elmerel.configurator.propertiesLoaders.DefaultClasspathPropertiesLoader;

import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Category;

/**
 * Holds the settings that its loader reads; a missing setting is null.
 */
public abstract class BaseConfigurator {

    private static Category _log = Category.getInstance(BaseConfigurator.class);

    private Properties _properties = new Properties();

    protected BaseConfigurator(DefaultClasspathPropertiesLoader loader) {
        // The field initializer has already made an empty set, so if load throws, that empty set
        // stays in place and getProperty returns null for every name.
        try {
            _properties = loader.load();
        } catch (IOException e) {
            _log.error("unable to load the configurator settings", e);
        }
    }

    public String getProperty(String name) {
        return _properties.getProperty(name);
    }
}
