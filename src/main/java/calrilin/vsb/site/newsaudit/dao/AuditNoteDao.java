/*
 * Adapter-backed access to wbauditnote rows in a named database, keyed either by note id or by the
 * news id stored in wbkeyvalue.
 */
package calrilin.vsb.site.newsaudit.dao;

import java.util.List;

import calrilin.vsb.site.newsaudit.value.Wbauditnote;

public class AuditNoteDao extends BaseDao {

	public static boolean del(String dbName,int delid){
		try{
			Wbauditnote value = new Wbauditnote(delid);
			getAdapter(dbName).deleteById(value);
			return true;
		}catch(Exception e){
			return false;
		}
	}
	
	public static boolean save(String dbName,Wbauditnote value){
		try{
			getAdapter(dbName).save(value);
			return true;
		}catch(Exception e){
			return false;
		}
	}
	
	public static Wbauditnote getById(String dbName,int id){
		return (Wbauditnote)getAdapter(dbName).getById(Wbauditnote.class, id);
	}

	/**
	 * Returns the first matching row when there are several, and null when there are none.
	 */
	public static Wbauditnote getByNewsId(String dbName,int wbnewsid){
		String sql = "select * from wbauditnote where wbkeyvalue="+wbnewsid;
		List list = getAdapter(dbName).find(Wbauditnote.class, sql, null);
		if(list != null && list.size()>0){
			return (Wbauditnote)list.get(0);
		}
		return null;
	}
	
	public static boolean isExist(String dbName,int newsid){
		// Returns true when the count is "0" or when getOneValue returns "" (no row or a failed
		// query). Returns false once at least one note exists.
		String sql = "select count(*) from wbauditnote where wbkeyvalue="+newsid;
		String result = getOneValue(dbName, sql);
		if(result==null || result.equals("") || result.equals("0")){
			return true;
		}else
			return false;		
	}
	
}
