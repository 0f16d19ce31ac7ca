package calrilin.vsb.auth.department;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.core.frame.db.Value;
import calrilin.core.frame.util.Message;
import calrilin.vsb.auth.department.value.Wbdepartment;

public class DepartmentDao {
    public static Adapter getAda(String dbname) {
        return AdapterFactory.createAdapter(dbname);
    }

    public static void save(Value obj,String dbname) {
        getAda(dbname).save(obj);
    }

    public static Message delete(String[] ids,String dbname) {
        //先判断是否有用户属于该组，有，则不能删除，提示用户需要先删除属于该组的用户
        //如果没有用户属于该组，则可以删除该组
        Message msg=new Message();
        if (ids==null){
            return msg;
        }
        String[] numericIds=new String[ids.length];
        for (int i=0;i<ids.length;i++){
            Long id=parseId(ids[i]);
            if (id==null){
                return msg;
            }
            numericIds[i]=String.valueOf(id.longValue());
        }
        String sId=StringUtil.arrayToString(numericIds);
        //检查组下是否有用户
        Vector v=null;
        try{
            v=BasePeer.executeQuery("select wbsysuserid from wbadmin where  wbdepartmentid in(" +
                          sId+")",dbname);
            if (v.size()!=0){
                msg.add("选择组下有用户，请先删除用户！");
            }else{
                BasePeer.executeStatement("delete from wbdepartment where wbdepartmentid in(" +
                                          sId+")",dbname);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        return msg;
    }

    public static Value getDepartment(String wbgroupid,String dbname) {
        Long id = parseId(wbgroupid);
        if (id == null)
            return new Wbdepartment();
        List list = getAda(dbname).find(Wbdepartment.class,
                                                  "select * from wbdepartment where wbdepartmentid="+id.longValue(), null);
        if (list.size()!=0)
            return (Value) list.get(0);
        else
            return new Wbdepartment();
    }

    public static List getDepartmentList(String owner,String dbname) {
        Long ownerId = parseId(owner);
        if (ownerId == null)
            return new ArrayList();
        return getAda(dbname).find(Wbdepartment.class,
                                   "select * from wbdepartment where owner="+ownerId.longValue(), null);
    }

    private static Long parseId(String value) {
        if (value == null)
            return null;
        try {
            return Long.valueOf(Long.parseLong(value.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
