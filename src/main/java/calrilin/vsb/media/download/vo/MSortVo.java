/*
 * Holds nine values in private fields, each read and written through its own getter and setter
 * with no checks, so any value, null included, is stored as given.
 */
package calrilin.vsb.media.download.vo;

public class MSortVo {
	/**
	 * The String fields stay null until their setters are called, since no constructor sets them.
	 */
	private String		wbname ;
	private String		wbename ;
	private String		wbapptype ;
	/**
	 * Unlike the other fields this is a primitive int, so it reads as 0 until set and can never be
	 * null.
	 */
	private int		wblevels ;
	private String		wbpagemodet ;
	private String		wbpagemodef ;
	private String		wbpagemodefd ;
	private String		owner ;
	private String		wbtreeid ;
	
	public String getWbtreeid() {
		return wbtreeid;
	}
	public void setWbtreeid(String wbtreeid) {
		this.wbtreeid = wbtreeid;
	}
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public String getWbapptype() {
		return wbapptype;
	}
	public void setWbapptype(String wbapptype) {
		this.wbapptype = wbapptype;
	}
	public String getWbename() {
		return wbename;
	}
	public void setWbename(String wbename) {
		this.wbename = wbename;
	}
	public int getWblevels() {
		return wblevels;
	}
	public void setWblevels(int wblevels) {
		this.wblevels = wblevels;
	}
	public String getWbname() {
		return wbname;
	}
	public void setWbname(String wbname) {
		this.wbname = wbname;
	}
	public String getWbpagemodef() {
		return wbpagemodef;
	}
	public void setWbpagemodef(String wbpagemodef) {
		this.wbpagemodef = wbpagemodef;
	}
	public String getWbpagemodefd() {
		return wbpagemodefd;
	}
	public void setWbpagemodefd(String wbpagemodefd) {
		this.wbpagemodefd = wbpagemodefd;
	}
	public String getWbpagemodet() {
		return wbpagemodet;
	}
	/**
	 * Each setter changes only its own field and keeps no other field in step.
	 */
	public void setWbpagemodet(String wbpagemodet) {
		this.wbpagemodet = wbpagemodet;
	}

}
