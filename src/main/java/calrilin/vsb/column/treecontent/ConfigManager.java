/*
 * Loads, saves and summarises the display settings of one column view, kept as a key/value
 * Hashtable and stored as a single string on the view record. init reads the request: when
 * actiontype is save, every parameter whose name starts with _cf is copied into the table, and
 * saveConfig serializes it and writes it back; otherwise the table is loaded from the stored view.
 * Page code then calls addInput, addRadio, addCheckbox or addSelectlist once per setting. Each
 * call reads the current value, appends a field description to configStr and appends a summary
 * line to linkStr. getAcitonConfigLink turns both buffers into a button that opens the editing
 * dialog, so it belongs after all add calls.
 */
package calrilin.vsb.column.treecontent;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.column.Column;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.column.execption.TreeViewException;
import calrilin.vsb.entity.WbTreeView;
import calrilin.vsb.services.data.Firm;

public class ConfigManager {

	String treeId = ""; 
	String viewId = "";
	String owner;
	String dbname;
	String showname = "栏目内容设置";


	//保存配置
	protected Hashtable config = new Hashtable();
	HttpServletRequest request = null;
	
	//配置项说明，每项格式如：type=checkbox;name=_cfckabc;desc=显示内容;value=1,2,3,4,5;showvalue=1,2,3,4,5
	//多项之间用CONFIG_TOKEN1分割
	//showvalue对应于value。
	StringBuffer configStr = new StringBuffer();
	

	
	protected static String CONFIG_HEAD_NORMAL = "_cf__";
	public static String CONFIG_HEAD_CHECKBOX = "_cfck";//cf+checkbox
	public static String CONFIG_TOKEN1 = "^$~";
	public static String CONFIG_TOKEN2 = "=";
	
	public static String CONFIG_HEAD = "_cf";


	StringBuffer linkStr = new StringBuffer();//拼此字符串，用在页面上，提示当前显示什么信息


	Adapter adapter = null;


	//指定按钮显示名称
	public ConfigManager(String showname) {
		this.showname = showname;
		
	}
	 

	public ConfigManager(){
		
	}

	//owner为栏目的标识，dbname由owner取得
	public void init(HttpServletRequest request, String owner, String treeId, String viewId) throws TreeViewException {
		this.owner = owner;
		this.treeId = treeId;
		this.viewId = viewId;
		// The database name is derived from the owner and picks the adapter that saveConfig writes
		// through.
		this.dbname = Firm.getInstance().getDbName(owner);
		this.adapter = AdapterFactory.createAdapter(dbname);
		this.request = request;
		
		// initConfig must run before saveConfig, so that in save mode the table already holds the
		// submitted values when it is written.
		initConfig();  //如果是保存，获取request中的值。
		saveConfig();
	}

	//设置配置内容
	public void setConfigValue(String name, String value) {
		config.put(CONFIG_HEAD + name , value);
	}

	//获取配置内容
	public String getConfigValue(String name, String defaultValue) {
		// Reads only keys with the _cf__ prefix, the form getConfigKeyName produces; a missing key
		// yields defaultValue, e.g. getConfigValue("size", "10") returns "10" when no _cf__size
		// entry exists.
		String value = (String) config.get(CONFIG_HEAD_NORMAL + name);
		if (value == null) {
			value = defaultValue;
		}
		return value;
	}
	public static Hashtable getTreeViewConfig(String configStr) {
		Hashtable config = null;
		// A null or empty stored string yields an empty table rather than null, so callers can
		// look keys up directly.
		if (configStr == null || configStr.equals("")) {
			config = new Hashtable();
		} else {//获取配置
			config = StringUtil.stringToHashtable(configStr, CONFIG_TOKEN1, CONFIG_TOKEN2);
		}
		return config;
	}

	//初始化配置，请求有两种类型，一是首次获取配置内容，二是对配置内容进行保存。
	@SuppressWarnings("unchecked")
	private void initConfig() throws TreeViewException {
		if (StringUtil.getParameter(request, "actiontype","").equals("save")) {//保存
			Enumeration paraNames = request.getParameterNames();
			while (paraNames.hasMoreElements()) {//取得所有参数
				String name = (String) paraNames.nextElement();
				// Parameters without the _cf prefix, such as actiontype itself, are never stored.
				if (name.startsWith(CONFIG_HEAD)) {
					String value = request.getParameter(name);
					if (name.startsWith(CONFIG_HEAD_CHECKBOX)) {//checkbox取全部选定值
						// A checkbox sends one parameter value per ticked box; all of them are
						// merged into one string, which getCheckboxValue later splits on commas.
						value = StringUtil.arrayToString(request.getParameterValues(name));
					}
					if (value == null) {
						value = "";
					}
					config.put(name, StringUtil.toLocal(value));
				}
			}
		} else {//获取配置
			TreeManager treeManager = Manager.getInstance().getTreeManager(owner);
			Column c = treeManager.getColumn(treeId);
			WbTreeView treeView = c.getTreeViewManager().getTreeView(this.viewId);
			if(treeView==null){
				// A view missing from the manager is created on first read; treeId and viewId must
				// be numeric here, or parseInt throws NumberFormatException.
				treeView = c.getTreeViewManager().createTreeView(Integer.parseInt(treeId), Integer.parseInt(viewId)); 
			}	
			config = getTreeViewConfig(treeView.getWbconfig());
		}
	}


	//保存配置
	public void saveConfig() throws TreeViewException {
		if (StringUtil.getParameter(request, "actiontype","").equals("save")) {//保存
			// Uses the same two tokens that getTreeViewConfig parses with.
			String configStr = StringUtil.hashtableToString(config,CONFIG_TOKEN1,CONFIG_TOKEN2);		
			configStr = StringUtil.replace(configStr,"'","''");
			
			TreeManager treeManager = Manager.getInstance().getTreeManager(owner);
			Column c = treeManager.getColumn(treeId);
			WbTreeView treeView = c.getTreeViewManager().getTreeView(this.viewId);
			if(treeView==null){
				// Same create-on-demand step as in initConfig, so saving also works for a view
				// that does not exist yet.
				treeView = c.getTreeViewManager().createTreeView(Integer.parseInt(treeId), Integer.parseInt(viewId)); 
			}	
			treeView.setWbconfig(configStr);//保存配置内容
			adapter.save(treeView);//保存		
			c.getTreeViewManager().refresh();//刷新缓存

		}
		
	}

	public static String getConfigKeyName(String name) {
		return CONFIG_HEAD_NORMAL + name;
	}

	//拼接当前配置的提示信息
	private void appendLink(String desc, String value) {
		// Entries are separated by CRLF, so after two calls linkStr holds -显示条数：10 and, on the
		// next line, -排序：默认; the text ends up in the button tooltip.
		if (linkStr.length() > 0) {
			linkStr.append("\r\n");
		}
		linkStr.append("-").append(desc).append("：").append(value);
	}


	//设置input
	public void addInput(String name, int size, int maxlength, String desc) {
		addInput(name, size, maxlength, desc, "", "");
	}

	//instr:输入框获得焦点时执行的脚本
	//outstr:输入框失去焦点时执行的脚本
	public void addInput(String name, int size, int maxlength, String desc, String inStr, String outStr) {
		// An unset input is summarised as 默认. For addInput("size", 4, 3, "条数") the appended item
		// is ^$~type=input;name=_cf__size;desc=条数;size=4;maxlength=3;instr=;outstr=.
		String v = getInputValue(name, "默认");
		appendLink(desc, v);
		configStr.append(CONFIG_TOKEN1).append("type=input;").append("name=").append(getConfigKeyName(name)).append(";").append("desc=" ).append(desc).append(";").append("size=").append(size).append(";").append("maxlength=").append(maxlength).append(";").append("instr=").append(inStr).append(";").append("outstr=").append(outStr);
	}
	
	//设置radio,单选，返回一个值
	public void addRadio(String name, String desc, String[] value, String[]showValue) {
		// A null value array adds nothing at all, neither a summary nor a field. showValue must be
		// at least as long as value, because the matched index is used on both arrays.
		if (value == null) {
			return;
		}
		String v = getRadioValue(name, "默认");
		// If the stored value is not among value, e.g. 默认 when nothing has been saved, the summary
		// shows 默认.
		int index = StringUtil.getIndex(value,v);
		if (index >= 0 && index < value.length) {
			appendLink(desc, showValue[index]);
		} else {
			appendLink(desc, "默认");
		}
		configStr.append(CONFIG_TOKEN1).append("type=radio;").append("name=").append(getConfigKeyName(name)).append(";").append("desc=" ).append(desc).append(";").append("value=").append(StringUtil.arrayToString(value)).append(";").append("showvalue=").append(StringUtil.arrayToString(showValue));
	}
	
	//设置checkbox，复选
	public void addCheckbox(String name, String desc,  String[] value, String[] showValue) {
		if (value == null) {
			return;
		}
		String[] v = getCheckboxValue(name, "默认");
		StringBuffer s = new StringBuffer();
		// Stored values not present in value are skipped; the summary lists the show values of the
		// matches, comma-separated, or 默认 if none match.
		for (int i = 0; v != null && i < v.length; i++) {
			int index = StringUtil.getIndex(value, v[i]);
			if (index >= 0 && index < value.length) {
				if (s.length() > 0) {
					s.append(",");
				}
				s.append(showValue[index]);
			}
		}
		if (s.toString().length() == 0) {
			appendLink(desc, "默认");
		} else {
			appendLink(desc, s.toString());
		}
		// The field is named with the _cfck prefix rather than _cf__, which is what makes
		// initConfig gather every ticked value for it.
		configStr.append(CONFIG_TOKEN1).append("type=checkbox;").append("name=").append(CONFIG_HEAD_CHECKBOX + name).append(";").append("desc=" ).append(desc).append(";").append("value=").append(StringUtil.arrayToString(value)).append(";").append("showvalue=").append(StringUtil.arrayToString(showValue));
	}
	
	//下拉框，单选
	public void addSelectlist(String name, String desc,String[] value,  String[] showValue) {
		if (value == null) {
			return;
		}
		String v = getSelectlistValue(name, "默认");
		int index = StringUtil.getIndex(value, v);
		if (index >= 0 && index < value.length) {
			appendLink(desc, showValue[index]);
		} else {
			appendLink(desc, "默认");
		}
		configStr.append(CONFIG_TOKEN1).append("type=selectlist;").append("name=").append(getConfigKeyName(name)).append(";").append("desc=" ).append(desc).append(";").append("value=").append(StringUtil.arrayToString(value)).append(";").append("showvalue=").append(StringUtil.arrayToString(showValue));
	}
	

	//获取配置连接，供页面编辑使用
	public String getAcitonConfigLink() {//根据配置内容，生成超链接。
		// Reads request, dbname, owner and viewId, which init sets, so init must have been called
		// first. Every query value is URL-encoded, and the summary is escaped for the title
		// attribute.
		StringBuffer ret = null;		
		ret = new StringBuffer()
			.append("<input title='栏目内容配置，当前配置项为：\r\n")
			.append(StringUtil.escapeForValue(linkStr.toString()))
			.append("' type=button class=funButton value='")
			.append(showname)
			.append("' style='cursor:hand' onClick=\"")
			.append("window.showModalDialog('/system/site/column/configcontent.jsp?")
			.append("viewId=")
			.append(StringUtil.encodeURL(viewId))
			.append("&dbname=")
			.append(StringUtil.encodeURL(dbname))
			.append("&action=")
			.append(StringUtil.encodeURL(request.getRequestURI()))
			.append("&owner=")
			.append(StringUtil.encodeURL(owner))
			.append("&configstr=")
			.append(StringUtil.encodeURL(configStr.toString()))
			.append("',window,'dialogWidth:250px;status:no;dialogHeight:160px')\"")
			.append(">");
			
		return  ret.toString();
	}
	public String getConfigStr(){
		return  configStr.toString();
	}

	public Hashtable getConfig() {
		return config;
	}
	
	public String getInputValue(String name, String defaultValue) {
		return getConfigValue(name, defaultValue);
	}
	
	public String getRadioValue( String name, String defaultValue) {
		return getConfigValue(name, defaultValue);
	}
	
	public String[] getCheckboxValue(String name, String defaultValue) {
		// Reads the _cfck key and splits it on commas; an unset key is treated as an empty string.
		String v = (String) config.get(CONFIG_HEAD_CHECKBOX + name);
		if (v == null) {
			v = "";
		}
		return StringUtil.stringToArray(v, ',');
	}
	
	public String getSelectlistValue(String name, String defaultValue) {
		return getConfigValue(name, defaultValue);
	}

}
