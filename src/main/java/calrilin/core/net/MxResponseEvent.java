/*
 * Event carrying one reply's request id, domain, mail server, precedence, time to live, status
 * code and description.
 */
package calrilin.core.net;

import java.util.EventObject;

public class MxResponseEvent extends EventObject
{
  public int requestId = 0;
  public String domain = null;
  public String mailServer = null;
  public int precedence = 0;
  public int timeToLive = 0;
  public int statusCode = 0;
  public String description = null;

  MxResponseEvent (Object source) {
    super (source);
  }
}
