/*
 * Checked exception declared by the group lookups; createGroup and addAllParent catch it to treat
 * a group as absent.
 */
package calrilin.core.user;

/**
 * webber服务组件。
 * 如果组信息存在不一致性
 *
 */

public class GroupNotFoundException extends Exception {
  public GroupNotFoundException() {
  }

  public GroupNotFoundException(String msg) {
    super(msg);
  }

  public static void main(String args[]) {
    GroupNotFoundException gnfe = new GroupNotFoundException();
  }
}
