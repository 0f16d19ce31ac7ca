/*
 * Lets a bean editor show the Webupload action int as one of three names, mapping each name to the
 * value at the same index in tags and values.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

public class WebuploadActionPropertyEditor extends PropertyEditorSupport{
  public WebuploadActionPropertyEditor(){
    super();
  }
  public String getAsText(){
    int val = ((Integer)(getValue())).intValue();
    for (int i=0;i<values.length;i++)
      if (val == values[i]) return tags[i];

    // An int with no matching value, such as 5, shows as empty text.
    return "";
  }
  public String getJavaInitializationString(){
    return getValue().toString();
  }
  public String[] getTags(){
    return tags;
  }
  public void setAsText(String text) throws IllegalArgumentException{
    for (int i = 0;i<tags.length;i++)
      if (text.equals(tags[i])){
        setValue(new Integer(values[i]));
        return;
      }

    // Text must match a tag exactly, case included, or it is rejected.
    throw new IllegalArgumentException("bad property value");
  }
  private static String[] tags = {
    "webuploadIdle","webuploadUpload","webuploadReset"};
  private static int[] values = {
    0,1,2};
}
