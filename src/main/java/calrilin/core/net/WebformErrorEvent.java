package calrilin.core.net;

import java.util.EventObject;

/**
 * Package-private constructor: only calrilin.core.net code creates this event. Fields default to
 * 0/null.
 */
public class WebformErrorEvent extends EventObject
{
   WebformErrorEvent(Object source)
   { 
      super( source );
      errorCode   = 0;
      description = null;
   }
   
   public  int     errorCode;
   public  String  description;

}
