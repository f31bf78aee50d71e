package com.elmerel.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EntityConversionTest {

    @Test
    public void namedEntitiesBecomeTheirTextAndUnknownOnesAreDropped() {
        assertEquals("Lincoln & Douglas 1/2 e", EntityConversion.SGMLtoASCII("Lincoln &amp; Douglas &frac12; &eacute;&nosuch;"));
    }
}
