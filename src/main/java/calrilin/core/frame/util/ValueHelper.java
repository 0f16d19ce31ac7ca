/*
 * Builds an instance of a Value class by reflection and fills it from a key-to-value source. Each
 * overload wraps its source (a Record, a row of a BaseList, or an HTTP request) in a ValueProvider
 * and hands it to the core overload. The core overload instantiates the class, takes the
 * field-to-setter map from ObjectHelper.settersOf, asks the provider for the value under each
 * field's name, and has setFieldValue convert that value to the field's type before calling the
 * setter. The replacenullDate flag is passed on to DateHelper for date fields; the BaseList and
 * request paths set it to true, the two-argument provider path to false.
 */
package calrilin.core.frame.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.db.BaseList;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;
import calrilin.core.frame.db.Value;
import calrilin.core.frame.log.Log;
import calrilin.core.frame.util.value.BaseListValueProvider;
import calrilin.core.frame.util.value.RequestValueProvider;

public class ValueHelper {
	/**
	 * 根据Value的Class和ValueProvider实例化Value实例，并为这个实例赋值
	 * 
	 * @param valueClass
	 *            Class
	 * @param vp
	 *            ValueProvider
	 * @throws Exception
	 * @return Object
	 */
	public static Object getValue(Class valueClass, ValueProvider vp)
			throws Exception {
		return getValue(valueClass, vp, false);
	}

	/**
	 * 根据Value的Class和ValueProvider实例化Value实例，并为这个实例赋值
	 * 
	 * @param valueClass
	 *            Class
	 * @param vp
	 *            ValueProvider
	 * @throws Exception
	 * @return Object
	 */
	public static Object getValue(Class valueClass, ValueProvider vp,
			boolean replacenullDate) throws Exception {
		// The class is instantiated by name and must implement Value, or the cast fails; a null
		// result is turned into an exception.
		Value valueInstance = (Value) ObjectHelper.instantiate(valueClass
				.getName());
		if (ObjectHelper.isNull(valueInstance)) {
			throw new Exception("不能实例化Class[" + valueClass.getName() + "]");
		}
		HashMap setters = ObjectHelper.settersOf(valueClass);
		for (Iterator it = setters.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			Field f = (Field) entry.getKey();
			Method m = (Method) entry.getValue();
			// The setter's field name is the lookup key, so provider keys must match field names
			// exactly.
			Object v = vp.getValue(f.getName());
			setFieldValue(valueInstance, f.getType(), m, v, replacenullDate);
		}
		return valueInstance;
	}

	/**
	 * 根据Value的Class和Record实例化Value实例，并为这个实例赋值
	 * 
	 * @param valueClass
	 * @param record
	 * @return Object
	 * @throws Exception
	 */
	public static Object getValue(Class valueClass, final Record record,
			boolean replacenullDate) throws Exception {
		return getValue(valueClass, new ValueProvider() {
			public Object getValue(String key) {
				try {
					return record.getValue(key);
				} catch (DataSetException e1) {
					Log.warn(this, "Not Set the value of field:"
							+ key);
					// A key the record lacks yields "", which leaves String fields empty and makes
					// number parsing fall back to its sentinel.
					return "";
				}
			}
		}, replacenullDate);
	}

	/**
	 * 从BaseList中得到Value
	 * 
	 * @param valueClass
	 *            Class
	 * @param bl
	 *            BaseList
	 * @param index
	 *            int
	 * @throws Exception
	 * @return Object
	 */
	public static Object getValue(Class valueClass, BaseList bl, int index)
			throws Exception {
		return getValue(valueClass, bl, null, index);
	}

	/**
	 * 从BaseList的指定行得到Value（prefix未使用）
	 * 
	 * @param valueClass
	 *            Class
	 * @param bl
	 *            BaseList
	 * @param prefix
	 *            String
	 * @param index
	 *            int
	 * @throws Exception
	 * @return Object
	 */
	public static Object getValue(Class valueClass, BaseList bl, String prefix,
			int index) throws Exception {
		return getValue(valueClass, new BaseListValueProvider(bl, index), true);
	}

	/**
	 * request实例自动转换为Value
	 * @param valueClass
	 *            Class
	 * @param request
	 *            HttpServletRequest
	 * @return Object
	 * @throws Exception
	 */
	public static Object getValue(Class valueClass, HttpServletRequest request)
			throws Exception {
		return getValue(valueClass, new RequestValueProvider(request, null),
				true);
	}

	/**
	 * 通过setter将一个数值按字段类型设置到Value中
	 * 
	 * @param invoker
	 *            Object
	 * @param type
	 *            Class
	 * @param setter
	 *            Method
	 * @param value
	 *            Object
	 * @throws Exception
	 */
	private static void setFieldValue(Object invoker, Class type,
			Method setter, Object value, boolean replacenullDate)
			throws Exception {
		String mName = "setValueOf(" + invoker.getClass().getName() + ","
				+ type.getName() + "," + setter.getName() + ","
				+ String.valueOf(value) + ") ";
		Log.debug(ValueHelper.class, mName);
		// The type checks are separate ifs, but the types they test are all distinct, so each
		// field gets at most one setter call, and fields of other types, such as boolean, are left
		// unset.
		if (type.equals(Class.forName("[Ljava.lang.String;"))) {
			setter.invoke(invoker, new Object[] { (String[]) value });
		}
		String _stringValue = null;
		if (value instanceof calrilin.core.db.query.Value
				&& type.equals(Class.forName("java.lang.String"))) {
			_stringValue = ((calrilin.core.db.query.Value) value).asString("");
		} else {
			// A null from the provider becomes the text "null" here, so an int field gets
			// Integer.MIN_VALUE and a String field gets "null".
			_stringValue = String.valueOf(value);
		}

		if (type.equals(Class.forName("java.lang.String"))) {
			setter.invoke(invoker, new String[] { _stringValue });
		}
		// Parsing failures do not throw; the field receives the parser's sentinel, such as
		// Integer.MIN_VALUE or negative infinity.
		if (type.equals(int.class)
				|| type.equals(Class.forName("java.lang.Integer"))) {
			setter.invoke(invoker, new Integer[] { new Integer(StringHelper
					.parseInt(_stringValue)) });
		}
		if (type.equals(Class.forName("java.util.Date"))) {
			setter.invoke(invoker, new Date[] { DateHelper.parseJavaDate(_stringValue,
					replacenullDate) });
		}
		if (type.equals(Class.forName("java.sql.Date"))) {
			setter
					.invoke(invoker, new java.sql.Date[] { DateHelper
							.parseSqlDate(_stringValue, replacenullDate) });
		}
		if (type.equals(Class.forName("java.lang.Float"))
				|| type.equals(float.class)) {
			setter.invoke(invoker, new Float[] { new Float(StringHelper
					.parseFloat(_stringValue)) });
		}
		if (type.equals(double.class)
				|| type.equals(Class.forName("java.lang.Double"))) {
			setter.invoke(invoker, new Double[] { new Double(StringHelper
					.parseDouble(_stringValue)) });
		}
		if (type.equals(Class.forName("java.lang.Long"))
				|| type.equals(long.class)) {
			setter.invoke(invoker, new Long[] { new Long(StringHelper
					.parseLong(_stringValue)) });
		}
		if (type.equals(Class.forName("java.math.BigDecimal"))) {
			// Built from the text itself, so "0.1" stays exactly 0.1. Missing or unparsable text
			// leaves the field null.
			BigDecimal _decimalValue = null;
			try {
				_decimalValue = new BigDecimal(_stringValue.trim());
			} catch (NumberFormatException e) {
				// Double parsing accepts forms BigDecimal rejects, so "2.5d" still gives exactly
				// 2.5, while "null" gives negative infinity and the field stays null.
				double _doubleValue = StringHelper.parseDouble(_stringValue);
				if (!Double.isInfinite(_doubleValue) && !Double.isNaN(_doubleValue)) {
					_decimalValue = new BigDecimal(_doubleValue);
				}
			}
			setter.invoke(invoker, new BigDecimal[] { _decimalValue });
		}
	}

	/**
	 * Source of raw field values for the core getValue; it is called once per settable field, with
	 * the field's name.
	 */
	public interface ValueProvider {
		Object getValue(String fieldName);
	}
}
