/*
 * Property-sheet editor for firewallType. It shows each int in firewallTypeValues as the name at
 * the same index in firewallTypeTags, and parses names back into boxed Integers.
 */
package calrilin.core.net;

public class WebuploadFirewallTypePropertyEditor extends java.beans.PropertyEditorSupport
{
  public String getAsText()
  {
    // For example, 2 yields fwSOCKS4 and an unmatched code yields an empty string; a non-Integer
    // value throws ClassCastException.
    int val = ((Integer)getValue()).intValue();
    for(int i = 0; i < firewallTypeValues.length ; i ++)
      if(val == firewallTypeValues[i])return(firewallTypeTags[i]);
    return("");
  }
  
  public String getJavaInitializationString()
  {
    return(getValue().toString());
  }
  
  public String[] getTags()
  {
    return(firewallTypeTags);
  }
  
  public void setAsText(String s) throws IllegalArgumentException
  {
    for(int i = 0; i < firewallTypeTags.length ; i ++)
      if(s.equals(firewallTypeTags[i])){setValue(new Integer(firewallTypeValues[i]));return;}
    throw(new IllegalArgumentException("bad property value"));
  }
  
  private static String[] firewallTypeTags = {"fwNone","fwTunnel","fwSOCKS4","fwSOCKS5"};
  private static int[] firewallTypeValues = {0,1,2,3};
}
