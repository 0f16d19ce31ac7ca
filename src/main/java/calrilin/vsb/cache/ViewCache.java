/*
 * Loads cache rates from the wbaction and wblayout tables, keyed by action class and by layout
 * URL. getCacheTime combines a view's own rate with those rates and the inherited base time into a
 * cache time. copyWithCache then writes a view file either as a plain copy or wrapped in an
 * OSCache block grouped by ownerName. init must have run, which the constructor ensures, before
 * any lookup can find a nonzero rate.
 */
package calrilin.vsb.cache;

import java.util.HashMap;
import java.util.Vector;

import calrilin.core.BaseFileSystem;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.vsb.DebugInit;

/**
 * 静态化模块的缓存信息
 * 对于要静态化的栏目/文章的静态页面的缓存信息的对象
 */

public class ViewCache extends SiteCache{

    HashMap wbactions=new HashMap();
    HashMap wblayouts=new HashMap();

    public ViewCache() throws Exception {
        init(DB_NAME);
    }

    /**
     * 初始化缓存信息
     * @param dbName String 数据库名称
     * @throws Exception 执行错误信息
     */
    public void init(String dbName) throws Exception{
        // Record values are indexed from 1 in select order, so index 3 is wbtype. Rows of type 0
        // keep their wbcachetime rate, and any other type stores 0. A repeated key keeps the last
        // row read.
        Vector allActions=BasePeer.executeQuery("select wbactionclass, wbcachetime, wbtype from wbaction",dbName);
        int type=0;
        for(int i=0;i<allActions.size();i++){
            Record rcrd=(Record)allActions.elementAt(i);
            type=rcrd.getValue(3).asInt(0);
            if(type==0){
                wbactions.put(rcrd.getValue(1).asString(""),new Integer(rcrd.getValue(2).asInt()));
            }
            else wbactions.put(rcrd.getValue(1).asString(""),new Integer(0));
        }

        // Same rule for layouts, keyed by layout URL.
        Vector allLayouts=BasePeer.executeQuery("select wblayouturl, wbcachetime, wbtype from wblayout",dbName);
        for(int i=0;i<allLayouts.size();i++){
            Record rcrd=(Record)allLayouts.elementAt(i);
            type=rcrd.getValue(3).asInt(0);
            if(type==0){
                wblayouts.put(rcrd.getValue(1).asString(""),new Integer(rcrd.getValue(2).asInt()));
            }
            else wblayouts.put(rcrd.getValue(1).asString(""),new Integer(0));
        }
    }

    /**
     * 根据缓存HASH取得时间比例值
     * @param hashs HashMap 缓存信息的HASHMAP
     * @param name String 动作或者模板的名称
     * @return int 缓存的比例系数
     */
    public int getInt(HashMap hashs, String name){
        Integer rate=(Integer)hashs.get(name);
        // A name missing from the table counts as rate 0, which disables caching for that view.
        if(rate==null) return 0;
        return rate.intValue();
    }

    /**
     * 得到静态化视图显示的缓时值
     * @param wbViewCacheRate String 视图视用的比率
     * @param actionClass String 执行动作类名
     * @param layoutUrl String 布局文件的路径
     * @return int 缓时值
     */
    public int getCacheTime(String wbViewCacheRate, String actionClass, String layoutUrl){
        if(!cacheEnable) return 0;
        int cacheRate=0;
        int actionCacheRate=getInt(wbactions, actionClass); // 执行动作的缓存比例
        int layoutCacheRate=getInt(wblayouts, layoutUrl); // 布局文件的缓存比例

        // Either table rate at 0 disables caching whatever the view rate says.
        if(actionCacheRate==0||layoutCacheRate==0) cacheRate=0;
        else{
            // A view rate that is null, empty or "-1" falls back to the smaller table rate; a
            // non-numeric string makes parseInt throw NumberFormatException.
            if(wbViewCacheRate!=null&&!wbViewCacheRate.equals("")&&Integer.parseInt(wbViewCacheRate)!=-1){
                cacheRate=Integer.parseInt(wbViewCacheRate);
            } // 得到从控制面板上设定的缓存比例
            else{
                cacheRate=(actionCacheRate<layoutCacheRate? actionCacheRate:layoutCacheRate);
            } // 缓存大小取终于bean和前端jsp的比较小的那一个
        }
        // Rates act as percentages of the base time with integer division: action 50, layout 80,
        // no view rate and base 600 give 50*600/100 = 300; a view rate of "20" gives 120.
        return (cacheRate*cacheBaseTime/100);
    }

    /**
     * 复制文件，并且缓时
     * @param srcPath String 源文件的路径
     * @param descPath String 目地文件
     * @param cacheTime int 缓时时间
     */
    public void copyWithCache(String srcPath, String descPath, int cacheTime){
        // A cacheTime of 0 copies the file unchanged. Otherwise the content is wrapped in a cache
        // block grouped by ownerName, so checkRefresh for that owner can flush it.
        if(cacheTime==0){ // 不需要缓时
            CalrilinFileSystem.copyFile(srcPath,descPath);
        }
        else{ // 缓时
            StringBuffer viewContent=new StringBuffer();
            viewContent.append("<%@ taglib uri=\"oscache\" prefix=\"cache\" %>") // 插入缓存标签库指令
                .append("<cache:cache groups=\"")
                .append(ownerName)
                .append("\" time=\"")
                .append(cacheTime)
                .append("\">")
                .append(BaseFileSystem.readFile(srcPath, true))
                .append("</cache:cache>");

            BaseFileSystem.checkFileFatherDirExist(descPath);

            BaseFileSystem.writeFile(descPath, viewContent.toString());
        }
    }

    public static void main(String[] args) {
        try {
            DebugInit.init();
            // The constructor runs database queries, so any failure there is printed here.
            new ViewCache();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

}
