/*
 * Wraps the removal and reordering of Wbmediacommend records behind boolean results. The
 * one-argument constructor builds both helpers from the same templatepath.
 */
package calrilin.vsb.media.download.database.dao;

import calrilin.core.frame.db.Value;
import calrilin.vsb.media.db.value.Wbmediacommend;
import calrilin.vsb.media.download.database.DBManageOther;
import calrilin.vsb.media.download.database.DBManager;

/**
 * Each method passes its argument to DBManager or DBManageOther, turning any exception into
 * false.
 */
public class DldCommandDAO {
	private DBManager dbManager;
	private DBManageOther dbManageOther;
	/**
	 * Leaves both helpers null, so every method here hits a NullPointerException, which the catch
	 * turns into false.
	 */
	public DldCommandDAO(){}
	public DldCommandDAO(String templatepath)throws Exception{
		dbManager = new DBManager(templatepath);
		dbManageOther=new DBManageOther(templatepath);
	}
	//删除推荐视频
	public boolean deleteCommand(Wbmediacommend wbmediacommend){
		    Value value=wbmediacommend;
		    try {
		    	dbManager.delete(value);
		    	return true;
		    } catch (Exception ex) {
		      ex.printStackTrace();
		      return false;
		    }
	}
	public boolean commandTaxis(Wbmediacommend wbmc){
		try {
			// Ordering is done entirely inside DBManageOther.commandTaxis, and its result, if any,
			// is ignored.
			dbManageOther.commandTaxis(wbmc);
			return true;
		}catch (Exception ex){
			ex.printStackTrace();
			return false;
		}
	}
}
