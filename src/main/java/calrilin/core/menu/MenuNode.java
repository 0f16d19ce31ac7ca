/*
 * Holds one flat menu entry, with its nesting level, caption, link, target and icon all set by the
 * constructor.
 */
package calrilin.core.menu;

public class MenuNode
{
	int level = 0;
	String caption = "";
	String lnk = "";
	String target = "";
	String icon = "";

	public MenuNode(int level, String caption, String lnk, String target, String icon)
	{
		this.level = level;
		this.caption = caption;
		this.lnk = lnk;
		this.target = target;
		this.icon = icon;
	}
}
