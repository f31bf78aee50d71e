package com.elmerel.entities;

import java.io.InputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Resolves the system id of the OEC entity set to the entity set shipped on the classpath; any
 * other system id is left to the parser.
 */
public class BritannicaEntityResolver implements EntityResolver {

    public static final String OEC_ENTITIES_SYSTEM_ID = "http://www.elmerel.com/entities/oec/default";
    public static final String OEC_ENTITIES_RESOURCE = "com/elmerel/entities/oec-default.ent";

    public InputSource resolveEntity(String publicId, String systemId) {
        if (!OEC_ENTITIES_SYSTEM_ID.equals(systemId)) {
            // Returning null tells the SAX parser to fetch this system id itself.
            return null;
        }
        InputStream in = BritannicaEntityResolver.class.getClassLoader().getResourceAsStream(OEC_ENTITIES_RESOURCE);
        InputSource source = new InputSource(in);
        // Keeps the requested system id, so relative references and parser messages refer to it
        // rather than to the classpath file.
        source.setSystemId(systemId);
        return source;
    }
}
