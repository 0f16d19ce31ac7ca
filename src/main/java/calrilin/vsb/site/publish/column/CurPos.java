/*
 * Mutable pair of a navigation entry's display name and link; both start as empty strings until
 * the constructor or a setter replaces them.
 */
package calrilin.vsb.site.publish.column;

/**
 * 导航栏名称
 */
public class CurPos
{
   private String name = "";
   private String link = "";
  public CurPos(String name,String link)
  {
    this.name = name;
    this.link = link;
  }

  public void setName(String name){
    this.name = name;
  }

  public void setLink(String link){
    this.link = link;
  }

  public String getName(){
    return this.name;
  }

  public String getLink(){
    return this.link;
  }
}
