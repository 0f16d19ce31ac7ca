/*
 * Event carrying a numeric error code and its text description.
 */
package calrilin.core.net;

import java.util.EventObject;

public class MxErrorEvent extends EventObject
{
  public int errorCode = 0;
  public String description = null;

  MxErrorEvent (Object source) {
    super (source);         
  }
}
