/*
 * Discards all output; flush and close do nothing, so the writer stays usable after close.
 */
package calrilin.core.frame.util;

import java.io.Writer;

/** A Writer that drops everything written to it. */
public class NullWriter extends Writer {

  public void write(char[] cbuf, int off, int len) {
  }

  public void flush() {
  }

  public void close() {
  }
}
