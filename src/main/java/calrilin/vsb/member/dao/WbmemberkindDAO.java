/*
 * Keeps one owner's member kinds through the adapter: insert, update and delete by id report
 * success as a boolean, and lookups never answer null, giving an empty entity or list when nothing
 * is found or the query fails.
 */
package calrilin.vsb.member.dao;

import java.util.ArrayList;
import java.util.List;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.log.Log;
import calrilin.vsb.member.entity.Wbmemberkind;

/**
 * DAO类，会员账户类型(wbmemberkind)的数据库操作(insert,delete,find,update)
 */

public class WbmemberkindDAO{
	private Adapter adapter=null;
	private String owner="";

	public WbmemberkindDAO(String owner,Adapter adapter) {
		this.adapter=adapter;
		this.owner=owner;
		if(null==adapter)
			Log.debug(this,"adapter没有建立成功！");
	}
	/**
	* 功能：增加一条新的记录.
	**/
	public boolean insert(Wbmemberkind wbmemberkind){
		try{
			adapter.insert(wbmemberkind);
			return true;
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"增加记录出错！");
			return false;
		}
	}
	/**
	* 功能：根据编号删除一条记录.
	**/
	public boolean del(int id){
		try{
			// Only the id is set, and the adapter deletes by that key alone.
			Wbmemberkind wbmemberkind=new Wbmemberkind();
			wbmemberkind.setWbmemberkindid(id);
			adapter.deleteById(wbmemberkind);
			return true;
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"根据编号"+id+"删除一条记录出错！");
			return false;
		}
	}
	/**
	* 功能：修改一条记录.
	**/
	public boolean update(Wbmemberkind wbmemberkind){
		try{
			adapter.update(wbmemberkind);
			return true;
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"修改一条记录出错！");
			return false;
		}
	}
	/**
	* 功能：根据id查找一条记录，找不到时返回空的实体.
	**/
	public Wbmemberkind find(int id){
		try{
			Wbmemberkind wbmemberkind=(Wbmemberkind)adapter.getById(Wbmemberkind.class, id);
			// An unknown id and a failed lookup both become a new empty entity, so callers never
			// get null.
			return wbmemberkind!=null ? wbmemberkind : new Wbmemberkind();
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"根据编号"+id+"查找记录出错！");
			return new Wbmemberkind();
		}
	}
	/**
	* 功能：查找本owner的所有记录.
	**/
	public List find(){
		// Starts empty so that a failed query still answers a list.
		List list=new ArrayList();
		try{
			String sql="select wbmemberkindid,owner,wbname,wbremark from wbmemberkind where owner = ?";
			list=adapter.find(Wbmemberkind.class, sql, new Object[]{this.owner});
			return list;
		}catch(Exception e){
			e.printStackTrace();
			Log.debug(this,"查找所有记录出错！");
			return list;
		}
	}
	/**
	 * 批量删除
	 */
	public void deleteByIntArray(int[] ids) {
		// Hands all ids to the adapter's batch delete in one call; nothing here catches its errors
		// or reports a result.
		adapter.batchDelete(Wbmemberkind.class, ids);
	}
}
