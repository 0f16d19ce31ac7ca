/*
 * Holds seven int values as a mutable bean, each starting at 0 and read or written only through
 * its own getter and setter. No setter checks or transforms its argument, so any int value,
 * negative or zero included, is stored as given and returned unchanged by the matching getter.
 */
package calrilin.vsb.newstransmit.vo;

public class WbnewsVo {
  private int wbtreeid;
  private int wbcontentid;
  private int wbauditing;
  private int wbhasuse;
  private int wbformat;
  private int wbtop;
  private int owner;

  public int getOwner() {
	return owner;
}
public void setOwner(int owner) {
	this.owner = owner;
}
public int getWbauditing() {
    return wbauditing;
  }

  public void setWbauditing(int wbauditing) {
    this.wbauditing = wbauditing;
  }

  public int getWbcontentid() {
    return wbcontentid;
  }

  public void setWbcontentid(int wbcontentid) {
    this.wbcontentid = wbcontentid;
  }

  public int getWbformat() {
    return wbformat;
  }

  public void setWbformat(int wbformat) {
    this.wbformat = wbformat;
  }

  public int getWbhasuse() {
    return wbhasuse;
  }

  public void setWbhasuse(int wbhasuse) {
    this.wbhasuse = wbhasuse;
  }

  public int getWbtop() {
    return wbtop;
  }

  public void setWbtop(int wbtop) {
    this.wbtop = wbtop;
  }

  public int getWbtreeid() {
    return wbtreeid;
  }

  public void setWbtreeid(int wbtreeid) {
    this.wbtreeid = wbtreeid;
  }
}
