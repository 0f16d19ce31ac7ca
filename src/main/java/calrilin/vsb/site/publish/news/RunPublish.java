/*
 * Publishes article content pages for a column subtree. execute stores the article, column and
 * mode parameters in fields, then publishColumnTree walks the column tree depth first, parents
 * before children. For each column, publishColumnContents fetches wbnews rows 20 at a time in
 * descending wbnewsid order; startNewsId is the shared cursor that getNextContentUrls moves down
 * after each batch. Each due row gets its main page and its wbnewspage pages rendered through
 * VsbPage in static mode, and wbhasuse is set to 1. Incremental mode selects only rows with
 * wbhasuse=0, so an article published once is skipped by later incremental runs.
 */
package calrilin.vsb.site.publish.news;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Value;
import calrilin.vsb.column.Column;
import calrilin.vsb.column.Manager;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.site.publish.LinkPara;
import calrilin.vsb.site.publish.WebPublish;
import calrilin.vsb.site.publish.column.BaseAppPublish;
import calrilin.vsb.site.publish.column.VsbPage;

/**
 * 执行文章内容发布
 */
public class RunPublish extends BaseAppPublish {
    /**
     * Set by execute and read by getNextContentUrls; a non-null wbnewsid limits every query to
     * that one article.
     */
    String wbtreeid = null;
    String wbnewsid = null;

    //分段读取文章时的起始wbnewsid(只取小于它的文章)
	int startNewsId = Integer.MAX_VALUE;

    int pubContent = 0;   //0表示增量发布 8表示完全发布

    public void execute(HashMap params) {
        publish.setActionStatus("开始发布文章内容");
        wbnewsid = (String) params.get("WBNEWSID");
        wbtreeid = (String) params.get("WBTREEID");
        Integer pubContent = (Integer) params.get("PUB_CONTENT");
        // With a single article, PUB_CONTENT is copied as given, or the field keeps its current
        // value if PUB_CONTENT is absent. Otherwise only CONTENT_ALL selects full publishing, and
        // any other value means incremental.
        if (wbnewsid != null) {
            if (pubContent != null) {
                this.pubContent = pubContent.intValue();
            }
        } else {
            if ((pubContent != null) && pubContent.intValue() == WebPublish.CONTENT_ALL) {  //完全发布
                this.pubContent = WebPublish.CONTENT_ALL;
                System.out.println("完全发布文章内容");
            } else {   //增量发布
                this.pubContent = WebPublish.CONTENT_NEW;
                System.out.println("增量发布文章内容");
            }
        }

        startNewsId = Integer.MAX_VALUE;

        // -1 drops the wbtreeid filter in getNextContentUrls, so the first pass covers all of the
        // owner's articles. Child columns are then visited only if the tree manager returns a
        // column for "-1".
        if ((wbtreeid != null) && !wbtreeid.equals("")) {
            publishColumnTree(Integer.parseInt(wbtreeid));
        } else {
            publishColumnTree(-1);
        }
        publish.setActionStatus("文章内容发布结束");
    }

    //完成wbtreeid栏目树下面所有栏目的文章内容发布
    private void publishColumnTree(int treeid) {
        publish.setActionStatus(new StringBuffer("发布文章:").append((treeid == -1) ? "所有栏目" : String.valueOf(treeid)).toString());

        publishColumnContents(treeid);

        // Children are handled after their parent, and each child resets the cursor in
        // publishColumnContents.
        Column column = Manager.getInstance().getTreeManager(owner).getColumn(String.valueOf(treeid));
        if (column != null) {
            LinkedList list = column.getSonIds();
            for (int i = 0; (list != null) && (i < list.size()); i++) {
                String wbtreeid = (String) list.get(i);
                publishColumnTree(Integer.parseInt(wbtreeid));
            }
        }
        publish.setActionStatus(new StringBuffer().append(treeid).append("栏目文章发布完成.").toString());
    }

    private void publishColumnContents(int treeid) {
        String newsid = null;
        //每个栏目从头开始分段读取
        startNewsId = Integer.MAX_VALUE;

        //循环直到调用返回列表为空
        List list = getNextContentUrls(treeid, 20);
        // The loop ends only when a batch comes back empty. Each call moves startNewsId below the
        // batch just read, so the rows already seen are not fetched again.
        while (list.size() > 0) {
            for (int i = 0; (list != null) && (i < list.size()); i++) {
                HashMap rcrd = (HashMap) list.get(i);
                try {
                    newsid = ((Value) rcrd.get("wbnewsid")).asString("0");
                    Date newsModifyDate = ((Value) rcrd.get("wbdate")).asDate();
                    String hasuse = ((Value) rcrd.get("wbhasuse")).asString("0");
                    // Articles dated in the future are neither rendered nor marked, so a later
                    // incremental run still selects them once their date has passed.
                    if (!newsModifyDate.after(new Date())) {
                        // Static pages are written only in PUBLISH_STATIC mode, but wbhasuse is
                        // updated in every mode.
                        if (siteContext.getPublishMode() == SiteContext.PUBLISH_STATIC) {	//发布模式2时生成静态页面
                            publishNews(rcrd);
                        }
                        updateHasUse(hasuse, newsid, dbName);
                    }
                }
                catch (Exception e) {
                    // A failure on one row is logged and the loop goes on with the next row; the
                    // cursor was already moved by getNextContentUrls.
                    e.printStackTrace();
                    Log.error(new StringBuffer("WebPublish-publishContents:")
                            .append(newsid).append(",").append(e.toString()).toString());
                }
            }

            //取下一段数据
            list = getNextContentUrls(treeid, 20);
        }
    }

    //获得字段值
    private Value getValue(HashMap m, String key) {
        return (Value) m.get(key);
    }

    /**
     * 得到每条文件记录的详细页,多详细页内容则生成多个.
     */
    public void publishNews(HashMap news) throws DataSetException {
        String treeId = getValue(news, "wbtreeid").asString();

        // Rows whose column is unknown or protected are skipped without an error.
        Column column = Manager.getInstance().getTreeManager(owner).getColumn(treeId);
        if (column == null) {
            return;
        }
        //如果栏目需要保护则不生成静态文件
        if (column.needProtected()) {
            System.out.println("文章内容" + getValue(news, "wbnewsid") + "由于被(IP/权限)保护而不发布成静态页面.");
            return;
        }
        String wbextable = ((Value) news.get("wbextable")).asString("");
        String contentUrl;
        // Rows whose extension table is "wbgovpubnewsex" use the gov content page, and all others
        // use the column's normal content page.
        if (wbextable.equals("wbgovpubnewsex")) {
            contentUrl = NewsContentUrl.getGovUrl(owner, getValue(news, "wbtreeid").asInt(), getValue(news, "wbnewsid").asInt());
        } else {
            contentUrl = NewsContentUrl.getUrl(owner, getValue(news, "wbtreeid").asInt(), getValue(news, "wbnewsid").asInt());
        }
        // Column links and go-column links are left unpublished.
        if (Manager.isColumnLink(contentUrl) || Manager.isGoColumnLink(contentUrl)) {
            return;	//链接的文章则不发布
        }
        LinkPara linkPara = new LinkPara(owner, contentUrl);
        VsbPage vsbPage = new VsbPage(linkPara);
        // The second argument is true only when wbauditing is 10; the query admits only rows with
        // 1 or 10.
        vsbPage.publish(publish, (getValue(news, "wbauditing").asInt() == 10));

        //发布对应的wbnewspage（正文各分页）
        publishNewsPages(news, linkPara.getUrlPath());
    }

    private void publishNewsPages(HashMap news, String urlSystemPath) {
        Vector rs = null;
        try {
            String sql = new StringBuffer("select wbnewspageid from wbnewspage where wbnewsid=")
                    .append(getValue(news, "wbnewsid").asInt())
                    .append(" and owner=").append(owner)
                    .append(" order by wborder asc ")
                    .toString();
            // Pages come back in wborder order, and j + 1 numbers them from 1. The first extra
            // page therefore gets the "_1" suffix in its static path, and the main page has none.
            rs = BasePeer.executeQuery(sql, dbName);
            for (int j = 0; j < rs.size(); j++) {
                Record rcrdpage = (Record) rs.elementAt(j);
                int wbnewspageid = rcrdpage.getValue("wbnewspageid").asInt(0);
                String contentUrl = NewsContentUrl.getNewsUrl(owner, urlSystemPath, getValue(news, "wbtreeid").asInt(), getValue(news, "wbnewsid").asInt(), j + 1, wbnewspageid);
                LinkPara linkPara = new LinkPara(owner, contentUrl);
                System.out.print(new StringBuffer("publish pagenum:").append(contentUrl).toString());
                VsbPage vsbPage = new VsbPage(linkPara);
                vsbPage.publish(publish, (getValue(news, "wbauditing").asInt() == 10));
                System.out.println(" ==>OK...");
            }
        }
        catch (Exception ex) {
        }
    }

    private void updateHasUse(String hasuse, String newsid, String dbname) throws Exception {
        // Only rows still at 0 are written; both newsid and owner must parse as integers.
        if (hasuse.equals("0")) {
            Criteria c = new Criteria(dbname);
            c.add("wbnews.wbhasuse", 1);
            c.add("wbnews.wbnewsid", Integer.parseInt(newsid), "=");
            c.add("wbnews.owner", Integer.parseInt(owner), "=");
            BasePeer.doUpdate(c);
        }
    }

    private String getLimitCondition(int size) {
        // Keyset paging: only ids below the cursor, highest first. MySQL gets "limit 0,size" and
        // PostgreSQL "limit size"; SQL Server limits through getTopClause instead. Other database
        // types rely on the size passed to adapter.find.
        StringBuffer ret = new StringBuffer(" wbnewsid < ")
                .append(startNewsId)
                .append(" order by wbnewsid desc ");

        if (curDbType.equals("mysql")) {
            ret.append("limit 0,").append(size);
        } else if (curDbType.equals("postgres")) {
            ret.append("limit ").append(size);
        }
        return ret.toString();
    }

    private String getTopClause(int size) {
        if (curDbType.equals("mssql2005") || curDbType.equals("mssql2000")) {
            return new StringBuffer().append(" top ").append(size).append(" ").toString();  //后面的" "是为了字符串间隔
        }
        return "";
    }

    ///获得文章列表并按降序排列
    public List getNextContentUrls(int treeid, int size) {
        // The "1=1 and " and "2=2 and " placeholders keep the chain of "and" valid when a filter
        // is absent, because getLimitCondition always supplies the final clause.
        String newsCondition = " 1=1 and ";
        if (wbnewsid != null) {
            newsCondition = new StringBuffer(" wbnewsid=").append(wbnewsid).append(" and ").toString();
        }
        String treeCondition = " 2=2 and ";
        if (treeid != -1) {
            treeCondition = new StringBuffer(" wbtreeid=").append(treeid).append(" and ").toString();
        }
        String contentCondition = "";
        // Incremental runs select only rows not yet marked by updateHasUse.
        if (pubContent == WebPublish.CONTENT_NEW) {        //增量发布文章内容
            contentCondition = " wbhasuse=0 and ";
        }
        List list = adapter.find(new StringBuffer("select ")
                .append(getTopClause(size))//mssql 2005
                .append(" wbnewsid, wbtreeid, wbdate, wbhasuse,wbauditing, wbattach, wbtitle, wbextable from wbnews where owner=")
                .append(owner)
                .append(" and (wbauditing=1 or wbauditing=10) and ")
                .append(treeCondition)
                .append(newsCondition)
                .append(contentCondition)
                .append(getLimitCondition(size))//mysql,pg
                .toString(), null, 0, size);

        if (list != null && list.size() > 0) {
            // Because rows come in descending order, the last row holds the smallest id. Example:
            // a batch of ids 500 down to 481 sets startNewsId to 481, and the next query asks for
            // wbnewsid < 481.
            HashMap news = (HashMap) list.get(list.size() - 1);
            Value v = (Value) news.get("wbnewsid");
            try {
                startNewsId = v.asInt(0);
            }
            catch (DataSetException ex1) {
            }
        }
        return list;
    }
}
