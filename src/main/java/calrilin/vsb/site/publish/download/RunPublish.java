/*
 * Republishes the download detail pages that DownloadStateManage records as pending. execute
 * builds and initialises a new state manager on every run, republishes each pending (tree,
 * special) pair when a full-content publish is requested, then reports the end and clears the
 * "download" state. Every path ends in publishOneContent, which renders one page through VsbPage
 * and then records it in the state manager. publishPage and publishContent instead take the
 * specials of a node and its descendants straight from the database, and they also depend on
 * execute having set stateManage first.
 */
package calrilin.vsb.site.publish.download;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.vsb.column.Manager;
import calrilin.vsb.site.publish.LinkPara;
import calrilin.vsb.site.publish.WebPublish;
import calrilin.vsb.site.publish.column.BaseAppPublish;
import calrilin.vsb.site.publish.column.VsbPage;
import calrilin.vsb.site.publish.statemanage.DownloadStateManage;
import calrilin.vsb.site.publish.statemanage.value.Wbpublishstate;

public class RunPublish extends BaseAppPublish {
    /**
     * This stays null until execute runs, and every publishing method dereferences it, so those
     * methods can only be called after execute.
     */
    private DownloadStateManage stateManage = null;
    public RunPublish() {
    }

    public void execute(HashMap params) {
        stateManage = new DownloadStateManage(owner);
        stateManage.init();
        String wbtreeid = (String)params.get("WBTREEID");
        Integer pubContent = (Integer)params.get("PUB_CONTENT");
        // A missing PUB_CONTENT counts as a full publish. Any other value skips the republish, but
        // the state is still cleared below.
        if (pubContent == null ||pubContent.intValue() == WebPublish.CONTENT_ALL) {
            againPublish();
        }
        publish.setActionStatus("下载发布结束");
        // This runs after the republish whether or not the republish took place, so pending
        // records do not carry over to the next run.
        stateManage.cleanPublish("download");
    }

    public void againPublish(){
        List list = stateManage.getPublish();
        // With no pending records there is nothing to do, and the method returns before looping.
        if(list==null||list.size()<=0) return;
        for(int i=0;i<list.size();i++){
            Wbpublishstate value = (Wbpublishstate)list.get(i);
            // Both ids are passed through String.valueOf, because getUrl and upPublishState take
            // string ids.
            publishOneContent(String.valueOf(value.getWbtreeid()),String.valueOf(value.getWbmediaspecialid()));
        }
    }
    
    private void publishAllSpecial() {
        try {
            // Each row of the state manager's result is read as a String array holding the special
            // id at index 0 and the tree id at index 1.
            Vector rs1 = stateManage.result;
            System.out.println("publishAllSpecial"+rs1.size());
            for(int j = 0;j<rs1.size();j++) {
                String[] row = (String[])rs1.elementAt(j);
                String wbmediaspecialid = row[0];
                String wbtreeid = row[1];
                publishOneContent(wbtreeid,wbmediaspecialid);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }


    private Vector getAllSonContent(String wbtreeid){
        // Asks the owner's tree manager for the descendant ids of the node, restricted to the
        // "download" content type.
        return Manager.getInstance().getTreeManager(owner).getAllSonContentid(wbtreeid,"download");
     }
         
     
    public void publishPage(String wbtreeid) {
        try {
            // Both ids must parse as long. A parse failure is caught below, and then nothing is
            // published for this node.
            long ownerId = Long.parseLong(owner.trim());
            long treeId = Long.parseLong(wbtreeid.trim());
            Vector rs1 = BasePeer.executeQuery("select wbmediaspecial.wbmediaspecialid,wbmediaspecial.wbtreeid from wbmediaspecial,wbtree where wbmediaspecial.owner= " +
                                               ownerId +
                                               " and wbtree.wbtreeid=wbmediaspecial.wbtreeid and wbtree.wbapptype='download' and wbmediaspecial.wbtreeid=" +
                                               treeId, dbName);
            for(int j = 0;j<rs1.size();j++) {
                Record r = (Record)rs1.elementAt(j);
                // Record columns are 1-based: column 1 is the special id and column 2 its tree id,
                // which the where clause makes equal to the requested node.
                String wbmediaspecialid = r.getValue(1).asString();
                wbtreeid = r.getValue(2).asString();
                publishOneContent(wbtreeid,wbmediaspecialid);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public void publishContent(String wbtreeid) {
        try {
            // The node itself is published first and then each descendant. publishPage catches its
            // own exceptions, so a failing descendant does not stop its siblings.
            publishPage(wbtreeid);
            Vector result = getAllSonContent(wbtreeid);
            if(result!=null&&result.size()>0){
                for(int i=0;i<result.size();i++){
                    publishPage(result.get(i).toString());
                }
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public void publishOneContent(String treeid, String wbmediaspecialid) {
        String mediafileUrl = DownloadParticularUrl.getUrl(owner,treeid,wbmediaspecialid);
        // When the node has no detail template the page is skipped, and the pair is not marked in
        // the state manager either.
        if (mediafileUrl==null||mediafileUrl.equals("")) return;
        LinkPara linkPara2 = new LinkPara(owner,mediafileUrl);
        VsbPage vsbPage2 = new VsbPage(linkPara2);
        vsbPage2.publish(publish,false);
        // The state is updated only after the page has been rendered.
        stateManage.upPublishState(treeid, wbmediaspecialid);
    }
}
