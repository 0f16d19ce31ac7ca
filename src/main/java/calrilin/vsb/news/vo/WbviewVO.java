/*
 * Mutable bean for one view record, holding eight int fields that default to 0 and six String
 * fields that default to the empty string. Each field has a plain getter and setter with no
 * validation, range check or conversion. A new object therefore reports 0 or an empty string until
 * a setter runs, and what a setter stores, including null, is what its getter returns.
 */
package calrilin.vsb.news.vo;

public class WbviewVO {
	private int wbviewid = 0;// 显示映射ID
	private int wbactionid = 0;// 显示对应的业物类型ID
	private int wblayoutid = 0;// 显示所在的布局ID
	private int wbcachetime = 0;// 显示的缓存时间
	private int wbelementid = 0;// 显示所对应的要素ID
	private int owner = 0;// 显示所对应的所有者
	private int wbtreeid = 0;// 显示所对应的栏目ID
	private int wbobjid = 0;// 显示所对应的对象ID

	/**
	 * String fields start as empty strings rather than null, so getters return non-null values
	 * until a setter is passed null.
	 */
	private String wbactionclass = "";// 显示所对应的业物类
	private String wblayouturl = "";// 显示所对应的布局文件路径
	private String wbcontype = "";// 显示对应的对象类型
	private String wbviewname = "";// 显示名称
	private String wbtrueurl = "";// 显示所对应的真实页面访问URL
	private String wbconfig = "";// 显示所对应的AVTAR控制串

	/**
	 * The no-argument constructor leaves every field at its declared default, so callers fill the
	 * object only through setters.
	 */
	public WbviewVO() {
		super();
	}

	public int getOwner() {
		return owner;
	}

	public void setOwner(int owner) {
		this.owner = owner;
	}

	public String getWbactionclass() {
		return wbactionclass;
	}

	public void setWbactionclass(String wbactionclass) {
		this.wbactionclass = wbactionclass;
	}

	public int getWbactionid() {
		return wbactionid;
	}

	public void setWbactionid(int wbactionid) {
		this.wbactionid = wbactionid;
	}

	public int getWbcachetime() {
		return wbcachetime;
	}

	public void setWbcachetime(int wbcachetime) {
		this.wbcachetime = wbcachetime;
	}

	public String getWbconfig() {
		return wbconfig;
	}

	public void setWbconfig(String wbconfig) {
		this.wbconfig = wbconfig;
	}

	public String getWbcontype() {
		return wbcontype;
	}

	public void setWbcontype(String wbcontype) {
		this.wbcontype = wbcontype;
	}

	public int getWbelementid() {
		return wbelementid;
	}

	public void setWbelementid(int wbelementid) {
		this.wbelementid = wbelementid;
	}

	public int getWblayoutid() {
		return wblayoutid;
	}

	public void setWblayoutid(int wblayoutid) {
		this.wblayoutid = wblayoutid;
	}

	public String getWblayouturl() {
		return wblayouturl;
	}

	public void setWblayouturl(String wblayouturl) {
		this.wblayouturl = wblayouturl;
	}

	public int getWbobjid() {
		return wbobjid;
	}

	public void setWbobjid(int wbobjid) {
		this.wbobjid = wbobjid;
	}

	public int getWbtreeid() {
		return wbtreeid;
	}

	public void setWbtreeid(int wbtreeid) {
		this.wbtreeid = wbtreeid;
	}

	public String getWbtrueurl() {
		return wbtrueurl;
	}

	public void setWbtrueurl(String wbtrueurl) {
		this.wbtrueurl = wbtrueurl;
	}

	public int getWbviewid() {
		return wbviewid;
	}

	public void setWbviewid(int wbviewid) {
		this.wbviewid = wbviewid;
	}

	public String getWbviewname() {
		return wbviewname;
	}

	public void setWbviewname(String wbviewname) {
		this.wbviewname = wbviewname;
	}

}
