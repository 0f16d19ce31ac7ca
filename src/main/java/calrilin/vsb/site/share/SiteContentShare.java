/*
 * Manages content sharing between units by building SQL text and running it against the "vsb"
 * database, or against a unit's own database where the request-driven overloads pass
 * Firm.getDbName. The write methods keep four tables in step: wbshare links a column content to a
 * receiving unit, wbsharemap links a share to target content, wbshareuser lists accounts, and
 * enabled/autosend flags live on wbshare. Several methods run select-then-insert per id and finish
 * with one delete that keeps only the listed ids. The static readers join these tables and return
 * Vectors of ShareMapValue. Every method catches its exceptions and logs or prints them instead of
 * rethrowing.
 */
package calrilin.vsb.site.share;

import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.DataSetException;
import calrilin.vsb.DebugInit;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.util.List;

public class SiteContentShare {

    /**
     * Not assigned or read by any method shown; the request-driven overloads take their request as
     * a parameter instead.
     */
    HttpServletRequest request;

    /**
     * 新建共享
     *
     * @param ids      要共享单位id
     * @param owner    本单位ID
     * @param wbtreecontentid 栏目id
     **/
    public void updateShare(String ids[], String owner, String wbtreecontentid) {
        try {
            // One List is reused for every existence query, so Nums always reflects the most
            // recent select.
            List updatelist = new List();
            StringBuffer sqldel = new StringBuffer();
            // The delete is built up during the loop but run only after it, so shares inserted in
            // the loop survive: their owner ids are in the exclusion list. With null or empty ids
            // it removes every share of this owner and content.
            sqldel.append("delete from wbshare where owner=" + owner);
            sqldel.append(" and wbtreecontentid =" + wbtreecontentid);
            if (ids != null) {
                for (int i = 0; i < ids.length; i++) {
                    if (ids[i] != null && !ids[i].equals("")) {
                        sqldel.append(" and wbshareowner<>" + ids[i]);
                        StringBuffer sqlsel = new StringBuffer();
                        sqlsel.append("select * from wbshare where wbtreecontentid=" + wbtreecontentid);
                        sqlsel.append(" and wbshareowner=" + ids[i] + " and owner=" + owner);
                        updatelist.executeStatement(sqlsel.toString(), "vsb");
                        // Only a missing (owner, content, receiver) row gets inserted, so repeated
                        // calls with the same ids do not create duplicates. New shares start with
                        // wbenabled '0'.
                        if (updatelist.Nums <= 0) {
                            Criteria criteria = new Criteria("vsb");
                            // The key comes from newSeq, which probes wbshare for an unused
                            // wbshareid.
                            criteria.add("wbshare.wbshareid", Integer.toString(newSeq()));
                            criteria.add("wbshare.owner", owner);
                            criteria.add("wbshare.wbtreecontentid", wbtreecontentid);
                            criteria.add("wbshare.wbshareowner", ids[i]);
                            criteria.add("wbshare.wbsharedate", new Date());
                            criteria.add("wbshare.wbenabled", "0");
                            BasePeer.doInsert(criteria);
                        }
                    }
                }
            }
            updatelist.executeStatement(sqldel.toString(), "vsb");
        } catch (Exception e) {
            Log.error("SiteContentShare updateShare " + e.toString());
        }
    }

    /**
     * 撤消共享
     *
     * @param ids 共享id
     **/
    public void RetractShare(String ids[]) {
        try {
            List dellist = new List();
            StringBuffer delsql = new StringBuffer();
            delsql.append("delete from wbshare where ");
            if (ids != null) {
                for (int i = 0; i < ids.length; i++) {
                    if (ids[i] != null && !ids[i].equals("")) {
                        if (i == 0) {
                            delsql.append("wbshareid ='" + escapeQuotes(ids[i]) + "'");
                        } else {
                            delsql.append(" or wbshareid ='" + escapeQuotes(ids[i]) + "'");
                        }
                    }
                }
                dellist.executeStatement(delsql.toString(), "vsb");
            }
        } catch (Exception e) {
            Log.error("SiteContentShare RetractShare " + e.toString());
        }
    }

    /**
     * 撤消映射
     *
     * @param ids 映射id
     **/
    public void RetractView(String ids) {
        try {
            List dellist = new List();
            StringBuffer delsql = new StringBuffer();
            delsql.append("delete from wbsharemap where ");
            if (ids != null) {
                String mapid[] = StringUtil.stringToArray(ids, ',');
                for (int i = 0; i < mapid.length; i++) {
                    if (mapid[i] != null && !mapid[i].equals("")) {
                        if (i == 0) {
                            delsql.append("wbsharemapid =" + mapid[i]);
                        } else {
                            delsql.append(" or wbsharemapid =" + mapid[i]);
                        }
                    }
                }
                dellist.executeStatement(delsql.toString(), "vsb");
            }
        } catch (Exception e) {
            Log.error("SiteContentShare RetractView " + e.toString());
        }
    }

    /**
     * 新建映射
     *
     * @param ids       要共享栏目id
     * @param owner     本单位ID
     * @param wbshareid 共享id
     **/
    public void updateWbsharemap(String ids, String owner, String wbshareid) {
        try {
            List updatelist = new List();
            if (ids != null) {
                String wbtreecontentids[] = StringUtil.stringToArray(ids, ',');
                for (int i = 0; i < wbtreecontentids.length; i++) {
                    if (wbtreecontentids[i] != null && !wbtreecontentids[i].equals("")) {
                        StringBuffer sqlsel = new StringBuffer();
                        sqlsel.append("select * from wbsharemap where wbshareid='" + escapeQuotes(wbshareid) + "'");
                        sqlsel.append(" and wbtreecontentid=" + wbtreecontentids[i] + " and owner=" + owner);
                        updatelist.executeStatement(sqlsel.toString(), "vsb");

                        if (updatelist.Nums <= 0) {
                            Criteria criteria = new Criteria("vsb");
                            criteria.add("wbsharemap.wbshareid", wbshareid);
                            criteria.add("wbsharemap.wbtreecontentid", wbtreecontentids[i]);
                            criteria.add("wbsharemap.owner", owner);
                            BasePeer.doInsert(criteria);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.error("SiteContentShare updateWbsharemap " + e.toString());
        }
    }

    /**
     * 取消所有启用的共享，再启用指定的共享
     *
     * @param ids      要启用的共享id
     * @param owner    本单位ID
     **/
    public void SuseShare(String ids[], String owner) {
        try {
            StringBuffer updatesql = new StringBuffer();
            // The reset matches on wbshareowner, so it affects shares received by this unit, not
            // those it created.
            BasePeer.executeStatement("update wbshare set wbenabled='0' where wbshareowner=" + owner, "vsb");
            updatesql.append("update wbshare set wbenabled='1' where ");
            if (ids != null) {
                for (int i = 0; i < ids.length; i++) {
                    if (ids[i] != null && !ids[i].equals("")) {
                        if (i == 0) {
                            updatesql.append("wbshareid ='" + escapeQuotes(ids[i]) + "'");
                        } else {
                            updatesql.append(" or wbshareid ='" + escapeQuotes(ids[i]) + "'");
                        }
                    }
                }
                // Runs only when ids is non-null; with null ids the reset above still leaves all
                // of this owner's shares disabled.
                BasePeer.executeStatement(updatesql.toString(), "vsb");
            }
        } catch (Exception e) {
            Log.error("SiteContentShare SuseShare " + e.toString());
        }
    }

    /**
     * 设置共享的启用状态
     *
     * @param ids      要共享的id
     * @param owner    得到启用状态所属域DB
     * @param request     用于取得启用状态
     **/
    public void SuseShare(String ids[], String owner, HttpServletRequest request) {
        try {
            if (ids != null) {
                for (int i = 0; i < ids.length; i++) {
                    if (ids[i] != null && !ids[i].equals("")) {
                        StringBuffer updatesql = new StringBuffer();
                        String wbshareid = ids[i];
                        String wbenabled = StringUtil.getParameter(request, "wbshareid" + wbshareid);
                        // 请求参数中的单引号需转义
                        if (wbenabled != null) {
                            wbenabled = wbenabled.replace("'", "''");
                        }
                        updatesql.append("update wbshare set wbenabled='" + wbenabled + "' where ");
                        updatesql.append("wbshareid ='" + escapeQuotes(wbshareid) + "'");
                        BasePeer.executeStatement(updatesql.toString(), Firm.getInstance().getDbName(owner));
                    }
                }
            }
        } catch (Exception e) {
            Log.error("SiteContentShare SuseShare " + e.toString());
        }
    }

    /**
     * 设置自动发布
     *
     * @param ids      要发布的共享id
     * @param owner    本单位ID
     **/
    public void setAutoSend(String ids[], String owner) {
        try {
            StringBuffer updatesql = new StringBuffer();
            BasePeer.executeStatement("update wbshare set wbautosend='0' where wbshareowner=" + owner, "vsb");
            updatesql.append("update wbshare set wbautosend='1' where ");
            if (ids != null) {
                for (int i = 0; i < ids.length; i++) {
                    if (ids[i] != null && !ids[i].equals("")) {
                        if (i == 0) {
                            updatesql.append("wbshareid ='" + escapeQuotes(ids[i]) + "'");
                        } else {
                            updatesql.append(" or wbshareid ='" + escapeQuotes(ids[i]) + "'");
                        }
                    }
                }
                BasePeer.executeStatement(updatesql.toString(), "vsb");
            }
        } catch (Exception e) {
            Log.error("SiteContentShare setAutoSend " + e.toString());
        }
    }

    /**
     * 设置自动发布
     *
     * @param owner    得到自动发布标志所属域DB
     * @param request  用于取得自动发布标志
     **/
    public void setAutoSend(String ids[], String owner, HttpServletRequest request) {
        try {
            if (ids != null) {
                for (int i = 0; i < ids.length; i++) {
                    if (ids[i] != null && !ids[i].equals("")) {
                        StringBuffer updatesql = new StringBuffer();
                        String wbshareid = ids[i];
                        String wbautosend = StringUtil.getParameter(request, "wbautosend_id" + wbshareid);
                        // 请求参数中的单引号需转义
                        if (wbautosend != null) {
                            wbautosend = wbautosend.replace("'", "''");
                        }
                        updatesql.append("update wbshare set wbautosend='" + wbautosend + "' where ");
                        updatesql.append(" wbshareid ='" + escapeQuotes(wbshareid) + "'");
                        BasePeer.executeStatement(updatesql.toString(), Firm.getInstance().getDbName(owner));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.error("SiteContentShare setAutoSend " + e.toString());
        }
    }

    /**
     * 新建共享人员管理
     *
     * @param ids      要共享人员帐号
     * @param owner    本单位ID
     * @param wbshareid 共享id
     **/
    public void setperson(String ids[], String owner, String wbshareid) {
        try {
            List updatelist = new List();
            StringBuffer sqldel = new StringBuffer();
            sqldel.append("delete from wbshareuser where wbshareid='" + escapeQuotes(wbshareid) + "'");
            if (ids != null) {
                for (int i = 0; i < ids.length; i++) {
                    if (ids[i] != null && !ids[i].equals("")) {
                        sqldel.append(" and wbaccount <>'" + escapeQuotes(ids[i]) + "'");
                        StringBuffer sqlsel = new StringBuffer();
                        sqlsel.append("select * from wbshareuser where wbshareid='" + escapeQuotes(wbshareid) + "'");
                        sqlsel.append(" and wbaccount='" + escapeQuotes(ids[i]) + "'");
                        updatelist.executeStatement(sqlsel.toString(), "vsb");

                        if (updatelist.Nums <= 0) {
                            Criteria criteria = new Criteria("vsb");
                            criteria.add("wbshareuser.wbshareid", wbshareid);
                            criteria.add("wbshareuser.wbaccount", ids[i]);
                            BasePeer.doInsert(criteria);
                        }
                    }
                }
            }
            updatelist.executeStatement(sqldel.toString(), "vsb");
        } catch (Exception e) {
            Log.error("SiteContentShare setperson " + e.toString());
        }
    }
    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal, for example
     * O'Neil becomes O''Neil. Null is returned unchanged.
     */
    private static String escapeQuotes(String value)
    {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Synchronized on this instance, so two calls through the same object cannot probe and return
     * at the same moment. Calls on different instances are not serialised.
     */
    public synchronized int newSeq()
    {
        // Fixed reference point; only the difference in milliseconds from it is used.
        Date baseDate=new Date(103,0,1);
        Date date=new Date();
        // Seeded from the current time, so two instances created in the same millisecond yield the
        // same random offsets.
        Random r=new Random(date.getTime());
        List list=new List();
        int seq=0;
        int tryTimes=0;
        do
        {
            date=new Date();
            // Counts thirds of a second since the base date, for example 3330 ms elapsed gives 10.
            // The int cast keeps only the low 32 bits of the quotient.
            seq=(int)((date.getTime()-baseDate.getTime())/333);//每1/3秒一个号
            // Java's remainder keeps the sign of nextInt(), so the offset lies in -255..255.
            seq+=(r.nextInt()%256);//加-255到255个
            // A negative sum is flipped to positive.
            if (seq<0) seq=-seq;
            // Reads at most one row; Nums equal to 1 means the candidate id already exists in
            // wbshare.
            list.executeQuery("select wbshareid from wbshare where wbshareid='"+seq+"'","vsb",1);
            tryTimes++;
        }
        while(list.Nums==1&&tryTimes<100);
        return seq;
    }


    /**
     * Lists the targets that owner's content treecontentid is shared to. Only enabled shares
     * (wbenabled '1') with target content of wbstatus 0 are included. Rows are ordered by
     * receiving unit, then mapping id. treeid is copied into each result as given, not queried.
     */
    public static Vector getContentShare(String owner, String treeid, String treecontentid)
    {
        Vector vector = new Vector();
        try
        {
             String sql = "select wbsharemap.wbsharemapid, wbshare.wbshareowner, wbtreecontent.wbtreeid, wbsharemap.wbtreecontentid, wbtreecontent.wbcontentname, wbfirm.wbaccount, wbfirm.wbname,wbshare.wbautosend "+
            "from wbshare, wbsharemap, wbtreecontent, wbfirm"+
            " where wbshare.wbshareowner=wbfirm.wbfirmid and "+
            "wbshare.wbshareid=wbsharemap.wbshareid and "+
            "wbsharemap.wbtreecontentid=wbtreecontent.wbtreecontentid and "+
            "wbshare.wbenabled='1' and wbtreecontent.wbstatus=0 and "+
            "wbshare.owner="+owner+" and wbshare.wbtreecontentid="+treecontentid+" "+
            "order by wbshare.wbshareowner asc, wbsharemap.wbsharemapid asc";
             List list = new List();
             list.executeQuery(sql, "vsb", -1);
            // Column indexes follow the select list: 0 map id, 1 receiver, 2 target tree, 3 target
            // content id, 4 content name, 5 wbaccount, 6 wbname, 7 autosend.
            for (int i = 0; i < list.Nums; i++)
            {
                ShareMapValue smv = new ShareMapValue();
                smv.setOwner(owner);
                smv.setTreeid(treeid);
                smv.setTreecontentid(treecontentid);
                smv.setSharemapid(list.getValue(i, 0));
                smv.setAutosend(list.getValue(i, 7));
                smv.setShareowner(list.getValue(i, 1));
                smv.setShareownername(list.getValue(i, 5));
                smv.setSharefirmname(list.getValue(i, 6));
                smv.setSharetreeid(list.getValue(i, 2));

                // The path is resolved in the receiving unit's tree, not the owner's, so each row
                // may use a different TreeManager.
                TreeManager treemanager = Manager.getInstance().getTreeManager(smv.getShareowner());
                smv.setSharetreepath(treemanager.getPositionWithName(smv.getSharetreeid()));
                smv.setSharetreecontentid(list.getValue(i, 3));
                smv.setSharecontentname(list.getValue(i, 4));

                vector.add(smv);
            }
        }
        catch (Exception ex)
        {
            // Any failure stops the loop; rows already added are still returned.
            ex.printStackTrace();
        }
        return vector;
    }

    /**
     * Lists the publish status of one news item across the units it was shared to. Rows are joined
     * with the source status, the receiving firm and the target column content. newsowner is only
     * copied into each result and does not filter the query.
     */
    public static Vector getNewsShare(String newsowner, String newsid)
    {
        Vector vector = new Vector();
        try
        {
            StringBuffer sql = new StringBuffer();
                  sql.append("select wbsharemapstatus.wbshareid ,")
				  .append(" wbsharemapstatus.wbshareowner,")
				  .append(" wbsharesourcestatus.wbsourceid,")
				  .append(" wbsharemapstatus.wbmapid,")
				  .append(" wbsharemapstatus.wbmapstatus,")
				  .append(" wbfirm.wbaccount,")
				  .append(" wbfirm.wbname,")
				  .append(" wbtreecontent.wbtreeid,")
				  .append("wbsharemapstatus.pubwbtreecontentid,")
				  .append(" wbtreecontent.wbcontentname,")
				  .append(" wbsharemapstatus.pubwbnewsid")
                  .append(" from wbsharemapstatus, wbsharesourcestatus, wbfirm, wbtreecontent ")
                  .append("where wbsharesourcestatus.wbshareid=wbsharemapstatus.wbshareid and wbsharesourcestatus.wbnewsid=wbsharemapstatus.wbnewsid ")
                  .append("and wbsharemapstatus.wbshareowner=wbfirm.wbfirmid and wbsharemapstatus.pubwbtreecontentid=wbtreecontent.wbtreecontentid ")
                  .append("and  wbsharemapstatus.wbnewsid="+newsid);
            List list = new List();

            list.executeQuery(sql.toString(), "vsb", -1);
            // Index mapping: 0 share id, 1 receiver, 2 source id, 3 map id, 4 map status, 5
            // wbaccount, 6 wbname, 7 target tree, 8 target content id, 9 content name, 10
            // published news id.
            for (int i = 0; i < list.Nums; i++)
            {
                ShareMapValue smv = new ShareMapValue();
                smv.setOwner(newsowner);
                smv.setShareid(list.getValue(i, 0));
                smv.setSourceid(list.getValue(i, 2));
                smv.setMapid(list.getValue(i, 3));
                smv.setMapstatus(list.getValue(i, 4));
                smv.setShareowner(list.getValue(i, 1));
                smv.setShareownername(list.getValue(i, 5));
                smv.setSharefirmname(list.getValue(i, 6));
                smv.setSharetreeid(list.getValue(i, 7));

                TreeManager treemanager = Manager.getInstance().getTreeManager(smv.getShareowner());
                smv.setSharetreepath(treemanager.getPositionWithName(smv.getSharetreeid()));
                smv.setSharetreecontentid(list.getValue(i, 8));
                smv.setSharecontentname(list.getValue(i, 9));
                smv.setSharenewsid(list.getValue(i, 10));

                vector.add(smv);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return vector;
    }

    /**
     * Combines getContentShare with the publish status of one news item. Each mapping gets the
     * news id published into its target content, or null if none was published there.
     */
    public static Vector getNewsContentShare(String owner, String treeid, String treecontentid, String newsid){
        Vector v = getContentShare(owner, treeid, treecontentid);
        try{
            HashMap mapnews  = new HashMap();
            String sql = "select wbsharemapstatus.pubwbtreecontentid, wbsharemapstatus.pubwbnewsid "+
            "from wbshare,wbsharemapstatus where wbshare.wbshareid=wbsharemapstatus.wbshareid "+
            "and wbshare.owner="+owner+" and wbsharemapstatus.wbnewsid="+newsid+"";
            List list  =new List();
            list.executeQuery(sql,"vsb",-1);
            for(int i=0;i<list.Nums;i++){
                // Keyed by target content id; if two rows share a content id, the later row's news
                // id wins.
                mapnews.put(list.getValue(i,0),list.getValue(i,1));
            }
            for(int i=0;i<v.size();i++){
                ShareMapValue smv  =(ShareMapValue)v.elementAt(i);
                smv.setSharenewsid((String)mapnews.get(smv.getSharetreecontentid()));
            }
        }catch(DataSetException ex){

        }

        return v;

    }

    public static void main(String[] args)
    {
         // DebugInit.init() runs before the queries, which use the "vsb" database; the returned
         // vectors are not inspected.
         DebugInit.init();
         Vector v = SiteContentShare.getContentShare("565005699","5839","1144");
         Vector vn  = SiteContentShare.getNewsShare("568600439","213");
    }

}
