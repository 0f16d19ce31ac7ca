/*
 * Publishes a column and every column below it as static pages. execute picks the start column and
 * the full or incremental mode, and publishTree walks the column tree depth first. For each
 * column, publishColumn renders the first page and publishColumnNews renders the remaining list
 * pages plus a script with the paging figures. The owner, database name, publisher and site
 * context come from the inherited base class.
 */
package calrilin.vsb.site.publish.tree;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

import calrilin.core.BaseFileSystem;
import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.query.Record;
import calrilin.vsb.column.Column;
import calrilin.vsb.column.Manager;
import calrilin.vsb.dao.WbnewsDAO;
import calrilin.vsb.dao.WbviewDAO;
import calrilin.vsb.site.publish.LinkPara;
import calrilin.vsb.site.publish.WebPublish;
import calrilin.vsb.site.publish.column.BaseAppPublish;
import calrilin.vsb.site.publish.column.VsbPage;
import calrilin.wbst.com.BaseContainer;
import calrilin.wbst.com.Container;

public class RunPublish extends BaseAppPublish {
    /**
     * Any value other than CONTENT_ALL makes list publishing incremental; execute overwrites this
     * default on every run.
     */
    int pubContent = WebPublish.CONTENT_ALL;
    public RunPublish() {
    }
    public void execute(HashMap params) {
        String wbtreeid = (String)params.get("WBTREEID");
        // PUB_CONTENT must be present as an Integer, or this line throws before anything is
        // published.
        pubContent = ( (Integer) params.get("PUB_CONTENT")).intValue();
        // A missing or empty id starts from column 0. publishColumn skips that column's own page,
        // but any child columns listed for it are still walked.
        if (wbtreeid == null || wbtreeid.equals(""))
            publishTree(0);
        else
            publishTree(Integer.parseInt(wbtreeid));
    }
    /**
     * 发布栏目
     * <p>
     *
     * @param treeid int
     */
    private void publishColumn(int treeid) {
        // Unknown ids, protected columns, link columns and columns without a link address are
        // skipped. List pages are only published after the first page.
        if (treeid == 0)
            return;
        Column column = Manager.getInstance().getTreeManager(owner).
            getColumn(String.valueOf(treeid));
        if (column == null)
            return;
        String outString = "发布栏目：" + column.getName() + "[" + column.getTreeId() + "]";
        System.out.println(outString);
        if (column.needProtected()) //栏目需要保护则退出
            return;
        String linkUrl = TreeTempUrl.getUrl(owner, treeid);
        if (!column.getWbapptype().equals("link")&&
            linkUrl != null && !linkUrl.equals("")) {
            LinkPara linkPara = new LinkPara(owner, linkUrl);
            VsbPage vsbPage = new VsbPage(linkPara);
            vsbPage.publish(publish, false);
            publish.setActionStatus(outString);
            publishColumnNews(column);
        }
    }
    private void publishColumnNews(Column column) {
        try {
            Record rcrd = WbviewDAO.getViewConfigFromTreeView(column.getTreeNode().getWbtreeid(),dbName);
            if(rcrd == null) return;
            int totalNews = 0;
            String wbviewid = rcrd.getValue("wbviewid").asString("");
            String configStr = rcrd.getValue("wbconfig").asString();
            Vector contentIds = Manager.getInstance().getAllViewContentId(owner,column.getTreeId(),wbviewid,"news",true);
            if(contentIds == null || contentIds.size()==0)
                return;
            totalNews = WbnewsDAO.getColumnTotalNews(owner,contentIds,dbName);
            int pageCount = 0;
            Hashtable configValue = StringUtil.stringToHashtable(configStr,BaseContainer.CONFIG_TOKEN1,BaseContainer.CONFIG_TOKEN2);
            String pageNumber = (String)configValue.get(Container.getConfigKeyHead(10)+"number");
            pageCount = StringUtil.parseInt(pageNumber);

            // A parsed page size of -1 or 0 becomes 10 rows per page.
            if(pageCount==-1 || pageCount==0)
                pageCount = 10;

            if(totalNews<=pageCount)
                return;
            boolean incPublish = pubContent!=WebPublish.CONTENT_ALL;           //增量更新发布
            int lastPage = -1;
            // The page count is rounded up, so 25 rows at 10 per page give 3 pages.
            int _totalpage = (totalNews) / (pageCount);
            if((totalNews) % pageCount !=0)
                _totalpage++;
            // Pages from 2 upward are rendered here. With 25 rows at 10 per page, page 2 gets
            // start 5 and end 25, and page 3 gets start 15 and end 35. A negative start is clamped
            // to 0.
            for(int i=2;i<=_totalpage;i++) {
                int _end = pageCount * i + (totalNews) % pageCount;
                int _start = _end - pageCount * 2;
                if(_start<0) _start = 0;
                String linkUrl = TreeTempUrl.getUrl(owner, column.getDbtree().getWbtreeid(),i,_start,_end,_totalpage);
                LinkPara linkPara = new LinkPara(owner,linkUrl);
                File f = new File(linkPara.getModifiedPath());
                // In incremental mode, the first page whose file already exists is re-rendered,
                // missing files are rendered, and other existing pages are left alone. In full
                // mode every page is rendered.
                if(lastPage==-1 && f.exists())
                    lastPage=i;
                if(lastPage==i||!f.exists()||!incPublish) {
                    VsbPage vsbPage = new VsbPage(linkPara);
                    vsbPage.publish(publish, false);
                }
            }
            // For 25 rows at 10 per page, the script reads var rowCount=25; var pageCount=10; var
            // totalPages=3; with each statement on its own CRLF-ended line.
            StringBuffer paraJs = new StringBuffer("var rowCount="+(totalNews)).append(";\r\n").append("var pageCount="+pageCount).append(";\r\n").append("var totalPages="+_totalpage).append(";\r\n");
            String absPath = "/"+column.getPositionWithEname()+"/statlist.js";
            String path = siteContext.getPublishTargetPath()+absPath;
            BaseFileSystem.checkFileFatherDirExist(path);
            BaseFileSystem.writeFile(path,paraJs.toString());
            publish.publish(absPath,false);
        }catch(Exception e) {
            Log.error(e.toString());
        }
    }
    /**
     * 发布栏目树
     * <p>
     *
     * @param treeId int
     */
    private void publishTree(int treeId) {
        publish.setActionStatus("发布栏目:" + treeId);
        publishColumn(treeId);
        Column column = Manager.getInstance().getTreeManager(owner).getColumn(String.valueOf(treeId));
        if (column != null) {
            // Child ids are visited in list order, and the recursion gets one level deeper for
            // each level of the column tree.
            LinkedList list = column.getSonIds();
            for (int i = 0; (list != null && i < list.size()); i++) {
                String wbtreeid = (String) list.get(i);
                publishTree(Integer.parseInt(wbtreeid));
            }
        }
        publish.setActionStatus(treeId + "栏目发布完成.");
    }
}
