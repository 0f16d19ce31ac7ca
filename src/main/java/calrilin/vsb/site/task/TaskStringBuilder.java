/*
 * Turns chosen HTTP request parameters into one task string. init stores the request and key
 * names, collects each key's values after StringUtil.toLocal, and at once joins them as key=value
 * pairs. Because the string is built inside init, setSeparator only affects a later init call; the
 * default separator is "$". With null keys nothing is collected and getTaskString returns "".
 */
package calrilin.vsb.site.task;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;

public class TaskStringBuilder{
	
	protected HttpServletRequest m_request;
	protected String[] m_keys;
	protected String m_taskString = "";
	protected String m_separator = "$";
	protected Vector m_values ;
	
	public void init(HttpServletRequest request, String[] params){
		m_request = request;
		m_keys = params;	
		if(m_keys != null){
			m_values = new Vector();
		}
		getKeyValues();
		makeTaskString();
	}
	
	public void setSeparator(String separator){
		m_separator = separator;
	}
	
	protected void getKeyValues(){
		if(isValid()){
			for(int i=0; i<m_keys.length; i++){
				// A missing parameter gives null here; toLocal only swaps its own local copy, so
				// null is stored and later skipped by makeTaskString.
				String [] itemvalue = m_request.getParameterValues(m_keys[i]);
				toLocal(itemvalue);
				m_values.add(itemvalue);
			}
		}
	}
	
	protected void toLocal(String[] values){
		if(values == null) values = new String[0];
		for(int i=0; i<values.length; i++){
			values[i] = StringUtil.toLocal(values[i]);
		}
	}
	
	protected boolean isValid(){
		if(m_keys == null){
			return false;
		}
		return true;		
	}
	
	protected void makeTaskString(){
		StringBuffer sb;
		
		if(!isValid()){
			return;
		}
		sb = new StringBuffer("");
		for(int i=0; (m_keys != null) && i<m_keys.length; i++){	
			// Example: keys {a, b} with a=1,2 and b=3 give "a=1$a=2$b=3".
			if(i > 0) sb.append(m_separator);
			String[] values;
			values = (String[])m_values.get(i);
			for(int j=0; (values != null) && j<values.length; j++){
				if(j>0) sb.append(m_separator);
				sb.append(m_keys[i]).append("=").append(values[j]);
			}
		}
		m_taskString = sb.toString();
	}
	
	public String getTaskString(){
		if(!isValid()){
			return "";
		}
		return m_taskString;
	}
	
	public static void main(String[] args){
		new TaskStringBuilder();
	}
}
