/*
 * A holder pairing a view id with the tag name of the node it came from.
 */
package calrilin.vsb.site.selectview;

public class PageViewData {
  private String viewId;
  private String tagName;

  public void setViewId(String id) {viewId = id;}
  public void setTagName(String name) {tagName = name;}

  public String getViewId() {return viewId;}
  public String getTagName() {return tagName;}
}
