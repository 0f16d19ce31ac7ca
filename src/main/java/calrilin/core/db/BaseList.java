/*
 * Builds a paged, sortable, searchable HTML list over one database query for a servlet page. An
 * InitList overload takes either a table and field list or a select statement, which parseQuery
 * splits up. ListHead then reads the request: page, page size, search text, sort key, date filter
 * and delete action. When the user comes back to the same URI it uses values saved in the session
 * instead. query counts rows through GetTotalItems, builds the WHERE with conditionClause and the
 * ORDER BY with makeOrder, fetches one page into records and saves the state to the session.
 * ShowListHead and ShowListTitle emit the paging bar and column headers, whose JavaScript writes
 * FormName-prefixed hidden fields and resubmits the form, closing the loop; BaseListStyle emits
 * the matching CSS.
 */
package calrilin.core.db;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.GenerateUniqueId;
import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.adapter.DB;
import calrilin.core.db.pool.DBConnection;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.QueryDataSet;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Value;
import calrilin.core.resources.CalrilinResources;

/**
 * Each instance carries one request's list state. Setters run first, then one InitList call, then
 * the render and value getters, all sharing the fields declared below.
 */
public class  BaseList                        //效率待测试
{
    /**
     * Pool name handed to PoolBrokerService and BasePeer for every count, page, delete and ad hoc
     * query this list runs.
     */
    public String DbName = "vsb";
    protected String TableName;          //查询用的表名称
    protected String[] DispName;      //要显示的字段的显示名称
    protected String[] DispWidth;    //要显示字段的宽度
    /**
     * Rows of the current page as Record objects, replaced by query or executeQuery; getColumn,
     * getObject and getHashRecords index into it.
     */
    protected Vector records; //数据库返回的记录
    /**
     * Column expressions in select order. Index 0 also serves as the delete key, the select-all
     * checkbox name, the count expression and the last tie-breaking sort column.
     */
    public String[] Field;  //要检索的字段名称

    /**
     * Rows per page and the divisor in all paging arithmetic. setCount maps -1 to
     * Integer.MAX_VALUE (all rows) and 0 to 1; ListHead overwrites it from the CountNo parameter.
     */
    protected int Count = 0;       //每页要显示的记录数

    /**
     * Entries are compared with Field names exactly; a listed column is left out of the OR chain
     * that conditionClause builds from FindText.
     */
    public HashSet NoSearchField = null; //不参加搜索的字段，仅仅在FindText不为空时有效

    /**
     * Active sort column. ListHead passes it through validOrderKey, so only a value equal to a
     * Field entry survives, and makeOrder rewrites it to the first ORDER BY key.
     */
    protected String OrderKey = ""; //检索排序中的关键字段
    /**
     * ListHead accepts only ASC or DESC, in any case, from the request; makeOrder applies it to
     * the primary key and derives the secondary directions from it.
     */
    protected String Order = "DESC"; //排序方式  升序或降序
    protected String FindText = ""; //检索的字符串

    /**
     * Number of rows actually fetched for the current page, not the total; size() returns it and
     * getRowCount gives the total.
     */
    public int Nums = 0;

    /**
     * Zero-based offset of the current page's first row. At the end of ListHead it is always
     * nowPage * Count, a multiple of Count.
     */
    protected int  nowRow = 0;  //当前页在整个查询集合里的行数，起始的行数
    protected boolean NextPage = true;
    /**
     * When false, ListHead never restores parameters from the session, even on a return visit to
     * the same URI.
     */
    protected boolean cache = true;

    /**
     * Caller-supplied WHERE text, combined by setCondition and ANDed by conditionClause after the
     * search terms.
     */
    public  String Condition = "";  //可用外部进行传参的检索条件
    protected String DeleteString; //删除语句
    public String FormName = ""; //表单名称
    /**
     * JavaScript expression naming the form in every generated handler, set by List to FormName or
     * to the first form of the page.
     */
    private String formRef = ""; //javascript中表单引用
    public String FirstID;  //第一条和最后一条记录的需要显示的名称
    public String LastID;
    public int cols;
    /**
     * Last statement built or run; the error messages of GetTotalItems, query and executeQuery
     * include it.
     */
    public String SQL;      // 查询串
    /**
     * 未解析查询串
     */
    String queryString = null;
    /**
     * Type code of the column that equals OrderKey, taken from KeyTypes whenever those are filled.
     */
    int KeyType;
    /**
     * java.sql.Types code per Field entry, parallel to Field. GetTotalItems fills it from the
     * schema of a zero-row query, and parseKeyTypes fills it from the KEYTYPES hidden field when
     * the count is skipped.
     */
    int KeyTypes[];

    /**
     * -1 means not yet counted. GetTotalItems returns any other value unchanged, so setRowCount
     * can preset a total and skip both schema and count queries.
     */
    public int rowCount = -1;
    /**
     * Request URI of this render, written to a hidden field and compared with the session's saved
     * URI to decide whether old parameters are restored.
     */
    public String CurURI = "";


    /**
     * Insertion-ordered map of sort column to direction. setOrderKey adds lower-cased keys,
     * putOrderFirst moves the active key to the front, and makeOrder walks it in order to build
     * ORDER BY.
     */
    public LinkedHashMap orderNames; //排序字段名
    /**
     * Set by parseQuery; when non-empty, GetTotalItems counts the rows the grouped count query
     * returns instead of reading one count value.
     */
    public Vector groupFields = null; //分组字段
    public boolean checkBoxAll=true;//是否添加全选checkbox
    protected HttpServletRequest request = null;

    /**
     * 列表头上区域的显示模式，显示全部
     */
    public static final int LIST_HEAD_FULL_MODE = 0;
    /**
     * 列表头上区域的显示模式，简洁地显示
     */
    public static final int LIST_HEAD_SHORT_MODE = 1;

    /**
     * 列表头上区域的显示模式，不显示查询
     */
    public static final int LIST_HEAD_NO_INPUT = 2;

    /**
     * 列表头上区域的显示模式，默认值
     */
    protected int listHeadMode = LIST_HEAD_FULL_MODE;
    /**
     * 列表头上检索输入框的宽度
     */
    private int searchInputSize = 6;
    /**
     * 列表头上区域是否显示当前页/总页数
     */
    private boolean showPage = true;
    /**
     * 列表头上区域是否显示页面转向
     */
    private boolean showGoPage = true;
    /**
     * 列表头上区域是否搜索
     */
    private boolean showSearch = true;
    /**
     * 列表头上面页码最大显示页码
     */
    private int showNumber = 5;
    /**
     * 列表头上面页码显示Goto方法,最大页数
     */
    private int showMaxPages = 100;

    /**
     * ListHead maps the actiontype values NextPage, PrevPage, FirstPage and LastPage to these
     * codes; any other value leaves ACTION_FIND, which positions by the NOWPAGE parameter.
     */
    static final int ACTION_FIND = 0;
    static final int ACTION_NEXT = 1;
    static final int ACTION_PREV = 2;
    static final int ACTION_FIRST = 3;
    static final int ACTION_LAST = 4;
    static final int ACTION_DELETE = 5;

    /**
     * Decoded navigation action of the current request, set by ListHead before the page position
     * is computed.
     */
    int  Action = ACTION_FIND;

    /**
     * Column compared by dateLimitCondition; while it is null, neither the date select nor the
     * date condition is emitted.
     */
    private String dateField = null;//默认为null,如果需要根据日期过滤,则必须指定该字段
    /**
     * Encodes the filter: -1 unset (replaced by defaultDateLimit), -2 all rows, 1 to 1899 a number
     * of days back, 1900 to 2999 one calendar year.
     */
    private int dateLimit = -1;
    /**
     * Labels and values are parallel arrays for the date select: label i is shown for value i.
     */
    private String[] dateFieldShowNames = null;
    private int[] dateFieldValues = null;
    private int defaultDateLimit = 183;
    /**
     * Label of the selected date option, filled as a side effect of dateLimitSelect, so it is
     * empty until ShowListHead has run.
     */
    private String dateRangeStr = "";

    boolean switchLan = false;

    ResourceBundle rb = null;

    /**
     * One day in milliseconds, as a long. 183 days gives 15,811,200,000 ms, which exceeds the int
     * range, so the product must be computed in long arithmetic.
     */
    static final long MILL_OF_DAYS = 24*3600*1000l;
    /**
     * Page-size choices in the CountNo select; countHash holds the same values as Integer so
     * ShowListHead can detect a Count that needs an extra option.
     */
    static final String[] countNos = {"1", "2", "3", "4", "5", "6", "7","8", "9", "10", "15", "20", "50", "99"};
    static final HashSet countHash = new HashSet();

    /**
     * Fills the shared countHash (a set, so later instances add nothing new), sets the default
     * style class names, loads the Chinese bundle and reads display settings from
     * CalrilinResources, falling back to the literal defaults shown.
     */
    public BaseList() {
        for (int i=0; i<countNos.length; i++)
            countHash.add(new Integer(countNos[i]));
        // Null here makes getListHead and getListTitle render on their first call.
        listHead = null;
        listTitle = null;
        buttonStyle = "defaultButtonStyle"; //按钮
        inputStyle = "defaultInputStyle"; //输入框(INPUT, textarea)
        headStyle = null; //整体字体
        colHeadStyle = "colHeader"; //字段标题
        baselistStyle = new BaseListStyle();
        rb = ResourceBundle.getBundle("calrilin.core.db.BaseList", Locale.CHINA);

        //设置BaseList显示模式
        listHeadMode = CalrilinResources.getInt("list.head.mode", LIST_HEAD_FULL_MODE);
        //设置BaseList检索输入框列数
        searchInputSize = CalrilinResources.getInt("list.head.search.input.size", 6);
        //设置BaseList是否显示页面转向
        showPage = CalrilinResources.getBoolean("list.head.show.page", true);
        //设置BaseList是否GoPage方法
        showGoPage = CalrilinResources.getBoolean("list.head.show.gopage", true);
        //设置BaseList是否检索
        showSearch = CalrilinResources.getBoolean("list.head.show.search", true);
        //设置BaseList列表头上面页码最大显示页码
        showNumber = CalrilinResources.getInt("list.head.show.number", 5);
        //设置显示所有页码最大页数
        showMaxPages = CalrilinResources.getInt("list.head.show.max.pages", 100);

        // Starts empty, so makeOrder falls back to Field[0] unless setOrderKey or parseQuery adds
        // keys.
        orderNames = new LinkedHashMap();
    }

    /**
     * 设置文字显示语言环境
     */
    public void setLocale(Locale locale){

        // Falls back to the English bundle when the bundle found is neither for the requested
        // locale nor English, e.g. when no bundle exists for the requested language and lookup
        // lands on another locale.
        rb = ResourceBundle.getBundle("calrilin.core.db.BaseList", locale);
        if ((!rb.getLocale().equals(locale)) && (!rb.getLocale().equals(Locale.ENGLISH)))
            rb = ResourceBundle.getBundle("calrilin.core.db.BaseList", Locale.ENGLISH);
    }

    /**
     * 设置文字显示语言环境
     */
    public void setLocale(String localestr){
         setLocale(StringUtil.getLocale(localestr));
    }


    /**
     * 对List对象进行初始化
     */
    public void List(HttpServletRequest request) {
        // Resets per-request state, so it must run before parseQuery and ListHead: it clears
        // queryString and records and fixes formRef, which every generated handler uses.
        this.request = request;
        queryString = null;
        records = new Vector();
		String uid = GenerateUniqueId.getIdentifier();
        // A unique class name is generated only when none is set; once assigned it is kept, so two
        // lists on one page get separate CSS scopes while repeat List calls on one instance keep
        // the same name.
        if (headStyle == null)
            headStyle = "headStyle" + uid;

        // Only the exact value "false" disables caching; any other value leaves the current
        // setting.
        if (request.getParameter("listcache") != null)
            if ("false".equals(request.getParameter("listcache"))) {
                setCache(false);
            }

        // FormName doubles as the form reference and as the prefix of every hidden field name, so
        // an empty name targets forms[0] with unprefixed fields.
        if (FormName.equals("")) {
            formRef = "document.forms[0]";
        }
        else formRef = FormName;
    }

    /**
     * 设置FormName值
     *
     *
     * @param formName
     */
    public void setFormName(String formName) {
        this.FormName = formName;
    }

/**
     * 设置列表头的显示模式
     */
    public void setListHeadMode(int mode) {
        this.listHeadMode = mode;
    }

    /**
     * 设置检索条件是否缓存,如果设置为false,则检索条件不缓存
     *
     * @param cache
     */
    public void setCache(boolean cache) {
        this.cache = cache;
    }

    /**
     * 设置默认排序
     *
     * @param key
     */
    public void setOrderKey(String key) {
            // Splits on a space into column and direction. "CreateTime desc" stores
            // createtime=desc, while "id" alone stores id=ASC. Any token count other than two
            // keeps ASC, and a repeated key keeps its position but takes the new direction.
            String[] o = StringUtil.stringToArray(key, ' ');
            String orderDir = "ASC";
            if (o.length == 2) {
                orderDir = o[1];
            }
            orderNames.put(o[0].toLowerCase(), orderDir);
    }

    /**
     * 设置每页显示数
     *
     * @param count -1表示全部
     */
    public void setCount(int count) {
        // -1 becomes Integer.MAX_VALUE, which query treats as all rows; 0 becomes 1 so the paging
        // divisions have a non-zero divisor.
        if (count == -1) count = Integer.MAX_VALUE;
		else if (count == 0) count = 1;
        Count = count;
    }

    public Vector getRecords() {
        return records;
    }

    /**
     * Rows on the current page only; getRowCount reports the total across pages.
     */
    public int size()
    {
        return Nums;
    }

    /**
     * 是否添加全选CheckBox
     *
     * @param b
     */
    public void setCheckBoxAll(boolean b) {
        checkBoxAll = b;
    }

    public void setDbName(String dbName){
        DbName = dbName;
    }

    public void setDefaultOrderDesc(boolean orderDesc) {
        // Only the starting direction; ListHead replaces it with a valid ORDER parameter or a
        // restored session value.
        if (orderDesc) {
            this.Order = "DESC";
        } else {
            this.Order = "ASC";
        }
    }

    /**
     * A null Field counts as zero columns, so callers can ask before any InitList.
     */
    public int getFieldNum() {
        if (Field == null) {
            return 0;
        } else {
            return Field.length;
        }
    }

    /**
     * Null Field yields an empty name; otherwise the index must be within Field.
     */
    public String getFieldName(int i) {
        if (Field == null) {
            return "";
        } else {
            return Field[i];
        }
    }

    public String getDbName(){
        return DbName;
    }

    /**
     * 初始化列表
     *
     * @param pTablename 要显示列表
     * @param pFieldname 生成列表要显示的字段
     * @param pTiledname 生成列表要显示的字段名称
     * @param pTitlewidth 生成列表要显示的字段宽度,为空则表格自定义
     */
    public void InitList(HttpServletRequest request,
                         String pTablename,
                         String[] pFieldname,
                         String[] pTiledname,
                         String pTitlewidth[],
                         int pCount) throws DataSetException, Exception {

        // The order matters. List resets state, then the table, fields and page size are set,
        // because ListHead needs them to read the request and count rows; query then fetches the
        // page with the position ListHead computed.
        List(request);
        TableName = pTablename;
        Field = pFieldname;
        DispName = pTiledname;
        DispWidth = pTitlewidth;
        setCount(pCount);
        ListHead(request);
        Nums = this.query();

        // cols feeds the colspan of the paging bar; without widths it keeps its previous value.
        if (DispWidth != null) {
            this.cols = DispWidth.length;
        }
    }

    /**
     *设置检索条件,支持多次设置(默认以and连接)
     * @param con
     */
    public void setCondition(String con) {
        setCondition(con, true);
    }

    public void setCondition(String con, boolean isAnd) {
        // Null or empty input is ignored. "a=1" then "b=2" gives "(a=1) and (b=2)"; a further
        // or-call with "c=3" gives "((a=1) and (b=2)) or (c=3)".
        if ((con == null) || (con.equalsIgnoreCase(""))) return;
        if (Condition.equals("")) {
            Condition = con;
        } else if(isAnd) {
            Condition = "(" + Condition + ") and " + "(" + con +")";
        } else {
            Condition = "(" + Condition + ") or " + "(" + con +")";
        }
    }

//-----------------------------------------------------------------------
    public void setDeleteString(String stmt) {
        DeleteString = stmt;
    }

    //------------------------------------------------------------------
    //转换Vector到String数组
    public String[] vectorToString(Vector r) {
        // Every element must be a String, otherwise the cast throws ClassCastException.
        String[] ret = new String[r.size()];
        for (int i=0; i<r.size(); i++)
            ret[i] = (String)r.elementAt(i);
        return ret;
    }

    //将解析出的排序子句逐个设置为排序字段
    private void setOrderKeys(Vector vwOrderby) {
        // Each clause goes through setOrderKey, so "name desc" from the parsed ORDER BY keeps its
        // direction and the clause order becomes the map order.
        for (int i = 0; i < vwOrderby.size(); i++) {
            setOrderKey((String) vwOrderby.get(i));
        }
    }

    /**
     * 解析SQL查询语句，设置字段、表名、检索条件、分组和排序
     *
     * @param queryString
     * @return boolean
     */
    public boolean parseQuery(String queryString) {
        // ViewParser2 fills five vectors. The fields replace Field, the table names are joined
        // into TableName, only the first WHERE entry is added to Condition, and group fields are
        // kept for counting. Every completed path returns true.
        Vector vwFields = new Vector(10);
        Vector vwTables = new Vector(3);
        Vector vwWhere = new Vector(3);
        Vector vwGroupby = new Vector(3);
        Vector vwOrderby = new Vector(3);
        ViewParser2.parse(queryString, vwFields, vwTables, vwWhere, vwGroupby, vwOrderby);
        Field = vectorToString(vwFields);
        setOrderKeys(vwOrderby);
        groupFields = vwGroupby;
        TableName = StringUtil.arrayToString(vectorToString(vwTables));
        if (vwWhere.size() > 0) {
            setCondition((String) vwWhere.elementAt(0));
        }
        // cols is taken from the parsed field count, so the paging bar spans every selected
        // column.
        cols = Field.length;
        return true;
    }

    /**
     * 执行SQL查询初始化List类
     *
     * @param request
     * @param queryString
     * @param pCount
     */
    public void InitList(HttpServletRequest request,
                         String queryString,
                         int pCount) throws DataSetException, Exception {

        // This overload neither stores queryString nor sets DispName, so query saves paging state
        // to the session only if DispName was set earlier.
        List(request);

        if (!parseQuery(queryString)) {
            return;
        }
        setCount(pCount);
        ListHead(request);
        Nums = this.query();
    }

    /**
     *param : queryString -> SQL查询语句,完全的查询语句(select...where)。List将自动解析
     * pTiledname : Field数组中每个字段显示名称,为空则Field代替
     * pTitlewidth : Field数组中每个字段在表格中的显示宽度
     * Field 将是queryString中的字段列表
     */
    public void InitList(HttpServletRequest request,
                         String queryString,
                         String[] pTiledname,
                         String pTitlewidth[],
                         int pCount) throws DataSetException, Exception {

        List(request);
        // Keeps the raw statement, which List just cleared.
        this.queryString = queryString;
        if (!parseQuery(queryString)) {
            throw new Exception("parseQuery fail! please check it:" + queryString);
        }

        if (Field == null || Field.length == 0) {
            throw new Exception("Field can't be null, parseQuery fail! please check it:" + queryString);
        }

        // "*" is expanded by reading the columns of a zero-row query ("where 1=0"), so headers,
        // KeyTypes and the count expression get real column names.
        if (Field[0].equals("*")) {

            Field = ViewParser2.getFields("select * from " + TableName + " where 1=0", DbName);
            this.cols = Field.length;
        }

        // Without display names, the column expressions themselves become the header texts.
        if (pTiledname == null) {
            DispName = Field;
        }
        else DispName = pTiledname;
        DispWidth = pTitlewidth;
        setCount(pCount);
        ListHead(request);
        Nums = this.query();
    }

    //生成字段列表的按钮/输入框/字段标题和正文的样式
    String buttonStyle;
    String inputStyle;
    public void setButtonStyle(String styleName) {
        buttonStyle = styleName;
    }
    public void setHeadStyle(String styleName) {
        headStyle = styleName;
    }
    /**
     * 保留的方法，不做任何处理
     */
    public void setFontStyle(String styleName) {
    }
    public void setInputStyle(String styleName) {
        inputStyle = styleName;
    }
    String colHeadStyle;
    public void setColHeaderStyle(String styleName) {
        colHeadStyle = styleName;
    }
    /**
     * 设置显示列表的语言,true表示英文,false表示中文(简体)
     *
     * @param isTrue
     */
    public void switchLanguage(boolean isTrue) {
        // true loads the English bundle and false the simplified Chinese one, replacing any
        // earlier setLocale choice.
        rb = ResourceBundle.getBundle("calrilin.core.db.BaseList", (isTrue ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE));
    }

    private String listHead, listTitle;

    /**
     * 获取表头
     *
     * @return String
     */
    public String getListHead() {
        // Renders once and caches the result; state changed after the first call is not reflected
        // until listHead is cleared.
        if (listHead == null) {
            listHead = ShowListHead();
        }
        return listHead;
    }

    /**
     * 获取表格列头名
     *
     * @return String
     */
    public String getListTitle() {
        // Cached the same way as getListHead.
        if (listTitle == null) {
            listTitle = ShowListTitle();
        }
        return listTitle;
    }

    /**
     * 本次查询结果的总条数
     *
     * @return int
     */
    public int getRowCount() {
        return rowCount;
    }

    /**
     * 当前表头的当前行(pageRow)
     *
     * @return int
     */
    public int getNowRow() {
        return nowRow;
    }

    /**
     * 列表框的用户输入的查询条件
     *
     * @return String
     */
    public String getCondition() {
        return Condition;
    }

    /**
     * 排序依据的列名
     *
     * @return String
     */
    public String getOrderKey() {
        return OrderKey;
    }

    /**
     * 列表框的用户输入的查询内容
     *
     * @return String
     */
    public String getFindText() {
        return FindText;
    }




    /**
     * 得到每页显示的行数
     *
     * @return int
     */
    public int getCount() {
        return Count;
    }

    private void appendPageLink(StringBuffer RetVal, int i, int nowpage) {

        // The current page is plain text. Other numbers set NOWPAGE to the one-based page and
        // submit with an empty actiontype, so ListHead takes the ACTION_FIND path and subtracts
        // one.
        if (i == nowpage) {
            RetVal.append("<span class=this-page>").append(i).append("</span>");
        } else {
            RetVal.append("<a href=\"javascript:")
                            .append(formRef).append(".")
                            .append(FormName).append("NOWPAGE.value=").append(i)
                            .append(";").append(formRef).
                          append(".submit();\">").append(i).append("</a>");
        }
    }

    //！！留意变量的作用域问题
    public String ShowListHead() {
        // Both start at 0 and stay 0 when Count is 0; an empty result also gives totalpage 0,
        // which hides all page links.
        int totalpage; //总的显示页数
        int nowpage; //当前页数
        if (Field == null || Field.length == 0) {
            return "";
        }
        StringBuffer RetVal = new StringBuffer();
            RetVal.append("<TR><td colspan=").append(cols).append(">");
            RetVal.append("<table cellspacing=0 class=").append(headStyle).
                  append(" width=\"100%\" cellpadding=1><tr valign=middle>");

            totalpage = nowpage = 0;
            if (Count != 0) {
                // Example: nowRow 40 and Count 20 give nowpage 3. rowCount 45 gives totalpage 3
                // because of the remainder 5; rowCount 40 gives 2, and nowpage is then clamped
                // from 3 to 2.
                nowpage = (nowRow / Count) + 1; //nowPage
                if (rowCount % Count == 0) totalpage = rowCount / Count;
                else totalpage = (rowCount / Count) + 1;
                if (nowpage > totalpage) {
                    nowpage = totalpage;
                }
            }

            int startpage;
            final int MAX_NUMBER = showNumber; // 显示的最大页号值
            // Centres a window of showNumber page numbers on the current page, starting no lower
            // than 2 because page 1 is always printed separately. With 5, totalpage 20 and nowpage
            // 10, startpage is 8 and pages 8 to 12 are listed.
            startpage = nowpage - MAX_NUMBER / 2;
            if (startpage < 2 || totalpage <= MAX_NUMBER) {
                startpage = 2;
            }
            // Pulls the window back near the end: with showNumber 5, totalpage 20 and nowpage 19,
            // startpage becomes 15, listing 15 to 19 before the separate last page 20.
            if (startpage > totalpage - MAX_NUMBER && totalpage > MAX_NUMBER) {
                startpage = totalpage - MAX_NUMBER;
            }

            RetVal.append("<TD nowrap align=left width=1% >");

            RetVal.append(rb.getString("total")).append(rowCount).append(rb.getString("piece")).append("&nbsp;").append(rb.getString("perpage"));
            RetVal.append("<SELECT class=\"SelectList\" align=absmiddle name=").append(FormName).append("CountNo size=1 ");
            RetVal.append("onchange=\"").append(formRef).append(".actiontype.value='Find';");
            RetVal.append(formRef).append(".submit();\">");
			// A Count outside countNos, such as 30 or the Integer.MAX_VALUE set by setCount(-1),
			// gets its own selected option, so the select still shows the current size.
			if ((Count != -1) && (Count != 0) && (!countHash.contains(new Integer(Count))))
				RetVal.append("<OPTION value=").append(Count).append(" SELECTED ").append(">").append(Count).append("</OPTION>");
            for (int i = 0; i < countNos.length; i++) {
                RetVal.append("<OPTION value=").append(String.valueOf(countNos[i]));
				if (Count == Integer.parseInt(countNos[i]))
                    RetVal.append(" SELECTED ");
                RetVal.append(">").append(countNos[i]).append("</OPTION>");
            }
            RetVal.append("</SELECT>");
            RetVal.append(rb.getString("piece"));
            // The "current/total" counter appears only in short mode and only when showPage is on.
            if (listHeadMode == LIST_HEAD_SHORT_MODE && showPage == true) {
                RetVal.append("&nbsp;").append(nowpage).append("/").append(totalpage);
            }
            RetVal.append("&nbsp;</td><td nowrap align=left><div>");

            //显示前页后页的链接，pagelist中间的下滑线短线用到了a link {text-decoration: none}
            if (totalpage > 0) {
                // First-page and last-page links are emitted only in short mode; full mode prints
                // page numbers instead.
                if (listHeadMode == LIST_HEAD_SHORT_MODE ) {
                    if (nowpage == 1) {
                        RetVal.append("<span class=PrevDisabled>").append(rb.getString("firstpage")).append("</span>");
                    } else {
                        RetVal.append("<a href=\"javascript:")
                                        .append(formRef)
                                        .append(".actiontype.value='FirstPage';")
                                        .append(formRef)
                                        .append(".submit()\"").append(" class=\"Prev\">")
                                        .append(rb.getString("firstpage"))
                                        .append("</a>");
                    }
                }
                //显示上页
                if (nowpage <= 1) {
                    RetVal.append("<span class=PrevDisabled>").append(rb.getString("previouspage")).append("</span>");
                } else {
                    RetVal.append("<a href=\"javascript:")
                                    .append(formRef)
                                    .append(".actiontype.value='PrevPage';")
                                    .append(formRef)
                                    .append(".submit()\"").append(" class=\"Prev\">")
                                    .append(rb.getString("previouspage"))
                                    .append("</a>");
                }
                //处理中间页码链接不显示
                if(listHeadMode != LIST_HEAD_SHORT_MODE ){
                    //首页页码有联接,显示省略号
                    if (nowpage >= 1) {
                        appendPageLink(RetVal, 1, nowpage);
                    }
                    if (startpage > 2) {
                        RetVal.append("<span class=break>..</span>");
                    }
                    //处于中间区域的页码显示联接
                    int i = 0;
                    // The loop stops before totalpage, so the last page is never listed twice; the
                    // variable i is kept for the gap check after the loop.
                    for (i = (startpage < 2) ? 2 : startpage; (i < startpage + MAX_NUMBER) && i < totalpage; i++) {
                        appendPageLink(RetVal, i, nowpage);
                    }
                    //尾页页码有联接,显示省略号
                    if (totalpage > i) {
                        RetVal.append("<span class=break>..</span>");
                    }
                    if (totalpage > 1) {
                        // With more pages than showMaxPages and the current page not near the end,
                        // the last page number is shown as plain text rather than a link; e.g.
                        // showMaxPages 100, totalpage 150 and nowpage 10.
                        if ( (totalpage > showMaxPages) && (nowpage < totalpage - (MAX_NUMBER / 2)) && (totalpage > i)) {
                            RetVal.append("<span class=NextDisabled>").append(totalpage).append("</span>");
                        } else {
                            appendPageLink(RetVal, totalpage, nowpage);
                        }
                    }
                }
                //显示下页
                if (nowpage < totalpage) {
                    RetVal.append("<a href=\"javascript:");
                    RetVal.append(formRef).append(".actiontype.value='NextPage';");
                    RetVal.append(formRef).append(".submit()\"");
                    RetVal.append(" class=\"Next\">").append(rb.getString("nextpage")).append("</a>");
                } else {
                    RetVal.append("<span class=NextDisabled>").append(rb.getString("nextpage")).append("</span>");
                }
                if (listHeadMode == LIST_HEAD_SHORT_MODE) {
                    // In short mode the last-page link is disabled on the last page and, when
                    // totalpage exceeds showMaxPages, everywhere except on the second-to-last
                    // page.
                    if ( totalpage == nowpage
                            || ( (totalpage > showMaxPages) && (totalpage != nowpage + 1) ) ) {
                        RetVal.append("<span class=NextDisabled>").append(rb.getString("lastpage")).append("</span>");
                    } else {
                        RetVal.append("<a href=\"javascript:").append(formRef).append(".actiontype.value='LastPage';");
                        RetVal.append(formRef).append(".submit()\"").append(" class=\"Next\">").append(rb.getString("lastpage")).append("</a>");
                    }
                }
            } //if(totalpage >0) //前页后页

            //任意跳页的操作
            if ( showGoPage && (listHeadMode == LIST_HEAD_FULL_MODE)
                    && ( totalpage <= showMaxPages ) ) {
                RetVal.append("&nbsp;&nbsp;<input  align=absmiddle type=button class=")
                .append(buttonStyle).append(" id=find name=").append(FormName).append("Find ")
                .append(" value=\"").append(rb.getString("topage")).append("\" ")
                .append(" onclick=\"javascript:if(").append(formRef).append(".").append(FormName)
                .append("GOPAGE.value!='') ").append(formRef).append(".")
                .append(FormName).append("NOWPAGE.value=").append(formRef).append(".")
                .append(FormName).append("GOPAGE.value;").append(formRef)
                .append(".actiontype.value='Find';").append(formRef)
                .append(".submit();\">");
                RetVal.append("<INPUT size=2  align=absmiddle  class=\"")
                        .append(inputStyle).append("\" ")
                        .append("style=\"margin-left:1px;margin-right:1px\" ")
                        .append("NAME=").append(FormName).append("GOPAGE VALUE=\"\">")
                        .append(rb.getString("page"));
            }
            RetVal.append("</div></td>"); //前页后页--DIV--TABLETR--TdAlign_left

            RetVal.append("<TD nowrap align=right>"); //查询--输入框--查询按钮
            //添加按日期过滤的下拉框
            RetVal.append(dateLimitSelect());

            //添加输入框内容查询功能
            if (listHeadMode != LIST_HEAD_NO_INPUT
                    && showSearch == true ) {
               // FindText is escaped with escapeForValue before it goes into the value attribute,
               // and it is what conditionClause searches for on the next request.
               RetVal.append("<INPUT maxLength=250 size=")
               .append(searchInputSize)
               .append(" align=absmiddle id=intext class=\"")
               .append(inputStyle).append("\"  name=").append(FormName)
               .append("INTEXT value=\"")
               .append(StringUtil.escapeForValue(FindText))
               .append("\">");
               RetVal.append("&nbsp;<input size=2 align=absmiddle type=button class=")
               .append(buttonStyle).append(" id=find name=")
               .append(FormName).append("Find ").append(" value=\"")
               .append(rb.getString("query"))
               .append("\"  onclick=\"javascript:").append(formRef)
               .append(".actiontype.value='Find';").append(formRef)
               .append(".submit();\">");
            }
            RetVal.append("</td>");

            //添加保存NOWPAGE、PAGE、rowCount的HIDDEN域
            RetVal.append("<INPUT TYPE=hidden NAME=").append(FormName).append("NOWPAGE VALUE=''>");
            RetVal.append("<INPUT TYPE=hidden NAME=").append(FormName).append("PAGE VALUE=\"").append(nowRow).append("\">");

            // Posts the total back with the form.
            RetVal.append("<INPUT TYPE=Hidden NAME=").append(FormName).append("rowCount VALUE=\"").append(rowCount).append("\">");

            RetVal.append("</tr></table>");

        return RetVal.toString();
    }


    //将字段类型编码为逗号分隔的字符串
    public String encodeKeyTypes() {
        // Example: KeyTypes {4, 12} becomes "4,12", which parseKeyTypes turns back into the array.
        // KeyTypes must already be allocated by ListHead, and its length must match Field.
        String ret = String.valueOf(KeyTypes[0]);
        for (int i=1; i<Field.length; i++)
            ret += "," + String.valueOf(KeyTypes[i]);
        return ret;
    }

    /**
     * Reads a comma list into KeyTypes in order; "4,12,93" sets entries 0, 1 and 2. Whichever
     * entry sits at OrderKey's column also goes into KeyType. Null or empty input leaves the
     * zero-filled array from ListHead.
     */
    private void parseKeyTypes(String typeString) {
        if (typeString == null) return;
        if (typeString.equals("")) return;
        String temp = typeString;
        int index = -1;
        int i = 0;
        while (true) {
            index = temp.indexOf(",");
            if (index == -1) {
                KeyTypes[i] = Integer.parseInt(temp);
                if (OrderKey.equalsIgnoreCase(Field[i])) KeyType = KeyTypes[i];
                return;
            }
            String type = temp.substring(0, index);
            KeyTypes[i] = Integer.parseInt(type);
            temp = temp.substring(index+1);
            if (OrderKey.equalsIgnoreCase(Field[i])) KeyType = KeyTypes[i];
            i++;
        }
    }

    /**
     * 设置隐藏的变量
     *
     * @return String
     */
    public String getHidden() {

        // Emits the hidden fields the generated handlers write into (actiontype, ORDER, ORDERKEY)
        // plus the URI and column types, followed by the style block.
        StringBuffer RetVal = new StringBuffer("<INPUT TYPE=hidden NAME=").append(FormName).append("CURURI VALUE=\"").append(StringUtil.escapeForValue(CurURI)).append("\">");
        RetVal.append("<INPUT TYPE=hidden NAME=").append(FormName).append("KEYTYPES VALUE=\"").append(encodeKeyTypes()).append("\">");
        RetVal.append("<INPUT TYPE=hidden NAME=actiontype VALUE=\"\">");

        RetVal.append("<input type=hidden name=").append(FormName).append("ORDER value=\"").append(StringUtil.escapeForValue(Order)).append("\">");
        RetVal.append("<input type=hidden name=").append(FormName).append("ORDERKEY value=\"").append(StringUtil.escapeForValue(OrderKey)).append("\">");
        String font = "font-size: 12px;";
        // The bundle's font family is appended to the 12px size, but only applies while
        // baselistStyle has no font of its own, so setAllFont takes precedence.
        String fontfamily= rb.getString("font");
        if (fontfamily != null && fontfamily.length() != 0){
            font +="font-family:"+fontfamily+";";
        }
        if (baselistStyle == null) {
            baselistStyle = new BaseListStyle();
        }
        // The CSS selectors are scoped by this name, which must match the class on the paging
        // table emitted by ShowListHead.
        baselistStyle.setHeadStyleName(headStyle);
        if (baselistStyle.getAllFont().equals("")) {
            baselistStyle.setAllFont(font);
        }
        RetVal.append(baselistStyle.getHidden());
        return RetVal.toString();
    }
    /**
     * 获取第i个字段的显示标题
     *
     * @param i int
     * @param title String
     * @return String
     */
    public String getTitle(int i,String title){
        return orderFields(i,title,false);
    }

    /**
     * 取得title的全选复选框
     *
     * @return String
     */
    public String getCheckBoxAll() {
        // Uses Field[0] as the checkbox name, the same parameter ListHead reads for deletion.
        return checkboxAll(Field[0]);
    }

    public String ShowListTitle() {
        if (Field == null || Field.length == 0) {
            return "";
        }

        // The hidden fields and style block are emitted inside the title row, so a page needs
        // ShowListTitle or getHidden for the handlers to find ORDER, ORDERKEY and actiontype.
        StringBuffer RetVal = new StringBuffer("<TR class=listTitle>");

        int i = 0;

        RetVal.append(getHidden());

        String width = "";
        if (DispName != null) {
            // DispWidth is indexed in step with DispName and must be at least as long when
            // present.
            if (DispWidth != null)width = " width=\"" +
                    DispWidth[i] + "\" ";
            // An empty first title is passed as "", which orderFields turns into the select-all
            // checkbox when checkBoxAll is on.
            if (DispName[0].equals("")) {
                RetVal.append("<TD nowrap align=middle class=")
                        .append(
                                colHeadStyle)
                        .append(width)
                        .append(">")
                        .append(
                                orderFields(i,  "")).append("</TD>");
            }
            else {
                RetVal.append("<TD nowrap  align=middle class=").append(
                        colHeadStyle).append(width).append(">").
                        append(orderFields(i,
                        DispName[i])).
                        append("</TD>");
            }
            for (i = 1; i < DispName.length; i++) {
                width = "";
                if (DispWidth != null)width = " width=\"" +
                        DispWidth[i] + "\" ";
                                RetVal.append("<TD nowrap  align=middle class=")
                                .append(
                                        colHeadStyle)
                                        .append(width)
                        .append(">")
                        .append(orderFields(
                        i,  DispName[i]))
                        .append("</TD>");
            }
        }
        RetVal.append("</TR>");
        return RetVal.toString();
    }

    protected String orderFields(int i, String name) {
        return orderFields(i, name, true);
    }

    /**
     * The current sort column's link flips the direction and shows an arrow for the present order;
     * e.g. Order DESC shows ▼ and the link posts ASC. Other columns post their own name with the
     * current Order unchanged.
     */
    protected String orderFields(int i, String name, boolean hasClass) {
        StringBuffer ret = new StringBuffer();
        // The checkbox replaces the sort link only for column 0 with an empty title.
        if (i == 0 && checkBoxAll && name.equals("")) {
            ret.append(checkboxAll(Field[0]));
            return ret.toString();
        }

        // An empty title gets a small glyph as link text unless the list is already sorted on the
        // first column, in which case the arrow alone is shown.
        if (name.equals("") && !OrderKey.equals(Field[0])) name="⊿";

        String aClass = " ";
        if (hasClass) {
            aClass = " class=a1 ";
        }

        // Indexes past Field yield an empty string instead of a link.
        if (i < Field.length) {
            if (OrderKey.equalsIgnoreCase(Field[i])) {
                String temp = "DESC";
                String orderpic = "<span style='font-size:7pt;line-height:100%;margin-left:3px'>▲</span>";
                if (Order.equalsIgnoreCase("DESC")) {
                    orderpic = "<span style='font-size:7pt;line-height:100%;margin-left:3px'>▼</span>";
                    temp = "ASC";
                }
				ret.append("<a").append(aClass).append("href=\"javascript:").append(formRef).append(".actiontype.value='Find';");
                ret.append(formRef).append(".").append(FormName).append("ORDER.value='").append(temp).append("';");
                ret.append(formRef).append(".").append(FormName).append("ORDERKEY.value='").append(OrderKey).append("';");
                ret.append(formRef).append(".submit();");
                ret.append("\">").append(name).append(orderpic);
                ret.append("</a>");
            }
            else {
                ret.append("<a").append(aClass).append("href=\"javascript:").append(formRef).append(".actiontype.value='Find';");
                ret.append(formRef).append(".").append(FormName).append("ORDERKEY.value='").append(Field[i]).append("';");
                ret.append(formRef).append(".").append(FormName).append("ORDER.value='").append(
                        Order).append("';");
                ret.append(formRef).append(".submit();");
                ret.append("\">").append(name);
                ret.append("</a>");
            }
        }
        return ret.toString();
    }

    private String validOrderKey(String orderkey) {
        // Exact, case-sensitive match against Field; anything else becomes "", letting makeOrder
        // fall back to the configured or first column.
        if (orderkey == null || orderkey.equals(""))return "";
        for (int i=0; i<Field.length; i++) {
            if (Field[i].equals(orderkey))return orderkey;
        }
        return "";
    }

    /**
     * Turns the request into list state. Each value comes from the request, or from the session
     * when restoring a return visit, and may be kept from the previous setting. It also runs a
     * pending delete, counts rows and leaves nowRow pointing at a valid page.
     */
    protected void ListHead(HttpServletRequest request) throws Exception {

        if (Field == null || Field.length == 0) {
            return;
        }

        String TempStr, action;
        //------------------设置每页显示记录数--------------------------------------------------
        action = request.getParameter("actiontype"); //action 是Next?Prev?
        // No actiontype behaves like a plain page load, which is later treated as ACTION_FIND.
        if (action == null) {
            action = "";
        }
        
        //有actiontype但没有ORDER参数时忽略该动作
        if (action!=null && !action.equals("") && (request.getParameter(FormName + "ORDER") == null)) {
        	action ="";
        }
        // The presence of the FormName+"Find" parameter forces a fresh search regardless of
        // actiontype.
        if (request.getParameter(FormName + "Find") != null) {
            action = "Find";
        }

        //设置动作指数
        Action = ACTION_FIND;
        if (action.equals("NextPage")) {
            Action = ACTION_NEXT;
        } else if (action.equals("PrevPage")) {
            Action = ACTION_PREV;
        } else if (action.equals("FirstPage")) {
            Action = ACTION_FIRST;
        } else if (action.equals("LastPage")) {
            Action = ACTION_LAST;
        }

        //----------------设置当前URI路径---------------------------------------------------
        TempStr = request.getRequestURI(); //获得当前网络路径
        if (TempStr != null) {
            CurURI = TempStr;
        }

        // NOWPAGE is one-based in the form, so a positive value is lowered by one to a zero-based
        // page.
        int nowPage = StringUtil.parseInt(request.getParameter(FormName + "NOWPAGE"));
        if (nowPage > 0)   nowPage--;
        TempStr = request.getParameter(FormName + "PAGE");
        if (TempStr != null) {
            this.nowRow = StringUtil.parseInt(TempStr); //设置nowRow
        }
        // 得到上次显示页面
        boolean restoreLastPara = false;
        // Restoring is considered only for a plain load: no recognised action and no explicit
        // Find.
        if ( Action == ACTION_FIND && !action.equals("Find")) {
            //判断是否回到前一次页面(双击)以保持原参数
            String lastUri = getLastUri(request);
            // Restores only when no page number came in (nowPage -1) and the URI equals the one
            // saved by setLastParam, i.e. returning to the same list page.
            if ((nowPage == -1) && (lastUri.equalsIgnoreCase(CurURI))) {
                restoreLastPara = true;
            }

        }

        if (cache == false) {
            restoreLastPara = false;
        }
//---------------------------------------------------------------------------------------------------------
        //设定日期过滤范围
        TempStr = getLastPara(request, FormName+"DATELIMIT", restoreLastPara);
        if (TempStr != null) {
            dateLimit = Integer.parseInt(TempStr);
            // A posted -1 means the default range, so the select reopens on defaultDateLimit.
            if (dateLimit == -1) dateLimit = defaultDateLimit;
        }

        //----------------设置本次列表每次显示行数(几个一页)---------------------------------------------------
        TempStr = getLastPara(request, FormName + "CountNo", restoreLastPara);
        if (TempStr != null) {
            Count = Integer.parseInt(TempStr);
        }

//----------------设置检索字符串---------------------------------------------------------------------------
        TempStr = getLastPara(request, FormName + "INTEXT", restoreLastPara);
        if (TempStr != null) {
            FindText = TempStr;
        }
//-----------------获取-设置检索关键字段及排序方式---------------------------------------------------------------------------
        TempStr = getLastPara(request, FormName + "ORDERKEY", restoreLastPara);
        if (TempStr != null) {
            OrderKey = TempStr;
        }
        OrderKey = validOrderKey(OrderKey);
        // Allocated here, so encodeKeyTypes, parseKeyTypes and conditionClause all depend on
        // ListHead having run.
        KeyTypes = new int[Field.length];
        parseKeyTypes(request.getParameter(FormName + "KEYTYPES"));
        TempStr = getLastPara(request, FormName + "ORDER", restoreLastPara);
        //排序方式只接受ASC或DESC
        if (TempStr != null && (TempStr.equalsIgnoreCase("ASC") || TempStr.equalsIgnoreCase("DESC"))) {
            Order = TempStr;
        }


//----------------判断(Delete)和修正nowPage与nowRow和totalpage---------------------------------------------------

        //如果是删除操作,删除选中的记录
        if (action.
                equalsIgnoreCase(FormName + "delete")) {
            String delRecords[] = request.getParameterValues(StringUtil.to8859(Field[0]));
            deleteRecords(delRecords);
        }

        //-----------------取得总数设置nowpage---------------------------------------------------------------------------
        this.rowCount = this.GetTotalItems(); //取得记录总数和关键字段类型

        if (restoreLastPara) {
            // A restored page offset is turned back into a page number; with Count 20, a saved
            // offset of 60 gives page 3.
            this.nowRow = StringUtil.parseInt(getLastPara(request, FormName+"PAGE", restoreLastPara));
            nowPage = this.nowRow / Count;
        }
        // Navigation is relative to the posted PAGE offset. With nowRow 40 and Count 20, Next
        // gives page 3 and Prev gives page 1. For Last, rowCount 45 gives 45/20=2 with remainder
        // 5, staying on page 2; rowCount 40 gives 2, lowered to 1 because the remainder is 0.
        if (Action != ACTION_FIND) {
            //按PAGE恢复nowPage
            nowPage = this.nowRow / Count;
            if (Action == ACTION_FIRST) {
                nowPage = 0;
            } else {
                if (Action == ACTION_NEXT) nowPage++;
                else {
                    if (Action == ACTION_PREV)nowPage--;
                    else {
                        if (Action == ACTION_LAST) {
                            nowPage = (this.rowCount / Count);
                            if (this.rowCount % Count == 0) {
                                nowPage--;
                            }
                        }
                    }
                }
            }
        }
//-----------根据nowPage推出nowRow值------------------------------------------------------------------------
        if (nowPage < 0) {
            nowPage = 0;
        }
        // Clamps overshoot to the last page: Count 20, rowCount 45 and nowPage 5 gives 100 >= 45,
        // so the page becomes 2. With rowCount 0 the page stays 0.
        if (nowPage * Count >= this.rowCount) {
            nowPage = this.rowCount / Count;
            if (this.rowCount % Count == 0 && nowPage > 0) {
                nowPage--;
            }
        }
        // nowRow is always a whole page boundary, which query uses as the fetch offset.
        this.nowRow = nowPage * Count;
//----------------------------------------------------------------
    }


    /**
     * save current request's uri and parameters
     *
     * @param request HttpServletRequest
     */
    protected void setLastParam(HttpServletRequest request) {
         // The keys are "_LIST_LAST_" + upper-cased FormName + name + "_", e.g. FormName "f1"
         // saves "_LIST_LAST_F1PAGE_". getLastPara rebuilds the same key from FormName + "PAGE"
         // upper-cased, including CountNo as COUNTNO.
         String url = request.getRequestURI();
         String f = FormName.toUpperCase();
         request.getSession().setAttribute("_LIST_LAST_" + f + "URI_", url);
         request.getSession().setAttribute("_LIST_LAST_" + f + "PAGE_", String.valueOf(nowRow));
         request.getSession().setAttribute("_LIST_LAST_" + f + "INTEXT_", FindText);
         request.getSession().setAttribute("_LIST_LAST_" + f + "ORDERKEY_", OrderKey);
         request.getSession().setAttribute("_LIST_LAST_" + f + "ORDER_", Order);
         request.getSession().setAttribute("_LIST_LAST_" + f + "DATELIMIT_", String.valueOf(dateLimit));
         request.getSession().setAttribute("_LIST_LAST_" + f + "COUNTNO_", String.valueOf(Count));
     }

     /**
      * checkbox控件全选js
      * @param elements checkbox的名称，或者就是字段名
      * @return String
      */
     public String checkboxAll(String elements) {
         StringBuffer ret = new StringBuffer();
         // The unique suffix keeps the function and checkbox names distinct when several lists
         // share a page.
         String temp = "chka"+GenerateUniqueId.getIdentifier();

         ret.append("\r\n<script language=\"JavaScript\">\r\n");
         ret.append("<!--\r\n");
         ret.append("function Check").append(temp).append("All(form){ ");
         // The script counts the elements with the given name to tell a single checkbox from a
         // collection and sets either the one box or every box in the collection.
         ret.append("if(form(\"").append(elements).append("\") == null) return; ");
         ret.append("no = 0; ");
         ret.append("for(var i = 0; i < form.elements.length; i ++){ ");
         ret.append("if(form.elements[i].name == \"").append(elements).append("\" && no ++ > 1) ");
         ret.append("break;} ");
         ret.append("if(no == 1) ");
         ret.append("form(\"").append(elements).append("\").checked = form.chkall").append(temp).append(".checked; ");
         ret.append("else for (var i=0;i<form(\"").append(elements).append("\").length;i++){ ");
         ret.append("    var e = form(\"").append(elements).append("\")[i]; ");
         ret.append("    e.checked = form.chkall").append(temp).append(".checked;}}\r\n");
         ret.append("//-->\r\n");
         ret.append("</script>\r\n");
         ret.append("<input type=\"checkbox\" name=\"chkall").append(temp).append("\" onclick=\"Check").append(temp).append("All(this.form)\">");

         return ret.toString();

     }



     private String getLastUri(HttpServletRequest request) {
         // An absent attribute becomes "", which never equals a real request URI in the comparison
         // in ListHead.
         String url = (String) request.getSession().getAttribute("_LIST_LAST_" + FormName.toUpperCase() + "URI_");
         if (url == null) url = "";
         return url;

     }

    /**
     * 获取保存的前一个页面的参数
     * @param request
     * @param name
     * @param restoreLastPara
     * @return
     */
    public String getLastPara(HttpServletRequest request,
                              String name,
                              boolean restoreLastPara) {
        // When restoring, the session value replaces whatever the request carried. Otherwise the
        // request value goes through StringUtil.toLocal. An empty result becomes null so callers
        // keep their current values.
        String ret = request.getParameter(name);
        if (restoreLastPara) {
            ret = (String) request.getSession().getAttribute("_LIST_LAST_" +
                    name.toUpperCase() + "_");
        } else if (ret != null) {
            ret = StringUtil.toLocal(ret);
        }
        if (ret != null && ret.equals("")) ret = null;
        return ret;
    }

    //得到查询结果的记录总数(Field中的字段类型),out:totalItems;
    int GetTotalItems() throws DataSetException, Exception {

        // Any value other than -1 is returned as is, skipping both queries; the KeyTypes then come
        // only from parseKeyTypes.
        if (rowCount != -1) return rowCount;
        DBConnection dbConn = null;

        DB dbmsfunc = null;
        QueryDataSet qds = null;

        try {
            dbmsfunc = PoolBrokerService.getInstance().getDB(DbName);
            dbConn =   PoolBrokerService.getInstance().getConnection(DbName);

            String groupString = groupByClause();
            // A zero-row query ("WHERE 1=0") over the same fields and grouping yields the result
            // schema, from which each column's type code is read.
            SQL = dbmsfunc.parseViewQuery("SELECT " + StringUtil.arrayToString(Field)
                    + " FROM " + TableName
                    + " WHERE 1=0 " + groupString, dbConn.getConnection());

            qds = new QueryDataSet(dbConn.getConnection(), SQL);

            for (int i = 0; i < Field.length; i++) {
                KeyTypes[i] = qds.schema().column(i + 1).typeEnum();
                if (OrderKey.equalsIgnoreCase(Field[i])) KeyType = KeyTypes[i];
            }
            qds.close();
            qds = null;

            // The count query reuses the real WHERE and GROUP BY; it is skipped when the first
            // field already contains "count(".
            if (Field[0].toLowerCase().indexOf("count(") == -1)
                SQL = "SELECT count(" + Field[0] + ") FROM " + this.TableName + conditionClause()
                    + groupString;

            Vector rs = BasePeer.executeQuery(SQL, DbName);
            if (rs.size() > 0) {
                // Without grouping the total is the first column of the single result row; with
                // grouping each returned row is one group, so the row count is the total.
                if (groupString.trim().equals("")) {
                    Record r = (Record) rs.elementAt(0);
                    rowCount = r.getValue(1).asInt();
                } else {
                    rowCount = rs.size();
                }
            }else{
                rowCount = 0;
            }
            //===================================================
            if(rowCount<0){
                rowCount = 0;
            }
            //===================================================
        } catch (DataSetException e) {
            // On failure rowCount returns to -1 so a later call counts again, and the statement
            // built so far is included in the rethrown message.
            rowCount = -1;
            throw new DataSetException("GetTotalItem:" + SQL + e.toString());
        } catch (Exception e) {
            rowCount = -1;
            throw new java.lang.Exception("GetTotalItem:" + SQL + e.toString());
        } finally {
            try {
                if (qds != null)
                    qds.close();
                // The connection is released in every case, and errors while closing are swallowed
                // so they do not hide the original exception.
                PoolBrokerService.
                        getInstance().releaseConnection(dbConn);
            } catch (Exception e) {
            }
        }
        return rowCount;
    }

    public void setRequest(HttpServletRequest request) {
        this.request = request;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setNowRow(int nowRow) {
        this.nowRow = nowRow;
    }

    public void setListHeadShowSearch(boolean listHeadShowSearch) {
        this.showSearch = listHeadShowSearch;
    }

    public void setListHeadShowGoPage(boolean listHeadShowGoPage) {
        this.showGoPage = listHeadShowGoPage;
    }

    public void setListHeadShowPage(boolean listHeadShowPage) {
        this.showPage = listHeadShowPage;
    }

    public void setListHeadSearchInputSize(int listHeadSearchInputSize) {
        this.searchInputSize = listHeadSearchInputSize;
    }

    public void setListHeadShowMaxPages(int listHeadShowMaxPages) {
        this.showMaxPages = listHeadShowMaxPages;
    }

    public void setListHeadShowNumber(int listHeadShowNumber) {
        this.showNumber = listHeadShowNumber;
    }

//--------------------可供外部调用的辅助类--------------------------------------------------------------------
    public void setDateFilterField(String dateField) {
        // Offers 183 and 365 days, then the current year and the four before it (values[2] is this
        // year, values[6] four years earlier) labelled with 年, and -2 for everything; 183 is the
        // default.
        String[] showNames = {"半年内", "一年内", "", "", "", "", "", "-全部-"};
        int[] values = {183, 365, 0, 0, 0, 0, 0, -2};
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());

        int year = cal.get(Calendar.YEAR);
        for (int i = 2; i < 7; i++) {
            values[i] = year--;
            showNames[i] = values[i] + "年";
        }
        setDateFilterField(dateField, showNames, values, 183);
    }

    /**
     * Arrays are stored as given; labels and values must have the same length for dateLimitSelect.
     */
    public void setDateFilterField(String dateField, String[] dateFieldShowNames, int[] dateFieldValues, int defaultDateLimit) {
        this.dateField = dateField;
        this.dateFieldShowNames = dateFieldShowNames;
        this.dateFieldValues = dateFieldValues;
        this.defaultDateLimit = defaultDateLimit;
    }
//--------------------其它查询--------------------------------------------------------------------
    public void setFindText(String FindText) {
        this.FindText  = FindText;
    }

    public String executeStatement(HttpServletRequest request, String stmt, String dbname) {

        this.request = request;
        return executeStatement(stmt, dbname);
    }

    public String executeStatement(String stmt, String dbname) {

        try {
            // Statements starting with select, in any case and after leading spaces, go to
            // executeQuery with no row limit. Anything else runs through BasePeer, and "" signals
            // success.
            if (stmt.toLowerCase().trim().startsWith("select")) {
                return executeQuery(stmt, dbname, -1);
            }
            BasePeer.executeStatement(stmt, dbname);
            return "";
        } catch (Exception e) {
            Log.error("List-executeStatement:" + stmt + " 产生错误:" + e.toString());
            // Failures are logged and returned as text rather than thrown.
            return "List-executeStatement:" + stmt + " 产生错误:" + e.toString();
        }
    }

    public String executeQuery(String queryString, String dbname, int max) {

        // Replaces records, Field and cols with the result's rows and column names, so the render
        // methods afterwards describe this ad hoc query.
        records = new Vector();
        String message = "";
        DBConnection dbConn = null;
        QueryDataSet qds = null;
        try {
            SQL = queryString;
            dbConn = PoolBrokerService.getInstance().getConnection(dbname);
            qds = new QueryDataSet(dbConn.getConnection(), SQL);
            this.cols = qds.schema().numberOfColumns();
            Field = new String[cols];

            for (int i = 0; i < cols; i++) {
                Field[i] = qds.schema().column(i + 1).name();
            }

            // max -1 fetches every row; any other value is passed to BasePeer as the row limit.
            if (max == -1) {
                records = BasePeer.getSelectResults(qds, false);
            } else {
                records = BasePeer.getSelectResults(qds, max, false);
            }

            qds.close();
            qds = null;
            Nums = records.size();

        } catch (Exception e) {
            message = "List-executeQuery:"+queryString+" 产生错误:dbname="+dbname+"  SQL="+e.toString();
            Log.error(message);
        } finally {
            try {
                if (qds != null)
                    qds.close();
                PoolBrokerService.
                        getInstance().releaseConnection(dbConn);
            } catch (Exception e) {
            }
        }
        // Empty on success, or the logged error text.
        return message;
    }


    private String groupByClause() {
        // ["a","b"] gives " Group By a,b " with surrounding spaces so it can be appended straight
        // after the WHERE; no groups give "".
        String groupString = "";
        if ((groupFields != null) && (groupFields.size() > 0)) {
            groupString += " Group By ";
            for (int j = 0; j < groupFields.size(); j++) {
                if (j != 0) {
                    groupString += ",";
                }
                groupString += (String) groupFields.elementAt(j);
            }
            groupString += " ";
        }
        return groupString;
    }

    //间接访问函数 out : records

    //------------------------------------------------------------------
    protected int query() throws DataSetException, Exception {
    	
    	// The count comes first because it fills KeyTypes, which conditionClause needs for the
    	// search terms; here it is normally already cached by ListHead.
    	this.rowCount = this.GetTotalItems();//取得总记录数
        String con = conditionClause();  //取得检索条件
        SQL = new StringBuffer("SELECT ")
        	  .append(StringUtil.arrayToString(Field))
        	  .append(" FROM ").append(TableName).append(con)
        	  .append(groupByClause()).append(makeOrder(Field[0])).toString();
		try {
			// The show-all size fetches from nowRow with limit -1; otherwise exactly Count rows
			// starting at offset nowRow.
			if((this.Count == Integer.MAX_VALUE)) {   // 显示全部记录
				this.records = BasePeer.executeQuery(this.SQL, this.nowRow, -1, DbName, false);
			} else {
				this.records = BasePeer.executeQuery(this.SQL, this.nowRow, this.Count, DbName, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.error("List-query:" + this.SQL + " " + e.toString());
			throw new DataSetException("List-query:" + e.toString());
		}


        // State is saved to the session only after a successful fetch and only for lists that have
        // display names.
        if (DispName != null) {
            setLastParam(request);
        }
        return records.size();
    }

    /**
     *获取一个SQL查询的结果集,作为一个ArrayList返回, 每条记录作为HashMap保存
     * @return
     */
    public ArrayList getHashRecords(){
        // Each row becomes a map keyed by schema column name, so two columns with the same name
        // leave only the later value. A column that fails to read is logged and left out.
        ArrayList ret = new ArrayList();
        if (records == null || records.size()==0) return new ArrayList();
        for (int i=0; i<records.size(); i++) {
            Record rcrd = (Record)records.elementAt(i);
            HashMap hm  = new HashMap();
            for (int j=1; j<=rcrd.size(); j++) {
                Value v = null;
                try {
                    v = rcrd.getValue(j);
                    hm.put(rcrd.schema().column(j).name(), v);
                } catch (DataSetException ex) {
                    Log.error(ex.toString());
                }

            }
            ret.add(hm);
        }
        return ret;
    }



    /**
     * The integer and decimal JDBC types count as numeric; conditionClause uses this to choose
     * between an equality test and a LIKE.
     */
    private boolean isNumericType(int keyType) {
       if (keyType != Types.DECIMAL && keyType != Types.INTEGER && keyType != Types.NUMERIC
           && keyType != Types.REAL && keyType != Types.FLOAT && keyType != Types.SMALLINT
           && keyType != Types.TINYINT && keyType != Types.DOUBLE)
           return false;
       else
           return true;
    }

    /**
     * DATE, TIME and TIMESTAMP are searched through their text form.
     */
    private boolean isDateType(int keyType) {
       if (keyType != Types.DATE && keyType != Types.TIME && keyType != Types.TIMESTAMP)
           return false;
       else
           return true;
    }

    /**
     * Also sets dateRangeStr to the label whose value equals dateLimit. An unset dateLimit of -1
     * matches no default option, so none is marked selected.
     */
    private String dateLimitSelect() {
        StringBuffer RetVal = new StringBuffer(100);

        if (dateField != null) {
            RetVal.append("<SELECT class=\"SelectList\" style=\"color:red\" align=absmiddle name=").append(FormName).append("DATELIMIT size=1 ");
            RetVal.append("onchange=\"").append(formRef).append(".actiontype.value='Find';");
            RetVal.append(formRef).append(".submit();\">");

            for (int i=0; i<dateFieldValues.length; i++) {
                RetVal.append("<OPTION value=").append(dateFieldValues[i]);
                if (dateLimit == dateFieldValues[i]) {
                    dateRangeStr = dateFieldShowNames[i];
                    RetVal.append(" SELECTED ");
                }
                RetVal.append(">").append(dateFieldShowNames[i]).append("</OPTION>");
            }
            RetVal.append("</SELECT>&nbsp;");
        }
        return RetVal.toString();
    }

    /**
     * Example: dateLimit 183 gives dateField > now minus 183 days. A year Y gives dateField >=
     * January 1 of Y AND dateField < January 1 of Y+1. -2, 0 and values from 3000 up add nothing.
     */
    private String dateLimitCondition() {
        StringBuffer RetVal = new StringBuffer(100);
        if (dateField != null) {
            // -1 is turned into the default here as well, so a value saved as -1 still applies a
            // range.
            if (dateLimit == -1) dateLimit = defaultDateLimit; //防止暂存的默认值进入的危险
            if (dateLimit == -2) {
            } else if (dateLimit > 0 && dateLimit < 1900) {
                long limitTime = dateLimit*MILL_OF_DAYS;
                RetVal.append(dateField).append(">").append(Util.toDate(DbName, new Date(new Date().getTime() - limitTime)));
            } else if (dateLimit >=1900 && dateLimit < 3000) {
               Calendar cal = Calendar.getInstance();
               cal.set(dateLimit, Calendar.JANUARY, 1, 0, 0, 0);
               Date startDate = cal.getTime();
               cal.set(dateLimit+1, Calendar.JANUARY, 1, 0, 0, 0);
               Date endDate = cal.getTime();

               RetVal.append(dateField).append(">=").append(Util.toDate(DbName, startDate))
                     .append(" AND ")
                     .append(dateField).append("<").append(Util.toDate(DbName, endDate));
            }
        }
        return RetVal.toString();
    }

    /**
     * Only -1 and -2 count as no range; 0 and out-of-range values report true even though
     * dateLimitCondition adds nothing for them.
     */
    public boolean hasDateRange() {
        if (dateLimit == -2 || dateLimit == -1) {
            return false;
        } else return true;
    }

    public String getDateRangeStr() {
        return dateRangeStr;
    }


    /**
     * Builds the full WHERE: the search terms ORed and wrapped in parentheses, ANDed with
     * Condition, then ANDed with the date range. Returns "" when all three are empty. On an error
     * it logs and returns what was built so far, without the WHERE prefix.
     */
    private String conditionClause() {
        StringBuffer RetVal = new StringBuffer();
        DB dbmsfunc = null;
        try {
            dbmsfunc = PoolBrokerService.getInstance().getDB(DbName);
            if (!FindText.equals("")) {
                boolean isNum = StringUtil.isNumber(FindText);
                boolean hasAdd = false;
                //转义检索字符串
                String findText = StringUtil.escape(FindText).toLowerCase();
                //构造查询关键字的检索条件
                for (int i=0; i<KeyTypes.length; i++) {
                    int type = KeyTypes[i];
                    String key = Field[i];
                    if (NoSearchField != null && NoSearchField.contains(key)) continue;

                    if (hasAdd) {
                        RetVal.append(" OR ");
                    }
                    // Example: FindText "42" with an integer id and a text name gives "(id=42) OR
                    // (<lowered name> like '%42%')". FindText "abc" gives "(1=0)" for id, which
                    // keeps the OR chain well formed.
                    if (isNum && isNumericType(type)) {
                        RetVal.append("(").append(key).append("=").append(findText).append(")");
                    } else if (isNumericType(type)) {
                       RetVal.append("(1=0)");
                    } else if (isDateType(type)) {
                       // Date columns are converted to text first so the LIKE pattern can match
                       // part of the date.
                       key = dbmsfunc.dbmsDate2Char(key, "");
                       RetVal.append("(").append(key).append(" like '%").append(findText).append("%'").append(")");
                    } else {
                        key = dbmsfunc.dbmsToLower(key);
                        RetVal.append("(").append(key).append(" like '%").append(findText).append("%'").append(")"); //关键字段文本
                    }
                    hasAdd = true;
                }
            }
			// The OR chain is parenthesised only when one was built, so the following AND binds to
			// the whole chain.
			if (RetVal.length() != 0) {
				RetVal.insert(0, " (").append(") ");
            }
            if (RetVal.length() != 0 && !Condition.equals("")) {
                RetVal.append(" AND ").append(Condition);
            } else if (!Condition.equals("")) {
                RetVal.append(" ").append(Condition);
            }

            String dateLimitSql = dateLimitCondition();
            if (!dateLimitSql.equals("")) {
                if (RetVal.length() == 0) RetVal.append(dateLimitSql);
                else RetVal.append(" AND ").append(dateLimitSql);
            }

            if (RetVal.length() != 0)
                return RetVal.insert(0, " WHERE ").toString();

        } catch (Exception e) {
            Log.error("List-CompactCondition:" + e.toString());
        }
        return RetVal.toString();
    }

    /**
	 * 只删除第一关键字匹配数据
	 * @param value
	 * @return
	 */
    private String quoteValue(String value) {
        // Uses the type of Field[0], the delete key. A numeric column with a numeric value is
        // inlined bare; anything else is single-quoted with inner quotes doubled, e.g. O'Neil
        // becomes 'O''Neil'.
        int KeyType = KeyTypes[0];
        //非数值类型或非数字的值作为转义后的字符串
        if ((KeyType != Types.DECIMAL && KeyType != Types.INTEGER && KeyType != Types.NUMERIC
            && KeyType != Types.REAL && KeyType != Types.FLOAT && KeyType != Types.SMALLINT
            && KeyType != Types.TINYINT && KeyType != Types.DOUBLE)
            || !StringUtil.isNumber(value))
            return new StringBuffer(value.length()+2).append("'").append(value.replace("'", "''")).append("'").toString();
        else
            return value;
    }

    private String deleteRecords(String[] pValues) {
        // "NULL" is returned when nothing was posted, and no statement runs.
        if (pValues == null) return "NULL";
        int DIM = pValues.length;
        if (DeleteString == null) {
            // The default statement ends with "=" so the quoted value completes it. A statement
            // given through setDeleteString must end the same way, since each value is appended
            // directly.
            DeleteString = "DELETE FROM " + this.TableName + " WHERE " + Field[0] + "=";
        }
        try {
            // All deletions share one try, so the first exception ends the loop; it is logged, not
            // rethrown.
            for (int i = 0; i < DIM; i++) {
                BasePeer.executeStatement(DeleteString + quoteValue(StringUtil.toLocal(pValues[i])), DbName);
            }
        } catch (Exception ex) {
            Log.error("删除错误:" + ex.toString());
        }
        return DeleteString;
    }

    /**
     * Rebuilds the map with the key first and the rest in their old order. {b=ASC, a=DESC} with
     * ("a", "ASC") becomes {a=ASC, b=ASC}.
     */
    private void putOrderFirst(String key, String value) {
        LinkedHashMap lh = new LinkedHashMap();
        lh.put(key, value);
        orderNames.remove(key);
        lh.putAll(orderNames);
        orderNames = lh;
    }

    /**
     * Builds ORDER BY from orderNames with the active key first. firstOrder is read before
     * reordering, so secondary keys keep their direction relative to the old primary key. With
     * {time=DESC, id=ASC} and time switched to ASC, the result is "ORDER BY time ASC,id desc".
     * Field[0] is appended when missing so rows sort in a repeatable order.
     */
    protected String makeOrder(String field0) {
        StringBuffer sqlstr = new StringBuffer();
        Iterator it;
        String firstOrder = null;
        if (orderNames.size() > 0)
            firstOrder = (String)orderNames.get(orderNames.keySet().toArray()[0]);
        // With no OrderKey and no configured keys, the first field becomes the sort key with the
        // current Order; configured keys are used as they stand.
        if ("".equals(OrderKey)) {
        	// 排序字段名未设置时，取默认第一排序字段名为第一字段名
            if (orderNames.size() == 0) {
                OrderKey = field0;
                orderNames.put(OrderKey, Order);
            }
        } else {
            putOrderFirst(OrderKey, Order);
        }
        it = orderNames.entrySet().iterator();
        for (; it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            if (sqlstr.length() == 0) {
                // The first entry defines OrderKey and Order afterwards, so the header arrows
                // reflect the order actually applied.
                OrderKey = (String) entry.getKey();
                Order = (String) entry.getValue();
                sqlstr.append(" ORDER BY ").append(OrderKey).append(
                        " ").append(Order);
            } else if (firstOrder != null && !firstOrder.equalsIgnoreCase((String)entry.getValue())) {
                sqlstr.append(",").append((String) entry.getKey()).append(" ").
                        append(Order.equalsIgnoreCase("asc") ? "desc" : "asc");
            } else {
                sqlstr.append(",").append((String) entry.getKey()).append(" ").
                        append(Order);
            }
        }
		// Order by clause must consist of unique values
        if (orderNames.get(field0) == null)
            sqlstr.append(",").append(field0).append(" ").append(Order);
        return sqlstr.toString();
    }


	/**
	 * 返回指定位置（row, col）的字段值
	 * @param row int
	 * @param col int
	 * @return String
	 * @throws DataSetException
	 */
	public String getColumn(int row, int col) throws DataSetException {

        // col is one-based here. Out-of-range positions return a message string instead of
        // throwing; values are read with asString("") and trimmed.
        if ( row >= records.size()) return "row is out of range.";
        Record r = (Record) records.elementAt(row);
        if (col > r.size()) return "col is out of range.";
        return String.valueOf(r.getValue(col).asString("").trim());
    }

    /**
     * col is zero-based and shifted to the one-based Record index; out-of-range positions throw
     * instead of returning text.
     */
    public Value getObject(int row, int col) throws DataSetException {
        if ( row >= records.size()) throw new DataSetException("row is out of range.");
        Record r = (Record) records.elementAt(row);
        if (col >= r.size()) throw new DataSetException("col is out of range.");
        return r.getValue(col+1);
    }
    public Value getObject(int row, String colName) throws DataSetException {
        // The name is looked up in Field, so it must match the selected expression; a miss throws.
        int i = StringUtil.getIndex(Field, colName);
        if (i == -1) throw new DataSetException("col is out of range.");
        return getObject(row, i);
    }

    /**
     * 返回指定位置（row, col）的字段值
     * @param row int
     * @param col int
     * @return String
     * @throws DataSetException
     */
    public String getValue(int row, int col) throws DataSetException {
        // Zero-based col is shifted to getColumn's one-based index.
        return getColumn(row, col+1);
    }

    /**
     * 返回指定位置（row, colName）的字段值
     * @param row
     * @param colName
     * @return
     * @throws DataSetException
     */
    public String getValue(int row, String colName) throws DataSetException {
        // Looks up colName in Field; a miss returns "Not Found " plus the name instead of
        // throwing.
        int i = StringUtil.getIndex(Field, colName);
        if (i == -1) return "Not Found "+colName;
        return getColumn(row, i+1);
    }

//=========================================================================
    public static void main(String args[]) {
    }

    /**
     * CSS class of the paging table and scope of the generated style rules; null until List
     * assigns a unique name.
     */
    String headStyle; //整体字体

    /**
     * Created in the constructor and recreated by getHidden if null; setBaseListStyle replaces it
     * with custom rule bodies.
     */
    BaseListStyle baselistStyle;
    public void setBaseListStyle(BaseListStyle bls){
        baselistStyle = bls;
    }

    /**
     * Inner class holding CSS declaration bodies for each element of the list header. getHidden
     * puts allFont in front of every body and emits them as one style element scoped by
     * headStyleName.
     */
    public class BaseListStyle {
        //全文字体style
        private String allFont ;

        //listhead的style
        private String headStyleName;

        //每个style
        //1，defaultButtonStyle   默认的中间Button按钮
        private String defaultButtonStyle;
        private String defaultInputStyle;
        private String tdDivStyle;
        private String colHeaderStyle;
        private String aStyle;
        private String aVisitedStyle;
        private String prevDisabledStyle;
        private String selectListStyle;
        private String prevStyle;
        private String breakStyle;
        private String nextDisabledStyle;
        private String nextStyle;
        private String thisPageStyle;
        private String aHoverStyle;
        private String aLinkStyle;
        private String aActiveStyle;

        /**
         * Starts with no font and no scope name; BaseList.getHidden sets both before emitting the
         * rules.
         */
        public BaseListStyle(){
            allFont = "";
            headStyleName="";
            defaultButtonStyle= " height:20px;color: #000000;BORDER: #AFD5F5 1px solid; " +
                    "margin: 0px;padding: 0px; FILTER:progid:DXImageTransform.Microsoft.Gradient" +
                    "(GradientType=0,StartColorStr=#ffffff, EndColorStr=#BDDBF7);  CURSOR: hand; " +
                    "line-height:14px;";  //按钮

            //defaultinputStyle      默认的中间输入框
            defaultInputStyle= " height:20px; border:1px solid #AFD5F5; " +
                    "line-height:14px;";

            //tddiv      默认的字体样式
            tdDivStyle=" color: #000000; margin-left: auto; margin-right: auto; " +
                    "line-height:14px;";

            //colHeader      默认的表头字体样式
            colHeaderStyle=" line-height:14px;";

            //a      默认的外链 样式
            aStyle=" height:20px; padding: 2px 4px; " +
                    "border: solid 1px #AFD5F5; background: #fff; " +
                    "text-decoration: none; MARGIN-RIGHT: 1px;line-height:14px;";

            //a:visited      pagelist 全部链接未点击时
            aVisitedStyle=" color: #000000; text-decoration: none; line-height:14px;";

            //.PrevDisabled pagelist 左边不可点击时
            prevDisabledStyle=" height:20px;  margin-right: 3px; padding: 2px 4px; " +
                    "background: #fff; color:#ccc;border: solid 1px #AFD5F5; " +
                    "line-height:14px;";

            //.SelectList 分页功能 select
            selectListStyle=" height:16px;line-height:14px;";

            //.Prev
            prevStyle=" margin-right: 3px; padding: 2px 4px;line-height:14px;";

            //.break 中间短线
            breakStyle=" border: none; text-decoration: none; line-height:14px;";

            //pagelist 右侧链接 NextDisabled
            nextDisabledStyle=" height:20px; margin-left: 2px; padding: 2px 4px;" +
                    "background: #fff;color:#ccc;border: solid 1px #AFD5F5; " +
                    "line-height:14px;";

            //pagelist 右侧链接 Next
            nextStyle=" margin-left: 2px; padding: 2px 4px;line-height:14px;";

            //pagelist 本页
            thisPageStyle="height:20px;padding: 2px 4px; border: solid 1px #AFD5F5; " +
                    "background: #E1F0FD; font-weight: bold; color:black; " +
                    "MARGIN-RIGHT: 1px;line-height:14px;";

            //pagelist 光标放上的链接的样式
            aHoverStyle="color: black; background: #EFF7FE; " +
                    "border-color: #AFD5F5; text-decoration: none;line-height:14px;";

            //.pageList a:link 链接元素的样式
            aLinkStyle="color: #000000; text-decoration: none;line-height:14px;";

            //.pageList a:activ 高亮链接元素的样式
            aActiveStyle="color: black; text-decoration: none; background: #bddbf7; line-height:14px;";
        }

        public void setAllFont(String fontStyle) {
            this.allFont = fontStyle;
        }

        public String getAllFont() {
            return this.allFont;
        }
        public void setStyle_defaultButtonStyle(String style){
            defaultButtonStyle = style;
        }

        public void setHeadStyleName(String name){
            headStyleName = name;
        }

        public void setStyle_defaultinputStyle(String style){
            defaultInputStyle = style;
        }

        public void setStyle_tddiv(String style){
            tdDivStyle = style;
        }

        public void setStyle_colHeader(String style){
            colHeaderStyle = style;
        }

        public void setStyle_a(String style){
            // Sets the body shared by header links and the current-page marker.
            aStyle = style;
        }

        public void setStyle_a_visited(String style){
            aVisitedStyle = style;
        }

        public void setStyle_PrevDisabled(String style){
            prevDisabledStyle = style;
        }

        public void setStyle_SelectList(String style){
            selectListStyle = style;
        }
        public void setStyle_Prev(String style){
            prevStyle = style;
        }
        public void setStyle_break(String style){
            breakStyle = style;
        }
        public void setStyle_NextDisabled(String style){
            nextDisabledStyle = style;
        }
        public void setStyle_Next(String style){
            nextStyle = style;
        }
        public void setStyle_this_page(String style){
            thisPageStyle = style;
        }
        public void setStyle_a_hover(String style){
            aHoverStyle = style;
        }
        public void setStyle_a_link(String style){
            aLinkStyle = style;
        }
        public void setStyle_a_active(String style){
            aActiveStyle = style;
        }


        /**
         * Rules for the button, input and column-header classes are global; all other rules are
         * prefixed with the headStyleName class, so they affect only elements inside the paging
         * table.
         */
        public String getHidden(){
            StringBuffer RetVal = new StringBuffer();
            RetVal = new StringBuffer("\r\n<style type=\"text/css\">\r\n");
            //父style
			RetVal.append(".").append(headStyleName).append(", .").append(headStyleName).append(" td, .").append(headStyleName).append(" div {").append(allFont).append(tdDivStyle).append("}\r\n");


            // DropdownButton
			RetVal.append(".defaultButtonStyle {").append(allFont).append(defaultButtonStyle).append("}\r\n");

            // TextBox
			RetVal.append(".defaultinputStyle {").append(allFont).append(defaultInputStyle).append("}\r\n");

            // colHeader
			RetVal.append(".colHeader {").append(allFont).append(colHeaderStyle).append("}\r\n");

            // a
			RetVal.append(".").append(headStyleName).append(" a, .pageList .this-page {").append(allFont).append(aStyle).append("}\r\n");

            // a:visited
			RetVal.append(".").append(headStyleName).append(" a:visited {").append(allFont).append(aVisitedStyle).append("}\r\n");

            // .PrevDisabled
			RetVal.append(".").append(headStyleName).append(" .PrevDisabled {").append(allFont).append(prevDisabledStyle).append("}\r\n");

            // .SelectList
			RetVal.append(".").append(headStyleName).append(" .SelectList {").append(allFont).append(selectListStyle).append("}\r\n");

            // .Prev
			RetVal.append(".").append(headStyleName).append(" .Prev { ").append(allFont).append(prevStyle).append("}\r\n");

            // .break
			RetVal.append(".").append(headStyleName).append(" .break {").append(allFont).append(breakStyle).append("}\r\n");

            // .NextDisabled
			RetVal.append(".").append(headStyleName).append(" .NextDisabled { ").append(allFont).append(nextDisabledStyle).append(" }\r\n");

            // .Next
			RetVal.append(".").append(headStyleName).append(" .Next { ").append(allFont).append(nextStyle).append("}\r\n");

            // .this-page
			RetVal.append(".").append(headStyleName).append(" .this-page {").append(allFont).append(thisPageStyle).append("}\r\n");

            // a:hover
			RetVal.append(".").append(headStyleName).append(" a:hover {").append(allFont).append(aHoverStyle).append("}\r\n");

            // a:link
			RetVal.append(".").append(headStyleName).append(" a:link {").append(allFont).append(aLinkStyle).append("}\r\n");

            // a:active
			RetVal.append(".").append(headStyleName).append(" a:active { ").append(allFont).append(aActiveStyle).append("}");


            RetVal.append("\r\n</style>");


            return RetVal.toString();
        }
    }
}
