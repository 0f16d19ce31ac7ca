package calrilin.core.net;

import java.util.EventObject;

/**
 * Package-private constructor: only calrilin.core.net code creates this event. Fields default to
 * 0/null.
 */
public class WebformConnectedEvent extends EventObject 
{
   WebformConnectedEvent( Object source )
   {
      super( source ); 
      statusCode  = 0;
       description = null;
   }
   
   public int    statusCode;
   public String description;
  
}
