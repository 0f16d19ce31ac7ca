/*
 * Holds a Wblmbfieldcontent for the inherited AbstractOperateData operations; unlike the sibling
 * classes it has no init, so it installs no DAO.
 */
package calrilin.vsb.leadermailbox.business;

import calrilin.vsb.leadermailbox.base.AbstractOperateData;
import calrilin.vsb.leadermailbox.po.Wblmbfieldcontent;

public class WblmbfieldcontentBusiness extends AbstractOperateData{
	Wblmbfieldcontent wblmbfieldcontent=null;

	public Wblmbfieldcontent getWblmbfieldcontent() {
		return wblmbfieldcontent;
	}

	public void setWblmbfieldcontent(Wblmbfieldcontent wblmbfieldcontent) {
		this.wblmbfieldcontent = wblmbfieldcontent;
	}
	
	
}
