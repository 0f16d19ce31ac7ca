/*
 * Static string helpers: escaping for quoted text, substrings by position, parsers that return a
 * fixed sentinel instead of throwing on bad numbers, character and GBK byte lengths, splitting
 * "id#second" pairs into two parallel arrays, and number and message formatting. Several methods
 * write their input and result to the debug log.
 */
package calrilin.core.frame.util;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.MessageFormat;

import calrilin.core.frame.log.Log;

public class StringHelper {
	/**
	 * 默认格式化数字的格式，4位小数
	 */
	public static final String DEFAULT_PATTERN = "0.0000";
	
	public static String fix(String src) {
		Log.debug(StringHelper.class, "fix(" + src + ")");
		if (src == null) {
			src = "";
		}
		// Backslashes are doubled first; done later, this step would also double the backslashes
		// added for newlines and quotes. A newline becomes the two characters backslash and n, and
		// a double quote becomes backslash and quote.
		String tmpString = src.replaceAll("\\\\", "\\\\\\\\"); // 修复 \
		tmpString = tmpString.replaceAll("\n", "\\\\n"); // 修复n
		tmpString = tmpString.replaceAll("\r", "\\\\r"); // 修复r
		tmpString = tmpString.replaceAll("\"", "\\\\\""); // 修复"
		Log.debug(StringHelper.class, "fix() fixed:" + tmpString);
		return tmpString;
	}

	public static String[] split(String src, String spliter) {
		// spliter is a regular expression, so characters such as "|" or "." must be escaped to
		// split on them literally.
		return src.split(spliter);
	}

	public static String left(String src, int len) {
		if (len >= src.length()) {
			return src;
		}
		return src.substring(0, len);
	}

	public static String right(String src, int len) {
		if (len >= src.length()) {
			return src;
		}
		// right("abcdef", 2) starts at 6 - 2 = 4 and returns "ef".
		int start = src.length() - len;
		return src.substring(start, src.length());
	}

	public static String mid(String src, int start, int end) {
		String s = "";
		// Anything but 0 <= start < end gives ""; an end past the string's length still reaches
		// substring.
		if (start < end && start >= 0 && end >= 0) {
			s = src.substring(start, end);
		}
		Log.debug(StringHelper.class, "mid(" + src + "," + start + "," + end
				+ ") =" + s);
		return s;
	}
	
	public static boolean isNull(String src) {
		return src == null;
	}

	public static boolean isEmpty(String src) {
		if (ObjectHelper.isNull(src))
			return true;
		return src.length() == 0;
	}

	public static int parseInt(String src) {
		// Integer.MIN_VALUE marks null or unparsable input, so the text "-2147483648" cannot be
		// told apart from a failure; null returns it without a warning.
		int intValue = Integer.MIN_VALUE;
		try {
			if (src != null) {
				intValue = Integer.parseInt(src);
			}
		} catch (NumberFormatException e) {
			Log.warn(StringHelper.class, "parseInt( " + src + " ) "
					+ e.getMessage());
		}
		return intValue;
	}

	public static float parseFloat(String src) {
		float floatValue = Float.NEGATIVE_INFINITY;
		try {
			floatValue = Float.parseFloat(src);

		} catch (NumberFormatException e) {
			Log.err(StringHelper.class, "parseFloat( " + src + " ) "
					+ e.getMessage());
		}
		return floatValue;
	}

	public static double parseDouble(String dbl) {
		double doubleValue = Double.NEGATIVE_INFINITY;
		try {
			doubleValue = Double.parseDouble(dbl);
		} catch (NumberFormatException e) {
			Log.err(StringHelper.class, "parseDouble(" + dbl + ") "
					+ e.getMessage());
		}
		return doubleValue;
	}

	public static long parseLong(String lng) {
		long longValue = Long.MIN_VALUE;
		try {
			longValue = Long.parseLong(lng);
		} catch (NumberFormatException e) {
			Log.err(StringHelper.class, "parseLong(" + lng + ") "
					+ e.getMessage());
		}
		return longValue;
	}

	/**
	 * 计算字符个数
	 * 
	 * @param src
	 * @return 字符个数
	 */
	public static int len(String src) {
		return isEmpty(src) ? 0 : src.length();
	}

	/**
	 * 计算字符串的字节长度
	 * 
	 * @param src
	 * @return 字节长度
	 */
	public static int byteLen(String src) {
		if (isEmpty(src))
			return 0;
		try {
			// GBK counts a Chinese character as two bytes, so "a中" gives 3; if GBK is unavailable
			// the platform default charset is used.
			return src.getBytes("GBK").length;
		} catch (UnsupportedEncodingException ex) {
			return src.getBytes().length;
		}
	}

	public static String[][] parseArray(String[] src) {
		return parseArray(src, "#");
	}

	public static String[][] parseArray(String[] src, String spliter) {
		String[] id = new String[src.length];
		String[] year = new String[src.length];
		String[] tmpArr = new String[2];
		for (int i = 0; i < src.length; i++) {
			// Each entry must contain spliter; the part before it goes to the first row and the
			// part after to the second, so {"7#9","8#3"} gives {{"7","8"},{"9","3"}}.
			tmpArr = split(src[i], spliter);
			id[i] = tmpArr[0];
			year[i] = tmpArr[1];
		}
		return new String[][] { id, year };
	}

	public static String formatNumber(String pattern, double number) {
		DecimalFormat df = new DecimalFormat();
		try {
			// An empty or null pattern uses four decimals, so formatNumber(null, 1.5) gives
			// "1.5000".
			if (isEmpty(pattern)) {
				df.applyPattern(DEFAULT_PATTERN);		
			}else{
				df.applyPattern(pattern);					
			}
			return df.format(number);
		} catch (Exception e) {
			// An invalid pattern makes applyPattern throw, and the plain double text such as "1.5"
			// is returned instead.
			Log.debug(StringHelper.class, e.getMessage(), e);
			return number + "";
		}
	}	

	public static int compare(String src, String des) {
		return src.compareTo(des);
	}
	
	public static String format(String format,Object []params){
		return MessageFormat.format(format, params);
	}
}
