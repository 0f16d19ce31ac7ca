/*
 * Describes the page that shows a single image file. getUrl builds the dynamic address from the
 * node's "imageview" template with wbtreeid and wbfileid. getTitle and getCurPos resolve that file
 * id through ImageAdapter into its name and a three-step trail: the group list, the image's group,
 * then this page. getStaticUrl maps the address to a static .htm under /info/image.
 */
package calrilin.vsb.site.publish.image;

import java.util.ArrayList;
import java.util.Hashtable;

import calrilin.vsb.column.Manager;
import calrilin.vsb.media.db.value.Wbmediafile;
import calrilin.vsb.media.db.value.Wbmediaspecial;
import calrilin.vsb.site.publish.column.BaseUrl;
import calrilin.vsb.site.publish.column.CurPos;
import calrilin.vsb.site.publish.column.VsbUrl;
import calrilin.wbst.com.media.image.ImageAdapter;

public class ImageContentUrl extends BaseUrl {

    public ImageContentUrl() {
        super();
    }
    
    /**
     * 得到栏目标题，如果没有成功导航。给出标题“未定义”。如果不想显示转到的当
     * 前页面信息，而是直接显示树形结构中对应节点的描述，应重写此方法。
     * @param dbName String  数据库名称
     * @param query  Hashtable 导航的查询信息
     * @return 栏目页面标题，如果没有定义则 为“ 未定义”。
     */
    public String getTitle(String owner,String dbName,Hashtable query){
        if (query==null) return "未定义标题";
        String wbfileId = getQueryValue(query, "wbfileid");
        // A missing or empty file id yields the fallback title.
        if (wbfileId==null||wbfileId.equals("")) return "未定义标题";

        ImageAdapter image = new ImageAdapter(dbName,owner);
        // Reaching this point means the id is non-empty, so it must parse as an int and name an
        // existing file.
        Wbmediafile file = image.getWbmediafileById(Integer.parseInt(wbfileId));
        return file.getWbname();
    }

    public ArrayList getCurPos(String owner,String dbName,Hashtable query){

        String wbFileId = getQueryValue(query, "wbfileid");
        // Without a file id the method returns null rather than an empty list.
        if(wbFileId==null||wbFileId.equals("")) return null;
        ArrayList ret = new ArrayList();
        Wbmediaspecial special ;
        ImageAdapter image = new ImageAdapter(dbName,owner);
        Wbmediafile file = image.getWbmediafileById(Integer.parseInt(wbFileId));
        // The file's special supplies both the group name and the tree id, so the list crumb and
        // the group crumb point into the special's node.
        special = image.getWbmediaspecialById(file.getWbmediaspecialid());
        ret.add(new CurPos("组图列表",ImageSpecialUrl.getUrl(owner,special.getWbtreeid())));
        ret.add(new CurPos(special.getWbname(),ImageSpecialParticularUrl.getUrl(owner,special.getWbtreeid(),special.getWbmediaspecialid())));
        ret.add(new CurPos("图片内容",""));

        return ret;
    }

    public String getStaticUrl(VsbUrl vsbUrl) {
        String wbfileid = vsbUrl.getQueryValue("wbfileid");
        // For example, path /img/view.jsp with wbfileid 12 gives
        // /info/image/img/view/imagecontent_12.htm.
        int pos = vsbUrl.getPath().lastIndexOf(".jsp");
        StringBuffer ret = new StringBuffer("/info/image").
                            append(vsbUrl.getPath().substring(0, pos)).append("/imagecontent_").
                            append(wbfileid).append(".htm");
        return ret.toString();
    }
    
    public static String getUrl(String owner,int treeId,int wbfileId){
        Manager manager = Manager.getInstance();
        // The int tree id is turned into a string for the lookup of the "imageview" template. If
        // there is no template, an empty string is returned.
        String urlPath = manager.getTemplatePage(owner,String.valueOf(treeId),"imageview");
        if (urlPath==null) return "";
        StringBuffer ret = new StringBuffer(urlPath);
        ret.append("?urltype=image.ImageContentUrl").
                append("&wbtreeid="+treeId).
                append("&wbfileid="+wbfileId);
        return ret.toString();        
    }
}
