/*
 * Maps the Ftp transferMode integer to the names tmDefault, tmASCII and tmBinary for bean tools.
 * It uses parallel arrays in which the name at index i stands for the number at index i.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

public class FtpTransferModePropertyEditor extends PropertyEditorSupport{
  private static String[] tags = {"tmDefault" , "tmASCII" , "tmBinary"};
  private static int[] values = {0, 1, 2};
  public String getAsText() {
    int value = ((Integer) getValue()).intValue();
    for (int j=0; j< values.length; j++) {
       if (value == values[j])
         return tags[j];
    }
    return "";
  }
  /**
   * Returns the bare number, such as 2 for tmBinary, for tools to place into generated Java
   * source.
   */
  public String getJavaInitializationString() {
    return getValue().toString();
  }
  public String[] getTags() {
    return tags;
  }
  public void setAsText(String s) throws IllegalArgumentException {
    for (int i=0; i<tags.length; i++) {
      if (s.equals(tags[i])) {
        setValue(new Integer(values[i]));
        return;
      }
    }
    throw new IllegalArgumentException("bad property value");
  }
}
