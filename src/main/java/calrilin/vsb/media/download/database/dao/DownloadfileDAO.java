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

/**
 * Download files, their special records and the WbTree category tree. Mutations return a boolean,
 * and inserts return an int id with 0 meaning failure.
 */
public class DownloadfileDAO {

  private DBManager dbManager;
  private DBManageOther  dbManageOther;
  public DownloadfileDAO() {
  }

  public DownloadfileDAO(String templatepath) throws Exception{
    dbManager =new DBManager(templatepath);
    dbManageOther=new DBManageOther(templatepath);
  }

  //添加下载文件，wbdownloadmedia
  public boolean addDownloadfile(Wbdownloadmedia wblink) {
    Value value = wblink;
      try {
      dbManageOther.adddldfile(value);
       return true;
    }
    catch (Exception ex) {
      ex.printStackTrace();

    }
    return false;
  }
  //删除下载类型，wbTree
  public boolean deleteSort(WbTree wvalue) {
	    Value value = wvalue;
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
	    // The special is updated through DBManageOther before the media record through DBManager.
	    // An exception in either step returns false without saying which one failed.
	    Value value = wbdownloadmedia;
		  try {
	      dbManageOther.update(wspecial);
	      dbManager.update(value);
	      
	      return true;
	    }
	    catch (Exception ex) {
	      ex.printStackTrace();

	    }
	    return false;
  }
  
  /**
   * Rows are always mapped to WbTree, whatever the query selects. A null result means the query
   * threw.
   */
  public List findbyId(String sql,Object[] parameters) {
	    // The WbTree class is loaded once and cached in wbTreeClass, which findbyId and findAll
	    // share.
	    Class classname = wbTreeClass == null ? (wbTreeClass = DownloadfileDAO.loadClass("calrilin.vsb.entity.WbTree")) : wbTreeClass;
	    List findbyId = new ArrayList();
	    try {
	      findbyId = dbManager.find(classname,sql,parameters);
	    }
	    catch (Exception ex) {
	      ex.printStackTrace();
	      return null;
	    }

	    return findbyId;
  }
  //查询所有的影片类型
  public List findAll(String sql){
        Class classname = wbTreeClass == null ? (wbTreeClass = DownloadfileDAO.loadClass("calrilin.vsb.entity.WbTree")) : wbTreeClass;
	    List findbyId = new ArrayList();
	    Object[] objs=new Object[0];
	    try {
	    	findbyId = dbManager.find(classname,sql,objs);
	    }
	    catch (Exception ex) {
	      ex.printStackTrace();
	      return null;
	    }

	    return findbyId;
  }
  /**
   * Returns the id from addvalue, or 0 when the insert throws.
   */
  public int addDownloadfile(Wbmediaspecial wblink) {
    Value value = wblink;
    int wbmediaspecialid=0;
      try {
    	  wbmediaspecialid=dbManager.addvalue(value);
    	  }
      
      catch(Exception e){
    	  e.printStackTrace();}
      
    
    return wbmediaspecialid;
  }
  //删除下载文件
  public boolean deletedldfile(Wbmediaspecial wfile){
	    Value value = wfile;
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
  public boolean deletedldfile(Wbdownloadmedia wfile){
	    Value value = wfile;
	    try {
	      dbManager.delete(value);
	      return true;
	    }
	    catch (Exception ex) {
	      ex.printStackTrace();

	    }
	    return false;
	  
}
  /**
   * The move is left to DBManageOther.movefile, and any exception becomes false.
   */
  public boolean movedldfile(Wbmediaspecial wbms){
      try {
    	  dbManageOther.movefile(wbms);
    	   return true;
    	}catch(Exception e){
    		e.printStackTrace();
    		return false;
    	}
	  
}
  /**
   * Recommendations use the generic add and report only success or failure, not a new id.
   */
  public boolean addDownloadfile(Wbmediacommend wblcommend) {
	    Value value = wblcommend;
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
