package calrilin.core.pane;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * <p>
 * 类型名称：Pane脚本初始化器。
 * </p>
 * <p>
 * 类型说明：初始化，并创建Pane目录下的页面
 * </p>
 * 
 */
public class Script {

	/**
	 * 保存用户维护的应用上下文
	 */
	AppContext appContext = null;

	/**
	 * 页面生成器
	 */
	PageCreator pageCreator = null;

	/**
	 * <p>
	 * 方法名称：无参数构造函数 。
	 * </p>
	 * <p>
	 * 方法说明：不初始化应用上下文和页面生成器
	 * </p>
	 * 
	 * @throws FileNotFoundException
	 *             抛出的异常
	 * @throws Exception
	 *             抛出的异常
	 */
	public Script() throws FileNotFoundException, Exception {
		// Both fields stay null with this constructor.
		super();
	}

	/**
	 * <p>
	 * 方法名称： 构造函数 。
	 * </p>
	 * <p>
	 * 方法说明：按指定的根目录初始化
	 * </p>
	 * 
	 * @param appRoot
	 *            应用程序根目录
	 * @param contextRoot
	 *            webber根目录
	 * @throws FileNotFoundException
	 *             抛出的异常
	 * @throws Exception
	 *             抛出的异常
	 */
	public Script(String appRoot, String contextRoot)
			throws FileNotFoundException, Exception {
		// 初始应用AppContext
		appContext = AppContext.getInstance(appRoot,contextRoot);

		// The context comes from the singleton, so the roots given here are ignored if one already
		// exists.
		pageCreator = new PageCreator(appContext);
	}
	
	public void resetAppContext(){
		// This clears only the singleton; this Script keeps its current context and creator.
		AppContext.resetInstance();
	}
	
	public AppContext getAppContext(){
		return appContext;
	}
	
	/**
	 * <p>
	 * 方法名称： createAll 。
	 * </p>
	 * <p>
	 * 方法说明：创建全部页面。
	 * </p>
	 * 
	 * @throws FileNotFoundException
	 *             抛出的异常
	 * @throws TempletException
	 *             抛出的异常
	 */
	public synchronized void createAll() throws FileNotFoundException,
			TempletException {
		// The walk starts at pages with "/" so that page paths come out as "/name.jsp".
		create(new File(appContext.getContextRoot() + File.separator
				+ AppContext.PANE_PAGES_NAME), "/");
	}

	/**
	 *<p>
	 * 方法名称：getPageTemplatePath 。
	 * </p>
	 * <p>
	 * 方法说明：获取指定页面的指定模板，
	 * 当前直接返回null.
	 * </p>
	 * @param pagePath 页面路径
	 * @return 页面的指定模板，如果为null,则使用page.xml中配置的模板
	 */
	public String getPageTemplatePath(String pagePath){
		// Null makes PageCreator use the template named in page.xml.
		return null;
	}
	/**
	 * <p>
	 * 方法名称：create 。
	 * </p>
	 * <p>
	 * 方法说明：由目录遍历创建页面。
	 * </p>
	 * 
	 * @param srcDir
	 *        源目录
	 * @param relativePath
	 *        相对root的路径
	 * @return 是否一切正常
	 * @throws TempletException
	 *         抛出的异常
	 */
	public synchronized boolean create(File srcDir, String relativePath)
			throws TempletException {
		try {
			if (srcDir.isDirectory()) {
				File[] files = srcDir.listFiles();
				for (int i = 0; i < files.length; i++) {
					// The name is lowercased before it is used in paths, so "Index.JSP" becomes
					// "/index.jsp".
					String pageName = files[i].getName().toLowerCase();
					// An entry ending in ".jsp" is a page directory. Every other entry is recursed
					// into, and a plain file adds nothing because it is not a directory.
					if (pageName.endsWith(".jsp")) {
						System.out.print("Pane creating page: "
								+ relativePath + pageName + "...");
						pageCreator.create(
								relativePath + pageName,
								getPageTemplatePath(relativePath + pageName));
						System.out.println(" Success."); 
					} else {
						// 递归目录创建
						create(files[i], relativePath + pageName + "/");
					}
				}
			}
		} catch (Exception e) {
			// The first failure stops the walk, and pages already written stay on disk. Only the
			// message is kept.
			throw new TempletException(e.getMessage());

		}
		return true;
	}
	
	
	/**
	 * <p>
	 * 方法名称：create 。
	 * </p>
	 * <p>
	 * 方法说明：创建指定页面。
	 * </p>
	 * 
	 * @param relativePagePath
	 *        相对root的路径
	 * @throws TempletException
	 *         抛出的异常
	 */
	public void create(String relativePagePath)
			throws FileNotFoundException, TempletException,
			ClassNotFoundException, IllegalAccessException,
			InstantiationException {
		pageCreator.create(
				relativePagePath,
				getPageTemplatePath(relativePagePath));
	}

	/**
	 * <p>
	 * 方法名称：main 。
	 * </p>
	 * <p>
	 * 方法说明：生成/first.jsp页面。
	 * </p>
	 * 
	 * @param args
	 *        命令行参数
	 */
	public static void main(String[] args) {
		try {
			String appRoot = "E:\\cvsroot\\vsb\\编码和单元测试配置库\\工作区\\"
					+ "tomcat\\webapps\\system";
			Script script = new Script(appRoot, null);
			script.create("/first.jsp");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
