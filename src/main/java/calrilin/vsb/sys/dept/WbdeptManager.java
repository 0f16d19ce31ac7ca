/*
 * Handles creating, updating and deleting departments, and looking up a parent department, for a
 * request-driven form. process binds request fields onto a Wbdept through ValueHelper, stamps the
 * parent code and the current date, inserts or updates, and then reloads the stored row.
 * processDel removes each department's relations before deleting the departments in one call, and
 * reports the outcome through Message. loadClass caches the entity class in a static field.
 */
package calrilin.vsb.sys.dept;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.frame.util.Message;
import calrilin.core.frame.util.ValueHelper;
import calrilin.vsb.dao.WbdeptDAO;
import calrilin.vsb.entity.Wbdept;

public class WbdeptManager {

  public Wbdept process(HttpServletRequest request,String wbfdeptcode,String dbName) throws Exception{
    Wbdept wbdept =new Wbdept();
    // -1 marks a new department; a missing parameter also gives -1.
    int wbdeptid = StringUtil.getParameterInt(request,"wbdeptid",-1);
    String actiontype = request.getParameter("actiontype");

    if("EVNT_SAVE".equals(actiontype)) {
  	  wbdept= (Wbdept) ValueHelper.getValue(wbdeptClass == null ? (wbdeptClass = loadClass( "calrilin.vsb.entity.Wbdept")) : wbdeptClass,request);

  		wbdept.setWbfdeptcode(wbfdeptcode);
  		wbdept.setWbdate(new Date());

      if(wbdeptid==-1){
    		  // insert returns the new id, which the reload below then uses.
    		  wbdeptid=WbdeptDAO.insert(wbdept,dbName);
      }else{
    		  WbdeptDAO.update(wbdept,dbName);
      }
    }

    // Without a save and without an id, the caller gets an empty Wbdept; with an id, the stored
    // row replaces whatever was bound.
    if(wbdeptid != -1){
      wbdept = WbdeptDAO.getById(wbdeptid,dbName);
    }

	  return wbdept;
  }

  public boolean processDel(String[] wbdeptids,String actiontype,String dbName,Message msg) throws Exception{
  	if("EVNT_DELETE_DEPT".equals(actiontype)){
  		int[] wbdeptid = null;
  		// With an empty array, wbdeptid stays null and null is passed to delete.
  		if(wbdeptids.length > 0){
  			wbdeptid = new int[wbdeptids.length];
	  		for(int i=0;i<wbdeptids.length;i++){
	  			// A non-numeric id throws NumberFormatException after the relations of earlier ids
	  			// have already been removed.
	  			wbdeptid[i] = Integer.parseInt(wbdeptids[i]);
				//删除部门关联记录
				WbdeptDAO.delDeptRelation(wbdeptid[i],dbName);
	  		}
  		}
  		WbdeptDAO.delete(wbdeptid,dbName);

			msg.add("删除成功");
			return true;
  	}
		msg.add("删除失败");
		return false;
  }

  public Wbdept  getByFdeptcode(String wbfdeptcode,String dbName)throws Exception{
  	Wbdept wbdept = new Wbdept();
  	// ROOT has no department row, so it yields null.
  	if(!"ROOT".equals(wbfdeptcode)){
  		wbdept = WbdeptDAO.getByDeptcode(wbfdeptcode,dbName);
  	}else{
  		wbdept = null;
  	}

  	return wbdept;
  }
	static Class wbdeptClass;
	static Class loadClass(String className) {
		try {
			try {
				return Class.forName(className);
			} catch (ClassNotFoundException e) {
				throw new NoClassDefFoundError().initCause(e);
			}
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}
	/**
	 * The unchecked cast to T lets any Throwable, checked or not, leave loadClass without a throws
	 * clause.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T) t;
	}
}
