/*
 * Keeps a map from parameter types to TypeConvert objects, each of which turns a form value into a
 * one-element argument array for a setter call. init() must run before getTypeConvert, or every
 * type gets the pass-through converter. Each primitive type shares one converter with its wrapper.
 * The number converters trim and parse the value's toString(), and all three date types go through
 * parseDate.
 */
package calrilin.vsb.media.download.upload;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 类型转换工厂：按setter的参数类型取得把表单字符串转成该类型参数的TypeConvert
 */
public class TypeConvertFactory {

	private Map converts = new HashMap();

	/**
	 * 注册各种类型的转换器
	 */
	public void init() {
		TypeConvert intConvert = new TypeConvert() {
			public Object[] convert(Object srcData) {
				// Blank or non-numeric text makes valueOf throw NumberFormatException, while " 12
				// " gives 12.
				return new Object[] { Integer.valueOf(srcData.toString().trim()) };
			}
		};
		TypeConvert longConvert = new TypeConvert() {
			public Object[] convert(Object srcData) {
				return new Object[] { Long.valueOf(srcData.toString().trim()) };
			}
		};
		TypeConvert floatConvert = new TypeConvert() {
			public Object[] convert(Object srcData) {
				return new Object[] { Float.valueOf(srcData.toString().trim()) };
			}
		};
		TypeConvert doubleConvert = new TypeConvert() {
			public Object[] convert(Object srcData) {
				return new Object[] { Double.valueOf(srcData.toString().trim()) };
			}
		};
		TypeConvert booleanConvert = new TypeConvert() {
			public Object[] convert(Object srcData) {
				String s = srcData.toString().trim();
				// Only "1", or "true" in any case, gives true; "yes", "0" and "" give false.
				return new Object[] { Boolean.valueOf("1".equals(s) || "true".equalsIgnoreCase(s)) };
			}
		};
		converts.put(int.class, intConvert);
		converts.put(Integer.class, intConvert);
		converts.put(long.class, longConvert);
		converts.put(Long.class, longConvert);
		converts.put(float.class, floatConvert);
		converts.put(Float.class, floatConvert);
		converts.put(double.class, doubleConvert);
		converts.put(Double.class, doubleConvert);
		converts.put(boolean.class, booleanConvert);
		converts.put(Boolean.class, booleanConvert);
		converts.put(java.util.Date.class, new TypeConvert() {
			public Object[] convert(Object srcData) {
				return new Object[] { parseDate(srcData.toString()) };
			}
		});
		converts.put(java.sql.Date.class, new TypeConvert() {
			public Object[] convert(Object srcData) {
				// The milliseconds of the parsed java.util.Date are copied into the SQL type.
				return new Object[] { new java.sql.Date(parseDate(srcData.toString()).getTime()) };
			}
		});
		converts.put(java.sql.Timestamp.class, new TypeConvert() {
			public Object[] convert(Object srcData) {
				return new Object[] { new java.sql.Timestamp(parseDate(srcData.toString()).getTime()) };
			}
		});
	}

	/**
	 * 取得指定类型的转换器，未注册的类型(如String)原样传递
	 */
	public TypeConvert getTypeConvert(Class type) {
		// An unregistered type gets a new converter on each call, and that converter passes the
		// value on unchanged.
		TypeConvert tc = (TypeConvert) converts.get(type);
		if (tc == null) {
			tc = new TypeConvert() {
				public Object[] convert(Object srcData) {
					return new Object[] { srcData };
				}
			};
		}
		return tc;
	}

	/**
	 * 解析"yyyy-MM-dd HH:mm:ss"或"yyyy-MM-dd"格式的日期
	 */
	static java.util.Date parseDate(String s) {
		s = s.trim();
		try {
			// The pattern is chosen by length: a trimmed value of at most 10 characters is read as
			// a date only, and a longer one must carry the time part. A new SimpleDateFormat per
			// call means no formatter instance is shared between calls.
			return new SimpleDateFormat(s.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(s);
		} catch (ParseException e) {
			// A ParseException becomes an IllegalArgumentException that carries the trimmed text,
			// so callers need not catch a checked exception.
			throw new IllegalArgumentException("日期格式错误:" + s);
		}
	}
}
