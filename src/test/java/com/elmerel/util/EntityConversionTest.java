/*
 * Checks EntityConversion. Named entities become their text and unknown ones vanish. An ampersand
 * followed by a space starts no entity, so a later semicolon stays. SGMLtoHTML leaves &lt;, &gt;
 * and &amp; escaped without decoding them twice.
 */
package com.elmerel.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EntityConversionTest {

    @Test
    public void namedEntitiesBecomeTheirTextAndUnknownOnesAreDropped() {
        assertEquals("Lincoln & Douglas 1/2 e", EntityConversion.SGMLtoASCII("Lincoln &amp; Douglas &frac12; &eacute;&nosuch;"));
    }

    @Test
    public void aBareAmpersandStartsNoEntity() {
        assertEquals("Lincoln & Douglas; 1858 e", EntityConversion.SGMLtoASCII("Lincoln & Douglas; 1858 &eacute;"));
        assertEquals("R & D; e", EntityConversion.SGMLtoHTML("R & D; &eacute;"));
    }

    @Test
    public void htmlKeepsMarkupCharactersEscaped() {
        assertEquals("&lt;b&gt; &amp;lt;", EntityConversion.SGMLtoHTML("&lt;b&gt; &amp;lt;"));
    }
}
