/*
 * Lists approved reviews for one video file as four cells per row: user, content, add time and
 * appraisal. doAction reads the target id from the request, preferring wbfileid over wbspecialid,
 * and queries wbmediareview for review type 1 and state 1 under the current owner. Errors while
 * running the query or reading rows are logged and leave a row count of zero.
 */
package calrilin.wbst.com.media.video;

import java.util.Vector;
import java.sql.Types;

import calrilin.core.Log;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.wbst.com.BaseAction;

public class VideoReviewAction extends BaseAction {
	/**
	 * Cell names in select-list order, set at the start of doAction.
	 */
	private String columnNames[] = null;

	public void setProperties() {
		setName("MediaReviewAction");
		setVersion("1.0");
		setAuthor("li si");
		setDate("2007/02/04");
		setDescription("多媒体评论");
		setCompany("ExampleSoft");
		setType("TPP_INTERACT");
	}
	
	public void defineOutPara() throws Exception {
		addOutPara("wbusername", Types.VARCHAR);
		addOutPara("wbmeidareviewcontent", Types.VARCHAR);
		addOutPara("wbmeidareviewaddtime", Types.DATE);
		addOutPara("wbmeidareviewappraise", Types.VARCHAR);
	}
	
	public String getContentUrl(String layout){
		return "/system/site/media/video/mediareview.jsp?id=1";
	}

	public void doAction() {
		columnNames = new String[]{"wbusername","wbmeidareviewcontent","wbmeidareviewaddtime"
				,"wbmeidareviewappraise"};	
		String id = request.getParameter("wbspecialid");
		String fileid = request.getParameter("wbfileid");
		// A missing or empty wbspecialid becomes -1 so the query still gets a numeric id.
		if(id==null||id.equals("")){
			id="-1";
		}
		String ResumeSql="select wbusername,wbmeidareviewcontent,wbmeidareviewaddtime,wbmeidareviewappraise from wbmediareview where wbmeidareviewtype=1 and wbmeidareviewstate=1 and  owner= "+getOwner()+" and wbmediafileid="+Integer.parseInt(id);
		// A non-empty wbfileid replaces it, rebuilding the same query with the file id.
		if(fileid!=null&&!fileid.equals("")){
			id=fileid;
			ResumeSql="select wbusername,wbmeidareviewcontent,wbmeidareviewaddtime,wbmeidareviewappraise from wbmediareview where wbmeidareviewtype=1 and wbmeidareviewstate=1 and  owner= "+getOwner()+" and wbmediafileid="+Integer.parseInt(id);	
		}

		try{
			Vector rs = BasePeer.executeQuery(ResumeSql);
			for (int i = 0; i < rs.size(); i++) {
				Record rcrd = (Record) rs.elementAt(i);
				// Record values are 1-based, so value j goes to columnNames[j - 1].
				for (int j = 1; j <= rcrd.size(); j++) {
					String name = columnNames[j - 1];
					String value = rcrd.getValue(j).asString();
					this.addCell(name, value);
				}
			}
			setRowCount(rs.size());	
		}
		catch(Exception e){
			setRowCount(0);	
			e.printStackTrace();	
			Log.error(getClass().getName()+" MediaReviewAction 错误"+" , "+e.toString());
		}
	}
}
