/*
 * Handles wbsmbuser rows through the held-entity pattern. setObj stores a Wbsmbuser, and
 * deleteData, findAll and insertData then use its owner to choose the adapter from CommonUseMethod
 * and to filter the rows.
 */
package calrilin.vsb.suggestmailbox.dao.impl;

import java.util.List;

import calrilin.vsb.suggestmailbox.dao.iaction.CommonUseMethod;
import calrilin.vsb.suggestmailbox.dao.iaction.IOperateBase;
import calrilin.vsb.suggestmailbox.po.Wbsmbuser;

public class WbsmbuserLeaderDao implements IOperateBase {
	// 操作的实体类
	private Wbsmbuser wbsmbuser = null;
	/**
	 * 删除数据方法
	 * 
	 * @return boolean
	 */
	public boolean deleteData() {
		try {
			// Deletes the row for the held entity. Any exception is printed and reported as false.
			CommonUseMethod.getAdapter(wbsmbuser.getOwner()+ "").deleteById(wbsmbuser);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * 查询所有方法
	 * 
	 * @return List
	 */
	public List findAll() {
		// 编写sql语句
		String sql = "select wbsmbuserid,owner,wbsmbdeptid,wbaccount,wbsysuserid,wbsmbusertype,standby01,standby02,standby03 from wbsmbuser where owner="
				+ wbsmbuser.getOwner();
		// 保存查询结果的集合
		List list;
		// 查询参数（空）
		Object[] args = {};
		// Nine columns are mapped here, and wbname is not among them. All rows of the owner come
		// back, across every department.
		list = CommonUseMethod.getAdapter(wbsmbuser.getOwner()+ "").find(Wbsmbuser.class, sql, args);
		return list;
	}

	/**
	 * 查询特定数据方法
	 * 
	 * @return object
	 */
	public Object findById(int id) {
		return null;
	}

	/**
	 * 获取实体类方法
	 * 
	 * @return object
	 */
	public Object getObj() {
		return wbsmbuser;
	}

	/**
	 * 插入数据方法
	 * 
	 * @return boolean
	 */
	public boolean insertData() {
		int id = CommonUseMethod.getAdapter(wbsmbuser.getOwner()+ "").insert(wbsmbuser);
		// The adapter returning 0 means no row was inserted, so the method reports false.
		if (id==0) {
			return false;
		}
		return true;
	}

	/**
	 * 设置实体类方法
	 * 
	 */
	public void setObj(Object obj) {
		wbsmbuser = (Wbsmbuser) obj;
	}

	/**
	 * 更新数据方法
	 * 
	 * @return boolean
	 */
	public boolean updateData() {
		return false;
	}
}
