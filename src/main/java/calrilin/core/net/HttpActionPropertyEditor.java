/*
 * Converts the action property between its int value and the name of the matching Http constant
 * for a bean property editor. values and tags are parallel arrays matched by index, and getTags
 * supplies the names for a drop-down list.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

/** A property editor provided for the <code>action</code> property that uses a drop-down list of options.
 */
public class HttpActionPropertyEditor extends PropertyEditorSupport {

  public String getAsText(){
    // The cast assumes the value is an Integer; an int that has no entry, such as 9, yields an
    // empty string.
    int value = ((Integer) getValue()).intValue();
    for(int iCt=0; iCt<values.length; iCt++) {
      if(value==values[iCt]) {
        return tags[iCt];
      }
    }
		return "";
	}

  public String getJavaInitializationString(){
    return getValue().toString();
	}

  public String[] getTags(){
    return tags;
	}

  public void setAsText(String text) throws IllegalArgumentException {
    for(int iCt=0; iCt<tags.length; iCt++) {
      // The match is exact and case-sensitive, so "httpget" falls through to the
      // IllegalArgumentException.
      if(text.equals(tags[iCt])) {
        setValue(new Integer(values[iCt]));
        return;
      }
    }
		throw new IllegalArgumentException("bad property value");
  }
  
  private static int[] values = {Http.httpIdle, Http.httpGet, Http.httpPost, Http.httpHead, Http.httpResetHeaders, Http.httpPut};
  private static String[] tags =          {"httpIdle", "httpGet", "httpPost", "httpHead", "httpResetHeaders", "httpPut"};

}
