/*
 * Adds, deletes and updates download-software records (Wbmediafile, Wbdldmediafiles, Wbdldlink)
 * through DBManager or DBManageOther, or, for one update overload, a per-call Adapter. Every
 * method except the two-argument updateDldfile catches exceptions and reports failure as false, or
 * 0 for the id-returning add.
 */
package calrilin.vsb.media.download.database.dao;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.core.frame.db.Value;
import calrilin.vsb.media.db.value.Wbmediafile;
import calrilin.vsb.media.download.database.DBManageOther;
import calrilin.vsb.media.download.database.DBManager;
import calrilin.vsb.media.download.database.po.Wbdldlink;
import calrilin.vsb.media.download.database.po.Wbdldmediafiles;

public class DldsoftDAO {
	private DBManager dbManager;
	private DBManageOther dbManageOther;
	/**
	 * Leaves the helpers null, so the catch-wrapped methods return false or 0 once the
	 * NullPointerException is caught.
	 */
	public DldsoftDAO(){}
	public DldsoftDAO(String templatepath)throws Exception{
		dbManager = new DBManager(templatepath);
		dbManageOther=new DBManageOther(templatepath);
	}

	//添加下载软件
  	public int addDldsoft(Wbmediafile wfile){
  		 Value value=wfile;
  		 // Returned as 0 when addvalue throws; otherwise it holds addvalue's result, the new
  		 // wbmediafileid.
  		 int wbmediafileid=0;
		    try {
		      wbmediafileid=dbManager.addvalue(value);
	    	}catch(Exception e){
	    			e.printStackTrace();
	    	}
		   return wbmediafileid;
  	 }
  	public boolean addDldsoft(Wbdldmediafiles wdmf){
  		 Value value=wdmf;
		    try {
		      // Inserted through DBManageOther.adddldsoft rather than the generic DBManager add
		      // used for Wbdldlink.
		      dbManageOther.adddldsoft(value);
		       return true;
	    	}catch(Exception ex){
	    			ex.printStackTrace();
	    			return false;
	    	}
  	 }
  	public boolean addDldsoft(Wbdldlink wbdldlink){
   	    Value value = wbdldlink;
   	   
   	    try {
   	      dbManager.add(value);
   	      return true;
   	    }
   	    catch (Exception ex) {
   	      ex.printStackTrace();
   	    }
   	    return false;
   	  }
	//删除下载软件
	public boolean deleteDldsoft(Wbmediafile wbmediafile){
		    Value value=wbmediafile;
		    try {
		    	dbManager.delete(value);
		    	return true;
		    } catch (Exception ex) {
		      ex.printStackTrace();
		      return false;
		    }
	}
	public boolean deleteDldsoft(Wbdldmediafiles wbfile){
		  Value value=wbfile;
		  try {
	    	    dbManager.delete(value); 
	    	    return true;
	    	}catch(Exception ex){
	    		// This overload and delete(Wbdldlink) drop the exception without printing it, so
	    		// failures leave no stack trace.
	    		return false;
	    	}
  	 }
	public boolean delete(Wbdldlink wbdldlink){
		Value value=wbdldlink;
		try{
      		dbManager.delete(value); 
      		return true;
      	}
		catch (Exception ex) {
	    	   return false;
	    }
  	 }
	public boolean updateDldfile(Wbmediafile wbmediafile){
		    Value value=wbmediafile;
		    try {
		    	dbManager.update(value);
		    	return true;
		    } catch (Exception ex) {
		      ex.printStackTrace();
		      return false;
		    }
	}
	public boolean updateDldfile(Wbmediafile wbmediafile, String databaseName){
        // There is no try block here, so adapter exceptions reach the caller, and true is returned
        // whenever update completes.
        Adapter adapter = getAdapter(databaseName);
        adapter.update(wbmediafile);
        return true;
	}
	 private static Adapter getAdapter(String dbName) {
     return AdapterFactory.createAdapter(dbName);
 }
}
