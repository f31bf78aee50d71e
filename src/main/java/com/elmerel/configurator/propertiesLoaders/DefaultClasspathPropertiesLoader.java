/*
 * Reads one fixed properties resource through this class's class loader into a new Properties
 * object on each call, failing with an IOException when the resource is absent.
 */
package com.elmerel.configurator.propertiesLoaders;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Loads the configurator settings from a properties file on the classpath.
 */
public class DefaultClasspathPropertiesLoader {

    public static final String DEFAULT_RESOURCE = "configurator.properties";

    public Properties load() throws IOException {
        InputStream in = DefaultClasspathPropertiesLoader.class.getClassLoader().getResourceAsStream(DEFAULT_RESOURCE);
        if (in == null) {
            throw new IOException("Could not find property file in classpath: " + DEFAULT_RESOURCE);
        }
        Properties properties = new Properties();
        try {
            // The finally closes the stream even when load rejects malformed input.
            properties.load(in);
        } finally {
            in.close();
        }
        return properties;
    }
}
