package calrilin.core.net;

import java.beans.PropertyEditorSupport;

/**
 * Property editor for Encoding
 */
public class WebformEncodingPropertyEditor extends PropertyEditorSupport
{ 
  /**
     * Gets the property value as text.
     *
     * @return A string representation of the current property value.
     */
    public String getAsText() 
    {
      int   I;
      int   V;
 
      // The value must be an Integer. A null value throws NullPointerException, and any other type
      // throws ClassCastException.
      V = ((Integer) getValue() ).intValue();
      
      for (I = 0; I < values.length; I++)
        if ( V == values[I] )
          return tags[I]; 
            
      // A value missing from values[] is shown as an empty string, not as a tag.
      return "";
    }

    /**
     * Returns a fragment of Java code that can be used to initialize the property with this value.
     *
     * @return A fragment of Java code representing an initializer for the current value.
     */
    public String getJavaInitializationString() { return getValue().toString(); } // Integer value

    /**
     * Gets the possible values of the integer-based property
     * @return  Possible values of the property.
     */
    public String[] getTags() { return tags; }

    /**
     * Sets the property value by parsing a given String. This method would accommodate encoding settings.
     * @param  text    The string to be parsed.
     */
    public void setAsText(String text) throws IllegalArgumentException 
    {
        for (int i = 0; i < tags.length; i++) 
        {
            // Matching is exact and case-sensitive. For example, "encMultipartFormData" sets 1
            // because tags[1] pairs with values[1].
            if (text.equals(tags[i])) 
            {
                setValue( new Integer(values[i]) );
                return ;
            }
        }
        // Text that matches no tag, including an empty string, is rejected. A null text throws
        // NullPointerException instead.
        throw new IllegalArgumentException("bad property value");
    }
  
  /* 
     * tags[] names the choices shown in the editor; values[] holds the matching assignable constants.
  */
       
  private static String[ ] tags   = new String[] { "encURLEncoding",    "encMultipartFormData",    "encQueryString" };
  /**
   * values[] must keep the same length and order as tags[]. A mismatch pairs names with the wrong
   * constants.
   */
  private static int[ ]    values = new int[]  { 0, 1, 2 };
}
