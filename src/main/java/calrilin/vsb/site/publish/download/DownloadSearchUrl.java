/*
 * Builds and resolves links to a download search results page for one column tree id (wbtreeid).
 * getUrl produces the dynamic template link, getStaticUrl maps such a link to a static .htm path,
 * and getTitle and getCurPos supply a fixed title and breadcrumb.
 */
package calrilin.vsb.site.publish.download;

import java.util.ArrayList;
import java.util.Hashtable;

import calrilin.vsb.column.Manager;
import calrilin.vsb.site.publish.column.BaseUrl;
import calrilin.vsb.site.publish.column.CurPos;
import calrilin.vsb.site.publish.column.VsbUrl;

public class DownloadSearchUrl extends BaseUrl{

    public DownloadSearchUrl() {
        super();
    }

    /**
     * 得到栏目标题，如果没有成功导航。给出标题“未定义”。如果不想显示转到的当
     * 前页面信息，而是直接显示树形结构中对应节点的描述，应重写此方法。
     * @param query  Hashtable 导航的查询信息
     * @return 栏目页面标题，如果没有定义则 为“ 未定义”。
     */
    public String getTitle(String owner,String dbName,Hashtable query){
        if (query==null) return "未定义标题";
        String wbtreeid = getQueryValue(query, "wbtreeid");
        // A missing or empty wbtreeid gets the same fallback title as a null query.
        if (wbtreeid==null||wbtreeid.equals("")) return "未定义标题";
        return "下载搜索结果页";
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
    public ArrayList getCurPos(String owner,String dbName,Hashtable query){
        ArrayList ret = new ArrayList();
        // One breadcrumb entry with an empty link, so the list is never empty.
        ret.add(new CurPos("搜索结果页",""));
        return ret;      
    }

    public String getStaticUrl(VsbUrl vsbUrl) {
        String wbtreeid = vsbUrl.getQueryValue("wbtreeid");
        // The path must contain ".jsp"; e.g. "t/list.jsp" with wbtreeid 12 gives
        // "/download/t/list/searchcontent_12.htm".
        int pos = vsbUrl.getPath().lastIndexOf(".jsp");
        StringBuffer ret = new StringBuffer("/download/").
                            append(vsbUrl.getPath().substring(0, pos)).append("/searchcontent_").
                            append(wbtreeid).append(".htm");
        return ret.toString();
    }
    
    
    public static String getUrl(String owner,String treeId){
        Manager manager = Manager.getInstance();
        String urlPath = manager.getTemplatePage(owner,treeId,"downloadsearch");
        // Without a registered "downloadsearch" template for this owner and tree, callers get an
        // empty string.
        if (urlPath==null) return "";
        StringBuffer ret = new StringBuffer(urlPath);
        // The wbtreeid appended here is the value getTitle and getStaticUrl read back.
        ret.append("?urltype=download.DownloadSearchUrl").
                append("&wbtreeid="+treeId);
        
        return ret.toString();
    }
    
}
