/*
 * Builds a listing of the current owner's media specials as output rows, optionally ordered by a
 * configured key. defineOutPara must run before doAction, because it fills columns, which both
 * isOrderColumn and the cell loop read. doAction reads the orderKey setting and keeps it only if
 * isOrderColumn accepts it. It then queries all wbmediaspecial rows of the owner and adds one cell
 * per returned value, naming each cell by its position in columns.
 */
package calrilin.wbst.com.media.video;

import java.util.Vector;
import java.sql.Types;

import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.wbst.com.ActionConfigManager;
import calrilin.wbst.com.BaseAction;

public class VideoSpecialTaxis extends BaseAction
{
    /**
     * Cell names in result-column order; null until defineOutPara runs, and while null
     * isOrderColumn rejects every key.
     */
    public String[] columns = null;

    public VideoSpecialTaxis()
    {
    }

    public void setProperties()
    {
        setName("ImageSpecialTaxis");
        setVersion("1.0");
        setAuthor("edit zhang wei");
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
            "wbmediaspecialid", "wbtreeid", "wbname", "wbdesc", "wbcreatedate", "wbupdatedate", "wbimageurl", "wbimgwidth", "wbimgheight", "wbspellfirst", "wbputpeak",
            "wbweight", "wbshowtimes", "wbtotalgrade", "wbgradetimes", "wbgrade", "owner"
        });
        addOutPara("wbmediaspecialid", Types.INTEGER);
        addOutPara("wbtreeid", Types.INTEGER);
        addOutPara("wbname", Types.VARCHAR);
        addOutPara("wbdesc", Types.VARCHAR);
        addOutPara("wbcreatedate", Types.DATE);
        addOutPara("wbupdatedate", Types.DATE);
        addOutPara("wbimageurl", Types.DATE);
        addOutPara("wbimgwidth", Types.INTEGER);
        addOutPara("wbimgheight", Types.INTEGER);
        addOutPara("wbspellfirst", Types.VARCHAR);
        addOutPara("wbputpeak", Types.INTEGER);
        addOutPara("wbweight", Types.INTEGER);
        addOutPara("wbshowtimes", Types.INTEGER);
        addOutPara("wbtotalgrade", Types.INTEGER);
        addOutPara("wbgradetimes", Types.INTEGER);
        addOutPara("wbgrade", Types.VARCHAR);
    }

    public void setRow(int l)
    {
        setRowCount(l);
    }

    // Accepts a column of wbmediaspecial, optionally followed by asc or desc.
    private boolean isOrderColumn(String key)
    {
        // After trimming, the key is split on whitespace: "wbweight desc" gives two parts and
        // passes, "wbweight desc, wbname" gives three and is refused, and a blank key gives one
        // empty part that matches no column.
        String[] parts = key.trim().split("\\s+");
        if(columns == null || parts.length == 0 || parts.length > 2)
        {
            return false;
        }
        if(parts.length == 2 && !"asc".equalsIgnoreCase(parts[1]) && !"desc".equalsIgnoreCase(parts[1]))
        {
            return false;
        }
        for(int i = 0; i < columns.length; i++)
        {
            // The match ignores case, so "WBNAME" is accepted and later appended exactly as
            // written.
            if(columns[i].equalsIgnoreCase(parts[0]))
            {
                return true;
            }
        }
        return false;
    }

    public void doAction() throws Exception
    {
        String cond = "";
        Vector list = null;
        ActionConfigManager acf = new ActionConfigManager();
        acf.init(request, viewid, owner, dbname);
        String orderKey = acf.getConfigValue("orderKey", "0");
        String orderby = "";
        // The default "0" means no ordering, and a key that fails the check is dropped, so the
        // query then has no order by clause.
        if(! "0".equals(orderKey) && isOrderColumn(orderKey))
        {
            orderby = (new StringBuffer(" order by ")).append(orderKey.trim()).toString();
        }
        String starttreeid = "0";
        // The owner is parsed to an int before it is placed in quotes, so a non-numeric owner
        // throws NumberFormatException here.
        String sqlTemp = (new StringBuffer("select * from wbmediaspecial where owner='")).append(Integer.parseInt(owner)).append("'").append(orderby).toString();
        list = BasePeer.executeQuery(sqlTemp, dbname);
        int k = 0;
        for(int len = list.size(); k < len; k++)
        {
            Record rcrd = (Record)list.elementAt(k);
            int j = 1;
            // Record values are read 1-based, so value j takes the name columns[j - 1]; this
            // relies on select * returning no more columns than columns lists.
            for(int isize = rcrd.size(); j <= isize; j++)
            {
                String name = columns[j - 1];
                String value = rcrd.getValue(j).asString();
                addCell(name, value);
            }
        }

        // The row count is the number of records, each of which has added one cell per value in
        // column order.
        setRowCount(list.size());
    }
}
