package com.elmerel.search.rware.lb;

import com.elmerel.arch.ArchitectureProperties;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.StringTokenizer;

/**
 * <p>A load balancer for rware servers.</p>
 *
 */


public class QueryServerLB
{
  /** <p>True if the class is initialized.</p> */
  private static boolean initialized;

  /** <p>The random number generator.</p> */
  private static Random randomizer;

  /** <p>The list of QueryServers.</p> */
  private static ArrayList queryServers;

  /**
   * <p>Closes a socket and decrements the socket count.</p>
   *
   * @param lbSocket The socket to close.
   */
  protected static void closeSocket(LBSocket lbSocket)
  {
    if (! initialized)
    {
      initialize();
    }
    QueryServer queryServer = lbSocket.getQueryServer();
    queryServer.decSockets();
    queryServer.updateMovingAverage(lbSocket.getCreatedTimestamp(), lbSocket.getClosedTimestamp());
    queryServer.log(lbSocket.getCreatedTimestamp(), lbSocket.getClosedTimestamp());
  }

  /**
   * <p>Returns a Socket object ready for communication on a rware query port.</p>
   *
   * @return A Socket ready for communication on a rware query port.
   * @exception IOException Thrown if there are no rware servers available.
   */
  public static Socket getSocket() throws IOException
  {
    ArrayList localQueryServers = null;
    // The initialization check and the snapshot happen under the class lock, which the static
    // synchronized initialize also takes, so callers never clone a list that is still being built.
    synchronized(QueryServerLB.class)
    {
      if (! initialized)
      {
        initialize();
      }
      localQueryServers = (ArrayList) queryServers.clone();
    }
    // We are going to make a copy of queryServers here so another thread calling this method doesn't
    // try to get server after we have removed them from the list because they were down at the
    // instance of this method.

    while (localQueryServers.size() > 0)
    {
      // Find the sockets with the lowest open sockets
      int lowest = Integer.MAX_VALUE;
      for (int i = 0; i < localQueryServers.size(); i++)
      {
        int sockets = ((QueryServer) localQueryServers.get(i)).getNumSockets();
        // After this loop, lowest holds the minimum open-socket count across the remaining
        // servers.
        if (sockets <= lowest)
        {
          lowest=sockets;
        }
      }

      // Narrow list to get the QueryServers with the lowest number of open sockets
      ArrayList list = new ArrayList();
      for (int i = 0; i < localQueryServers.size(); i++)
      {
        QueryServer queryServer = (QueryServer) localQueryServers.get(i);
        // This position shouldn't throw an IndexOutOfBoundsException
        if (queryServer.getNumSockets() == lowest)
        {
          list.add(queryServer);
        }
      }
      // randomly select a query server
      int x;
      synchronized(randomizer)
      {
        // Picks uniformly among the servers tied at the lowest count. Random is shared, so access
        // is serialized.
        x = randomizer.nextInt(list.size());
      }
      QueryServer queryServer = (QueryServer) list.get(x);

      try
      {
        // The connect happens in this constructor. The count is raised only after it succeeds.
        LBSocket socket = new LBSocket(queryServer);
        queryServer.incSockets();

        return socket;
      }
      catch(Exception e)
      {
        // Drop the unreachable server from the local copy only.
        localQueryServers.remove(localQueryServers.indexOf(queryServer));
      }
    } // End of while loop

    // Reached when every server failed to connect, or when no hosts are configured.
    throw new IOException("No rware servers available");
  }

  /**
   * <p>Initializes the QueryServer list.</p>
   *
   */
  private static synchronized void initialize()
  {
    // Rebuilt on every call. On the early return below, initialized stays false, so the property
    // is read again next time.
    queryServers = new ArrayList();
    String hostList = ArchitectureProperties.getProperty("com.elmerel.queryserver.hosts");

    if (hostList == null || hostList.trim().length() == 0)
    {
      return;
    }

    // Each trimmed host name is used both as the connect host and inside its ports property key.
    StringTokenizer tokenizer = new StringTokenizer(hostList, ",", false);
    while (tokenizer.hasMoreTokens())
    {
      String host = tokenizer.nextToken().trim();
      String portList = ArchitectureProperties.getProperty(new StringBuffer()
          .append("com.elmerel.queryserver.hosts.")
          .append(host)
          .append(".")
          .append("ports").toString());

      if (portList != null && portList.trim().length() > 0)
      {
        StringTokenizer portTokenizer = new StringTokenizer(portList, ",", false);
        int[] ports = new int[portTokenizer.countTokens()];
        int ph = 0;
        while (portTokenizer.hasMoreTokens())
        {
          String portString = portTokenizer.nextToken().trim();

          try
          {
            ports[ph] = Integer.parseInt(portString);
            ph++;
          }
          catch(NumberFormatException e)
          {
            // An unparsable port is left out
          }
        }
        ports = Arrays.copyOf(ports, ph);
        // No log writers are attached, so log() writes nothing for these servers.
        QueryServer queryServer = new QueryServer(host, ports, null, null, 0);
        QueryServerLB.queryServers.add(queryServer);
      }
    }
    QueryServerLB.randomizer = new Random(System.currentTimeMillis());
    // Set only after the list and the randomizer are both ready.
    QueryServerLB.initialized = true;
  }
}
