/*
 * Plain holder pairing a file path with a javax.activation DataHandler; it has no logic beyond
 * getters and setters.
 */
package calrilin.vsb.news.vo;

import javax.activation.DataHandler;

public class PublishWebVO {
  private String filepath;
  private DataHandler dh;
  
  public DataHandler getDh() {
    return dh;
  }
  public void setDh(DataHandler dh) {
    this.dh = dh;
  }
  public String getFilepath() {
    return filepath;
  }
  public void setFilepath(String filepath) {
    this.filepath = filepath;
  }

  
}
