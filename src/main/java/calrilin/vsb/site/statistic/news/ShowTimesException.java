/*
 * Checked exception for failures loading a news click count, from a query error or a referenced
 * item that can't be loaded.
 */
package calrilin.vsb.site.statistic.news;

/**
 * 本类定义新闻显示次数信息的异常
 *
 */

public class ShowTimesException extends Exception {
    public ShowTimesException() {
        super();
    }

    public ShowTimesException(String str) {
        super(str);
    }
}
