package stubs;

import com.elmerel.content.identifier.AnnalsOfAmericaIdentifier;
import com.elmerel.content.identifier.ConciseIdentifier;
import com.elmerel.content.identifier.VastVideoIdentifier;
import com.elmerel.contentfactory.identifiers.IGuideIdentifier;
import com.elmerel.oec2.identifier.ArticleIdentifier;
import com.elmerel.search2.core.HitList;
import com.elmerel.search2.core.QueryDescriptor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Lucene-based content search server that HttpProxyContentFactory talks to. The
 * request body is a serialized QueryDescriptor; the answer is a serialized HitList of the
 * identifiers of the documents (stubs/data/content-search.txt) that hold every word of the query,
 * for the window offset..offset+limit, with the total count. The last part of the URL path names
 * the collection, and so the identifier class its search bean expects.
 */
public class ContentSearchServer implements HttpHandler {

    public static final String PATH = "/contentsearch/";

    private final Documents documents;

    public ContentSearchServer(Documents documents) {
        this.documents = documents;
    }

    public void handle(HttpExchange exchange) throws IOException {
        try {
            String collection = exchange.getRequestURI().getPath().substring(PATH.length());
            if (!documents.hasCollection(collection)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            QueryDescriptor query = (QueryDescriptor) new ObjectInputStream(exchange.getRequestBody()).readObject();
            List<Documents.Document> hits = documents.matchingAllWords(collection, query.getQuery());
            List<Object> window = new ArrayList<Object>();
            for (int i = query.getOffset(); i < hits.size() && i < query.getOffset() + query.getLimit(); i++) {
                window.add(identifier(collection, Integer.parseInt(hits.get(i).id)));
            }
            exchange.sendResponseHeaders(200, 0);
            ObjectOutputStream out = new ObjectOutputStream(exchange.getResponseBody());
            out.writeObject(new HitList(window, hits.size()));
            out.flush();
        } catch (ClassNotFoundException e) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }

    private static Serializable identifier(String collection, int id) {
        if (collection.equals("iguide")) {
            return new IGuideIdentifier(id);
        } else if (collection.equals("vastvideo")) {
            return new VastVideoIdentifier(id);
        } else if (collection.startsWith("annals-")) {
            return new AnnalsOfAmericaIdentifier(id);
        } else if (collection.equals("concise")) {
            return new ConciseIdentifier(id);
        }
        return new ArticleIdentifier(id);
    }
}
