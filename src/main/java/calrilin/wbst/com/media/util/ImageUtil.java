/*
 * Supplies image-media helpers for one owner, whose database name the constructor resolves through
 * Firm. getUrl finds the first image special or image file whose name contains the text, maps it
 * to a tree via MusicAdapter, and asks the column Manager for that tree's "search" template page.
 * getNumSize counts the files in a special. getFileList and getSpecialList each set up a paged
 * List of matching image files or image specials for a form.
 */
package calrilin.wbst.com.media.util;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.DataSetException;
import calrilin.core.db.query.Record;
import calrilin.vsb.column.Manager;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.util.List;
import calrilin.wbst.com.media.music.MusicAdapter;

public class ImageUtil {
  String owner = null;
  String dbname = null;
  public ImageUtil(String owner) {
    this.owner = owner;
    dbname = Firm.getInstance().getDbName(this.owner);
  }

  public String getUrl(String type, String name) {
	  // Null or empty names return "" without touching the database.
	  if(name==null || name.equals(""))return "";
	  name = StringUtil.replace(name, "'", "''");
	  String result = "";
	  String sql = "";
	  // Any type other than "special" is treated as a file search restricted to wbfiletype 1.
	  if (type.equals("special")) {
    	sql = "select wbmediaspecial.wbmediaspecialid from wbmediaspecial inner join wbtree on wbmediaspecial.wbtreeid=wbtree.wbtreeid and wbtree.wbapptype='image' and wbmediaspecial.owner =" +
        owner + " where  wbmediaspecial.wbname like '%" + name + "%'";
      }
	  else {
        sql = "select wbmediafile.wbmediafileid from wbmediafile  inner join wbmediaspecial   on wbmediafile.wbmediaspecialid=wbmediaspecial.wbmediaspecialid and  wbmediafile.wbfiletype=1 and wbmediafile.owner =" +
              owner + " and wbmediafile.wbname like '%" + name + "%' ";
      }

    // Every exception in the lookup is swallowed, so callers get "" both for no match and for a
    // failure.
    try {
      Vector v = BasePeer.executeQuery(sql);
      if (v != null && v.size() > 0) {
        Record r = (Record) v.get(0);
        MusicAdapter adaptor = new MusicAdapter(dbname, owner);
        String treeid="";
        if(type.equals("special")){
        treeid = adaptor.getTreeIdBySpecialId(r.getValue(1).asString(""));
        }
        else{
        treeid=adaptor.getTreeIdByFileId(r.getValue(1).asString(""));
        }
        // A page is looked up only when a non-empty tree id was found for the first matching row.
        if (treeid != null && !treeid.equals("")) {
            Manager manager = Manager.getInstance();
            result = manager.getTemplatePage(owner, treeid, "search");
          }
      }
    }catch (Exception ex) {
    }

    return result;
  }

  public String getNumSize(String wbmediaspecialid){
		long specialId;
		// Parsing to a long keeps the SQL below numeric. Input " 12 " becomes 12, while null or
		// non-numeric input returns "0".
		try {
			specialId = Long.parseLong(wbmediaspecialid.trim());
		} catch (Exception ex) {
			return "0";
		}
		String selectNameSql = "select wbmediafileid from wbmediafile where wbmediaspecialid = " + specialId;
		Vector numVector = null;
		try {
			// If the query fails, numVector stays null and the method reports "0".
			numVector = BasePeer.executeQuery(selectNameSql);
		} catch (Exception ex1) {
		}
		String numSize = "0";
		if (numVector != null && numVector.size() > 0) {
		   // Counts by fetching every file id of the special, so 3 rows give "3".
		   numSize = String.valueOf(numVector.size());
		}
	  return numSize;
  }

  public List getFileList(HttpServletRequest request, String formname, String condition,int pagenum) {
    List list = new List();
    String strsql[]={"wbmediafileid","wbname","wbimageurl","wbimgwidth","wbimgheight","wbfileext","wbfilesize","wbdesc","wbmediaspecialid"};
    // condition must be non-null here. An empty value filters on wbmediafileid=-1 instead of
    // listing every file of the owner.
    if (!condition.equals("")) {
      condition = StringUtil.replace(condition, "'", "''");

    	condition="  wbfiletype=1 and owner ="+owner+" and wbname like '%" + condition+ "%'";
      list.Condition=condition;
    }
    else {
      list.Condition="wbmediafileid=-1";
    }
    list.setCheckBoxAll(true);//全选
    list.FormName=formname;
    list.setDbName(dbname);
    list.setDefaultOrderDesc(true);
    list.setCache(false);
    list.setListHeadMode(2);
    try{
      // InitList errors are only printed, and the List is returned in whatever state it reached.
      list.InitList(request,"wbmediafile",strsql,null,null,pagenum);
    }
    catch(DataSetException ex){
      System.out.println(ex.getMessage());
    }
    catch(Exception ex){
      System.out.println(ex.getMessage());
    }
    return list;
  }

  public List getSpecialList(HttpServletRequest request, String formname, String condition,int pagenum) {
	    List list = new List();
	    String strsql[]={"wbmediaspecial.wbmediaspecialid","wbmediaspecial.wbname","wbmediaspecial.wbimageurl",
	    		         "wbmediaspecial.wbcreatedate","wbmediaspecial.wbweight","wbmediaspecial.wbdesc",
	    		         "wbmediaspecial.wbtreeid"};
	    
	    // Every case keeps the join between wbmediaspecial and wbtree and the 'image' app type, so
	    // only image specials can appear.
	    if (condition!=null && !condition.equals("")) {
	      condition = StringUtil.replace(condition, "'", "''");
	      condition=" wbmediaspecial.wbtreeid=wbtree.wbtreeid and wbtree.wbapptype='image' and wbmediaspecial.owner ="+owner+" and wbmediaspecial.wbname like '%" + condition + "%'";
	      list.Condition=condition;
	    }
	    else {
	      list.Condition=" wbmediaspecial.wbtreeid=wbtree.wbtreeid and wbtree.wbapptype='image' and wbmediaspecial.wbmediaspecialid=-1";
	    }
	    list.setCheckBoxAll(true);//全选
	    list.FormName=formname;
	    list.setDbName(dbname);
	    list.setDefaultOrderDesc(true);
	    list.setCache(false);
	    list.setListHeadMode(2);
	    try{
	      // Both tables are passed together, and the join itself comes from list.Condition set
	      // above.
	      list.InitList(request,"wbmediaspecial,wbtree",strsql,null,null,pagenum);
	    }catch(Exception ex){
	    	ex.printStackTrace();
	      System.out.println("exc"+ex.getMessage());
	    }
	    return list;
	  }
}
