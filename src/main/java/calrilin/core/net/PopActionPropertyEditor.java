/*
 * Property editor that shows the POP action codes 0 to 5 as popIdle through popReset, matched by
 * index in the tags and values arrays. The value must be a non-null Integer. Unknown codes display
 * as an empty string, and unmatched text is rejected.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

public class PopActionPropertyEditor extends PropertyEditorSupport
{
	private static String[] tags = {"popIdle","popConnect","popDisconnect","popRetrieve","popDelete","popReset"};
	private static int[] values = {0,1,2,3,4,5};

	public String getAsText()
	{
		int rawvalue = ((Integer) getValue()).intValue();
		for (int i=0;i<values.length; i++) if (rawvalue == values[i]) return tags[i];
		return "";
	}

	public String getJavaInitializationString() { return getValue().toString();}

	public String[] getTags() { return tags; }

	public void setAsText(String tag) throws IllegalArgumentException
	{
		for (int i=0; i<tags.length; i++)
		if (tag.equals(tags[i])) { setValue(new Integer(values[i])); return; }
		throw new IllegalArgumentException("bad property value");
	}

}
