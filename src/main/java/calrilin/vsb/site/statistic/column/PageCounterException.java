/*
 * Checked exception for page counter loading, raised when a count can't be read from the database
 * or the counter type is unknown.
 */
package calrilin.vsb.site.statistic.column;

/**
 * 本类定义栏目计数器操作中的异常
 */

public class PageCounterException extends Exception {
    public PageCounterException() {
    }

    public PageCounterException(String str) {
        super(str);
    }
}
