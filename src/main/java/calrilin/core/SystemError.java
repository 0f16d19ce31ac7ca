package calrilin.core;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

/**
 * Holds an error message and the exception it came from, for internal error handling.
 * A return code can be given in place of the message.
 */
public class SystemError {
    private Exception exception;
    private String message;

    /**
     * e must not be null, since its message is read at once.
     */
    public SystemError(Exception e) {
        this.setMessage(e.getMessage());
        this.setException(e);
    }

    public SystemError(Exception e, String message) {
        // The message from the exception is set first, then replaced by the given one.
        this(e);
        this.setMessage(message);
    }

    public SystemError(Exception e, long returncode) {
        // The return code becomes the message as decimal text.
        this(e, (new Long(returncode)).toString());
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception e) {
        exception = e;
    }

    public String getStackTrace() {
        if (exception != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Autoflush makes println push the trace into out before it is read. toString()
            // decodes with the platform charset.
            exception.printStackTrace(new PrintWriter(out, true));  // Print to self
            return out.toString();
        }
        return "";
    }
}
