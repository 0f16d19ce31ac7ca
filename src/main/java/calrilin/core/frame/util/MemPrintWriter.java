/*
 * A PrintWriter whose overridden print, println and write methods do not call super. Each call
 * instead stores its text as one String in a Vector, and toStringArray reads the text back later.
 */
package calrilin.core.frame.util;

import java.io.PrintWriter;
import java.util.Vector;

public class MemPrintWriter extends PrintWriter {
	private Vector elements = new Vector();

	public MemPrintWriter() {
		super(new NullWriter());
	}

	public void print(Object o) {
		elements.addElement(o.toString());
	}

	public void print(char c[]) {
		elements.addElement(new String(c));
	}

	public void print(String s) {
		elements.addElement(s);
	}

	/**
	 * No line separator is stored, so println("a") and print("a") record the same entry.
	 */
	public void println(Object o) {
		elements.addElement(o.toString());
	}

	public void println(char c[]) {
		elements.addElement(new String(c));
	}

	public void println(String s) {
		elements.addElement(s);
	}

	public void write(char c[]) {
		elements.addElement(new String(c));
	}

	public void write(char c[], int off, int len) {
		elements.addElement(new String(c, off, len));
	}

	/**
	 * Stores len characters starting at off; for example, ("hello", 1, 3) stores "ell".
	 */
	public void write(String s, int off, int len) {
		elements.addElement(s.substring(off, off + len));
	}

	public void write(String s) {
		elements.addElement(s);
	}

	/**
	 * Returns a new array of the recorded entries in call order.
	 */
	public String[] toStringArray() {
		int len = elements.size();
		String sa[] = new String[len];

		for (int i = 0; i < len; i++) {
			sa[i] = (String) elements.elementAt(i);
		}

		return sa;
	}
}
