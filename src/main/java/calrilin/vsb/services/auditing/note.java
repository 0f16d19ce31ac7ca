/*
 * Reads and writes audit-note rows in table wbauditnote and auditor links in wbauditnoteauditor,
 * and each call builds a fresh BaseTable on the configured database. Callers set owner and
 * database name through the setters first, because createNote and getNoteIdOfPutUser both stamp
 * and filter rows by owner. createNote returns the note id that the per-note getters, editNote and
 * the auditor methods then take as their key. Every failure is caught and logged, then reported as
 * a -1 or null return, with the exception text stored in the shared msg field.
 */
package calrilin.vsb.services.auditing;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.db.BaseTable;
import calrilin.core.db.query.Record;

// ***********************************
//  述:记录信总记录表,用于记录提交审核
//     的信息 (按全文隔离)
// ***********************************/

public class note {
	
	//以下状态不能修改
	public static final int NEWPUT=-3;//新提交 
	public static final int SUBMITAUDIT=-2;//提交审核
	public static final int RETURNED=-1;//退返修改
	public static final int AUDITING=0;//正在审核   
	public static final int AUDITED=1;//审核通过    
	/**
	 * Not a stored status: getNoteIdOfPutUser reads it as "add no status filter".
	 */
	public static final int ALLSTATUS=2;//所有状态
	public static final int DELETED=10;//删除		

	/**
	 * Holds the last error text or duplicate notice from any method. No method resets it on
	 * success, so a value from an earlier call can still be there.
	 */
	public String msg="";
	/**
	 * Written into new notes and used as a filter in createNote and getNoteIdOfPutUser. The
	 * id-based getters ignore it. It stays 0 until setOwner is called.
	 */
	private int owner=0;
	private String dbName="vsb";

	// ***********************************
	// 功    能: 设置owner项
	// 参    数: int:owner号
	// ***********************************
	public void setOwner(int owner){ 
		this.owner=owner;
	}
	public void setDbname(String dbname){ 
		this.dbName=dbname;
	}    
	// ***********************************
	// 功    能: 创建一条审核信息公文记录
	// 参    数: int:对应资源    
	// 	 	     int:流程编号
	// 		     int:流程节点                   
	// 			 int:提交人号
	// 			 int:主键
	// 			 int:状态
	// 			 String:提交提注信息
	// ***********************************


	public int createNote(int auditresourceid, int auditflowid, int node,
		int putuserid, int keyvalue, int status, String note_) {
		// The result is the note id. It is 0 if the insert succeeded but no row was read back, and
		// -1 on any exception.
		int ret=0;
		BaseTable db = new BaseTable(dbName);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Local-time timestamp, written on insert and refreshed on update.
		String dstr = formatter.format(new Date());  
		//判断名字是否已经重复，如果有重复,不新加在
		db.add("wbauditnote.wbauditresourceid",auditresourceid);        
		db.add("wbauditnote.wbputuserid",putuserid);        
		db.add("wbauditnote.wbkeyvalue",keyvalue);
		db.add("wbauditnote.owner",owner);
		db.addSelectColumn("wbauditnote.wbauditnoteid");        
		try { 
			Vector result= db.doSelect();
			BaseTable db2 = new BaseTable(dbName);
			if (result==null || result.size()==0){ 
				//不存在
				db2.add("wbauditnote.wbauditresourceid",auditresourceid);        
				db2.add("wbauditnote.wbauditflowid",auditflowid);        
				db2.add("wbauditnote.wbnode",node);            
				db2.add("wbauditnote.wbputuserid",putuserid);        
				db2.add("wbauditnote.wbkeyvalue",keyvalue);
				db2.add("wbauditnote.wbstatus",status);                    
				db2.add("wbauditnote.wbnote",note_);  
				db2.add("wbauditnote.wbdate",dstr);                                  
				db2.add("wbauditnote.owner",owner);      
				db2.doInsert();
				// Note text and date are removed before the follow-up select, so the lookup
				// matches on the remaining inserted fields. The new id is then read from the first
				// matching row's first column.
				db2.remove("wbauditnote.wbnote");
				db2.remove("wbauditnote.wbdate");
				db2.addSelectColumn("wbauditnote.wbauditnoteid");
				Vector v=db2.doSelect();
				if (v!=null&&v.size()>0)
					ret=((Record)v.firstElement()).getValue(1).asInt();    	
			} else {
				//存在
				ret=((Record)result.firstElement()).getValue(1).asInt();    	        		
				// For an existing note the stored id is kept, and node, date, flow and status are
				// overwritten. note_ is not used on this path. The method returns the existing id
				// while msg carries the duplicate notice.
				db2.add("wbauditnote.wbauditnoteid",ret);        
				db2.add("wbauditnote.wbnode",node);    
				db2.add("wbauditnote.wbdate",dstr);
				db2.add("wbauditnote.wbauditflowid",auditflowid);            
				db2.add("wbauditnote.wbstatus",status);         
				db2.doUpdate();
				msg=" have this audit note,do not insert ";
			}    	
		} catch (Exception e) {
			ret=-1;
			Log.error("note-createNote:"+e.toString());
			msg=e.getMessage();
		}        
		return ret;   
	}

		
	// ***********************************
	// 功    能: 修改一条审核信息公文记录
	// 参    数: int:公文记录号	    
	// 	 	     int:流程节点                   	 		     
	// 			 int:状态
	// 			 String:提注信息
	// ***********************************
	public int editNote(int auditnoteid, int node, int status, String note) {
		// Sets node, status and note text together for one note id. Returns 0 on success, or -1
		// when doUpdate throws.
		int ret=0;
		BaseTable db = new BaseTable(dbName);
		db.add("wbauditnote.wbauditnoteid",auditnoteid);        
		db.add("wbauditnote.wbnode",node);    
		db.add("wbauditnote.wbstatus",status);  
		db.add("wbauditnote.wbnote",note); 
		try {
			db.doUpdate();
		} catch (Exception e) {
			ret=-1;
			Log.error("note-editNote:"+e.toString());
			msg=e.getMessage();
		}        
		return ret;   
	}
	
	// ***********************************
	// 功    能: 获得提交人所有审核公文编号
	// 参    数: int:提交人编号  	     
	//			 int:公文状态 未审批(AUDITING)/已审批(AUDITED)/所有记录(ALLSTATUS)      
	// 返 回 值: 公文编号
	// 其它说明: 如有，返回Vector(integer) 否则空 
	//           (只可以获得自己提交的)
	// ***********************************
	public Vector getNoteIdOfPutUser(int putuserid, int status) {
		Vector ret=null;
		BaseTable db = new BaseTable(dbName);
		
		// With ALLSTATUS no status criterion is added, so status 2 lists every note of this
		// submitter under the current owner. AUDITED (1) lists only approved notes.
		if (status!=ALLSTATUS) db.add("wbauditnote.wbstatus",status);
		db.add("wbauditnote.wbputuserid",putuserid);        
		db.add("wbauditnote.owner",owner);
		db.addSelectColumn("wbauditnote.wbauditnoteid");        
		try { 
			Vector result= db.doSelect();
			// An empty result gives null rather than an empty Vector, so callers must check for
			// null. Ids are boxed as Integer in result order.
			if (result!=null && result.size()>0) {
				ret=new Vector();
				for (int i=0;i<result.size();i++) {
					ret.addElement(new Integer(((Record)result.elementAt(i)).getValue(1).asInt()));
				}
			}
    	} catch (Exception e) {
			ret=null;
			Log.error("note-getNoteIdOfPutUser:"+e.toString());
			msg=e.getMessage();
		}
		return ret;
	}  
			
	// ***********************************
	// 功    能: 获得一条审核信息公文的提注
	// 参    数: int:公文记录号	
	// 返 回 值: 提注信息
	// ***********************************
	public String getNote(int auditnoteid) {
		String ret=null;
	
		BaseTable db = new BaseTable(dbName);

		db.add("wbauditnote.wbauditnoteid",auditnoteid);        
		db.addSelectColumn("wbauditnote.wbnote");        
		try { 
			Vector result= db.doSelect();
			if (result!=null && result.size()>0) {
				// Only the first matching row is used, and its text is trimmed. The method returns
				// null when no row matches or the query fails.
				ret=((Record)result.firstElement()).getValue(1).asString().trim();
			}
    	} catch (Exception e) {
    		ret=null;
			Log.error("note-getNote:"+e.toString());
			msg=e.getMessage();
		}
    
		return ret;
	}
        
	// ***********************************
	// 功    能: 获得一条审核信息公文所属资源号
	// 参    数: int:公文记录号	
	// 返 回 值: 资源号
	// ***********************************
	public int getResourceId(int auditnoteid) {
		// The id-based getters share one shape: 0 when no row matches, -1 when the query throws,
		// otherwise the first row's selected column.
		int ret=0;
	
		BaseTable db = new BaseTable(dbName);

		db.add("wbauditnote.wbauditnoteid",auditnoteid);        
		db.addSelectColumn("wbauditnote.wbauditresourceid");        
		try { 
			Vector result= db.doSelect();
			if (result!=null && result.size()>0) {
				ret=((Record)result.firstElement()).getValue(1).asInt();
			}
    	} catch (Exception e) {
    		ret=-1;
			Log.error("note-getResourceId:"+e.toString());
			msg=e.getMessage();
		}   
		return ret;
	}   

	// ***********************************
	// 功    能: 获得一条审核信息公文所属流程号
	// 参    数: int:公文记录号	
	// 返 回 值: 流程号
	// ***********************************
	public int getFlowId(int auditnoteid) {
		// Same shape as getResourceId, reading the flow id column.
		int ret=0;
	
		BaseTable db = new BaseTable(dbName);

		db.add("wbauditnote.wbauditnoteid",auditnoteid);        
		db.addSelectColumn("wbauditnote.wbauditflowid");        
		try { 
			Vector result= db.doSelect();
			if (result!=null && result.size()>0) {
				ret=((Record)result.firstElement()).getValue(1).asInt();
			}
    	} catch (Exception e) {
    		ret=-1;
			Log.error("note-getFlowId:"+e.toString());
			msg=e.getMessage();
		}   
		return ret;
	}   

	// ***********************************
	// 功    能: 获得一条审核信息公文所处的节点
	// 参    数: int:公文记录号	
	// 返 回 值: 流程节点
	// ***********************************
	public int getNode(int auditnoteid) {
		// Same shape, reading the current node of the note.
		int ret=0;
	
		BaseTable db = new BaseTable(dbName);

		db.add("wbauditnote.wbauditnoteid",auditnoteid);        
		db.addSelectColumn("wbauditnote.wbnode");        
		try { 
			Vector result= db.doSelect();
			if (result!=null && result.size()>0) {
				ret=((Record)result.firstElement()).getValue(1).asInt();
			}
    	} catch (Exception e) {
    		ret=-1;
			Log.error("note-getNode:"+e.toString());
			msg=e.getMessage();
		}   
		return ret;
	}   


	// ***********************************
	// 功    能: 获得一条审核信息公文的主键
	// 参    数: int:公文记录号	
	// 返 回 值: 主键
	// ***********************************
	public int getMainkeyValue(int auditnoteid) {
		// Same shape, returning the business key stored by createNote.
		int ret=0;
	
		BaseTable db = new BaseTable(dbName);

		db.add("wbauditnote.wbauditnoteid",auditnoteid);        
		db.addSelectColumn("wbauditnote.wbkeyvalue");        
		try { 
			Vector result= db.doSelect();
			if (result!=null && result.size()>0) {
				ret=((Record)result.firstElement()).getValue(1).asInt();
			}
    	} catch (Exception e) {
    		ret=-1;
			Log.error("note-getMainkeyValue:"+e.toString());
			msg=e.getMessage();
		}   
		return ret;
	}   

	// ***********************************
	// 功    能: 获得一条审核信息公文的状态
	// 参    数: int:公文记录号	
	// 返 回 值: 状态
	// ***********************************
	public int getStatusValue(int auditnoteid) {
		// The value is the stored status constant. 0 also comes back when no row exists, and -1
		// when the query throws.
		int ret=0;
	
		BaseTable db = new BaseTable(dbName);

		db.add("wbauditnote.wbauditnoteid",auditnoteid);        
		db.addSelectColumn("wbauditnote.wbstatus");        
		try { 
			Vector result= db.doSelect();
			if (result!=null && result.size()>0) {
				ret=((Record)result.firstElement()).getValue(1).asInt();
			}
    	} catch (Exception e) {
    		ret=-1;
			Log.error("note-getStatusValue:"+e.toString());
			msg=e.getMessage();
		}   
		return ret;
	}


	// ***********************************
	// 功    能: 为一条审核信息增加审核者
	// 参    数: int:审核记录号    
	// 	 	     int:用户号
	// ***********************************

	public int addNoteAuditor(int auditnoteid, int userid) {
		// Inserts the note and user pair only if it is not already present. On a duplicate, ret
		// stays 0 and only msg is set, so the return value does not tell an insert from a skip.
		int ret=0;
		BaseTable db = new BaseTable(dbName);

		db.add("wbauditnoteauditor.wbauditnoteid",auditnoteid);
		db.add("wbauditnoteauditor.wbaudituserid",userid);        
		db.addSelectColumn("wbauditnoteauditor.wbauditnoteauditorid");        
		try { 
			Vector result= db.doSelect();
			if (result!=null && result.size()!=0) 
				msg=" have this audit note,do not insert ";            	    
			else {
				BaseTable db2 = new BaseTable(dbName);
				db2.add("wbauditnoteauditor.wbauditnoteid",auditnoteid);
				db2.add("wbauditnoteauditor.wbaudituserid",userid);
				db2.doInsert();
			}
		} catch (Exception e) {
			ret=-1;
			Log.error("note-addNoteAuditor:"+e.toString());
			msg=e.getMessage();
		}        
		return ret;    			
	}
	
	// ***********************************
	// 功    能: 删除一条审核信息的所有审核者
	// 参    数: int:审核记录号    
	// ***********************************
	public int deleteNoteAuditor(int auditnoteid) {
		int ret=0;
		BaseTable db = new BaseTable(dbName);
		// The note id is the only criterion, so every auditor row of this note is removed at once.
		db.add("wbauditnoteauditor.wbauditnoteid",auditnoteid);
		try { 
			db.doDelete();
		} catch (Exception e) {
			ret=-1;
			Log.error("note-deleteNoteAuditor:"+e.toString());
			msg=e.getMessage();
		}        
		return ret;   			
	}
	
	// ***********************************
	// 功    能: 获得可审核用户编号审核
	// 参    数: int:审核人编号   
	// 其它说明: 如果找到返回Vector(integer)，否则返回null   
	// ***********************************
	
	public Vector getNoteId(int audituserid) {
		Vector ret=null;
	
		BaseTable db = new BaseTable(dbName);
		// Reverse of addNoteAuditor: lists the note ids assigned to this auditor, without an owner
		// filter. Returns null when there are none or when the query fails.
		db.add("wbauditnoteauditor.wbaudituserid",audituserid);        
		db.addSelectColumn("wbauditnoteauditor.wbauditnoteid");        
		try { 
			Vector result= db.doSelect();
			if (result!=null && result.size()>0) {
				ret=new Vector();
				for (int i=0;i<result.size();i++) {
					ret.addElement(new Integer(((Record)result.elementAt(i)).getValue(1).asInt()));
				}
			}
    	} catch (Exception e) {
			ret=null;
			Log.error("note-getNoteId:"+e.toString());
			msg=e.getMessage();
		}
		return ret;
	}  
		

}
