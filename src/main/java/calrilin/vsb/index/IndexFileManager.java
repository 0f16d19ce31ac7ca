package calrilin.vsb.index;

import java.util.ArrayList;
import java.util.List;

import calrilin.core.security.Crypt;

/**
 * 索引文集管理控制类
 */
public class IndexFileManager {
  //创建链表保存待生成的xml文件类
  List indexXmlFileList=new ArrayList();
  public IndexFileManager() {

  }
  /**
   * 添加新的文件
   * @param ixf IndexXMLFile
   */
  public void addIndexXMLFile(IndexXMLFile ixf){
    indexXmlFileList.add(ixf);
  }
  /**
   * 输出文件
   */
  public void outXML(){
    for(int i=0;i<indexXmlFileList.size();i++){
      IndexXMLFile ixf=(IndexXMLFile)indexXmlFileList.get(i);
      ixf.publishXMLFile();
    }

  }
  public static void main(String args[]) {
    System.out.println(Crypt.decode("7765626265723232010344515754"));

  }
}
