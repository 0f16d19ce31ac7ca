/*
 * An AWT event with id zero whose dispatch does nothing.
 */
package calrilin.core.net;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;

class EmptyEvent extends AWTEvent implements ActiveEvent {

	EmptyEvent(Object source) {
		super(source, 0);
	}

	public void dispatch() {
	}
}
