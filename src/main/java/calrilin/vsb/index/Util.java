package calrilin.vsb.index;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.GZIPOutputStream;

import calrilin.core.StringUtil;

/**
 * 创建索引的内部类
 */

public class Util {
  public static String basePath="D:\\VSB2008\\web\\webberconf";
  public Util() {
  }

  /**
   * 根据xml节点名称和相应的值来生成标签
   * @param nodeName String
   * @param value String
   * @return String
   */
  public static String getXMLNodeByName(String nodeName, String value) {
    return new StringBuffer().append("<").append(nodeName).append(">").append(value).append("</").
        append(nodeName).append(">").toString();
  }

  /**
   * 过滤非法字符
   * @param loc String
   * @return String
   */
  public static String filterChar(String loc) {
    loc = StringUtil.replace(loc, "&", "&amp;");
    loc = StringUtil.replace(loc, "′", "&apos;");
    loc = StringUtil.replace(loc, "\"", "&quot;");
    loc = StringUtil.replace(loc, ">", "&gt;");
    loc = StringUtil.replace(loc, "<", "&lt;");
    return loc;
  }

  /**
   * 获得标准的输出日期
   * @param d Date
   * @return String
   */
  public static String getW3CDateTime(Date d) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    if (d == null) {
      return "";
    }
    return sdf.format(d);
  }

  /**
   * 按格式生成日期字符串
   * @param d Date
   * @return String
   */
  public static String getDateTime(Date d) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    if (d == null) {
      return "";
    }
    return sdf.format(d);
  }

  public static void main(String[] args) {
      String sourcePath = "d:/my.mdb";
      String gzipPath = "d:/my.mdb.gz";
      Util.compressGzip(sourcePath, gzipPath);
  }
  
  /**
   * 得到sitemap文件生成路径
   * @return String
   */
  public static String getSiteMapFilePath(){
    return new StringBuffer().append(basePath).append(File.separator).append
      ("sitemap").append(File.separator).toString();
  }

  /**
   * 得到百度数据文件生成路径
   * @return String
   */
  public static String getBaiDuFilePath(){
    return new StringBuffer().append(basePath).append(File.separator).append
        ("baidu").append(File.separator).toString();
  }

  /**
   * 检查文件名是否重复并重命名
   * @param path String 路径
   * @param filename String 文件名
   * @param suffix int 添加的文件名后缀
   * @return String 返回可以使用的文件名
   */
  public static String checkFileName(String path, String filename, int suffix) {
    return checkFileName(path, filename, suffix, "xml");
  }

  public static String checkFileName(String path, String filename, int suffix, String ext) {
    File f = new File(new StringBuffer().append(path).append(File.separator).append(filename).append(
        ".").append(ext).toString());
    if (f.exists()) {
      if (suffix != 0) {
        int index = filename.indexOf("-");
        if (index != -1) {
          filename = filename.substring(0, index);
        }
        filename = new StringBuffer().append(filename).append("-").append(suffix).toString();
      }
      return checkFileName(path, filename, suffix + 1, ext);
    }
    return filename;
  }

  public static void compressGzip(String sourceFilePath, String gzipFilePath) {
    GZIPOutputStream gzout;
    try {
      FileInputStream fin = new FileInputStream(sourceFilePath);
      FileOutputStream fout = new FileOutputStream(gzipFilePath);
      gzout = new GZIPOutputStream(fout);
      byte[] buf = new byte[1024];
      int num;
      while ( (num = fin.read(buf)) != -1) {
        gzout.write(buf, 0, num);
      }
      gzout.close();
      fout.close();
      fin.close();
    }
    catch (IOException e) {
           System.out.println(e);
    }
  }
}
