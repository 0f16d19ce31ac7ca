/*
 * Plain bean for a source record: two int fields start at 0 and a String description starts empty,
 * each read and replaced through an unchecked getter and setter.
 */
package calrilin.vsb.news.vo;

public class WbsourceVO {
	private int wbsourceid = 0;
	private int owner = 0;
	private String wbdesc = "";

	public WbsourceVO() {
		super();
	}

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

	public int getWbsourceid() {
		return wbsourceid;
	}

	public void setWbsourceid(int wbsourceid) {
		this.wbsourceid = wbsourceid;
	}

}
