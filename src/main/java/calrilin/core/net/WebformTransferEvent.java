package calrilin.core.net;

import java.util.EventObject;

/**
 * Package-private constructor: only calrilin.core.net code creates this event. It starts with a
 * count of 0 and null text.
 */
public class WebformTransferEvent extends EventObject 
{   
      WebformTransferEvent(Object source)
      {
         super( source ); 
         bytesTransferred = 0;
         text             = null;
      }
      
      public int    bytesTransferred;
      public byte[] text;

}
