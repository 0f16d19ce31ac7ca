/*
 * Loads one owner's download categories from wbfilestype into parallel vectors for a page to list.
 * obtainFirstClass fills the top-level id and name vectors with rows of one view whose wbtypefid
 * is 0, and obtainSecondClass fills the child vectors with rows under a given parent.
 * initDownloadType must set the connection name first, since both queries use it. The vectors are
 * never cleared, so calling a loader twice on one object inserts the new rows ahead of the earlier
 * ones.
 */
package calrilin.wbst.com.download;

import java.util.Vector;

import calrilin.vsb.util.List;

public class DownloadType
{

    public DownloadType()
    {
    } //constructor

    private int wbtypefid;

    private String wbfname = null;

    private int wbtypeid;

    private String wbname = null;

    //当前用户所连数据服务名
    private String dbName = null;

    //当前用户一级下载分类ID

    public Vector vectorWbtypefid = new Vector();
    //当前用户一级下载分类名称

    public Vector vectorWbfname = new Vector();

    //当前用户某一下载分类下的所有下载分类ID

    public Vector vectorWbtypeid = new Vector();
    //当前用户某一下载分类下的所有下载分类名称

    public Vector vectorWbname = new Vector();

    public void initDownloadType(String dbname)
    {
        dbName = dbname;

    }

    public Vector getWbtypefid()
    {
        return vectorWbtypefid;
    }

    public Vector getWbtypefname()
    {
        return vectorWbfname;
    }

    public Vector getVectorWbtypeid()
    {
        return vectorWbtypeid;
    }

    public Vector getVectorWbname()
    {
        return vectorWbname;
    }
    public void obtainFirstClass(String owner,String viewId)
    {
        List list = new List();
        String sql =
                        "select wbtypeid,wbname from wbfilestype where wbtypefid = 0 and owner = "+owner+""+" and wbviewid = "+viewId;

        list.executeStatement(sql, dbName);
        try
        {
            // No rows leaves the vectors untouched. Row i goes to index i of both vectors, keeping
            // each id paired with its name.
            if (list.Nums > 0)
            {
                for (int i = 0; i < list.Nums; i++)
                {

                    vectorWbtypefid.add(i, list.getValue(i, "wbtypeid"));
                    vectorWbfname.add(i, list.getValue(i, "wbname"));
                }
            } //if end
        }
        catch (Exception e)
        {
            e.printStackTrace();
        } //try catch end
    }

    /**
     * Children are matched on parent id and owner only, and go into the second pair of vectors,
     * paired by index in the same way.
     */
    public void obtainSecondClass(String owner,String wbtypefid,String viewId)
    {
        List list = new List();
        String sql =
                        "select wbtypeid,wbname from wbfilestype where wbtypefid = "+wbtypefid+" and owner = "+owner+""; 
        list.executeStatement(sql, dbName);
        try
        {
            if (list.Nums > 0)
            {
                for (int i = 0; i < list.Nums; i++)
                {

                    vectorWbtypeid.add(i, list.getValue(i, "wbtypeid"));
                    vectorWbname.add(i, list.getValue(i, "wbname"));
                }
            }//if end
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }//try catch end
    }

}
