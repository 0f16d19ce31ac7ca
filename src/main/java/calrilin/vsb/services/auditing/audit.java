/*
 * Runs an audit workflow over records of registered resource types. Each submission becomes a note
 * row in wbauditnote with a flow, a node and a status, plus auditor rows naming who must act next.
 * The record's own status column is rewritten to match the note's status. Submission methods
 * choose a flow (designated, per column, per submitter, or one direct auditor) and either queue
 * the note at a node or mark it audited at once when no auditor is found. passAudit and the return
 * methods move a note forward or back, finishing through endAudit or returnAuditToPutuser. Owner
 * and database name reach the helper objects only through setOwner and setDbname, so these apply
 * to calls made after them; failures come back as -1 with text in msg.
 */
package calrilin.vsb.services.auditing;

import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.vsb.chief.service.WbbusauditService;
import calrilin.vsb.sys.VsbSys;

public class audit {
	/**
	 * Status values written both to the note and to the resource's status column; SUBMITAUDIT
	 * below is stored as a flow id, not as a status.
	 */
	public static final int NEWPUT = -3;
	public static final int RETURNED = -1;
	public static final int AUDITING = 0;
	public static final int AUDITED = 1;
	public static final int ALLSTATUS = 2;
	public static final int DELETED = 10;
	
	public static final int SUBMITAUDIT = -2;
	
	/**
	 * Last error text left by a failing call; it is never reset, so it is only meaningful right
	 * after a call that returned -1.
	 */
	public String msg = "";
	
	private int owner = 0;
	private String dbName = "vsb";

	/**
	 * Helpers reading resource metadata, flow nodes, flow lookup and note rows; each query they
	 * make uses the owner and database name pushed in by the setters.
	 */
	private resource auditResource = new resource();
	private detailflow auditDetailFlow = new detailflow();
	private flow auditFlow = new flow();
	private note auditNote = new note();

	/**
	 * Passes the owner to the flow, resource and note helpers; the detail-flow helper only
	 * receives the database name.
	 */
	public void setOwner(int owner) {
		this.owner = owner;
		this.auditFlow.setOwner(owner);
		this.auditResource.setOwner(owner);
		this.auditNote.setOwner(owner);
	}
	
	public void setDbname(String dbname) {
		this.dbName = dbname;
		this.auditResource.setDbname(dbName);
		this.auditFlow.setDbname(dbName);
		this.auditDetailFlow.setDbname(dbName);
		this.auditNote.setDbname(dbName);
	}
	
	/**
	 * Records a fresh entry with status NEWPUT and no flow (flow 0, node 0), then stamps NEWPUT on
	 * the record itself. The positive value from createNote is returned as the note id.
	 */
	public int addNewIntoAuditFlow(int auditresourceid,int keyvalue,int putuserid) {
		int ret = 0;
		
		ret = auditNote.createNote(auditresourceid,0,0,putuserid,keyvalue,NEWPUT," ");
		if (ret > 0) {
			updateResourceTable(auditresourceid,keyvalue,NEWPUT);
		} else {
			msg = "no this users next auditor";
			ret = -1;
		}
		
		return ret;
	}
	
	/**
	 * Same as addNewIntoAuditFlow but marks note and record as AUDITED directly, with no auditors
	 * attached.
	 */
	public int addSuccessAuditFlow(int auditresourceid,int keyvalue,int putuserid) {
		int ret = 0;
		
		ret = auditNote.createNote(auditresourceid,0,0,putuserid,keyvalue,AUDITED," ");
		if (ret > 0) {
			updateResourceTable(auditresourceid,keyvalue,AUDITED);
		} else {
			msg = "no this users next auditor";
			ret = -1;
		}
		
		return ret;
	}
	
	/**
	 * Queues the record at node 1 of the given flow and adds every user of that node as an
	 * auditor. When the flow id is not positive or node 1 has no users, the record is not held
	 * back: an AUDITED note is written and the record is marked AUDITED, yet -1 is still returned
	 * with msg set.
	 */
	public int addIntoDesignateAuditFlow(int auditresourceid,int keyvalue,int putuserid,int flowid) {
		int ret = 0;
		
		int userid;
		Vector nextuserid = null;
		
		if (flowid>0) {
			auditDetailFlow.setAuditFlowId(flowid);
			// Designated flows start at node 1, while column flows start at node 0; passAudit
			// later advances from whichever node is stored.
			nextuserid = auditDetailFlow.getAuditUsers(1);
			if ((nextuserid!=null) && (nextuserid.size()>0)  ) {				
				ret = auditNote.createNote(auditresourceid,flowid,1,putuserid,keyvalue,AUDITING," ");
				if (ret > 0) {
					for (int i=0;i<nextuserid.size();i++) {
						userid = ((Integer)nextuserid.get(i)).intValue();
						// createNote's return value is the new note id, so auditors are only
						// attached once the note exists.
						auditNote.addNoteAuditor(ret,userid);
					}
					updateResourceTable(auditresourceid,keyvalue,AUDITING);
				}
			} else {
				msg = "no this users next auditor";
				ret = -1;
				auditNote.createNote(auditresourceid,0,0,putuserid,keyvalue,AUDITED,"");
				updateResourceTable(auditresourceid,keyvalue,AUDITED);
			}
		} else {
			msg = "no this user's audit flow";
			ret = -1;
			auditNote.createNote(auditresourceid,0,0,putuserid,keyvalue,AUDITED,"");
			updateResourceTable(auditresourceid,keyvalue,AUDITED);
		}	
		
		return ret;
	}
	
	/**
	 * 栏目审核：按指定的审核流程加入审核
	 * */
	public int addIntoColumnAuditFlow(int auditresourceid,int keyvalue,int flowid,int putuserid) {
		int ret = 0;
		
		int userid;
		Vector nextuserid = null;
		
		// Only -1 means the column has no flow of its own; then the submitter's flow is used, and
		// ret stays 0 whatever that call returned.
		if (flowid!=-1) {
			auditDetailFlow.setAuditFlowId(flowid);
			nextuserid = auditDetailFlow.getAuditUsers(0);
			if ((nextuserid!=null) && (nextuserid.size()>0)  ) {				
				ret = auditNote.createNote(auditresourceid,flowid,0,putuserid,keyvalue,AUDITING," ");
				if (ret > 0) {
					for (int i=0;i<nextuserid.size();i++) {
						userid = ((Integer)nextuserid.get(i)).intValue();
						auditNote.addNoteAuditor(ret,userid);
					}
					updateResourceTable(auditresourceid,keyvalue,AUDITING);
				}
			} else {
				msg = "no this users next auditor";
				ret = -1;
				auditNote.createNote(auditresourceid,0,0,putuserid,keyvalue,AUDITED,"");
				updateResourceTable(auditresourceid,keyvalue,AUDITED);
			}
		} else {
			addIntoAuditFlow(auditresourceid,keyvalue,putuserid);
			//加入审核后改其余参数
			auddituser(putuserid,keyvalue,auditresourceid);
		}	
		
		return ret;
	}
	
	/**
	 * Looks up the column's flow from the tree id, which Integer.parseInt must accept as a number.
	 * Unlike the int overload, a flow without users at node 0 falls back to the submitter's flow
	 * instead of auto-approving. Fallback paths return 0.
	 */
	public int addIntoColumnAuditFlow(int auditresourceid,int keyvalue,String treeid,int putuserid) {
		ColumnManage cm = new ColumnManage(String.valueOf(owner),dbName);
		int flowid=cm.findColumnFlowid(Integer.parseInt(treeid));
		
		int ret = 0;
		
		int userid;
		Vector nextuserid = null;
	
		if (flowid != -1) {
			auditDetailFlow.setAuditFlowId(flowid);
			nextuserid = auditDetailFlow.getAuditUsers(0);
			if ((nextuserid!=null) && (nextuserid.size()>0)  ) {				
				ret = auditNote.createNote(auditresourceid,flowid,0,putuserid,keyvalue,AUDITING," ");
				if (ret > 0) {
					for (int i=0;i<nextuserid.size();i++) {
						userid = ((Integer)nextuserid.get(i)).intValue();
						auditNote.addNoteAuditor(ret,userid);
					}
					updateResourceTable(auditresourceid,keyvalue,AUDITING);
				}
			} else {
				addIntoAuditFlow(auditresourceid,keyvalue,putuserid);
			}
		} else {
			addIntoAuditFlow(auditresourceid,keyvalue,putuserid);
			//加入审核后改其余参数
			auddituser(putuserid,keyvalue,auditresourceid);
		}	
		
		return ret;
	}
	
	/**
	 * Resolves the flow configured for this resource and submitter; a result of 0 or less makes
	 * addIntoDesignateAuditFlow auto-approve.
	 */
	public int addIntoAuditFlow(int auditresourceid,int keyvalue,int putuserid) {
		int flowid = 0;
		
		flowid = auditFlow.getFlowId(auditresourceid,putuserid);
		return addIntoDesignateAuditFlow(auditresourceid,keyvalue,putuserid,flowid);
	}
	
	/**
	 * Direct submission to a single auditor: the note carries SUBMITAUDIT as its flow id, so
	 * passAudit ends it after one approval and returnAuditToPreauditor cannot move it.
	 */
	public int addIntoAuditFlow(int auditresourceid,int keyvalue,int putuserid,int audituserid) {
		int ret = 0;
		
		ret = auditNote.createNote(auditresourceid,SUBMITAUDIT,0,putuserid,keyvalue,AUDITING," ");
		if (ret > 0) {
			auditNote.addNoteAuditor(ret,audituserid);
			updateResourceTable(auditresourceid,keyvalue,AUDITING);
		}
		return ret;
	}
	
	/**
	 * With resource id 0 the update below touches this owner's notes for the key under every
	 * resource.
	 */
	public void auddituser(int putuserid,int keyvalue){
		auddituser(putuserid,keyvalue,0);
	}

	/**
	 * Rewrites the submitter on this owner's notes with this key; a resource id above 0 keeps
	 * the notes of other resources as they are.
	 */
	private void auddituser(int putuserid,int keyvalue,int auditresourceid){
		String sql = "update wbauditnote set wbputuserid=" + putuserid + " where wbkeyvalue=" + keyvalue + " and owner=" + owner;
		if (auditresourceid > 0)
			sql += " and wbauditresourceid=" + auditresourceid;
		try {
			// Failures are silently ignored, so a submitter rewrite can fail with no sign to the
			// caller.
			BasePeer.executeStatement(sql,dbName);
		} catch ( Exception ex ) {
			
		}
	}
		
	/**
	 * Removes this owner's notes for the record; the record's status column is left untouched.
	 * Returns -1 only when the delete throws.
	 */
	public int delAuditRecord(int auditresourceid,int keyvalue) {
		int ret = 0;
		String sqlstr = "";
		
		sqlstr = sqlstr + "delete from wbauditnote where ";
		sqlstr = sqlstr + " wbauditresourceid = " + auditresourceid;
		sqlstr = sqlstr + " and wbkeyvalue = " +keyvalue;
		
		sqlstr = sqlstr + " and owner = " + owner;
		try {
			BasePeer.executeStatement(sqlstr,dbName);
		}catch(Exception e) {
			Log.error("audit-delAuditRecord:" + e.toString());
			ret = -1;
		}

		return ret;
	}
	
	private int updateStatusByNoteId(int auditnoteid,int mainkeyvalue,int statuskeyvalue) {
		int ret = 0;
		int resourceid = 0;
		
		// The note's resource id decides which table and columns get the status; a non-positive id
		// yields -1 without touching any table.
		resourceid = auditNote.getResourceId(auditnoteid);
		if (resourceid >0) {
			ret = updateResourceTable(resourceid,mainkeyvalue,statuskeyvalue);
		} else {
			 ret = -1;
		}
		return ret;
	}

		//更新新闻主表中的状态字段
	    private void updateRefNewsStatus(int resourceid, int mainkeyvalue,int statuskeyvalue){
		   String table = "";
		   String mainfield = "";
		   String statusfield = "";
		   String sqlstr = "";
	   
		   table = auditResource.getType(resourceid);
		   mainfield = auditResource.getMainKey(resourceid);
		   statusfield = auditResource.getStatusKey(resourceid);
			 
		   // Sets the same status on rows of the same table whose wbrefnewsid points at the
		   // record, so entries referencing it follow its state. Errors are printed only and never
		   // reach the caller.
		   sqlstr = " update " + table;
		     sqlstr = sqlstr + " set " + statusfield + " = " + statuskeyvalue;
		     sqlstr = sqlstr + " where  " + "wbrefnewsid" + "=" + mainkeyvalue;

		   try {
			   BasePeer.executeStatement(sqlstr,dbName);
		    } catch(Exception e) {		
			    e.printStackTrace();	       
		    }
		    	  
	    }  

	/**
	 * Builds the status update from the resource's metadata (table, key column, status column). If
	 * any of them is null, nothing runs and -1 comes back.
	 */
	private int updateResourceTable(int resourceid,int mainkeyvalue,int statuskeyvalue) {
		int ret = 0;
		
			
		String table = "";
		String mainfield = "";
		String statusfield = "";
		String sqlstr = "";
		
		
		table = auditResource.getType(resourceid);
		mainfield = auditResource.getMainKey(resourceid);
		statusfield = auditResource.getStatusKey(resourceid);
		
		if ((table != null) && (mainfield != null) && (statusfield != null)) {
			sqlstr = " update " + table;
			sqlstr = sqlstr + " set " + statusfield + " = " + statuskeyvalue;
			sqlstr = sqlstr + " where  " + mainfield + " = " + mainkeyvalue;
	
			try {
				BasePeer.executeStatement(sqlstr,dbName) ;
				//同时更新引用该记录的新闻的状态字段
				updateRefNewsStatus(resourceid,mainkeyvalue,statuskeyvalue);	
			} catch(Exception e) {
				msg = e.getMessage();
				Log.error("audit-updatetable2:"+e.toString());
				ret = -1;
			}
		} else {
			ret = -1;
		}
		return ret;
	}
	
	public int endAudit(int auditnoteid,String appendnote) {
		int ret = 0;
		String oldnote = "";
		int mainkeyvalue = 0;
		
		// The trimmed remark is appended to the stored note text with no separator.
		oldnote = auditNote.getNote(auditnoteid);
		oldnote = oldnote + appendnote.trim() ;
		
		// Node 0 plus AUDITED marks the note finished; removing its auditors takes it off
		// everyone's pending list in getNeedAuditRecords.
		auditNote.editNote(auditnoteid,0,AUDITED,oldnote);
		auditNote.deleteNoteAuditor(auditnoteid);
		
		//更新资源录入表
		mainkeyvalue = auditNote.getMainkeyValue(auditnoteid);
		updateStatusByNoteId(auditnoteid,mainkeyvalue,AUDITED);
		
		try {
            // Runs after the note and the resource status are updated, for chief mail items
            // (resource 10) only; its failures are only printed, and endAudit always returns 0.
            if (auditNote.getResourceId(auditnoteid) == 10)
            WbbusauditService.endAudit(mainkeyvalue,dbName);//审核完毕后的操作
		}catch(Exception e) {
      e.printStackTrace();
		}
		
		return ret;
	}
	
	public int passAudit(int auditnoteid,String appendnote) {
		int ret = 0;
		int auditflowid = 0;
		int oldnode = 0;
		Vector nextuserid = null;
		int userid;
		String oldnote = "";
		
		// A note already AUDITED is finished again, appending the remark a second time, and -1 is
		// returned.
		if (auditNote.getStatusValue(auditnoteid) == AUDITED) {
			ret = -1;
			endAudit(auditnoteid,appendnote);
			msg = "audit has end ";
			return ret;
		}
		
		
		auditflowid = auditNote.getFlowId(auditnoteid);
		if (auditflowid > 0) {
			oldnode = auditNote.getNode(auditnoteid);
			auditDetailFlow.setAuditFlowId(auditflowid);
			// Moves to the next node. For example, a note at node 1 whose flow lists users at node
			// 2 is moved to node 2 with status 0 (AUDITING) and those users as its only auditors;
			// if node 2 has no users, the audit ends.
			nextuserid = auditDetailFlow.getAuditUsers(oldnode + 1);
			if ((nextuserid!=null) && (nextuserid.size()>0)  ) {
				oldnote = auditNote.getNote(auditnoteid);
				oldnote = oldnote + appendnote.trim();
				auditNote.editNote(auditnoteid,oldnode + 1,0,oldnote);
				auditNote.deleteNoteAuditor(auditnoteid);
				for (int i=0;i<nextuserid.size();i++) {
					userid = ((Integer)nextuserid.get(i)).intValue();
					auditNote.addNoteAuditor(auditnoteid,userid);
				}
			} else {
				endAudit(auditnoteid,appendnote);

			}
		} else if (auditflowid == SUBMITAUDIT) {
			oldnote = auditNote.getNote(auditnoteid);
			oldnote = oldnote + appendnote.trim();
			endAudit(auditnoteid,appendnote);
		} else {
			// A flow id of 0 or any other negative value is still closed as audited, but reported
			// as -1.
			endAudit(auditnoteid,appendnote);
			ret = -1;
			msg = " error data get from table ";
		}
		return ret;
	}

	public int returnAuditToPreauditor(int auditnoteid,String appendnote) {
		int ret = 0;
		int auditflowid = 0;
		int oldnode = 0;
		Vector newuserid = null;
		int userid;
		int temp;
		String oldnote = "";
		
		auditflowid = auditNote.getFlowId(auditnoteid);
		if (auditflowid > 0) {
			oldnode = auditNote.getNode(auditnoteid);
			auditDetailFlow.setAuditFlowId(auditflowid);
			// Node 0 is clamped so the lookup never asks for node -1.
			temp=0;
			if (oldnode!=0){
				temp=oldnode-1;
			}
			newuserid = auditDetailFlow.getAuditUsers(temp);
			// The previous node must list users even when the note goes back to the submitter. At
			// node 3 the note moves to node 2 with node 2's users. At node 1 or 0 it is returned
			// to the submitter only if node 0 has users; otherwise -1.
			if ((newuserid!=null) && (newuserid.size()>0)  ) {
				if (oldnode <=1) {
					returnAuditToPutuser(auditnoteid,appendnote);
				} else {
					oldnote = auditNote.getNote(auditnoteid);
					oldnote = oldnote + appendnote.trim() ;
					auditNote.editNote(auditnoteid,oldnode - 1,0,oldnote);
					auditNote.deleteNoteAuditor(auditnoteid);
					for (int i=0;i<newuserid.size();i++) {
						userid = ((Integer)newuserid.get(i)).intValue();
						auditNote.addNoteAuditor(auditnoteid,userid);
					}
				}
			} else {
				ret = -1;
				msg = " error data get from table";
			}
		} else {
			ret = -1;
			msg = " error data get from table ";
		}
		return ret;
	}
	
	/**
	 * Returns a single note: node 0, status RETURNED, remark appended, auditors removed, and the
	 * record's status set to RETURNED through the note's resource id.
	 */
	public int returnAuditToPutuser(int auditnoteid,String appendnote) {
		int ret = 0;
		
		String oldnote = "";
		int mainkeyvalue = 0;
		
		oldnote = auditNote.getNote(auditnoteid);
		oldnote = oldnote + appendnote.trim();
		auditNote.editNote(auditnoteid,0,RETURNED,oldnote);
		auditNote.deleteNoteAuditor(auditnoteid);	
//		更新资源录入表
		mainkeyvalue = auditNote.getMainkeyValue(auditnoteid);
		updateStatusByNoteId(auditnoteid,mainkeyvalue,RETURNED);
		
		return ret;
	}
	
	/**
	 * Returns by record rather than note id. This statement has no owner condition and leaves
	 * auditor rows in place; its errors are ignored, while the record status update still runs.
	 */
	public int returnAuditToPutuser(int auditresourceid, int keyvalue) {
		int ret = 0;
		String sqlstr = "";
		
		sqlstr = "update wbauditnote set wbstatus=" + RETURNED;
		sqlstr = sqlstr + " where wbauditresourceid=" + auditresourceid;
		sqlstr = sqlstr + " and wbkeyvalue=" + keyvalue;
		try {
			BasePeer.executeStatement(sqlstr,dbName);
		}catch(Exception e) { }
		
		updateResourceTable(auditresourceid,keyvalue,RETURNED);
		
		return ret;
	}
	
	/**
	 * Reads the record's title column through the resource metadata, trimmed. Returns null when
	 * metadata is missing, no row matches or the query fails.
	 */
	public String getTitle(int resourceid,int mainkeyvalue) {
		String ret = null;
		int flowid = 0;
		String table = "";
		String mainfield = "";
		String titlefield = "";
		String sqlstr = "";
	
		table = auditResource.getType(resourceid);
		mainfield = auditResource.getMainKey(resourceid);
		titlefield =auditResource.getTitleKey(resourceid);
		
		if ((table != null) && (mainfield != null) && (titlefield != null)) {
			sqlstr = " select " + titlefield + " from " + table;
			sqlstr = sqlstr + " where  " + mainfield + " = " + mainkeyvalue;
	
			try {
				Vector result = BasePeer.executeQuery(sqlstr,dbName) ;
				if ((result!=null) && (result.size()>0)) {
					ret = ((Record)result.firstElement()).getValue(1).asString("").trim();
				}
			} catch(Exception e) {
				msg = e.getMessage();
				Log.error("audit-getTitle:"+e.toString());
				ret = null;
			}
		} else {
			ret = null;
		}
		return ret;
	}
	
	/**
	 * Returns five trimmed strings in query order: edit tool, view tool, main key, status key,
	 * title key. Returns null for negative ids, an unknown resource or a query error.
	 */
	public Vector getResourceInfo(int resourceid) {
		Vector ret = null;
		String sqlstr = "";
		
		if (resourceid >=0) {
			sqlstr = " select wbedittool,wbviewtool,wbmainkey,wbstatuskey,wbtitlekey ";
			sqlstr = sqlstr + " from wbauditresource where wbauditresourceid=" + resourceid;
		
			try {
				Vector result = BasePeer.executeQuery(sqlstr,dbName) ;
				if ((result!=null) && (result.size()>0)) {
					ret = new Vector();
					ret.addElement(((Record)result.firstElement()).getValue(1).asString("").trim());
					ret.addElement(((Record)result.firstElement()).getValue(2).asString("").trim());
					ret.addElement(((Record)result.firstElement()).getValue(3).asString("").trim());
					ret.addElement(((Record)result.firstElement()).getValue(4).asString("").trim());
					ret.addElement(((Record)result.firstElement()).getValue(5).asString("").trim());
				}
			} catch(Exception e) {
				Log.error("audit-getResourceInfo:"+e.toString());
				msg = e.getMessage();
				ret = null;
			}
		} else {
			ret = null;
		}
		return ret;
	}
	
	/**
	 * True only for notes created by the four-argument addIntoAuditFlow.
	 */
	public boolean isSubmitAudit(int auditnoteid) {
		boolean ret = false;
		
		if (auditNote.getFlowId(auditnoteid) == SUBMITAUDIT) {
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Returns the text of the first matching note; several notes for the same record and submitter
	 * are not distinguished.
	 */
	public String getAuditNote(int auditresourceid,int keyvalue,int putuserid) {
		String ret = null;
		String sqlstr = "";
		
		sqlstr = sqlstr + "select wbnote from wbauditnote where ";
		sqlstr = sqlstr + " wbauditresourceid = " + auditresourceid;
		sqlstr = sqlstr + " and wbkeyvalue = " +keyvalue;
		sqlstr = sqlstr + " and wbputuserid = " + putuserid;
		sqlstr = sqlstr + " and owner = " + owner;
		
		try {
			Vector result = BasePeer.executeQuery(sqlstr,dbName);
			if ((result!=null) && (result.size() >0)) {
				ret = ((Record)result.firstElement()).getValue(1).asString().trim();
			}
		}catch(Exception e) {
		  Log.error("audit-getauditnote:"+e.toString());
		  ret = null;
		}
		return ret;
	}

	/**
	 * Flat result: three strings per note (note id, resource id, key value) in wbdate order, so
	 * entry n sits at indexes 3n to 3n+2; null when nothing matches.
	 */
	public Vector getAuditRecords(int putuserid,int status) {
		Vector ret = null;
		String sqlstr = "";
		
		sqlstr = sqlstr + "select wbauditnoteid,wbauditresourceid,wbkeyvalue from wbauditnote where ";
		sqlstr = sqlstr + " wbputuserid = " + putuserid;
		sqlstr = sqlstr + " and wbstatus = " + status;
		sqlstr = sqlstr + " and owner = " + owner;
		sqlstr = sqlstr + " order by wbdate ";
		try {
			Vector result = BasePeer.executeQuery(sqlstr,dbName);
			if ((result!=null) && (result.size() >0)) {
				ret = new Vector();
				for(int i=0;i<result.size();i++) {
					ret.addElement(((Record)result.get(i)).getValue(1).asString().trim());
					ret.addElement(((Record)result.get(i)).getValue(2).asString().trim());
					ret.addElement(((Record)result.get(i)).getValue(3).asString().trim());
				}
			}
		}catch(Exception e) {
			Log.error("audit-getauditrecords:"+e.toString());
			ret = null;
		}
		return ret;
	}
	
	/**
	 * Same three-per-note layout, for notes listing this user as auditor. No status filter is
	 * needed because finishing or returning a note through this class deletes its auditor rows.
	 */
	public Vector getNeedAuditRecords(int auditorid) {
		Vector ret = null;
		String sqlstr = "";
		
		sqlstr = sqlstr + "select wbauditnote.wbauditnoteid,wbauditnote.wbauditresourceid,wbauditnote.wbkeyvalue ";
		sqlstr = sqlstr + " from wbauditnote,wbauditnoteauditor where ";
		sqlstr = sqlstr + " wbauditnote.wbauditnoteid = wbauditnoteauditor.wbauditnoteid";
		sqlstr = sqlstr + " and wbauditnoteauditor.wbaudituserid = " + auditorid;
		sqlstr = sqlstr + " and wbauditnote.owner = " + owner;
		sqlstr = sqlstr + " order by wbauditnote.wbdate ";
		try {
			Vector result = BasePeer.executeQuery(sqlstr,dbName);
			if ((result!=null) && (result.size() >0)) {
				ret = new Vector();
				for(int i=0;i<result.size();i++) {
					ret.addElement(((Record)result.get(i)).getValue(1).asString().trim());
					ret.addElement(((Record)result.get(i)).getValue(2).asString().trim());
					ret.addElement(((Record)result.get(i)).getValue(3).asString().trim());
				}
			}
		}catch(Exception e) {
			Log.error("audit-getneedauditrecords:"+e.toString());
			ret = null;
		}
		return ret;
	}
	
	//返回需要当前用户审核的记录数
	public static int isAudit(VsbSys sys){
		String sql="select wbauditnote.wbstatus from wbauditnote,wbauditnoteauditor where ";
		sql=sql+" wbauditnote.wbauditnoteid=wbauditnoteauditor.wbauditnoteid and wbauditnoteauditor.wbaudituserid="+sys.getUserID();
		sql=sql+" and wbauditnote.owner="+sys.getOwner()+" and wbauditresourceid<>10";
		Vector bl = new Vector();
		try {
			bl = BasePeer.executeQuery(sql,sys.getDbName());
		}catch (Exception ex){
		}
		return bl.size();
	}	
}
