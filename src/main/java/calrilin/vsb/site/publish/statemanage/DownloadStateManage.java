/*
 * Tracks publish state for download specials in wbpublishstate, one row per tree and special pair.
 * init scans the owner's download specials and inserts a pending row with state 0 for each pair
 * that has none, collecting those pairs in result. getPublish and isPublish read pending rows, and
 * upPublishState moves a pair to state 1.
 */
package calrilin.vsb.site.publish.statemanage;

import java.util.List;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.vsb.site.publish.statemanage.value.Wbpublishstate;

public class DownloadStateManage
    extends StateManage {
    /**
     * Filled by init with String pairs {wbtreeid, wbmediaspecialid}, only for pairs that got a new
     * state row; null until init runs.
     */
    public Vector result = null;

    public DownloadStateManage(String owner) {
        super(owner);
    }

    /**
     * Returns true only when no download state row exists yet for this owner, special and tree,
     * meaning a row may be added. An existing row, an empty result or any exception, such as a
     * non-numeric id, all give false.
     */
    public boolean isRepeat(String wbmediaspecialid,
                            String wbtreeid) {
        try {
            String sql = new StringBuffer().append(
                "select count(*) from wbpublishstate where wbapptype='download' and owner=").
                append(Long.parseLong(owner.trim())).append(" and wbmediaspecialid=").append(
                Long.parseLong(wbmediaspecialid.trim())).append(" and wbtreeid = ").append(
                Long.parseLong(wbtreeid.trim())).toString();
            Vector rs1 = BasePeer.executeQuery(sql, dbname);

            if (rs1 != null && rs1.size() > 0) {
                Record r = (Record) rs1.elementAt(0);

                if (r.getValue(1).asInt() != 0) {
                    return false;
                }
                else {
                    return true;
                }
            }
            else {
                return false;
            }
        }
        catch (Exception ex) {
            Log.error(ex.getMessage());
            return false;
        }
    }

    public void init() {
        result = new Vector();
        try {
            Vector rs1 = BasePeer.executeQuery(new StringBuffer().append(
                "select wbmediaspecial.wbmediaspecialid,wbmediaspecial.wbtreeid from wbmediaspecial,wbtree where wbtree.wbtreeid=wbmediaspecial.wbtreeid and wbtree.wbapptype='download' and wbmediaspecial.owner=").
                                               append(Long.parseLong(owner.trim())).toString(), dbname);

            // Each pair is checked before inserting, so running init again adds no duplicate rows
            // for pairs already recorded; an exception stops the scan part way and is only logged.
            for (int j = 0; j < rs1.size(); j++) {
                String[] str = new String[2];
                Record r = (Record) rs1.elementAt(j);
                String wbmediaspecialid = r.getValue(1).asString(); //专辑ID
                String wbtreeid = r.getValue(2).asString();
                str[0] = wbtreeid;
                str[1] = wbmediaspecialid;
                if (this.isRepeat(wbmediaspecialid, wbtreeid)) {
                    this.addPublish("download", wbtreeid, wbmediaspecialid, "", "0");
                    result.add(str);
                }
            }
        }
        catch (Exception ex) {
            Log.error(ex.getMessage());
        }
    }

    public void upPublishState(String treeid, String wbmediaspecialid) {
        try {
            // The update matches on tree and special ids only; rows that reach state 1 drop out of
            // getPublish and isPublish. Errors are printed and logged, not thrown.
            String sql = new StringBuffer().append("update wbpublishstate set wbstate=1 where wbtreeid=").
                append(Long.parseLong(treeid.trim())).append(" and wbmediaspecialid=").
                append(Long.parseLong(wbmediaspecialid.trim())).
                toString();
            BasePeer.executeStatement(sql);
        }
        catch (Exception ex) {
            System.out.println(ex.getMessage());
            Log.error(ex.getMessage());
        }
    }

    public List getPublish() {
        // The owner is parsed outside any try, so a non-numeric owner throws to the caller;
        // matching rows are mapped to Wbpublishstate objects by the adapter.
        String sql = new StringBuffer().append(
            "select * from wbpublishstate where wbapptype='download' and wbstate =0 and owner=").
            append(Long.parseLong(owner.trim())).toString();

        return adapter.find(Wbpublishstate.class, sql, null);
    }

    public boolean isPublish() {
        try {
            // The count has no owner condition, so this is true when any owner has a pending
            // download row; errors and empty results give false.
            String sql = "select count(wbstate) from wbpublishstate where wbstate =0 and wbapptype='download'";

            Vector rs1 = BasePeer.executeQuery(sql, dbname);

            if (rs1 != null && rs1.size() > 0) {
                Record r = (Record) rs1.elementAt(0);

                if (r.getValue(1).asInt() > 0) {
                    return true;
                }
                else {
                    return false;
                }
            }
            else {
                return false;
            }

        }
        catch (Exception e) {
            Log.error(e.getMessage());
            return false;
        }
    }
}
