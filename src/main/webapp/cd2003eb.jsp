<%@ page extends="com.elmerel.search.jsp.SearchBaseJsp" contentType="text/html; charset=UTF-8" %><%@ taglib uri="/WEB-INF/boldquery.tld" prefix="search" %>
<jsp:useBean id="searchBean" class="com.elmerel.search.jsp.beans.CD2003SearchBean" scope="request"/><%
    doSearch(pageContext, "cd2003eb");
    searchBean.setMode("cd2003eb");
    searchBean.initializeSearch((java.util.Map) request.getAttribute("searchAttributes"));
%><html>
<head><title>Search results: <%= searchBean.getMode() %></title></head>
<body>
<p>Results for: <%= searchBean.getURLEncodedQuery() %></p>
<p>columns: <%= searchBean.getColumnCount() %>, medium: <%= searchBean.getMediumColumnWidth() %></p>
<search:boldQuery>
<!-- querybold:begin -->
<div class="results"><%= searchBean.getXML() %></div>
<!-- querybold:end -->
</search:boldQuery>
</body>
</html>
