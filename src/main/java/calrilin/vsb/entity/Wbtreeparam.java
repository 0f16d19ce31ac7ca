/*
 * Value object for one key/value parameter row attached to a tree node id under an owner, with a
 * description. All six fields are read and written through plain getters and setters, and validate
 * accepts any values.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

/**
 * 树菜单节点控制参数
 * 树菜单对应的尾巴型参数
 * 可用于任意ACTION类，支持ACTION 升级
 */
public class Wbtreeparam extends AbstractValue {
	  int 	wbtreeparamid 	= 0; //wbint(9)		'wbtreeparamid' 数据表主键
      int 	owner 					= 0; //wbint(9)		'owner' 所有者
      int 	wbtreeid 				= 0; //wbint(9)		'wbtreeid' 节点对象
      /**
       * Unlike the int fields, the three strings have no initializer, so their getters return null
       * until set.
       */
      String wbkey; //wbvc(32)	'wbkey' 参数本节点本ACTION的键
      String wbvalue; //wbvc(256)	'wbvalue'  参数本节点本ACTION的值
      String wbdesc; //wbvc(128)		'wbdesc' 参数说明
      public int getOwner() {
		return owner;
	}
	public String getWbdesc() {
		return wbdesc;
	}
	public String getWbkey() {
		return wbkey;
	}
	public int getWbtreeid() {
		return wbtreeid;
	}
	public int getWbtreeparamid() {
		return wbtreeparamid;
	}
	public String getWbvalue() {
		return wbvalue;
	}
	public void setOwner(int owner) {
		this.owner = owner;
	}
	public void setWbdesc(String wbdesc) {
		this.wbdesc = wbdesc;
	}
	public void setWbkey(String wbkey) {
		this.wbkey = wbkey;
	}
	public void setWbtreeid(int wbtreeid) {
		this.wbtreeid = wbtreeid;
	}
	public void setWbtreeparamid(int wbtreeparamid) {
		this.wbtreeparamid = wbtreeparamid;
	}
	public void setWbvalue(String wbvalue) {
		this.wbvalue = wbvalue;
	}
	/**
	 * Returns true without checking that wbkey or wbvalue were ever set.
	 */
	public boolean validate(Message msg){
		return true;
	}
	public void reset(){
	}

}
