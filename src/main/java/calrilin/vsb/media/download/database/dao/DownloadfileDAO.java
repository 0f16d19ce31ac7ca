/*
 * Manages download-file records: inserts of Wbdownloadmedia and Wbmediacommend; insert, update,
 * move and delete of Wbmediaspecial; WbTree category deletes; and WbTree queries. Writes go
 * through DBManager or DBManageOther, both built from one templatepath. Queries map rows to
 * WbTree, whose class is loaded by name once and kept in the static wbTreeClass. Failures are
 * caught and printed, then reported as false, 0 or null depending on the method's return type.
 */
package calrilin.vsb.media.download.database.dao;

import java.util.ArrayList;
import java.util.List;

import calrilin.core.frame.db.Value;
import calrilin.vsb.entity.WbTree;
import calrilin.vsb.media.db.value.Wbmediacommend;
import calrilin.vsb.media.db.value.Wbmediaspecial;
import calrilin.vsb.media.download.database.DBManageOther;
import calrilin.vsb.media.download.database.DBManager;
import calrilin.vsb.media.download.database.po.Wbdownloadmedia;

public class DownloadfileDAO {

  private DBManager dbManager;
  private DBManageOther  dbManageOther;
  /**
   * Leaves both helpers null, so each method then fails through a caught NullPointerException.
   */
  public DownloadfileDAO() {
  }

  public DownloadfileDAO(String templatepath) throws Exception{
    dbManager =new DBManager(templatepath);
    dbManageOther=new DBManageOther(templatepath);
  }

  //添加下载文件，wbdownloadmedia
  public boolean addDownloadfile(Wbdownloadmedia wbdownloadmedia) {
    Value value = wbdownloadmedia;
      try {
      // Inserted through DBManageOther.adddldfile, whereas the Wbmediacommend overload below uses
      // DBManager.add.
      dbManageOther.adddldfile(value);
       return true;
    }
    catch (Exception ex) {
      ex.printStackTrace();

    }
    return false;
  }
  //删除下载类型，wbTree
  public boolean deleteSort(WbTree wbtree) {
	    Value value = wbtree;
	    try {
	      dbManager.delete(value);
	      return true;
	    }
	    catch (Exception ex) {
	      ex.printStackTrace();

	    }
	    return false;
	  }
  //修改下载文件后台影片
  public boolean updateDownloadfile(Wbmediaspecial wspecial, Wbdownloadmedia wbdownloadmedia) {
	    Value value = wbdownloadmedia;
		  try {
	      // The special is updated first. If the following DBManager update throws, that first
	      // change is not undone and the method returns false.
	      dbManageOther.update(wspecial);
	      dbManager.update(value);
	      
	      return true;
	    }
	    catch (Exception ex) {
	      ex.printStackTrace();

	    }
	    return false;
  }
  
  public List findbyId(String sql,Object[] parameters) {
	    // Loads WbTree on the first call only. A missing class surfaces as NoClassDefFoundError,
	    // which is raised outside the try and so reaches the caller.
	    Class treeClass = wbTreeClass == null ? (wbTreeClass = DownloadfileDAO.loadClass("calrilin.vsb.entity.WbTree")) : wbTreeClass;
	    List trees = new ArrayList();
	    try {
	      trees = dbManager.find(treeClass,sql,parameters);
	    }
	    catch (Exception ex) {
	      ex.printStackTrace();
	      // Null, not an empty list, signals a failed query.
	      return null;
	    }

	    return trees;
  }
  //查询所有的影片类型
  public List findAll(String sql){
        Class treeClass = wbTreeClass == null ? (wbTreeClass = DownloadfileDAO.loadClass("calrilin.vsb.entity.WbTree")) : wbTreeClass;
	    List trees = new ArrayList();
	    // findAll passes no parameters, so the SQL must be complete as given.
	    Object[] objs=new Object[0];
	    try {
	    	trees = dbManager.find(treeClass,sql,objs);
	    }
	    catch (Exception ex) {
	      ex.printStackTrace();
	      return null;
	    }

	    return trees;
  }
  public int addDownloadfile(Wbmediaspecial wbmediaspecial) {
    Value value = wbmediaspecial;
    // Stays 0 if addvalue throws, so 0 is what callers get on failure.
    int wbmediaspecialid=0;
      try {
    	  wbmediaspecialid=dbManager.addvalue(value);
    	  }
      
      catch(Exception e){
    	  e.printStackTrace();}
      
    
    return wbmediaspecialid;
  }
  //删除下载文件
  public boolean deletedldfile(Wbmediaspecial wbmediaspecial){
	    Value value = wbmediaspecial;
	    try {
	      dbManager.delete(value);
	      return true;
	    }
	    catch (Exception ex) {
	      ex.printStackTrace();

	    }
	    return false;
	  
  }
//删除下载文件
  public boolean deletedldfile(Wbdownloadmedia wbdownloadmedia){
	    Value value = wbdownloadmedia;
	    try {
	      dbManager.delete(value);
	      return true;
	    }
	    catch (Exception ex) {
	      ex.printStackTrace();

	    }
	    return false;
	  
}
  public boolean movedldfile(Wbmediaspecial wbms){
      try {
    	  // The move itself happens inside DBManageOther.movefile; this method only maps its
    	  // outcome to a boolean.
    	  dbManageOther.movefile(wbms);
    	   return true;
    	}catch(Exception e){
    		e.printStackTrace();
    		return false;
    	}
	  
}
  public boolean addDownloadfile(Wbmediacommend wbmediacommend) {
	    Value value = wbmediacommend;
	    try {
	      dbManager.add(value);
	      return true;
	    }
	    catch (Exception ex) {
	      ex.printStackTrace();

	    }
	    return false;
	  }


  static Class wbTreeClass;

  // 按名称加载类，找不到时抛出 NoClassDefFoundError
  static Class loadClass(String className) {
	    try {
	      return Class.forName(className);
	    }
	    catch (ClassNotFoundException ex) {
	      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
	    }
  }
}
