/*
 * Any object whose toString gives the content of one outTable_TR cell.
 */
package calrilin.vsb.util;

public interface HTMLData {
  public String toString();
}
