/*
 * Parses a task parameter string made of name=value pieces joined by a separator ($ by default)
 * into a map, which the instance methods then query. Repeated names are merged into one
 * comma-joined value, and getParameterValues splits that value back into an array.
 */
package calrilin.vsb.site.plan;

import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.StringUtil;

public class SplitString {
	/**
	 * The field is static, so setSeperator changes the separator for every instance and for every
	 * later doSplit call.
	 */
	public static String SEPERATOR = "$";
	public Hashtable taskInfo = new Hashtable();

	public SplitString() {
	}
	
	public String getSeperator() {
		return SEPERATOR;
	}
	
	public void setSeperator(String newseperator) {
		SEPERATOR = newseperator;
	}

	public void doSplit(String instr) {
		taskInfo = this.stringToHashtable(instr,SEPERATOR,"=");
	}
	
  /**
   * Cuts the string at each token1, then splits each piece at its first token2 into a trimmed name
   * and value. For example, "a=1$b=2$a=3" gives a="1,3" and b="2".
   */
  public static final Hashtable stringToHashtable(String str, String token1, String token2) {
		int iPos = 0;

	 	str=str.trim();

		Hashtable hashtable = new Hashtable();

    String temp = "";
    String name = "";		
    String value = "";
    String realValue = "";
    int token1Len = token1.length();
    int token2Len = token2.length();
    while (null != str && str.length() > 0) {
      iPos = str.indexOf(token1);
      if (iPos == -1) {
        temp = str;
        str = null;
      } else {
        temp = str.substring(0, iPos);
        str = str.substring(iPos + token1Len);
      }
      iPos = temp.indexOf(token2);
      // 没有 name=value 形式的片段直接跳过
      if (iPos != -1) {
      	name = temp.substring(0, iPos).trim();
        value = temp.substring(iPos + token2Len).trim();
      	if(!hashtable.containsKey(name)) {
      		hashtable.put(name,value);
      	}
      	else {
  	    	realValue = hashtable.get(name).toString();
	    		realValue = realValue + "," + value;
      		hashtable.put(name,realValue);
      	}
      }
    }

    return hashtable;
 }

	/**
	 * A missing name gives an empty string, because calling toString on the null lookup throws and
	 * the exception is caught.
	 */
	public String getParameter(String which) {
		String ret = "";
		try{
			ret = taskInfo.get(which).toString();
		}
		catch(Exception e) {
			return "";
		}
		return ret;
	}

	/**
	 * Values merged from repeated names are returned as separate elements.
	 */
	public String[] getParameterValues(String which) {
		String paras = (String)taskInfo.get(which);
		return StringUtil.stringToArray(paras,',');
	}

  /**
   * Null or empty input gives an empty array. Each element is cast to String.
   */
  public static String[] vectorToArray(Vector source) {
      String[] ret;
      int size;

      if (source == null || source.size() == 0)
          return (new String[0]);

      size = source.size();
      ret = new String [size];
      for (int i = 0; i < size; i++)
          ret[i] = (String)source.get(i);

      return ret;
  }	

	public int getSize() {
		return taskInfo.size();
	}

	public static void main(String[] args) throws Exception {
		String m_taskString = "$$$owner=433765940$$content=0$$$publishpath=$$hostname=localhost$portnumber=8080$";
		SplitString.stringToHashtable(m_taskString, "$", "=");
	}
	
}
