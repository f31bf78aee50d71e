package com.elmerel.contentfactory;

/**
 * Gives the content element that a descriptor names.
 */
public interface ContentFactory {

    /**
     * Any failure comes out as Exception; the HTTP proxy passes I/O and deserialization errors
     * straight through.
     */
    Object getContentElement(Object descriptor) throws Exception;
}
