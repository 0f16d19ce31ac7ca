/*
 * Splits input at each indexOf match of the delimiter string and steps one character past it; e.g.
 * "a,b" with "," gives "a", "b", then "", and getRemaining after "a" gives "b".
 */
package calrilin.core.net;

class CTokenizer {
	
	private String input, delimiters;
	private int start, tokenEnd = - 1;

	CTokenizer(String input, String delimiters) {
		this.input = (input == null ? "" : input);
		this.delimiters = (delimiters == null ? "" : delimiters);
	}
	
	String getRemaining() {
		if (tokenEnd + 1 < input.length()) {
			return input.substring(tokenEnd + 1);
		}
		return "";
	}
	
	String nextToken() {
		start = tokenEnd + 1;
		if (start < input.length()) {
			tokenEnd = input.indexOf(delimiters, start);
			if (tokenEnd == -1) {
				tokenEnd = input.length();
			}
			return input.substring(start, tokenEnd);
		}
		return "";
	}
	
}
