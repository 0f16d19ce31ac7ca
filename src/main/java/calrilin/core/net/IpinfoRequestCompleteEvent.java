/*
 * Reports a finished request by its handle, status code and description; each public field starts
 * at zero or null until the raiser fills it.
 */
package calrilin.core.net;

import java.util.EventObject;

/**
 * A request has been completed.
 */
public
class IpinfoRequestCompleteEvent
    extends EventObject
{


    IpinfoRequestCompleteEvent(Object source)
    {
        super(source);
        requestId = 0;
        statusCode = 0;
        description = null;
    }

  public int requestId;
  public int statusCode;
  public String description;
}
