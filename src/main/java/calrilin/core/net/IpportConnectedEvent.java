/*
 * Reports a finished connection attempt, with its status code and description filled in by the
 * raiser.
 */
package calrilin.core.net;

import java.util.EventObject;

public
class IpportConnectedEvent
    extends EventObject
{


    IpportConnectedEvent(Object source)
    {
        super(source);
        statusCode = 0;
        description = null;
    }

  public int statusCode;
  public String description;
}
