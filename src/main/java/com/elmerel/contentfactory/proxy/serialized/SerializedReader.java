package com.elmerel.contentfactory.proxy.serialized;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Reads one object written with Java serialization.
 */
public class SerializedReader {

    public Object read(InputStream in) throws IOException, ClassNotFoundException {
        // The input must begin with a serialization header, which SerializedWriter writes.
        return new ObjectInputStream(in).readObject();
    }
}
