package calrilin.vsb.index;

/**
 * xml文件创建接口
 */

public interface IndexXMLFile {
  public String publishXMLFile();
}
