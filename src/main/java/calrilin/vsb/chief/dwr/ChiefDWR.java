/*
 * Looks up the Wbbustype rows linked to one department and one owner by joining wbbustype to
 * wbbusdept through wbbustypedept.
 */
package calrilin.vsb.chief.dwr;

import java.util.ArrayList;
import java.util.List;

import calrilin.core.StringUtil;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.chief.entity.Wbbustype;
import calrilin.vsb.services.data.Firm;

/**
 * <p>Description: 根据部门编号和租户编号获取业务类型</p>
 */

public class ChiefDWR {
    public ChiefDWR() {
    }
    //根据部门查询出此部门可用的业务类型
    public List getChiefByDept(String deptid, String owner){
      List list=new ArrayList(1);
      String sql="select wbbustype.wbbustypeid,wbbustype.wbtypename from wbbustype,wbbusdept,wbbustypedept ";
      sql+="where wbbusdept.wbbusdeptid=wbbustypedept.wbbusdeptid and wbbustypedept.wbbustypeid=wbbustype.wbbustypeid ";
      // Both ids go through StringUtil.parseInt and are appended to the SQL text, so no parameters
      // are bound and an empty Object array is passed.
      sql+="and wbbusdept.wbbusdeptid="+StringUtil.parseInt(deptid);
      sql+=" and wbbustype.owner="+StringUtil.parseInt(owner);
      // The database name comes from Firm for the given owner string, and a new adapter is created
      // for it on every call.
      Adapter adapter=AdapterFactory.createAdapter(Firm.getInstance().getDbName(owner));
      list=adapter.find(Wbbustype.class,sql,new Object[0]);
      return list;
    }
}
