/*
 * One record entry: URL, modification time and length as text.
 */
package calrilin.vsb.site.publish;

public class RecordItem
{	public	String	strUrl = "";
public	String	strModifiedTime = "";
public	String	strLength = "";
boolean			bDirectory = false;
public  boolean hasCopy = false;
}
