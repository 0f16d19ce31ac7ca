/*
 * Builds the HTML for a textarea from a DispContainerVo given through setObj, which must come
 * before displayOnPage since the container starts as null. Name, rows, cols, class and id become
 * single-quoted attributes, and the value is escaped and placed between the opening and closing
 * tags.
 */
package calrilin.vsb.leadermailbox.util;

import calrilin.vsb.leadermailbox.dao.iaction.IDisplay;
import calrilin.vsb.leadermailbox.vo.DispContainerVo;

public class LmbTextareaDisplay implements IDisplay {
	DispContainerVo dispContainerVo = null;

	public String displayOnPage() {
		StringBuffer sb = new StringBuffer();
		sb.append("<textarea name='");
		sb.append(dispContainerVo.getDispname());
		sb.append("' rows='");
		sb.append(dispContainerVo.getDisprows());
		sb.append("' cols='");
		sb.append(dispContainerVo.getDispcols());
		sb.append("' class='");
		sb.append(dispContainerVo.getDispclass());
		sb.append("' id='");
		sb.append(dispContainerVo.getDispid());
		sb.append("' >");
		// Escaping '<' keeps a value containing </textarea> from closing the element early, so the
		// text shows as stored.
		sb.append(escapeHtml(dispContainerVo.getDispvalue()));
		sb.append("</textarea>");
		return sb.toString();
	}

	/**
	 * A null value becomes the text "null". Example: x<y & z becomes x&lt;y &amp; z.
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
		dispContainerVo = (DispContainerVo) obj;
	}



}
