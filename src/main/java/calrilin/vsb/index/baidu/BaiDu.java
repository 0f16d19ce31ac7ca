package calrilin.vsb.index.baidu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import calrilin.core.BaseFileSystem;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.index.Util;

/**
 * 百度数据采集接口的抽象类
 */

public abstract class BaiDu {
  String XML_HEADER = new StringBuffer().append("<?xml version=\"1.0\" encoding=\"").
      append(CalrilinResources.getLocal()).append("\" ?>").toString();
  String BAIDU_NODE_DOCUMENT_BEGIN = "<document>";
  String BAIDU_NODE_DOCUMENT_END = "</document>";
  String BAIDU_FILENAME_PREFIX = "baidu";
  String finalpath = "";

  //所属人默认情况下为-1，可使用setOwner方法设置
  String owner = "-1";

  protected List baidu_item_data = new ArrayList();

  public abstract List setData();

  /**
   * 设置所属人
   * @param owner String
   */
  public void setOwner(String owner) {
    this.owner = owner;

  }
  /**
   * 一次取出全部数据，按每个文件的最大个数分文件写出百度xml
   * @return String
   */
  public String writeBaiDuXML() {
    finalpath=BaiDuConfig.getInstance(owner).getBaiDuFilePath();
    baidu_item_data = setData();
    int i = 0;
    BaiDuConfig bc=BaiDuConfig.getInstance(owner);
    int max=bc.getMaxCount();
    if (max <= 0) {
      max = Integer.MAX_VALUE;
    }
    int count = this.baidu_item_data.size() / max + 1;
    for (i = 0; i < count; i++) {
      writeXMLPart(i * max, max, finalpath,
                   new StringBuffer().append(BAIDU_FILENAME_PREFIX).append(i).append(".xml").
                   toString());
    }
    return "successfull！";
  }

  /**
   * 将每个xml分文件写入磁盘
   * @param begin int 起始点
   * @param offset int 偏移量
   * @param filepath String 所必须的路径，若不存在则创建
   * @param filename String 创建的文件名称
   */
  private void writeXMLPart(int begin, int offset, String filepath, String filename) {
    String website=BaiDuConfig.getInstance(owner).getWebSite();
    String webmaster=BaiDuConfig.getInstance(owner).getWebMaster();
    String updateperi=BaiDuConfig.getInstance(owner).getUpdatePeri();
    StringBuffer sb = new StringBuffer();
    sb.append(XML_HEADER).append("\n");
    sb.append(BAIDU_NODE_DOCUMENT_BEGIN).append("\n");
    sb.append(Util.getXMLNodeByName("webSite", website)).append("\n");
    sb.append(Util.getXMLNodeByName("webMaster", webmaster)).append("\n");
    sb.append(Util.getXMLNodeByName("updatePeri", updateperi)).append("\n");
    for (int i = begin; i < begin + offset && i < baidu_item_data.size(); i++) {
      BaiduItemData bd = (BaiduItemData) baidu_item_data.get(i);
      sb.append(bd.getBaduItemString());
    }
    sb.append(BAIDU_NODE_DOCUMENT_END).append("\n");
    File f = new File(filepath);
    try {
      if (!f.exists()) {
        f.mkdirs();
      }
      BaseFileSystem.writeFile(new StringBuffer().append(filepath).append(filename).toString(),
                               sb.toString());
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }


}
