/*
 * Performs create, read, update and delete for department rows in wbsmbdept, scoped to one owner.
 * Every method reads the Wbsmbdept set through setObj: its owner selects the database adapter and
 * filters the queries, and the object itself is what insert, update and delete hand to the
 * adapter. Update and delete print any exception and return false instead of rethrowing; insert
 * reports failure only through the returned id.
 */
package calrilin.vsb.suggestmailbox.dao.impl;

import java.util.List;

import calrilin.vsb.suggestmailbox.dao.iaction.CommonUseMethod;
import calrilin.vsb.suggestmailbox.dao.iaction.IOperateBase;
import calrilin.vsb.suggestmailbox.po.Wbsmbdept;

/**
 * 部门对象
 */

public class WbsmbdeptDao implements IOperateBase {

    Wbsmbdept wbsmbdept = null;
    @Override
    public boolean insertData() {
        int id = CommonUseMethod.getAdapter(wbsmbdept.getOwner() + "").insert(wbsmbdept);
        // The adapter's insert returns an id, and 0 is treated as a failed insert.
        if (id == 0) {
            return false;
        }
        return true;
    }

    @Override
    public boolean deleteData() {
        try {
            CommonUseMethod.getAdapter(wbsmbdept.getOwner() + "").deleteById(wbsmbdept);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean updateData() {
                try {
            CommonUseMethod.getAdapter(wbsmbdept.getOwner() + "").update(wbsmbdept);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    @Override
    public Object findById(int id) {
        String sql = new StringBuffer()
                .append("select wbsmbdeptid,owner,wbdeptname,wbremark,wbdeptcreatdate,wborder")
                .append(" from wbsmbdept where owner=").append(wbsmbdept.getOwner())
                .append(" and wbsmbdeptid=").append(id).toString();
        Object[] args = new Object[]{};
        List<Wbsmbdept> list = CommonUseMethod.getAdapter(wbsmbdept.getOwner() + "").find(Wbsmbdept.class, sql, args);
        // Throws IndexOutOfBoundsException when no department with that id belongs to the owner;
        // otherwise the first matching row is returned.
        Wbsmbdept findwbsmbdept = list.get(0);
        return findwbsmbdept;
    }

    @Override
    public List findAll() {
        // Returns every department of the owner, with no ordering applied.
        String sql = new StringBuffer()
                .append("select wbsmbdeptid,owner,wbdeptname,wbremark,wbdeptcreatdate,wborder")
                .append(" from wbsmbdept where owner=").append(wbsmbdept.getOwner()).toString();
        Object[] args = new Object[]{};
        List<Wbsmbdept> list = CommonUseMethod.getAdapter(wbsmbdept.getOwner() + "").find(Wbsmbdept.class, sql, args);
        return list;
    }

    @Override
    public Object getObj() {
        return wbsmbdept;
    }

    @Override
    public void setObj(Object obj) {
        wbsmbdept = (Wbsmbdept) obj;
    }

    public static void main(String[] args) {
    }
}
