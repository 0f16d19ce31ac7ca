/*
 * Property editor that lets builder tools show the firewall type as one of four names instead of
 * its integer code. getAsText and setAsText translate between the tags and values arrays by shared
 * index, so "fwSOCKS4" becomes 2.
 */
package calrilin.core.net;

import java.beans.PropertyEditorSupport;

public class NntpFirewallTypePropertyEditor extends PropertyEditorSupport
{
	private static String[] tags = {"fwNone","fwTunnel","fwSOCKS4","fwSOCKS5"};
	private static int[] values = {0,1,2,3};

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
