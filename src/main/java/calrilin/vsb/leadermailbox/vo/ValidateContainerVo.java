/*
 * Carries the two values a validator needs to emit its script: the element name placed after
 * document.all., and the title shown in its alert. Both default to the empty string.
 */
package calrilin.vsb.leadermailbox.vo;

public class ValidateContainerVo {

	/** Web单位属性对应的页面元素ID */
	private String wbfieldname = "";

	/** Web单位属性在页面对应的展示名称 */
	private String wbtitlename = "";

	public String getWbfieldname() {
		return this.wbfieldname;
	}

	public String getWbtitlename() {
		return this.wbtitlename;
	}

	public void setWbfieldname(String wbfieldname) {
		this.wbfieldname = wbfieldname;
	}

	public void setWbtitlename(String wbtitlename) {
		this.wbtitlename = wbtitlename;
	}

}
