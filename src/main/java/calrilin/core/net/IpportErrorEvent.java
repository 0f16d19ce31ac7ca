/*
 * Carries an error code and description, which Ipport.fireError assigns before delivery.
 */
package calrilin.core.net;

import java.util.EventObject;

public
class IpportErrorEvent
    extends EventObject
{


    IpportErrorEvent(Object source)
    {
        super(source);
        errorCode = 0;
        description = null;
    }

  public int errorCode;
  public String description;
}
