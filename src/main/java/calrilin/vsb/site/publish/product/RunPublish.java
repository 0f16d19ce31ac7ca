/*
 * Publishes product detail pages as static output, either for every product of the owner or for a
 * single tree. execute picks the scope from the parameter map, the scope methods query wbproduct
 * for tree and product ids, and each pair goes through publishOneContent, which builds the detail
 * URL with ProductParticularUrl.getUrl and publishes that page. The owner, dbName and publish
 * fields come from BaseAppPublish.
 */
package calrilin.vsb.site.publish.product;

import java.util.HashMap;
import java.util.Vector;

import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.vsb.site.publish.LinkPara;
import calrilin.vsb.site.publish.WebPublish;
import calrilin.vsb.site.publish.column.BaseAppPublish;
import calrilin.vsb.site.publish.column.VsbPage;

public class RunPublish
    extends BaseAppPublish {
    /**
     * 发布过程
     */
    public void execute(HashMap params) {
        publish.setActionStatus("开始发布产品库");
        String wbtreeid = (String) params.get("WBTREEID");
        Integer pubContent = (Integer) params.get("PUB_CONTENT");
        // A missing PUB_CONTENT counts as publishing everything; any other value needs WBTREEID,
        // and without it nothing is published.
        if (pubContent == null || pubContent.intValue() == WebPublish.CONTENT_ALL) {
            publishAllContent();
        }
        else {
            if (wbtreeid != null) {
                publishContent(wbtreeid);
            }
        }
        publish.setActionStatus("产品发布结束");
    }

    private void publishAllContent() {
        // A non-numeric owner, a failing query or a failing page ends the whole loop; the
        // exception is only printed, so the remaining rows are skipped.
        try {
            Vector rs = BasePeer.executeQuery(
                new StringBuffer("select distinct(wbtreeid),wbproductid from wbproduct where owner=")
                .append(Long.parseLong(owner.trim())).toString(), dbName);
            for (int i = 0; i < rs.size(); i++) {
                Record rcrd = (Record) rs.elementAt(i);
                String wbtreeid = rcrd.getValue("wbtreeid").asString("");
                String wbproductid = rcrd.getValue("wbproductid").asString("");
                publishOneContent(wbtreeid, wbproductid);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void publishContent(String wbtreeid) {
        try {
            // Unlike the full run, rows are selected by tree alone, with no owner condition.
            Vector rs2 = BasePeer.executeQuery(new StringBuffer(
                "select wbproductid  from wbproduct where wbtreeid=")
                .append(Long.parseLong(wbtreeid.trim())).toString(), dbName);
            for (int k = 0; k < rs2.size(); k++) { //发布目录下所有产品页面
                Record rcrd2 = (Record) rs2.elementAt(k);
                String wbmediafileid = rcrd2.getValue("wbproductid").asString();
                publishOneContent(wbtreeid, wbmediafileid);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public void publishOneContent(String treeid, String productid) {
        String mediafileUrl = ProductParticularUrl.getUrl(owner, treeid, productid);
        LinkPara linkPara2 = new LinkPara(owner, mediafileUrl);
        VsbPage vsbPage2 = new VsbPage(linkPara2);
        vsbPage2.publish(publish, false);
    }


}
