/*
 * Builds the HTML for one checkbox and its label once, in the constructor, and toString returns
 * that markup; the checked attribute is present only when checked is true.
 */
package calrilin.vsb.util;

public class CheckBoxHTMLData implements HTMLData {
	StringBuffer sb = new StringBuffer("");

	public CheckBoxHTMLData(String name, String id, String value,
			String labelName, String checkClassName, boolean checked) {
		String temp = "";
		if (checked) {
			temp = " checked";
		}
		sb.append("<input type='checkbox' name='").append(name).append("' ");
		sb.append(" id='").append(id).append("' value='").append(value)
				.append("' ").append(temp).append(" class='").append(
						checkClassName).append("'>");
		sb.append("<label for='").append(id).append("'>").append(labelName)
				.append(" </label>");
	}

	public String toString() {
		return sb.toString();
	}
}
