/*
 * Lazily creates one shared TransmitService with double-checked locking on a Class object, and
 * caches one Transmitter per context name in a static Hashtable shared by all callers. On the
 * first request for a name, getTransmitter builds a TransmitContext, takes its Transmitter and
 * stores it. Later calls for that name return the cached object.
 */
package calrilin.core.exchange;

import java.io.FileNotFoundException;
import java.util.Hashtable;

public class TransmitService {
	
	private static TransmitService instance = null;	
	protected static Hashtable pools = new Hashtable();

	public static TransmitService getInstance() {
		if (instance == null) {
			// The lock is the Class object for this type, looked up once through classForName and
			// kept in transmitServiceClass.
			synchronized ((transmitServiceClass == null) ? (transmitServiceClass = classForName("calrilin.core.exchange.TransmitService")) : transmitServiceClass) {
				if (instance == null) {
					instance = new TransmitService();
				}
			}
		}
		return instance;
	}
	
	public Transmitter getTransmitter(String contextName) {
		Transmitter ts = (Transmitter)(pools.get(contextName));
		if (ts == null) {
			TransmitContext context = null;
			// If the context file is not found, nothing is cached and null is returned, so the
			// next call for the same name tries again.
			try {
				context = new TransmitContext(contextName);
				ts = context.getTransmitter();
				pools.put(contextName,ts);
			}catch (FileNotFoundException ex) {
			}
		}
		return ts;
	}

	static Class transmitServiceClass;
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// A missing class becomes an unchecked NoClassDefFoundError, with the original
			// exception kept as its cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}
	

}
