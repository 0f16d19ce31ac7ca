/*
 * Produces the XML of a folder tree for choosing a folder. It follows the same init, buildNode and
 * openid flow as Tree, but each node's userdata holds the plain folder id instead of a page path,
 * and it uses the three-argument getSons and hasSons of DocumentLibraryManage. With op "init" and
 * a nonzero id, the requested folder itself is inserted as an extra open level between the fixed
 * "文档库" root and its children.
 */
package calrilin.vsb.documentlibrary.util;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.documentlibrary.manage.DocumentLibraryManage;
import calrilin.vsb.documentlibrary.value.Wbdocumentlibrary;

/**
 * 
 * @Description 文件夹树选择类
 */
public class TreeSelect {

	DocumentLibraryManage dlm = null;

	/**
	 * 网站ID
	 */
	int owner = -1;
	/**
	 * 传入的树根id
	 */
	int id = -1;

	/**
	 * 操作类型
	 */
	String op = null;

	/**
	 * 关闭图标路径
	 */
	String closeimg = "folder1.gif";
	
	/**
	 * 打开图标路径
	 */
	String openimg = "folder2.gif";
	
	/**
	 * JSP路径
	 */
	String path = "";
	
	/**
	 * 存放生成的XML
	 */
	StringBuffer sb = null;

	/**
	 * 子节点
	 */
	Wbdocumentlibrary[] nodes = null;
	
	/**
	 * 记录要展开的文件夹ID
	 */
	HashMap opids = null;

	/**
	 * 生成整个树的XML
	 * 
	 * @param request
	 *            HttpServletRequest
	 */
	public void init(HttpServletRequest request) {
		owner = StringUtil.getParameterInt(request, "owner", -1);
		id = StringUtil.getParameterInt(request, "id", -1);
		op = StringUtil.getParameter(request, "op", "");
		opids = new HashMap();
		// Quotes in openid are doubled before the string is split, as in Tree, and the resulting
		// ids are then compared with the node ids in buildNode.
		setOpenPath(StringUtil.replace(StringUtil.getParameter(request, "openid", ""), "'", "''"));
		if (id != -1 && owner != -1) {
			sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"" + CalrilinResources.getLocal() + "\"?>");
			if (op.equals("init")) {
				sb.append("<tree  id='");
				sb.append(id);
				sb.append("'>");
				sb.append("<item open='1' im0='");
				sb.append(closeimg);
				sb.append("' im1='");
				sb.append(openimg);
				sb.append("' im2='");
				sb.append(closeimg);
				// The root's userdata is 0, the same id whose children are loaded when id is 0.
				sb.append("' id='documentlibrary' tooltip='文档库' text='文档库'><userdata name='type'>0</userdata>");
				// For id 0 the children go straight under the root. For id 12, folder 12 is
				// fetched and wrapped around them as an extra item, which is closed again at the
				// end of init.
				if (id != 0) {
					DocumentLibraryManage dlm = new DocumentLibraryManage(String.valueOf(owner));
					Wbdocumentlibrary currentnode = dlm.getById(String.valueOf(id));
					boolean hasSon = dlm.hasSons(String.valueOf(currentnode.getWbdocumentlibraryid()), "0", "0");
					String sonCount = "0";
					if (hasSon) {
						sonCount = "1";
					} 
					sb.append("<item open='1' im0='");
					sb.append(closeimg);
					sb.append("' im1='");
					sb.append(openimg);
					sb.append("' im2='");
					sb.append(closeimg);
					// This item's XML id is the literal "dl", not the folder id; the folder id is
					// carried only in its userdata.
					sb.append("'  id='dl' text='");
					sb.append(StringUtil.escapeForValue(currentnode.getWbname()));
					sb.append("' child='");
					sb.append(sonCount);
					sb.append("' tooltip='");
					sb.append(StringUtil.escapeForValue(currentnode.getWbdesc()));
					sb.append("'>");
					sb.append("<userdata name='type'>");
					sb.append(currentnode.getWbdocumentlibraryid());
					sb.append("</userdata>");
				}
			} else {
				sb.append("<tree id='");
				sb.append(id);
				sb.append("' >");
			}

			// 初始化文档库的业务类
			this.dlm = new DocumentLibraryManage(String.valueOf(owner));

			// 找到传入的树根id的所有子节点
			nodes = this.dlm.getSons(String.valueOf(id), "0", "0");

			// 循环生成每个树节点的xml
			for (int i = 0; nodes != null && i < nodes.length; i++) {
				this.buildNode(nodes[i]);
			}
			if (op.equals("init")) {
				// Two closing tags are written when the extra folder item was opened and one
				// otherwise, matching the branch above so that the items nest correctly.
				if (id != 0) {
					sb.append("</item>");
				}
				sb.append("</item>");
			}
			sb.append("</tree>");
		}
	}

	/**
	 * 生成指定树节点的XML
	 * 
	 * @param node Wbdocumentlibrary
	 */
	private void buildNode(Wbdocumentlibrary node) {
		String nodeid = String.valueOf(node.getWbdocumentlibraryid());
		String nodename = node.getWbname();
		boolean ishasson = dlm.hasSons(nodeid, "0", "0");
		String child = "0";
		String desc = node.getWbdesc();
		String isopen = "";
		if (ishasson)
			child = "1";
		else
			child = "0";

		if (opids.containsKey(nodeid)) {
			isopen = " open='1' ";
		}

		// 存放id
		String userdata = "<userdata name='type'>" + nodeid + "</userdata>";

		sb.append("<item ");
		sb.append(isopen);
		sb.append(" im0='");
		sb.append(closeimg);
		sb.append("' im1='");
		sb.append(openimg);
		sb.append("' im2='");
		sb.append(closeimg);
		sb.append("'  id='");
		sb.append(nodeid);
		sb.append("' text='");
		sb.append(StringUtil.escapeForValue(nodename));
		sb.append("' child='");
		sb.append(child);
		sb.append("'  tooltip='");
		sb.append(StringUtil.escapeForValue(desc));
		sb.append("' >");
		sb.append(userdata);
		// 如果节点在要展开的列表中 那么节点为展开状态 要列出其子节点
		if (opids.containsKey(nodeid)) {
			// The expansion rule is the same as in Tree: children are built, recursively, only for
			// folders in opids.
			Wbdocumentlibrary[] sonnode = dlm.getSons(nodeid, "0", "0");
			for (int i = 0; sonnode != null && i < sonnode.length; i++) {
				this.buildNode(sonnode[i]);
			}
		}
		sb.append("</item>");
	}

	/**
	 * 将参数openid中要打开的节点id都存放在一个hashmap中
	 * 
	 * @param openid String
	 */
	public void setOpenPath(String openid) {
		String[] temp = StringUtil.stringToArray(openid, ',');
		for (int i = 0; temp != null && i < temp.length; i++) {
			opids.put(temp[i], temp[i]);
		}
	}

	public String toString() {
		return sb.toString();
	}
}
