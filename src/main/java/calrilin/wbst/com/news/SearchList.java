/*
 * Builds the SQL filter that the search-list component publishes as its "condition" output cell.
 * doAction reads the entry mode from the request and starts from an owner clause. It may restrict
 * rows to content ids under the tree node named in the "condition" parameter, and in complex mode
 * it appends keyword, field and date clauses from buildSearchCondition. It then adds an auditing
 * filter chosen by the inherited mode and keeps only rows with wbrefnewsid=0. The request, owner,
 * dbname and mode come from the base class, while the keyword, field, time and tree fields here
 * are overwritten on every call.
 */
package calrilin.wbst.com.news;

import java.util.Vector;
import java.sql.Types;

import calrilin.core.StringUtil;
import calrilin.core.db.PoolBrokerService;
import calrilin.core.db.Util;
import calrilin.core.db.adapter.DB;
import calrilin.core.frame.util.DateHelper;
import calrilin.vsb.column.Manager;
import calrilin.wbst.com.BaseContent;

/**
 * <p>标题：搜索列表 </p>
 * <p>描述：系统内文档检索 </p>
 */

public class SearchList extends BaseContent {
    String wbsearch = null;
    //搜索入口
    static final int entry_s_mode = 1; //简单入口
    /**
     * Only entry_c_mode makes doAction add keyword, field and date clauses; any other parsed value
     * behaves like the simple entry.
     */
    static final int entry_c_mode = 2; //复杂入口

    //搜索资源
    static final int resource_news = 1;
    static final int resource_image = 2;
    static final int resource_url = 3;
    static final int resource_anno = 4;

    public int entrymode;
    /**
     * readEntryMode resets this to resource_news on every call, whatever value it held before.
     */
    public int resourcemode = resource_news;
    /**
     * Tree node id read from the "condition" request parameter; "-1", "0" and an empty value mean
     * no tree restriction.
     */
    private String treeId = null;
    /**
     * A fresh Vector is assigned on each build; when the tree lookup returns no ids, no
     * wbcontentid clause is added.
     */
    private Vector contentIds = null;
    
    /**
     * getContentUrl
     */
    public String getContentUrl(String layout) {
        // The two search entry layouts render with the column-menu content page; every other
        // layout, including the results list, uses the generic content page.
        if (layout.equals("/system/_component/searchlist/entry1.jsp")
         || layout.equals("/system/_component/searchlist/entry2.jsp"))
            return "/system/site/element/content/menucontentcolumn.jsp";
        return "/system/site/element/content/content.jsp";
    }

    /**
     * setProperties
     */
    public void setProperties() {
        setName("SearchList");
        setVersion("1.0");
        setAuthor("Sample Author");
        setDate("2000/4/20");
        setDescription("搜索列表在resourcemode中配置搜索类型：文章为1;图片为2;链接为3;发布区为4." +
                "entrymode是配置入口的类型：1为简单入口;2为复杂入口");
        setCompany("Calrilin");
        setType("TPP_GENERAL");
    }

    /**
     * 增加OUT参数配置 defineOutPara
     */
    public void defineOutPara() throws Exception {
        // Every output column a page can read is declared here as VARCHAR, so templates receive
        // all of them as text.
        addOutPara("wblinkurl", Types.VARCHAR);
        addOutPara("wbpicurl", Types.VARCHAR);
        addOutPara("wblanguage", Types.VARCHAR);
        addOutPara("wbkeyword", Types.VARCHAR);
        addOutPara("wbauthor", Types.VARCHAR);
        addOutPara("wbsubtitle", Types.VARCHAR);
        addOutPara("wbcontent", Types.VARCHAR);
        addOutPara("wbsummary", Types.VARCHAR);
        addOutPara("wbdate", Types.VARCHAR);
        addOutPara("wbshowtimes", Types.VARCHAR);
        addOutPara("wbinfosize", Types.VARCHAR);
        addOutPara("wbversion", Types.VARCHAR);
        addOutPara("wbauditing", Types.VARCHAR);
        addOutPara("wbhasuse", Types.VARCHAR);
        addOutPara("wbformat", Types.VARCHAR);
        addOutPara("wbsourceid", Types.VARCHAR);
        addOutPara("wbreplytimes", Types.VARCHAR);
        addOutPara("wbtitle", Types.VARCHAR);
        addOutPara("wbnewsid", Types.VARCHAR);
        addOutPara("wbsysuserid", Types.VARCHAR);
        addOutPara("wbtreeid", Types.VARCHAR);
        addOutPara("owner", Types.VARCHAR);
        addOutPara("wbname", Types.VARCHAR);
        addOutPara("wbtreeid", Types.VARCHAR);
        addOutPara("wbattach", Types.VARCHAR);
        addOutPara("wbsource", Types.VARCHAR);
        addOutPara("wbweight", Types.VARCHAR);
        addOutPara("wbviewid", Types.VARCHAR);
        /**
         * cell条件
         */
        addOutPara("condition", Types.VARCHAR);
    }

    /**
     * defineActionConfig
     */
    public void defineActionConfig()  {

    }

    /**
     * Parses entrymode and falls back to the simple entry when it is absent or empty; a
     * non-numeric value makes Integer.parseInt throw, which doAction catches, so no condition cell
     * is added.
     */
    private void readEntryMode() {
        String temp = request.getParameter("entrymode");
        if (temp != null && !temp.equalsIgnoreCase(""))
            entrymode = Integer.parseInt(temp);
        else entrymode = entry_s_mode;
        resourcemode = resource_news;
    }

    /**
     * Maps an output column to the table that holds it: wbview for viewColumns, wbnews for
     * newsColumns, and an empty string otherwise; viewColumns is checked first, so it wins if a
     * name appears in both lists.
     */
    protected String getColumnTable(String column) {
        if (StringUtil.findArrayString(viewColumns, column) != -1)
            return "wbview";
        if (StringUtil.findArrayString(newsColumns, column) != -1)
            return "wbnews";
        return "";
    }

    /**
     * True only for the title or summary column when mode is 1 or 5 and the row's auditing value
     * is anything but 1.
     */
    protected boolean checkNeedShowAudit(String column, int auditing) {
        if ((column.equalsIgnoreCase("wbtitle")
                || column.equalsIgnoreCase("wbsummary"))
                && (mode == 1 || mode == 5)
                && auditing != 1)
            return true;
        else
            return false;
    }

    /**
     * Applies the same mode and auditing test to the title column only: it wraps the value in red
     * and appends an orange not-audited marker. For example, title "A" with auditing 0 in mode 1
     * becomes a red A followed by the marker; summaries are returned unchanged.
     */
    protected String checkNeedShowAudit(String column, int auditing, String truevalue) {
        if (column.equalsIgnoreCase("wbtitle")
                && (mode == 1 || mode == 5)
                && auditing != 1)
            return new StringBuffer().append("<font color='#ff0000'>").
                         append(truevalue).append("</font>").
                         append("<font color='#ffaa00'>未审核</font>").toString();
        else return truevalue;
    }

    private String[] viewColumns = {"wbviewname"};
    private String[] newsColumns = {"wbnewsid", "wbsysuserid", "wbtreeid"
            , "owner", "wbshowtimes", "wbinfosize", "wbversion", "wbauditing"
            , "wbhasuse", "wbformat", "wbsourceid", "wbreplytimes"
            , "wbtitle", "wblinkurl", "wbpicurl", "wbauthor", "wblanguage"
            , "wbkeyword", "wbsummary", "wbsubtitle", "wbcontent"
            , "wbdate", "wbattach", "wbsourcename", "wbviewid", "wbweight"};

    /**
     * Search inputs captured by buildSearchCondition; they are reassigned on every call and are
     * not read by any other method.
     */
    private String keyword;
    private String field;
    private String fromTime;
    private String toTime;

    /**
     * Builds a LIKE test on wbnews.<field>. A comma-separated keyword yields one "(key like
     * '%part%') or" term for each non-empty part, then a final term for the last part that ends in
     * "))". That extra parenthesis closes the " and (" opened by buildSearchCondition.
     */
    private String buildKeywordCondition(DB dbmsfunc,String keyword,String field){

         String key = "";
        StringBuffer seach = new StringBuffer();
      key = new StringBuffer().append("wbnews.").append(field).
                   toString();
           // The column expression goes through the DB adapter's dbmsToLower, which pairs with
           // buildSearchCondition lower-casing the keyword.
           key = dbmsfunc.dbmsToLower(key);

           if (keyword.indexOf(",") != -1) {
             String[] keywordArray = StringUtil.stringToArray(keyword, ',');
             for (int i = 0;
                  keywordArray != null && !keywordArray.equals("") &&
                  i < keywordArray.length; i++) {
                 if (keywordArray[i] != null && !keywordArray[i].equals(""))
                   seach.append(new StringBuffer().append(" (").append(key).
                                append(" like '%").append(keywordArray[i]).
                                append("%') or ").toString());

             }
          seach.append(new StringBuffer().append(" (").append(key).
                                 append(" like '%").append(keywordArray[
                             keywordArray.length - 1]).append("%')) ").
                 toString());
           }
           else {
             seach.append(new StringBuffer().append("(").append(key).
                          append(" like '%").append(keyword).append("%')) ").toString());
           }
             return seach.toString();
    }
    /**
     * 创建检索条件 buildSearchCondition
     */
    private String buildSearchCondition() throws Exception {
        // Gets the DB adapter for this component's dbname, so column expressions use that
        // database's lower-casing form.
        DB dbmsfunc = PoolBrokerService.getInstance().
                       getDB(dbname);

        // INTEXT is required: it is trimmed before any null check, so a missing parameter throws
        // and doAction adds no condition cell.
        keyword = StringUtil.toLocal(request.getParameter("INTEXT").
                                     trim());
        // Spaces become commas, so "a b" is searched as the two terms "a" and "b" by the
        // comma-splitting branches below.
        keyword = keyword.replaceAll(" ", ",");
        //转义单引号，防止SQL注入
        keyword = keyword.replaceAll("'", "''");
        // Lower-cased so it compares against the lowered column expressions built below.
        keyword = keyword.toLowerCase();
        fromTime = StringUtil.getParameter(request, "fromtime",
                                           "");

        // A missing wbnewsfield leaves the field empty, which searches the default column set
        // below, the same as "all".
        if (request.getParameter("wbnewsfield") != null) {
            field = StringUtil.toLocal(request.getParameter(
                    "wbnewsfield").trim());
            //字段名只允许字母、数字和下划线
            field = field.replaceAll("[^A-Za-z0-9_]", "");
        }
        else {
            field = "";
        }
        toTime = StringUtil.getParameter(request, "totime", "");

        StringBuffer searchstring = new StringBuffer();
        String key = "";

        // An empty keyword adds no text clause; the date and tree clauses below still apply.
        if (!keyword.equalsIgnoreCase("")) {
            searchstring.append(" and (");

            // A named field searches only that wbnews column, through buildKeywordCondition.
            if (!field.equals("") && !field.equals("all")) {
               searchstring.append(this.buildKeywordCondition(dbmsfunc,keyword,field));
            }
            else {
              // Without a specific field, the keyword is matched against wbtitle, wbnews.wbkeyword
              // and wbsubtitle, OR-ed together; only the wbsubtitle terms close the group with
              // "))".
              if (field.equals("") || field.equals("all")) {

                 key ="wbtitle";
                 key = dbmsfunc.dbmsToLower(key);
                 if (keyword.indexOf(",") != -1) {
                   String[] keywordArray = StringUtil.stringToArray(keyword, ',');
                   for (int i = 0;
                        keywordArray != null && !keywordArray.equals("") &&
                        i < keywordArray.length; i++) {
                       if (keywordArray[i] != null && !keywordArray[i].equals(""))
                         searchstring.append(new StringBuffer().append(" (").append(key).
                                      append(" like '%").append(keywordArray[i]).
                                      append("%') or ").toString());
                   }
                 }
                 else {
                   searchstring.append(new StringBuffer().append(" (").append(key).
                             append(" like '%").append(keyword).append("%') or ").toString());
                 }
                // Unlike wbtitle and wbsubtitle, this column is qualified with the wbnews table
                // name before lowering.
                key ="wbkeyword";
                key = new StringBuffer().append("wbnews.").append(key).
                      toString();
                key = dbmsfunc.dbmsToLower(key);
                if (keyword.indexOf(",") != -1) {
                  String[] keywordArray = StringUtil.stringToArray(keyword,
                      ',');
                  for (int i = 0;
                       keywordArray != null && !keywordArray.equals("") &&
                       i < keywordArray.length; i++) {
                      if (keywordArray[i] != null && !keywordArray[i].equals(""))
                        searchstring.append(new StringBuffer().append(" (").append(key).
                                     append(" like '%").append(keywordArray[i]).
                                     append("%') or ").toString());
                  }
                }
                else {
                  searchstring.append(new StringBuffer().append(" (").append(key).
                            append(" like '%").append(keyword).append("%') or ").toString());
                }
                key ="wbsubtitle";
                key = dbmsfunc.dbmsToLower(key);

                if (keyword.indexOf(",") !=-1) {
                  String[] keywordArray = StringUtil.stringToArray(keyword,
                      ',');
                  for (int i = 0;
                       keywordArray != null && !keywordArray.equals("") &&
                       i < keywordArray.length; i++) {
                      if (keywordArray[i] != null && !keywordArray[i].equals(""))
                        searchstring.append(new StringBuffer().append(" (").append(key).
                                     append(" like '%").append(keywordArray[i]).
                                     append("%') or ").toString());
                  }
                        searchstring.append(new StringBuffer().append(" (").append(key).
                                     append(" like '%").append(keywordArray[
                             keywordArray.length - 1]).append("%')) ").toString());
                }
                else {
                  searchstring.append(new StringBuffer().append("(").append(key).
                             append(" like '%").append(keyword).append("%')) ").toString());
                }
              }
            }
        }
        // fromtime gives a strict wbdate> bound; the date is parsed and then converted by
        // Util.toDate into this database's date literal.
        if (!fromTime.equalsIgnoreCase("")) {
            searchstring.append(new StringBuffer().append(" and (wbdate>").append(
                    Util.toDate(dbname, DateHelper.parseSqlDate(fromTime))).
                                append(")").toString());
        }

        if (!toTime.equalsIgnoreCase("")) {
            // " 23:59:59" is appended to the end day before parsing, so day D becomes D 23:59:59
            // and items dated on D itself still pass the strict wbdate< test.
            searchstring.append(new StringBuffer().append(" and (wbdate<").append(
                    Util.toDate(dbname,
                                DateHelper.parseSqlDate(new StringBuffer().append(
                            toTime).append(" 23:59:59").
                                                        toString()))).
                                append(")").toString());
        }
        // Reads the tree node again and builds the same wbcontentid restriction that doAction
        // adds, replacing contentIds.
        this.readTreeId();

        contentIds = new Vector();
        // Ids "-1", "0" and empty mean no tree filter; an empty result from getAllSonContentid
        // adds no clause rather than an empty in().
        if (!treeId.equals("-1") && !treeId.equals("") && !treeId.equals("0")) {
            contentIds = Manager.getInstance().
                         getTreeManager(owner).getAllSonContentid(treeId,
                    "news");
            String treeList = null;
            if (contentIds.size() > 0) {
                treeList = StringUtil.vectorToString(contentIds,
                        false);
                searchstring.append(new StringBuffer().append(
                        " and wbnews.wbcontentid in(").append(treeList).
                                    append(")").toString());
            }
        }
        if (searchstring != null && !searchstring.equals(""))
            return searchstring.toString();
        else
            return "";

    }

    /**
     * Does nothing, so the entry layouts receive no condition cell.
     */
    public void searchlistentryAction() {

    }

    /**
     * The results action delegates to doAction, which publishes the condition cell.
     */
    public void searchlistAction() {

        doAction();
    }

    /**
     * 读取从前台传递过来的参数
     */
    private void readTreeId() {
            // The "condition" request parameter carries the selected tree node id, not an SQL
            // condition.
            treeId = StringUtil.getParameter(request, "condition");
    }

    /**
     * Any exception from parsing, tree lookup or condition building is printed and swallowed,
     * which leaves the page without a condition cell.
     */
    public void doAction()  {
        try {
            readEntryMode();
            // Every condition starts with the owner clause, so all results are limited to the
            // current owner.
            StringBuffer condition = new StringBuffer(
                    new StringBuffer().append("(wbnews.owner=").append(owner).
                                append(")").toString());
            this.readTreeId();

            contentIds = new Vector();
            if (!treeId.equals("-1") && !treeId.equals("") && !treeId.equals("0")) {
                contentIds = Manager.getInstance().
                             getTreeManager(owner).getAllSonContentid(treeId,
                        "news");
                String treeList = null;
                if (contentIds.size() > 0) {
                    treeList = StringUtil.vectorToString(contentIds,
                            false);
                    condition.append(new StringBuffer().append(
                            " and wbnews.wbcontentid  in(").append(treeList).
                                        append(")").toString());
                }
            }

            // Only complex entry adds keyword, field and date clauses; each clause
            // buildSearchCondition emits begins with "and", so it chains onto the owner clause.
            if (entrymode == entry_c_mode) {

                    String con2 = buildSearchCondition();
                    condition.append(new StringBuffer().append(" ").append(con2)
                                     .toString());

            }
            // Modes 1 and 5 list everything except auditing 10, matching checkNeedShowAudit's
            // unaudited markers; other modes list only items with auditing 1.
            if (mode == 1 || mode == 5)
                condition.append(" and wbnews.wbauditing<>10");
            else
                condition.append(" and wbnews.wbauditing=1");
            condition.append(" and wbrefnewsid=0");
            // The finished WHERE fragment is published under the "condition" out parameter. For
            // example, owner 3, simple entry, mode 2 and no tree node give (wbnews.owner=3) and
            // wbnews.wbauditing=1 and wbrefnewsid=0.
            addCell("condition",condition.toString());
        }catch (Exception e) { e.printStackTrace();}
    }

}
