<%@ page contentType="text/html; charset=UTF-8" %>
<jsp:useBean id="ebsco" class="com.elmerel.search.jsp.beans.EbscoSearchResultsBean"/><%
    String dbase = request.getParameter("dbase");
    String term = request.getParameter("term");
    int start = request.getParameter("start") == null ? 1 : Integer.parseInt(request.getParameter("start"));
    int count = request.getParameter("count") == null ? 10 : Integer.parseInt(request.getParameter("count"));
    String xml = request.getParameter("gradeMin") == null
        ? ebsco.getXML(dbase, term, start, count)
        : ebsco.getXML(dbase, term, start, count, Integer.parseInt(request.getParameter("gradeMin")), Integer.parseInt(request.getParameter("gradeMax")));
%><html>
<head><title>EBSCO results</title></head>
<body>
<p>hasResults: <%= ebsco.hasResults(xml) %></p>
<pre><%= xml.replace("&", "&amp;").replace("<", "&lt;") %></pre>
</body>
</html>
