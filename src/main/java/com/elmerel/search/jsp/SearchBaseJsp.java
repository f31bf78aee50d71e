/*
 * Runs a search for a JSP page by including search_xml.jsp from the /searchWebapp context and
 * hands the outcome to the page as one map in request scope. init loads a set of allowed content
 * types for each listed site from servlet-context init parameters into a static map, and copies
 * configuration values into static fields shared by every subclass. A page calls doSearch with its
 * site mode. The requested ct values are filtered against that site's set, falling back to the
 * site's configured list, and the result is published as the request attribute "ct" before the
 * include. Afterwards the AggregateSearchResults found in request scope get the request's
 * parameters spliced into their XML.
 */
package com.elmerel.search.jsp;

import com.elmerel.configurator.Configurator;
import com.elmerel.search.AggregateSearchResults;
import com.elmerel.search.imars.QueryHandler;
import com.elmerel.security.servlet.jsp.SecureHttpJspPage;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import org.apache.log4j.Category;

/**
 * Every subclass shares the static state below, so one subclass's init overwrites values that the
 * others also read.
 */
public abstract class SearchBaseJsp extends SecureHttpJspPage {

	/**
	 * Request parameter names read by doSearch; "ct" is also the request attribute under which the
	 * chosen content types are published.
	 */
	private static final String QUERY_PARAMETER = "query";
	
	private static final String MIID_PARAMETER = "miid";
	
	private static final String CONTENT_TYPES_PARAMETER = "ct";
	
	private static final String BATCH_START_PARAMETER = "start";
	
	private static final String BATCH_SIZE_PARAMETER = "show";

	private static final String BOL = "bol";

	private static final String BOLSE = "bolse";

	private static final String BPS = "bps";

	private static final String JUNIOR = "junior";

	private static final String CD2003EB = "cd2003eb";

	private static final String CD2003EBI = "cd2003ebi";

	private static final String CD2003EBK = "cd2003ebk";

	private static final String CONCISE = "concise";

	/**
	 * Each name is both a key of ALLOWED_CONTENT_TYPES and the prefix of a context init parameter,
	 * so "bol" reads "bol-content-types".
	 */
	private static final String [] CURRENT_SITES = { BOL, BOLSE, BPS, JUNIOR,
	                                                 CD2003EB, CD2003EBI, CD2003EBK,
	                                                 CONCISE };
	
	/**
	 * Maps each site name to a Set of lowercase, trimmed content-type names, which
	 * removeUnallowedContentTypes filters against. A site with no init parameter maps to an empty
	 * set, so every requested type is dropped for it.
	 */
	protected static final Map ALLOWED_CONTENT_TYPES = new HashMap();           

	/**
	 * Filled by initializeApplicationParameters; the booleans are kept as the strings "true" or
	 * "false".
	 */
	protected static String akamaiEnabled;
	protected static String cacheHostName;
	protected static String webserver;
	protected static String siteContext;
	protected static String mustRevalidate;

	/**
	 * Named after the concrete subclass, so log output is grouped per page class.
	 */
	private Category log = Category.getInstance(this.getClass().getName());

	/**
	 * Set values to be used throughout search JSPs for Akamaized items.
	 */
	public void init() throws ServletException {
		// The allowed sets must be loaded before any doSearch call, because
		// createContentTypesString filters against them.
		initAllowableContentTypes();
		initializeApplicationParameters();
		super.init();
	}

	private void initializeApplicationParameters() {
		akamaiEnabled = String.valueOf(Configurator.getInstance().isAkamaiEnabled());
		webserver = Configurator.getInstance().getBritannicaHostName();
		siteContext = "2.0";
		cacheHostName = Configurator.getInstance().getCacheHostName();
		mustRevalidate = String.valueOf(Configurator.getInstance().isStylesheetCacheRevalidating());
	}	

	/**
	 * Both arguments must be non-null, or a ServletException is thrown. mode must be one of
	 * CURRENT_SITES for the filter to find a set. searchAttributes is always stored, but its
	 * result entries appear only when results are found in request scope.
	 */
	protected void doSearch(PageContext pageCntxt, String mode) throws ServletException {

		if (pageCntxt == null) {
			throw new ServletException("SearchBaseJsp missing required argument: pageCntxt");
		}
		if (mode == null) {
			throw new ServletException("SearchBaseJsp missing required argument: mode");
		}
		
		ServletContext servletCntxt = getServletContext();

		HttpServletRequest req = (HttpServletRequest) pageCntxt.getRequest();

		Map searchAttributes = new HashMap();

		// query
		String query = req.getParameter(QUERY_PARAMETER);
		// A blank or absent query adds no urlEncodedQuery key. Normalization runs before encoding,
		// and URLEncoder.encode(String) uses the platform default charset.
		if (query != null && query.trim().length() > 0) {
			query = QueryHandler.normalizeQuery(query);
			searchAttributes.put("urlEncodedQuery", URLEncoder.encode(query));
		}

		// miid
		if (req.getParameter(MIID_PARAMETER) != null) {
			// Presence alone counts, so "?miid=" with an empty value still sets isFocused to true.
			searchAttributes.put("isFocused", Boolean.TRUE);
		} else {
			searchAttributes.put("isFocused", Boolean.FALSE);
		}

		// contentTypesParameter (from url: requested)
		String contentTypesParam = req.getParameter(CONTENT_TYPES_PARAMETER);
		// This keeps the raw requested value for the page, separate from the filtered ct below;
		// "ct=" is stored as null.
		if (contentTypesParam != null && contentTypesParam.length() == 0) {
			contentTypesParam = null;
		}
		searchAttributes.put("contentTypesParameter", contentTypesParam);

		// ct (contentTypes / returned)
		String ct = createContentTypesString(req, mode);
		// Null only when no requested type survives the filter and the mode has no
		// <mode>-content-types init parameter.
		if (ct == null) {
			throw new ServletException("Unable to determine content types to use for search");
		}
		
		// This is set before the include so search_xml.jsp, which receives this same request, can
		// read the chosen types.
		pageCntxt.getRequest().setAttribute(CONTENT_TYPES_PARAMETER, ct);

		// batch start parameter
		String offset = req.getParameter(BATCH_START_PARAMETER)==null?"0":req.getParameter(BATCH_START_PARAMETER);

		// batch size parameter
		String numArticles = req.getParameter(BATCH_SIZE_PARAMETER)==null?"10":req.getParameter(BATCH_SIZE_PARAMETER);

        // proxy parameter
		String useProxy = "false";

		// start and show default to "0" and "10" and go into the include URL as given, without
		// parsing; proxy is always "false". Catching Throwable turns any failure, including a null
		// context from getContext, into a ServletException that keeps the cause.
		try {
			pageCntxt.getServletContext().getContext("/searchWebapp").getRequestDispatcher("/search_xml.jsp?start=" + offset + "&docs=" + numArticles + "&proxy=" + useProxy).include(pageCntxt.getRequest(),pageCntxt.getResponse());
        } catch (Throwable t) {
            throw new ServletException("Exception caught during include of search_xml.jsp", t);
        }

		// The page gets no result entries when nothing is found under "search-results" in request
		// scope.
		AggregateSearchResults results = (AggregateSearchResults) pageCntxt.getAttribute("search-results", PageContext.REQUEST_SCOPE);

		if (results != null) {

			Vector returnedContentTypes = results.getContentTypes();
			
			// The entity location is set before getXML is called, and only when the results report
			// content types.
			if (returnedContentTypes != null) {
				// set location of OEC entities file
				results.setOECEntityLocation(servletCntxt.getInitParameter("oec_entities_file_location"));
			}
			searchAttributes.put("returnedContentTypes", returnedContentTypes);
			searchAttributes.put("resultsXML", insertConfigurationXML(req, results.getXML(false)));
			results = null;

			// The results are dropped from request scope, so the page reaches them only through
			// searchAttributes.
			pageCntxt.removeAttribute("search-results", PageContext.REQUEST_SCOPE);
		}

		pageCntxt.setAttribute("searchAttributes", searchAttributes, PageContext.REQUEST_SCOPE);
	}

	private String insertConfigurationXML(HttpServletRequest req, String resultsXML) {
		if (resultsXML == null) {
			return null;
		}
		// 9 is the length of "<results>", so the block lands just after the opening tag. For
		// "<x><results><r/>", indexOf gives 3 and the insert happens at 12.
		int insertionIndex = resultsXML.indexOf("<results>") + 9;
		StringBuffer buff = new StringBuffer(resultsXML);
		buff.insert(insertionIndex, getConfigurationXML(req));
		return buff.toString();
	}

	/**
	 * Writes one element per request parameter, named after it, in the order getParameterNames
	 * gives. For example, ?q=a&ct=b gives <q><![CDATA[a]]></q><ct><![CDATA[b]]></ct>.
	 */
	private String getConfigurationXML(HttpServletRequest request) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<configuration>");
		buffer.append("<parameters>");
		Enumeration eParameters = request.getParameterNames();
		while (eParameters.hasMoreElements()) {
			String parameter = (String)eParameters.nextElement();
			// The length test short-circuits first, so isXmlName never sees an empty string. Names
			// that are not valid XML names are skipped so the element tags stay well formed.
			if (parameter != null && parameter.trim().length() > 0 && isXmlName(parameter)) {
				buffer.append("<" + parameter + ">");
				// cdata
				buffer.append("<![CDATA[");
				// Only the first value of a repeated parameter is written.
				String value = request.getParameter(parameter);
				// The value "a]]>b" becomes "a]]]]><![CDATA[>b", which parses as two adjacent
				// sections holding "a]]" and ">b", so the text reads back unchanged.
				if (value != null) {
					// keep a "]]>" in the value from closing the CDATA section
					value = value.replace("]]>", "]]]]><![CDATA[>");
				}
				buffer.append(value);
				buffer.append("]]>");
				buffer.append("</" + parameter + ">");
			}
		}
		buffer.append("</parameters>");
		buffer.append("</configuration>");
		return buffer.toString();
	}

	/**
	 * The first character must be a letter or underscore, and the rest letters, digits,
	 * underscore, hyphen or dot. "ct" and "_x.1" pass, while "1st", "a b" and "p:q" fail. Caller
	 * must pass a non-empty string.
	 */
	private static boolean isXmlName(String name) {
		char first = name.charAt(0);
		if (!Character.isLetter(first) && first != '_') {
			return false;
		}
		for (int i = 1; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_' && c != '-' && c != '.') {
				return false;
			}
		}
		return true;
	}


	/**
	 * Helper method to produce delimited string from Collection of Strings.
	 * @param paramValues
	 * @return delimited string
	 */
	protected String delimitedStringForCollection(Collection paramValues) {
		// Null or empty input gives null rather than an empty string, and createContentTypesString
		// takes null as "nothing left".
		if (paramValues == null || paramValues.size() <= 0) {
			log.debug("delimitedStringForCollection is returning null");
			return null;
		}

		// The HashSet drops duplicates but fixes no order, so ["b","a","b"] gives "a,b" or "b,a".
		// Values are joined as given, without trimming.
		Set values = new HashSet(paramValues);
		StringBuffer buff = new StringBuffer();

		Iterator iter = values.iterator();
		while (iter.hasNext()) {
			buff.append((String) iter.next());
			if (iter.hasNext()) {
				buff.append(",");
			}
		}
		if (log.isDebugEnabled()) {
			log.debug("delimitedStringForCollection returns: " + buff.toString());
		}
		return buff.toString();
	}

	/**
	 * Helper method to get a list for a delimited string.
	 * 
	 * @param delimitedString
	 * @return list of the comma-separated tokens
	 */
	protected List getListForDelimitedString(String delimitedString) {
		// Collections.EMPTY_LIST is immutable, so callers must not modify the list returned for
		// null.
		if (delimitedString == null) {
			return Collections.EMPTY_LIST;
		}
		// StringTokenizer skips empty tokens and does not trim, so "a,,b " gives [a, "b "].
		StringTokenizer tokenizer = new StringTokenizer(delimitedString, ",");
		List returnedList = new ArrayList();
		while (tokenizer.hasMoreTokens()) {
			returnedList.add(tokenizer.nextToken());
		}
		if (log.isDebugEnabled()) {
			log.debug("getListForDelimitedString returned list: " + returnedList);
		}
		return returnedList;
	}
	

	/**
	 * A parameter value of "Article, Video" becomes {article, video}.
	 */
	private void initAllowableContentTypes() {
		log.debug("initAllowableContentTypes()");
		// reads each site's <site>-content-types parameter into a set
		for (int i = 0; i < CURRENT_SITES.length; i++) {
			Set siteContentTypes = new HashSet();
			String contentTypes = getServletContext().getInitParameter(CURRENT_SITES[i]+"-content-types");
			if (contentTypes != null) {
				StringTokenizer tk = new StringTokenizer(contentTypes, ",");
				while (tk.hasMoreTokens()) {
					siteContentTypes.add(tk.nextToken().toLowerCase().trim());
				}
			}
			if (log.isDebugEnabled()) {
				log.debug(CURRENT_SITES[i] + " allowed content types: "
						+ siteContentTypes);
			}
			ALLOWED_CONTENT_TYPES.put(CURRENT_SITES[i], siteContentTypes);
		}
	}

	private String createContentTypesString(HttpServletRequest req, String mode) {
		String ct = null;
		// All ct values are taken, not only the first, and duplicates are merged.
		if (req.getParameterValues(CONTENT_TYPES_PARAMETER) != null) {
			ct = delimitedStringForCollection(Arrays.asList(req.getParameterValues(CONTENT_TYPES_PARAMETER)));
		}
		if (log.isDebugEnabled()) {
			log.debug("createContentTypesString ct = " + ct
					+ " after delimitedStringForCollection");
		}
		// Example: ct=article&ct=video&ct=article with bol allowing {article} joins to
		// "article,video" in some order, then filters to "article". If bol allows none of them,
		// the filter gives null and the fallback below applies.
		if (ct != null && ct.length() != 0) {
			ct = removeUnallowedContentTypes(ct, mode);
		}
		// with nothing asked, or nothing the site allows, the site's own types are searched
		if (ct == null || ct.length() == 0) {
			ct = getServletContext().getInitParameter(mode + "-content-types");
		}
		return ct;
	}

	/*
	 * Check the value returned by the global parameter <mode>-content-types to
	 * determine whether there are any content types prohibited from being
	 * searched in particular sites.
	 */
	private String removeUnallowedContentTypes(String types, String mode) {
		// types is non-null on this path, so the list is a modifiable ArrayList that retainAll can
		// change.
		List typeList = getListForDelimitedString(types);
		if (log.isDebugEnabled()) {
			log
					.debug("removeUnallowedContentTypes typeList = "
							+ typeList
							+ "after getListForDelimitedString");
			log
					.debug("removeUnallowedContentTypes allowed content types for mode: "
							+ ALLOWED_CONTENT_TYPES.get(mode));
		}
		// Matching is exact and case-sensitive against the lowercase, trimmed set, so a requested
		// "Article" or " article" is dropped. An empty list comes back as null through
		// delimitedStringForCollection.
		typeList.retainAll((Set) ALLOWED_CONTENT_TYPES.get(mode));
		return delimitedStringForCollection(typeList);
	}
}
