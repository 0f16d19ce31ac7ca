/*
 * Lists approved reviews for an album or, when a file id is given, for that file, and returns each
 * review as a row of four output cells. doAction reads the request and normalises both ids as
 * numbers. It then picks one of two queries and copies each record's values into cells named by
 * columnNames, in select order. Finally it sets the row count to the number of records.
 * defineOutPara declares the same four names, and setProperties registers the action's metadata.
 */
package calrilin.wbst.com.media.music;

import java.util.Vector;
import java.sql.Types;

import calrilin.core.Log;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.wbst.com.BaseAction;

public class MusicReviewAction extends BaseAction
{
    /**
     * Cell names in the order of the select's columns; doAction fills this before the copy loop
     * uses it.
     */
    private String[] columnNames = null;

	public MusicReviewAction()
	{
	}

	public void setProperties()
	{
		setName("MediaReviewAction");
		setVersion("1.0");
		setAuthor("Wang Hao");
		setDate("2007/02/04");
		setDescription("多媒体评论");
		setCompany("ExampleSoft");
		setType("TPP_INTERACT");
	}

    public void defineOutPara()
		throws java.lang.Exception
	{
        addOutPara("wbusername", Types.VARCHAR);
        addOutPara("wbmeidareviewcontent", Types.VARCHAR);
        addOutPara("wbmeidareviewaddtime", Types.DATE);
        addOutPara("wbmeidareviewappraise", Types.VARCHAR);
    }

    public String getContentUrl(String layout)
    {
       return "/system/site/media/music/mediareview.jsp?id=1";
    }

	public void doAction()
	{
		columnNames = new String[]{ "wbusername", "wbmeidareviewcontent", "wbmeidareviewaddtime", "wbmeidareviewappraise" };
        String id = request.getParameter("wbspecialid");
        String fileid = request.getParameter("wbfileid");
        // A missing album id defaults to -1 so the parse below succeeds.
        if (id == null || id.equals("")) id = "-1";
        try
        {
            // Non-numeric input ends the action with zero rows and a logged error before any SQL
            // text is built.
            id = String.valueOf(Long.parseLong(id.trim()));
            if (fileid != null && !fileid.equals(""))
                fileid = String.valueOf(Long.parseLong(fileid.trim()));
        }
        catch(NumberFormatException e)
        {
            setRowCount(0);
            Log.error(getClass().getName()+" MediaReviewAction 错误 , "+e.toString());
            return;
        }

		String ResumeSql = "select wbusername,wbmeidareviewcontent,wbmeidareviewaddtime,wbmeidareviewappraise from wbmediareview where wbmeidareviewtype=1 "+
                            "and wbmeidareviewstate=1 and "+
                            " owner= "+getOwner()+" and wbmediafileid="+id;
        // A file id overrides the album query. Review type 1 goes with the album id and type 0
        // with the file id, and both are matched against wbmediafileid.
        if (fileid != null && !fileid.equals("")){
            id = fileid;
            ResumeSql = "select wbusername,wbmeidareviewcontent,wbmeidareviewaddtime,wbmeidareviewappraise "+
                             "from wbmediareview where wbmeidareviewtype=0 "+
                             "and wbmeidareviewstate=1 and "+
                             " owner= "+getOwner()+" and wbmediafileid="+id;
         }             
    
		try
        {
			Vector rs = BasePeer.executeQuery(ResumeSql);
			for(int i = 0;i < rs.size();i++)
			{
				Record rcrd = (Record)rs.elementAt(i);
				// Record values are 1-based, so value j goes to columnNames[j-1].
				for(int j = 1;j <= rcrd.size();j++)
				{
					String name = columnNames[j-1];
                    String value = rcrd.getValue(j).asString();
                    addCell(name , value);
				}
			}
			setRowCount(rs.size());
        }
        catch(Exception e)
        {
            // A query failure leaves zero rows and logs the error.
            setRowCount(0);
			e.printStackTrace();
			Log.error(getClass().getName()+" MediaReviewAction 错误 , "+e.toString());
        }
    }
}
