/*
 * Renders the displayable column tree under rootid as nested <item> markup, down to the depth
 * limit set by init. getCode starts listColumn at rootid and level 0. listColumn takes each node
 * from getSons and asks hasSon whether it will have children. It then either opens an <item>,
 * recurses one level deeper and closes it, or writes a self-closed leaf. All output accumulates in
 * the shared code buffer, which is never reset, so each getCode call appends to earlier output.
 */
package calrilin.wbst.com.nav;

import java.util.ArrayList;

import calrilin.vsb.DebugInit;
import calrilin.vsb.entity.WbTree;
import calrilin.vsb.site.publish.WebPublish;
import calrilin.wbst.com.Container;

/**
 * 菜单栏目：根据指定的rootid 以及指定的level 获取对应的菜单栏目
 * 
 */
public class Menu extends Column {

	StringBuffer code = null;

	//栏目链接是否在新窗口中打开
	static final int OPEN_NEW_WINDOW = 0X0001;

	/**
	 * Page container used to turn each column link into a page-mode link.
	 */
	Container view = null;

	/**
	 * 构造函数
	 */
	public Menu(Container view) {
		this.code = new StringBuffer("");
		this.view = view;
	}

	/**
	 * 返回栏目树
	 * 
	 * @return String 返回栏目树列表
	 */
	public String getCode() {
		listColumn(this.rootid, 0);
		String ret = this.code.toString();
		// Empty output becomes a single placeholder item saying no navigation entry could be
		// shown.
		if (ret.equals("")) {
			ret = "<item name=\"提示:网站导航组件在当前页面和配置下，没有获得可显示的导航项。\"/>";
		}

		return ret;
	}

	/**
	 * 输出：<item name="" url="" target="_blank">
	 */
	private String formatItem(WbTree tree, boolean isLeaf) {
		StringBuffer s = new StringBuffer();
		// The column's dynamic path; when it is blank, the item gets no url attribute.
		String linkUrl = WebPublish.getTppColumnDynamicPath(this.owner,
				String.valueOf(tree.getWbtreeid()));
		// 输出<item>名称
		s.append("<item name=\"").append(tree.getWbname()).append("\"");
		// 输出URL
		if (linkUrl != null && !linkUrl.trim().equals(""))
			// 为URL添加logic:link标签
			s.append(" url=\"").append(view.modeLink(linkUrl, view.getPageUrl())).append("\"");
		// 输出是否在新窗口中打开
		if (tree.getWbsiteid() == OPEN_NEW_WINDOW)
			s.append(" target=\"_blank\"");

		// Leaves close themselves; branches stay open so listColumn can close them after their
		// children.
		if (isLeaf)
			s.append("/>"); // 不输出</item>结束，表示该项为结束项。
		else
			s.append(">"); // 子项之后再输出</item>结束

		return s.toString();
	}

	 /**
	 * 循环获取树节点
	 * 
	 * @param String
	 *            fatherid 父节点id
	 * @param int
	 *            curLevel 当前树型路径的层级
	 * @return boolean
	 */
	public boolean listColumn(String fatherid, int curLevel) {
		ArrayList trees = getSons(String.valueOf(fatherid),curLevel);
		WbTree tree = null;

		if (trees.size() <= 0)
			return false;

		for (int i = 0; i < trees.size(); i++) {
			tree = (WbTree) trees.get(i);

			//hasChild 是否包含子节点,即是否为叶节点
			boolean hasChild = hasSon(String.valueOf(tree.getWbtreeid()),curLevel+1);
			if (hasChild == true) {
				//如果有子节点，则生成html，如 <item .... >
				code.append(formatItem(tree, false));
				//递归子节点
				listColumn(String.valueOf(tree.getWbtreeid()), curLevel + 1);
				//加上结束</item>
				code.append("</item>");
			} else {
				//加上这种样式的 <item name=\"milepost\" target=\"_self\" />
				code.append(formatItem(tree, true));
			}
		}

		// Neither getCode nor the recursive call uses this result.
		return true;
	}
	public static void main(String[] arg)
	{
		DebugInit.init();
		
		
		
		

	}
}
