/*
 * Applies the single-record pattern to wblmbuser: setObj must supply the record whose owner picks
 * the adapter for deleteData, findAll and insertData. findById returns null and updateData returns
 * false, both without running a query.
 */
package calrilin.vsb.leadermailbox.dao.impl;

import java.util.List;

import calrilin.vsb.leadermailbox.dao.iaction.CommonUseMethod;
import calrilin.vsb.leadermailbox.dao.iaction.IOperateBase;
import calrilin.vsb.leadermailbox.po.Wblmbuser;

@SuppressWarnings("unchecked")
public class WblmbuserLeaderDao  implements IOperateBase	{
	private Wblmbuser wblmbuser;
	
	public boolean deleteData() {
		try {
			
			CommonUseMethod.getAdapter(wblmbuser.getOwner()+"").deleteById(wblmbuser);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		
		}
		
	}

	public List findAll() {
		// wbname is not in this select list, unlike the group query in WblmbuserDao.
		String wsql = "select wblmbuserid,owner,wblmbdeptid,wbaccount,wbsysuserid,wblmbusertype,standby01,standby02,standby03 from wblmbuser where owner=" +wblmbuser.getOwner() ;

		Object[] wobj =  new Object[0];
		List wlst = CommonUseMethod.getAdapter(wblmbuser.getOwner()+"")
				.find(Wblmbuser.class, wsql,wobj );
		return wlst;
	}

	public Object findById(int id) {
		return null;
	}

	public Object getObj() {
		return this.wblmbuser;
	}

	public boolean insertData() {
		int id =CommonUseMethod.getAdapter(wblmbuser.getOwner()+"").insert(wblmbuser) ;
		if(id == 0){
			return false;
		}else{
			return true;
		}
	}

	public void setObj(Object obj) {
		this.wblmbuser=(Wblmbuser)obj;
	}

	public boolean updateData() {
		return false;
	}

}
