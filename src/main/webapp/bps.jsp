<%@ page extends="com.elmerel.search.jsp.SearchBaseJsp" contentType="text/html; charset=UTF-8" %><%@ taglib uri="/WEB-INF/boldquery.tld" prefix="search" %>
<jsp:useBean id="searchBean" class="com.elmerel.search.jsp.beans.BPSSearchBean" scope="request"/><%
    doSearch(pageContext, "bps");
    searchBean.setMode("bps");
    searchBean.initializeSearch((java.util.Map) request.getAttribute("searchAttributes"));
%><html>
<head><title>Search results: <%= searchBean.getMode() %></title></head>
<body>
<p>Results for: <%= searchBean.getURLEncodedQuery() %></p>
<p>columns: <%= searchBean.getColumnCount() %>, small: <%= searchBean.getSmallColumnWidth() %>, large: <%= searchBean.getLargeColumnWidth() %>, medium: <%= searchBean.getMediumColumnWidth() %>, exact match: <%= searchBean.getExactMatchColumnWidth() %></p>
<search:boldQuery>
<!-- querybold:begin -->
<div class="results"><%= searchBean.getXML() %></div>
<!-- querybold:end -->
</search:boldQuery>
</body>
</html>
