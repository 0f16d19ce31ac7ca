/*
 * Builds survey DAOs, each bound to a database adapter chosen by owner.
 */
package calrilin.vsb.survey.dao;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.services.data.Firm;

public class SurveyDAOFactory {
	
	
	/**
	 * Looks up the owner's database name through Firm and uses "vsb" when that name is null or
	 * empty. It then asks AdapterFactory for an adapter on that database.
	 */
	public static Adapter getAdapter(String owner){
		String dbname = "";
		//从公司初始化，得到个性化数据库名连接
        dbname=Firm.getInstance().getDbName(owner);
        if (dbname==null||dbname.equals("")) {
            dbname="vsb";
        }
		return AdapterFactory.createAdapter(dbname,false);
	}
	
	/**
	 * Each call creates a fresh adapter and DAO, and nothing is cached between calls.
	 */
	public static WbquestionDAO getWbquestionDAO(String owner){
		return new WbquestionDAO(getAdapter(owner), owner);
	}

	public static WbanswerDAO getWbanswerDAO(String owner){
		return new WbanswerDAO(getAdapter(owner), owner);
	}
	public static WbotheranswerDAO getWbotheranswerDAO(String owner){
		return new WbotheranswerDAO(getAdapter(owner), owner);
	}
	public static WbpersoninfoDAO getWbpersoninfoDAO(String owner){
		return new WbpersoninfoDAO(getAdapter(owner), owner);
	}
	
	
	
}
