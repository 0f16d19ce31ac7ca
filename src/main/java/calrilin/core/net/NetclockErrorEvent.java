/*
 * Event carrying an error code and description; Netclock.fireError fills in both before delivering
 * it.
 */
package calrilin.core.net;

import java.util.EventObject;

public class NetclockErrorEvent extends EventObject
{ 
  public int errorCode = 0;
  public String description = null;

  NetclockErrorEvent (Object source) {
    super (source);                 
  }
}
