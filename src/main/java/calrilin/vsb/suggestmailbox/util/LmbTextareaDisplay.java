/*
 * Renders a multi-line textarea as an HTML string from the DispContainerVo given to setObj, which
 * must be called before displayOnPage or the null container makes rendering throw.
 */
package calrilin.vsb.suggestmailbox.util;

import calrilin.vsb.suggestmailbox.dao.iaction.IDisplay;
import calrilin.vsb.suggestmailbox.vo.DispContainerVo;

public class LmbTextareaDisplay implements IDisplay{

	DispContainerVo dispContainerVo = null;
	//多行文本框的显示样式
	public String displayOnPage(){
		StringBuffer sb = new StringBuffer();
		// The value sits between the opening and closing tags, so escaping it stops text such as
		// </textarea> from ending the element early.
		sb.append("<textarea name='").append(dispContainerVo.getDispname())
		.append("' rows='").append(dispContainerVo.getDisprows())
		.append("' cols='").append(dispContainerVo.getDispcols())
		.append("' class='").append(dispContainerVo.getDispclass())
		.append("' id='").append(dispContainerVo.getDispid())
		.append("' >").append(escapeHtml(dispContainerVo.getDispvalue()))
		.append("</textarea>");
		return sb.toString();
	}

	/**
	 * Maps & < > " and ' to entities, so 1<2 becomes 1&lt;2; a null value renders as the word
	 * null.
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
		// A non-null object of another type throws ClassCastException.
		this.dispContainerVo = (DispContainerVo)obj;
	}
}
