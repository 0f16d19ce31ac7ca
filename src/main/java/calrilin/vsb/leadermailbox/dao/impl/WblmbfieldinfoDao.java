/*
 * Reads and writes field-setting rows of wblmbfieldinfo for one owner, through the adapter that
 * CommonUseMethod.getAdapter returns for the owner's string form. setObj must run first, because
 * deleteData, findAll, findById, insertData and updateData all read the held record's owner. The
 * two extra lookups take the owner as a string argument and ignore the held record.
 */
package calrilin.vsb.leadermailbox.dao.impl;

import java.util.List;

import calrilin.vsb.leadermailbox.dao.iaction.CommonUseMethod;
import calrilin.vsb.leadermailbox.dao.iaction.IOperateBase;
import calrilin.vsb.leadermailbox.po.Wblmbfieldinfo;

@SuppressWarnings("unchecked")
public class WblmbfieldinfoDao  implements IOperateBase{
	  /**
	   * Held record shared by the IOperateBase methods; null until setObj assigns it.
	   */
	  Wblmbfieldinfo wblmbfieldinfo=null;
	
	
	public boolean deleteData() {
		try {
			
			// Any exception from the adapter is printed and reported as false, so true only means
			// no exception was thrown.
			CommonUseMethod.getAdapter(wblmbfieldinfo.getOwner()+"").deleteById(wblmbfieldinfo);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		
		}
		
	}

	public List findAll() {
		// The owner number is joined straight into the SQL text, which is why the parameter array
		// is empty.
		String wsql = "select wblmbfieldinfoid,owner,wbfieldname,wbtitlename,wbishow,wbdisptype,wbcollength,wbfieldvalidateid,wborder,standby01,standby02,standby03 from wblmbfieldinfo where owner=" +wblmbfieldinfo.getOwner() ;

		Object[] wobj =  new Object[0];
		List wlst = CommonUseMethod.getAdapter(wblmbfieldinfo.getOwner()+"")
				.find(Wblmbfieldinfo.class, wsql,wobj );
		return wlst;
	}

	public Object findById(int id) {
        String wsql = "select wblmbfieldinfoid,owner,wbfieldname,wbtitlename,wbishow,wbdisptype,wbcollength,wbfieldvalidateid,wborder,standby01,standby02,standby03 from wblmbfieldinfo where owner=" +wblmbfieldinfo.getOwner()+" and wblmbfieldinfoid="+id ;
		Object[] wobj =  new Object[0];
		List wlst  = CommonUseMethod.getAdapter(wblmbfieldinfo.getOwner()+"").find(Wblmbfieldinfo.class, wsql,wobj );
		// Only the first matching row is returned; with no match the list is empty and get(0)
		// throws instead of returning null.
		Wblmbfieldinfo findwblmbdept = (Wblmbfieldinfo) wlst.get(0);
		return findwblmbdept;
	}

	public Object getObj() {
		return this.wblmbfieldinfo;
	}

	public boolean insertData() {
		// An insert result of 0 gives false; any other value gives true.
		int id =CommonUseMethod.getAdapter(wblmbfieldinfo.getOwner()+"").insert(wblmbfieldinfo) ;
		if(id == 0){
			return false;
		}else{
			return true;
		}
	}

	public void setObj(Object obj) {
		this.wblmbfieldinfo= (Wblmbfieldinfo)obj;			
	}

	public boolean updateData() {
		try {
		CommonUseMethod.getAdapter(wblmbfieldinfo.getOwner()+"").update(wblmbfieldinfo);
		return true;
	} catch (Exception ex) {
		ex.printStackTrace();
		return false;
	}
	}
	
   //检测 标题是否重复
	public String wbfieldnameRepeat(String wbfieldname ,String owner){
		// Integer.parseInt throws NumberFormatException for a non-numeric owner before any query
		// runs; only id and name are fetched, as nothing else is compared.
		String wsql = "select wblmbfieldinfoid,wbfieldname from wblmbfieldinfo where owner="+Integer.parseInt(owner) ;
		
		
		
		Object[] obj = new Object[0];
		List wlst = CommonUseMethod.getAdapter(owner).find(Wblmbfieldinfo.class, wsql, obj );
		// Names compare case-insensitively: with a row id 7 named "Title", the input "TITLE"
		// returns "7"; no match returns "nohave".
		for(int i=0;i<wlst.size();i++){
			Wblmbfieldinfo wblmbfieldinfo = (Wblmbfieldinfo) wlst.get(i);
			if(wblmbfieldinfo.getWbfieldname().equalsIgnoreCase(wbfieldname)){
				return wblmbfieldinfo.getWblmbfieldinfoid()+"";
			}
		}
		
		return "nohave";
		
		
	}
	// 判断是否有设置摘要字段
	 
	public Wblmbfieldinfo findIsShow(String owner){
		
		// Only rows with wbishow=1 are selected; the first row returned by the adapter wins, and
		// null means none is set.
		String wsql = "select wblmbfieldinfoid,owner,wbfieldname,wbtitlename,wbishow,wbdisptype,wbcollength,wbfieldvalidateid,wborder,standby01,standby02,standby03 from wblmbfieldinfo where owner=" +Integer.parseInt(owner) +" and wbishow=1";
		
		
		
		Object[] obj = new Object[0];
		List wlst = CommonUseMethod.getAdapter(owner).find(Wblmbfieldinfo.class, wsql, obj );
		
		if(wlst.size()==0){
			return null;
		}
		
		Wblmbfieldinfo findwblmbdept = (Wblmbfieldinfo) wlst.get(0);
		return findwblmbdept;
	}

}
