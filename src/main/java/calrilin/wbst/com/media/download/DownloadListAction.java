/*
 * Declares a download-list action with no output parameters and an empty doAction, so it adds no
 * cells; it only fixes the content page and exposes setRow for setting the row count.
 */
package calrilin.wbst.com.media.download;

import calrilin.wbst.com.BaseAction;

public class DownloadListAction extends BaseAction {

	public String[] columns = null;

	@Override
	public void setProperties() {
		setName("DownloadListAction");
		setVersion("1.0");
		setAuthor("Sun Wei");
		setDate("2007/11/08");
		setDescription("下载列表");
		setCompany("Calrilin");
		setType("TPP_INTERACT");
	}
	
	@Override
	public String getContentUrl(String layout) {
		return "/system/site/element/content/content.jsp";
	}

	public void defineOutPara() throws Exception {
	}

	public void setRow(int row) {
		setRowCount(row);
	}

	@Override
	public void doAction() throws Exception {
	}

}
