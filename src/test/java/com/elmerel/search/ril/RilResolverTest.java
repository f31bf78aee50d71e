/*
 * Checks RilResolver.getQueryString against the sample database that StandIns.start sets up once
 * per JVM: the same second argument gives a different term under each first argument, and an
 * unmatched pair gives the empty string.
 */
package com.elmerel.search.ril;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import stubs.StandIns;

public class RilResolverTest {

    @BeforeClass
    public static void startSampleDatabase() throws Exception {
        StandIns.start();
    }

    @Test
    public void lookupIdGivesTheTermOfItsVersion() throws Exception {
        assertEquals("civil war", RilResolver.instance().getQueryString("2001", "2"));
        assertEquals("gettysburg address", RilResolver.instance().getQueryString("2002", "2"));
    }

    @Test
    public void unknownLookupIdGivesTheEmptyDefault() throws Exception {
        assertEquals("", RilResolver.instance().getQueryString("2002", "99"));
    }
}
