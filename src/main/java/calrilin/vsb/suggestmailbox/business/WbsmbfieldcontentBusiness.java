/*
 * Holds a Wbsmbfieldcontent for the inherited operate methods. It wires no plug-ins itself, so
 * callers must set them through AbstractOperateData's setters before use.
 */
package calrilin.vsb.suggestmailbox.business;

import calrilin.vsb.suggestmailbox.base.AbstractOperateData;
import calrilin.vsb.suggestmailbox.po.Wbsmbfieldcontent;

/**
 * 
 * 投诉的具体内容
 *
 */
public class WbsmbfieldcontentBusiness extends AbstractOperateData {

	Wbsmbfieldcontent wbsmbfieldcontent = null;

	public Wbsmbfieldcontent getWbsmbfieldcontent() {

		return wbsmbfieldcontent;
	}

	public void setWbsmbfieldcontent(Wbsmbfieldcontent wbsmbfieldcontent) {

		this.wbsmbfieldcontent = wbsmbfieldcontent;
	}

}
