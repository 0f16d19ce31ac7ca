/*
 * Routes each logging call to a Logger chosen by the caller's class. getLogger turns the caller
 * into a Class, asks the provider on first use and caches the result in a Hashtable, so later
 * calls for that class reuse the same Logger. The provider is fixed to a ConsoleLoggerProvider.
 * console bypasses the loggers entirely.
 */
package calrilin.core.frame.log;

import java.util.Hashtable;

/**
 * Log is the per-class log of the frame package: each call names its caller (an object or a
 * Class), and the message goes to the Logger that the LoggerProvider gives for the caller's class
 * (by default a ConsoleLogger, which prints through console).
 */
public class Log {

  /** Gives the Logger for a class. */
  public interface LoggerProvider {
    Logger getLogger(Class clazz);
  }

  private static final LoggerProvider provider = new ConsoleLoggerProvider();
  private static final Hashtable loggers = new Hashtable();

  /** The Logger of the caller's class; a caller that is a Class stands for itself. */
  private static Logger getLogger(Object caller) {
    // A null caller is logged under Log itself. Passing a Class, as static code must, logs under
    // that class instead of java.lang.Class.
    Class c = caller == null ? Log.class : (caller instanceof Class ? (Class) caller : caller.getClass());
    Logger l = (Logger) loggers.get(c);
    // The provider is asked only on a cache miss; after that the class keeps the Logger stored for
    // it.
    if (l == null) {
      l = provider.getLogger(c);
      loggers.put(c, l);
    }
    return l;
  }

  public static void debug(Object caller, String message) {
    getLogger(caller).debug(message);
  }

  public static void debug(Object caller, String message, Throwable t) {
    getLogger(caller).debug(message, t);
  }

  public static void info(Object caller, String message) {
    getLogger(caller).info(message);
  }

  public static void warn(Object caller, String message) {
    getLogger(caller).warn(message);
  }

  public static void warn(Object caller, String message, Throwable t) {
    getLogger(caller).warn(message, t);
  }

  public static void err(Object caller, String message) {
    getLogger(caller).err(message);
  }

  public static void err(Object caller, String message, Throwable t) {
    getLogger(caller).err(message, t);
  }

  /** Prints a line to the console, with a line break when newLine is set. */
  public static void console(String message, boolean newLine) {
    if (newLine) {
      System.out.println(message);
    }
    else {
      System.out.print(message);
    }
  }
}
