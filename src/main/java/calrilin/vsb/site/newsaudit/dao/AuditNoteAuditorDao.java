/*
 * Static data access for audit notes and their auditor rows; each call takes the database name
 * that selects the adapter or the BasePeer connection. Notes are tied to a news item through
 * wbkeyvalue, and auditor rows to a note through wbauditnoteid. Every write method swallows
 * exceptions and reports success as a boolean.
 */
package calrilin.vsb.site.newsaudit.dao;

import java.util.Vector;

import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.vsb.site.newsaudit.value.Wbauditnoteauditor;

public class AuditNoteAuditorDao extends BaseDao {

	public static boolean del(String dbName,int delid){
		try{
			Wbauditnoteauditor value = new Wbauditnoteauditor(delid);
			getAdapter(dbName).deleteById(value);
			return true;
		}catch(Exception e){
			return false;
		}
	}
	
	public static boolean save(String dbName,Wbauditnoteauditor value){
		try{
			getAdapter(dbName).save(value);
			return true;
		}catch(Exception e){
			return false;
		}
	}
	
	public static Wbauditnoteauditor getById(String dbName,int id){
		return (Wbauditnoteauditor)getAdapter(dbName).getById(Wbauditnoteauditor.class, id);
	}
	
	public static boolean deleteAuditorByNewsId(String dbName,int newsid){
		// Defaults to also removing the notes themselves.
		return deleteAuditorByNewsId(dbName,newsid,true);
	}
	
	/**
	 * 追加驳回意见
	 * @param wbauditnoteid
	 * @param appendnote
	 * @return
	 */
	public static boolean updateAuditorNote(String dbName,int wbauditnoteid,String appendnote){
		try{
			String selectsql = "select wbnote from wbauditnote where wbauditnoteid="+wbauditnoteid;
			
			String oldappendnote = getOneValue(dbName, selectsql);
			
			// The new text is appended after the stored note, both escaped, so repeated calls
			// accumulate; for example old "A" plus "B" stores "AB".
			String updatesql = "update wbauditnote set wbnote='"+escapeSql(oldappendnote)+escapeSql(appendnote)+"' where wbauditnoteid="+wbauditnoteid;
			
			BasePeer.executeStatement(updatesql,dbName);
			
			return true;
		}catch(Exception e){
			return false;
		}
	}
	
	public static boolean deleteAuditorByNewsId(String dbName,int newsid,boolean isdelnote){
		try{
			// Auditor ids are collected through the join before the notes are deleted below, since
			// afterwards the join would find nothing.
			String sql = "select wbauditnoteauditor.wbauditnoteauditorid from wbauditnote,wbauditnoteauditor where wbauditnote.wbauditnoteid=wbauditnoteauditor.wbauditnoteid and wbauditnote.wbkeyvalue="+newsid;
			Vector rs = BasePeer.executeQuery(sql,dbName);
			for(int i=0;rs!=null && i<rs.size();i++){
				Record r = (Record)rs.elementAt(i);
				// Column 1 of each record is the selected auditor id, and each row is removed by
				// its own statement.
				String delsql = "delete from wbauditnoteauditor where wbauditnoteauditorid="+r.getValue(1).asString("");
				BasePeer.executeStatement(delsql,dbName);
			}
			
			// With isdelnote false the notes stay and only their auditors go.
			if(isdelnote){
				String delwbauditnotesql = "delete from wbauditnote where wbkeyvalue="+newsid;
				BasePeer.executeStatement(delwbauditnotesql,dbName);
			}
			
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 审核通过还是未通过。真为通过，假为未通过
	 * @param newsid
	 * @return
	 */
	public static boolean isAudit(String dbName,int newsid){
		String sql = "select count(*) from wbauditnote,wbnews where wbnews.wbnewsid=wbauditnote.wbkeyvalue and wbnews.wbauditing=0  and wbkeyvalue="+newsid;
		String result = getOneValue(dbName, sql);
		// A null, empty or zero count means no note exists for this news item while wbauditing is
		// 0, which counts as passed; any other count means not passed.
		if(result==null || result.equals("") || result.equals("0")){
			return true;
		}else
			return false;
	}
}
