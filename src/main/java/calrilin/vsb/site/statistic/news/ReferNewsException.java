/*
 * Checked exception that ShowTimesInfo throws when a news row refers to another item; its message
 * holds just the referenced id.
 */
package calrilin.vsb.site.statistic.news;

/**
 * 本类定义了引用新闻中的异常
 */

public class ReferNewsException extends Exception {
  public ReferNewsException() {
    super();
  }

  public ReferNewsException(String str) {
    super(str);
  }
}
