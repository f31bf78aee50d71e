/*
 * Hands out a new search bean for a content type by looking up a prototype registered in a static
 * map and instantiating that prototype's class. Each caller therefore gets its own query, offset,
 * limit and factory rather than sharing the prototype. Types with no entry give null.
 */
package com.elmerel.search.lucene;

import com.eb.search.mid.ContentType;

import java.util.HashMap;
import java.util.Map;

public class LuceneSearchBeanFactory
{
    // Constructors.

    private LuceneSearchBeanFactory() {
    }


    /**
     * Get the singleton instance of the LuceneSearchBeanFactory.
     */
    public static LuceneSearchBeanFactory getInstance()
    {
        return FACTORY;
    }

    public LuceneSearchBean getSearchBean(ContentType content) throws InstantiationException, IllegalAccessException {
        LuceneSearchBean returnSearch = null;

        // ContentType values are the keys; a type that was never registered returns null here and
        // so from the method.
        LuceneSearchBean search = (LuceneSearchBean)_searchBeans.get(content);
        if (search != null) {
            // Reflection needs a public no-argument constructor, which each subclass shown has;
            // its exceptions go to the caller.
            returnSearch = (LuceneSearchBean)search.getClass().newInstance();
        }

        return returnSearch;
    }

    /**
     * Declared before the static block, so the map exists when the block fills it during class
     * loading.
     */
    private static Map _searchBeans = new HashMap();

    // The singleton instance.
    private static final LuceneSearchBeanFactory FACTORY = new LuceneSearchBeanFactory();

    static {
        // Prototypes only supply their class; for the beans shown, constructing one does not build
        // a content factory, because that waits until getFactory is called.
        _searchBeans.put(ContentType.IG_REVIEWS, new IGuideSearchBean());
        _searchBeans.put(ContentType.GEN2, new AnnalsOfAmericaArticleSearchBean());
        _searchBeans.put(ContentType.GEN3, new AnnalsOfAmericaVastVideoSearchBean());
        _searchBeans.put(ContentType.GEN4, new AnnalsOfAmericaImageSearchBean());
        _searchBeans.put(ContentType.EB_ARTICLES, new EBArticleSearchBean());
        _searchBeans.put(ContentType.EBI_ARTICLES, new EBIArticleSearchBean());
        _searchBeans.put(ContentType.EBKIDS, new EBKArticleSearchBean());
        _searchBeans.put(ContentType.VASTVIDEO, new VastVideoSearchBean());
        _searchBeans.put(ContentType.GEN1, new ConciseSearchBean());
    }
}
