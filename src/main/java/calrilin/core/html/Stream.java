/*
 * Holds the mutable state of one parseSgml run: the scanner state, the tag name, the content mode
 * and the attributes collected for the current tag.
 */
package calrilin.core.html;

import java.util.Vector;

public class Stream {
	public String tag = null;
	public int contents = Stream.SGML_EMPTY;
	public boolean open = true;		// Stream is open
	public int state = 0;
	public Vector attributes = null;
	
	public final static int SGML_EMPTY = 0;

	public final static int SGML_LITERAL = 1;

	public final static int SGML_CDATA = 2;

	public final static int SGML_RCDATA = 3;

	public final static int SGML_MIXED = 4;

	public final static int SGML_ELEMENT = 5;

	public Stream() {
		reset();
	}
	
	public void addAttr(Attribute attr){
		attributes.add(attr);
	}

	/**
	 * Only attributes and open are renewed; tag, contents and state survive.
	 */
	public void reset() {
		open = true;
		attributes = new Vector();
	}
}
