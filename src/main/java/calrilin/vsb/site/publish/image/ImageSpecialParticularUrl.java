/*
 * Describes the page for one image group (a special). getUrl builds the dynamic address from the
 * node's "imagespecialcontent" template with wbtreeid and wbspecialid. getTitle names the group
 * through ImageAdapter, and getCurPos links back to the group list of the same node. getStaticUrl
 * maps the address to a static imagelist_ .htm beside the template path.
 */
package calrilin.vsb.site.publish.image;

import java.util.ArrayList;
import java.util.Hashtable;

import calrilin.vsb.column.Manager;
import calrilin.vsb.media.db.value.Wbmediaspecial;
import calrilin.vsb.site.publish.column.BaseUrl;
import calrilin.vsb.site.publish.column.CurPos;
import calrilin.vsb.site.publish.column.VsbUrl;
import calrilin.wbst.com.media.image.ImageAdapter;

public class ImageSpecialParticularUrl extends BaseUrl {
    public ImageSpecialParticularUrl() {
    }


    public String getStaticUrl(VsbUrl vsbUrl) {
        String wbspecialid = vsbUrl.getQueryValue("wbspecialid");
        int pos = vsbUrl.getPath().lastIndexOf(".jsp");
        // No directory prefix is added. For example, path /img/special.jsp with wbspecialid 5
        // gives /img/special/imagelist_5.htm.
        StringBuffer ret = new StringBuffer(vsbUrl.getPath().substring(0, pos)).
                            append("/imagelist_").append(wbspecialid).
                            append(".htm");
        return ret.toString();
    }
    
    public String getTitle(String owner,String dbName,Hashtable query){
        if (query==null) return "未定义标题";
        String wbspecialid = getQueryValue(query, "wbspecialid");
        if (wbspecialid==null||wbspecialid.equals("")) return "未定义标题";

        ImageAdapter imageAdapter = new ImageAdapter(dbName,owner);
        // A non-empty wbspecialid must parse as an int and name an existing special.
        Wbmediaspecial special = imageAdapter.getWbmediaspecialById(Integer.parseInt(wbspecialid));
        return special.getWbname();
    }

    public ArrayList getCurPos(String owner,String dbName,Hashtable query){
        String wbtreeid = getQueryValue(query,"wbtreeid");
        // Only null is checked here, so an empty wbtreeid reaches Integer.parseInt below and
        // throws.
        if (wbtreeid==null) return null;
        ArrayList ret = new ArrayList();
        // The first crumb links to the group list page of the same tree node.
        ret.add(new CurPos("组图列表",ImageSpecialUrl.getUrl(owner,Integer.parseInt(wbtreeid))));
        ret.add(new CurPos("组图",""));
        return ret;
    }
    
    public static String getUrl(String owner,int treeId,int specialId){
        Manager manager = Manager.getInstance();
        // With no "imagespecialcontent" template for the node, an empty string is returned instead
        // of an address.
        String urlPath = manager.getTemplatePage(owner,String.valueOf(treeId),"imagespecialcontent");
        if (urlPath==null) return "";
        StringBuffer ret = new StringBuffer(urlPath);
        ret.append("?urltype=image.ImageSpecialParticularUrl").
                append("&wbtreeid="+treeId).
                append("&wbspecialid="+specialId);
        
        return ret.toString();
    }
}
