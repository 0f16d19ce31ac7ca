/*
 * Event carrying a completion percentage; only code in this package can construct it.
 */
package calrilin.core.net;

import java.util.EventObject;

public class MimeProgressEvent extends EventObject
{
  public int percentDone = 0;

  MimeProgressEvent (Object source) {
    super (source);
  }
}
