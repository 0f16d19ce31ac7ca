package calrilin.core.net;

import java.util.EventObject;

/**
 * Package-private constructor: only calrilin.core.net code creates this event. The strings start
 * null and secure starts false.
 */
public class WebformSetCookieEvent extends EventObject
{
   WebformSetCookieEvent(Object source)
   {
      super( source );
      name    = null;
      value   = null;
      expires = null;
      domain  = null;
      path    = null;
      secure  = false; 
   }
  
   public  String  name;
   public  String  value;
   public  String  expires;
   public  String  domain;
   public  String  path;
   public  boolean secure; 

}
