/*
 * Holds an int that callers can only step up by one or read.
 */
package calrilin.core.net;

/**
 * Simple mutable counter.
 */
class Index {

  private int current;

  Index(int start) {
    current = start;
  }

  void increment() {
    ++current;
  }

  int value() {
    return current;
  }
}
