/*
 * Holds six string values behind getters and setters. Unlike the other classes here it extends
 * nothing and has no validate or reset. wbrespdate and wbrespid are strings as well, and this
 * class neither formats nor parses them.
 */
package calrilin.vsb.entity;

public class WbdynamicResp{

	/**
	 * Every field starts as the empty string. The setters store whatever they receive, null
	 * included, without trimming or checks.
	 */
	String wbaccount       = "";
	String wbip            = "";
	String wbrespdate      = "";
	String wbrespcontent   = "";
	String wbrespid        = "";
	String wbtop           = "";
	
	public String getWbrespdate() {
		return wbrespdate;
	}
	public String getWbrespcontent() {
		return wbrespcontent;
	}
	public String getWbip() {
		return wbip;
	}
	public String getWbaccount() {
		return wbaccount;
	}
	public String getWbrespid() {
		return wbrespid;
	}
	public String getWbtop() {
		return wbtop;
	}
	public void setWbaccount(String wbaccount) {
		this.wbaccount = wbaccount;
	}
	public void setWbip(String wbip) {
		this.wbip = wbip;
	}
	public void setWbrespcontent(String wbrespcontent) {
		this.wbrespcontent = wbrespcontent;
	}
	public void setWbrespdate(String wbrespdate) {
		this.wbrespdate = wbrespdate;
	}
	public void setWbrespid(String wbrespid) {
		this.wbrespid = wbrespid;
	}
	public void setWbtop(String wbtop) {
		this.wbtop = wbtop;
	}
	
	
}
