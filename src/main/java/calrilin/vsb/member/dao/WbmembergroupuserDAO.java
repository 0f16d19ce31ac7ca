/*
 * Reads and writes one owner's member-to-group rows through the adapter; all lookups go through
 * find, which binds the owner before the id and so keeps each lookup inside that owner.
 */
package calrilin.vsb.member.dao;

import java.util.ArrayList;
import java.util.List;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.member.entity.Wbmembergroupuser;

/**
 * DAO类，会员与会员组的对应关系(wbmembergroupuser)的数据库操作
 */

public class WbmembergroupuserDAO{
	private Adapter adapter=null;
	private String owner="";

	private static final String COLUMNS="select wbmembergroupuser,owner,wbmembergroupid,wbmemberid from wbmembergroupuser ";

	public WbmembergroupuserDAO(String owner,Adapter adapter) {
		this.adapter=adapter;
		this.owner=owner;
		if(null==adapter)
			Log.debug(this,"adapter没有建立成功！");
	}
	/**
	* 功能：增加一条新的记录.
	**/
	public boolean insert(Wbmembergroupuser wbmembergroupuser){
		try{
			adapter.insert(wbmembergroupuser);
			return true;
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"增加记录出错！");
			return false;
		}
	}
	/**
	 * 会员所在的组，不在任何组时返回空的实体
	 */
	public Wbmembergroupuser findByMemberid(int memberid){
		// Only the first row counts when a member has several; no row, or a failed query, gives a
		// new empty entity.
		List list=find(COLUMNS+"where owner = ? and wbmemberid = ?",memberid);
		return list.isEmpty() ? new Wbmembergroupuser() : (Wbmembergroupuser)list.get(0);
	}
	/**
	 * 组内的所有会员关系
	 */
	public List findByGourpid(int groupid){
		return find(COLUMNS+"where owner = ? and wbmembergroupid = ?",groupid);
	}
	/**
	 * 会员是否已经分组
	 */
	public boolean checkMemberGroupUnin(int memberid){
		return !find(COLUMNS+"where owner = ? and wbmemberid = ?",memberid).isEmpty();
	}
	/**
	 * 把会员从所在的组中删除
	 */
	public void delMemberFromGrop(int memberid){
		// Removes every row of the member under this owner, whatever group each row names.
		adapter.executeStatement("delete from wbmembergroupuser where owner = ? and wbmemberid = ?",
				new Object[]{this.owner,new Integer(memberid)});
	}

	/**
	 * The SQL must hold exactly two placeholders, owner first and id second; on failure it logs
	 * and answers an empty list, so callers see an error as no rows.
	 */
	private List find(String sql,int id){
		try{
			return adapter.find(Wbmembergroupuser.class, sql, new Object[]{this.owner,new Integer(id)});
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"查找记录出错！");
			return new ArrayList();
		}
	}
}
