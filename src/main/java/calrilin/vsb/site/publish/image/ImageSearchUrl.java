/*
 * Describes the image search result page and turns a search term into the address of that page.
 * getUrl matches the term against special names or image file names, takes the first hit, and
 * resolves the hit's tree node through MusicAdapter. It then returns the "imagesearchresult"
 * template of that node, with the site's index tree id as wbtreeid. getTitle and getCurPos give
 * fixed text whatever the query holds.
 */
package calrilin.vsb.site.publish.image;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.site.publish.column.BaseUrl;
import calrilin.vsb.site.publish.column.CurPos;
import calrilin.wbst.com.media.music.MusicAdapter;

public class ImageSearchUrl extends BaseUrl{
    public ImageSearchUrl() {
    }
    
    /**
     * 得到栏目标题，如果没有成功导航。给出标题“未定义”。如果不想显示转到的当
     * 前页面信息，而是直接显示树形结构中对应节点的描述，应重写此方法。
     * @param query  Hashtable 导航的查询信息
     * @return 栏目页面标题，如果没有定义则 为“ 未定义”。
     */
    public String getTitle(String owner, String dbName, Hashtable query) {
        // The title is fixed and does not depend on any query value.
        return "图片搜索结果页";
    }
    
    /**
     * 返回完整的当前状态数据列表。如：“首页-栏目-正文页”，
     * 若返回null，退回整进行数据描述。
     * 可在对象构造函数或在init方法中进行环境的初始化。
     * 此方法同getTitle方法配合使用。
     * @param owner String值，所有者号
     * @param dbName String 数据库名称
     * @param query Hashtable导航的查询信息
     * @return ArrayList值，当前位置列表，如果为空（size()==0），则返回null
     */
    public ArrayList getCurPos(String owner, String dbName, Hashtable query) {
        ArrayList ret = new ArrayList();
        ret.add(new CurPos("搜索结果",""));
        return ret;
    }

    public static String getUrl(String owner,String dbname,String type,String name){
        // A null or empty term returns an empty string without querying the database.
        if(name==null||name.equals("")) return "";
        String result="";
        String sql = "";
        // backslashes and single quotes are doubled so the name stays inside the LIKE literal
        if(type.equals("special")){
            // Only the exact value "special" searches groups, and only those in nodes whose app
            // type is 'image'. Every other type searches image files, and a null type throws here.
            sql = "select wbmediaspecial.wbmediaspecialid from wbmediaspecial inner join wbtree on wbmediaspecial.wbtreeid=wbtree.wbtreeid and wbtree.wbapptype='image' and wbmediaspecial.owner =" + owner +" where " +
                    " wbmediaspecial.wbname like '%" + name.replace("\\","\\\\").replace("'","''") + "%'";
        }else{
            // The file search keeps only files whose wbfiletype is 1 and that belong to this
            // owner.
            sql = "select wbmediafile.wbmediafileid from wbmediafile  inner join wbmediaspecial " +
            "  on wbmediafile.wbmediaspecialid=wbmediaspecial.wbmediaspecialid and " +
            " wbmediafile.wbfiletype=1 and wbmediafile.owner =" + owner +" and wbmediafile.wbname like '%" + name.replace("\\","\\\\").replace("'","''") + "%' "  ;
        }
        try{
            // The search runs on the default database; dbname is only passed on to MusicAdapter.
            Vector v = BasePeer.executeQuery(sql);
            if(v!=null&&v.size()>0){
                // Only the first matching row is used, so with several matches the database's row
                // order decides which node's template is chosen.
                Record r = (Record)v.get(0);
                MusicAdapter adaptor = new MusicAdapter(dbname,owner);
                String treeid = "";
                if(type.equals("special")){
                    // Column 1 holds the matched id. An empty string is substituted when it is
                    // null.
                    treeid= adaptor.getTreeIdBySpecialId(r.getValue(1).asString(""));
                }else{
                    treeid = adaptor.getTreeIdByFileId(r.getValue(1).asString(""));
                }
                // If the tree node cannot be resolved, the result stays empty.
                if(treeid!=null&&!treeid.equals("")){
                    Manager manager = Manager.getInstance();
                    TreeManager tm = manager.getTreeManager(owner);
                    result = manager.getTemplatePage(owner,treeid,"imagesearchresult");
                    // The matched node only selects the template; the query itself always carries
                    // the site's index tree id.
                    result = result + "?wbtreeid=" + tm.getIndexTreeId();
                }
            }
        }catch(Exception ex){}
        return result;
    }
    
}
