package com.elmerel.arch;

import com.elmerel.search.SearchConfigurator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.log4j.Category;

/**
 * The Properties class is my attempt to have an easy to use, object oriented
 * wrapper around property files. Since these properties can be used by multiple
 * different classes, I have used a singleton pattern to keep them all in a
 * single internal class.
 * 
 * This class supports default, user and system property files. Several useful
 * functions are included for returning boolean and int values.
 */

public class ArchitectureProperties {
    private static Category _log = Category.getInstance( ArchitectureProperties.class );
    /**
     * Static, but created only by the private constructor, so it stays null until instance() first
     * runs.
     */
    private static Properties m_props = null;
    private static ArchitectureProperties _instance = null;

    /** Constructor */
    private ArchitectureProperties() {
        m_props = new Properties();
    }

    /** The Singleton pattern functionality */
    public static synchronized ArchitectureProperties instance() {
        if ( _instance == null ) {
            _instance = new ArchitectureProperties();
        }
        return _instance;
    }

    /** Return a property value as a java.lang.String */
    public static synchronized String getProperty(String propName) {
        // Files are read here only while no instance exists. If instance() already ran elsewhere,
        // for example from the servlet's init, this method never reads the files.
        if ( _instance == null ) {
            // get all properties from the files only once:
            if ( _log.isDebugEnabled() ) _log.debug( "property " + propName + " is being loaded." );
            String path = SearchConfigurator.getInstance().getImarsPropertiesPath();
            String files = SearchConfigurator.getInstance().getImarsPropertiesFiles();

            // A null file list from the configurator throws NullPointerException here.
            StringTokenizer st = new StringTokenizer( files.trim(), "|", false );
            instance(); // the map exists even when no file is listed

            while ( st.hasMoreTokens() ) {
                String propFileLocation = null;
                try {
                    // A blank path means each token is used as given, either as a file path or as
                    // a classpath resource.
                    if ( (path != null) && (!"".equals( path.trim() )) ) {
                        propFileLocation = new File( path.trim(), st.nextToken().trim() ).toString();
                    } else {
                        propFileLocation = st.nextToken().trim();
                    }
                    instance().refresh( propFileLocation );
                } catch ( IOException ex ) {
                    _log.error( "unable to load " + propFileLocation, ex );
                }
            }
        }

        // TODO: don't use StringTokenizer, it looks for tokens
        // each char
        StringBuffer valbuf = new StringBuffer();
        String val = m_props.getProperty( propName );
        String tok = null;

        // Null or blank values are returned as stored, without reference expansion.
        if ( (val == null) || (val.trim().length() <= 0) ) {
            return val;
        }

        // replace every {name} reference with the value of that property
        StringTokenizer st = new StringTokenizer( val, "{}", true );

        // Each {name} is replaced by the raw value of name, one level deep. Example: with a=x and
        // b={a}/y, getProperty("b") returns "x/y". An undefined reference appends the text "null".
        while ( st.hasMoreTokens() ) {
            tok = st.nextToken();
            if ( tok.equalsIgnoreCase( "{" ) ) {
                if ( st.hasMoreTokens() ) {
                    tok = st.nextToken();
                    valbuf.append( m_props.getProperty( tok ) );
                }
                if ( st.hasMoreTokens() ) {
                    tok = st.nextToken();
                    // This will be the "}".
                }
            } else {
                valbuf.append( tok );
            }
        }
        return valbuf.toString();
    }

    /** Return a property value as a boolean */
    public static boolean booleanValue(String arg) {
        if ( arg != null ) {
            // Matching ignores case. Any other text, or null, gives false.
            return (arg.equalsIgnoreCase( "true" ) || arg.equalsIgnoreCase( "yes" ) || arg.equalsIgnoreCase( "on" ) || arg.equalsIgnoreCase( "1" ));
        }
        return false;
    }

    /** Returns true if a property value is 1, true, yes, or on */
    public static boolean booleanProperty(String prop) {
        return (booleanValue( getProperty( prop ) ));
    }

    /** Returns the int value (or exception) of a property value */
    public static int intProperty(String prop) throws NumberFormatException {
        // An undefined property passes null to parseInt, which throws NumberFormatException.
        return (Integer.parseInt( getProperty( prop ) ));
    }

    /**
     * Reads the specified property file into memory. Note that this can be
     * called several times, allowing the loading of user or system settings
     * after the default settings are loaded.
     * 
     * The property file can reside either in the file system or the class path.
     */
    public void refresh(String fileName) throws java.io.IOException {
        Properties temp = new Properties();

        File file = new File( fileName );
        // A file on disk takes precedence over a classpath resource with the same name.
        if ( file.exists() ) {
            if ( _log.isDebugEnabled() ) _log.debug( "reading file using FileInputStream:" + file );
            FileInputStream fin = new FileInputStream( file );
            try {
                temp.load( fin );
            } finally {
                fin.close();
            }
        } else {
            if ( _log.isDebugEnabled() ) _log.debug( "reading file using ClassLoader:" + fileName );
            ClassLoader cl = ArchitectureProperties.class.getClassLoader();
            InputStream in = cl.getResourceAsStream( fileName );

            if ( in == null ) {
                throw new IOException( "Could not find property file in classpath: " + fileName );
            } else {
                try {
                    temp.load( in );
                } finally {
                    in.close();
                }
            }
        }

        // Reject all empty properties and don't overwrite existing
        // properties:
        Enumeration names = temp.propertyNames();
        while ( names.hasMoreElements() ) {
            String propName = ((String) names.nextElement()).trim();
            if ( ((propName != null) && (propName.length() != 0)) ) {
                // The first loaded value wins, so a later file cannot override a key loaded
                // earlier.
                if ( m_props.containsKey( propName ) ) {
                    if ( _log.isDebugEnabled() ) _log.debug( "property \"" + propName + "\" in file " + file + " is already defined" );
                } else {
                    // accept the propName as System.property=value if it starts
                    // with a "system-" otherwise keep everything as is:
                    String systemPropName = null;
                    // The prefix match ignores case, and the length check skips a bare "system-"
                    // key. Example: "system-log.dir=/tmp" sets the system property log.dir and
                    // stores it here as log.dir.
                    if ( (propName.toLowerCase().startsWith( "system-" )) && (propName.trim().length() > 7) ) {
                        systemPropName = propName.substring( 7 ); // this
                                                                  // extracts a
                                                                  // part after
                                                                  // "system-"
                        System.getProperties().put( systemPropName, temp.getProperty( propName ) );
                    }
                    m_props.put( ((systemPropName != null) ? systemPropName : propName), temp.getProperty( propName ) );
                }
            }
        }
    }
}
