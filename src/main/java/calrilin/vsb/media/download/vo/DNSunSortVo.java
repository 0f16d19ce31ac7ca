/*
 * Holds an id, a name, a description, a weight and an owner through plain getters and setters; no
 * shown code fills it.
 */
package calrilin.vsb.media.download.vo;

public class DNSunSortVo {
	private int wbtreeid;
	private String wbname;
	private String wbdesc;
	private int wbweight;
	/**
	 * owner is an int here, while the other value objects in this package keep owner as a String.
	 */
	private int owner;
	public int getOwner() {
		return owner;
	}
	public void setOwner(int owner) {
		this.owner = owner;
	}
	public String getWbdesc() {
		return wbdesc;
	}
	public void setWbdesc(String wbdesc) {
		this.wbdesc = wbdesc;
	}
	public String getWbname() {
		return wbname;
	}
	public void setWbname(String wbname) {
		this.wbname = wbname;
	}
	public int getWbtreeid() {
		return wbtreeid;
	}
	public void setWbtreeid(int wbtreeid) {
		this.wbtreeid = wbtreeid;
	}
	public int getWbweight() {
		return wbweight;
	}
	public void setWbweight(int wbweight) {
		this.wbweight = wbweight;
	}
}
