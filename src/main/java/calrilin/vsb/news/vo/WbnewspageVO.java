/*
 * Plain bean holding a page id, an int news id and a uuid, an owner id, a title and content.
 */
package calrilin.vsb.news.vo;

public class WbnewspageVO {

  /**
   * Both this uuid and the int wbnewsid are kept, and nothing here keeps them consistent with each
   * other.
   */
  private String wbnewsuuid = "";

  public String getWbnewsuuid() {
    return wbnewsuuid;
  }

  public void setWbnewsuuid(String wbnewsuuid) {
    this.wbnewsuuid = wbnewsuuid;
  }


  /**
   * Ints start at 0 and strings at "", so the getters return no null until a setter stores one.
   */
  private int wbnewspageid = 0;
  private int wbnewsid = 0;
  private int owner = 0;
  private String wbtitle = "";
  private String wbcontent = "";

  public WbnewspageVO() {
  }

  public int getOwner() {
    return owner;
  }

  public void setOwner(int owner) {
    this.owner = owner;
  }

  public String getWbcontent() {
    return wbcontent;
  }

  public void setWbcontent(String wbcontent) {
    this.wbcontent = wbcontent;
  }

  public int getWbnewsid() {
    return wbnewsid;
  }

  public void setWbnewsid(int wbnewsid) {
    this.wbnewsid = wbnewsid;
  }

  public int getWbnewspageid() {
    return wbnewspageid;
  }

  public void setWbnewspageid(int wbnewspageid) {
    this.wbnewspageid = wbnewspageid;
  }

  public String getWbtitle() {
    return wbtitle;
  }

  public void setWbtitle(String wbtitle) {
    this.wbtitle = wbtitle;
  }
}
