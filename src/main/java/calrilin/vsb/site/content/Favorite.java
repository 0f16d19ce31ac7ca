/*
 * Tracks whether the current system user has marked the current content as a favourite, using rows
 * of wbcontentfavorite in the "vsb" database. init copies owner, content id and user id from a
 * VsbSys, and the add, delete and check methods all use those three values as the row key, so init
 * must run first or the "0" defaults are used.
 */
package calrilin.vsb.site.content;

import java.util.Vector;

import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.vsb.sys.VsbSys;

public class Favorite {

	private String owner = "0";
	private String contentId = "0";
	private String userId = "0";

	public void init(VsbSys sys){
	    owner = sys.getOwner();
	    contentId = sys.getContentid();
	    userId = sys.getUserID();
	}
	
	public void addFavorite(){
		Criteria cr = new Criteria("vsb");
		cr.add("wbcontentfavorite.owner", owner);
		cr.add("wbcontentfavorite.wbcontentid", contentId);
		cr.add("wbcontentfavorite.wbsysuserid", userId);
		try{
			// The check runs first, so repeated calls add at most one row per key.
			if(!isFavorite()) BasePeer.doInsert(cr);
		}catch (Exception ex){
		    
		}
	}

	public void deleteFavorite(){
		String sql ="delete from wbcontentfavorite where wbcontentid="+contentId+
			" and owner="+owner+" and wbsysuserid="+userId;
		try{
			BasePeer.executeStatement(sql,"vsb");
		}catch (Exception ex){
			
		}
	}
	
	public boolean isFavorite(){
	    String sql = "select wbcontentfavoriteid from wbcontentfavorite where wbcontentid="+contentId+
		" and owner="+owner+" and wbsysuserid="+userId;
		try{
		    Vector v = BasePeer.executeQuery(sql,"vsb");
		    if(v==null||v.size()==0)
		        return false;
		    return true;
		}catch (Exception ex){
		    // A query error is reported as "not a favourite".
		    return false;
		}
	}
	
	public String toString(){
		return "owner:"+owner+
			"contentid:"+contentId+
			"userid:"+userId;
	}
	
}
