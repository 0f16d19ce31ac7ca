/*
 * Applies the same single-record pattern to wblmbinfotype: setObj must supply a record whose owner
 * both selects the adapter and filters the queries, and the write methods pass that record to the
 * adapter.
 */
package calrilin.vsb.leadermailbox.dao.impl;

import java.util.List;

import calrilin.vsb.leadermailbox.dao.iaction.CommonUseMethod;
import calrilin.vsb.leadermailbox.dao.iaction.IOperateBase;
import calrilin.vsb.leadermailbox.po.Wblmbinfotype;

@SuppressWarnings("unchecked")
public class WblmbinfotypeDao implements IOperateBase{
       private Wblmbinfotype wblmbinfotype=null;
       
	public boolean deleteData() {
		try {
			
			CommonUseMethod.getAdapter(wblmbinfotype.getOwner()+"").deleteById(wblmbinfotype);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		
		}
	}

	public List findAll() {
		// The select list leaves out the owner column, fetching only id, name, remark and order.
		String wsql = "select wblmbinfotypeid,wbinfotypename,wbremark,wborder from wblmbinfotype where owner="+wblmbinfotype.getOwner() ;
		
		Object[] obj =  new Object[0];
		List wlst = CommonUseMethod.getAdapter(wblmbinfotype.getOwner()+"").find(Wblmbinfotype.class, wsql,obj );
		return wlst;
	}

	public Object findById(int id) {
		String wsql = "select wblmbinfotypeid,wbinfotypename,wbremark,wborder from wblmbinfotype where owner="+wblmbinfotype.getOwner()+" and wblmbinfotypeid="+id;
		
	
		Object[] obj =  new Object[0];
		List wlst = CommonUseMethod.getAdapter(wblmbinfotype.getOwner()+"").find(Wblmbinfotype.class, wsql,obj );
		
		// Only the first row is used; an id with no row under this owner leaves the list empty,
		// and get(0) throws.
		Wblmbinfotype wblmbinfotypebyid =(Wblmbinfotype)wlst.get(0);
		return wblmbinfotypebyid;
	}

	public boolean insertData() {
		int id =CommonUseMethod.getAdapter(wblmbinfotype.getOwner()+"").insert(wblmbinfotype) ;
		// A result of 0 is taken as failure; any other value, such as 12, gives true.
		if(id == 0){
			return false;
		}else{
			return true;
		}
	}

	public boolean updateData() {
		   // Exceptions from update are printed and turned into false.
		   try {
			   CommonUseMethod.getAdapter(wblmbinfotype.getOwner()+"").update(wblmbinfotype);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	public Object getObj() {
		return this.wblmbinfotype;
	}

	public void setObj(Object obj) {
		this.wblmbinfotype=(Wblmbinfotype)obj;
	}

}
