/*
 * Handles a media search request: when the type parameter is "special", it finds media specials
 * under video tree nodes for the current owner whose name contains the filetext text. It then puts
 * the result, the marker "special" and the search text into request attributes for the view, and
 * for a match it also stores the tree id that MusicAdapter gives for the first record.
 */
package calrilin.wbst.com.media.video;

import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.wbst.com.BaseAction;
import calrilin.wbst.com.media.music.MusicAdapter;

public class VideoSearchAction extends BaseAction
{

	public void setProperties()
	{
		setName("VideoSearchAction");
		setVersion("1.0");
		setAuthor("chen hao");
		setDate("2007/04/29");
		setDescription("多媒体搜索视频");
		setCompany("Calrilin");
		setType("TPP_GENERAL");
	}

	public String getContentUrl(String tempurl)
	{
		return "";
	}

	public void defineOutPara() throws Exception
	{
	}

	public void doAction() throws Exception
	{
		String type = request.getParameter("type");
		// A missing type becomes an empty string, so the equals check below cannot throw and
		// simply skips the search.
		if (type == null)
		{
			type = "";
		}
		String name = StringUtil.toLocal(request.getParameter("filetext"));

		if (name == null)
		{
			name = "";
		}
		if (type.equals("special"))
		{
			// Single quotes in the search text are doubled so the text stays inside the SQL
			// literal; for name a'b the condition becomes like '%a''b%'. The owner goes through
			// Integer.parseInt, so a non-numeric owner throws NumberFormatException before any
			// query runs.
			String strsql = 
				"select wbmediaspecial.wbmediaspecialid "
				+ "from wbmediaspecial "
				+ "inner join wbtree on wbmediaspecial.wbtreeid=wbtree.wbtreeid and wbtree.wbapptype='video' and wbmediaspecial.owner ="
				+ Integer.parseInt(owner)
				+ " where  " + "wbmediaspecial.wbname like '%"
				+ StringUtil.replace(name, "'", "''") + "%'";
			Vector v = BasePeer.executeQuery(strsql);
			// Only the first record decides gettreeid, and with no match that attribute is not
			// set, while list is still set to whatever the query returned.
			if (v != null && v.size() > 0)
			{
				Record r = (Record) v.get(0);
				MusicAdapter adaptor = new MusicAdapter(this.getDbName(),
						this.getOwner());
				String gettreeid = adaptor.getTreeIdBySpecialId(r.getValue(1).asString(""));
				request.setAttribute("gettreeid", gettreeid);
			}
			request.setAttribute("list", v);
			request.setAttribute("msg", "special");
			request.setAttribute("filetext", name);
		}
	}
}
