package stubs;

import com.eb.search.low.rware.SearchArgs;
import com.eb.search.mid.AndBranch;
import com.eb.search.mid.Branch;
import com.eb.search.mid.ContentType;
import com.eb.search.mid.DocResultSetImpl;
import com.eb.search.mid.NotBranch;
import com.eb.search.mid.OrBranch;
import com.eb.search.mid.Phrase;
import com.eb.search.mid.QueryTreeNode;
import com.eb.search.mid.SearchException;
import com.eb.search.mid.Token;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * Stand-in for one query server behind QueryServerLB. Each connection carries one serialized
 * SearchArgs; the query tree (Token, Phrase, AND, OR, NOT) is evaluated over the documents of each
 * requested content type in stubs/data/query-server.txt, and the answer is one serialized
 * Hashtable of ContentType to a DocResultSetImpl of the matches, scored by how often the query's
 * words stand in them, best first, at most maxResults each. A tree with any other node is answered
 * with a SearchException.
 */
public class QueryServerStandIn implements Runnable {

    private final ServerSocket server;
    private final Documents documents;
    private int requests;
    private Thread thread;

    public QueryServerStandIn(int port, Documents documents) throws IOException {
        this.server = new ServerSocket(port, 50, InetAddress.getByName("localhost"));
        this.documents = documents;
    }

    public void start() {
        thread = new Thread(this, "query server stand-in " + server.getLocalPort());
        thread.setDaemon(true);
        thread.start();
    }

    /** Stops listening; returns once the port is free. */
    public void stop() throws IOException, InterruptedException {
        server.close();
        thread.join();
    }

    /** How many searches this server has answered. */
    public synchronized int getRequests() {
        return requests;
    }

    public void run() {
        while (true) {
            try {
                Socket socket = server.accept();
                try {
                    SearchArgs args = (SearchArgs) new ObjectInputStream(socket.getInputStream()).readObject();
                    ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
                    out.writeObject(answer(args));
                    out.flush();
                    synchronized (this) {
                        requests++;
                    }
                } finally {
                    socket.close();
                }
            } catch (Exception e) {
                if (server.isClosed()) {
                    return;
                }
            }
        }
    }

    private Object answer(SearchArgs args) {
        Hashtable<ContentType, DocResultSetImpl> results = new Hashtable<ContentType, DocResultSetImpl>();
        try {
            for (Object type : args.getSearchOver()) {
                final ContentType contentType = (ContentType) type;
                List<Documents.Document> hits = new ArrayList<Documents.Document>();
                final Hashtable<Documents.Document, Integer> scores = new Hashtable<Documents.Document, Integer>();
                for (Documents.Document document : documents.collection(contentType.toString())) {
                    if (matches(args.getQuery(), document)) {
                        hits.add(document);
                        scores.put(document, Integer.valueOf(score(args.getQuery(), document)));
                    }
                }
                Collections.sort(hits, new Comparator<Documents.Document>() {
                    public int compare(Documents.Document a, Documents.Document b) {
                        return scores.get(b).compareTo(scores.get(a));
                    }
                });
                DocResultSetImpl set = new DocResultSetImpl();
                for (int i = 0; i < hits.size() && (args.getMaxResults() < 0 || i < args.getMaxResults()); i++) {
                    set.addDocID(hits.get(i).id, contentType, scores.get(hits.get(i)).intValue());
                }
                results.put(contentType, set);
            }
            return results;
        } catch (SearchException e) {
            return e;
        }
    }

    private static boolean matches(QueryTreeNode node, Documents.Document document) throws SearchException {
        if (node instanceof Token) {
            return document.count(((Token) node).getValue().toLowerCase()) > 0;
        } else if (node instanceof Phrase) {
            return document.containsPhrase(((Phrase) node).getValue());
        } else if (node instanceof AndBranch) {
            return matches(((AndBranch) node).getChild(0), document) && matches(((AndBranch) node).getChild(1), document);
        } else if (node instanceof OrBranch) {
            return matches(((OrBranch) node).getChild(0), document) || matches(((OrBranch) node).getChild(1), document);
        } else if (node instanceof NotBranch) {
            return !matches(((NotBranch) node).getChild(0), document);
        }
        throw new SearchException("the query server cannot evaluate " + node);
    }

    private static int score(QueryTreeNode node, Documents.Document document) {
        if (node instanceof Token) {
            return document.count(((Token) node).getValue().toLowerCase());
        } else if (node instanceof Phrase) {
            return document.containsPhrase(((Phrase) node).getValue()) ? 2 : 0;
        } else if (node instanceof AndBranch || node instanceof OrBranch) {
            Branch branch = (Branch) node;
            return score(branch.getChild(0), document) + score(branch.getChild(1), document);
        }
        return 0;
    }
}
