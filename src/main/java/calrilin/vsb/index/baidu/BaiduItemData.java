package calrilin.vsb.index.baidu;

import java.util.Date;

import calrilin.vsb.index.Util;

/**
 * 百度item对象
 */

public class BaiduItemData {
  private String title       = "";
  private String url         = "";
  private String description = "";
  private String content     = "";
  private String image       = "";
  private String headlineImg = "";
  private String keywords    = "";
  private String category    = "";
  private String author      = "";
  private String source      = "";
  private Date pubDate;

  public BaiduItemData(String title,String url,String content,Date pubDate) {
    this.title=title;
    this.url=url;
    this.content=content;
    this.pubDate = pubDate;
  }

  /**
   * 设置描述
   * @param description String
   */
  public void setDescription(String description) {
    this.description = description;
  }

  /**
   * 添加图片地址的方法
   * @param image String
   */
  public void setImage(String image) {
    this.image = image;
  }

  /**
   * 用于添加标题图片的方法
   * @param headlineImg String
   */
  public void setHeadlineImg(String headlineImg) {
    this.headlineImg = headlineImg;
  }

  /**
   * 用于添加关键字的方法
   * @param keywords String
   */
  public void setKeywords(String keywords) {
    this.keywords = keywords;
  }

  /**
   * 设置该文章所属分类
   * @param category String
   */
  public void setCategory(String category) {
    this.category = category;
  }

  /**
   * 设置文章作者
   * @param author String
   */
  public void setAuthor(String author) {
    this.author = author;
  }

  /**
   * 设置文章来源
   * @param source String
   */
  public void setSource(String source) {
    this.source = source;
  }


  /**
   * 获取item节点数据
   * @return String
   */
  public String getBaduItemString(){
    StringBuffer sb=new StringBuffer();
    sb.append("<item>").append("\n");
    sb.append(Util.getXMLNodeByName("title", Util.filterChar(this.title))).append("\n");
    sb.append(Util.getXMLNodeByName("link",Util.filterChar(this.url))).append("\n");
    sb.append(Util.getXMLNodeByName("description",Util.filterChar(this.description))).append("\n");

    sb.append(Util.getXMLNodeByName("text",new StringBuffer().
          append("<![CDATA[").append(this.content == null ? "" : this.content.replace("]]>", "]]]]><![CDATA[>")).append("]]>").toString()))
        .append("\n");
    sb.append(Util.getXMLNodeByName("image", Util.filterChar(this.image))).append("\n");
    sb.append(Util.getXMLNodeByName("headlineImg", Util.filterChar(this.headlineImg))).append("\n");
    sb.append(Util.getXMLNodeByName("keywords", Util.filterChar(this.keywords))).append("\n");
    sb.append(Util.getXMLNodeByName("category", Util.filterChar(this.category))).append("\n");
    sb.append(Util.getXMLNodeByName("author", Util.filterChar(this.author))).append("\n");
    sb.append(Util.getXMLNodeByName("pubDate", Util.getDateTime(this.pubDate))).append("\n");
    sb.append(Util.getXMLNodeByName("source", this.source)).append("\n");
    sb.append("</item>").append("\n");
    return sb.toString();
  }

}
