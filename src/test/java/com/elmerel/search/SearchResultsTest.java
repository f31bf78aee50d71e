/*
 * Checks aggregated results and article sets: a set appended under a type is found again by that
 * type, attribute values are escaped in well-formed XML, and an empty set still writes its
 * counters.
 */
package com.elmerel.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elmerel.search.content.ArticleImpl;
import com.elmerel.search.content.ArticleResultSetImpl;
import com.eb.search.mid.ContentType;

import org.junit.Test;

public class SearchResultsTest {

    @Test
    public void articlesAppendedForANewTypeAreKept() {
        ArticleResultSetImpl articles = new ArticleResultSetImpl();
        articles.addDocID("401", ContentType.IG_REVIEWS, 0);
        AggregateSearchResultsImpl results = new AggregateSearchResultsImpl();
        results.append(ContentType.IG_REVIEWS, articles);
        assertEquals(1, results.getArticles(ContentType.IG_REVIEWS).getNumDocIDs());
    }

    @Test
    public void wellFormedXmlEscapesAttributeValues() {
        ArticleImpl article = new ArticleImpl("402", ContentType.IG_REVIEWS);
        article.addAttribute("label", "The \"Civil War\" <Archive> & more");
        // With true, the double quote, less-than, greater-than and ampersand become &quot;, &lt;,
        // &gt; and &amp; inside the attribute value.
        assertTrue(article.getXML(true), article.getXML(true).contains("label=\"The &quot;Civil War&quot; &lt;Archive&gt; &amp; more\""));
    }

    @Test
    public void emptySetWritesItsCountersOnly() {
        String xml = new ArticleResultSetImpl().getXML(false);
        // An empty set writes its wrapper and a total_count of 0 rather than nothing.
        assertTrue(xml, xml.startsWith("<articleset><") && xml.contains("<total_count>0</total_count>") && xml.endsWith("</articleset>"));
    }
}
