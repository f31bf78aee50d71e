package com.elmerel.search.rware.lb;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * <p>A LBSocket is a Socket which contains references to the associated 
 * QueryServer object for the socket.</p>
 *
 * <p>LBSocket's should be used when allocated by QueryServerLB only!</p>
 *
 */

public class LBSocket extends Socket
{

  /** 
   * <p>The created timestamp of the LBSocket.</p>
   */
  private long createdTimestamp;

  /** 
   * <p>The closed timestamp of the LBSocket.</p>
   */
  private long closedTimestamp;

  /**
   * <p>The QueryServer which the LBSocket is connected to.</p>
   */
  private QueryServer queryServer;

  /**
   * <p>Default and only constructor for LBSocket.</p>
   *
   * <p>Constructs a LBSocket to connect to a QueryServer.</p>
   *
   * @param queryServer The QueryServer to use.
   * @exception UnknownHostException Thrown if the host is unknown.
   * @exception IOException if creating the Socket threw an IOException.
   */
  protected LBSocket(QueryServer queryServer) throws UnknownHostException, IOException
  {
    // The superclass constructor connects immediately, so the round-robin port advances even when
    // the connect fails.
    super(queryServer.getHostName(), queryServer.getNextPort());
    this.queryServer = queryServer;
    // Taken after the connect returns, so the elapsed time used for the moving average leaves out
    // connect time.
    this.createdTimestamp = System.currentTimeMillis();
  }

  /**
   * Method to close the LBSocket.
   * @exception IOException if closing the Socket threw an IOExceptions.
   */
  public void close() throws IOException
  {
    // Closing the socket's streams closes the socket too, so only the first call counts.
    if (isClosed())
    {
      return;
    }
    // Must be set before closeSocket, which reads both timestamps to update the moving average and
    // the logs.
    this.closedTimestamp = System.currentTimeMillis();
    // Releases this socket's slot in the server's open-socket count before the underlying socket
    // is closed.
    QueryServerLB.closeSocket(this);
    super.close();
  }

  /**
   * Get the printable form of this Object
   * @return String   // Printable representation.
   */
  public String toString()
  {
  	return new StringBuffer("LBSocket[addr=")
        .append(this.getInetAddress())
        .append(",port=")
        .append(this.getPort())
        .append(",localport=")
        .append(this.getLocalPort())
        .append("]")
        .toString();
  }

  /**
   * <p>Returns the closed timestamp of the socket.</p>
   *
   * @return The closed timestamp.
   */
  protected long getClosedTimestamp()
  {
    return this.closedTimestamp;
  }

  /**
   * <p>Returns the created timestamp of the socket.</p>
   *
   * @return The created timestamp.
   */
  protected long getCreatedTimestamp()
  {
    return this.createdTimestamp;
  }

  /**
   * <p>Returns the QueryServer used by the socket.</p>
   *
   * @return The QueryServer used.
   */
  protected QueryServer getQueryServer()
  {
    return this.queryServer;
  }

}
