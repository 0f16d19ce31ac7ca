/*
 * Source-only event, created only within this package via its package-private constructor.
 */
package calrilin.core.net;

import java.util.EventObject;

public class IpportReadyToSendEvent extends EventObject {

  IpportReadyToSendEvent(Object source) {
    super(source);
  }
  
}
