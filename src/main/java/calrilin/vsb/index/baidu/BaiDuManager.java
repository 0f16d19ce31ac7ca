package calrilin.vsb.index.baidu;

import calrilin.vsb.DebugInit;
import calrilin.vsb.index.IndexXMLFile;

/**
 * 百度数据采集管理类
 */

public class BaiDuManager implements IndexXMLFile {

  String[] maps = {
      "calrilin.vsb.index.baidu.NewsBaiDu"
  };
  //所属人默认情况下为-1 如果初始化该类是使用setOwner方法设置
  String owner = "-1";

  public String publishXMLFile() {
    for (int i = 0; i < maps.length; i++) {
      try {
        BaiDu sm = (BaiDu) Class.forName(maps[i]).newInstance();
        //初始化百度类中的所属人
        sm.setOwner(owner);
        sm.writeBaiDuXML();
      }
      catch (ClassNotFoundException ex) {
        ex.printStackTrace();
      }
      catch (IllegalAccessException ex) {
        ex.printStackTrace();
      }
      catch (InstantiationException ex) {
        ex.printStackTrace();
      }

    }
    return "";
  }

  /**
   * 设置所属人
   * @param owner String
   */
  public void setOwner(String owner) {
    this.owner = owner;
  }

  public static void main(String[] args) {
    DebugInit.init();
    BaiDuManager sm = new BaiDuManager();
    sm.setOwner("535117038");
    sm.publishXMLFile();
    System.out.println("ok");

  }
}
