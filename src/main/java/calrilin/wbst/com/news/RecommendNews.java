/*
 * Lists recommended news, those with wbrecommend=1, for a site by building raw SQL rather than a
 * Criteria: getCriteria returns null and getQueryString assembles the query from inherited state
 * such as owner, columnId, mode, request and dbname. It keeps to the current column's descendant
 * news columns unless the column is the site index, applies optional picture filters set as
 * request attributes, and keeps only records inside their publication window. Ordering comes from
 * the tree view config, and getQueryString also sets showOrder. Content links use one fixed page.
 */
package calrilin.wbst.com.news;

import java.util.Date;
import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.db.Criteria;
import calrilin.core.db.Util;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;

/**
 * <p>Title: calrilin.wbst.com.news.RecommendNews </p>
 *
 * <p>Description: 推荐文章列表</p>
 *
 */
public class RecommendNews
    extends BaseNews {

    public RecommendNews() {
    }

    @Override
	public void setProperties() {
        // Registers descriptive metadata and marks the component with type TPP_GENERAL.
        setName("RecommendNews");
        setVersion("1.0");
        setAuthor("jane doe");
        setDate("2009/2/9");
        setDescription("推荐文章列表");
        setCompany("Example Co");
        setType("TPP_GENERAL");
    }

    /**
     * 得到查询条件集
     *
     * @return Criteria 查询条件集
     * @throws Exception 查询条件集异常
     */
    @Override
	protected Criteria getCriteria() throws Exception {
        return null;
    }


    @Override
	protected String getQueryString(String dbName) {
        StringBuffer sql = new StringBuffer(" select ");
        String f_temp = getSelectField();
        // An empty select-field list stops query building and returns null.
        if ("".equals(f_temp)) return null;
        sql.append(f_temp).append(" from wbnews where ");

        sql.append(" wbnews.wbrecommend=1 and ");
        
        // Records with wbauditing 10 are always excluded, and owner is parsed as an integer, so a
        // non-numeric owner throws NumberFormatException.
        sql.append(" wbnews.wbauditing<>").
                 append(10).
                 append(" and wbnews.owner=").
                 append(Integer.parseInt(owner));

          //栏目管理指针
          TreeManager treeManager = Manager.getInstance().getTreeManager(owner);

          // For any column other than the index column, the content ids of all its descendant news
          // columns restrict the query; if none are found no column filter is added.
          if (!String.valueOf(treeManager.getIndexTreeId()).
              equals(columnId)) {
              Vector sonIds = treeManager.
                              getAllSonContentid(columnId,
                      "news");
              if (sonIds != null && sonIds.size() > 0) {
                  sql.append(" and wbnews.wbcontentid in (")
                     .append(StringUtil.vectorToString(sonIds, false))
                     .append(")");
              }
          }

        //只显示有图片的文章
        if (request.getAttribute("FILTER_PIC") != null &&
            request.getAttribute("FILTER_PIC").equals("true")) {
            // When the FILTER_PIC attribute equals "true", only news with a non-empty wbpicurl
            // remain, using the database-specific test from Util.notEmptyString.
            sql.append("and ")
               .append(Util.notEmptyString(dbname, "wbnews.wbpicurl"));
        }

        //只显示有图标题的文章
        if (request.getAttribute("FILTER_PICTITLE") != null &&
            request.getAttribute("FILTER_PICTITLE").equals("true")) {
            sql.append("and ")
               .append(Util.
                    notEmptyString(dbname,
                                   "wbnews.wbpictitle"));
        }

        // In modes 1 and 5 unaudited news are listed too; every other mode requires wbauditing=1.
        if (mode != 1 &&
            mode != 5) {
            sql.append(" and wbnews.wbauditing=").append(1);
        }
        //generate search sql
        sql.append(" and (wbnews.wbdate<=").append(Util.toDate(dbName, new Date())).
                  append(" and (").
                  append(" wbnews.wbenddate is null or wbnews.wbenddate>=").
                  append(Util.toDate(dbName, new Date())).append("))");

        String orderField = getTreeViewConfig("orderfield");
        String orderby = getTreeViewConfig("orderby");
        showOrder = getTreeViewConfig("showorder");

        // Missing settings default to newest first by wbdate and to the weightfirst display order.
        if (orderField == null) {
            orderField = "wbdate";
        }

        if (orderby == null) {
            orderby = "desc";
        }

        if (showOrder == null) {
            showOrder = "weightfirst";
        }

        // Higher wbtop always sorts first, then the configured field and direction, with wbnewsid
        // descending breaking ties; the field and direction are appended verbatim.
        sql.append(" order by wbnews.wbtop desc,wbnews.").
                append(orderField).append(" ").append(orderby).append(", wbnews.wbnewsid desc");

        return sql.toString();
    }

    @Override
	public String getContentUrl(String layoutUrl) throws Exception {
      // Every item uses this fixed content page, whatever layoutUrl is passed.
      return "/system/site/element/content/content.jsp";
    }

}
