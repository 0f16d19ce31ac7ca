/*
 * Declares four severity levels (debug, err, warn and info), each taking a message with or without
 * a Throwable; ConsoleLogger and Log4jLogger implement it.
 */
package calrilin.core.frame.log;

/** logger interface */
public interface Logger {
	public void debug(String message, Throwable t) ;
	public void debug(String message) ;
	public void err(String message, Throwable t);
	public void err(String message);
	public void warn(String message, Throwable t);
	public void warn(String message);
	public void info(String message, Throwable t);
	public void info(String message);
}
