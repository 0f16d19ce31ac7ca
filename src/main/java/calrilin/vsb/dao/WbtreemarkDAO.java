/*
 * Saves, reads and deletes wbtreemark rows keyed by owner and tree id, creating an adapter for the
 * named connection in each method.
 */
package calrilin.vsb.dao;

import java.util.List;

import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.entity.Wbtreemark;

public class WbtreemarkDAO {
	public WbtreemarkDAO() {
	}
	/**
	 * Any exception from the adapter's save is caught and reported only as false, so callers lose
	 * its cause.
	 */
	public static boolean save(String dbname,Wbtreemark value){
		try{
			AdapterFactory.createAdapter(dbname).save(value);
			return true;
		}
		catch(Exception e){
			return false;
		}
	}
	public static List getValue(String dbname,String owner,String wbtreeid){
		List list=null;		
		// Integer.parseInt turns non-numeric ids into a NumberFormatException before the SQL is
		// built.
		String sql="select * from wbtreemark where owner="+Integer.parseInt(owner)+" and wbtreeid="+Integer.parseInt(wbtreeid);
		list=AdapterFactory.createAdapter(dbname).find(Wbtreemark.class,sql,null);
		return list;
	}
	public static Wbtreemark getValue(String dbname,String owner,String wbtreeid,String type,String wbindex){
		String sql="select * from wbtreemark where owner=? and wbtreeid=? and wbtype=? and wbindex=?";
		List list=AdapterFactory.createAdapter(dbname).find(Wbtreemark.class,sql,new Object[]{new Integer(owner),new Integer(wbtreeid),new Integer(type),new Integer(wbindex)});
		// No match yields a new empty Wbtreemark, never null; with several matches the first is
		// used.
		if(list.size()==0)
			return new Wbtreemark();
		else
			return (Wbtreemark)list.get(0);
	}
	public static void delByTreeId(String dbname,String owner,String wbtreeid){
		String sql="delete from wbtreemark where owner=? and wbtreeid=?";
		AdapterFactory.createAdapter(dbname).executeStatement(sql,new Object[]{new Integer(owner),new Integer(wbtreeid)});
	}
}
