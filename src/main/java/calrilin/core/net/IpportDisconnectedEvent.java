/*
 * Reports a closed connection, with its status code and description set by the raiser after
 * construction.
 */
package calrilin.core.net;

import java.util.EventObject;

public
class IpportDisconnectedEvent
    extends EventObject
{


    IpportDisconnectedEvent(Object source)
    {
        super(source);
        statusCode = 0;
        description = null;
    }

  public int statusCode;
  public String description;
}
