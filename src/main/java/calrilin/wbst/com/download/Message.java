/*
 * Collects text lines and shows them in one JavaScript alert. getMessages puts a backslash and an
 * n after each entry, which the script string turns into line breaks. alert writes the script
 * block to the given Writer and only prints an IOException.
 */
package calrilin.wbst.com.download;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

public class Message {
  private ArrayList messages = new ArrayList();

  public Message() {
    this.clear();
  }

  public void clear(){
	  messages.clear();
  }
  
  /**
   * Returns this so that add calls can be chained.
   */
  public Message add(String message){
    messages.add(message);
    return this;
  }

  public boolean isEmpty(){
    return messages.size()==0;
  }

  public void alert(Writer out){
    try {
      out.write(
        "<script language=\"javascript\">\n" +
        " alert(\"" + getMessages() + "\");\n" +
        "</script>\n"
      );
    }
    catch (IOException e) {
      e.printStackTrace();
      
    }
  }

  public String getMessages(){
    StringBuffer sb = new StringBuffer();
    for(int i=0;i<messages.size();i++){
      sb.append(messages.get(i) + "\\n");
    }
    return sb.toString();
  }
}
