/*
 * Checks, over HTTP against the running application, the page listing system properties and the
 * page describing content collections: the list of all collections, one collection chosen by its
 * id given as the bare query string, a 404 for an unknown id, and a collection without result
 * filters.
 */
package com.elmerel.arch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elmerel.WebappClient;

import org.junit.Test;

public class ArchitectureServletsIT {

    @Test
    public void propertiesServletPrintsSystemPropertiesSetThroughTheArchitectureFiles() throws Exception {
        String page = WebappClient.get("/architectureProperties");
        // Each property is printed as name=value ending in a newline; java.version is expected
        // with its value printed as null.
        assertTrue(page, page.contains("com.elmerel.search.environment=development\n"));
        assertTrue(page, page.contains("java.version=null\n"));
    }

    @Test
    public void collectionsServletListsTheConfiguredCollections() throws Exception {
        String page = WebappClient.get("/contentCollections");
        assertTrue(page, page.contains(" key(reference) "));
        assertTrue(page, page.contains(" key(web) "));
    }

    @Test
    public void collectionsServletPrintsOneCollectionWithItsResultFilter() throws Exception {
        String page = WebappClient.get("/contentCollections?reference");
        // The single-collection answer opens with the id between arrow markers, then gives the
        // collection's XML with its content types in order.
        assertTrue(page, page.startsWith("-->reference<--"));
        assertTrue(page, page.contains("<id>reference</id><label>Reference</label><description>Encyclopedia articles and multimedia</description>"
            + "<contenttypes><contenttype>EB</contenttype><contenttype>VASTVIDEO</contenttype></contenttypes>"));
        assertTrue(page, page.contains("<resultfilter><id>level</id><label>Reading level</label>"));
        assertTrue(page, page.contains("<option><value>ebk</value><label>Elementary</label></option>"));
    }

    @Test
    public void unknownCollectionIsNotFound() throws Exception {
        // The container's error page is readable here because WebappClient reads the error stream
        // for a 404.
        assertTrue(WebappClient.get("/contentCollections?nosuch").contains("HTTP ERROR 404"));
    }

    @Test
    public void collectionWithoutFiltersWritesNoFilterBlock() throws Exception {
        String page = WebappClient.get("/contentCollections?web");
        assertTrue(page, page.contains("<contenttype>IGV</contenttype>"));
        assertFalse(page, page.contains("<resultfilters>"));
    }
}
