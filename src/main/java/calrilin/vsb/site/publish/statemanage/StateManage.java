/*
 * Base for publish state tracking: it keeps the owner, resolves that owner's database name through
 * Firm and opens an adapter on it, which subclasses use for their queries. addPublish turns string
 * ids into a Wbpublishstate row and saves it, and cleanPublish deletes rows by application type.
 */
package calrilin.vsb.site.publish.statemanage;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.site.publish.statemanage.value.Wbpublishstate;

public class StateManage {
    protected String owner = null;
    protected String dbname = null;
    protected Adapter adapter = null;

    public StateManage(String owner) {
        this.owner = owner;
        dbname = Firm.getInstance().getDbName(this.owner);
        adapter = AdapterFactory.createAdapter(dbname, true);
    }

    private boolean saveState(Wbpublishstate value) {
        // Any exception from the adapter is swallowed and reported only as false.
        boolean ret = false;
        try {
            adapter.save(value);
            ret = true;
        }
        catch (Exception e) {}

        return ret;
    }

    /**
     * Clean publish state
     * @param type - String
     * @return boolean
     */
    public boolean cleanPublish(String type) {
        // A null or empty type returns false without touching the database; otherwise every row of
        // that type is deleted, across all owners, and true is returned whatever the delete did.
        boolean ret = true;
        if (type == null || type.equals("")) {
            ret = false;
        }
        else {
            adapter.executeStatement("delete from wbpublishstate where wbapptype=?", new Object[] {type});
        }
        return ret;
    }

    /**
     * Add publish state
     * @param type String
     * @param wbtreeid String
     * @param specialid String
     * @param fileid String
     * @param state String
     * @return boolean
     */
    public boolean addPublish(String type, String wbtreeid, String specialid, String fileid,
                              String state) {
        boolean ret = true;
        try {
            // Null or empty ids are stored as 0. The state is not defaulted, so a null or
            // non-numeric state, like a non-numeric owner or id, throws NumberFormatException and
            // yields false.
            if (wbtreeid == null || wbtreeid.equals("")) {
                wbtreeid = "0";
            }
            if (specialid == null || specialid.equals("")) {
                specialid = "0";
            }
            if (fileid == null || fileid.equals("")) {
                fileid = "0";
            }
            Wbpublishstate value = new Wbpublishstate();
            value.setOwner(Integer.parseInt(owner));
            value.setWbapptype(type);
            value.setWbmediaspecialid(Integer.parseInt(specialid));
            value.setWbmediafileid(Integer.parseInt(fileid));
            value.setWbstate(Integer.parseInt(state));
            value.setWbtreeid(Integer.parseInt(wbtreeid));
            // A failed save makes the call return false.
            ret = this.saveState(value);
        }
        catch (Exception ex) {
            ret = false;
        }
        return ret;
    }
}
