package calrilin.core.pane;

import calrilin.core.html.HtmlTree;

/**
 * <p>
 * 类型名称： 页面模板 。
 * </p>
 * <p>
 * 类型说明：模板读入器 <br>
 * 把模板文件解析为html树
 * </p>
 * 
 */
public class Template {
	/**
	 * html结构
	 */
	private HtmlTree tree;
	/**
	 * html文件名称
	 */
	private String templatePath;
	/**
	 * 过滤标记
	 */
	
	private String[] filterTags = new String[]{"title", "portlet"};

	/**
	 * 装载模板文件并解析到htmlTree保存
	 * 
	 * @param templatePath
	 *            模板文件的路径
	 */
	public void load(String templatePath) {
		// Each load builds a new tree and drops the previous one.
		tree = new HtmlTree();
		// The filter names title and portlet, the two tags PageCreator later works on.
		tree.setFileterTag(filterTags);
		this.templatePath = templatePath;
		tree.load(templatePath);
	}

	/**
	 * 设置模板文件的路径
	 * 
	 * @param templatePath
	 *            模板文件的路径
	 */
	public void setTemplatePath(String templatePath) {
		this.templatePath = templatePath;
	}

	/**
	 * 设置生成页面的树型
	 * 
	 * @param tree
	 *            html 的树型
	 */
	public void setTree(HtmlTree tree) {
		this.tree = tree;
	}

	/**
	 * 读取模板文件的路径
	 * 
	 * @return 模板文件的路径
	 */
	public String getTemplatePath() {
		return templatePath;
	}

	/**
	 * 读取生成页面的树型
	 * 
	 * @return html 的树型
	 */
	public HtmlTree getTree() {
		return tree;
	}

}
