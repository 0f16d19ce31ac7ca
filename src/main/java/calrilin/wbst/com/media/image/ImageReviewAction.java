/*
 * Outputs the approved reviews of one media file, those with type 1 and state 1, for the current
 * owner; the file id comes from the wbspecialid request parameter. Each result row becomes cells
 * named by cellNames in select order, and the row count equals the number of rows. A missing or
 * non-numeric id, or any error, gives zero rows, and errors are also logged.
 */
package calrilin.wbst.com.media.image;

import java.util.Vector;
import java.sql.Types;

import calrilin.core.Log;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.wbst.com.BaseAction;

public class ImageReviewAction extends BaseAction {

	/**
	 * Cell names in select order; the fourth, wbmeidareviewappraise, is emitted as a cell but is
	 * not declared in defineOutPara.
	 */
	private String[] cellNames = null;

	public void setProperties() {
		setName("MediaReviewAction");
		setVersion("1.0");
		setAuthor("wang lei");
		setDate("2007/04/19");
		setDescription("多媒体评论图片");
		setCompany("Calrilin");
		setType("TPP_INTERACT");
	}

	public void defineOutPara() throws Exception {
		addOutPara("wbusername", Types.VARCHAR);
		addOutPara("wbmeidareviewcontent", Types.VARCHAR);
		addOutPara("wbmeidareviewaddtime", Types.DATE);		
	}

	public String getContentUrl(String layout) {
		return "/system/site/media/image/mediareview.jsp?id=1";
	}

	public void doAction() {
		cellNames = new String[] { "wbusername", "wbmeidareviewcontent",
				"wbmeidareviewaddtime", "wbmeidareviewappraise" };

		String id = request.getParameter("wbspecialid");
		// the id is put into the query, so only plain numeric ids are accepted
		if (id == null || !id.matches("\\d+")) {
			setRowCount(0);
			return;
		}

		String ResumeSql = "";
		ResumeSql = new StringBuffer().append("select wbusername,wbmeidareviewcontent,wbmeidareviewaddtime,wbmeidareviewappraise from wbmediareview where wbmeidareviewtype=1 and wbmeidareviewstate=1 and  owner= ")
		.append(this.getOwner()).append(" and wbmediafileid=").append(id).toString();
		try {
			
			// Unlike the other actions, this call passes no database name.
			Vector rs = BasePeer.executeQuery(ResumeSql);

			for (int i = 0; i < rs.size(); i++) {

				Record rcrd = (Record) rs.elementAt(i);

				// Record values are 1-based, hence j-1 into cellNames.
				for (int j = 1; j <= rcrd.size(); j++) {

					String name = cellNames[j - 1];
					String value = rcrd.getValue(j).asString();

					addCell(name, value);
				}
			}
			setRowCount(rs.size());
		} catch (Exception e) {
			setRowCount(0);
			e.printStackTrace();
			Log.error(this.getClass().getName() + " MediaReviewAction 错误 , "
					+ e.toString());
		}
	}
}
