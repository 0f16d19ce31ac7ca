/*
 * Manages the people in a department and the rank each holds, stored as Wbdeptuser rows with
 * account, department code and rank code. process either adds accounts to a department with an
 * empty rank or, given an existing row id, sets that row's rank. processDel deletes rows by id,
 * and processDelRank clears one row's rank through a direct SQL update. The entity class is loaded
 * once and cached for ValueHelper binding.
 */
package calrilin.vsb.sys.dept;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.frame.util.ValueHelper;
import calrilin.vsb.dao.WbdeptuserDAO;
import calrilin.vsb.entity.Wbdeptuser;
import calrilin.vsb.util.List;

public class WbdeptUserManager {
	
	public void process(HttpServletRequest request,String wbfdeptcode,String[] wbaccounts,String actiontype,String dbName) throws Exception{
		//wbdeptuserid 如为空则表示新增人员，不为空则表示新增职位
	    int wbdeptuserid = StringUtil.getParameterInt(request,"wbdeptuserid",-1);
	    String[] wbrankcode =request.getParameterValues("wbrankcode");
	    if("EVNT_ADD_USER".equals(actiontype)){
	  	  // Fields bound from the request form the base record; each branch overwrites account,
	  	  // department and rank before writing.
	  	  Wbdeptuser wbu =  (Wbdeptuser)ValueHelper.getValue(wbdeptuserClass == null ? (wbdeptuserClass = loadClass( "calrilin.vsb.entity.Wbdeptuser")) : wbdeptuserClass,request);
	      if(wbdeptuserid==-1){
		      if(wbaccounts.length > 0){
			  		for(int i=0;i<wbaccounts.length;i++){
				  		wbu.setWbaccount( wbaccounts[i]);
				  		wbu.setWbdeptcode(wbfdeptcode);
				  		// New members start with no rank.
				  		wbu.setWbrankcode("");
				  		// Accounts already in this department are skipped, so resubmitting the
				  		// same list adds nothing twice.
				  		if(!WbdeptuserDAO.havaRecode(wbfdeptcode,wbaccounts[i],dbName)){
				  			WbdeptuserDAO.insert(wbu,dbName);
				  		}
			  		}
			  	}
	      }else if(wbrankcode != null && wbrankcode.length > 0){
	    		  Wbdeptuser wd = WbdeptuserDAO.getById(wbdeptuserid,dbName);
	    		  // Every pass updates the same row, so the last code wins: codes A then B leave
	    		  // B.
	    		  for(int j=0;j<wbrankcode.length;j++){
	    			  // The id, account and department come from the stored row, not from the
	    			  // request.
	    			  wbu.setWbdeptuserid(wbdeptuserid);
			    	  wbu.setWbaccount(wd.getWbaccount());
				      wbu.setWbdeptcode(wd.getWbdeptcode());
				      wbu.setWbrankcode(wbrankcode[j]);
				      WbdeptuserDAO.update(wbu,dbName);
	    		  }
	    	  }
	      }
	  }
	  
	  public void processDel(String[] wbdeptuserids,String actiontype,String dbName) throws Exception{
	  	if("EVNT_DELETE".equals(actiontype)){
	  		int[] wbdeptuserid = null;
	  		// An empty array leaves wbdeptuserid null, which is what delete receives.
	  		if(wbdeptuserids.length > 0){
	  			wbdeptuserid = new int[wbdeptuserids.length];
		  		for(int i=0;i<wbdeptuserids.length;i++){
		  			wbdeptuserid[i] = Integer.parseInt(wbdeptuserids[i]);
		  		}
	  		}
	  		WbdeptuserDAO.delete(wbdeptuserid,dbName);
	  	}
	  }
	  public void processDelRank(String wbdeptuserid,String actiontype,String dbName) throws Exception{
		  // only numeric ids are put into the SQL statement
		  if("EVNT_DELETE_RANK".equals(actiontype)&&!"".equals(wbdeptuserid)
				  &&wbdeptuserid!=null&&wbdeptuserid.matches("-?\\d+")){
		  	List li = new List();
			// The id is appended unquoted; the regex check above admits only an optional minus
			// sign and digits, such as 42 or -7.
			String sql=new StringBuffer().append(" update wbdeptuser set wbrankcode ='' where wbdeptuserid=")
			            .append(wbdeptuserid).toString();
			li.executeStatement(sql,  dbName);
		  }
	  }
	  static Class wbdeptuserClass;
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
		 * Lets the Throwable escape as unchecked.
		 */
		private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
			throw (T) t;
		}

}
