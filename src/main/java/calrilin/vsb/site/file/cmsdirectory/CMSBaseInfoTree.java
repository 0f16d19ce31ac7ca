/*
 * Shows a two-level menu: a root node with id "SITE:" labelled with the owner name, whose only
 * child is a "baseinfo" link to the site base-component page.
 */
package calrilin.vsb.site.file.cmsdirectory;

import calrilin.core.StringUtil;
import calrilin.core.tree.ActiveTree;

public class CMSBaseInfoTree extends ActiveTree {

	String ownername = "";

	public CMSBaseInfoTree(String ownername) {

		this.ownername = ownername;

	}

	public void addRootNode(Object id) {

		this.addNode(
				"SITE:",
				this.ownername,
				"/system/content/content.jsp",
				"right",
				"/system/site/icons/site.gif",
				new StringBuffer()
						.append("en=\"")
						.append(this.ownername)
						.append("\" chs=\"")
						.append(
								"")
						.append("\" title=\"")
						.append(StringUtil.escapeForValue(this.ownername))
						.append("\" onclick=\"hidemenu();\"").toString());

	}

	public boolean hasSon(String fatherid) {

		boolean result = false;
		// split drops trailing empty strings, so "SITE:" gives ["SITE"]. Any id whose part before
		// the first colon is SITE has children, while "baseinfo" has none.
		String[] values = fatherid.split(":");
		if (values[0].equals("SITE")) {
			return true;
		}

		return false;
	}

	public void setSon(String fatherid) {

		boolean result = false;
		String[] values = fatherid.split(":");
		if (values[0].equals("SITE")) {
			this.addNode("baseinfo", "基础信息",
					"/system/site/cmsbasecomponent.jsp", "right",
					"/system/site/icons/setup.gif",
					" title='网站基础信息' onclick=\"hidemenu();\"");
		}

	}

	public static void main(String[] args) {

		new CMSBaseInfoTree("");
	}

}
