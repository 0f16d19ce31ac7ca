/*
 * Builds and reads links to index-template pages, which are selected by a temptype query value.
 * The static getUrl methods build the dynamic link from the page the column manager registers for
 * an owner and type. getTitle and getCurPos turn the temptype in such a link back into a display
 * label through the shared m_types table.
 */
package calrilin.vsb.site.publish.tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import calrilin.vsb.column.Manager;
import calrilin.vsb.site.publish.column.BaseUrl;
import calrilin.vsb.site.publish.column.CurPos;
import calrilin.vsb.site.publish.column.VsbUrl;

public class IndexTempUrl extends BaseUrl {
    /**
     * Maps each known temptype key to its display label; the two research types share one label.
     * It is filled once at class load and only read afterwards.
     */
    static HashMap m_types = new HashMap();
    static {
        m_types.put("searchresult","搜索结果");
        m_types.put("userregister","注册");
        m_types.put("singleresearch","调查");
        m_types.put("multiresearch","调查");
        m_types.put("addjob","应聘");
    }
    public String getStaticUrl(VsbUrl vsbUrl) {
        return null;
    }
    /**
     * An unknown or missing type gives an empty label rather than null, so callers can use the
     * result directly.
     */
    private static String getTypeInfo(String type) {
        String typeinfo = (String)m_types.get(type);
        if(typeinfo == null)
            typeinfo = "";
        return typeinfo;
    }
    public String getTitle(String owner,String dbName,Hashtable query) {
        return getTypeInfo(getQueryValue(query,"temptype"));
    }
    /**
     * 获得文档当前位置样式
     * <p>
     *
     * @return ArrayList
     */
    public ArrayList getCurPos(String owner,String dbName,Hashtable query) {
        ArrayList ret = new ArrayList();
        CurPos curPos = new CurPos(getTypeInfo(getQueryValue(query,"temptype")),"");
        ret.add(curPos);
        return ret;
    }
    /**
     * Returns null when the owner has no page for this type. Otherwise, for page x.jsp, type
     * searchresult and an index tree id of 5, the result is
     * x.jsp?urltype=tree.IndexTempUrl&temptype=searchresult&wbtreeid=5.
     */
    public static String getUrl(String owner,String type) {
        Manager manager = Manager.getInstance();
        String page = manager.getIndexTemplatePage(owner,type);
        if(page == null)
            return null;
        StringBuffer ret = new StringBuffer();
        ret.append(page).append("?urltype=tree.IndexTempUrl").append("&temptype=").append(type).append("&wbtreeid=").append(manager.getTreeManager(owner).getIndexTreeId());
        return ret.toString();
    }
    /**
     * Same as the two-argument form, except that the given treeid is appended as is instead of the
     * owner's index tree id.
     */
    public static String getUrl(String owner,String type,String treeid) {
        Manager manager = Manager.getInstance();
        String page = manager.getIndexTemplatePage(owner,type);
        if(page == null)
            return null;
        StringBuffer ret = new StringBuffer();
        ret.append(page).append("?urltype=tree.IndexTempUrl").append("&temptype=").append(type).append("&wbtreeid=").append(treeid);
        return ret.toString();
    }
    public static void main(String args[]) {
        new IndexTempUrl();
    }
}
