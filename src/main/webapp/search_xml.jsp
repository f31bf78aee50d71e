<%@ page contentType="text/xml; charset=UTF-8" import="java.util.StringTokenizer,java.util.Vector,com.eb.search.mid.ContentType,com.elmerel.search.AggregateSearchResults,com.elmerel.search.SearchManagerImpl,com.elmerel.search.SearchManagerImplProperties,com.elmerel.search.content.ContentManagerImplProperties" %><%--
  Runs the content search for the request and stores the results as request attribute
  "search-results"; asked directly, it answers their XML. Parameters: query, ct (or the "ct"
  request attribute that SearchBaseJsp sets), start, docs and proxy.
--%><%
    String ct = (String) request.getAttribute("ct");
    if (ct == null) {
        ct = request.getParameter("ct");
    }
    Vector contentTypes = new Vector();
    if (ct != null) {
        for (StringTokenizer types = new StringTokenizer(ct, ","); types.hasMoreTokens();) {
            ContentType type = ContentType.forName(types.nextToken().trim());
            if (type != null) {
                contentTypes.add(type);
            }
        }
    }

    ContentManagerImplProperties contentProps = new ContentManagerImplProperties(null, null, contentTypes, null, null, -1);
    SearchManagerImplProperties props = new SearchManagerImplProperties(null, null, contentProps, 0, 0, null, 0,
        Boolean.valueOf(request.getParameter("proxy")).booleanValue());
    if (request.getParameter("start") != null) {
        props.set("BATCH_START", Integer.valueOf(request.getParameter("start")));
    }
    if (request.getParameter("docs") != null) {
        props.set("BATCH_SIZE", Integer.valueOf(request.getParameter("docs")));
    }

    AggregateSearchResults results = new SearchManagerImpl().getSearchResultsForString(props, request.getParameter("query"), null);
    request.setAttribute("search-results", results);

    if (request.getAttribute("javax.servlet.include.request_uri") == null) {
        out.print(results.getXML(false));
    }
%>
