/*
 * Holds one wbpagescript row: an int id and four strings for name, page, caption and image.
 * Pagescript fills the strings from request parameters, and WbpagescriptDAO loads or saves the
 * object through Adapter. Every field has a default, the id 0 and each string "", so a blank
 * instance never returns null from its getters.
 */
package calrilin.vsb.pagescript.value;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbpagescript extends AbstractValue{
  /**
   * The id stays 0 on each blank instance the DAO returns when no row is found.
   */
  int Wbpagescriptid=0;
  String Wbpagescriptname = "";
  String wbpagescriptpage = "";
  String wbpagescriptcaption = "";
  String wbpagescriptimage = "";
  public Wbpagescript() {
  }

  public int getWbpagescriptid() {
    return Wbpagescriptid;
  }

  public void setWbpagescriptid(int wbpagescriptid) {
    Wbpagescriptid = wbpagescriptid;
  }

  public String getWbpagescriptname() {
    return Wbpagescriptname;
  }

  public void setWbpagescriptname(String wbpagescriptname) {
    Wbpagescriptname = wbpagescriptname;
  }

  public String getWbpagescriptpage() {
    return wbpagescriptpage;
  }

  public void setWbpagescriptpage(String wbpagescriptpage) {
    this.wbpagescriptpage = wbpagescriptpage;
  }

  public String getWbpagescriptcaption() {
    return wbpagescriptcaption;
  }

  public void setWbpagescriptcaption(String wbpagescriptcaption) {
    this.wbpagescriptcaption = wbpagescriptcaption;
  }

  public String getWbpagescriptimage() {
    return wbpagescriptimage;
  }

  public void setWbpagescriptimage(String wbpagescriptimage) {
    this.wbpagescriptimage = wbpagescriptimage;
  }

  public void reset() {
  }

  /**
   * Accepts every instance by always returning true, whatever the field values.
   */
  public boolean validate(Message message) {
    return true;
  }
}
