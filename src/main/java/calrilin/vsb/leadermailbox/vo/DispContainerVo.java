/*
 * Holds the display settings for one HTML input: its label, CSS class, element id, size,
 * maxlength, default value, textarea rows and columns, and which validation to attach. Every value
 * except the validation id is kept as a string, ready to be written into markup. Size falls back
 * to "25" and maxlength to "50" when never set.
 */
package calrilin.vsb.leadermailbox.vo;

public class DispContainerVo {
	/** 展示名称 */
	private String dispname = "";

	/** 对应的css class */
	private String dispclass = "";

	/** 对应的的html 元素ID */
	private String dispid = "";

	/** 对应的html的尺寸 */
	private String dispsize = "25";

	/** 对应的html的最大长度 */
	private String dispmaxlength = "50";

	/** 缺省值 */
	private String dispvalue = "";

	/** textarea 的行数 */
	private String disprows = "";

	/** textarea 的列数 */
	private String dispcols = "";

	/** 对应的校验方法ID 0表示不做校验 */
	private int dispwbfieldvalidateid = 0;

	public String getDispclass() {
		return this.dispclass;
	}

	public String getDispid() {
		return this.dispid;
	}

	public String getDispmaxlength() {
		return this.dispmaxlength;
	}

	public String getDispname() {
		return this.dispname;
	}

	public String getDispsize() {
		return this.dispsize;
	}

	public String getDispvalue() {
		return this.dispvalue;
	}

	public String getDispcols() {
		return this.dispcols;
	}

	public String getDisprows() {
		return this.disprows;
	}

	public int getDispwbfieldvalidateid() {
		return this.dispwbfieldvalidateid;
	}

	public void setDispclass(String dispclass) {
		this.dispclass = dispclass;
	}

	public void setDispid(String dispid) {
		this.dispid = dispid;
	}

	public void setDispmaxlength(String dispmaxlength) {
		this.dispmaxlength = dispmaxlength;
	}

	public void setDispname(String dispname) {
		this.dispname = dispname;
	}

	public void setDispsize(String dispsize) {
		this.dispsize = dispsize;
	}

	public void setDispvalue(String dispvalue) {
		this.dispvalue = dispvalue;
	}

	public void setDispcols(String dispcols) {
		this.dispcols = dispcols;
	}

	public void setDisprows(String disprows) {
		this.disprows = disprows;
	}

	public void setDispwbfieldvalidateid(int dispwbfieldvalidateid) {
		this.dispwbfieldvalidateid = dispwbfieldvalidateid;
	}

}
