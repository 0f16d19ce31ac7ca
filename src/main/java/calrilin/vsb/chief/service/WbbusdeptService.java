/*
 * Backs the department maintenance screens for one owner. It saves and reorders department
 * records, and deletes them together with their department–type link rows. It keeps the
 * administrator accounts of a department/type pair in step with a submitted list, and stores each
 * account's type scope and pretrial value. It also removes the audit flow bound to a
 * department/type pair. Most methods read request parameters, work through DAOs obtained from
 * ChiefDAOFactory for the owner, and report the outcome only as text added to the Message.
 * Audit-flow removal must look up the flow id before it deletes the link row that holds it.
 */
package calrilin.vsb.chief.service;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.core.frame.log.Log;
import calrilin.core.frame.util.DateHelper;
import calrilin.core.frame.util.Message;
import calrilin.vsb.chief.dao.ChiefDAOFactory;
import calrilin.vsb.chief.dao.WbbusdeptDAO;
import calrilin.vsb.chief.dao.WbcodeuserDAO;
import calrilin.vsb.chief.entity.Wbbusdept;
import calrilin.vsb.chief.entity.Wbcodeuser;
import calrilin.vsb.message.manage.WbmessageTypeMag;
import calrilin.vsb.services.data.Firm;

/**
 * <p>Description:服务类 部门业务分类表 </p>
 */
public class WbbusdeptService {
	/**
	 * A non-empty busdeptid edits the found record; otherwise a new record is inserted with
	 * today's creation date. Both paths reject a name that hasRepeatName flags for the given id.
	 * The method returns the record id as a string, and returns "0" when the name repeats or
	 * nothing was saved.
	 */
	public static String doAction(HttpServletRequest request,Message msg, String owner) {
		int id=0;
		Wbbusdept busdept=new Wbbusdept();
		String busdeptid=StringUtil.getParameter(request, "busdeptid");
		String wbdepname=StringUtil.getParameter(request, "wbdepname");
		int wborder=StringUtil.parseInt(StringUtil.getParameter(request,"wborder"));
		try {
			WbbusdeptDAO busdeptdao = ChiefDAOFactory.getWbbusdeptDAO(owner);
			if (!"".equals(busdeptid) && null != busdeptid) {
				busdept=busdeptdao.find(StringUtil.parseInt(busdeptid));
				if(!busdeptdao.hasRepeatName(wbdepname, StringUtil.parseInt(busdeptid))){
					busdept.setOwner(StringUtil.parseInt(owner));
					busdept.setWborder(wborder);
					busdept.setWbdepname(wbdepname);
					busdeptdao.update(busdept);
					// The id is read from the entity after the write, so the success message
					// appears only when a positive id is left on it.
					id=busdept.getWbbusdeptid();
				}else{
					msg.add("名称重复!");
				}
			} else {
				if(!busdeptdao.hasRepeatName(wbdepname, StringUtil.parseInt(busdeptid))){
					busdept.setOwner(StringUtil.parseInt(owner));
					busdept.setWborder(wborder);
					busdept.setWbdepname(wbdepname);
					busdept.setWbdepcreatdate(DateHelper.getSqlDate());
					busdeptdao.insert(busdept);
					id=busdept.getWbbusdeptid();
				}else{
					msg.add("名称重复!");
				}
			}
			if(id>0){
				msg.add("保存成功!");
			}
		} catch (Exception e) {
			// Any exception from find, update or insert ends up here, and the method still returns
			// whatever id was set before the exception.
			msg.add("保存失败");
		}
		return String.valueOf(id);
	}

	/**
	 * Link rows are removed first through delDeptBustype, which swallows its own errors, so the
	 * department delete runs even when that step fails. The id is converted to an int before it
	 * goes into the SQL.
	 */
	public static void delOne(String wbbusdeptid,Message msg,String dbname){
		String sql = "delete from wbbusdept where wbbusdeptid="+ StringUtil.parseInt(wbbusdeptid);
		try {
			//同时删除分类
			delDeptBustype(StringUtil.parseInt(wbbusdeptid), dbname); 
			
			AdapterFactory.createAdapter(dbname).executeStatement(sql);
			msg.add("删除成功!");
		} catch (Exception e) {
			e.printStackTrace();
			msg.add("删除失败!");
		}
	}
	
	/**
	 * 删除部门分类
	 * @param deptid
	 * @param dbname
	 */
	public static void delDeptBustype(int deptid, String dbname){
		// Errors are only printed and never reach the caller.
		String sql = "delete from wbbustypedept where wbbusdeptid="+ deptid;
		try {			
			AdapterFactory.createAdapter(dbname).executeStatement(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ids that are not positive are skipped. The loop stops at the first department that still has
	 * an audit flow, and departments earlier in the list stay deleted. The success message is
	 * added after the loop in every case that does not throw, so msg can carry both the warning
	 * and "删除成功!".
	 */
	public static void delAll(HttpServletRequest request,Message msg,String owner){
		String[] wbbusdeptids = request.getParameterValues("wbbusdeptid");
		// The database name is needed for the raw link-row delete, while the DAO handles the
		// department row itself.
		String dbname=Firm.getInstance().getDbName(owner);
		try {
			WbbusdeptDAO busdeptdao = ChiefDAOFactory.getWbbusdeptDAO(owner);
			if(!"".equals(wbbusdeptids) && null!=wbbusdeptids){
				for(int i=0;i<wbbusdeptids.length;i++){
					int id=StringUtil.parseInt(wbbusdeptids[i]);
					if(id>0){
						//先检查部门是否和审核流关联
						boolean b=WbbusauditService.checkDeptHasAuditFlow(id, owner);
						if(b==true){
							msg.add("还存在跟这个部门关联的审核流，请删除以后在删除本部门!");
							break;
						}else{
							busdeptdao.del(id);
							//同时删除相关部门分类
							delDeptBustype(id,dbname); 
						}
					}
				}
			}
			msg.add("删除成功!");
		} catch (Exception e) {
			msg.add("删除失败");
		}
	}

	/**
	 * wbbusdeptids is a semicolon-separated list. For "3;7" the method reads the parameters
	 * wborder3 and wborder7, each defaulting to 1, and writes each order onto its found record one
	 * by one.
	 */
	public static void saveOrder(HttpServletRequest request,Message msg, String owner) {
		String wbbusdeptidstr=StringUtil.getParameter(request,"wbbusdeptids");
		String[] wbbusdeptids=wbbusdeptidstr.split(";");
		try {
			WbbusdeptDAO busdeptdao = ChiefDAOFactory.getWbbusdeptDAO(owner);
			if(!"".equals(wbbusdeptids) && null!=wbbusdeptids){
				for(int i=0;i<wbbusdeptids.length;i++){
					int id=StringUtil.parseInt(wbbusdeptids[i]);
					if(id>0){
						String wborder="wborder"+id;
						int order=StringUtil.getParameterInt(request, wborder, 1);
						Wbbusdept busdept=busdeptdao.find(id);
						busdept.setWborder(order);
						busdeptdao.update(busdept);
					}
				}
			}
			msg.add("保存成功!");
		} catch (Exception e) {
			msg.add("保存失败");
		}
	}
	
	
	
	
	/**
	 * Builds a map from account name to codeuser id for the department/type pair. When an account
	 * appears twice, the later row overwrites the earlier one. Hashtable rejects null keys and
	 * values, so a row with a null account throws.
	 */
	public static Hashtable getAccount(String owner,String deptid,String typeid){
		Hashtable hm = new Hashtable();
		List list = ChiefDAOFactory.getWbcodeuserDAO(owner).findByDeptId(deptid,typeid);
		Log.debug(WbmessageTypeMag.class, "查找分类管理员:typeid:="+deptid+"个数:="+list.size());
		for(int i=0;i<list.size();i++){
   			Wbcodeuser codeuser = (Wbcodeuser)list.get(i);
   			String wbaccount = codeuser.getWbaccount();
   			String codeuserid = String.valueOf(codeuser.getWbcodeuserid());
   			Log.debug(WbmessageTypeMag.class, "查找分类管理员:wbaccount:="+wbaccount+"codeuserid:="+codeuserid);
   			hm.put(wbaccount,codeuserid);
		}		
		return hm;
	}
	
	/**
	 * Makes the stored accounts match the array. Accounts missing from the map are inserted, and
	 * each account found is removed from the map. Whatever remains in the map is deleted. Example:
	 * stored {a→5, b→6} with accounts [b, c] inserts c and deletes row 5. A null array deletes
	 * every stored row. Insert and delete errors are ignored.
	 */
	public static void setAccount(String owner,String deptid,String typeid, String accounts[]){
		WbcodeuserDAO codeuserdao = ChiefDAOFactory.getWbcodeuserDAO(owner);
		Hashtable hash = getAccount(owner,deptid,typeid);
		Log.debug(WbmessageTypeMag.class, "设置分类管理员:owner:="+owner);
		int ownerint = Integer.parseInt(owner);
		for (int i=0;accounts!=null&&i<accounts.length;i++){
            String id = (String) hash.remove(accounts[i]);
            Log.debug(WbmessageTypeMag.class, "设置分类管理员:id:="+id);
            if (id == null) { 
                Wbcodeuser codeuser =new Wbcodeuser();
                codeuser.setOwner(ownerint);
                Log.debug(WbmessageTypeMag.class, "设置分类管理员:accounts[i]:="+accounts[i]);
                codeuser.setWbaccount(accounts[i]);
                codeuser.setWbbusdeptid(StringUtil.parseInt(deptid));
                codeuser.setWbbustypeid(StringUtil.parseInt(typeid));
                try{
                	codeuserdao.insert(codeuser);
                }catch(Exception ex1){
                }
            }
		}
        // The values left here belong only to accounts absent from the submitted array.
        String[] ids=(String[])hash.values().toArray(new String[0]);
        for (int i=0;i<ids.length;i++) {
            try {
            	Log.debug(WbmessageTypeMag.class, "设置分类管理员:del_ids:="+ids[i]);
            	codeuserdao.del(Integer.parseInt(ids[i]));
            } catch (NumberFormatException ex) {
            } catch (Exception ex) {
            }
        }
	}
	
	//设置帐号的权限分类范围
	public static void saveAuthority(HttpServletRequest request,Message msg, String owner){
		// The checkbox group is named by joining the account and the department id, so account
		// "li" with dept "4" reads the parameter "li4". Each value is prepended, so [1,2,3]
		// becomes "3;2;1;".
		String wbaccount=StringUtil.getParameter(request, "wbaccount");
		String checkdeptid=StringUtil.getParameter(request, "checkdeptid");
		String[] bustypeids=request.getParameterValues(wbaccount+checkdeptid);
		String ids="";
		if(bustypeids!=null&&!bustypeids.equals("")){
			for(int i=0;i<bustypeids.length;i++){
				ids=bustypeids[i]+";"+ids;
			}
		}
		String sql="update wbcodeuser set wbtypename=? where owner=? and wbbusdeptid=? and wbaccount=?";
		// new Integer throws NumberFormatException for a non-numeric owner or dept, outside the
		// try. Statement failures inside the try are ignored, and msg is never written.
		Object[] obj={ids,new Integer(owner),new Integer(checkdeptid),wbaccount};
		try {
			AdapterFactory.createAdapter(Firm.getInstance().getDbName(owner)).executeStatement(sql,obj);
		} catch (Exception e) {
		}
	}
	
	//移除分类管理员
	public static void removeAdmin(HttpServletRequest request,Message msg, String owner){
		// Each listed codeuser row is deleted in turn, and the first exception ends the loop.
		try {
			WbcodeuserDAO codeuserdao = ChiefDAOFactory.getWbcodeuserDAO(owner);
			String[] wbcodeuserids=request.getParameterValues("wbcodeuserid");
			if(wbcodeuserids!=null&&!wbcodeuserids.equals("")){
				for(int i=0;i<wbcodeuserids.length;i++){
					int id=StringUtil.parseInt(wbcodeuserids[i]);
					codeuserdao.del(id);
				}
			}
			msg.add("移除成功!");
		} catch (Exception e) {
			msg.add("移除失败!");
			e.printStackTrace();
		}
		
	}
	
	//保存的预审值
	public static void savePretrial(HttpServletRequest request,Message msg, String owner){
		// Takes a semicolon-separated list of codeuser ids, each paired with a parameter
		// "wbpretrial"+id; for example, id 12 reads wbpretrial12.
		String wbcodeuserid=StringUtil.getParameter(request, "wbcodeuserids");
		String[] wbcodeuserids=null;
		if(wbcodeuserid!=null&&!wbcodeuserid.equals("")){
			wbcodeuserids=wbcodeuserid.split(";");
		}
		try {
			WbcodeuserDAO codeuserdao = ChiefDAOFactory.getWbcodeuserDAO(owner);
			if(wbcodeuserids!=null&&!wbcodeuserids.equals("")){
				for(int i=0;i<wbcodeuserids.length;i++){
					int id = StringUtil.parseInt(wbcodeuserids[i]);
					Wbcodeuser codeuser = codeuserdao.find(id);
					String wbpretrial = StringUtil.getParameter(request, "wbpretrial"+id);
					// A missing or empty value stores 0, so an unchecked entry clears the pretrial
					// value.
					if(wbpretrial!=null&&!wbpretrial.equals("")){
						codeuser.setWbpretrial(StringUtil.parseInt(wbpretrial));
						codeuserdao.update(codeuser);
					}else{
						codeuser.setWbpretrial(0);
						codeuserdao.update(codeuser);
					}
				}
			}
			msg.add("保存成功!");
		} catch (Exception e) {
			msg.add("保存失败!");
			e.printStackTrace();
		}
	}
	
	
	
	//删除审核流
	public static void delAuditFlow(HttpServletRequest request,Message msg, String owner){
		// When either parameter is empty nothing is deleted, yet "删除成功!" is still added.
		String busdeptid=StringUtil.getParameter(request, "busdeptid");
		String bustypeid=StringUtil.getParameter(request, "bustypeid");
		try {
			if(!busdeptid.equals("")&&!bustypeid.equals("")){
				int deptid=StringUtil.parseInt(busdeptid);
				int typeid=StringUtil.parseInt(bustypeid);
				// The link row is deleted last because the flow id comes from it. With no link
				// row, flow id 0 is passed to each delete.
				int auditflowid=WbbusdeptService.getDeptTypeAduitFlowid(deptid, typeid, owner);
				WbbusauditService.delDetailAuditflow(auditflowid, owner);
				WbbusauditService.delAuditFlow(auditflowid, owner);
				WbbusauditService.delAuditNote(auditflowid, owner);
				//删除部门分类和审核流的关联表
				WbbusdeptService.delDeptTypeAuditFlow(deptid, typeid, owner);
			}
			msg.add("删除成功!");
		} catch (Exception e) {
			msg.add("删除失败!");
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Same sequence as the request version but without delAuditNote; exceptions are only printed.
	 */
	public static void delAuditFlow(int deptid,int typeid,String owner){
		try {
				int auditflowid=WbbusdeptService.getDeptTypeAduitFlowid(deptid, typeid, owner);
				WbbusauditService.delDetailAuditflow(auditflowid, owner);
				WbbusauditService.delAuditFlow(auditflowid, owner);
				//删除部门分类和审核流的关联表
				WbbusdeptService.delDeptTypeAuditFlow(deptid, typeid, owner);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Reads the value at index 1 of the first row returned, or 0 when there are no rows.
	 */
	public static int getDeptTypeAduitFlowid(int deptid, int typeid, String owner)throws Exception{
		int num=0;
		String sql="select wbauditflowid from wbdepttypeflow where owner="+StringUtil.parseInt(owner)+" and wbbusdeptid="+deptid+" and wbbustypeid="+typeid;
		Vector v = BasePeer.executeQuery(sql, Firm.getInstance().getDbName(owner));
		if(v!=null&&v.size()>0){
			Record r = (Record)v.get(0);
			num =r.getValue(1).asInt();
		}
		return num;
	}
	
	/**
	 * 删除部门分类和审核流的联系
	 * @param deptid
	 * @param typeid
	 * @param owner
	 * @throws Exception
	 */
	public static void delDeptTypeAuditFlow(int deptid, int typeid, String owner)throws Exception{
		// Runs through BasePeer.executeStatement without a database name, unlike the lookup above,
		// which passes the owner's database. Errors propagate to the caller.
		String sql="delete from wbdepttypeflow where owner="+StringUtil.parseInt(owner)+" and wbbusdeptid="+deptid+" and wbbustypeid="+typeid;
		BasePeer.executeStatement(sql);
	}
	
}
