/*
 * Value object for one page view bound to a tree node: which action id and action class serve its
 * content, the layout, element and object it links to, its URLs, template name, style code,
 * free-form config text and cache time. Apart from getWbcachetime, which clamps negatives, each
 * field is stored and returned unchanged through its getter and setter.
 */
package calrilin.vsb.entity;

import calrilin.core.frame.db.AbstractValue;
import calrilin.core.frame.util.Message;

public class Wbview extends AbstractValue {
	int     	wbtreeid = 0; 				//wbint(9)			'wbtreeid' 所属树菜单节点
    int 		wbactionid = 0; 			//wbint(5)			'wbactionid' 内容提供或照管ACTION对象
    int 		owner = 0; 						//wbint(9)			'owner' 所有者
    String 	wblayouturl = ""; 			//wbvc(64)			'wblayouturl' 访问页面
    int 		wbelementid = 0; 			//wbint(9)			'wbelementid' 关联的控制显示ELEMENT
    String 	wbactionclass = ""; 		//wbvc(32)			'wbactionclass' 内容提供或照管ACTION对象所在单元
    /**
     * Held as one free-form string; this class stores and returns it without parsing.
     */
    String 	wbconfig = ""; 				//text				'wbconfig' 通用配置区
    int 		wbobjid = 0; 					//wbint(9)			'wbobjid' 内容提供或照管ACTION对象内部对象关联
    String 	wbviewname = ""; 			//wbvc(32)			'wbviewname' 页面模版名低权限时自动生成
    int 		wbviewid = 0; 				//wbint(9)			'wbviewid' 数据表主键
    String 	wbtrueurl = ""; 				//wbvc(64)			'wbtrueurl'URL方式

    String 	wbcontype = ""; 				//wbvc(10)			'wbcontype'  //页面风格,NORMAL BASE TABLE 等
    int 		wbcachetime = 0; 		//wbint(9)			'wbcachetime' 页面缓存时间
    int 		wblayoutid = 0;			//wbint(9)			'wblayoutid'  独立页面应用布局wblayoutid;
    
    public  Wbview(){
    }
    /**
     * Sets only the key; every other field keeps its 0 or empty default until a setter runs.
     */
    public Wbview(int wbviewid){
    	this.wbviewid = wbviewid;
    }
	public int getWbtreeid() {
		return wbtreeid;
	}
	public void setWbtreeid(int wbtreeid) {
		this.wbtreeid = wbtreeid;
	}
	public int getWbactionid() {
		return wbactionid;
	}
	public void setWbactionid(int wbactionid) {
		this.wbactionid = wbactionid;
	}
	public int getOwner() {
		return owner;
	}
	public void setOwner(int owner) {
		this.owner = owner;
	}
	public String getWblayouturl() {
		return wblayouturl;
	}
	public void setWblayouturl(String wblayouturl) {
		this.wblayouturl = wblayouturl;
	}
	public int getWbelementid() {
		return wbelementid;
	}
	public void setWbelementid(int wbelementid) {
		this.wbelementid = wbelementid;
	}
	public String getWbactionclass() {
		return wbactionclass;
	}
	public void setWbactionclass(String wbactionclass) {
		this.wbactionclass = wbactionclass;
	}
	public String getWbconfig() {
		return wbconfig;
	}
	public void setWbconfig(String wbconfig) {
		this.wbconfig = wbconfig;
	}
	public int getWbobjid() {
		return wbobjid;
	}
	public void setWbobjid(int wbobjid) {
		this.wbobjid = wbobjid;
	}
	public String getWbviewname() {
		return wbviewname;
	}
	public void setWbviewname(String wbviewname) {
		this.wbviewname = wbviewname;
	}
	public int getWbviewid() {
		return wbviewid;
	}
	public void setWbviewid(int wbviewid) {
		this.wbviewid = wbviewid;
	}
	public String getWbtrueurl() {
		return wbtrueurl;
	}
	public void setWbtrueurl(String wbtrueurl) {
		this.wbtrueurl = wbtrueurl;
	}
	public String getWbcontype() {
		return wbcontype;
	}
	public void setWbcontype(String wbcontype) {
		this.wbcontype = wbcontype;
	}
	
	/**
	 * Clamps on read rather than on write: after setWbcachetime(-5), this returns 0 and also
	 * overwrites the field with 0, so the raw negative is lost; a positive value such as 300
	 * passes through as is.
	 */
	public int getWbcachetime() {
		if (wbcachetime < 0){
			wbcachetime = 0;
		}
		return wbcachetime;
	}
	/**
	 * Accepts negatives unchanged; only the getter normalizes them.
	 */
	public void setWbcachetime(int wbcachetime) {
		this.wbcachetime = wbcachetime;
	}
	
	public int getWblayoutid() {
		return wblayoutid;
	}
	public void setWblayoutid(int wblayoutid) {
		this.wblayoutid = wblayoutid;
	}

	/**
	 * Returns true for any state, including a negative cache time.
	 */
	public boolean validate(Message msg){
		return true;
	}
	public void reset(){
		
	}


}
