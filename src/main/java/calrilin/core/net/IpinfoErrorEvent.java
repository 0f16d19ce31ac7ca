/*
 * Carries an error code and text to listeners; the raiser fills both public fields after
 * construction.
 */
package calrilin.core.net;

import java.util.EventObject;

/**
 * An error occurred.
 */
public
class IpinfoErrorEvent
    extends EventObject
{


    IpinfoErrorEvent(Object source)
    {
        super(source);
        errorCode = 0;
        description = null;
    }

  public int errorCode;
  public String description;
}
