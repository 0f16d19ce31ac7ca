/*
 * Adapts the project's Logger interface to log4j. It holds one org.apache.log4j.Logger obtained
 * for the given class and forwards each call to the same-level method, with err mapped to log4j's
 * error.
 */
package calrilin.core.frame.log.impl;

import calrilin.core.frame.log.Logger;

public class Log4jLogger implements Logger {
	private org.apache.log4j.Logger logger = null;
	/**
	 * log4j keys loggers by class name, so instances created for the same class share one
	 * underlying log4j logger.
	 */
	public Log4jLogger( Class klass ) {
		this.logger = org.apache.log4j.Logger.getLogger(klass);
	}
	public void debug(String s, Throwable t) {
		this.logger.debug(s,t);
	}
	public void debug(String s) {
		this.logger.debug(s);
	}
	public void err(String s, Throwable t) {
		this.logger.error(s,t);
	}
	public void err(String s) {
		this.logger.error(s);
	}
	public void info(String s, Throwable t) {
		this.logger.info(s,t);
	}
	public void info(String s) {
		this.logger.info(s);
	}
	public void warn(String s, Throwable t) {
		this.logger.warn(s,t);
	}
	public void warn(String s) {
		this.logger.warn(s);
	}
}
