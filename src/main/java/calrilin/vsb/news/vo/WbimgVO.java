/*
 * Mutable bean of numeric ids and counters, text fields for title, links, author, language,
 * keyword and size, and a date. It holds no logic, so every check on the values is left to its
 * callers.
 */
package calrilin.vsb.news.vo;

import java.util.Date;

public class WbimgVO

{
  /**
   * All int fields start at 0, which the getters return until a setter runs.
   */
  private int wbimageid = 0;
  private int wbsysuserid = 0;
  private int wbtreeid = 0;
  /**
   * owner is an int here, unlike the String owner in WbimageVO.
   */
  private int owner = 0;
  private int wbshowtimes = 0;
  private int wbinfosize = 0;
  private int wbversion = 0;
  private int wbauditing = 0;
  private int wbhasuse = 0;
  private int wbweight = 0;
  private int wbviewid = 0;
  /**
   * String fields start as empty strings rather than null, so a fresh object can be concatenated
   * or compared without null checks.
   */
  private String wbtitle = "";
  private String wblinkurl = "";
  private String wbpicurl = "";
  private String wbauthor = "";
  private String wblanguage = "";
  private String wbkeyword = "";
  /**
   * Width and height are held as strings, not numbers, so any parsing happens outside this class.
   */
  private String wbwidth = "";
  private String wbheight = "";
  /**
   * Unlike the other fields this one has no initializer, so getWbdate returns null until setWbdate
   * is called.
   */
  private Date wbdate;

  public WbimgVO() {
  }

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

  public String getWbauthor() {
    return wbauthor;
  }

  public void setWbauthor(String wbauthor) {
    this.wbauthor = wbauthor;
  }

  public Date getWbdate() {
    return wbdate;
  }

  /**
   * Stores the given Date reference itself; later changes the caller makes to that Date show
   * through getWbdate.
   */
  public void setWbdate(Date wbdate) {
    this.wbdate = wbdate;
  }

  public int getWbhasuse() {
    return wbhasuse;
  }

  public void setWbhasuse(int wbhasuse) {
    this.wbhasuse = wbhasuse;
  }

  public String getWbheight() {
    return wbheight;
  }

  public void setWbheight(String wbheight) {
    this.wbheight = wbheight;
  }

  public int getWbimageid() {
    return wbimageid;
  }

  public void setWbimageid(int wbimageid) {
    this.wbimageid = wbimageid;
  }

  public int getWbinfosize() {
    return wbinfosize;
  }

  public void setWbinfosize(int wbinfosize) {
    this.wbinfosize = wbinfosize;
  }

  public String getWbkeyword() {
    return wbkeyword;
  }

  public void setWbkeyword(String wbkeyword) {
    this.wbkeyword = wbkeyword;
  }

  public String getWblanguage() {
    return wblanguage;
  }

  public void setWblanguage(String wblanguage) {
    this.wblanguage = wblanguage;
  }

  public String getWblinkurl() {
    return wblinkurl;
  }

  public void setWblinkurl(String wblinkurl) {
    this.wblinkurl = wblinkurl;
  }

  public String getWbpicurl() {
    return wbpicurl;
  }

  public void setWbpicurl(String wbpicurl) {
    this.wbpicurl = wbpicurl;
  }

  public int getWbshowtimes() {
    return wbshowtimes;
  }

  public void setWbshowtimes(int wbshowtimes) {
    this.wbshowtimes = wbshowtimes;
  }

  public int getWbsysuserid() {
    return wbsysuserid;
  }

  public void setWbsysuserid(int wbsysuserid) {
    this.wbsysuserid = wbsysuserid;
  }

  public String getWbtitle() {
    return wbtitle;
  }

  public void setWbtitle(String wbtitle) {
    this.wbtitle = wbtitle;
  }

  public int getWbtreeid() {
    return wbtreeid;
  }

  public void setWbtreeid(int wbtreeid) {
    this.wbtreeid = wbtreeid;
  }

  public int getWbversion() {
    return wbversion;
  }

  public void setWbversion(int wbversion) {
    this.wbversion = wbversion;
  }

  public int getWbviewid() {
    return wbviewid;
  }

  public void setWbviewid(int wbviewid) {
    this.wbviewid = wbviewid;
  }

  public int getWbweight() {
    return wbweight;
  }

  public void setWbweight(int wbweight) {
    this.wbweight = wbweight;
  }

  public String getWbwidth() {
    return wbwidth;
  }

  public void setWbwidth(String wbwidth) {
    this.wbwidth = wbwidth;
  }
}
