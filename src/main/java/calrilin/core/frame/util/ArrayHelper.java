package calrilin.core.frame.util;

import calrilin.core.frame.log.Log;

public class ArrayHelper {
	/**
	 * contain check,if the string array contains param return its index, else
	 * return -1
	 * 
	 * @param arr
	 * @param param
	 * @return
	 */
	public static int contains(String[] arr, String param) {
		// An empty param returns -1 even when the array holds an empty string.
		if (arr == null || arr.length == 0 || StringHelper.isEmpty(param)) {
			return -1;
		}

		for (int i = 0; i < arr.length; i++) {
			if (param.equals(arr[i])) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * contain check,if the int array contains param return its index, else
	 * return -1
	 * 
	 * @param arr
	 * @param param
	 * @return
	 */
	public static int contains(int[] arr, int param) {
		if (arr == null || arr.length == 0) {
			return -1;
		}

		for (int i = 0; i < arr.length; i++) {
			if (arr[i] == param) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * String array to int array, {"1","2","3","4"} --> int[1,2,3,4]
	 * 
	 * @param strArray
	 * @return
	 */
	public static int[] toIntArray(String[] strArray) {
		// A null array gives null. Each entry is converted by StringHelper.parseInt.
		if (strArray == null) {
			return null;
		}
		int[] returnArray = new int[strArray.length];
		for (int i = 0; i < strArray.length; i++) {
			returnArray[i] = StringHelper.parseInt(strArray[i]);
		}
		return returnArray;
	}

	public static void display(int[] iArray) {
		if (ObjectHelper.isNull(iArray)) {
			return;
		}
		for (int i = 0; i < iArray.length; i++) {
			Log.debug(ArrayHelper.class, "Array[" + i + "]=" + iArray[i]);
		}
	}

	public static Integer[] toIntegerArray(int[] intArray) {
		if (intArray == null) {
			return null;
		}
		Integer[] returnArray = new Integer[intArray.length];
		for (int i = 0; i < intArray.length; i++) {
			returnArray[i] = new Integer(intArray[i]);
		}
		return returnArray;
	}

	/**
	 * Logs the String array as index=value pairs.
	 * 
	 * @param strArray
	 */
	public static void display(String[] strArray) {
		if (ObjectHelper.isNull(strArray)) {
			Log
					.err(ArrayHelper.class,
							"display(String[]) String[] is null. ");
			return;
		}

		StringBuffer sb = new StringBuffer("[index=value]");
		for (int i = 0; i < strArray.length; i++) {
			sb.append(i + "=" + strArray[i] + ";");
		}
		Log.debug(ArrayHelper.class, "display(String[]) " + sb.toString());
		sb.setLength(0);
		sb = null;
	}

	/**
	 * array int to string
	 * 
	 * @param iArray
	 * @param spliter
	 * @return
	 */
	public static String toString(int[] iArray, String spliter) {
		if (ObjectHelper.isNull(iArray) || iArray.length == 0) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < iArray.length; i++) {
			sb.append(iArray[i] + spliter);
		}
		// Only the last character is cut, so the trailing separator is fully dropped only for a
		// one-character spliter: {1,2} with "," gives "1,2".
		return StringHelper.left(sb.toString(), sb.toString().length() - 1);
	}

	/**
	 * String array to string
	 * @param strArray
	 * @param spliter
	 * @return
	 */
	public static String toString(String[] strArray, String spliter) {
		if (ObjectHelper.isNull(strArray) || strArray.length == 0) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < strArray.length; i++) {
			sb.append(strArray[i] + spliter);
		}
		// Same rule as the int version: {"a","b"} with ";" gives "a;b".
		return StringHelper.left(sb.toString(), sb.toString().length() - 1);
	}

	/**
	 * array int to string
	 * 
	 * @param intArray
	 *            源数组
	 * @param prefix
	 *            转换后的值前加上prefix
	 * @param appendix
	 *            转换后的值后加上appendix
	 * @return
	 */
	public static String toString(int[] intArray, String prefix, String appendix) {
		if (intArray == null || intArray.length == 0) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < intArray.length; i++) {
			sb.append(prefix + intArray[i] + appendix);
		}
		// Drops the appendix of the last item but keeps its prefix: {1,2} with "a=" and ";" gives
		// "a=1;a=2".
		String rv = StringHelper.left(sb.toString(), sb.length()
				- (StringHelper.isNull(appendix) ? 0 : appendix.length()));
		Log.debug(ArrayHelper.class, "toString(int[],String1,String2) int[]={ "
				+ toString(intArray, ",") + "},String1=[" + prefix
				+ "]String2=[" + appendix + "],return=[" + rv + "]");
		return rv;
	}

	/**
	 * array String to string
	 * 
	 * @param strArray
	 *            源数组
	 * @param prefix
	 *            转换后的值前加上prefix
	 * @param appendix
	 *            转换后的值后加上appendix
	 * @return
	 */
	public static String toString(String[] strArray, String prefix,
			String appendix) {
		if (strArray == null || strArray.length == 0) {
			// Unlike the int[] version, null or empty returns prefix plus appendix rather than "".
			return prefix + appendix;
		}

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < strArray.length; i++) {
			sb.append(prefix + strArray[i] + appendix);
		}
		String rv = StringHelper.left(sb.toString(), sb.length()
				- (StringHelper.isNull(appendix) ? 0 : appendix.length()));
		Log.debug(ArrayHelper.class, "toString(int[],String1,String2) int[]={ "
				+ toString(strArray, ",") + "},String1=[" + prefix
				+ "]String2=[" + appendix + "],return=[" + rv + "]");
		return rv;
	}

	/**
	 * 删除String[]中指定位置的一个值，
	 * 
	 * @param arr
	 * @param index
	 */
	public static String[] deleteElement(String[] arr, int index) {
		if (arr == null || arr.length == 0) {
			return arr;
		}
		String[] resultArr = null;

		// A one-element array yields null whatever the index, because this check runs before the
		// range check.
		if (arr.length == 1) {
			return resultArr;
		}

		// An out-of-range index returns the same array, not a copy.
		if (index < 0 || index >= arr.length) {
			return arr;
		}
		// e.g. {"a","b","c"} with index 1 gives {"a","c"}.
		resultArr = new String[arr.length - 1];

		if (index > 0) {
			for (int i = 0; i < index; i++) {
				resultArr[i] = arr[i];
			}
		}

		if (arr.length > index) {
			for (int i = index + 1; i < arr.length; i++) {
				resultArr[i - 1] = arr[i];
			}
		}
		return resultArr;
	}

	public static void main(String[] args) {

		String[] arr = { "a", "b", "c", "d", "e", "f" };

		String[] arr1 = deleteElement(arr, 0);
		System.out.println(toString(arr1, ","));
	}
}
