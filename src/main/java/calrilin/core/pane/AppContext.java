package calrilin.core.pane;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import calrilin.core.db.tools.torque.XMLParser;

/**
 * <p>
 * 类型名称： 应用环境变量 。
 * </p>
 * <p>
 * 类型说明：维护整个应用的全部配置和全局变量。
 * <br>
 * 设计为单例形式。
 * </p>
 * 
 */
public class AppContext {

	/**
	 * 默认语言
	 */
	String language = null;

	/**
	 * 错误页面
	 */
	String errorPage = null;

	/**
	 * ROOT路径
	 */
	String contextRoot = null;

	/**
	 * appRoot路径
	 */
	String appRoot = null;

	/**
	 * coderClass,用于解析jsp引用中的html
	 */
	String coderClass = "calrilin.core.mvc.vsb.PageCoder";

	/**
	 * Pane的WEB-INF目录名
	 */
	public static final String PANE_NAME = "pane";

	/**
	 * tag目录名
	 */
	public static final String PANE_TAGS_NAME = "tags";

	/**
	 * page目录名
	 */
	public static final String PANE_PAGES_NAME = "pages";

	/**
	 * default目录名
	 */
	public static final String PANE_DEFAULT_SKIN_NAME = "default";

	/**
	 * 页面的模板目录名
	 */
	public static final String PANE_TEMPLATES_NAME = "templates";

	/**
	 * 页面的配置文件名
	 */
	public static final String PANE_PAGE_CONTEXT_NAME = "page.xml";

	/**
	 * 应用的配置文件名
	 */
	public static final String PANE_APPLICATION_CONTEXT_NAME = "application."
			+ "xml";

	/**
	 * 皮肤设置
	 */
	String skin = PANE_DEFAULT_SKIN_NAME;

	/**
	 * application.xml中配置的参数
	 */
	private HashMap params = null;

	/**
	 * 页面元素，用map存取
	 */
	Elements elements = new Elements();

	/**
	 * AppContext类的实例
	 */
	private static AppContext instance = null;

	/**
	 * 构造函数
	 * 
	 * @param appRoot
	 *            应用路径
	 * @param contextRootIn
	 *            WEB-INF\pane路径，如果为null，使用appRoot下的WEB-INF\pane
	 * @throws FileNotFoundException
	 */
	public AppContext(String appRoot, String contextRootIn)
			throws FileNotFoundException {
		super();
		params = new HashMap();
		this.appRoot = appRoot;
		if (contextRootIn == null) {
			// With no context root given it is derived from appRoot; for example, appRoot
			// "/srv/app" gives "/srv/app/WEB-INF/pane" when the separator is "/".
			this.contextRoot = appRoot + File.separator + "WEB-INF"
					+ File.separator + PANE_NAME;
		} else {
			this.contextRoot = contextRootIn;
		}
		// Tags are loaded before application.xml is read. A missing tags directory leaves the set
		// empty rather than failing.
		elements = new Elements();
		elements.init(this.contextRoot + File.separator +
						PANE_TAGS_NAME);
		ApplicationParser applicationParser = new ApplicationParser();

		FileInputStream fis = null;
		try {
			// A missing application.xml ends construction with FileNotFoundException, so no
			// half-built context is kept.
			fis = new FileInputStream(this.contextRoot + File.separator
					+ PANE_APPLICATION_CONTEXT_NAME);
			applicationParser.setDocument(fis);
			applicationParser.parse();

		} catch (FileNotFoundException fnfe) {
			throw fnfe;
		} finally {
			// Close errors are dropped so that they cannot replace the exception or result of the
			// parse; fis is null when the open failed.
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e2) {
			}
		}
	}

	/**
	 * 解析application.xml
	 */
	public class ApplicationParser extends XMLParser {
		
		/**
		 * Fields written through this reference land on the context that is being constructed.
		 */
		private final AppContext appContext = AppContext.this;

		/**
		 * 重定义paramParser
		 * 
		 * 解析param配置
		 * 
		 * @return 是否成功
		 */
		public boolean paramParser() {
			String name = (String) attributes.get("name");
			String type = (String) attributes.get("type");
			String value = getNodeTextValue(currentNode);
			Param param = new Param(name, value, type);
			// A later param with the same name replaces the earlier one.
			appContext.params.put(name, param);
			return true;
		}

		/**
		 * 重定义languageParser
		 * 
		 * 解析language配置
		 * 
		 * @return 是否成功
		 */
		public boolean languageParser() {
			appContext.language = getNodeTextValue(currentNode);
			return true;
		}

		/**
		 * 重定义errorPageParser
		 * 
		 * 解析errorPage配置
		 * 
		 * @return 是否成功
		 */
		public boolean errorPageParser() {
			appContext.errorPage = getNodeTextValue(currentNode);
			return true;
		}

		/**
		 * 重定义skinParser
		 * 
		 * 解析skin配置
		 * 
		 * @return 是否成功
		 */
		public boolean skinParser() {
			appContext.skin = getNodeTextValue(currentNode);
			// When the node gives null, the default skin is restored.
			if (appContext.skin == null) {
				appContext.skin = PANE_DEFAULT_SKIN_NAME;
			}
			return true;
		}

		/**
		 * 重定义coderClassParser
		 * 
		 * 解析coderClass配置
		 * 
		 * @return 是否成功
		 */
		public boolean coderClassParser() throws TempletException {
			appContext.coderClass = getNodeTextValue(currentNode);
			// The field is already null when this throws.
			if (appContext.coderClass == null) {
				throw new TempletException("Not define coder class, see your "
						+ "application.xml");
			}
			return true;
		}
	}

	/**
	 * 读取整个应用的根目录
	 * 
	 * 
	 * @return 应用的根目录
	 */
	public String getAppRoot() {
		return appRoot;
	}

	/**
	 * 读取WEB-INF\pane下的根目录
	 * 
	 * @return WEB-INF\pane的根目
	 */
	public String getContextRoot() {
		return contextRoot;
	}

	/**
	 * 获取缺省语言
	 * 
	 * @return 缺省语言
	 */
	public String getLanguage() {
		return language;
	}

	/**
	 * 获取缺省错误消息页面
	 * 
	 * @return 缺省错误消息页面
	 */
	public String getErrorPage() {
		return errorPage;
	}

	/**
	 * 获取缺省coderClass
	 * 
	 * @return coderClass
	 */
	public String getCoderClass() {
		return coderClass;
	}

	/**
	 * 获取缺省皮肤
	 * 
	 * @return 缺省皮肤
	 */
	public String getSkin() {
		return skin;
	}

	/**
	 * 设置缺省皮肤
	 * 
	 * @param skin
	 *            缺省皮肤
	 */
	public void setSkin(String skin) {
		this.skin = skin;
	}

	/**
	 * 读取参数表
	 * 
	 * @return 参数表
	 */
	public HashMap getParams() {
		// This is the live map, so changes made by callers are seen by everyone who holds the
		// context.
		return params;
	}

	
	/**
	 * <p>
	 * 方法名称： resetInstance 。
	 * </p>
	 * <p>
	 * 方法说明：清除AppContext单例对象。
	 * </p>
	 */
	public static void resetInstance() {
		// The next getInstance reloads from disk; references already handed out keep the old
		// context.
		instance = null;
	}
	/**
	 * <p>
	 * 方法名称： getInstance 。
	 * </p>
	 * <p>
	 * 方法说明：取得AppContext单例对象。
	 * </p>
	 * @param appRoot 应用所在目录
	 * @param contextRoot Webber目录
	 * @return AppContext的实例对象
	 * @exception FileNotFoundException 找不到对应文件时抛出异常
	 */
	public static AppContext getInstance(String appRoot, String contextRoot)
	throws FileNotFoundException{
		if(instance == null) {
			// Checked again inside the lock so that two threads that both saw null build only one
			// context.
			synchronized(AppContext.class){
				if(instance == null){
					// Only the first successful call builds the context, so the roots passed on
					// later calls are ignored until resetInstance is called. If the constructor
					// throws, instance stays null and the next call tries again.
					instance = new AppContext(appRoot, contextRoot);
				}
			}
		}
		return instance;
	}

	/**
	 * 读取Elements结构
	 * 
	 * @return 页面元素
	 */
	public Elements getElements() {
		return elements;
	}
}
