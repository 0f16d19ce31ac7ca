/*
 * Manages stored field values in wbsmbfieldcontent, where several rows share a wbdatainfoid and
 * are grouped by their standby01 value. Each method starts from the Wbsmbfieldcontent given to
 * setObj, whose owner picks the adapter and filters every query. Delete and update first reload
 * the stored row by its id, then apply the change to every related row they find; findAll narrows
 * to one data record, user and field. Delete and update print any exception and return false.
 */
package calrilin.vsb.suggestmailbox.dao.impl;

import java.util.List;

import calrilin.vsb.suggestmailbox.dao.iaction.CommonUseMethod;
import calrilin.vsb.suggestmailbox.dao.iaction.IOperateBase;
import calrilin.vsb.suggestmailbox.po.Wbsmbfieldcontent;

public class WbsmbfieldcontentDao implements IOperateBase {

    Wbsmbfieldcontent wbsmbfieldcontent = null;

    @Override
    public boolean insertData() {
        // A returned id of 0 counts as a failed insert.
        int id = CommonUseMethod.getAdapter(wbsmbfieldcontent.getOwner() + "").insert(wbsmbfieldcontent);
        if (id == 0) {
            return false;
        }
        return true;
    }

    @Override
    public boolean deleteData() {
        try {
            // Reloads the stored row by id so the grouping keys come from the database, not from
            // the other fields of the set object.
            Wbsmbfieldcontent wbsmbfield = (Wbsmbfieldcontent) this.findById(wbsmbfieldcontent.getWbsmbfieldcontentid());
            String wbdatainfoid= wbsmbfield.getWbdatainfoid();
            String guid = wbsmbfield.getStandby01();
            wbsmbfield.getWbsmbuserid();
            // 删除同一条数据中同一批次的全部字段内容
            String sql = new StringBuffer()
                .append("select wbsmbfieldcontentid")
                .append(" from wbsmbfieldcontent")
                .append(" where owner=").append(wbsmbfieldcontent.getOwner())
                .append(" and wbdatainfoid=?")
                .append(" and standby01=?")
                .toString();
            
            // Both keys are bound as parameters; for example wbdatainfoid D1 and standby01 G1
            // select every row of D1 with G1, including the reloaded row itself.
            Object[] args = new Object[]{wbdatainfoid, guid};
            List<Wbsmbfieldcontent> list = CommonUseMethod.getAdapter(wbsmbfieldcontent.getOwner() + "").find(Wbsmbfieldcontent.class, sql, args);
        
            int len = list.size();
            // Matching rows are deleted one at a time; an exception partway through stops the loop
            // and the method returns false.
            for(int i=0;i<len;i++){
                Wbsmbfieldcontent wbsmbfielddel= list.get(i);
                CommonUseMethod.getAdapter(wbsmbfieldcontent.getOwner() + "").deleteById(wbsmbfielddel);
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        
    }

    @Override
    public boolean updateData() {
            try {
            // Reloads the stored row to learn its data record and its current user before any row
            // is changed.
            Wbsmbfieldcontent wbsmbfield = (Wbsmbfieldcontent) this.findById(wbsmbfieldcontent.getWbsmbfieldcontentid());
            String wbdatainfoid= wbsmbfield.getWbdatainfoid();
            int wbsmbuserid = wbsmbfield.getWbsmbuserid();
            String sql = new StringBuffer()
                .append("select wbsmbfieldcontentid,wbdatainfoid,wbsmbfieldinfoid,wbsmbuserid,wbsmborgid,wbsmbinfotypeid,wbcontent,wborder,wbisrevert,owner,standby01,standby02,standby03")
                .append(" from wbsmbfieldcontent")
                .append(" where owner=").append(wbsmbfieldcontent.getOwner())
                .append(" and wbdatainfoid=?")
                .append(" and wbsmbuserid=").append(wbsmbuserid)
                .toString();
            
            // Selects every row of that data record still assigned to the stored user.
            Object[] args = new Object[]{wbdatainfoid};
            List<Wbsmbfieldcontent> list = CommonUseMethod.getAdapter(wbsmbfieldcontent.getOwner() + "").find(Wbsmbfieldcontent.class, sql, args);
        
            int len = list.size();
            // Each row takes the user id from the set object, reassigning the record's values from
            // the stored user to that user.
            for(int i=0;i<len;i++){
                Wbsmbfieldcontent wbsmbfieldupdate= list.get(i);
                wbsmbfieldupdate.setWbsmbuserid(wbsmbfieldcontent.getWbsmbuserid());
                wbsmbfieldupdate.setWbsmborgid(wbsmbuserid);
                CommonUseMethod.getAdapter(wbsmbfieldcontent.getOwner() + "").update(wbsmbfieldupdate);
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    public Object findById(int id) {
        String sql = new StringBuffer()
            .append("select wbsmbfieldcontentid,wbdatainfoid,wbsmbfieldinfoid,wbsmbuserid,wbsmborgid,wbsmbinfotypeid,wbcontent,wborder,wbisrevert,owner,standby01,standby02,standby03")
            .append(" from wbsmbfieldcontent where owner=").append(wbsmbfieldcontent.getOwner())
            .append(" and wbsmbfieldcontentid=").append(id).toString();
        Object[] args = new Object[]{};
        List<Wbsmbfieldcontent> list = CommonUseMethod.getAdapter(wbsmbfieldcontent.getOwner() + "").find(Wbsmbfieldcontent.class, sql, args);
        // Throws IndexOutOfBoundsException if no row with this id belongs to the owner, which
        // makes deleteData and updateData return false.
        Wbsmbfieldcontent findwbsmbdept = list.get(0);
        return findwbsmbdept;
    }

    @Override
    public List findAll() {
        // Only wbdatainfoid is bound; the user and field ids are concatenated. For data record D1,
        // user 5 and field 2, it returns D1's values for field 2 entered under user 5.
        String sql = new StringBuffer()
            .append("select wbsmbfieldcontentid,wbdatainfoid,wbsmbfieldinfoid,wbsmbuserid,wbsmborgid,wbsmbinfotypeid,wbcontent,wborder,wbisrevert,owner,standby01,standby02,standby03")
            .append(" from wbsmbfieldcontent")
            .append(" where owner=").append(wbsmbfieldcontent.getOwner())
            .append(" and wbdatainfoid=?")
            .append(" and wbsmbuserid=").append(wbsmbfieldcontent.getWbsmbuserid())
            .append(" and wbsmbfieldinfoid=").append(wbsmbfieldcontent.getWbsmbfieldinfoid())
            .toString();
        Object[] args = new Object[]{wbsmbfieldcontent.getWbdatainfoid()};
        List<Wbsmbfieldcontent> list = CommonUseMethod.getAdapter(wbsmbfieldcontent.getOwner() + "").find(Wbsmbfieldcontent.class, sql, args);
        return list;
    }

    @Override
    public Object getObj() {
        return wbsmbfieldcontent;
    }

    @Override
    public void setObj(Object obj) {
        wbsmbfieldcontent = (Wbsmbfieldcontent) obj;
    }
}
