/*
 * Produces a listing of video media files below a configured tree node, ranked in one of three
 * ways chosen by the orderKey setting. doAction first calls collectTreeIds, which fills the shared
 * treeIds buffer with leaf node ids. It joins those ids into an IN list, builds one of three SQL
 * queries and adds one cell per column of each result row, named from columns, which defineOutPara
 * must have set first. getCriteria separately builds a Criteria for the owner's media files with
 * the same orderKey as an order-by column; doAction does not call it.
 */
package calrilin.wbst.com.media.video;

import java.sql.Types;

import calrilin.core.StringUtil;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.DataSetException;
import calrilin.vsb.util.List;
import calrilin.wbst.com.ActionConfigManager;
import calrilin.wbst.com.BaseAction;

public class VideoTaxis extends BaseAction
{

    /**
     * Cell names by position; the eleven entries line up with the eleven columns each query in
     * doAction selects, the tree name landing under wbtreename.
     */
    public String columns[] = null;
    
    /**
     * Collects leaf tree ids, each followed by a comma, across the recursive calls of
     * collectTreeIds; nothing in this class resets it between doAction calls.
     */
    private StringBuffer treeIds = new StringBuffer();

    public VideoTaxis()
    {
    }

    public void setProperties()
    {
        setName("ImageSpecialTaxis");
        setVersion("1.0");
        setAuthor("zhang wei");
        setDate("2006/1/30");
        setDescription("图片专辑排行");
        setCompany("Calrilin");
        setType("TPP_INTERACT");
    }

    public void defineInPara() throws Exception
    {
    }

    public void defineOutPara() throws Exception
    {
        columns = (new String[] {
            "wbmediafileid", "wbmediaspecialid","wbname","wbdesc","wbattribute","wbuser","wbfilesize","wbshowtimes","wbupdatedate","wbtreename","wbimageurl"
        });
        addOutPara("wbmediafileid", Types.INTEGER);
        addOutPara("wbmediaspecialid", Types.INTEGER);
        addOutPara("wbname", Types.VARCHAR);
        addOutPara("wbdesc", Types.VARCHAR);
        addOutPara("wbattribute", Types.LONGVARCHAR);
        addOutPara("wbuser", Types.VARCHAR);
        addOutPara("wbfilesize", Types.INTEGER);
        addOutPara("wbshowtimes", Types.INTEGER);
        addOutPara("wbupdatedate", Types.DATE);
        addOutPara("wbupdatedate", Types.DATE);
        addOutPara("wbtreename", Types.VARCHAR);
        addOutPara("wbimageurl",Types.VARCHAR);
    }

    public void setRow(int row)
    {
        setRowCount(row);
    }
    
	public Criteria getCriteria() throws Exception
	{
		Criteria cr = new Criteria(dbname);
		cr.addSelectColumn("wbmediafile.wbfileurl");
		cr.addSelectColumn("wbmediafile.wbmediafileid");
		cr.addSelectColumn("wbmediafile.wbmediaspecialid");
		cr.addSelectColumn("wbmediafile.wbname");
		cr.addSelectColumn("wbmediafile.wbdesc");
		cr.addSelectColumn("wbmediafile.wbattribute");
		cr.addSelectColumn("wbmediafile.wbuser");
		cr.addSelectColumn("wbmediafile.wbfilesize");
		cr.addSelectColumn("wbmediafile.owner");
		cr.addSelectColumn("wbmediafile.wbshowtimes");
		cr.addSelectColumn("wbmediafile.wbupdatedate");
		// Restricts to the current owner's files; a non-numeric owner makes parseInt throw.
		cr.add("wbmediafile.owner", Integer.parseInt(owner), "=");
		ActionConfigManager acm = new ActionConfigManager();
		acm.init(request, viewid, owner, dbname);
		String orderKey = acm.getConfigValue("orderKey", "0");
		// The default "0" leaves the Criteria unordered; any other key is passed on unchanged as
		// an order-by column.
		if (!orderKey.equals("0"))
		{
			cr.addOrderByColumn(orderKey);
		}
		return cr;
	}

	// Appends the ids of all leaf video tree nodes below currtreeid to treeIds, comma separated.
	private void collectTreeIds(String currtreeid) throws DataSetException, Exception
	{
	    List listext = new List();
        // A node with no video children counts as a leaf and records its own id; otherwise each
        // child is visited in turn, using column 0 of each row. For start node 5 with children 6
        // and 7, where only 7 has a child 8, treeIds ends as "6,8,"; a start node with no children
        // records itself.
        String sqlpartext = (new StringBuffer()).append("select wbtreeid from wbtree where wbtreefid=").append(Integer.parseInt(currtreeid)).append(" and wbapptype='video'").toString();
        listext.executeQuery(sqlpartext, dbname, -1);
        if(listext.Nums == 0)
        {
        	treeIds.append(currtreeid);
        	treeIds.append(",");
        } else
        {
            for(int j = 0; j < listext.Nums; j++)
            {
            	collectTreeIds(listext.getValue(j, 0));
            }
        }
	}

    public void doAction() throws Exception
    {
        String condition = "";
        List list = null;
        String sql = "";
        ActionConfigManager acf = new ActionConfigManager();
        acf.init(request, viewid, owner, dbname);
        String starttreeid = acf.getConfigValue("wbtreeid", "0");
        String orderKey = acf.getConfigValue("orderKey", "0");
        collectTreeIds(starttreeid);
        // The ids are joined back with commas only between them, giving the body of the IN lists
        // below.
        String [] treeids = StringUtil.stringToArray(treeIds.toString(),',');
        for(int i = 0; i < treeids.length ; i++){
        	condition = condition + treeids[i];
        	if(i < treeids.length-1){
        		condition = condition + ",";
        	}
        }
		// These three keys are used directly as the order by column, highest first, and the query
		// joins wbmediatotalclick; rows whose click entry has wbmediafileid -1 are left out.
		if (orderKey.equals("wbmediatotal")||orderKey.equals("wbmediamonth")||orderKey.equals("wbmeidaweek"))
 		{
			sql =
				"select wbmediafile.wbmediafileid, wbmediafile.wbmediaspecialid, wbmediafile.wbname,"
				+ "wbmediafile.wbdesc, wbattribute,wbuser, wbfilesize,"
				+ "wbmediaspecial.wbshowtimes,wbmediafile.wbupdatedate,wbtree.wbname "
				+ ",wbmediafile.wbimageurl "
				+ "from wbmediafile,wbmediatotalclick,wbmediaspecial,wbtree where "
				+ "wbmediaspecial.wbtreeid in("
				+ condition
				+ ")"
				+ " and wbmediaspecial.owner="
 				+ Integer.parseInt(owner)
				+ " and wbmediafile.wbmediafileid = wbmediatotalclick.wbmediafileid "
 				+ " and wbmediaspecial.wbmediaspecialid = wbmediafile.wbmediaspecialid "
				+ " and wbmediaspecial.wbtreeid = wbtree.wbtreeid "
				+ " and wbmediatotalclick.wbmediafileid!=-1 "
				+ " order by "
				+ orderKey
				+ " desc";
 		}
        else if(orderKey.equals("0") || orderKey.equals("1") || orderKey.equals("2"))
        {
        	// Keys 0, 1 and 2, including the default 0, list recommended files: the key is
        	// compared with wbmediacommendtype and the results are ordered by recommendation
        	// weight, highest first.
        	sql =
 			"select wbmediafile.wbmediafileid, wbmediafile.wbmediaspecialid, wbmediafile.wbname,"
 			+ "wbmediafile.wbdesc, wbattribute,wbuser, wbfilesize,"
 			+ "wbmediaspecial.wbshowtimes,wbmediafile.wbupdatedate,wbtree.wbname,"
 			+ "wbmediafile.wbimageurl"
 			+ " from wbmediaspecial,"
 			+ "wbmediafile,wbmediacommend,wbtree where "
			+ "wbmediaspecial.wbtreeid in("
			+ condition
			+ ")"
			+ " and wbmediaspecial.owner="
			+ Integer.parseInt(owner)
			+ " and wbmediafile.wbmediafileid = wbmediacommend.wbmediafileid "
 			+ " and wbmediaspecial.wbmediaspecialid = wbmediafile.wbmediaspecialid "
			+ " and wbmediaspecial.wbtreeid = wbtree.wbtreeid "
			+ " and wbmediacommendtype ="
			+ orderKey
 			+ " order by wbmediacommend.wbweight desc";
        }else{
	        // Any other key falls back to all files in the collected trees, newest update first;
	        // here the owner check is on wbmediafile rather than wbmediaspecial.
	        sql =
 				"select wbmediafile.wbmediafileid,wbmediafile.wbmediaspecialid, wbmediafile.wbname,"
				+ "wbmediafile.wbdesc, wbattribute,wbuser, wbfilesize,"
 				+ "wbmediaspecial.wbshowtimes,wbmediafile.wbupdatedate,wbtree.wbname,wbmediafile.wbimageurl "
				+ "from wbmediafile,wbmediaspecial,wbtree where "
				+ "wbmediaspecial.wbtreeid in("
				+ condition
				+ ")"
				+ " and wbmediafile.owner="
				+ Integer.parseInt(owner)
				+ " and wbmediaspecial.wbmediaspecialid=wbmediafile.wbmediaspecialid"
				+ " and wbmediaspecial.wbtreeid=wbtree.wbtreeid"
 				+ " order by wbupdatedate desc";
        }
        list = new List();
        list.executeQuery(sql, dbname, -1);
        // getValue indexes row and column from 0, so column l of row k is named columns[l]; the
        // select order of each query must match columns.
        for(int k = 0; k < list.Nums; k++)
        {
            for(int l = 0; l < columns.length; l++)
            {
                String name = columns[l];
                String value = list.getValue(k, l);
                addCell(name, value);
            }
        }
        // One output row per result row; an empty result sets zero rows and adds no cells.
        setRowCount(list.Nums);
    }
}
