/*
 * An event with no fields; its only content is its source component.
 */
package calrilin.core.net;

import java.util.EventObject;

public class McastReadyToSendEvent extends EventObject
{
    McastReadyToSendEvent(Object source)
    {
        super(source);
    }
}
