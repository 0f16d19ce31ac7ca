package calrilin.core.net;

import java.util.EventObject;

/**
 * Package-private constructor: only calrilin.core.net code creates this event. Both fields start
 * null.
 */
public class WebformHeaderEvent extends EventObject
{
   WebformHeaderEvent(Object source)
   {
      super( source );
      field = null;
      value = null;
  }
  
  public  String field;
  public  String value;

}
