package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.DriverManager;

import org.h2.tools.RunScript;
import org.h2.tools.Server;

/**
 * Starts, on this machine, the stand-ins for the outside servers that the search code talks to:
 * <ul>
 * <li>the sample database: H2 in Oracle mode over TCP (port 9092) in place of Oracle, made from
 * src/main/resources/schema.sql and the stand-in rows of stubs/data/sample-rows.sql;</li>
 * <li>the content search server (ContentSearchServer) and the EBSCO results service
 * (EbscoResultsService), over HTTP on port 8091;</li>
 * <li>two query servers (QueryServerStandIn) on ports 8093 and 8094.</li>
 * </ul>
 * Run with: mvn test-compile exec:java
 */
public class StandIns {

    public static final int DATABASE_PORT = 9092;
    public static final int HTTP_PORT = 8091;
    public static final int[] QUERY_SERVER_PORTS = {8093, 8094};

    private static QueryServerStandIn[] queryServers;
    private static Documents queryServerDocuments;
    private static HttpServer http;
    private static ContentSearchServer contentSearch;

    /** Starts the stand-ins once in this JVM and gives the query servers. */
    public static synchronized QueryServerStandIn[] start() throws Exception {
        if (queryServers != null) {
            return queryServers;
        }
        Server.createTcpServer("-tcpPort", String.valueOf(DATABASE_PORT)).start();
        Connection connection = DriverManager.getConnection("jdbc:h2:mem:search;MODE=Oracle;DB_CLOSE_DELAY=-1");
        try {
            RunScript.execute(connection, new FileReader("src/main/resources/schema.sql"));
            RunScript.execute(connection, new FileReader("stubs/data/sample-rows.sql"));
        } finally {
            connection.close();
        }

        http = HttpServer.create(new InetSocketAddress("localhost", HTTP_PORT), 0);
        contentSearch = new ContentSearchServer(new Documents("stubs/data/content-search.txt"));
        setContentSearchAnswering(true);
        http.createContext(EbscoResultsService.PATH, new EbscoResultsService(new Documents("stubs/data/ebsco.txt")));
        http.start();

        queryServerDocuments = new Documents("stubs/data/query-server.txt");
        queryServers = new QueryServerStandIn[QUERY_SERVER_PORTS.length];
        setQueryServersListening(true);
        return queryServers;
    }

    /** Lets a test stop the query servers and start them again on the same ports. */
    public static synchronized void setQueryServersListening(boolean listening) throws IOException, InterruptedException {
        for (int i = 0; i < queryServers.length; i++) {
            if (listening) {
                queryServers[i] = new QueryServerStandIn(QUERY_SERVER_PORTS[i], queryServerDocuments);
                queryServers[i].start();
            } else {
                queryServers[i].stop();
            }
        }
    }

    /** Lets a test take the content search server away (every search then answers 404) and back. */
    public static synchronized void setContentSearchAnswering(boolean answering) {
        if (answering) {
            http.createContext(ContentSearchServer.PATH, contentSearch);
        } else {
            http.removeContext(ContentSearchServer.PATH);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stand-ins running (database 9092, content search and EBSCO 8091, query servers 8093 and 8094); Ctrl-C stops them.");
        Thread.currentThread().join();
    }
}
