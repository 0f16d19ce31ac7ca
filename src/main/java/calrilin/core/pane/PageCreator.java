package calrilin.core.pane;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import calrilin.core.BaseFileSystem;
import calrilin.core.StringUtil;
import calrilin.core.db.tools.torque.XMLParser;
import calrilin.core.html.HtmlNode;
import calrilin.core.html.HtmlTree;

/**
 * <p>
 * 类型名称： 页面生成器 。
 * </p>
 * <p>
 * 类型说明：读取页面的page.xml和模板，<br>
 * 用页面和应用中的元素替换模板中的portlet，生成jsp页面
 * </p>
 * 
 */
public class PageCreator {

	/**
	 * 模板对象
	 */
	Template template = null;

	/**
	 * 语言设置
	 */
	String language = null;

	/**
	 * 错误消息页面
	 */
	String errorPage = null;

	/**
	 * 编写器类名
	 */
	String coderClass = null;

	/**
	 * coder对象
	 */
	Coder coder = null;

	/**
	 * 皮肤
	 */
	String skin = null;

	/**
	 * 页面标题
	 */
	String title = null;

	/**
	 * 页面元素
	 */
	Elements pageElements = null;

	/**
	 * 页面元素的标签名
	 */
	public static final String PORTLET_TAG = "portlet";

	/**
	 * 应用上下文
	 */
	AppContext appContext = null;

	/**
	 * 维护的所有参数
	 */
	private HashMap params = null;

	/**
	 * 调用者指定的模板路径
	 */
	private String templatePath = null;

	/**
	 * 构造函数
	 * 
	 * @param appContext
	 *        应用上下文
	 * @throws Exception
	 *         抛出的异常
	 */
	public PageCreator(AppContext appContext) throws Exception {
		super();
		this.appContext = appContext;
		this.params = new HashMap();
	}

	/**
	 * 生成pane请求页面
	 * 
	 * @param jspPath
	 *        jsp页面路径
	 * @param templatePath
	 *        指定的模板路径
	 * @throws InstantiationException
	 *         抛出的异常
	 * @throws IllegalAccessException
	 *         抛出的异常
	 * @throws ClassNotFoundException
	 *         抛出的异常
	 * @throws TempletException
	 *         抛出的异常
	 * @throws FileNotFoundException
	 *         抛出的异常
	 */
	public void create(String jspPath, String templatePath)
			throws InstantiationException, IllegalAccessException,
			ClassNotFoundException, TempletException, FileNotFoundException {
		loadPage(jspPath, templatePath);
		HtmlTree tppPage = template.getTree();

		// 插入头部
		tppPage
				.insert(new calrilin.core.html.HtmlNode(coder.putHeader(language,
						errorPage, params)),
						0);
		// The template's title is kept unless page.xml set one.
		if (title != null) {
			tppPage.setTitleString(title);
		}

		// 插入各个portlet
		int size = tppPage.size();

		// Starts at 1 because index 0 now holds the header.
		for (int i = 1; i < size; i++) {
			HtmlNode node = tppPage.getNode(i);
			String tagName = node.getAttr("name");
			int type = node.getType();
			// The name comes from this type 3 node, but the element goes into the node after it.
			// If that next node is type 4, a new empty node is inserted before it to receive the
			// element. A type 3 node in last place is itself replaced.
			if (type == HtmlNode.TAG_TEMPLATE_TYPE) {
				// 以其后的节点作为替换位置，若为类型4的节点则在其前插入空节点
				if (i+1 < size){
					i++;
					node = tppPage.getNode(i);
					int nextType = node.getType();
					if (nextType == HtmlNode.TAG_END_TEMPLATE_TYPE){
						node = new HtmlNode("");
						tppPage.insert(node,i);
					}
				}
			} else {
				// Apart from the type 3 case, only type 0 nodes whose tag is "portlet" are
				// replaced; all others are left as they are.
				if (node.getType() != HtmlNode.TAG_OPEN_TYPE
						|| !node.getTag().equalsIgnoreCase(PORTLET_TAG)) {
					continue;
				}
			}
			// A page-level tag overrides an application tag of the same name. A name found in
			// neither leaves the node unchanged.
			Tag tag = pageElements.getTag(tagName);
			if (tag == null) {
				// 页面中找不到时在应用中查找
				tag = appContext.getElements().getTag(tagName);
			}
			if (tag != null) {
				node.setHtmlNode(coder.putElement(tag));
			}
		}
		// 插入尾部
		tppPage.add(new calrilin.core.html.HtmlNode(coder.putFooter()));
		// 保存指定页面
		BaseFileSystem.checkFileFatherDirExist(appContext.getAppRoot()
				+ jspPath);
		// The output path is appRoot + jspPath, so jspPath must begin with a separator, as in
		// "/first.jsp".
		tppPage.save(appContext.getAppRoot() + jspPath);

	}

	/**
	 * 加载指定页面的page.xml描述或者模板
	 * 
	 * @param jspPath
	 *        jsp页面路径
	 * @param templatePath
	 *        指定的模板路径
	 * @throws FileNotFoundException
	 *         抛出的异常
	 * @throws TempletException
	 *         抛出的异常
	 * @throws ClassNotFoundException
	 *         抛出的异常
	 * @throws IllegalAccessException
	 *         抛出的异常
	 * @throws InstantiationException
	 *         抛出的异常
	 */
	private void loadPage(String jspPath, String templatePath)
			throws FileNotFoundException, TempletException,
			ClassNotFoundException, IllegalAccessException,
			InstantiationException {

		// Defaults are copied from the context on every call, the page params of the previous page
		// are dropped, and the page.xml values parsed below then override them.
		this.templatePath = templatePath;
		// 初始化默认环境
		this.language = appContext.getLanguage();

		this.errorPage = appContext.getErrorPage();

		this.skin = appContext.getSkin();

		this.title = null;

		this.params.clear();

		this.coderClass = appContext.getCoderClass();
		if (coderClass == null) {
			throw new TempletException("Not found coderClass, please see your"
					+ " application.xml.");
		}
		// A new coder is created for each page with its no-arg constructor, and the class must
		// implement Coder.
		coder = (Coder) Class.forName(coderClass).newInstance();
		if (coder != null) {
			coder.setAppContext(appContext);
		}

		// 装载元素
		String jspAbsolutePath = appContext.getContextRoot() + File.separator
				+ AppContext.PANE_PAGES_NAME + jspPath;

		jspAbsolutePath = StringUtil.localPath(jspAbsolutePath);

		pageElements = new Elements();
		pageElements.init(jspAbsolutePath + File.separator +
									AppContext.PANE_TAGS_NAME);

		// 装载page.xml
		PageParser pageParser = new PageParser();

		FileInputStream fis = null;
		try {
			// A missing page.xml propagates as FileNotFoundException.
			fis = new FileInputStream(jspAbsolutePath + File.separator
					+ AppContext.PANE_PAGE_CONTEXT_NAME);
			pageParser.setDocument(fis);
			pageParser.parse();

		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e2) {
			}
		}
	}

	/**
	 * 重定义PageParser
	 * <p>
	 * 解析page结构
	 * </p>
	 */
	public class PageParser extends XMLParser {
		
		private final PageCreator pageCreator = PageCreator.this;
		
		
		/**
		 * 构造函数
		 * 
		 */
		public PageParser() {
			super();
		}

		/**
		 * 重定义templateParser
		 * <p>
		 * 解析template配置,如果调用者已经指定了模板路径
		 * 则使用此路径，否则使用当前皮肤下page.xml配置的模板
		 * </p>
		 * 
		 * @return 是否成功
		 */
		public boolean templateParser() {
			String path = pageCreator.templatePath;
			// A template path given by the caller wins. Otherwise the template is
			// templates/<skin>/<node text> under the context root.
			if (pageCreator.templatePath == null) {
				path = appContext.getContextRoot() + File.separator
						+ AppContext.PANE_TEMPLATES_NAME + File.separator
						+ skin + File.separator + getNodeTextValue(currentNode);
			}

			template = new Template();
			template.load(path);
			return true;
		}

		/**
		 * 重定义paramParser
		 * <p>
		 * 解析param配置
		 * </p>
		 * 
		 * @return 是否成功
		 */
		public boolean paramParser() {
			String name = (String) attributes.get("name");
			String type = (String) attributes.get("type");
			String value = getNodeTextValue(currentNode);
			Param param = new Param(name, value, type);
			// Page params go into this creator's map, not into the application's map.
			params.put(name, param);
			return true;
		}

		/**
		 * 重定义languageParser
		 * <p>
		 * 解析language配置
		 * </p>
		 * 
		 * @return 是否成功
		 */
		public boolean languageParser() {
			language = getNodeTextValue(currentNode);
			return true;
		}

		/**
		 * 重定义errorPageParser
		 * <p>
		 * 解析errorPage配置
		 * </p>
		 * 
		 * @return 是否成功
		 */
		public boolean errorPageParser() {
			errorPage = getNodeTextValue(currentNode);
			return true;
		}

		/**
		 * 重定义titleParser
		 * <p>
		 * 解析title配置
		 * </p>
		 * 
		 * @return 是否成功
		 */
		public boolean titleParser() {
			title = getNodeTextValue(currentNode);
			return true;
		}
	}

}
