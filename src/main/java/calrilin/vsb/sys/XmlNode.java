package calrilin.vsb.sys;

/**
 * Holder for one menu item's fields; every string defaults to empty, not null.
 */
class XmlNode {

  public XmlNode parent = null;
	public String name = ""; //itemname
	public String title = ""; // display title
	public String href = ""; // the linked address
	public String icon = ""; // left icon
	public String target = ""; // targ frame of href
	public String note = ""; // description
	public String action = ""; // button action
}
