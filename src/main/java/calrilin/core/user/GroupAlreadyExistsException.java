/*
 * Empty checked exception, and its main only constructs one and discards it.
 */
package calrilin.core.user;

/**
 * 试图修改组名为相同时抛出的组存在例外。
 */
public class GroupAlreadyExistsException extends Exception {
  public static void main(String args[]) {
    {
      new GroupAlreadyExistsException();
    }
  }
}
