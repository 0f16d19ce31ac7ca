/*
 * Checked exception that can carry a second Throwable beside its own message. When it has no
 * message of its own, getMessage reports the nested one, and each printStackTrace overload prints
 * the nested trace after its own. The nested throwable is kept in a private field and is not
 * passed to Exception's cause constructors, so getCause() does not return it.
 */
package calrilin.core.security;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * A dummy class, which represents a complex exception
 * containing another exception.
 *
 */
public class ChainedException extends Exception {
  /**
   * The actual exception.
   */
  private Throwable nested = null;

  /**
   * An empty constructor.
   */
  public ChainedException() {
  }

  /**
   * A standard exception constructor.
   * @param message a <code>String</code> value
   */
  public ChainedException(String message) {
    super(message);
  }
 
  /**
   * A combined constructor, which sets the message
   * and the actual exception.
   * @param message a <code>String</code> value
   * @param nested an <code>Exception</code> value
   */
  public ChainedException(String message, Throwable nested) {
    super(message);
    // An explicit message set here always takes precedence over the nested message in getMessage.
    this.nested = nested;
  }
 
  /**
   * Sets the actual exception.
   * @param nested an <code>Exception</code> value
   */
  public ChainedException(Throwable nested) {
    // No message is set, so getMessage falls back to the nested throwable's message.
    this.nested = nested;
  }
 
  /**
   * A standard option to <code>getMessage</code>. If there
   * was an actual exception, its message should be coming.
   *
   * @return a <code>String</code> value containing the
   * message
   */
  public String getMessage() {
    String myMessage = super.getMessage();
    // A message of its own always wins. For example, new ChainedException(new IOException("x"))
    // reports "Nested exception message:x", and with neither a message nor a nested throwable the
    // result is null.
    if (myMessage == null && nested != null) {
      myMessage = new String
      ("Nested exception message:" + nested.getMessage());
    }
    return myMessage;
  }
  
  /**
   * Prints the stack trace for both this and actual exceptions.
   */
  public void printStackTrace() {
    super.printStackTrace();
    if (nested != null) {
      // Two separate traces are printed to standard error, this exception's first.
      nested.printStackTrace();
    }
  }

  /**
   * Prints the stack trace for both this and the actual exception.
   * @param p a <code>PrintStream</code> value
   */
  public void printStackTrace(PrintStream p) {
    super.printStackTrace(p);
    if (nested != null) {
      // Both traces go to the same stream p, so a caller capturing output gets them together.
      nested.printStackTrace(p);
    }
  }
 
  /**
   * Prints the stack trace for both this and the actual exception.
   * @param p a <code>PrintWriter</code> value
   */
  public void printStackTrace(PrintWriter p) {
    super.printStackTrace(p);
    if (nested != null) {
      // Same ordering as the other overloads: this trace first, then the nested one, both on the
      // writer p.
      nested.printStackTrace(p);
    }
  }

}// ChainedException
