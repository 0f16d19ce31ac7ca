/*
 * Implements Log.LoggerProvider by returning a new ConsoleLogger on every getLogger call, so
 * callers never share an instance.
 */
package calrilin.core.frame.log;

import calrilin.core.frame.log.impl.ConsoleLogger;

/** creates ConsoleLogger instances */
public class ConsoleLoggerProvider implements Log.LoggerProvider {
	public ConsoleLoggerProvider() {
		super();
	}
	
	public Logger getLogger(Class clazz) {
		return new ConsoleLogger( clazz );
	}
}
