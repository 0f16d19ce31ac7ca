/*
 * Holds one group's permission record: its id and name, inherited allow and deny values, current
 * allow and deny values, and an inherit flag. It has only plain getters and setters, and nothing
 * here combines the allow and deny values. Fields default to zero, an empty name and false until
 * set.
 */
package calrilin.vsb.fileshare.util;

public class GroupPermission {
	int wbgroupid = 0;
	String groupname = "";	
	int inhertallow = 0;
	int inhertdeny = 0;
	int currentallow = 0;
	int currentdeny = 0;
	boolean inhert = false;
	public GroupPermission() {
		
	}
	
	public static void main(String[] args) {
		GroupPermission groupPermission = new GroupPermission();
	}
	
	public int getCurrentallow() {
		return currentallow;
	}
	public int getCurrentdeny() {
		return currentdeny;
	}
	public String getGroupname() {
		return groupname;
	}
	public int getInhertallow() {
		return inhertallow;
	}
	public int getInhertdeny() {
		return inhertdeny;
	}
	public int getWbgroupid() {
		return wbgroupid;
	}
	public boolean isInhert() {
		return inhert;
	}
	public void setWbgroupid(int wbgroupid) {
		this.wbgroupid = wbgroupid;
	}
	public void setInhertdeny(int inhertdeny) {
		this.inhertdeny = inhertdeny;
	}
	public void setInhertallow(int inhertallow) {
		this.inhertallow = inhertallow;
	}
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	public void setCurrentdeny(int currentdeny) {
		this.currentdeny = currentdeny;
	}
	public void setCurrentallow(int currentallow) {
		this.currentallow = currentallow;
	}
	public void setInhert(boolean inhert) {
		this.inhert = inhert;
	}
}
