/*
 * Publishes a news item into shares. It queries wbshare rows in the owner's database and passes
 * each one to PubShareNews.pubcontent. Each call also gets the share owner's database name from
 * Firm and a sending user id. The first sendNews selects shares by the news item's wbcontentid and
 * publishes only where wbautosend is set and not "0". The second selects shares through given
 * share map ids. init sets owner and database name first, and every exception is swallowed, so a
 * failure just stops further publishing.
 */
package calrilin.vsb.site.share;

import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.vsb.services.data.Firm;

/**
 * <p>Description: 自动发布新闻到共享中</p>
 */
public class AutoSendNews
{
    String owner="0";
    String dbname="vsb";
    String wbtreecontentid="0";
    /**
     * Replaced with a new instance on every sendNews call that finds shares.
     */
    PubShareNews pubnews=null;

    public void init(String owner,String treecontentid,String dbname){
        this.owner=owner;
        this.wbtreecontentid=treecontentid;
        this.dbname=dbname;
    }

    public void init(String owner,String dbname){
        this.owner=owner;
        this.dbname=dbname;
    }

    public void sendNews(String wbnewsid,String hostname,String port){
        String shareowner="";
        String wbshareid="";
        Firm firm=Firm.getInstance();
        try{
            //查询与当前一样栏目属性的共享
            String sql="select wbshareid,wbshareowner,wbautosend from wbshare where owner="+Long.parseLong(owner.trim())+" and wbtreecontentid="+BasePeer.getOneValue("select wbcontentid from wbnews where wbnewsid="+Long.parseLong(wbnewsid.trim()),dbname).asString();
            Vector v=BasePeer.executeQuery(sql,dbname);
            if(v==null||v.size()==0){
                return;
            }
            pubnews=new PubShareNews();
            for(int i=0;i<v.size();i++){
                Record r=(Record)v.get(i);
                // Record columns are 1-based here: 1 is wbshareid, 2 is wbshareowner, 3 is
                // wbautosend.
                wbshareid=r.getValue(1).asString();
                shareowner=r.getValue(2).asString();
                // A null or "0" wbautosend means the share is skipped.
                if(null!=r.getValue(3)&&!"0".equals(r.getValue(3).asString()))
                    pubnews.pubcontent(wbnewsid,dbname,shareowner,firm.getDbName(shareowner),this.getSendUserID(wbshareid,shareowner),wbshareid,hostname,port);
            }
        }catch(Exception ex){
        }
    }

    public void sendNews(String wbnewsid,String hostname,String port,Vector sharemaps){
        if(sharemaps==null||sharemaps.size()==0) return;
        String shareowner="";
        String wbshareid="";
        Firm firm=Firm.getInstance();
        try{
            for(int j=0;j<sharemaps.size();j++){
                // Each id is parsed only to check that it is numeric; one bad entry throws and
                // ends the call before any query runs.
                Long.parseLong(String.valueOf(sharemaps.get(j)).trim());
            }
            // The same id list also goes to pubcontent.
            String ids=StringUtil.vectorToString(sharemaps,false);
            //查询给定共享映射对应的共享
            String sql="select distinct(wbshare.wbshareid), wbshare.wbshareowner from wbshare,wbsharemap where wbshare.wbshareid=wbsharemap.wbshareid and wbsharemap.wbsharemapid in("+ids+")";
            Vector v=BasePeer.executeQuery(sql,dbname);
            if(v==null||v.size()==0){
                return;
            }
            pubnews=new PubShareNews();
            for(int i=0;i<v.size();i++){
                Record r=(Record)v.get(i);
                wbshareid=r.getValue(1).asString();
                shareowner=r.getValue(2).asString();
                pubnews.pubcontent(wbnewsid,dbname,shareowner,firm.getDbName(shareowner),this.getSendUserID(wbshareid,shareowner),wbshareid,hostname,port,ids);
            }
        }catch(Exception ex){
        }
    }

    //获取共享的发送用户，没有时使用系统管理员
    public String getSendUserID(String wbshareid,String shareowner){
        // Prefers a system user matched to the share through wbaccount. Otherwise it takes the
        // lowest wbsysuserid among type 1 admins of the share owner's firm. If both queries are
        // empty, v.get(0) throws and "0" is returned.
        String sql="select wbsysuserid from wbshareuser,wbsysuser where wbshareuser.wbaccount=wbsysuser.wbaccount and wbshareid='"+wbshareid+"'";
        Vector v=null;
        try{
            v=BasePeer.executeQuery(sql,dbname);
            if(v==null||v.size()==0){
                //使用系统管理员
                sql="select wbsysuserid from wbadmin where wbtype=1 and wbfirmid="+shareowner+" order by wbsysuserid";
                // This fallback still queries dbname, the publishing owner's database.
                v=BasePeer.executeQuery(sql,dbname);
            }
            Record r=(Record)v.get(0);
            return r.getValue(1).asString("0");
        }catch(Exception ex){
        }
        return "0";
    }

    /**
     * Only constructs an instance; nothing is sent.
     */
    public static void main(String[] args) {
        AutoSendNews autoSendNews = new AutoSendNews();
    }
}
