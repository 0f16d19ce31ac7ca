/*
 * Drives a news item through a department-based review. save creates or reloads the item's review
 * note, picks its starting node from the submitter's departments and records who must review it.
 * sendToAudit advances the note to the next configured department, while passAudit and returnAudit
 * end the review. Each of these four first calls deleteAuditorByNewsId for the item, and it ends
 * with news status 0 on submit, 1 on pass or -1 on return.
 */
package calrilin.vsb.site.newsaudit.manage;

import java.util.ArrayList;
import java.util.Date;

import calrilin.vsb.services.data.Firm;
import calrilin.vsb.site.newsaudit.dao.AuditNoteAuditorDao;
import calrilin.vsb.site.newsaudit.dao.AuditNoteDao;
import calrilin.vsb.site.newsaudit.util.NewsAuditUtil;
import calrilin.vsb.site.newsaudit.value.Wbauditnote;
import calrilin.vsb.site.newsaudit.value.Wbauditnoteauditor;

/**
 * 
 * 功能:审核管理器
 *
**/
public class AuditManage {
	private String owner=null;	//单位标识
	/**
	 * Resolved once from owner; every DAO call in this class goes to this database name.
	 */
	private String dbName=null; //数据库名
	
	/**
	 * 构造函数
	 * @param owner
	 */
	public AuditManage(String owner){
		this.owner=owner;
		this.dbName=Firm.getInstance().getDbName(owner);
	}
	
	
	/**
	 * 分拨到部门
	 * @param deptcode
	 * @param wbauditnoteid
	 * @param account
	 * @return
	 */
	private boolean dispatchToDept(String deptcode,int wbauditnoteid, String account){
		// The code "*" lets the caller's own departments decide: a match with the code at index 2
		// of the configured list stores that department's auditors, else a match with index 1,
		// else auditors of each of the caller's departments. Any other code goes straight to that
		// department. A thrown exception yields false; a null or empty department array stores
		// nothing and returns true.
		ArrayList deptarraylist=NewsAuditUtil.getDeptArrayList();
		try{
			if(deptcode.equals("*")){
				String[] depts=	AuditNoteAuditorDao.getDeptByuserAccount(dbName, account);
				String xcbcode="";
				String bmbcode="";
				// Both codes are read only when at least three department codes are configured.
				if(deptarraylist!=null&&deptarraylist.size()>2){
					xcbcode=(String)deptarraylist.get(1);
					bmbcode=(String)deptarraylist.get(2);
				}
				boolean isxcb=false;
				boolean isbmb=false;
				for(int i=0;depts!=null&&i<depts.length;i++){
					//是当前部门
					if(depts[i].equals(xcbcode)){	
						isxcb=true;
					}else if(depts[i].equals(bmbcode)){
						isbmb=true;
					}
				}
				// Index 2 is tested before index 1, so a caller in both gets index 2, and either
				// match returns on the first pass; only with no match does the loop run over every
				// department, e.g. depts [P, Q] stores auditors of P then Q.
				for(int i=0;depts!=null&&i<depts.length;i++){
					if(isbmb){
						saveAuditorsOfDept(bmbcode, account, wbauditnoteid);
						return true;
					}else if(isxcb){
						saveAuditorsOfDept(xcbcode, account, wbauditnoteid);
						return true;
					}else{
						//都不是
						saveAuditorsOfDept(depts[i], account, wbauditnoteid);
					}
				}
			}else{
				saveAuditorsOfDept(deptcode, account, wbauditnoteid);
				return true;
			}
		}catch(Exception e){
			return false;
		}
		return true;
	}
	
	/**
	 * 流程走下一节点
	 * @param newsid
	 * @param wbauditnoteid
	 * @param appendnote
	 * @param userid
	 * @return
	 */
	public boolean sendToAudit(int newsid,int wbauditnoteid,String appendnote,int userid){
		// Node n dispatches to the code at index n+1 and then stores n+1, e.g. node 1 dispatches
		// to index 2 and saves node 2; when n+1 is past the end of the list the get throws and the
		// method returns false.
		try{
			AuditNoteAuditorDao.deleteAuditorByNewsId(dbName,newsid, false);
			String account=NewsAuditUtil.getAccountByuserId(userid);
			Wbauditnote auditnote=AuditNoteDao.getById(dbName,wbauditnoteid); 
			int node=auditnote.getWbnode();
			//更新节点
			ArrayList arraydept=NewsAuditUtil.getDeptArrayList();
			if(arraydept!=null&&arraydept.size()>0){
				String deptcode=(String)arraydept.get(node+1);
				if(!dispatchToDept(deptcode, auditnote.getWbauditnoteid(), account)){
					return false;
				}
				auditnote.setWbnode(node+1);
				AuditNoteDao.save(dbName, auditnote);
			}
			// Also runs when no department list is configured, leaving the node unchanged.
			AuditNoteAuditorDao.updateAuditorNote(dbName,wbauditnoteid,appendnote);
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 审批通过
	 * @param newsid
	 * @param wbauditnoteid
	 * @param appendnote
	 * @return
	 */
	public boolean passAudit(int newsid,int wbauditnoteid,String appendnote){
		try{
			AuditNoteAuditorDao.deleteAuditorByNewsId(dbName,newsid, false);
			updateNewsAuditing(newsid,1);
			AuditNoteAuditorDao.updateAuditorNote(dbName,wbauditnoteid,appendnote);
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	
	/**
	 * 审批退回
	 * @param newsid
	 * @param wbauditnoteid
	 * @param appendnote
	 * @return
	 */
	public boolean returnAudit(int newsid,int wbauditnoteid,String appendnote){
		try{
			AuditNoteAuditorDao.deleteAuditorByNewsId(dbName,newsid, false);
			updateNewsAuditing(newsid,-1);
			AuditNoteAuditorDao.updateAuditorNote(dbName,wbauditnoteid,appendnote);
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 存入审核人
	 * @param deptCode
	 * @param account
	 * @param auditnoteid
	 * @return
	 */
	private boolean saveAuditorsOfDept(String deptCode,String account,int auditnoteid){
		// For each configured rank in list order, looks up the accounts of deptCode with that
		// rank, passing the caller's account along, and saves one auditor row per account for
		// auditnoteid. Exceptions, including a non-numeric owner, are rethrown unchecked, which
		// dispatchToDept turns into false.
		ArrayList arrayrank=NewsAuditUtil.getRankArrayList();
		try{
			for(int j=0;arrayrank!=null&&j<arrayrank.size();j++){
				String[] auditaccounts=	AuditNoteAuditorDao.getAccountsByDR(dbName, deptCode, arrayrank.get(j).toString(),account);
				for(int k=0;auditaccounts!=null&&k<auditaccounts.length;k++){
					Wbauditnoteauditor auditnoteauditor=new Wbauditnoteauditor();
					auditnoteauditor.setWbauditnoteid(auditnoteid);
					auditnoteauditor.setOwner(Integer.parseInt(owner));
					// An account that matches no user is stored with user id -1.
					auditnoteauditor.setWbaudituserid(NewsAuditUtil.getUserIdByAccount(auditaccounts[k]));
					AuditNoteAuditorDao.save(dbName, auditnoteauditor);
				}
			}
			
		}catch(Exception e){
			throw new RuntimeException(e);
		}
		return false;
	}
	
	
	/**
	 * 更新新闻的审核状态
	 * @param wbnewsid
	 * @param auditing
	 * @return
	 */
	public boolean updateNewsAuditing(int wbnewsid,int auditing){
		return AuditNoteAuditorDao.updateNewsAuditing(dbName,wbnewsid,auditing);
	}
	
	/**
	 * 是否处于审批
	 * @param wbnewsid
	 * @return
	 */
	public boolean isAudit(int wbnewsid){
		return AuditNoteAuditorDao.isAudit(dbName,wbnewsid);
	}
	
	
	/**
	 * 获取用户所属部门
	 * @param userid
	 * @return
	 */
	public String[] getUserDept(int userid){
		return AuditNoteAuditorDao.getDeptNameByuserAccount(dbName,NewsAuditUtil.getAccountByuserId(userid));
	}
	
	
	/**
	 * 设置通知单中的节点
	 * @param auditnote
	 * @param account
	 */
	public void setDefaultNode(Wbauditnote auditnote,String account){
		// Starts at node 0, sets 1 when the account belongs to the department at index 1 and 2
		// when it belongs to index 2; the index-2 check runs last, so codes "A;B;C" with the
		// account in B and C give node 2.
		ArrayList deptarraylist=NewsAuditUtil.getDeptArrayList();
		String xcbcode="";
		String bmbcode="";
		if(deptarraylist!=null&&deptarraylist.size()>2){
			xcbcode=(String)deptarraylist.get(1);
			bmbcode=(String)deptarraylist.get(2);
		}
		boolean isxcb=false;
		boolean isbmb=false;
		String[] depts=	AuditNoteAuditorDao.getDeptByuserAccount(dbName, account);
		auditnote.setWbnode(0);
		for(int i=0;depts!=null&&i<depts.length;i++){
			//是当前部门
			if(depts[i].equals(xcbcode)){	
				isxcb=true;
			}else if(depts[i].equals(bmbcode)){
				isbmb=true;
			}
		}
		if(isxcb){
			auditnote.setWbnode(1);
		}
		if(isbmb){
			auditnote.setWbnode(2);
		}
		
	}

	/**
	 * 存储新闻审核通知单，并且分发到部门
	 * @param wbnewsid
	 * @param userid
	 * @return
	 */
	public boolean save(int wbnewsid,int userid){
		String account=NewsAuditUtil.getAccountByuserId(userid);
		try{
			Wbauditnote auditnote=null;
			AuditNoteAuditorDao.deleteAuditorByNewsId(dbName,wbnewsid, false);
			if(!AuditNoteDao.isExist(dbName,wbnewsid)){
				auditnote=AuditNoteDao.getByNewsId(dbName,wbnewsid);
			}else{
				auditnote=new Wbauditnote();
				// owner must be numeric text, otherwise parseInt throws and save returns false.
				auditnote.setOwner(Integer.parseInt(owner));
				auditnote.setWbdate(new Date());
				auditnote.setWbkeyvalue(wbnewsid);
				auditnote.setWbputuserid(userid);
			}
			setDefaultNode(auditnote, account);
			// A false result here skips dispatching to the first configured code, yet the method
			// still sets status 0 and returns true.
			if(AuditNoteDao.save(dbName, auditnote)){	
				ArrayList arraydept=NewsAuditUtil.getDeptArrayList();
				if(arraydept!=null&&arraydept.size()>0){
					String deptcode=(String)arraydept.get(0);
					if(!dispatchToDept(deptcode, auditnote.getWbauditnoteid(), account)){
						return false;
					}
				}
			}
		}catch(Exception e){
			return false;
		}

		updateNewsAuditing(wbnewsid,0);
		return true;
	}

}
