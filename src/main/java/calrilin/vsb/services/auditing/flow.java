/*
 * Maintains the wbauditflow table, whose rows describe audit flows by resource id, explanation,
 * owner and type, and reads the node rows of wbdetailauditflow that detailflow writes. Instance
 * methods share dbName, ownerId and msg, so setDbname and setOwner should come before them; the
 * static helpers take the database name as an argument instead. Instance lookups that return an
 * int give -2 when nothing matches and -1 when the query threw, while the static helpers fall back
 * to an empty string, -1 or an empty Vector. Statements built as text join in only int values or
 * text parsed into numbers.
 */
package calrilin.vsb.services.auditing;

import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.db.BasePeer;
import calrilin.core.db.BaseTable;
import calrilin.core.db.query.Record;

public class flow
{
    /**
     * Written into and matched against the owner column; defaults to 0, unlike detailflow's -1.
     */
    private int ownerId = 0;
    private String dbName = "vsb";
    public String msg = "";

    public void setDbname(String dbname)
    {
        this.dbName = dbname;
    }

    public void setOwner(int owner)
    {
        this.ownerId = owner;
    }

    /**
     * 添加流程
     * @param resourceid int
     * @param explain String
     * @return int
     */
    public int addFlow(int resourceid, String explain)
    {
        // Returns 0 in every case, whether the flow was inserted, already existed or the query
        // threw; only msg tells them apart. The new id can be read back with getFlowId(resourceid,
        // explain), which matches the same three columns.
        int ret = 0;

        BaseTable db = new BaseTable(dbName);

        db.add("wbauditflow.wbauditresourceid", resourceid);
        db.add("wbauditflow.wbexplain", explain);
        db.add("wbauditflow.owner", ownerId);
        db.addSelectColumn("wbauditflow.wbauditflowid");

        try
        {
            Vector result = db.doSelect();
            // A flow with the same resource, explanation and owner counts as a duplicate and is
            // not inserted again.
            if (result != null && result.size() != 0) //该工作流存在
            {
                this.msg = " have this type audit flow,do not insert ";
            } else //工作流不存在
            {
                BaseTable db2 = new BaseTable(dbName);
                db2.add("wbauditflow.wbauditresourceid", resourceid);
                db2.add("wbauditflow.wbexplain", explain);
                db2.add("wbauditflow.owner", ownerId);
                db2.doInsert();
            }
        } catch (Exception e)
        {
            ret = 0;
            Log.error("flow-addFlow:" + e.toString());
            msg = e.getMessage();
        }
        return ret;
    }

    /**
     * 删除流程
     * @param auditflowid int
     * @return boolean
     */
    public boolean deleteFlow(int auditflowid)
    {
        boolean ret = true;

        BaseTable db = new BaseTable(dbName);

        db.add("wbauditflow.wbauditflowid", auditflowid);

        try
        {
            // The node rows are deleted after the flow row, so if the first delete throws, the
            // node rows stay.
            db.doDelete(); //删除流程表

            BaseTable db2 = new BaseTable(dbName);
            db2.add("wbdetailauditflow.wbauditflowid", auditflowid);
            db2.doDelete(); //删除工作流节点表
        } catch (Exception e)
        {
            ret = false;
            Log.error("flow-deleteFlow:" + e.toString());
            msg = e.getMessage();
        }
        return ret;

    }

    /**
     * 修改流程
     * @param flowid int
     * @param resourceid int
     * @param explain String
     * @return int
     */
    public int editFlow(int flowid, int resourceid, String explain)
    {
        // Stays 0 whether or not the update threw; only msg records a failure.
        int ret = 0;

        BaseTable db = new BaseTable(dbName);

        db.add("wbauditflow.wbauditflowid", flowid);
        // A resourceid of 0 or a null explain leaves that column out of the update.
        if (resourceid != 0) //为0时资源号不变
            db.add("wbauditflow.wbauditresourceid", resourceid);
        if (explain != null)
            db.add("wbauditflow.wbexplain", explain);

        try
        {
            db.doUpdate();
        } catch (Exception e)
        {
            ret = 0;
            Log.error("flow-editFlow:" + e.toString());
            msg = e.getMessage();
        }

        return ret;
    }

    /**
     * 通过工作流资源编号(如新闻编号)和首个审核者编号确定唯一的用户工作流编号
     * @param resourceid int
     * @param firstuserid int
     * @return int
     */
    public int getFlowId(int resourceid, int firstuserid)
    {
        // -2 means no flow matched; -1 means the query threw.
        int ret = -2;
        String sqlstr = "";

        // Joins each flow to its node rows and keeps type 0 flows of this resource and owner whose
        // head node 0 holds firstuserid. When several qualify, the first row returned wins, while
        // getFlowIds lists them all with their explanations.
        sqlstr = " select wbauditflow.wbauditflowid from wbauditflow, wbdetailauditflow ";
        sqlstr = sqlstr +
                 " where wbauditflow.wbauditflowid = wbdetailauditflow.wbauditflowid  ";
        sqlstr = sqlstr + " and wbauditflow.wbauditresourceid = " + resourceid;
        sqlstr = sqlstr +
                 " and wbdetailauditflow.wbnode = 0 and wbauditflow.wbtype=0 ";
        sqlstr = sqlstr + " and wbdetailauditflow.wbuserid =  " + firstuserid;
        sqlstr = sqlstr + " and wbauditflow.owner =  " + this.ownerId;

        try
        {
            Vector result = BasePeer.executeQuery(sqlstr, dbName);
            if (result != null && result.size() > 0)
            {
                ret = ( (Record)result.firstElement()).getValue(1).asInt();
            }
        } catch (Exception e)
        {
            ret = -1;
            Log.error("flow-getFlowId:" + e.toString());
            msg = e.getMessage();
        }
        return ret;
    }

    public Vector getFlowIds(int resourceid, int firstuserid)
    {
        String sqlstr = "";
        Vector v = new Vector();
        sqlstr = " select wbauditflow.wbauditflowid, wbauditflow.wbexplain from wbauditflow, wbdetailauditflow ";
        sqlstr = sqlstr +
                 " where wbauditflow.wbauditflowid = wbdetailauditflow.wbauditflowid  ";
        sqlstr = sqlstr + " and wbauditflow.wbauditresourceid = " + resourceid;
        sqlstr = sqlstr + " and wbdetailauditflow.wbnode = 0 ";
        sqlstr = sqlstr + " and wbauditflow.wbtype = 0 ";
        sqlstr = sqlstr + " and wbdetailauditflow.wbuserid =  " + firstuserid;
        sqlstr = sqlstr + " and wbauditflow.owner =  " + this.ownerId;

        try
        {
            Vector result = BasePeer.executeQuery(sqlstr, dbName);
            // Each element is a String[2] of id and explanation; on an exception the rows read so
            // far stay in v, which is returned and never null.
            for (int i = 0; i < result.size(); i++)
            {
                String[] temp = new String[2];
                temp[0] = ( (Record)result.elementAt(i)).getValue(1).asString(""); //id
                temp[1] = ( (Record)result.elementAt(i)).getValue(2).asString(""); //explain

                v.add(temp);
            }
        } catch (Exception e)
        {
            Log.error("flow-getFlowId:" + e.toString());
            msg = e.getMessage();
        }
        return v;
    }

    /**
     * 通过工作流资源编号和说明唯一确定一个工作流编号
     * @param resourceid int
     * @param explain String
     * @return int
     */
    public int getFlowId(int resourceid, String explain)
    {
        int ret = -2;

        BaseTable db = new BaseTable(dbName);

        // Matches the same resource, explanation and owner columns that addFlow checks, so it
        // finds the row addFlow inserted.
        db.add("wbauditflow.wbauditresourceid", resourceid);
        db.add("wbauditflow.wbexplain", explain);
        db.add("wbauditflow.owner", ownerId);
        db.addSelectColumn("wbauditflow.wbauditflowid");

        try
        {
            Vector result = db.doSelect();
            if (result != null && result.size() > 0)
            {
                ret = ( (Record)result.firstElement()).getValue(1).asInt();
            }
        } catch (Exception e)
        {
            ret = -1;
            Log.error("flow-getFlowId:" + e.toString());
            msg = e.getMessage();
        }

        return ret;
    }

    /**
     * 通过工作流编号getResourceId查的工作流的资源编号
     * @param flowid int
     * @return int
     */
    public int getResourceId(int flowid)
    {
        int ret = -2;

        BaseTable db = new BaseTable(dbName);

        // Looks up by flow id alone, without the owner filter the other lookups apply.
        db.add("wbauditflow.wbauditflowid", flowid);
        db.addSelectColumn("wbauditflow.wbauditresourceid");

        try
        {
            Vector result = db.doSelect();
            if (result != null && result.size() > 0)
            {
                ret = ( (Record)result.firstElement()).getValue(1).asInt();
            }
        } catch (Exception e)
        {
            ret = -1;
            Log.error("flow-getResourceId:" + e.toString());
            msg = e.getMessage();
        }

        return ret;
    }

    /**
     * 根据工作流编号查询工作流名称
     * @param id int
     * @param dbname String
     * @return String
     */
    public static String getFlowName(int id, String dbname)
    {
        // Turns the id into text and reuses the String overload's parsing and query.
        String s = String.valueOf(id);

        return getFlowName(s, dbname);
    }

    /**
     * 根据工作流编号查询工作流名称
     * @param id String
     * @param dbname String
     * @return String
     */
    public static String getFlowName(String id, String dbname)
    {
        String ret = "";

        try
        {
            // the id is parsed as a number so it cannot alter the statement
            String sql = " select  wbexplain  from wbauditflow where wbauditflowid=" +
                         Long.parseLong(id.trim());

            Vector result = BasePeer.executeQuery(sql, dbname);
            // Every row is visited but only the last explanation is kept; a null or non-numeric id
            // throws inside the try and, like a missing flow, yields an empty string.
            if (result.size() > 0)
            {
                for (int i = 0; i < result.size(); i++)
                {
                    ret = ( (Record)result.get(i)).getValue(1).asString("");
                }
            } else
                ret = "";
        } catch (Exception e)
        {
            ret = "";
        }

        return ret;
    }

    /**
     * 根据工作流编号查询工作流的最后节点
     * @param id String
     * @param dbname String
     * @return int
     */
    public static int getFlowMaxnode(String id, String dbname)
    {
        int ret = -1;
        // Integer.parseInt runs outside the try, so a non-numeric id throws NumberFormatException
        // to the caller instead of returning -1.
        String sql =
            " select  max(wbnode)  from wbdetailauditflow where wbauditflowid=" +
            Integer.parseInt(id);

        try
        {
            Vector result = BasePeer.executeQuery(sql, dbname);
            if (result.size() > 0)
            {
                // SQL max over no rows gives a single row holding NULL, which asInt(-1) is given
                // -1 for, matching an empty flow in detailflow.getMaxNodeNumber.
                ret = ( (Record)result.get(0)).getValue(1).asInt( -1);
            } else
                ret = -1;
        } catch (Exception e)
        {
            ret = -1;
        }

        return ret;
    }

    /**
     * 根据新闻编号查询当前新闻的流程编号
     * @param newsid String
     * @param dbname String
     * @return String
     */
    public static String getCurrentNewsFlowid(String newsid, String dbname)
    {
        String ret = "";

        try
        {
            // the news id is parsed as a number so it cannot alter the statement
            String sql =
                " select  wbauditflowid  from wbauditnote where wbkeyvalue=" +
                Long.parseLong(newsid.trim());

            // Reads wbauditnote, not wbauditflow; if several notes share this key value, the last
            // row's flow id is returned, as text.
            Vector result = BasePeer.executeQuery(sql, dbname);
            if (result.size() > 0)
            {
                for (int i = 0; i < result.size(); i++)
                {
                    ret = ( (Record)result.get(i)).getValue(1).asString("");
                }
            } else
                ret = "";
        } catch (Exception e)
        {
            ret = "";
        }

        return ret;
    }

    /**
     * 根据工作流编号查所有节点编号
     * @param flowid String
     * @param owner String
     * @param dbname String
     * @return Vector
     */
    public static Vector getAllNode(String flowid, String owner, String dbname)
    {
        String sqlstr = "";
        Vector v = new Vector();
        // Both ids are parsed outside the try, so bad text throws to the caller. Query errors are
        // swallowed and leave an empty or partial Vector of node numbers as strings, in whatever
        // order the database returns them.
        sqlstr =
            " select  distinct(wbnode) from  wbdetailauditflow where  wbauditflowid =  " +
            Integer.parseInt(flowid) + " and owner=" + Integer.parseInt(owner);

        try
        {
            Vector result = BasePeer.executeQuery(sqlstr, dbname);

            for (int i = 0; i < result.size(); i++)
            {
                String temp = "";

                temp = ( (Record)result.elementAt(i)).getValue(1).asString(""); //node

                v.add(temp);

            }

        } catch (Exception e)
        {

        }

        return v;
    }

    /**
     * 根据单位编号查询所有工作流编号和工作流说明
     * @param owner String
     * @param dbname String
     * @param type int
     * @return Vector
     */
    public static Vector getAllFlow(String owner, String dbname, int type)
    {
        String sqlstr = "";
        String wbtype = " 1=1 ";

        // Type 0 or 1 filters on wbtype; any other value, such as -1, keeps the always-true "1=1"
        // so flows of every type for the owner are listed.
        if(type == 0 || type == 1)
        {
                  wbtype = " wbtype=" + type;
        }

        Vector v = new Vector();
        // The owner is parsed outside the try, so a non-numeric owner throws to the caller.
        sqlstr =
            " select  wbauditflowid,wbexplain from  wbauditflow where  owner=" +
            Integer.parseInt(owner) + " and " + wbtype;

        try
        {

            Vector result = BasePeer.executeQuery(sqlstr, dbname);

            // Each element is a String[2] of flow id and explanation, the same shape getFlowIds
            // returns.
            for (int i = 0; i < result.size(); i++)
            {
                String[] temp = new String[2];
                temp[0] = ( (Record)result.elementAt(i)).getValue(1).asString(""); //id
                temp[1] = ( (Record)result.elementAt(i)).getValue(2).asString(""); //explain

                v.add(temp);

            }

        } catch (Exception e)
        {

        }

        return v;
    }
}
