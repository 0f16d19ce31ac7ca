/*
 * Carries received bytes and the EOL flag; both are set by Ipport.fireDataIn.
 */
package calrilin.core.net;

import java.util.EventObject;

public
class IpportDataInEvent
    extends EventObject
{


    IpportDataInEvent(Object source)
    {
        super(source);
        text = null;
        EOL = false;
    }

  public byte[] text;
  public boolean EOL;
}
