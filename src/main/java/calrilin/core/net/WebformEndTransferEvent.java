package calrilin.core.net;

import java.util.EventObject;

/**
 * Package-private constructor, so only calrilin.core.net code fires this event. It carries no data.
 */
public class WebformEndTransferEvent extends EventObject 
{
   WebformEndTransferEvent(Object source)
   {
      super( source ); 
     
   }
   
}
