package calrilin.core.frame.log.impl;

import java.text.DateFormat;
import java.util.Date;

import calrilin.core.frame.log.Log;
import calrilin.core.frame.log.Logger;

/** simple Logger implementation that writes through Log.console */
public class ConsoleLogger implements Logger {
	/* fully qualified class name */
	private String className = null;
	
	/**
	 * create a new ConsoleLogger instance
	 * @param klass reference for this class
	 */
	public ConsoleLogger( Class klass ) {
		// A null class is logged under the name NULL instead of failing.
		this.className = (klass == null ? "NULL" : klass.getName());
	}
	
	/**
	 * generate a debug-suitable timestamp
	 * @return the current date and time, formatted with the default DateFormat
	 */
	private String timestamp() {
		Date now = new Date();
		// A new formatter per call avoids sharing a DateFormat, which is not thread-safe; it uses
		// the JVM default locale and style.
		DateFormat df = DateFormat.getDateTimeInstance();
		return df.format(now);
	}
	
	/**
	 * Line shape is "[timestamp LEVEL] class - message". Any stack trace goes to System.err after
	 * the line. The suffix must not be null.
	 */
	private void log( String s, Throwable t, String suffix ) {
		Log.console( new StringBuffer()
				.append( "[" )
				.append( timestamp() )
				.append( " " )
				.append( suffix.toUpperCase() )
				.append( "] " )
				.append( this.className )
				.append( " - " )
				.append( s )
				.toString(),
			true );			
		if( t != null ) {
			t.printStackTrace();
		}
	}

	public void debug(String s, Throwable t) {
		log(s,t,"debug");
	}

	public void debug(String s) {
		debug( s, null );
	}

	public void err(String s, Throwable t) {
		log(s,t,"error");
	}

	public void err(String s) {
		err( s, null );
	}

	public void info(String s, Throwable t) {
		log(s,t,"info");
	}

	public void info(String s) {
		info( s, null );
	}

	public void warn(String s, Throwable t) {
		log(s,t,"warn");
	}

	public void warn(String s) {
		warn( s, null );
	}
}
