/*
 * Builds a string with one character per input character. A character pinyin4j knows becomes the
 * first letter of its first pinyin reading, and any other character is kept as it is.
 */
package calrilin.vsb.media.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Pinyin initials of a Chinese text (pinyin4j); other characters are kept as they are.
 */
public class GetCh2Spell {

	public String getBeginCharacter(String text) {
		StringBuffer sb = new StringBuffer();
		// null gives "" rather than null.
		if (text == null)
			return "";
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
			// A character with several readings uses only the first.
			if (pinyin != null && pinyin.length > 0 && pinyin[0].length() > 0)
				sb.append(pinyin[0].charAt(0));
			else
				sb.append(c);
		}
		return sb.toString();
	}
}
