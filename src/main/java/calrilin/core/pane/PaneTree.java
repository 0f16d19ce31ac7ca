/*
 * Builds a navigation tree over the pages directory under the context root. hasSon decides whether
 * a path can expand, setSon adds one node per child entry, and addRootNode adds a "create all"
 * entry. Directories named "*.jsp" are page leaves linking to detail.jsp with action=CreateOne;
 * other entries become folder nodes with empty links. Entries named CVS, in any case, are skipped
 * by both methods.
 */
package calrilin.core.pane;

import java.io.File;

import calrilin.core.CalrilinFileSystem;
import calrilin.core.tree.ActiveTree;

/**
 * <p>
 * 类型名称：PANE树 。
 * </p>
 * <p>
 * 类型说明：显示PANE目录下的树。
 * </p>
 * 
 */
public class PaneTree extends ActiveTree {

	/**
	 * 根节点
	 */
	String root = null;

	/**
	 * 构造函数
	 * 
	 * @param appContext
	 *            应用上下文
	 */
	public PaneTree(AppContext appContext) {
		super();
		// Paths given to hasSon and setSon are appended to this string with no separator added, so
		// they begin with "/".
		this.root = appContext.getContextRoot() + File.separator
				+ AppContext.PANE_PAGES_NAME;
	}

	/**
	 * 判断指定路径是否有子节点
	 * 
	 * @param path
	 *            指定路径
	 * @return 是否有子节点
	 */
	public boolean hasSon(String path) {
		File file = CalrilinFileSystem.newFile(root + path);
		if (file == null) {
			// 不存在
			return false;
		}
		if (file.isFile()) {
			return false;
		}
		// A page is a directory named after its jsp, so it stays a leaf though it has contents.
		if (file.getName().toLowerCase().endsWith(".jsp")) {
			// 如果是JSP
			return false;
		}

		// 判断是否有CVS以外的子项
		File[] files = file.listFiles();
		if ((files != null) && (files.length > 0)) {
			for (int i = 0; i < files.length; i++) {
				// A directory holding only CVS entries counts as having no children.
				if (!(files[i].getName().equalsIgnoreCase("CVS"))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 设置孩子节点
	 * 
	 * @param fatherPath
	 *            父亲的路径
	 */
	public void setSon(String fatherPath) {
		// 指定路径下的子项加到节点上
		File file = CalrilinFileSystem.newFile(root + fatherPath);

		if (file.exists()) {
			File[] files = file.listFiles();
			for (int i = 0; (files != null) && (i < files.length); i++) {
				File f = files[i];
				if (!(f.getName().equalsIgnoreCase("CVS"))) {

					String href = "";
					if ((f.isDirectory())
							&& (f.getName().toLowerCase().endsWith(".jsp"))) {
						// For example, fatherPath "/a" and child "b.jsp" give path=/a/b.jsp.
						href = "detail.jsp?" + "path=" + fatherPath
								+ "/" + f.getName() +
								"&action=CreateOne";
						addNode(fatherPath + "/" + f.getName(), "创建" +
									f.getName(), href, "detail", "file.gif");

					} else {
						addNode(fatherPath + "/" + f.getName(), f.getName(),
								href, "detail", "folder.gif");
					}
				}
			}
		}
	}

	/**
	 * 增加根节点
	 * 
	 * @param rootid
	 *            无效
	 */
	public void addRootNode(Object rootid) {
		// The empty id is the same relative path that stands for root itself.
		addNode("", "创建全部", "detail.jsp?action=CreateAll", "detail", "parent"
				+ ".gif");
	}

}
