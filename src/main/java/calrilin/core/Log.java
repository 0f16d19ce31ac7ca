/*
 * Writes log messages to the console: every public method funnels into print, which puts the
 * current time and the level in front of the message. ERROR lines go to System.err and the rest to
 * System.out, and any throwable's stack trace is printed after its line.
 */
package calrilin.core;

import java.util.Date;

/**
 * Log is the program's static log: every message goes to the console with a time stamp and its
 * level (errors to System.err, the rest to System.out).
 */
public class Log {

  private static void print(String level, String message, Throwable t) {
    String line = "[" + StringUtil.formateDate(new Date()) + " " + level + "] " + message;
    if (level.equals("ERROR")) {
      System.err.println(line);
    }
    else {
      System.out.println(line);
    }
    // printStackTrace writes to System.err, even when the line itself went to System.out.
    if (t != null) {
      t.printStackTrace();
    }
  }

  public static void error(String message) {
    print("ERROR", message, null);
  }

  public static void error(String message, Throwable t) {
    print("ERROR", message, t);
  }

  /** A message with the detail that goes with it, e.g. the SQL that failed. */
  public static void error(String message, String detail) {
    print("ERROR", message + " " + detail, null);
  }

  /**
   * The throwable's toString serves as the message; a null t gives "null" and no trace.
   */
  public static void error(Throwable t) {
    print("ERROR", String.valueOf(t), t);
  }

  public static void warn(String message) {
    print("WARN", message, null);
  }

  public static void note(String message) {
    print("NOTE", message, null);
  }
}
