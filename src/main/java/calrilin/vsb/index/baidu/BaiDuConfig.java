package calrilin.vsb.index.baidu;

import java.io.File;
import java.util.HashMap;

import calrilin.vsb.DebugInit;
import calrilin.vsb.index.dao.DAOFactory;
import calrilin.vsb.index.value.Wbbaiduconfig;
import calrilin.vsb.util.HashMapUtil;

/**
 * 百度配置类
 */

public class BaiDuConfig {
  int wbbaiduconfigid = -1; // 百度配置表对应的id

  String wbupdateperi = "";
  String wbmaxcount = "0";
  String wbwebmaster = "";
  String wbwebsite = "";
  String wbserverrootpath = "";
  String wbfilepath = "";

  private BaiDuConfig(Wbbaiduconfig config) {
    this.wbbaiduconfigid = config.getWbbaiduconfigid();
    wbupdateperi = config.getWbupdateperi();
    wbmaxcount = config.getWbmaxcount();
    wbwebmaster = config.getWbwebmaster();
    wbwebsite = config.getWbwebsite();
    wbserverrootpath = config.getWbserverrootpath();
    wbfilepath = config.getWbfilepath();
  }

  /**
   * 获得百度配置信息的类
   * @param owner 用户
   * @return BaiDuConfig
   */
  public static BaiDuConfig getInstance(String owner) {
    Wbbaiduconfig config = DAOFactory.getWbbaiduconfigDAO("vsb").findByOwner(owner);
    return new BaiDuConfig(config);
  }

  /**
   * 获得当前对应的百度配置信息id
   * @return int
   */
  public int getBaiduconfigID() {
    return this.wbbaiduconfigid;
  }

  /**
   * 更新周期
   * @return String
   */
  public String getUpdatePeri() {
    return this.wbupdateperi;
  }

  /**
   * 每个xml文件中入库的最大个数
   * @return int
   */
  public int getMaxCount() {
    return new Integer(this.wbmaxcount).intValue();
  }

  /**
   * 获得生成的xml文件分配到访问的根路径
   * @return String
   */
  public String getBaiduServerRootPath() {
    return this.wbserverrootpath;
  }

  /**
   * 根据配置获得文件的存放原始路径
   * @return String
   */
  public String getBaiDuFilePath() {
    if (!this.wbfilepath.endsWith("/") && !this.wbfilepath.endsWith("\\")) {
      return new StringBuffer().append(this.wbfilepath).append(File.separator).toString();
    }
    else {
      return this.wbfilepath;
    }
  }

  /**
   * 获得当前网站的域名
   * @return String
   */
  public String getWebSite() {
    return this.wbwebsite;
  }

  /**
   * 获得站点运营维护人员的email地址
   * @return String
   */
  public String getWebMaster() {
    return this.wbwebmaster;
  }

  /**
   * 修改一条百度配置
   * @param hm HashMap
   */
  public static void save(HashMap hm) {
    int wbbaiduconfigid = HashMapUtil.getParameterInt(hm, "wbbaiduconfigid", -1);
    String wbupdateperi = HashMapUtil.getParameterString(hm, "wbupdateperi", "15");
    String wbmaxcount = HashMapUtil.getParameterString(hm, "wbmaxcount", "0");
    String wbwebmaster = HashMapUtil.getParameterString(hm, "wbwebmaster", "");
    String wbwebsite = HashMapUtil.getParameterString(hm, "wbwebsite", "");
    String wbserverrootpath = HashMapUtil.getParameterString(hm, "wbserverrootpath", "");
    String wbfilepath = HashMapUtil.getParameterString(hm, "wbfilepath", "");
    int owner = HashMapUtil.getParameterInt(hm, "owner", -1);

    Wbbaiduconfig config = new Wbbaiduconfig();
    config.setWbbaiduconfigid(wbbaiduconfigid);
    config.setWbupdateperi(wbupdateperi);
    config.setWbmaxcount(wbmaxcount);
    config.setWbwebmaster(wbwebmaster);
    config.setWbwebsite(wbwebsite);
    config.setWbserverrootpath(wbserverrootpath);
    config.setWbfilepath(wbfilepath);
    config.setOwner(owner);
    if (wbbaiduconfigid > 0) {
      DAOFactory.getWbbaiduconfigDAO("vsb").update(config);
    }
    else {
      DAOFactory.getWbbaiduconfigDAO("vsb").insert(config);
    }
  }

  public static void main(String[] args) {
    HashMap hm = new HashMap();
    hm.put("wbbaiduconfigid", "1");
    hm.put("wbupdateperi", "12");
    hm.put("wbmaxcount", "50");
    hm.put("owner", "535117038");
    hm.put("wbwebsite","http://www.site.example");
    hm.put("wbwebmaster", "webmaster@site.example");
    hm.put("wbserverrootpath","http://www.site.example");
    hm.put("wbfilepath","d:/web");
    DebugInit.init();
    BaiDuConfig.save(hm);
  }
}
