/*
 * Only constructs an instance from main; no other behavior is defined.
 */
package calrilin.vsb.customtable;

public class CustomManager {

  public static void main(String[] args) {
    new CustomManager();
  }

}
