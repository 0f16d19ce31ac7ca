/*
 * Mutable bean of ids, tree and content references, text such as title, summary and body, counters
 * and dates, plus a weight map and attachment and image names. Every field has a default, so a new
 * object returns no null until a setter stores one: ints are 0, strings are empty, both dates are
 * the construction time and newsweight is an empty HashMap. The class has no logic; setters store
 * their argument as given.
 */
package calrilin.vsb.news.vo;

import java.util.Date;
import java.util.HashMap;

public class WbnewsVO {

  //新闻图片名称
  String imagename = "";
  public String getImagename() {
    return imagename;
  }

  public void setImagename(String imagename) {
    this.imagename = imagename;
  }

  /**
   * Any int is accepted; no value is checked here.
   */
  int filetype = 0;
  public int getFiletype() {
    return filetype;
  }

  public void setFiletype(int filetype) {
    this.filetype = filetype;
  }

  private String currentattachpath = "";
  public String getCurrentattachpath() {
    return currentattachpath;
  }

  public void setCurrentattachpath(String currentattachpath) {
    this.currentattachpath = currentattachpath;
  }


  /**
   * Each instance gets its own empty map, so getNewsweight returns null only after setNewsweight
   * is passed null.
   */
  private HashMap newsweight = new HashMap();
  /**
   * Returns the stored map itself, so entries the caller adds or removes change this object's
   * weights.
   */
  public HashMap getNewsweight() {
    return newsweight;
  }

  /**
   * Replaces the map reference; the caller's map is kept, not copied, and later changes to it show
   * here.
   */
  public void setNewsweight(HashMap newsweight) {
    this.newsweight = newsweight;
  }


  /**
   * Private and reachable only through getTemp and setTemp; nothing in this class reads it.
   */
  private String temp = "";

  //发布端口
  String publishport = "";
  /**
   * Id and reference ints start at 0, so an unset id reads the same as one set to 0.
   */
  int wbnewsid = 0;
  int wbsysuserid = 0;
  int wbtreeid = 0;
  /**
   * The old tree and content ids are stored apart from wbtreeid and wbcontentid; no method here
   * copies one into the other.
   */
  int wboldtreeid = 0;
  int wbcontentid = 0;
  int wboldcontentid = 0;

  public int getWboldtreeid() {
    return wboldtreeid;
  }

  public void setWboldtreeid(int wboldtreeid) {
    this.wboldtreeid = wboldtreeid;
  }

  public int getWboldcontentid() {
    return wboldcontentid;
  }

  public void setWboldcontentid(int wboldcontentid) {
    this.wboldcontentid = wboldcontentid;
  }

  int owner = 0;
  String wbtitle = "";
  String wblinkurl = "";
  String wbpicurl = "";
  String wbauthor = "";
  String wblanguage = "";
  String wbkeyword = "";
  int wbshowtimes = 0;
  int wbinfosize = 0;
  /**
   * Set to the time this object is created, with a separate Date for each instance; wbupdatedate
   * below works the same way.
   */
  Date wbdate = new Date();
  int wbversion = 0;
  int wbauditing = 0;
  int wbhasuse = 0;
  int wbmimetype = 0;
  /**
   * The summary, attachment and body are plain strings; this class sets no length limit and does
   * no escaping.
   */
  String wbsummary = "";
  int wbreplytimes = 0;
  int wbformat = 0;
  int wbsourceid = 0;
  String wbsourcename = "";
  String wbsubtitle = "";
  String wbattach = "";
  String wbcontent = "";
  int wbweight = 0;
  int wbviewid = 0;
  int wbpages = 0;
  Date wbupdatedate = new Date();
  String wbrelativepath = "";
  int wbtop = 0;
  String wbforwardtitle = "";
  String wbeditor = "";
  String wbusername = "";
  int wbshowpic = 0;
  String wbpagetitle = "";
  /**
   * Held as a string alongside the int wbnewsid; the two are independent fields and neither is
   * derived from the other.
   */
  String wbuuid = "";

  public String getWbforwardtitle() {
    return wbforwardtitle;
  }

  public void setWbforwardtitle(String wbforwardtitle) {
    this.wbforwardtitle = wbforwardtitle;
  }

  public String getWbeditor() {
    return wbeditor;
  }

  public void setWbeditor(String wbeditor) {
    this.wbeditor = wbeditor;
  }

  public String getWbusername() {
    return wbusername;
  }

  public void setWbusername(String wbusername) {
    this.wbusername = wbusername;
  }

  public int getWbshowpic() {
    return wbshowpic;
  }

  public void setWbshowpic(int wbshowpic) {
    this.wbshowpic = wbshowpic;
  }

  public String getWbpagetitle() {
    return wbpagetitle;
  }

  public void setWbpagetitle(String wbpagetitle) {
    this.wbpagetitle = wbpagetitle;
  }

  public String getWbuuid() {
    return wbuuid;
  }

  public void setWbuuid(String wbuuid) {
    this.wbuuid = wbuuid;
  }

  public String getPublishport() {
    return publishport;
  }

  public void setPublishport(String publishport) {
    this.publishport = publishport;
  }

  public String getTemp() {
    return temp;
  }

  public void setTemp(String temp) {
    this.temp = temp;
  }

  public int getOwner() {
    return owner;
  }

  public void setOwner(int owner) {
    this.owner = owner;
  }

  public String getWbattach() {
    return wbattach;
  }

  public void setWbattach(String wbattach) {
    this.wbattach = wbattach;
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

  public String getWbcontent() {
    return wbcontent;
  }

  public void setWbcontent(String wbcontent) {
    this.wbcontent = wbcontent;
  }

  public Date getWbdate() {
    return wbdate;
  }

  /**
   * Stores the caller's Date object, not a copy, so changing it later also changes this object's
   * date; passing null makes getWbdate return null.
   */
  public void setWbdate(Date wbdate) {
    this.wbdate = wbdate;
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

  public int getWbmimetype() {
    return wbmimetype;
  }

  public void setWbmimetype(int wbmimetype) {
    this.wbmimetype = wbmimetype;
  }

  public int getWbnewsid() {
    return wbnewsid;
  }

  public void setWbnewsid(int wbnewsid) {
    this.wbnewsid = wbnewsid;
  }

  public int getWbpages() {
    return wbpages;
  }

  public void setWbpages(int wbpages) {
    this.wbpages = wbpages;
  }

  public String getWbpicurl() {
    return wbpicurl;
  }

  public void setWbpicurl(String wbpicurl) {
    this.wbpicurl = wbpicurl;
  }

  public int getWbreplytimes() {
    return wbreplytimes;
  }

  public void setWbreplytimes(int wbreplytimes) {
    this.wbreplytimes = wbreplytimes;
  }

  public int getWbshowtimes() {
    return wbshowtimes;
  }

  public void setWbshowtimes(int wbshowtimes) {
    this.wbshowtimes = wbshowtimes;
  }

  public int getWbsourceid() {
    return wbsourceid;
  }

  public void setWbsourceid(int wbsourceid) {
    this.wbsourceid = wbsourceid;
  }

  public String getWbsourcename() {
    return wbsourcename;
  }

  public void setWbsourcename(String wbsourcename) {
    this.wbsourcename = wbsourcename;
  }

  public String getWbsubtitle() {
    return wbsubtitle;
  }

  public void setWbsubtitle(String wbsubtitle) {
    this.wbsubtitle = wbsubtitle;
  }

  public String getWbsummary() {
    return wbsummary;
  }

  public void setWbsummary(String wbsummary) {
    this.wbsummary = wbsummary;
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

  public Date getWbupdatedate() {
    return wbupdatedate;
  }

  /**
   * As with setWbdate, the reference is kept as given, including null.
   */
  public void setWbupdatedate(Date wbupdatedate) {
    this.wbupdatedate = wbupdatedate;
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

  public int getWbcontentid() {
    return wbcontentid;
  }

  public void setWbcontentid(int wbcontentid) {
    this.wbcontentid = wbcontentid;
  }

  public String getWbrelativepath() {
    return wbrelativepath;
  }

  public void setWbrelativepath(String wbrelativepath) {
    this.wbrelativepath = wbrelativepath;
  }

  public int getWbtop() {
    return wbtop;
  }

  public void setWbtop(int wbtop) {
    this.wbtop = wbtop;
  }
}
