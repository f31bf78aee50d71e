/*
 * Serializes a single object onto a caller-owned stream, flushing it but leaving it open so the
 * caller decides when to close it.
 */
package com.elmerel.contentfactory.proxy.serialized;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Writes one object with Java serialization.
 */
public class SerializedWriter {

    public void write(Object object, OutputStream out) throws IOException {
        ObjectOutputStream objects = new ObjectOutputStream(out);
        objects.writeObject(object);
        objects.flush();
    }
}
