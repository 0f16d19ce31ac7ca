/*
 * Base transmitter whose open and close do nothing and whose doAction always returns true;
 * subclasses override them and read settings from the context given to init.
 */
package calrilin.core.exchange;

import java.util.HashMap;

public class Transmitter {
	
	protected TransmitContext transmitContext = null;
		
	public void init(TransmitContext transmitContext) {
		this.transmitContext = transmitContext;
	}	
	
	public void open() {

	}
	
	public boolean doAction(HashMap srcData) {
		return true;
	}
	
	public void close() {		
	}
}
