/*
 * Splits a comma-separated address list, reading one element ahead so that hasMoreElements just
 * checks for null. Commas inside double quotes do not split, and the quoted text is dropped. When
 * an element holds <...>, only the bracketed text is returned; e.g. "A, B" <a@x>, c@y yields a@x
 * and then " c@y" with its leading space.
 */
package calrilin.core.net;

import java.util.Enumeration;

class CToParser implements Enumeration {

	private static final int STATE_IN_QUOTE = 1;
	private static final int STATE_IN_ANGLE = 2;
	private static final int STATE_NORMAL = 3;
	private static final int STATE_AFTER_ANGLE = 4;
	
	private int state = STATE_NORMAL;
	private int start = 0, pos = 0, length;
	private String input;
	private Object next;
	
	CToParser(String input) {
		this.input = input;
		length = input.length();
		next = parseNext();
	}

	private Object parseNext() {
	   while (true) {
			if (pos == length) {
				// At the end only an unfinished plain element is returned; an unclosed quote or
				// bracket, or a trailing comma, yields nothing more.
				if (state == STATE_NORMAL && start < pos) {
					int savedStart = start;
					start = pos;
					return input.substring(savedStart, pos);
				}
				return null;
			}
			char c = input.charAt(pos++);
			switch (state) {
			case STATE_IN_QUOTE:
				if (c == '"') {
					state = STATE_NORMAL;
					start = pos;
				}
				break;
			case STATE_IN_ANGLE:
				if (c == '>') {
					state = STATE_AFTER_ANGLE;
					return input.substring(start, pos-1);
				} else if (c == ',') {
					// A comma before > abandons the bracket, and its text is never returned.
					state = STATE_NORMAL;
					start = pos;
				}
				break;
			case STATE_NORMAL:
				if (c == '"') {
					state = STATE_IN_QUOTE;
				} else if (c == '<') {
					state = STATE_IN_ANGLE;
					start = pos;
				} else if (c == ',') {
					state = STATE_NORMAL;
					int savedStart = start;
					start = pos;
					return input.substring(savedStart, pos-1);
				}
				break;
			case STATE_AFTER_ANGLE:
				if (c == ',') {
					state = STATE_NORMAL;
					start = pos;
				}
				break;
			}
		}
	}
	
	public boolean hasMoreElements() {
		return next != null;
	}

	public Object nextElement() {
		Object res = next;
		next = parseNext();
		return res;
	}
	
}
