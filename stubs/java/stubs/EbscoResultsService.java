package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the EBSCO results service that EbscoClient calls. GET with dbase, term, start
 * (from 1), count and, when both are given, gradeMin and gradeMax answers the records of that
 * database (stubs/data/ebsco.txt) holding every word of the term and, with a range, a grade level
 * within it, as &lt;searchResults status="success"&gt; with &lt;totalHits&gt; and the records of
 * the window.
 */
public class EbscoResultsService implements HttpHandler {

    public static final String PATH = "/ebsco";

    private final Documents documents;

    public EbscoResultsService(Documents documents) {
        this.documents = documents;
    }

    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        if (params.get("dbase") == null || params.get("term") == null) {
            xml.append("<searchResults status=\"error\"><totalHits>0</totalHits></searchResults>");
        } else {
            List<String[]> hits = new ArrayList<String[]>();
            List<String> termWords = Documents.words(params.get("term"));
            boolean ranged = params.containsKey("gradeMin") && params.containsKey("gradeMax");
            int gradeMin = ranged ? Integer.parseInt(params.get("gradeMin")) : Integer.MIN_VALUE;
            int gradeMax = ranged ? Integer.parseInt(params.get("gradeMax")) : Integer.MAX_VALUE;
            for (Documents.Document record : documents.collection(params.get("dbase"))) {
                String[] gradeAndTitle = record.text.split("\\|", 2);
                int grade = Integer.parseInt(gradeAndTitle[0]);
                if (!termWords.isEmpty() && Documents.words(gradeAndTitle[1]).containsAll(termWords)
                    && grade >= gradeMin && grade <= gradeMax) {
                    hits.add(new String[] {record.id, gradeAndTitle[1]});
                }
            }
            int start = params.containsKey("start") ? Integer.parseInt(params.get("start")) : 1;
            int count = params.containsKey("count") ? Integer.parseInt(params.get("count")) : 10;
            xml.append("<searchResults status=\"success\"");
            xml.append("><totalHits>").append(hits.size()).append("</totalHits><records>");
            for (int i = Math.max(start, 1) - 1; i < hits.size() && i < start - 1 + count; i++) {
                xml.append("<record id=\"").append(hits.get(i)[0]).append("\"><title>")
                    .append(hits.get(i)[1].replace("&", "&amp;").replace("<", "&lt;")).append("</title></record>");
            }
            xml.append("</records></searchResults>");
        }
        byte[] body = xml.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
