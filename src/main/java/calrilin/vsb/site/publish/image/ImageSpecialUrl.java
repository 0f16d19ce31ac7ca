/*
 * Describes the group list page of an image tree node. getUrl builds the dynamic address from the
 * node's "imagespecial" template with wbtreeid. getTitle takes the name of the first special under
 * that node. getStaticUrl maps the address to image_<treeid>.htm beside the template path, and
 * getCurPos always yields one unlinked crumb.
 */
package calrilin.vsb.site.publish.image;

import java.util.ArrayList;
import java.util.Hashtable;

import calrilin.core.db.BaseList;
import calrilin.core.db.query.DataSetException;
import calrilin.vsb.column.Manager;
import calrilin.vsb.site.publish.column.BaseUrl;
import calrilin.vsb.site.publish.column.CurPos;
import calrilin.vsb.site.publish.column.VsbUrl;
import calrilin.wbst.com.media.image.ImageAdapter;

public class ImageSpecialUrl extends BaseUrl {
    public ImageSpecialUrl() {
    }    

    public String getStaticUrl(VsbUrl vsbUrl) {
        String wbtreeid = vsbUrl.getQueryValue("wbtreeid");
        // For example, path /img/list.jsp with wbtreeid 4 gives /img/list/image_4.htm.
        int pos = vsbUrl.getPath().lastIndexOf(".jsp");
        StringBuffer ret = new StringBuffer(vsbUrl.getPath().substring(0, pos)).
                            append("/image_").append(wbtreeid).
                            append(".htm");
        return ret.toString();
    }
    
    public ArrayList getCurPos(String owner,String dbName,Hashtable query){
        ArrayList ret = new ArrayList();
        CurPos curPos =  new CurPos("组图列表","");
        ret.add(curPos);
        return ret;
    }
    
    public String getTitle(String owner,String dbName,Hashtable query){
        if (query==null) return "未定义标题";
        String wbtreeid = getQueryValue(query, "wbtreeid");
        if (wbtreeid==null||wbtreeid.equals("")) return "未定义标题";

        String title = "";
        ImageAdapter imageAdapter = new ImageAdapter(dbName,owner);
        // The title is the wbname of the first row among the node's specials. A node with no
        // specials gets the fallback title.
        BaseList list = imageAdapter.getSpecial(wbtreeid);
        if (list.size()>0){
            try{
                title = list.getValue(0,"wbname");
            }catch(DataSetException ex){
                // A read failure returns null, which is different from the fallback title text.
                return null;
            }
        }else{
            return "未定义标题";
        }
        return title;        
    }

    public static String getUrl(String owner,int treeId){
        Manager manager = Manager.getInstance();
        // With no "imagespecial" template the node gets an empty string, and the image publisher
        // then skips the node.
        String urlPath = manager.getTemplatePage(owner,String.valueOf(treeId),"imagespecial");
        if (urlPath==null) return "";
        StringBuffer ret = new StringBuffer(urlPath);
        ret.append("?urltype=image.ImageSpecialUrl").
                append("&wbtreeid="+treeId);
        return ret.toString();
    }

}
