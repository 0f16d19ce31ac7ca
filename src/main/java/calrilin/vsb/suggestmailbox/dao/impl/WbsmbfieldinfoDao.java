/*
 * Reads and writes the field-setting rows of the wbsmbfieldinfo table, one owner at a time. A
 * caller first hands a Wbsmbfieldinfo to setObj. deleteData, findAll, findById, insertData and
 * updateData then read that held entity, and use its owner both to pick the adapter from
 * CommonUseMethod and to filter the SQL. wbfieldnameRepeat and findIsShow take the owner as a
 * string argument and ignore the held entity. deleteData and updateData catch any exception and
 * return false, while insertData returns false when the adapter reports 0.
 */
package calrilin.vsb.suggestmailbox.dao.impl;

import java.util.List;

import calrilin.vsb.suggestmailbox.dao.iaction.CommonUseMethod;
import calrilin.vsb.suggestmailbox.dao.iaction.IOperateBase;
import calrilin.vsb.suggestmailbox.po.Wbsmbfieldinfo;

/**
 * <p>
 * Title: 基础信息设定Dao
 * </p>
 * <p>
 * Description: 基础信息设定Dao
 * </p>
 */
public class WbsmbfieldinfoDao implements IOperateBase {
    /**
     * Stays null until setObj runs, so every method that reads it needs setObj called first.
     */
    Wbsmbfieldinfo wbsmbfieldinfo     = null;

    /**
     * 删除
     * 
     * @return 返回删除是否成功 true:成功 false:失败
     */
    public boolean deleteData() {
        try {
            // The owner is turned into text with + "" because getAdapter takes the owner key as a
            // string, so owner 3 gives the key "3".
            CommonUseMethod.getAdapter(wbsmbfieldinfo.getOwner() + "").deleteById(wbsmbfieldinfo);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 查询所有信息
     * 
     * @return 返回所有的信息 list中每一项唯一项目信息
     */
    public List findAll() {
        // The owner is written straight into the SQL, so the args array passed to find stays
        // empty. The twelve selected columns are mapped onto Wbsmbfieldinfo.
        String sql = "select wbsmbfieldinfoid,owner,wbfieldname,wbtitlename,wbishow,wbdisptype,wbcollength,wbfieldvalidateid,wborder,standby01,standby02,standby03 from wbsmbfieldinfo where owner="
                + wbsmbfieldinfo.getOwner();
        List list;
        Object[] args = {};
        list = CommonUseMethod.getAdapter(wbsmbfieldinfo.getOwner() + "").find(Wbsmbfieldinfo.class, sql,
                args);
        return list;
    }

    /**
     * 查询特定信息
     * 
     * @param id
     *            查询出来的实体的id
     * @return 查询出来的特定信息（实体）
     */
    public Object findById(int id) {
        String sql = "select wbsmbfieldinfoid,owner,wbfieldname,wbtitlename,wbishow,wbdisptype,wbcollength,wbfieldvalidateid,wborder,standby01,standby02,standby03 from wbsmbfieldinfo where owner="
                + wbsmbfieldinfo.getOwner() + " and wbsmbfieldinfoid=" + id;
        List list;
        Object[] args = {};
        list = CommonUseMethod.getAdapter(wbsmbfieldinfo.getOwner() + "").find(Wbsmbfieldinfo.class, sql,
                args);
        // Precondition: id must match a row of the held entity's owner. The first row is taken as
        // the single match.
        Wbsmbfieldinfo findwbsmbdept = (Wbsmbfieldinfo) list.get(0);// 单主键只查询一条数据
        return findwbsmbdept;
    }

    public Object getObj() {
        return wbsmbfieldinfo;
    }

    /**
     * 插入信息
     * 
     * @return 返回插入是否成功 true 成功 false 失败
     */
    public boolean insertData() {
        int id = CommonUseMethod.getAdapter(wbsmbfieldinfo.getOwner() + "").insert(wbsmbfieldinfo);
        // A result of 0 from the adapter's insert means nothing was inserted and maps to false.
        // Any other value counts as success.
        if (id==0) {
            return false;
        }
        return true;
    }

    public void setObj(Object obj) {
        wbsmbfieldinfo = (Wbsmbfieldinfo) obj;
    }

    /**
     * 更新信息
     * 
     * @return 返回更新是否成功 true: 成功 false:失败
     */
    public boolean updateData() {
        try {
            CommonUseMethod.getAdapter(wbsmbfieldinfo.getOwner() + "").update(wbsmbfieldinfo);
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * 判断wbfieldname是否重复,是则返回基本信息id 否则返回字符串nohave
     * 
     * @return 若存在相同的wbfieldname 返回基本信息id 若无则返回 nohave
     */
    public String wbfieldnameRepeat(String wbfieldname, String owner) {
        // Integer.parseInt throws on a non-numeric owner before any query runs, and it normalises
        // text such as "07" to 7 in the SQL. Only the id and the name are selected, which is all
        // the loop below reads.
        String sql = "select wbsmbfieldinfoid,wbfieldname from wbsmbfieldinfo where owner="
                + Integer.parseInt(owner);
        List list;
        Object[] args = {};
        list = CommonUseMethod.getAdapter(owner).find(Wbsmbfieldinfo.class, sql,
                args);
        for (int i = 0; i < list.size(); i++) {
            Wbsmbfieldinfo wbsmbfieldinfo = (Wbsmbfieldinfo) list.get(i);
            // The match ignores case, so "Title" matches a stored "TITLE". The first match in list
            // order wins, and its id is returned as text, for example "12".
            if (wbsmbfieldinfo.getWbfieldname().equalsIgnoreCase(wbfieldname)) {
                return wbsmbfieldinfo.getWbsmbfieldinfoid()+"";
            }
        }
        // Callers compare against this sentinel. It also comes back when the owner has no rows at
        // all.
        return "nohave";
    }

    /**
     * 查询在页面上显示的字段信息 只取第一条结果
     * 
     * @param owner 所属者
     * @return 返回页面上显示的字段信息项目，没有则返回null
     */
    public Wbsmbfieldinfo findIsShow(String owner) {
        String sql = "select wbsmbfieldinfoid,owner,wbfieldname,wbtitlename,wbishow,wbdisptype,wbcollength,wbfieldvalidateid,wborder,standby01,standby02,standby03 from wbsmbfieldinfo where owner="
                +Integer.parseInt(owner) + " and wbishow=1";
        List list;
        Object[] args = {};
        list = CommonUseMethod.getAdapter(owner).find(Wbsmbfieldinfo.class, sql,
                args);
        // No shown field gives null rather than an exception, so callers must check for null.
        if(list.size()==0){
            return null;
        }
        Wbsmbfieldinfo findwblmbdept = (Wbsmbfieldinfo) list.get(0);// 单主键只查询一条数据
        return findwblmbdept;
    }
    
}
