/*
 * Sorts arrays and Vectors in place with an iterative-recursive quicksort. The Vector form sorts a
 * copied array and writes it back index by index. Equal elements may change their relative order.
 */
package calrilin.core;

import java.util.Vector;

/**
 * QuickSort sorts arrays and vectors in place with a calrilin.core.Comparable: an element goes
 * before another when compare gives a negative number (ascending order).
 */
public class QuickSort {

  public static void sort(Object[] a, Comparable cmp) {
    if (a != null && a.length > 1) {
      sort(a, 0, a.length - 1, cmp);
    }
  }

  public static void sort(Vector v, Comparable cmp) {
    if (v == null || v.size() < 2) {
      return;
    }
    Object[] a = v.toArray();
    sort(a, cmp);
    for (int i = 0; i < a.length; i++) {
      v.setElementAt(a[i], i);
    }
  }

  private static void sort(Object[] a, int lo, int hi, Comparable cmp) {
    while (lo < hi) {
      // The middle element is the pivot; the unsigned shift keeps the midpoint right even if lo +
      // hi overflows int.
      Object pivot = a[(lo + hi) >>> 1];
      int i = lo;
      int j = hi;
      // Hoare partition: when i and j cross, a[lo..j] holds nothing above the pivot and a[i..hi]
      // nothing below it.
      while (i <= j) {
        while (cmp.compare(a[i], pivot) < 0) {
          i++;
        }
        while (cmp.compare(a[j], pivot) > 0) {
          j--;
        }
        if (i <= j) {
          Object t = a[i];
          a[i] = a[j];
          a[j] = t;
          i++;
          j--;
        }
      }
      // recurse into the smaller half, loop on the larger one
      if (j - lo < hi - i) {
        // Recursing only on the smaller side keeps stack depth near log2 of the length even with
        // poor pivots.
        sort(a, lo, j, cmp);
        lo = i;
      }
      else {
        sort(a, i, hi, cmp);
        hi = j;
      }
    }
  }
}
