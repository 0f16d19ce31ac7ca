/*
 * Checked exception wrapping query or number-parsing failures while loading a day's visit count.
 */
package calrilin.vsb.site.statistic.visit;

public class VisitCounterException extends Exception {
    public VisitCounterException() {
    }

    public VisitCounterException(String str) {
        super(str);
    }
}
