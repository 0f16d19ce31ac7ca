/*
 * Renders one layout fragment inside a JSP and drives the Action that supplies its data. A
 * subclass calls doAction with the page context, the layout properties and the declared output
 * fields. initial reads request-derived parameters such as mode, view id, owner and column into
 * fields, resolves the site database name, loads or saves the view configuration, and picks an
 * Action class by name. doAction then stops early in parse mode, or lets the subclass write its
 * markup through putStyle, copies the container state into the Action, binds configured inputs,
 * trims outputs to the declared fields, and invokes a method named after the layout type. When
 * contentMode is 2, column, content ids and parameters come from a properties file beside the
 * layout JSP, cached per layout URL.
 */
package calrilin.wbst.com;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.column.Column;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.column.treecontent.ConfigManager;
import calrilin.vsb.dao.WbstylehisDAO;
import calrilin.vsb.entity.WbTreeView;
import calrilin.vsb.entity.Wbstylehis;
import calrilin.vsb.entity.Wbtreeparam;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.site.publish.WebPublish;
import calrilin.vsb.sys.unified.Department;

/**
 * 样式的基类。由于各个子类中有很多代码是相同的，所以用这个父类来提取相同的部分简化代码
 * 
 */
public abstract class BaseContainer {
	/**
	 * Filled from the request by init in initial; bindActionParams later adds the resolved input
	 * values to it and hands the whole object to the Action.
	 */
	protected ActionInData actionInData = new ActionInData(); // 保存读入的参数
	/**
	 * Read from _MODE_; values 1, 2 and 5 load the stored view configuration, and only 1 lets
	 * saveConfig write and lets initActionClass look at props[7].
	 */
	protected int mode = 0;
	private static final String ZERO = "0";
	/**
	 * Read from _style_ in initial; saveConfig writes only when this equals 11.
	 */
	protected int style = 0;
	/**
	 * Read from _content_; 2 switches column, content id, owner and parameter getters to preview
	 * properties, and 1 in mode 1 selects DefaultAction.
	 */
	protected int contentMode = 0;
	/**
	 * Parsed with Integer.parseInt in loadConfig and saveConfig, so the value must be numeric when
	 * those run.
	 */
	protected String viewId = "-1";
	protected String viewName = "";
	/**
	 * Site id as a string; only a value that StringUtil.parseInt turns into zero or more replaces
	 * the default dbname "vsb".
	 */
	protected String owner = "-1";
	protected String dbname = "vsb";
	/**
	 * getColumnId reports an empty value as "-1"; the tree parameter lookups treat empty and "-1"
	 * alike as no column.
	 */
	String columnId = "";
	String columnName = "";
	/**
	 * Replaced wholesale in initial by whatever actionInData holds under _CONTENTID_.
	 */
	Vector contentIds = new Vector(); // 多个内容id用Vector表示
	String appType = "";

	/** 样式配置参数之间的分隔符 */
	public static String CONFIG_TOKEN1 = "^$~";
	/** 样式参数的key、value分隔符 */
	public static String CONFIG_TOKEN2 = "=";
	/** 样式配置参数的前缀 */
	public static String CONFIG_HEAD = "_cf";
	/** Action 配置参数的前缀 */
	public static String ACTION_HEAD = "_at__";
	/** 配置参数前缀的长度 */
	public static int CONFIG_HEAD_LEN = CONFIG_HEAD.length();
	/** 去掉前缀取真正的参数KEY时的截取位置 */
	public static int TRUE_CONFIG_HEAD_LEN = CONFIG_HEAD.length() + 2;
	/**
	 * Parameters starting with "_cfck" have all their submitted values joined in saveConfig
	 * instead of only the first. TRUE_CONFIG_HEAD_LEN is 5, so a key such as "_cf__rowcount"
	 * yields "rowcount" once its prefix is cut off.
	 */
	public static String CHECKBOX_CONFIG_HEAD = CONFIG_HEAD + "ck";
	/** 样式的参数 每个样式维护这个config属性 */
	protected Hashtable config = new Hashtable();
	/**
	 * Replaced in setOutParams by the Action's output table, after every key not listed in fields
	 * has been removed.
	 */
	public Hashtable actionOutData = new Hashtable(1);
	/**
	 * Created by reflection at the end of initial; it stays null when no class name was resolved,
	 * and most accessors then return a default instead.
	 */
	protected Action action = null;
	protected String relativePage = "";
	protected String pageUrl = "";
	/** 本样式的 action类名 */
	private String actionClassName = "";
	/**
	 * Taken from _LAYOUTURL_; it is both the key of the allProp cache and the source of the
	 * preview properties file path.
	 */
	private String layoutUrl = "";
	/** 本样式的action 类 Action输入参数映射关系 */
	protected Hashtable actionBindPara = new Hashtable();
	/** 参数分析模式下输出的配置字符串 */
	StringBuffer configs = new StringBuffer();
	/** 保存请求，随时可以从预定义属性,request scope读取参数 */
	protected HttpServletRequest request = null;
	/**
	 * Set only by the PageContext overload of initial; the request/writer overload leaves it null.
	 */
	protected PageContext pageContext = null;
	/** 为当前样式页面预备的输出流 */
	protected JspWriter out = null;
	/**
	 * Layout properties; doAction requires at least six, index 5 names the layout type, and index
	 * 7 is consulted in edit mode.
	 */
	protected String[] props = null;
	/**
	 * Declared output names; get rejects other names, setOutParams drops other outputs, and
	 * addOutField can extend the list.
	 */
	protected String[] fields = null;
	protected SiteContext siteContext = null;
	protected Manager manager = Manager.getInstance();
	/** 多媒体播放器对象的id */
	private String mediaPlayerId = "MediaPlayer";

	/**
	 * No work is done here; initial must run before any other method, because request, out, props
	 * and fields stay null until then.
	 */
	public BaseContainer() {
	}

	/** 设定输出流,把输入的参数全部放入 fields */
	public void initial(PageContext pageContext, String[] props,
			String[] fields) //
			throws Exception {
		// Stored before delegating so the page context stays available; the overload that is
		// called next never sets it.
		this.pageContext = pageContext;
		initial((HttpServletRequest) pageContext.getRequest(), //
				pageContext.getOut(),//
				props, fields);//
	}

	/**
	 * Deduplicates per request through the attribute "js:" plus the path: the first call returns a
	 * script tag, and later calls in the same request return an empty string. It needs request, so
	 * initial must have run.
	 */
	public String includeJS(String js) {
	    if(request.getAttribute("js:"+js)!=null) {
	        return "";
	    } else {
	        request.setAttribute("js:"+js,js);
	        return "<script language='javascript' src='"+js+"'></script>";
	    }
	}
	
	/**
	 * Same per-request deduplication as includeJS, keyed by "css:" plus the path, returning a
	 * stylesheet link tag only on the first call.
	 */
	public String includeCSS(String css) {
		if(request.getAttribute("css:"+css)!=null) {
	        return "";
	    } else {
	        request.setAttribute("css:"+css,css);
	        return "<LINK href=\""+ css+ "\" type=text/css rel=stylesheet>";
	    }
	}
	
	/** 设定输出流,把输入的参数全部放入 fields */
	public void initial(HttpServletRequest request, JspWriter out, String[] props,
			String[] fields) throws Exception {
		// These four are stored before the parse-mode check, so the early return still leaves
		// parseParameter the writer and arrays it prints.
		this.request = request;
		this.out = out;
		this.props = props;
		this.fields = fields;

		// In PARSE_MODE nothing below runs. actionInData, mode and action keep their defaults, and
		// doAction relies on parseParameter to print the parameter block and stop.
		if (request.getParameter("_MODE_") != null
			&& request.getParameter("_MODE_").equals("PARSE_MODE")) {
			return;
		}

		actionInData.init(request);
		pageUrl = request.getRequestURI();
		mode = actionInData.getInt("_MODE_");
		style = actionInData.getInt("_style_");
		viewName = actionInData.getString("_VIEWNAME_");
		contentMode = actionInData.getInt("_content_");
		viewId = actionInData.getString("_VIEWID_");
		owner = actionInData.getString("_OWNER_");
		// The site context is looked up from the raw owner string before that string is checked as
		// a number below.
		siteContext = Firm.getInstance().getSiteContext(owner);
		layoutUrl = actionInData.getString("_LAYOUTURL_");
		relativePage = actionInData.getString("_RELATIVEPAGE_");
		columnId = actionInData.getString("_COLUMNID_");
		columnName = actionInData.getString("_COLUMNNAME_");
		contentIds = (Vector) actionInData.getObj("_CONTENTID_");
		appType = actionInData.getString("_APPTYPE_");
		int o = StringUtil.parseInt(owner);

		// The database name is looked up only for a non-negative owner; the default "-1" keeps
		// "vsb".
		if (o >= 0) {
			dbname = Firm.getInstance().getDbName(owner);

			// 如果站点信息没有初始化,试图在这里初始化一次
			if (dbname == null || dbname.equals("")) {
				// One retry after reinitialising the site table; if the name is still empty,
				// dbname keeps that empty or null value.
				Firm.getInstance().initFirms();
				dbname = Firm.getInstance().getDbName(owner);
			}
			// end 试图在这里初始化一次
		}

		// 如果是编辑样式模式
		if (mode == 1 || mode == 5 || mode == 2) {
			// Modes 1, 2 and 5 start from the stored configuration. saveConfig then merges any
			// submitted values, but it only does so in mode 1 with style 11. Other modes take the
			// request's _VIEWCONFIG_ table, and a missing or empty table keeps the current one.
			config = loadConfig(viewId, owner);
			saveConfig(request, out);
		} else {
			setConfigIfNotEmpty( (Hashtable) actionInData.getObj("_VIEWCONFIG_"));
		}

		// Must run after mode, contentMode and props are set, because it reads all three. It can
		// also raise contentMode to 2 for PCT_SYSTEM, which changes every preview-aware getter
		// afterwards.
		initActionClass();
		// A null class name leaves action null, so doAction then produces only the subclass
		// markup.
		if (actionClassName != null)
			action = (Action) Class.forName(actionClassName).newInstance();
	}

	/**
	 * 获取当前的内容id。
	 * 预览时从样式对应的预览属性文件中读取contentid，<br>
	 * 否则返回请求中传入的内容id
	 */
	public Vector getContentIds() {
		// In preview the comma-separated "contentid" property is split, so "5,9" becomes a Vector
		// of "5" and "9". A null split result is replaced by an empty Vector.
		if (contentMode == 2) {
			Vector ids = StringUtil.stringToVector(getPreviewProperty("contentid"), ",");
			if (ids == null)
				ids = new Vector();
			return ids;
		} else
			return contentIds;
	}

	/** 取内容Id 分隔符为"," */
	public String getContentIdsString() {
		// Joins the same ids that getContentIds returns, so preview mode also applies here.
		return StringUtil.vectorToString(getContentIds(), false);
	}

	/** 取当前的应用类型 */
	public String getAppType() {
		return appType;
	}

	/** 动作(访问底层数据,组装,设置返回值,以及输出HTML) */
	public void doAction(HttpServletRequest request, JspWriter out,
			String[] props, String[] fields) throws Exception {

		// Each call reruns initial, so all request-derived state is rebuilt before the action
		// runs.
		initial(request, out, props, fields);
		doAction();
	}

	public void doAction(PageContext pageContext, String[] props,
			String[] fields) throws Exception {
		initial(pageContext, props, fields);
		doAction();
	}

	public void doAction() throws Exception {
		// Checked first so that parse mode prints only the parameter block and no style markup.
		if (parseParameter(request, out, props, fields))
			return;

		// The subclass markup is written before the props length check, so it is already on the
		// page if the exception below is thrown.
		putStyle(out);
		if (props.length < 6)
			throw new Exception("Your layout properties is less than 6, please check it");

		// Without an Action only the subclass markup is produced.
		if (action == null)
			return;
		// These values reach the Action through the getters, so in preview mode the owner is "0"
		// and the column and content ids come from the preview file.
		action.setLayoutParam(props[5]); //样式的类型，用于确定样式代码在action中的方法
		action.setOwner(getOwner());
		action.setViewid(viewId);
		action.setViewName(viewName);
		action.setMode(mode);
		action.setDbName(dbname);
		action.setLayoutUrl(layoutUrl);
		action.setRelativePage(relativePage);
		action.setColumnId(getColumnId());
		action.setContentIds(getContentIds());
		action.setAppType(appType);

		if (actionClassName != null) {
			// Inputs are bound before outputs are defined, and both happen before the layout
			// method runs, so that method sees its inputs and the filtered output table.
			bindActionParams(action, request);
			setOutParams(action, fields);
			try {
				// If props[5] is "list", the method looked up is listAction with no arguments. Any
				// exception, whether from the lookup or from inside the invoked method, falls into
				// the catch and runs action.doAction() instead.
				String layoutActionMethod = action.getLayoutParam() + "Action"; //方法命名规则，layoutType+Action

				Class c = Class.forName(action.getClass().getName());
				Method m = c.getMethod(layoutActionMethod, null);
				m.invoke(action, null);
			} catch (Exception e) {
				action.doAction();
			}
		}

	}

	/** 是否是参数分析模式，返回 true 表示该模式将输出参数名称后,退出本次页面请求 以节省时间 */
	public boolean parseParameter(HttpServletRequest request, JspWriter out,
			String[] props, String[] fields) {

		if (request.getParameter("_MODE_") != null
			&& request.getParameter("_MODE_").equals("PARSE_MODE")) {
			try {
				// Writes a block delimited by "<![[[" and "]]]>", holding props=, fields= and
				// configs= lines, then closes the writer so nothing else on the page is written.
				// Write errors are ignored, and true is still returned.
				out.println();
				out.println("<![[[");

				out.print("props=");
				if (props != null)
					out.println(StringUtil.arrayToString(props));
				else
					out.println();

				out.print("fields=");
				if (fields != null)
					out.println(StringUtil.arrayToString(fields));
				else
					out.println();

				out.print("configs=");
				if (configs != null)
					out.println(configs.toString());
				else
					out.println();

				out.println("]]]>");
				out.flush();
				out.close();
			} catch (Exception e) {
			}

			return true;
		} else
			return false;
	}

	/** 如果没有定义 action class则使用默认的 */
	private void initActionClass() throws Exception {
		// 非样式编辑模式
		if (mode != 1) {
			// Outside mode 1 the class name always comes from _ACTIONCLASS_.
			actionClassName = actionInData.getString("_ACTIONCLASS_");
			return;
		}

		// 以下为样式编辑模式下，对props的判断
		if (props.length >= 8) {
			// With eight or more props, index 7 decides: PCT_ACTUAL uses the requested class,
			// PCT_PREVIEW uses DefaultAction, and PCT_SYSTEM uses the requested class while
			// forcing preview content. Any other marker, or fewer props, falls through to the
			// contentMode rule below, where 1 means DefaultAction and anything else means the
			// requested class.
			if (props[7].equals("PCT_ACTUAL")) {
				actionClassName = actionInData.getString("_ACTIONCLASS_");
				return;
			} else if (props[7].equals("PCT_PREVIEW")) {
				actionClassName = "calrilin.wbst.com.DefaultAction";
				return;
			} else if (props[7].equals("PCT_SYSTEM")) {
				actionClassName = actionInData.getString("_ACTIONCLASS_");
				contentMode = 2;
				return;
			}
		}

		// 以下为样式编辑模式下，对contentMode的判断
		if (contentMode == 1)
			actionClassName = "calrilin.wbst.com.DefaultAction";
		else
			actionClassName = actionInData.getString("_ACTIONCLASS_");
	}

	public Action getAction() {
		return action;
	}

	/**
	 * 在调用doAction()方法执行之前调用
	 * 
	 * @param actionInput
	 *            Action输入参数名称,例如：rowcount
	 * @param configPara
	 *            用户配置的容器（样式）配置参数的名称,例如：_cfrowcount
	 */
	public void bindActionInput(String actionInput, String configPara) {
		// Subclasses call this before doAction; binding the same input name again replaces the
		// earlier configuration name.
		actionBindPara.put(actionInput, configPara);
	}

	/**
	 * 在doAction()中调用，设置Action的输入参数和配置
	 */
	private void bindActionParams(Action action, HttpServletRequest request)
			throws Exception {

		// For each binding the value is resolved in this order: the preview property when
		// contentMode is 2, then the exact config key, then a case-insensitive match after the
		// prefix is cut. For example, a binding of rowcount to "_cfrowcount" misses an exact
		// lookup on a stored key "_cf__RowCount"=15. findConfigKey then cuts 5 characters, matches
		// "rowcount" ignoring case, and yields "15".
		action.setRequest(request);
		Enumeration bindParas = actionBindPara.keys();

		while (bindParas.hasMoreElements()) {
			String name = (String) bindParas.nextElement();
			String value = null;

			// A preview value is stored as is and skips the rowcount parsing below.
			if (contentMode == 2) {
				value = getPreviewProperty(name);
				if (value != null) {
					actionInData.put(name, value);
					continue;
				}
			}

			String confName = (String) actionBindPara.get(name);

			if (confName != null) {
				value = (String) config.get(confName);
				// Only a value found by the case-insensitive match is blanked when empty; an exact
				// key with a blank value is passed on unchanged.
				if (value == null) {

					String trueName = findConfigKey(config.keys(), confName);
					if (trueName != null)
						value = (String) config.get(trueName);

					if (value != null&&value.trim().equals(""))
						value = null;
				}
			}

			if (value != null) {
				// The row count is set only for the input named rowcount, in any case. A
				// non-numeric value sets 10 and logs the bad value, and the raw value is still
				// stored in actionInData.
				if (name.equalsIgnoreCase("rowcount")) {
					try {
						action.setRowCount(Integer.parseInt(value));
					} catch (Exception e) {
						action.setRowCount(10);
						Log.error("BaseContainer.initInPara(" + action
								+ ",request)方法中监测到输入参数\"" + name
								+ "\"设置有误!应该为数字，您错误地设成了："
								+ "\"" + value + "\""
								+ "，系统将自动设置为10。如果您想重新设置，"
								+ "请到组件配置中去修改！");
					}
				}
				
				actionInData.put(name, value);
				
			}
		}
		
		// Action configs are added after the inputs, and actionInData is handed over last so it
		// carries every bound value.
		addActionConfigs(action);
		
		action.setInData(actionInData);
	}

	private void addActionConfigs(Action action) {
		// Action configs come from two places: the column's tree view configuration, when the
		// column id is valid and the column exists, and then view config keys starting with "_at".
		// Both sources lose their first 5 characters, so "_at__pagesize" is added as "pagesize". A
		// missing tree view is created for this column and view.
		TreeManager treeManager = Manager.getInstance().getTreeManager(owner);
		if(StringUtil.parseInt(columnId)!=-1 && treeManager.getColumn(columnId)!=null) {
			Column c = treeManager.getColumn(columnId);
			WbTreeView treeView = c.getTreeViewManager().getTreeView(viewId);
			if(treeView==null) {
				treeView = c.getTreeViewManager().createTreeView(Integer.parseInt(columnId), Integer.parseInt(viewId));
			}
			Hashtable actionConfigs = ConfigManager.getTreeViewConfig(treeView.getWbconfig());
			if (actionConfigs != null && actionConfigs.size() > 0) {
				Enumeration e = actionConfigs.keys();
				String key = null;
				String value = null;
				while (e.hasMoreElements()) {
					key = (String) e.nextElement();
					value = (String) actionConfigs.get(key);
					key = key.substring(TRUE_CONFIG_HEAD_LEN);
					action.addActionConfig(key,value);
				}
			}
		}
		
		// Only keys beginning "_at" are passed on; "_cf" style keys remain config-only.
		if (config != null && config.size() > 0) {
			Enumeration e = config.keys();
			String key = null;
			String value = null;
			while (e.hasMoreElements()) {
				key = (String) e.nextElement();
				if(key.startsWith("_at")) {
					value = (String) config.get(key);
					key = key.substring(TRUE_CONFIG_HEAD_LEN);
					action.addActionConfig(key,value);
				}				
			}
		}
	}
	
	private void setConfigIfNotEmpty(Hashtable cfg) {
		// A null or empty table keeps the existing config, which is the empty Hashtable set at
		// construction unless loaded earlier.
		if ( (cfg == null) || (cfg.size() < 1))
			return;
		this.config = cfg;
	}

	/** 找出真正的key，去掉前缀后与name比较（不区分大小写） */
	private String findConfigKey(Enumeration keyNames, String name) {
		// Only keys longer than 5 characters are compared, after removing their first 5. The first
		// match in enumeration order wins, and Hashtable order is unspecified when two keys differ
		// only by case.
		if (keyNames == null) {
			return null;
		}

		Enumeration names = keyNames;

		while (names.hasMoreElements()) {
			String trueName = (String) names.nextElement();
			if ( (trueName.length() > TRUE_CONFIG_HEAD_LEN)
					&& trueName.substring(TRUE_CONFIG_HEAD_LEN)
							.equalsIgnoreCase(name)) {
				return trueName;
			}
		}
		return null;
	}

	private void setOutParams(Action action, String[] needFields)
			throws Exception {
		// Outputs are defined by the Action, then every key not in needFields, compared ignoring
		// case, is removed. A null needFields removes every key.
		action.defineOutPara();
		actionOutData = action.getOutParameters();

		if (actionOutData != null) {
			Enumeration keys = actionOutData.keys();
			while (keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				if (!containsField(key, needFields)) {
					actionOutData.remove(key);
				}
			}
		}
		action.setOutData(actionOutData);
	}

	/** 判断样式上声明的fields中是否有 key */
	private boolean containsField(String key, String[] needFields) {
		// With no declared fields nothing matches, so every output is dropped.
		if (needFields == null)
			return false;

		for (int i = 0; i < needFields.length; i++) {
			if (key.equalsIgnoreCase(needFields[i]))
				return true;
		}

		return false;
	}
	/** 加载web config */
	public static Hashtable loadConfig(String viewid, String owner) {

		// Reads the wbconfig column of the first wbview row for the view and parses it into
		// key/value pairs. For example, "_cf__rowcount=10^$~_cf__title=News" yields two entries. A
		// missing row, a non-numeric viewid or any query error returns an empty Hashtable, never
		// null.
		String dbname = Firm.getInstance().getDbName(owner);

		try {
			Vector rs = BasePeer.executeQuery("select wbconfig from wbview where wbviewid="
					+ Integer.parseInt(viewid), dbname); //从数据库中查询

			if (rs.size() > 0) {
				Record rcrd = (Record) rs.elementAt(0);
				String configStr = rcrd.getValue(1).asString(""); //取出web config
				return StringUtil.stringToHashtable(configStr, CONFIG_TOKEN1,
						CONFIG_TOKEN2);//转为需要的键值对
			}
		} catch (Exception e) {
			Log.error("Container-loadConfig:" + e.toString());
		}
		return new Hashtable();
	}

	/** 保存web config */
	public void saveConfig(HttpServletRequest request, JspWriter out) {
		// Writes only when mode is 1, style is 11 and the submitted _cf__viewid equals this
		// container's viewId, so other views on the same page ignore the form.
		if (!(mode == 1))
			return;

		if (!(style == 11))
			return;

		String saveId = request.getParameter("_cf__viewid");

		if (saveId == null)
			return;
		if (!saveId.equals(viewId))
			return;

		// Every parameter starting with "_cf" or "_at__", except the view id marker itself, is
		// merged into the loaded config. Keys not submitted therefore keep their stored values.
		for (Enumeration paraNames = request.getParameterNames(); paraNames
				.hasMoreElements();) {
			String name = (String) paraNames.nextElement();

			if (name.startsWith(CONFIG_HEAD) || name.startsWith(ACTION_HEAD)) {
				if (name.equals("_cf__viewid"))
					continue;

				String value = request.getParameter(name);

				if (name.startsWith(CHECKBOX_CONFIG_HEAD))
					value = StringUtil.arrayToString(request
							.getParameterValues(name));

				if (value == null)
					value = "";

				// A null value was turned into "" first, so every submitted key is stored, and
				// then converted with StringUtil.toLocal.
				config.put(name, StringUtil.toLocal(value));
			}
		}

		String configStr = StringUtil.hashtableToString(config, CONFIG_TOKEN1,
				CONFIG_TOKEN2);

		if ((config != null) && (config.size() > 0)) {
			Wbstylehis wbstylehis = new Wbstylehis();

			// owner and viewId are parsed with Integer.parseInt outside any try, so a non-numeric
			// value throws out of saveConfig and out of initial.
			wbstylehis.setOwner(Integer.parseInt(owner));
			wbstylehis.setWbdate(new Date());
			wbstylehis.setWbstylevalue(configStr);
			wbstylehis.setWbviewid(Integer.parseInt(viewId));
			WbstylehisDAO.insert(wbstylehis, dbname);
		}

		// Single quotes are doubled, as in a SQL string literal, only for the update below; the
		// history row above receives the undoubled string.
		configStr = StringUtil.replace(configStr, "'", "''"); //对输入的字符串进行处理

		try {
			Criteria criteria = new Criteria(dbname);
			criteria.add("wbview.wbviewid", Integer.parseInt(saveId), "=");
			criteria.add("wbview.wbconfig", configStr);
			BasePeer.doUpdate(criteria);

			// On success a script alert is written into the page output.
			out.println("<script language=\"javascript\">\r\n"
					+ "alert(\"保存成功\");\r\n" + "</script>");
		} catch (Exception e) {
			Log.error("Container-saveConfig:" + e.toString());
			e.printStackTrace();
		}
	}

	public String get(String name) {
		return get(name, 0);
	}

	public String get(String name, int index) {
		// A name not declared in fields returns an HTML error text instead of a value; this check
		// happens even when no Action exists.
		if (!StringUtil.contains(fields, name))
			return "Error not found out name:<b>" + name + " </b>";

		if (action == null)
			return "";
		return action.get(name, index);
	}

	/** 动态添加返回类型，动态添加输出字段 */
	public void addOutField(String[] newFields) {
		// Appends newFields after the existing names, so {a,b} plus {c} gives {a,b,c}. When fields
		// is empty it is replaced outright, even by null. It only affects output filtering if it
		// is called before doAction.
		if (fields == null || fields.length == 0) {
			fields = newFields;
		} else {
			if (newFields == null || newFields.length == 0) {
			} else {
				int length = fields.length + newFields.length;
				String[] temp = new String[length];
				for (int i = 0; i < length; i++) {
					if (i < fields.length)
						temp[i] = fields[i];
					else
						temp[i] = newFields[i - fields.length];
				}
				fields = temp;
			}
		}
	}

	/** 取Action中的相对路径地址值 */
	public String getRelativePage() {
		return relativePage;
	}

	/** 取Action中指定字段的结果集大小 */
	public int count(String name) {
		return action.getTeamSize(name);
	}

	/** 得到实际设置的列表行数，如果没有action，返回-1 */
	public int getRowCount() {
		// -1 signals that no Action exists rather than a real row count.
		if (action == null)
			return -1;
		return action.getRowCount();
	}

	/**
	 * Without an Action the call is ignored.
	 */
	public void setRowCount(int rowcount) {
		if (action == null)
			return;
		action.setRowCount(rowcount);
	}

	public Cell getCell(String name) {
		if (action == null)
			return null;
		return action.getCell(name, 0);
	}

	public Cell getCell(String name, int index) {
		if (action == null)
			return null;
		return action.getCell(name, index);
	}

	public String getOwner() {
		// Preview mode reports owner "0" to the Action and to getOwnerName, but the owner field is
		// unchanged, so column lookups still use the real site.
		if (contentMode == 2) {
			return "0";
		}
		return owner;
	}

	/** 获到栏目设置参数，如果未设置，返回空串 */
	public String getTreeParam(String key) {
		return getTreeParam(key, "");
	}

	/** 获到栏目设置参数，如果未设置，返回缺省值 */
	public String getTreeParam(String key, String defaultvalue) {
		// Looks only at the current column, using the columnId field directly, so preview column
		// ids are not used here.
		if (columnId == null || columnId.equals("") || columnId.equals("-1"))
			return defaultvalue;
		Column column = manager.getColumn(owner, columnId);
		if (column != null) {
			return column.getParamValue(key, defaultvalue);
		}
		return defaultvalue;
	}

	/** 获到栏目或栏目父栏目的设置参数，如果未设置，继续查找父栏目，直到根栏目，最后返回空串 */
	public String getInheritTreeParam(String key) {
		return getInheritTreeParam(key, "");
	}

	/** 获到栏目或栏目父栏目的设置参数，如果未设置，继续查找父栏目，直到根栏目，最后返回缺省值 */
	public String getInheritTreeParam(String key, String defaultvalue) {
		if (columnId == null || columnId.equals("") || columnId.equals("-1"))
			return defaultvalue;
		TreeManager treeManager = manager.getTreeManager(owner);
		Column column = treeManager.getColumn(columnId);
		if (column == null)
			return defaultvalue;
		Wbtreeparam param = column.getParam(key);
		// Walks up the parents until the key is found, a column has father 0, or a parent is
		// missing. For a column 12 whose parent is 3 and whose grandparent id is 0, it checks 12,
		// then 3, and stops there.
		while (param == null && column.getFatherNodeID() != 0) {
			column = treeManager.getColumn(column.getFatherNodeID());
			if (column == null)
				break;
			param = column.getParam(key);
		}

		if (param == null)
			return defaultvalue;
		else
			return param.getWbvalue();
	}

	/** 取得站点名称 */
	public String getOwnerName() {
		return Firm.getInstance().getOwnerName(getOwner());
	}

	public String getViewId() {
		return this.viewId;
	}

	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	/** 取得当前站点的数据库名 */
	public String getDbName() {
		return dbname;
	}

	/** 当前模式 */
	public int getMode() {
		return mode;
	
	}
	/** 当前的页面url地址 */
	public String getPageUrl() {
		return pageUrl;
	}
	/** 当前样式的url地址 */
	public String getLayoutUrl() {
		return layoutUrl;
	}
	/**
	 * A value of -1 means the attribute is omitted and only a space is returned; otherwise
	 * ("width", 120) gives ` width="120"`.
	 */
	private static String paramAttr(String name, int value) {
		if (value == -1)
			return " ";
		return " " + name + "=\"" + value + "\"";
	}

	public String modeLink(String url, String requestUrl) {
		// Rewrites the URL for the current mode and site, and putMedia applies it before choosing
		// the media branch.
		return WebPublish.modeLink(url, requestUrl, mode, owner);
	}

	public String putMedia(String url) {
		return putMedia(url, -1, -1, -1);
	}

	public String putMedia(String url, int border) {
		return putMedia(url, -1, -1, border);
	}

	public String putMedia(String url, int border, String alt) {
		return putMedia(url, -1, -1, border, alt);
	}

	/**
	 * These style overloads pass border 0, while putMedia(url) passes -1, which omits the border
	 * attribute.
	 */
	public String putMedia(String url, String style) {
		return putMedia(url, -1, -1, 0, style, null);
	}

	public String putMedia(String url, String style, String alt) {
		return putMedia(url, -1, -1, 0, style, alt);
	}

	public String putMedia(String url, int width, int height) {
		return putMedia(url, width, height, -1);
	}

	public String putMedia(String url, int width, int height, String alt) {
		return putMedia(url, width, height, -1, alt);
	}

	public String putMedia(String url, int width, int height, int border) {
		return putMedia(url, width, height, border, null, null);
	}

	public String putMedia(String url, int width, int height, int border,
			String alt) {
		return putMedia(url, width, height, border, null, alt);
	}

	public String putMedia(String url, int width, int height, int border,
			String style, String alt) {
		return putMedia(url, width, height, -1, -1, border, style, alt, null);
	}

	/** 处理多媒体文件的显示 */
	public String putMedia(String url, int width, int height, int hspace,
			int vspace, int border, String style, String alt) {
		return putMedia(url, width, height, hspace, vspace, border, style, alt,
				null);
	}

	public String putMedia(String url, int width, int height, int hspace,
			int vspace, int border, String style, String alt, String align) {
		// An empty URL gives an empty string, and a null alt defaults to the URL. The output is
		// wrapped in a div only when style is non-empty. The URL is rewritten by modeLink before
		// dispatch, so the branch is chosen on the rewritten URL: a "pps" prefix first, then
		// case-insensitive extensions, and anything else becomes an img tag.
		if (url == null || url.trim().equals(""))
			return "";
		if (alt == null)
			alt = url;
		StringBuffer ret = new StringBuffer();
		if (style != null && !style.equals(""))
			ret.append("<div style=\"").append(style).append("\">");
		url = modeLink(url, pageUrl);
		if (url.startsWith("pps")) {
			// Only this branch substitutes fixed sizes, 470 by 460, for unspecified dimensions.
			if (width == -1)
				width = 470;
			if (height == -1)
				height = 460;

			ret
					.append(
							"<OBJECT CLASSID=\"clsid:5EC7C511-CD0F-42E6-830C-1BD9882F3458\" CODEBASE=http://download.ppstream.com/bin/powerplayer.cab ")
					.append("standby=\"加载播放器中...\"").append(paramAttr("width",
							width)).append(paramAttr("height", height)).append(
							"ID=\"powerplayer\">").append(
							"<param name=\"ShowControl\" value=\"1\">").append(
							"<param name=\"src\" value=\"").append(url).append(
							"\">").append(
							"<param name=\"autostart\" value=\"1\"></OBJECT>");

		} else if (url.toLowerCase().endsWith(".swf")) {
			// This branch takes width, height, hspace and vspace, but not border, and uses the
			// fixed id MediaPlayer rather than mediaPlayerId.
			ret.append(
					"<object classid=clsid:D27CDB6E-AE6D-11cf-96B8-444553540000")
					.append(
							" codebase='http://download.macromedia.com/pub/shockwave/cabs/flash/swflash.cab#version=3,0,0,0'")
					.append(paramAttr("width", width)).append(
							paramAttr("height", height)).append(
							paramAttr("hspace", hspace)).append(
							paramAttr("vspace", vspace)).append(
							" id=MediaPlayer> ").append(" <param name=movie value='")
					.append(url).append("'>").append(
							" <param name=quality value=high>");
			ret.append(" <embed src='").append(url).append("' ").append(
					" quality=high  pluginspage=http://www.macromedia.com/shockwave/download/index.cgi?P1_Prod_Version=ShockwaveFlash  ")
					.append(" type=application/x-shockwave-flash ").append(
							paramAttr("width", width)).append(
							paramAttr("height", height));
			ret.append("></embed></object>");
		} else if ( (url.toLowerCase().endsWith(".wmv"))
				|| (url.toLowerCase().endsWith(".asf"))
				|| (url.toLowerCase().endsWith(".avi"))) {
			// The object id comes from mediaPlayerId, so setMediaPlayerId can keep several players
			// on one page apart.
			ret.append(
					"<OBJECT ID=\""+ this.mediaPlayerId + "\" ").append(
							paramAttr("width", width)).append(
							paramAttr("height", height)).append(
							paramAttr("hspace", hspace)).append(
							paramAttr("vspace", vspace)).append(
							" CLASSID=\"CLSID:6BF52A52-394A-11d3-B153-00C04F79FAA6\"> ").append(
							" <param name=\"URL\" value=\"").append(url).append(
							"\">").append(" <param name=\"rate\" value=\"1\">")
					.append(" <param name=\"balance\" value=0>").append(
							" <param name=\"currentPosition\" value=0>").append(
							" <param name=\"defaultFrame\" value>").append(
							" <param name=\"playCount\" value=1>").append(
							" <param name=\"autoStart\" value=false>").append(
							" <param name=\"currentMarker\" value=0>").append(
							" <param name=\"invokeURLs\" value=-1>").append(
							" <param name=\"baseURL\" value>").append(
							" <param name=\"volume\" value=50>").append(
							" <param name=\"mute\" value=0>").append(
							" <param name=\"uiMode\" value=full>").append(
							" <param name=\"stretchToFit\" value=0>").append(
							" <param name=\"windowlessVideo\" value=0>").append(
							" <param name=\"enabled\" value=-1>").append(
							" <param name=\"enableContextMenu\" value=-1>")
					.append(" <param name=\"fullScreen\" value=0>").append(
							" <param name=\"SAMIStyle\" value>").append(
							" <param name=\"SAMILang\" value>").append(
							" <param name=\"SAMIFilename\" value>").append(
							" <param name=\"captioningID\" value>").append(
							" </OBJECT>");
		} else if ( (url.toLowerCase().endsWith(".mpg"))
				|| (url.toLowerCase().endsWith(".mpeg"))) {
			ret.append("<object ID=\""+ this.mediaPlayerId + "\" ").append(
					paramAttr("width", width)).append(
					paramAttr("height", height)).append(
					paramAttr("hspace", hspace)).append(
					paramAttr("vspace", vspace)).append(
					" CLASSID=\"clsid:05589FA1-C356-11CE-BF01-00AA0055595A\">")
					.append(
							"<param name=\"Appearance\" value=\"0\">")
					.append("<param name=\"AutoStart\" value=\"false\">")
					.append(
							"<param name=\"AllowChangeDisplayMode\" value=\"-1\">")
					.append("<param name=\"AllowHideDisplay\" value=\"0\">")
					.append("<param name=\"AllowHideControls\" value=\"0\">")
					.append("<param name=\"AutoRewind\" value=\"-1\">")
					.append("<param name=\"Balance\" value=\"0\">").append(
							"<param name=\"CurrentPosition\" value=\"0\">")
					.append("<param name=\"DisplayBackColor\" value=\"0\">")
					.append(
							"<param name=\"DisplayForeColor\" value=\"16777215\">")
					.append("<param name=\"DisplayMode\" value=\"0\">")
					.append("<param name=\"Enabled\" value=\"-1\">").append(
							"<param name=\"EnableContextMenu\" value=\"0\">")
					.append(
							"<param name=\"EnablePositionControls\" value=\"0\">")
					.append(
							"<param name=\"EnableSelectionControls\" value=\"0\">")
					.append("<param name=\"EnableTracker\" value=\"-1\">")
					.append("<param name=\"Filename\" value=\"").append(url)
					.append("\">").append(
							"<param name=\"FullScreenMode\" value=\"0\">")
					.append(
							"<param name=\"MovieWindowSize\" value=\"1\">")
					.append("<param name=\"PlayCount\" value=\"1\">").append(
							"<param name=\"Rate\" value=\"1\">")
					.append("<param name=\"SelectionStart\" value=\"0\">")
					.append("<param name=\"SelectionEnd\" value=\"-1\">")
					.append("<param name=\"ShowControls\" value=\"0\">")
					.append("<param name=\"ShowDisplay\" value=\"0\">")
					.append(
							"<param name=\"ShowPositionControls\" value=\"0\">")
					.append("<param name=\"ShowTracker\" value=\"0\">").append(
							"<param name=\"Volume\" value=\"-50\">").append(
							"</object>");

		} else if ( (url.toLowerCase().endsWith(".rm"))
				|| (url.toLowerCase().endsWith(".ram"))
				|| (url.toLowerCase().endsWith(".rmvb"))) {
			// Width and height are written directly here rather than through paramAttr, so an
			// unspecified -1 appears as the attribute value.
			ret.append("<embed id=\"" +  this.mediaPlayerId + "\" src=\"").append(url)
					.append("\" type=\"audio/x-pn-realaudio-plugin\" console=\"Clip1\" controls=\"ImageWindow,ControlPanel\" height=\"")
					.append(height).append("\" width=\"").append(width).append(
							"\" autostart=\"false\">");
		} else if (url.toLowerCase().endsWith(".flv")) {
			// The media URL becomes a query parameter of the player file under
			// /system/resource/swf, which is then used in both the object and embed tags.
			String flvurl = "/system/resource/swf/vcastr.swf?vcastr_file="
					+ url
					+ "&BarColor=0xffffff&IsAutoPlay=0&IsShowTime=1&BufferTime=2&IsShowBar=2&IsAutoPlay=0";
			ret
					.append(
							"<object id=\"" +  this.mediaPlayerId + "\" classid=\"clsid:D27CDB6E-AE6D-11cf-96B8-444553540000\" codebase=\"http://download.macromedia.com/pub/shockwave/cabs/flash/swflash.cab#version=6,0,29,0\" width=\"")
					.append(width).append("\" height=\"").append(height)
					.append("\">");
			ret.append("<param name=\"quality\" value=\"high\">");
			ret.append("<param name=\"allowFullScreen\" value=\"true\" >");
			ret.append("<param name=\"movie\" value=\"").append(flvurl).append(
					"\">");
			ret
					.append("<embed src=\"")
					.append(flvurl)
					.append(
							"\" allowFullScreen=\"true\" FlashVars=\"vcastr_xml=vcastr.xml\" quality=\"high\" pluginspage=\"http://www.macromedia.com/go/getflashplayer\" type=\"application/x-shockwave-flash\" width=\"")
					.append(width).append("\" height=\"").append(height).append(
							"'\"></embed>");
			ret.append("</object>");
		} else {
			String wheel = " ";
			if (mode == 2 || mode == 8) {
				
			} else if (mode == 10) {
				
			}

			// alt is followed by a space, so the optional align text appended next lands after it
			// unquoted, as align=left for example.
			alt = " alt=\"" + alt + "\"" + wheel;
			ret.append("<img src=\"").append(url).append("\"").append(
					paramAttr("width", width)).append(
					paramAttr("height", height)).append(
					paramAttr("hspace", hspace)).append(
					paramAttr("vspace", vspace)).append(
					paramAttr("border", border)).append(alt);
			if (align != null) {
				ret.append("align=").append(align);
			}
			ret.append(">");
		}
		if (style != null && !style.equals(""))
			ret.append("</div>");
		return ret.toString();
	}

	/**
	 * Static variant that needs no container: it skips modeLink, ignores hspace, vspace and align,
	 * uses fixed element ids, and its img branch adds only width, height and border.
	 */
	public static String showMedia(String url, int width, int height,
			int border, String style, String alt) {
		if (url == null || url.trim().equals(""))
			return "";
		if (alt == null)
			alt = url;
		StringBuffer ret = new StringBuffer();
		if (style != null && !style.equals(""))
			ret.append("<div style=\"").append(style).append("\">");
		if (url.startsWith("pps")) {
			if (width == -1)
				width = 470;
			if (height == -1)
				height = 460;

			ret
					.append(
							"<OBJECT CLASSID=\"clsid:5EC7C511-CD0F-42E6-830C-1BD9882F3458\" CODEBASE=http://download.ppstream.com/bin/powerplayer.cab ")
					.append("standby=\"加载播放器中...\"").append(paramAttr("width",
							width)).append(paramAttr("height", height)).append(
							"ID=\"powerplayer\">").append(
							"<param name=\"ShowControl\" value=\"1\">").append(
							"<param name=\"src\" value=\"").append(url).append(
							"\">").append(
							"<param name=\"autostart\" value=\"1\"></OBJECT>");

		} else if (url.toLowerCase().endsWith(".swf")) {
			ret.append(
					"<object classid=clsid:D27CDB6E-AE6D-11cf-96B8-444553540000")
					.append(
							" codebase='http://download.macromedia.com/pub/shockwave/cabs/flash/swflash.cab#version=3,0,0,0'")
					.append(paramAttr("width", width)).append(
							paramAttr("height", height)).append(
							" id=ShockwaveFlash1> ").append(
							" <param name=movie value='").append(url).append(
							"'>").append(" <param name=quality value=high>")
					.append(" <embed src='").append(url).append("' ").append(
							" quality=high  pluginspage=http://www.macromedia.com/shockwave/download/index.cgi?P1_Prod_Version=ShockwaveFlash  ")
					.append(" type=application/x-shockwave-flash ").append(
							paramAttr("width", width)).append(
							paramAttr("height", height)).append(
							"></embed></object>");
		} else if ( (url.toLowerCase().endsWith(".wmv"))
				|| (url.toLowerCase().endsWith(".asf"))
				|| (url.toLowerCase().endsWith(".avi"))) {
			ret.append(
					"<OBJECT ID=\"Player\" ").append(
							paramAttr("width", width)).append(
							paramAttr("height", height)).append(
							" CLASSID=\"CLSID:6BF52A52-394A-11d3-B153-00C04F79FAA6\"> ").append(
							" <param name=\"URL\" value=\"").append(url).append(
							"\">").append(" <param name=\"rate\" value=\"1\">")
					.append(" <param name=\"balance\" value=0>").append(
							" <param name=\"currentPosition\" value=0>").append(
							" <param name=\"defaultFrame\" value>").append(
							" <param name=\"playCount\" value=1>").append(
							" <param name=\"autoStart\" value=false>").append(
							" <param name=\"currentMarker\" value=0>").append(
							" <param name=\"invokeURLs\" value=-1>").append(
							" <param name=\"baseURL\" value>").append(
							" <param name=\"volume\" value=50>").append(
							" <param name=\"mute\" value=0>").append(
							" <param name=\"uiMode\" value=full>").append(
							" <param name=\"stretchToFit\" value=0>").append(
							" <param name=\"windowlessVideo\" value=0>").append(
							" <param name=\"enabled\" value=-1>").append(
							" <param name=\"enableContextMenu\" value=-1>")
					.append(" <param name=\"fullScreen\" value=0>").append(
							" <param name=\"SAMIStyle\" value>").append(
							" <param name=\"SAMILang\" value>").append(
							" <param name=\"SAMIFilename\" value>").append(
							" <param name=\"captioningID\" value>").append(
							" </OBJECT>");
		} else if ( (url.toLowerCase().endsWith(".mpg"))
				|| (url.toLowerCase().endsWith(".mpeg"))) {
			ret.append("<object ID=\"amovie\" ").append(
					paramAttr("width", width)).append(
					paramAttr("height", height)).append(
					" CLASSID=\"clsid:05589FA1-C356-11CE-BF01-00AA0055595A\">")
					.append("<param name=\"Appearance\" value=\"0\">")
					.append("<param name=\"AutoStart\" value=\"false\">")
					.append(
							"<param name=\"AllowChangeDisplayMode\" value=\"-1\">")
					.append("<param name=\"AllowHideDisplay\" value=\"0\">")
					.append("<param name=\"AllowHideControls\" value=\"0\">")
					.append("<param name=\"AutoRewind\" value=\"-1\">")
					.append("<param name=\"Balance\" value=\"0\">").append(
							"<param name=\"CurrentPosition\" value=\"0\">")
					.append("<param name=\"DisplayBackColor\" value=\"0\">")
					.append(
							"<param name=\"DisplayForeColor\" value=\"16777215\">")
					.append("<param name=\"DisplayMode\" value=\"0\">")
					.append("<param name=\"Enabled\" value=\"-1\">").append(
							"<param name=\"EnableContextMenu\" value=\"0\">")
					.append(
							"<param name=\"EnablePositionControls\" value=\"0\">")
					.append(
							"<param name=\"EnableSelectionControls\" value=\"0\">")
					.append("<param name=\"EnableTracker\" value=\"-1\">")
					.append("<param name=\"Filename\" value=\"").append(url)
					.append("\">").append(
							"<param name=\"FullScreenMode\" value=\"0\">")
					.append(
							"<param name=\"MovieWindowSize\" value=\"1\">")
					.append("<param name=\"PlayCount\" value=\"1\">").append(
							"<param name=\"Rate\" value=\"1\">")
					.append("<param name=\"SelectionStart\" value=\"0\">")
					.append("<param name=\"SelectionEnd\" value=\"-1\">")
					.append("<param name=\"ShowControls\" value=\"0\">")
					.append("<param name=\"ShowDisplay\" value=\"0\">")
					.append(
							"<param name=\"ShowPositionControls\" value=\"0\">")
					.append("<param name=\"ShowTracker\" value=\"0\">").append(
							"<param name=\"Volume\" value=\"-50\">").append(
							"</object>");

		} else if ( (url.toLowerCase().endsWith(".rm"))
				|| (url.toLowerCase().endsWith(".ram"))
				|| (url.toLowerCase().endsWith(".rmvb"))) {
			ret.append("<embed src=\"").append(url)
					.append("\" type=\"audio/x-pn-realaudio-plugin\" console=\"Clip1\" controls=\"ImageWindow,ControlPanel\" height=\"")
					.append(height).append("\" width=\"").append(width).append(
							"\" autostart=\"false\">");
		} else if (url.toLowerCase().endsWith(".flv")) {
			String flvurl = "/system/resource/swf/vcastr.swf?vcastr_file="
					+ url
					+ "&BarColor=0xffffff&IsAutoPlay=0&IsShowTime=1&BufferTime=2&IsShowBar=2&IsAutoPlay=0";
			ret
					.append(
							"<object id=\"MediaPlayer\" classid=\"clsid:D27CDB6E-AE6D-11cf-96B8-444553540000\" codebase=\"http://download.macromedia.com/pub/shockwave/cabs/flash/swflash.cab#version=6,0,29,0\" width=\"")
					.append(width).append("\" height=\"").append(height)
					.append("\">");
			ret.append("<param name=\"quality\" value=\"high\">");
			ret.append("<param name=\"allowFullScreen\" value=\"true\" >");
			ret.append("<param name=\"movie\" value=\"").append(flvurl).append(
					"\">");
			ret
					.append("<embed src=\"")
					.append(flvurl)
					.append(
							"\" allowFullScreen=\"true\" FlashVars=\"vcastr_xml=vcastr.xml\" quality=\"high\" pluginspage=\"http://www.macromedia.com/go/getflashplayer\" type=\"application/x-shockwave-flash\" width=\"")
					.append(width).append("\" height=\"").append(height).append(
							"'\"></embed>");
			ret.append("</object>");
		} else {
			String wheel = " ";

			alt = " alt=\"" + alt + "\"" + wheel;
			ret.append("<img src=\"").append(url).append("\"").append(
					paramAttr("width", width)).append(
					paramAttr("height", height)).append(
					paramAttr("border", border)).append(alt);
			ret.append(">");
		}
		if (style != null && !style.equals(""))
			ret.append("</div>");
		return ret.toString();
	}

	public String putMedia(String url, String swidth, String sheight,
			String sborder) {
		// Parses each dimension with StringUtil.parseInt and then follows the integer overload.
		int width = StringUtil.parseInt(swidth);
		int height = StringUtil.parseInt(sheight);
		int border = StringUtil.parseInt(sborder);
		return putMedia(url, width, height, border);
	}

	public String putMedia(String url, String swidth, String sheight,
			String sborder, String alt) {
		int width = StringUtil.parseInt(swidth);
		int height = StringUtil.parseInt(sheight);
		int border = StringUtil.parseInt(sborder);
		return putMedia(url, width, height, border, alt);
	}

	/** 设置style参数 */
	public void setStypeMode(int style) {
		// initial overwrites style from _style_ before its own saveConfig call, so a value set
		// here only matters for later direct saveConfig calls.
		this.style = style;
	}

	/** 取action提供的信息 */
	public String getActionConfig(String name) {
		return getActionConfig(name, "");
	}

	/** 取action提供的信息,如果null则取默认值defaultvalue */
	public String getActionConfig(String name, String defaultvalue) {
		// Returns the default when there is no Action or the Action has no value for the name.
		if (action == null)
			return defaultvalue;
		String value = action.getActionConfig(name);
		if (value == null)
			return defaultvalue;
		else
			return value;
	}

	public String getActionClass() {
		return actionClassName;
	}

	public String getColumnId() {
		// In preview the "columnid" property is returned as is, which may be null when the file
		// lacks it; otherwise an empty id is reported as "-1".
		if (contentMode == 2) {
			//预览时从预览属性文件中取栏目id
			return getPreviewProperty("columnid");
		} else {
			if (columnId == null || columnId.equals(""))
				return "-1";
			return columnId;
		}

	}

	public String getColumnName() {
		// In preview the "columnname" property is used; otherwise an empty or null name becomes
		// "".
		if (contentMode == 2) {
			return getPreviewProperty("columnname");
		} else {
			if (columnName == null || columnName.equals(""))
				return "";
			return columnName;
		}

	}

	public SiteContext getSiteContext() {
		return siteContext;
	}

	//获取部门信息
	public Department getDepartment(String deptCode) {
		return Manager.getInstance().getDepartment(deptCode);
	}

	/**
	 * Shared by all containers and keyed by layoutUrl; an entry is added only after a successful
	 * load, so a missing file is retried on every lookup.
	 */
	static HashMap allProp = new HashMap();

	/** 从样式对应的 _preview.properties 文件中读取预览属性，按样式url缓存 */
	private String getPreviewProperty(String name) {
		Properties prop = (Properties) allProp.get(layoutUrl);
		if (prop == null) {
			String contextrealpath = StringUtil.fixPath(StringUtil.localPath(CalrilinResources
					.getString("context.realpath")));
			FileInputStream is = null;
			prop = new Properties();
			try {
				// The path is built by dropping the first 8 characters of layoutUrl and replacing
				// ".jsp" with "_preview.properties" under the context real path. For example,
				// /system/style/list.jsp becomes style/list_preview.properties inside that
				// directory.
				String filepath = contextrealpath
						+ StringUtil.replace(layoutUrl.substring(8).replace('/',
								File.separatorChar), ".jsp",
								"_preview.properties");
				is = new FileInputStream(filepath.replace('/',
						File.separatorChar));
				prop.load(is);
				// On any load failure the error is logged, the empty Properties is used for this
				// call only, and getProperty returns null.
				allProp.put(layoutUrl, prop);
			} catch (Exception e) {
				Log.error(e.toString());
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException ex1) {
					}
				}
			}
		}
		return prop.getProperty(name);
	}

	public String getParameter(String name, String defaultValue) {
		// Preview reads the named property from the preview file, falling back to defaultValue;
		// otherwise the request parameter is read through StringUtil.
		if (contentMode == 2) { //样式预览的情况下
			String value = getPreviewProperty(name);
			if (value == null)
				value = defaultValue;
			return value;
		} else {
			return StringUtil.getParameter(request, name, defaultValue);
		}

	}

	public int getParameterInt(String name, int defaultValue) {
		// A preview value is converted with StringUtil.parseInt, and defaultValue applies only
		// when the property is absent.
		if (contentMode == 2) { //样式预览的情况下
			String value = getPreviewProperty(name);
			if (value == null)
				return defaultValue;
			return StringUtil.parseInt(value);
		} else {
			return StringUtil.getParameterInt(request, name, defaultValue);
		}

	}

	public String getMediaPlayerId() {
		return this.mediaPlayerId;
	}

	public void setMediaPlayerId(String mediaPlayerId) {
		// The given suffix is stored after "MediaPlayer", so "2" becomes "MediaPlayer2", and
		// getMediaPlayerId returns that combined id.
		this.mediaPlayerId = "MediaPlayer" + mediaPlayerId;
	}

	/** 由各样式子类实现，给各个样式提供独有的方法 */
	public abstract void putStyle(JspWriter out);

}
