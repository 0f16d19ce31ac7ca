/*
 * Builds the HTML for a single-line text input from a DispContainerVo passed in through setObj,
 * which must run before displayOnPage because the container starts as null. The container's name,
 * class, id, size and maxlength fill the attributes, and its value is HTML-escaped before it goes
 * inside the single-quoted value attribute.
 */
package calrilin.vsb.leadermailbox.util;

import calrilin.vsb.leadermailbox.dao.iaction.IDisplay;
import calrilin.vsb.leadermailbox.vo.DispContainerVo;

public class LmbTextDisplay implements IDisplay {
	DispContainerVo dispContainerVo = null;

	public String displayOnPage() {
		StringBuffer sb = new StringBuffer();
		sb.append("<input name='");
		sb.append(dispContainerVo.getDispname());
		sb.append("' type='text' class='");
		sb.append(dispContainerVo.getDispclass());
		sb.append("' id='");
		sb.append(dispContainerVo.getDispid());
		sb.append("' size='");
		sb.append(dispContainerVo.getDispsize());
		sb.append("' maxlength='");
		sb.append(dispContainerVo.getDispmaxlength());
		sb.append("' value='");
		// Only the value passes through escapeHtml; the other attributes are appended as given.
		sb.append(escapeHtml(dispContainerVo.getDispvalue()));
		sb.append("' >");
		return sb.toString();
	}

	/**
	 * A null value becomes the text "null". Example: a<b & 'c' turns into a&lt;b &amp;
	 * &#39;c&#39;.
	 */
	private static String escapeHtml(Object value) {
		String s = String.valueOf(value);
		StringBuffer out = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			// Escaping the apostrophe matters here because every attribute in displayOnPage is
			// delimited by single quotes.
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

	public Object getObj() {
		return dispContainerVo;
	}

	public void setObj(Object obj) {
		dispContainerVo = (DispContainerVo) obj;
	}



}
