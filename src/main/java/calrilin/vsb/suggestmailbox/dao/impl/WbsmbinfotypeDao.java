/*
 * Keeps rows of the wbsmbinfotype table for one owner, following the held-entity pattern. setObj
 * stores a Wbsmbinfotype first. The query, insert, update and delete methods then use that
 * entity's owner to choose the adapter from CommonUseMethod and to filter the SQL. Update and
 * delete turn any exception into false, and insert turns a zero result into false.
 */
package calrilin.vsb.suggestmailbox.dao.impl;

import java.util.List;

import calrilin.vsb.suggestmailbox.dao.iaction.CommonUseMethod;
import calrilin.vsb.suggestmailbox.dao.iaction.IOperateBase;
import calrilin.vsb.suggestmailbox.po.Wbsmbinfotype;

/**
 * <p>
 * Title: 信息大类设定数据库操作类
 * </p>
 * <p>
 * Description: 信息大类设定数据库操作类
 * </p>
 */
public class WbsmbinfotypeDao implements IOperateBase {
    /**
     * Stays null until setObj is called, so every other method needs setObj first.
     */
    private Wbsmbinfotype wbsmbinfotype = null;

    // 删除信息
    public boolean deleteData() {
        try {
            CommonUseMethod.getAdapter(wbsmbinfotype.getOwner() + "").deleteById(wbsmbinfotype);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    // 查询所有信息
    public List findAll() {
        // owner filters the rows but is not among the four selected columns.
        String sql = "select wbsmbinfotypeid,wbinfotypename,wbremark,wborder from wbsmbinfotype where owner="
                + wbsmbinfotype.getOwner();
        List list;
        Object[] args = {};
        list = CommonUseMethod.getAdapter(wbsmbinfotype.getOwner() + "").find(Wbsmbinfotype.class, sql, args);
        return list;
    }
    
    // 查询特定信息
	@Override
	public Object findById(int id) {
		String sql = "select wbsmbinfotypeid,wbinfotypename,wbremark,wborder from wbsmbinfotype where owner="
                + wbsmbinfotype.getOwner()+" and wbsmbinfotypeid="+id;
        List list;
        Object[] args = {};
        list = CommonUseMethod.getAdapter(wbsmbinfotype.getOwner() + "").find(Wbsmbinfotype.class, sql, args);
        // Precondition: id must exist for this owner. The first row is returned as the only match.
        Wbsmbinfotype wbsmbinfotypebyid = (Wbsmbinfotype) list.get(0);// 主键索引只查询一条数据
        return wbsmbinfotypebyid;
	}

    // 往数据库插入一条信息
    public boolean insertData() {
        int num = CommonUseMethod.getAdapter(wbsmbinfotype.getOwner() + "").insert(wbsmbinfotype);
        // A non-zero result from the adapter's insert counts as success, and zero counts as
        // failure.
        if (num != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Any exception from the adapter is printed and reported as false instead of being thrown.
     */
    public boolean updateData() {
        try {
            CommonUseMethod.getAdapter(wbsmbinfotype.getOwner() + "").update(wbsmbinfotype);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    // 返回实体类信息
    public Object getObj() {
        return wbsmbinfotype;
    }

    // 设置实体类信息
    public void setObj(Object obj) {
        wbsmbinfotype = (Wbsmbinfotype) obj;
    }
}
