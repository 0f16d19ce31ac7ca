/*
 * Tests strings against a template in which '*' matches any run of characters and '?' matches one
 * character, ignoring case. Match builds a candidate from the template's prefix, the input's
 * middle and the template's suffix. The input matches only if it equals that candidate character
 * by character.
 */
package calrilin.vsb.site.file;

public class WildCard {

	private String template = null;

	/** Creates a matcher for the given wildcard template ('*' and '?'). */
	public WildCard(String templateString) {
		// A null template throws here.
		template=templateString.toLowerCase();
	}


	public boolean Match(String objString) {
		String formatedString=formatString(objString);
		return matchChars(objString,formatedString);
	}


	private boolean matchPrefix(String s,String prefix){
		if (prefix.equals("")) return true;
		if (prefix.length()>s.length()) return false;

		for (int i=0;i<prefix.length();i++){
			char currentChar = prefix.charAt(i);
			if (currentChar!='?' && currentChar!=s.charAt(i)) return false;
		}

		return true;
	}

	private boolean matchSuffix(String s,String suffix){
		if (suffix.equals("")) return true;
		if (suffix.length()>s.length()) return false;

		int pos=s.length()-1;
		for (int i=suffix.length()-1;i>=0;i--){
			char currentSuffixChar=suffix.charAt(i);
			char currentStringChar=s.charAt(pos--);
			if (currentSuffixChar!='?' && currentSuffixChar!=currentStringChar) return false;
		}

		return true;
	}

	private boolean matchChars(String input,String formatted){
		if (input.length()!=formatted.length()) return false;

		for (int i=0;i<input.length();i++){
			char currentChar1=Character.toLowerCase(input.charAt(i));
			char currentChar2=Character.toLowerCase(formatted.charAt(i));
			// '?' on either side matches any character, so a '?' in the input matches too.
			if (currentChar1!=currentChar2 && currentChar1!='?' && currentChar2!='?') return false;
		}

		return true;
	}

	private String formatString(String s){

		int pos1=template.indexOf('*');
		int pos2=template.lastIndexOf('*');
		String temp=s.toLowerCase();
		String prefix,suffix,body;

		// Without '*' the candidate is the template itself, so "a?c" matches "abc" but not "abcd".
		if (pos1<0){
			prefix="";
			suffix=template.substring(0);
			body="";
		}
		else {

			if (template.equals("*")) {
				prefix="";
				suffix="";
			}
			else {
				prefix=template.substring(0,pos1);
				suffix=template.substring(pos2+1);
			}

			if (matchPrefix(temp,prefix))
				body=temp.substring(prefix.length());
			else
				body=temp;

			// For "*.jsp" with "index.jsp", the body is "index" and the candidate is "index.jsp",
			// which matches. For "index.html" the suffix fails, so the candidate "index.html.jsp"
			// differs in length and does not match.
			if (matchSuffix(body,suffix)) body=body.substring(0,body.length()-suffix.length());
		}
		// Only the first and last '*' split the template. The text between them must occur in the
		// body; otherwise the input is appended so that the lengths cannot match.
		if (pos1<pos2 && (indexOfPattern(body,template.substring(pos1+1,pos2)))==-1) {
			body=body+temp;
		}

		return new StringBuffer(prefix).append(body).append(suffix).toString();
	}


	private int indexOfPattern(String s,String sub){
		for (int i=0;i<s.length();i++){
			if (this.matchPrefix(s.substring(i),sub)) return i;
		}
		return -1;
	}

}
