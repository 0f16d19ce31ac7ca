/*
 * Reads typed parameters from a HashMap of string values and returns the caller's default when the
 * key is absent, maps to null or fails to parse.
 */
package calrilin.vsb.util;

import java.util.HashMap;

public class HashMapUtil {

    public HashMapUtil() {
    }

    public static void main (String [] arg)
    {
        new HashMapUtil();
    }

    public static int getParameterInt(HashMap hm,String name,int defaultvalue)
    {
     if (hm.get(name)==null)
         return defaultvalue;
     // Values are cast to String, so a non-String entry throws ClassCastException instead of
     // returning the default.
     String s = (String)hm.get(name);
     int temp = defaultvalue;
     try{
        temp = Integer.parseInt(s);
     }catch(NumberFormatException ex)
     {
         temp = defaultvalue;
     }
     return temp;
    }

    public static java.util.Date getParameterDate(HashMap hm,String name,java.util.Date defaultvalue)
    {
        if (hm.get(name)==null)
            return defaultvalue;
        String s = (String)hm.get(name);
        java.util.Date temp = defaultvalue;
        try{
            // Only the full "yyyy-MM-dd HH:mm:ss" form parses, so a value without its time part
            // yields the default.
            java.text.SimpleDateFormat sd = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            temp = sd.parse(s);
        }catch(Exception ex)
        {
            temp = defaultvalue;
        }
        return temp;
    }

     public static String getParameterString(HashMap hm,String name,String defaultvalue)
     {
      if (hm.get(name)==null)
          return defaultvalue;
      return (String)hm.get(name);
     }


}
