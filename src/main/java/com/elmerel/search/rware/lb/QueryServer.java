package com.elmerel.search.rware.lb;

import java.io.PrintWriter;

/**
 * Basic holder class for QueryServer data. A QueryServer is a server that
 * answers rware queries.
 *
 */
public class QueryServer
{
  private int[] ports;
  private String hostName;
  private int rrIdx;
  private int sockets;
  private long[] movingAverageBuffer;
  private int movingAverageNext;
  private float movingAverage;
  private long startTime;
  private PrintWriter rawLogWriter;
  private PrintWriter maveLogWriter;

  /**
   * Constructor for a QueryServer. It takes an array of ports.
   *<br>
   * @param hostName
   *            The name of the host that is the server.
   * @param ports
   *            An integer array of the ports that should be used as the
   *            ports to fulfill queries.
  */
  protected QueryServer(String hostName, int[] ports, PrintWriter rawLogWriter, PrintWriter maveLogWriter, long startTime)
  {
    this.hostName = hostName;
    this.ports = ports;
    // Ten-slot ring of elapsed times. movingAverage holds their running sum, not a mean.
    this.movingAverageBuffer = new long[10];
    // Starts at the last slot, so the first sample lands in slot 9 and the next one wraps to slot
    // 0.
    this.movingAverageNext = 9;
    this.rawLogWriter = rawLogWriter;
    this.maveLogWriter = maveLogWriter;
    this.startTime = startTime;

    // Start the round robin at a random position between 0 and length.
    this.rrIdx = (int) (Math.random() * ports.length);
  }

  /**
   * <p>Decrements the open sockets for the server.</p>
   *
   */
  protected synchronized void decSockets()
  {
    this.sockets--;
  }

  /**
   * <p>Gets the host name of the server.</p>
   *
   * @return The host name.
   */
  protected String getHostName()
  {
    return this.hostName;
  }

  /**
   * <p>Gets the moving average of the server.</p>
   *
   * @return The moving average.
   */
  protected float getMovingAverage()
  {
    // The sum is divided by the full buffer size, so unfilled slots count as zero. One 500 ms
    // sample gives 50.
    return this.movingAverage / 10;
  }

  /**
   * <p>Gets the next port to use to connect to.</p>
   *
   * This method is synchronized. Ports are picked in a round robin manner
   * so its important that we keep this method synchronized.
   *
   * @return The next port to connect to.
   */
  protected synchronized int getNextPort()
  {
    // With an empty ports array this throws ArithmeticException, which getSocket treats as an
    // unreachable server.
    this.rrIdx = (this.rrIdx + 1) % ports.length;
    return this.ports[this.rrIdx];
  }

  /**
   * Gets the number of open sockets for this server.
   *<br>
   * @return The number of open sockets.
   */
  protected int getNumSockets()
  {
    return this.sockets;
  }

  /**
   * <p>Increments the open sockets for the server.</p>
   *
   */
  protected synchronized void incSockets()
  {
    this.sockets++;
  }

  protected synchronized void log(long start, long stop)
  {
    // The stop time is in milliseconds, so 1500 logs as 1.5. Each raw line is that value followed
    // by the elapsed milliseconds.
    double seconds = ((double) stop) / 1000;

    if (this.rawLogWriter != null)
    {
      this.rawLogWriter.println(seconds + "   " + (stop - start));
    }

    if (this.maveLogWriter != null)
    {
      this.maveLogWriter.println(seconds + "   " + this.getMovingAverage());
    }
  }

  /**
   * Get the printable form of this Object.
   *
   * @return A String representation of the Object.
   */
  public String toString()
  {
    return new StringBuffer("QueryServer[hostName=")
          .append(this.hostName)
          .append("]")
          .toString();
  }

  protected synchronized void updateMovingAverage(long createdTime, long closedTime)
  {
    long elapsed = closedTime - createdTime;

    // Keeps the sum current without re-adding the buffer: it subtracts the value leaving the ring
    // and adds the new one. For example, with a sum of 1000, an outgoing slot of 200 and a new
    // value of 300, the sum becomes 1100.
    this.movingAverage = this.movingAverage - this.movingAverageBuffer[this.movingAverageNext] + elapsed;
    this.movingAverageBuffer[this.movingAverageNext] = elapsed;

    // Advance and wrap so the oldest slot is overwritten next.
    this.movingAverageNext = (this.movingAverageNext + 1) % this.movingAverageBuffer.length;
  }

}
