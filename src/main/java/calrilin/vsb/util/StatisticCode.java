/*
 * Declares an empty class with no fields or methods.
 */
package calrilin.vsb.util;

public class StatisticCode {
}
