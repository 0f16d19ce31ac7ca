/*
 * Helpers for product pages: splitting a string to pick one piece, reading typed values from a
 * parameter map through HashMapUtil, and building an HTML select element. getSelectHtml writes the
 * opening select tag, lets appendOptions add one option per value into the same buffer, then
 * closes the tag.
 */
package calrilin.vsb.product.util;

import java.util.Date;
import java.util.HashMap;

import calrilin.vsb.util.HashMapUtil;

public class ProductUtil {
	/**
	     * 以指定的分割字符将字符进行拆分，并取第n个字符
	     *
	     * @param orc
	     *            String 要拆分的字符
	     * @param splitstr
	     *            String 分割字符
	     * @param size
	     *            int 要取的字符
	     * @return String
	     */
	    public static String changeStr(String orc, String splitstr, int size) {
	        // splitstr is used as a regular expression. For example, changeStr("a,b,c", ",", 1)
	        // returns "b".
	        String[] result = orc.split(splitstr);
	        if (result != null && result.length > 0) {
	            if (result.length > size) {
	                return result[size];
	            }
	        }
	        // An index past the last piece returns the whole input unchanged; for example, size 3
	        // on "a,b,c" returns "a,b,c".
	        return orc;
	    }
	    /**
	     * 从哈希表中取名称为 name 的值
	     *
	     * @param hm
	     *            HashMap
	     * @param name
	     *            String
	     * @param defaultvalue
	     *            String
	     * @return String
	     */
	    public static String getParameter(HashMap hm, String name, String defaultvalue) {
	        // Thin wrappers: the lookup and the fallback to defaultvalue are done by HashMapUtil.
	        return HashMapUtil.getParameterString(hm, name, defaultvalue);
	    }

	    /**
	     * 从哈希表中取名称为 name 的数字
	     *
	     * @param hm
	     *            HashMap
	     * @param name
	     *            String
	     * @param defaultvalue
	     *            int
	     * @return int
	     */
	    public static int getParameterInt(HashMap hm, String name, int defaultvalue) {
	        return HashMapUtil.getParameterInt(hm, name, defaultvalue);
	    }

	    /**
	     * 从哈希表中取名称为 name 的日期
	     *
	     * @param hm
	     *            HashMap
	     * @param name
	     *            String
	     * @param defaultvalue
	     *            Date
	     * @return Date
	     */
	    public static Date getParameterDate(HashMap hm, String name, Date defaultvalue) {
	        return HashMapUtil.getParameterDate(hm, name, defaultvalue);
	    }
	    
	    public static String getSelectHtml(String[] optionValue, String[] optionText, String showName,
	                                       String defaultValue, String classname, String event) {
	        StringBuffer sb = new StringBuffer();
	        String event_ = "";
	        // An empty event string leaves out the onchange attribute. Any other value is wrapped
	        // as onchange="event;".
	        if (!"".equals(event)) {
	            event_ = " onchange=\"" + event + ";\"";
	        }
	        // The name and id attributes both take showName.
	        sb.append("<select name='" + showName + "' id='" + showName + "' class='" +
	                  classname + "' " + event_ + " >");
	        // appendOptions writes into the same buffer and returns it, so the reassignment keeps
	        // the same object.
	        sb = appendOptions(sb, optionValue, optionText, defaultValue);
	        sb.append("</select>");
	        return sb.toString();
	    }

	    /**
	     * 制造html中的下拉框选项字符串
	     * @param sb StringBuffer
	     * @param optionValue String[]
	     * @param optionText String[]
	     * @param defaultValue String
	     * @return StringBuffer
	     */
	    private static StringBuffer  appendOptions(StringBuffer sb, String[] optionValue,
	                                    String[] optionText, String defaultValue) {
	        // optionText must have at least as many elements as optionValue, and defaultValue must
	        // not be null.
	        for (int i = 0; i < optionValue.length; i++) {
	            String selected = " ";
	            // Both sides are trimmed, so a default of " 2" selects the option whose value is
	            // "2". Every matching value is marked selected.
	            if (defaultValue.trim().equals(optionValue[i].trim())) {
	                selected = " selected";
	            }
	            sb.append("<option value='" + optionValue[i] + "' " + selected + ">");
	            sb.append(optionText[i]);
	            sb.append("</option>");
	        }
	        return sb;
	    }
}
