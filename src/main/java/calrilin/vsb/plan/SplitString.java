/*
 * Parses a stored task parameter string such as "a=1$b=2" into a name-to-value map, and lets task
 * classes read single values or comma-split lists from it. doSplit must run before getParameter,
 * getParameterValues or getSize, because they all read the taskInfo map that doSplit replaces. The
 * separator is a static field, so changing it affects every instance.
 */
package calrilin.vsb.plan;

import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.StringUtil;

/**
 * 仅用来分解字符串，用以存储定时任务的参数
 * 分隔符为$，属性和值对的分开用=，多个参数
 * 间用，作为分割用
 */
public class SplitString {
    /**
     * A static, shared separator. setSeperator changes it for all instances, not just this one.
     */
    public static String SEPERATOR = "$";
    public Hashtable taskInfo = new Hashtable();

    public String getSeperator() {
        return SEPERATOR;
    }

    public void setSeperator(String newseperator) {
        SEPERATOR = newseperator;
    }

    public void doSplit(String instr) {
        // Replaces any earlier map completely; pairs are split on the separator and on "=".
        taskInfo = stringToHashtable(instr, SEPERATOR, "=");
    }

    /**
     * @param str 属性 =值 | 属性 =值
     * @param token1 |
     * @param token2 =
     * @return Hashtable
     */
    public static final Hashtable stringToHashtable(String str, String token1,
        String token2) {
        int iPos = 0;
        // A null input throws NullPointerException here.
        str = str.trim();
        Hashtable hashtable = new Hashtable();
        String temp = "";
        String name = "";
        String value = "";
        String realValue = "";
        int token1Len = token1.length();
        int token2Len = token2.length();

        // Separators are matched as plain text with indexOf, so "$" needs no escaping.
        while (str != null && str.length() > 0) {
            iPos = str.indexOf(token1);
            if (iPos == -1) {
                temp = str;
                str = null;
            }
            else {
                temp = str.substring(0, iPos);
                str = str.substring(iPos + token1Len);
            }
            iPos = temp.indexOf(token2);
            if (iPos == -1) {
                // A piece without "=" ends parsing, and any pairs after it are dropped.
                break;
            }
            // Only the first "=" splits a piece, so "k=a=b" gives k → "a=b". Names and values are
            // trimmed.
            name = temp.substring(0, iPos).trim();
            value = temp.substring(iPos + token2Len).trim();

            if (!hashtable.containsKey(name)) {
                hashtable.put(name, value);
            }
            else {
                // Repeated names are joined with commas: "a=1$b=2$a=3" gives a → "1,3" and b →
                // "2".
                realValue = hashtable.get(name).toString();
                realValue += "," + value;
                hashtable.put(name, realValue);
            }
        }
        return hashtable;
    }

    /**
     * 根据名称取得参数值，用在任务类中
     * @param which String
     * @return String
     */
    public String getParameter(String which) {
        try {
            // A missing name makes get return null, so toString throws and "" is returned.
            return taskInfo.get(which).toString();
        }
        catch (Exception e) {
            return "";
        }
    }

    /**
     *根据名称取得多个参数
     * @param which String
     * @return String[]
     */
    public String[] getParameterValues(String which) {
        String paras = (String) taskInfo.get(which);
        // Splits the joined value on the commas that repeated names produced. A missing name
        // passes null to StringUtil.stringToArray.
        return StringUtil.stringToArray(paras, ',');
    }

    /**
     * Vector转换成字符数组
     * @return String[] 数组
     * @param source 向量
     */
    public static String[] vectorToArray(Vector source) {
        // Null or empty input gives an empty array, never null.
        if (source == null || source.size() == 0) {
            return new String[0];
        }
        int size = source.size();
        String[] ret = new String[size];
        for (int i = 0; i < size; i++) {
            // Each element is cast to String, so any other element type throws ClassCastException.
            ret[i] = (String) source.get(i);
        }
        return ret;
    }

    public int getSize() {
        return taskInfo.size();
    }
}
