/*
 * Lists the files of one media special as five output columns. doAction takes the special id from
 * the wbspecialid request parameter, selects the matching wbmediafile rows and adds their values
 * cell by cell. defineOutPara must run first, because it fills columns, whose order has to match
 * the select list.
 */
package calrilin.wbst.com.media.download;

import java.sql.Types;

import calrilin.core.StringUtil;
import calrilin.vsb.util.List;
import calrilin.wbst.com.BaseAction;

public class DownloadFileAction extends BaseAction {

	public String[] columns = null;

	@Override
	public void setProperties() {
		setName("DownloadFileAction");
		setVersion("1.0");
		setAuthor("Sun Wei");
		setDate("2007/11/08");
		setDescription("下载文件");
		setCompany("Calrilin");
		setType("TPP_INTERACT");
	}

	@Override
	public void defineOutPara() throws Exception {
		this.columns = new String[] { "wbmediafileid", "wbname", "wbfileurl", "wbfileneturl", "wbdesc" };

		addOutPara("wbmediafileid", Types.INTEGER);
		addOutPara("wbname", Types.VARCHAR);
		addOutPara("wbfileurl", Types.VARCHAR);
		addOutPara("wbfileneturl", Types.VARCHAR);
		addOutPara("wbdesc", Types.VARCHAR);
	}

	@Override
	public String getContentUrl(String layout) {
		return "/system/site/element/content/content.jsp";
	}

	public void setRow(int row) {
		setRowCount(row);
	}
	
	@Override
	public void doAction() throws Exception {
		// A missing or unparsable parameter gives -1, which the query uses as is.
		int wbmediaspecialid = StringUtil.getParameterInt(request, "wbspecialid", -1);

		StringBuffer sql = new StringBuffer();
		sql.append("select wbmediafileid,wbname,wbfileurl,wbfileneturl,wbdesc from wbmediafile where wbmediaspecialid=");
		sql.append(wbmediaspecialid);
		
		List list = new List();
		list.executeQuery(sql.toString(), dbname, -1);
		for (int k = 0; k < list.Nums; k++) {
			for (int l = 0; l < columns.length; l++) {
				String name = columns[l];
				// Both getValue indexes are 0-based, so column l of the select lines up with
				// columns[l].
				String value = list.getValue(k, l);
				addCell(name, value);
			}
		}
		setRowCount(list.Nums);
	}
}
