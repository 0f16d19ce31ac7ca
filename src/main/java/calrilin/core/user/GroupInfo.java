package calrilin.core.user;

/**
 * webber服务组件。
 * 用来存储组 和其组名字的对应关系
 *
 */

public class GroupInfo {
  /**
   * groupid: 组id
   */
  public long groupid;
  /**
   * groupstr: 组名字
   */
  public String groupstr;

  /**
   * groupstr holds the tree prefix plus the HTML-escaped group name.
   */
  protected GroupInfo(long groupid, String groupstr) {
    this.groupid = groupid;
    this.groupstr = groupstr;
  }
}
