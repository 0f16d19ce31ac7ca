/*
 * Renders static image library pages in a cascade: the group list page of a node, then each group
 * page, then each image page in that group. A full publish starts from every tree id that has a
 * group. A partial publish starts at the level chosen by which ids are present in params. Every
 * page is rendered by building a LinkPara from the dynamic address and publishing a VsbPage with
 * the shared publish object.
 */
package calrilin.vsb.site.publish.image;

import java.util.HashMap;
import java.util.Vector;

import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.vsb.site.publish.LinkPara;
import calrilin.vsb.site.publish.WebPublish;
import calrilin.vsb.site.publish.column.BaseAppPublish;
import calrilin.vsb.site.publish.column.VsbPage;

public class RunPublish extends BaseAppPublish {

    public RunPublish() {
    }

    public void execute(HashMap params) {
        publish.setActionStatus("开始发布图片库");
        String wbfileid = (String)params.get("WBFILEID");
        String wbtreeid = (String)params.get("WBTREEID");
        String wbspecialid = (String)params.get("WBSPECIALID");
        Integer pubContent = (Integer)params.get("PUB_CONTENT");
        // A missing PUB_CONTENT counts as a full publish, the same as CONTENT_ALL.
        if (pubContent == null || pubContent.intValue() == WebPublish.CONTENT_ALL) {
            publishAllSpecialList();
        } else {
            // Tree id only: publish every group in the node. Tree and group ids without a file id:
            // publish that group's images. Tree and file ids: publish one image page, and the
            // group id is ignored. Without a tree id nothing is published.
            if(wbtreeid!=null&&wbspecialid==null) publishSpecialParticular(Integer.parseInt(wbtreeid));
            else if(wbtreeid!=null&&wbspecialid!=null&&wbfileid==null) publishContent(Integer.parseInt(wbtreeid),Integer.parseInt(wbspecialid));
            else if(wbtreeid!=null&&wbfileid!=null) publishOneContent(Integer.parseInt(wbtreeid),Integer.parseInt(wbfileid));
        }
        publish.setActionStatus("图片库发布结束");
    }

     private void publishAllSpecialList() {
         try {
             // Each tree id that owns at least one group is visited once.
             Vector rs = BasePeer.executeQuery("select distinct(wbtreeid) from wbmediaspecial",dbName);

             for(int i = 0;i<rs.size();i++) {
                 Record rcrd = (Record)rs.elementAt(i);
                 int wbtreeid = rcrd.getValue("wbtreeid").asInt();
                 String specialUrl = ImageSpecialUrl.getUrl(owner,wbtreeid);
                 // A node without a list template is skipped entirely, so its group and image
                 // pages are not published on this path either.
                 if (specialUrl==null||specialUrl.equals("")) continue;
                 LinkPara linkPara = new LinkPara(owner,specialUrl);
                 VsbPage vsbPage = new VsbPage(linkPara);
                 vsbPage.publish(publish,false);
                 // The list page is rendered before the node's group pages.
                 publishSpecialParticular(wbtreeid);
             }
         } catch(Exception ex) {
             ex.printStackTrace();
         }
     }

     public void publishSpecialParticular(int wbtreeid) {
         try {
             // Every group in the node is handled in query order: first its own page, then its
             // images.
             Vector rs1 = BasePeer.executeQuery("select wbmediaspecialid from wbmediaspecial where wbtreeid="+wbtreeid ,dbName);
             for(int j = 0;j<rs1.size();j++) {
                 Record rcrd1 = (Record)rs1.elementAt(j);
                 int wbmediaspecialid = rcrd1.getValue("wbmediaspecialid").asInt();
                 String mediaspecialUrl = ImageSpecialParticularUrl.getUrl(owner,wbtreeid,wbmediaspecialid);
                 LinkPara linkPara1 = new LinkPara(owner,mediaspecialUrl);
                 VsbPage vsbPage1 = new VsbPage(linkPara1);
                 vsbPage1.publish(publish,false);
                 publishContent(wbtreeid,wbmediaspecialid);
             }
         } catch(Exception ex) {
             ex.printStackTrace();
         }
     }

     public void publishContent(int wbtreeid,int wbmediaspecialid) {
         try {
             // Every file of the group is published as an image page, whatever its file type.
             Vector rs2 = BasePeer.executeQuery("select wbmediafileid  from wbmediafile where wbmediaspecialid="+wbmediaspecialid,dbName);
             for(int k = 0;k<rs2.size();k++) {
                 Record rcrd2 = (Record)rs2.elementAt(k);
                 int wbmediafileid = rcrd2.getValue("wbmediafileid").asInt();
                 publishOneContent(wbtreeid,wbmediafileid);
             }
         } catch(Exception ex) {
             ex.printStackTrace();
         }
     }

    public void publishOneContent(int treeid,int fileid) {
        // Renders the single image view page for this tree node and file.
        String mediafileUrl = ImageContentUrl.getUrl(owner,treeid,fileid);
        LinkPara linkPara2 = new LinkPara(owner,mediafileUrl);
        VsbPage vsbPage2 = new VsbPage(linkPara2);
        vsbPage2.publish(publish,false);
    }
    
}
