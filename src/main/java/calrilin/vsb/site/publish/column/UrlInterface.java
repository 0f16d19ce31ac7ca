package calrilin.vsb.site.publish.column;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * UrlManager casts loaded classes to BaseUrl, so an implementation must extend BaseUrl to be
 * usable there.
 */
public interface UrlInterface
{
  /**
   * 由指定的内部连接地址返回自己想要的地址，
   * @param vsbUrl VsbUrl 原始url如：
   *  /default.jsp?wbapp=newsplus&wbook=phone
   * @return String
   */
  public String getStaticUrl(VsbUrl vsbUrl);
  /**
   * 得到此连接点的相应标题信息
   * @return String
   */
  public String getTitle(String owner , String dbName ,Hashtable query);


   /**
    * 返回当前链接的位置。
    * @param owner String
    * @param dbName String
    * @param query Hashtable
    * @return ArrayList
    */
   public  ArrayList getCurPos(String owner ,String dbName,Hashtable query);


}
