/*
 * Saves, loads, deletes and looks up rank records for a request, passing each operation to
 * WbrankDAO against the named database. process binds form fields on a save action, inserts or
 * updates, and then reloads the stored row by id, so the caller gets back what the database holds.
 */
package calrilin.vsb.sys.rank;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.frame.util.ValueHelper;
import calrilin.vsb.dao.WbrankDAO;
import calrilin.vsb.entity.Wbrank;

public class WbrankManager {

	public Wbrank process(HttpServletRequest request,String wbfrankcode,String dbName) throws Exception {
		Wbrank wbrank = new Wbrank();
		
		// -1 marks a new rank. An insert returns the new id, for example 7, and the reload below
		// then fetches row 7. A request that is not a save but carries an id simply loads that
		// row.
		int wbrankid = StringUtil.getParameterInt(request,"wbrankid",-1);
		String actiontype = request.getParameter("actiontype");
		if("EVNT_SAVE".equals(actiontype)){
			wbrank = (Wbrank)ValueHelper.getValue(Wbrank.class,request);
			// A true result stops here and returns the unsaved form values as bound, without the
			// parent code, without the order and without any write.
			if(WbrankDAO.ValidateRankCode(wbrank.getWbrankcode(),wbrankid,dbName)){
				return wbrank;
			}
			wbrank.setWbfrankcode(wbfrankcode);
			wbrank.setWborder(0);
	
			if (wbrankid == -1)
				wbrankid = WbrankDAO.insert(wbrank,dbName);
			else
				WbrankDAO.update(wbrank,dbName);
		}
		
		if(wbrankid != -1)
			wbrank = WbrankDAO.getById(wbrankid,dbName);
		
		return wbrank;
	}

	/**
	 * The department-rank links for each id are removed before the ranks themselves. An empty
	 * array passes null on to delete. A non-numeric id throws NumberFormatException before any
	 * later id is handled.
	 */
	public void processDel(String[] wbrankids,String actiontype,String dbName) throws Exception {
		if("EVNT_DELETE_RANK".equals(actiontype)){
			int[] wbrankid = null;
			if(wbrankids.length > 0){
				wbrankid = new int[wbrankids.length];
				for(int i=0;i<wbrankids.length;i++){
					wbrankid[i] = Integer.parseInt(wbrankids[i]);
					WbrankDAO.deleteDeptRank(wbrankid[i],dbName);
				}
			}
			WbrankDAO.delete(wbrankid,dbName);
		}
	}
	
	public Wbrank getByRankcode(String wbrankcode,String dbName) throws Exception {
		Wbrank wbrank = new Wbrank();
		
		// A null or empty code yields null without querying the database.
		if(!"".equals(wbrankcode) && wbrankcode != null)
			wbrank = WbrankDAO.getByRankcode(wbrankcode,dbName);
		else
			wbrank = null;
		return wbrank;
		
	}

}
