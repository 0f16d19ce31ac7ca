package calrilin.wbst.com;

import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.vsb.column.Manager;
import calrilin.vsb.column.treecontent.ConfigManager;
import calrilin.vsb.entity.WbTreeView;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.site.publish.WebPublish;
import calrilin.vsb.sys.VsbResources;
import calrilin.vsb.sys.unified.Department;

/**
 * Base for actions. It holds preset config, input data and named output teams of cells that
 * layouts read. Output names are stored lower-cased.
 */
public abstract class BaseAction implements Action {
    protected Hashtable configPara = null;

    protected Hashtable treeViewConfig = null;

    protected ActionInData actionInData = null;

    protected Hashtable actionOutData = new Hashtable(4);

    protected HttpServletRequest request = null;

    String configFilePath = null;

    private String name = "none";

    private String version = "未设置";

    private String author = "未设置";

    private String date = "未设置";

    private String description = "未设置";

    private String company = "未设置";

    private String layoutParam = "";

    private String type = "TPP_GENERAL";
    
    /**
     * Default row count. mode stays -1 until setMode.
     */
    protected int rowcount = 5;

    protected int mode = -1;

    protected String viewid = "", viewname = "";

    protected String owner = "";

    protected String dbname = "vsb";

    protected String columnId = "";

    protected Vector contentIds = null;

    protected String appType = "";

    protected String layoutUrl = "";
    
    protected String relativePage = "";

    /**
     * Type names for output teams, passed to addOutPara as typeName.
     */
    public static final String WB_STRING = "STRING";

    public static final String WB_VECTOR = "VECTOR";

    public static final String WB_INTEGER = "INTEGER";

    public static final String WB_LONG = "LONG";

    public static final String WB_SHORT = "SHORT";

    public static final String WB_TIME = "TIME";

    public static final String WB_TIMESTAMP = "TIMESTAMP";

    public static final String WB_DATE = "DATE";

    public static final String WB_UTILDATE = "UTILDATE";

    public static final String WB_HASHTABLE = "HASHTABLE";

    public static final String WB_BYTE = "BYTE";

    public static final String WB_BYTES = "BYTES";

    public static final String WB_BIGDECIMAL = "BIGDECIMAL";

    public static final String WB_BOOLEAN = "BOOLEAN";

    public static final String WB_DOUBLE = "DOUBLE";

    public static final String WB_FLOAT = "FLOAT";

    public static final String WB_VARCHAR = "VARCHAR";

    public static final String WB_LONGVARCHAR = "LONGVARCHAR";

    public static final String WB_BLOB = "BLOB";

    public static final String WB_NUMERIC = "NUMERIC";

    public static final String WB_INT = "INT";

    public static final String WB_UNKNOWN = "UNKNOWN";

    protected SiteContext siteContext = null;

    public BaseAction() {
        configPara = new Hashtable();
    }

    /**
     *
     * 添加默认配置属性， 默认无预配置属性值
     *
     * @param name 预配置属性名称
     */
    public void addActionConfig(String name) {
        // Defaults to the empty string, since Hashtable rejects a null value.
        addActionConfig(name, "");
    }
    public void setRelativePage(String page){
    	this.relativePage = page;
    }
    
    /**
     * 根据此layout的URL定义，取得其调用的模板URL
     * @param layoutUrl
     * @return
     * @throws Exception
     */
    public String getContentUrl(String layoutUrl) throws Exception {
        // Tries the VsbResources key "<class>-<layoutUrl>", then the class name alone. Example:
        // class a.B with list.jsp tries "a.B-list.jsp", then "a.B". Throws when neither is set.
        String className = this.getClass().getName(), contentUrl = null;
        if (layoutUrl != null && !layoutUrl.equals("")) {
            String actionLayout = new StringBuffer(className).append("-").append(layoutUrl).toString();
            contentUrl = VsbResources.getString(actionLayout);

            if (contentUrl == null)
                contentUrl = VsbResources.getString(className);
        } else {
            contentUrl = VsbResources.getString(className);
        }

        if (contentUrl == null) {
            throw new Exception(this.getClass().getName()
                    + ":You have not define the method getContentUrl(), please define in your action or vsb.ini.");
        }

        return contentUrl;
    }
    
    /**
     * 根据此layout的URL定义，取得其调用的模板URL
     * @param layoutUrl
     * @return
     */
    public String getContentNewUrl(String layoutUrl) {
        // Unlike getContentUrl, this returns null when nothing is set. With a layoutUrl it tries
        // "<class>-add-<layoutUrl>", then "<class>". Without one it tries only "<class>-add".
        String className = this.getClass().getName(), actionLayout = new StringBuffer(className).append("-add-")
                .append(layoutUrl).toString(), contentUrl = null;

        if (layoutUrl != null && !layoutUrl.equals("")) {
            contentUrl = VsbResources.getString(actionLayout);

            if (contentUrl == null)
                contentUrl = VsbResources.getString(className);
        } else {
            contentUrl = VsbResources.getString(this.getClass().getName() + "-add");
        }

        return contentUrl;
    }

    /**
     *
     * 添加预配置属性名称及其值
     *
     * @param name 预配置属性名称
     * @param value 预配置属性值
     */
    public void addActionConfig(String name, String value) {
        // Hashtable throws NullPointerException on a null name or value. A later call replaces the
        // earlier value.
        configPara.put(name, value);
    }

    /**
     *
     * 获取预配置属性值
     *
     * @param name 预配置属性名称
     *
     * @return 预配置属性值
     */
    public String getActionConfig(String name) {
        return (String) configPara.get(name);
    }

    public String getTreeViewConfig(String key) {
        // treeViewConfig stays null until setColumnId runs, so call that first. The key is mapped
        // through ConfigManager.getConfigKeyName before lookup.
        return (String) treeViewConfig.get(ConfigManager.getConfigKeyName(key));
    }

    /**
     *
     * 添加作为波名称的输出参数及其类型
     *
     * @param name 波名称
     * @param type 波类型（见 Action 类定义）
     */
    public void addOutPara(String name, int type) {
        String typeName = Team.stringType(type);
        addOutPara(name, typeName);
    }

    /**
     *
     * 添加作为波名称的输出参数及其类型
     *
     * @param name 波名称
     * @param typeName 波类型名称（见 Action 类定义）
     */
    public void addOutPara(String name, String typeName) {
        // Lower-cased so later lookups ignore case. A name already declared keeps its first type
        // and cells.
        name = name.toLowerCase();
        if (!actionOutData.containsKey(name)) {
            Team team = new Team(name, typeName);
            actionOutData.put(name, team);
        }
    }

    public void setColumnId(String columnId) {
        // Uses owner and viewid, so setOwner and setViewid must come first. Null, "" and "-1" skip
        // the lookup. A config loaded earlier is kept when the lookup finds nothing, and the table
        // is never left null.
        this.columnId = columnId;
        if (columnId != null && !columnId.equals("") && !columnId.equals("-1")) {
            WbTreeView treeView = Manager.getInstance().getTreeView(owner, columnId, viewid);
            if (treeView != null) {
                treeViewConfig = ConfigManager.getTreeViewConfig(treeView.getWbconfig());
            }
        }
        if (treeViewConfig == null) {
            treeViewConfig = new Hashtable();
        }
    }

    public String getColumnId() {
        return this.columnId;
    }

    public void setContentIds(Vector contentIds) {
        this.contentIds = contentIds;
    }

    public Vector getContentIds() {
        return this.contentIds;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     *
     * 添加作为波名称的输出参数， 默认波名称为未知
     *
     * @param name 输出波名称
     */
    public void addOutPara(String name) {
		addOutPara(name, WB_UNKNOWN);
    }

    /**
     *
     * 添加数据波的输出波元
     *
     * @param name 波名称
     * @param value 波元值
     */
    public void addCell(String name, String value) {
        // Cells for an undeclared name are dropped. forceAddCell declares the name as STRING
        // instead.
        name = name.toLowerCase();
        Team team = (Team) actionOutData.get(name);
        if (team != null) {
            Cell cell = new Cell(value);
            team.addCell(cell);
        }
    }

    public void forceAddCell(String name, String value) {
        name = name.toLowerCase();
        Team team = (Team) actionOutData.get(name);
        if (team == null) {
            team = new Team(name, WB_STRING);
            actionOutData.put(name, team);
        }

        Cell cell = new Cell(value);
        team.addCell(cell);
    }

    /**
     *
     * 添加数据波的输出波元
     *
     * @param name 波名称
     * @param value 波元值
     */
    public void addCell(String name, Object value) {
        name = name.toLowerCase();
        Team team = (Team) actionOutData.get(name);
        if (team != null) {
            Cell cell = new Cell(value);
            team.addCell(cell);
        }
    }

    /**
     *
     * 添加数据波的输出波元，与 setOutData 方法配合使用可调换两个输出数据波的内容
     *
     * @param name 波名称
     * @param cell 波元
     */
    public void addCell(String name, Cell cell) {
        name = name.toLowerCase();
        Team team = (Team) actionOutData.get(name);
        if (team != null)
            team.addCell(cell);
    }

    public String get(String name) {
        return get(name, 0);
    }

    /**
     *
     * 得到位于波中某个位置的波元的值，内部转调用 getCell(name,index) 实现。
     *
     * @param name 波名称
     * @param index 所取波元在波中的位置
     *
     * @return String 给定名称的波中给定位置的波元的值， 如果名称无效或者位置无效时，返回空字符串。
     */
    public String get(String name, int index) {
        // A missing name or position gives "" here, while getCell returns null.
        Cell cell = getCell(name, index);
        if (cell == null)
            return "";
        else
            return cell.asString();
    }

    /**
     *
     * 得到波中第一个位置的波元
     *
     * @param name 波名称
     *
     * @return Cell 给定名称的波中第一个位置的波元， 如果名称无效或者位置无效，返回 null。
     */
    public Cell getCell(final String name) {
        return getCell(name, 0);
    }

    /**
     *
     * 得到位于波中某个位置的波元
     *
     * @param name 波名称
     * @param index 所取波元在波中的位置
     *
     * @return Cell 给定名称的波中给定位置的波元， 如果名称无效或者位置无效，返回 null。
     */
    public Cell getCell(final String name, int index) {
        // name must not be null.
        String eName = name.toLowerCase();
        Team team = (Team) actionOutData.get(eName);

        if (team == null) {
            return null;
        }

        return team.getCell(index);
    }

    /**
     *
     * 得到波集中的给定波的大小
     *
     * @param name 波名称
     *
     * @return 波中波元的个数
     */
    public int getTeamSize(String name) {
        // Like getCell, this lower-cases the name before lookup.
        Team team = (Team) actionOutData.get(name.toLowerCase());
        if (team == null) {
            return 0;
        }

        return team.size();
    }

    /**
     *
     * 装入 Action 的输出数据集合
     *
     * @param actionOutData 保存输出数据的哈希表
     */
    public void setOutData(Hashtable actionOutData) {
        // The given table itself is kept, not a copy. Its names must already be lower-case for
        // getCell and addCell to find them.
        this.actionOutData = actionOutData;
    }

    /**
     *
     * 装入 Action 的输入数据集合
     *
     * @param actionInData 保存输入数据的哈希表
     */
    public void setInData(ActionInData actionInData) {
        this.actionInData = actionInData;
    }

    /**
     *
     * 取得 Action 的输出数据波集合
     *
     * @return Hashtable 该 Action 的所有输出数据波
     */
    public Hashtable getOutParameters() {
        // Returns the live table, so changes by the caller affect this action. getOutData returns
        // the same table.
        return actionOutData;
    }

    /**
     *
     * 取得 Action 的输出数据波集合
     *
     * @return Hashtable 该 Action 的所有输出数据波
     */
    public Hashtable getOutData() {
        return actionOutData;
    }

    /**
     *
     * Action 初始化必要的内容
     *
     * @throws Exception 初始化工作出错时，抛出此异常
     */
    public void defineOutPara() throws Exception {
    }

    /**
     *
     * 设置一个 Action 的名称
     *
     * @param name Action 名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *
     * 设置一个 Action 的版本
     *
     * @param version Action 版本
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     *
     * 设置 Action 开发人员名称
     *
     * @param author Action 开发人员名称
     */
    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     *
     * 设置 Action 开发日期
     *
     * @param date Action 开发日期
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     *
     * 设置 Action 描述
     *
     * @param description Action 描述
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     *
     * 设置 Action 所属公司
     *
     * @param company Action 所属公司
     */
    public void setCompany(String company) {
        this.company = company;
    }

    /**
     *
     * 获取 Action 名称
     *
     * @return String Action 名称
     */
    public String getName() {
        return name;
    }

    /**
     *
     * 获取 Action 版本
     *
     * @return String Action 版本
     */
    public String getVersion() {
        return version;
    }

    /**
     *
     * 获取 Action 开发者名称
     *
     * @return String Action 开发者名称
     */
    public String getAuthor() {
        return author;
    }

    /**
     *
     * 获取 Action 开发日期
     *
     * @return String Action 开发日期
     */
    public String getDate() {
        return date;
    }

    /**
     *
     * 获取 Action 描述
     *
     * @return String Action 描述
     */
    public String getDescription() {
        return description;
    }

    /**
     *
     * 获取 Action 所属公司
     *
     * @return String Action 所属公司
     */
    public String getCompany() {
        return company;
    }

    public String getType() {
        return type;
    }

    public void setAppType(String type) {
        this.appType = type;
    }

    public String getAppType() {
        return this.appType;
    }

    /**
     *
     * 设置 Action 的具体属性
     */
    public void setProperties() {
        // Subclasses override this to describe themselves. The values here describe the base
        // class.
        setName("BaseAction");
        setVersion("1.0");
        setAuthor("Alex Chen");
        setDate("2000/2/12");
        setDescription("Action 基类，所有 Action 应当继承此类");
        setCompany("Calrilin");
        setType("TPP_GENERAL");
    }

    /**
     *
     * 定义一个 Action 的配置数据 模板或具体实现 Action 在使用 Action 配置之前，可以显式调用该方法来设置预配置参数，
     * 模板或具体实现 Action 应当根据实际情况重载或重写此方法
     *
     * @throws Exception 定义配置数据时出现异常，则抛出异常
     */
    public void defineActionConfig() throws Exception {
    }

    /**
     *
     * 分页获取页数
     *
     */
    public int getRowCount() {
    	return rowcount;
    }
    
    /**
     *
     * 分页获取页数
     *
     */
    public void setRowCount(int rowcount) {
    	this.rowcount = rowcount;
    }

    /**
     *
     * 设置Action运行的模式
     *
     * @param mode
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     *
     * 设置所属ViewId
     *
     * @param viewid
     */
    public void setViewid(String viewid) {
        this.viewid = viewid;
    }

    /**
     *
     * 设置所属领域名
     *
     * @param owner
     */
    public void setOwner(String owner) {
        this.owner = owner;
        // Also resolves the owner's site context, replacing any set earlier.
        this.setSiteContext(Firm.getInstance().getSiteContext(owner));
    }


    public void setSiteContext(SiteContext siteContext) {
        this.siteContext = siteContext;
    }


    /**
     *
     * 获取 Action 发布的模式（发布模式或非发布模式）
     *
     * @return int
     */
    public int getMode() {
        return mode;
    }

    /**
     *
     * 获取 Action 的 ViewId
     *
     * @return String
     */
    public String getViewid() {
        return viewid;
    }

    /**
     *
     * 获取 Action 的 ViewName
     *
     * @return String
     */
    public String getViewName() {
        return viewname;
    }

    /**
     *
     * 设置Action 的 ViewName
     *
     * @param viewname
     */
    public void setViewName(String viewname) {
        this.viewname = viewname;
    }
    /**
     *
     * 获取 Action 的所属领域名
     *
     * @return String
     */
    public String getOwner() {
        return owner;
    }

    /**
     *
     * 获取数据操作所需的数据源名称
     *
     * @return String 数据源名称
     */
    public String getDbName() {
        return dbname;
    }

    /**
     *
     * 设置数据操作所需的数据源名称
     *
     * @param name 数据源名称
     */
    public void setDbName(String name) {
        this.dbname = name;
    }

    /**
     *
     * 设置发出调用规则请求的 HttpServletRequest 对象
     *
     * @param request 调用请求对象
     */
    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    /**
     *
     * 根据访问模式取得链接
     *
     * @param link
     */
    public String modeLink(String link) {
        // Requires setRequest first. mode and owner decide the link form.
        return WebPublish.modeLink(link, request.getRequestURI(), mode, owner);
    }

    /**
     *
     * 设置某个布局专属的参数，此参数用于本类的子类动作，方便存储布局的特别需要参数
     *
     */
    public void setLayoutParam(String param) {
        // A non-empty value is kept only when it starts with an ASCII letter or underscore;
        // otherwise it becomes "". Example: "_top" is kept and "1top" is cleared. Null and "" are
        // stored as given.
        if (param != null && param.length() > 0) // 检查是否有非法字符
        {
            char c = param.charAt(0);
            if (((c >= 'a') && (c <= 'z')) || ((c >= 'A') && (c <= 'Z')) || (c == '_'))
                this.layoutParam = param;
            else
                this.layoutParam = "";
        } else
            this.layoutParam = param;
    }

    /**
     * 获取与某个布局专属的参数
     */
    public String getLayoutParam() {
        return this.layoutParam;
    }

    public void setLayoutUrl(String layoutUrl) {
        this.layoutUrl = layoutUrl;
    }

    public Hashtable getActionConfigParamenters() {
        return this.configPara;
    }

    public Department getDepartment(String deptCode) {
        return Manager.getInstance().getDepartment(deptCode);
    }

}
