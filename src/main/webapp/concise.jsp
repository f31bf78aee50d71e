<%@ page extends="com.elmerel.search.jsp.SearchBaseJsp" contentType="text/html; charset=UTF-8" %><%@ taglib uri="/WEB-INF/boldquery.tld" prefix="search" %>
<jsp:useBean id="searchBean" class="com.elmerel.search.jsp.beans.ConciseSearchBean" scope="request"/><%
    doSearch(pageContext, "concise");
    searchBean.setMode("concise");
    searchBean.initializeSearch((java.util.Map) request.getAttribute("searchAttributes"));
%><html>
<head><title>Search results: <%= searchBean.getMode() %></title></head>
<body>
<p>Results for: <%= searchBean.getURLEncodedQuery() %></p>
<p>columns: <%= searchBean.getColumnCount() %></p>
<search:boldQuery>
<!-- querybold:begin -->
<div class="results"><%= searchBean.getXML() %></div>
<!-- querybold:end -->
</search:boldQuery>
</body>
</html>
