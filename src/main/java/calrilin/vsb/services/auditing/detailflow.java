/*
 * Manages the rows of the wbdetailauditflow table that make up one audit flow: each row places a
 * user on a numbered node of the flow chosen by setAuditFlowId, with node 0 as the head. Every
 * method reads the shared dbName and auditFlowId fields, and inserts through createDetailFlow also
 * write ownerId, so those setters need to be called first. Appending, inserting and deleting nodes
 * read the highest node number through getMaxNodeNumber, then shift later node numbers with
 * changeNode to open or close a slot. Errors are logged, their message goes to the public msg
 * field, and a sentinel value is returned instead of an exception.
 */
package calrilin.vsb.services.auditing;

import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.BaseTable;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;

public class detailflow
{

    /**
     * Last refusal or error message; only failure paths write it and nothing here clears it, so
     * after a later success it can still hold an earlier failure.
     */
    public String msg = "";
    public static final int FIRSTNODE = 0;

    private String dbName = "vsb";
    /**
     * Every query and update filters on this flow id; it stays 0 until setAuditFlowId is called.
     */
    private int auditFlowId = 0;

    private int ownerId = -1;

    public void setDbname(String dbname)
    {
        this.dbName = dbname;
    }

    public void setOwner(int owner)
    {
        this.ownerId = owner;
    }

    /**
     * 设置审核工作流
     * @param auditflowid Sets auditflowid
     */
    public void setAuditFlowId(int auditflowid)
    {
        this.auditFlowId = auditflowid;
    }

    /**
     * 创建审核工作流
     * @param userid int
     * @param node int
     * @return String
     */
    public String createDetailFlow(int userid, int node)
    {
        // Null means the row was inserted; any text means the user was already in the flow or an
        // exception occurred, which is how createNode and addUserToNode detect failure.
        String ret = null;

        // The duplicate check matches flow and user but not node, so a user may appear only once
        // in a flow, whatever node they would go on.
        BaseTable db = new BaseTable(dbName);
        String sqlstr = "";

        db.add("wbdetailauditflow.wbauditflowid", this.auditFlowId);
        db.add("wbdetailauditflow.wbuserid", userid);
        db.addSelectColumn("wbdetailauditflow.wbdetailauditflowid");

        try
        {
            Vector result = db.doSelect();
            if (result != null && result.size() != 0)
            {
                ret = "在同一个审核流中，同一个审核者只能出现一次.";
                this.msg = " this user exits in this flow ,do not insert ";
            } else
            {
                Criteria criteria = new Criteria(dbName);

                criteria.add("wbdetailauditflow.wbauditflowid", this.auditFlowId);
                criteria.add("wbdetailauditflow.wbuserid", userid);
                criteria.add("wbdetailauditflow.wbnode", node);
                criteria.add("wbdetailauditflow.owner", ownerId);

                BasePeer.doInsert(criteria);
            }
        } catch (Exception e)
        {
            e.printStackTrace();

            ret = e.toString();
            Log.error("detailflow-createDetailFlow:" + e.toString());
            msg = e.getMessage();
        }

        return ret;
    }

    /**
     * 删除审核工作流
     * @param detailauditflowid int
     * @return boolean
     */
    public boolean deleteDetailFlow(int detailauditflowid)
    {
        boolean ret = true;

        // Deletes by row key alone, without the auditFlowId filter, and does not renumber the
        // remaining nodes.
        BaseTable db = new BaseTable(dbName);

        db.add("wbdetailauditflow.wbdetailauditflowid", detailauditflowid);

        try
        {
            db.doDelete();
        } catch (Exception e)
        {
            ret = false;
            Log.error("detailflow-deleteDetailFlow:" + e.toString());
            msg = e.getMessage();
        }
        return ret;
    }

    /**
     * 删除整个审核工作流
     * @return boolean
     */
    public boolean deleteAuditFlow()
    {
        boolean ret = true;
        BaseTable db = new BaseTable(dbName);

        // Removes every node row of the current flow but leaves its wbauditflow row;
        // flow.deleteFlow removes both.
        db.add("wbdetailauditflow.wbauditflowid", this.auditFlowId);

        try
        {
            db.doDelete();
        } catch (Exception e)
        {
            ret = false;
            Log.error("detailflow-deleteDetailFlow:" + e.toString());
            msg = e.getMessage();
        }
        return ret;
    }

    /**
     * 查找该工作流的编号
     * @param userid int
     * @return int
     */
    public int getDetailFlowId(int userid)
    {
        // Returns 0 when the user has no row in this flow and -1 when the query threw, so a caller
        // can tell a missing row from a failure.
        int ret = 0;

        BaseTable db = new BaseTable(dbName);

        db.add("wbdetailauditflow.wbauditflowid", this.auditFlowId);
        db.add("wbdetailauditflow.wbuserid", userid);
        db.addSelectColumn("wbdetailauditflow.wbdetailauditflowid");
        try
        {
            Vector result = db.doSelect();
            if (result != null && result.size() > 0)
            {
                ret = ((Record)result.firstElement()).getValue(1).asInt();
            }
        } catch (Exception e)
        {
            ret = -1;
            Log.error("detailflow-getDetailFlowId:" + e.toString());
            msg = e.getMessage();
        }
        return ret;
    }

    /**
     * 获得某个节点的所有审核者编号的vector集合
     * @param node int
     * @return Vector
     */
    public Vector getAuditUsers(int node)
    {
        // Returns null both when the node has no users and on an exception, never an empty Vector;
        // each element is an Integer user id.
        Vector ret = null;

        BaseTable db = new BaseTable(dbName);

        db.add("wbdetailauditflow.wbauditflowid", this.auditFlowId);
        db.add("wbdetailauditflow.wbnode", node);
        db.addSelectColumn("wbdetailauditflow.wbuserid");

        try
        {
            Vector result = db.doSelect();
            if (result != null && result.size() > 0)
            {
                ret = new Vector();
                for (int i = 0; i < result.size(); i++)
                {
                    ret.add(new Integer(((Record)result.get(i)).getValue(1).
                                        asInt()));
                }
            }
        } catch (Exception e)
        {
            ret = null;
            Log.error("detailflow-getAuditUsers:" + e.toString());
            msg = e.getMessage();
        }
        return ret;
    }

    /**
     * 获得某个节点的所有审核者编号和主键的vector集合
     * @param node int
     * @return Vector
     */
    public Vector getAuditUsersAndID(int node)
    {
        Vector ret = null;

        BaseTable db = new BaseTable(dbName);

        db.add("wbdetailauditflow.wbauditflowid", this.auditFlowId);
        db.add("wbdetailauditflow.wbnode", node);
        db.addSelectColumn("wbdetailauditflow.wbuserid");
        db.addSelectColumn("wbdetailauditflow.wbdetailauditflowid");
        try
        {
            Vector result = db.doSelect();
            if (result != null && result.size() > 0)
            {
                // The result is flat, not nested: pairs in the order user id, row key, so user k
                // sits at index 2k and its key at 2k+1, and two users give a size of 4.
                ret = new Vector();
                for (int i = 0; i < result.size(); i++)
                {
                    ret.add(new Integer(((Record)result.get(i)).getValue(1).
                                        asInt()));
                    ret.add(new Integer(((Record)result.get(i)).getValue(2).
                                        asInt()));
                }
            }
        } catch (Exception e)
        {
            ret = null;
            Log.error("detailflow-getAuditUsers:" + e.toString());
            msg = e.getMessage();
        }
        return ret;
    }

    /**
     * 得到最大节点编号(在审核流中，头节点编号为0)
     * @return int
     */
    public int getMaxNodeNumber()
    {
        // -1 stands for a flow with no rows or a failed query; appendNode and addUserToNode both
        // treat it as an empty flow.
        int ret = -1;
        BaseTable db = new BaseTable(dbName);

        db.add("wbdetailauditflow.wbauditflowid", this.auditFlowId);
        db.addSelectColumn("wbdetailauditflow.wbnode");
        // Rows come back in ascending node order, so the last one carries the highest number;
        // several users on that node all give the same value.
        db.addOrderByColumn("wbdetailauditflow.wbnode");

        try
        {
            Vector result = db.doSelect();
            if (result != null && result.size() > 0)
            {
                ret = ( (Record)result.lastElement()).getValue(1).asInt();
            }
        } catch (Exception e)
        {
            Log.error("detailflow-getMaxNodeNumber:" + e.toString());
            msg = e.getMessage();
            ret = -1;
        }
        return ret;
    }

    /**
     * 新建头节点，并在其上添加一个用户
     * @param userid int
     * @return int
     */
    public int createHeadNode(int userid)
    {
        int ret = 0;

        // The message from addUserToNode is dropped, so the return value stays 0.
        addUserToNode(userid, 0);

        return ret;
    }

    /**
     * 新建节点，并在其上添加一个用户
     * @param userid int
     * @param node int
     * @return int
     */
    public int createNode(int userid, int node)
    {
        int ret = 0;

        if (createDetailFlow(userid, node) != null)
            ret = -1;

        return ret;
    }

    /**
     * 在审核流的最末端添加一个节点
     * @param userid int
     * @return int
     */
    public int appendNode(int userid)
    {
        int ret = 0;
        // Example: with nodes 0 to 2 the maximum is 2, the user goes on node 3 and 3 is returned;
        // an empty flow gives -1 here and the user becomes the head at node 0.
        int nodenumber = getMaxNodeNumber();

        if (nodenumber < 0)
        {
            createHeadNode(userid);
            ret = 0;
        } else
        {
            if (createNode(userid, nodenumber + 1) < 0)
                ret = -1;
            else
                ret = nodenumber + 1;
        }

        return ret;
    }

    /**
     * 修改节点编号
     * @param node int
     * @param value int
     * @return int
     */
    public int changeNode(int node, int value)
    {
        int ret = 0;
        String sqlstr = "";

        sqlstr = " update wbdetailauditflow ";
        sqlstr = sqlstr +
                 " set  wbdetailauditflow.wbnode = wbdetailauditflow.wbnode ";
        // Builds "wbnode = wbnode + value" or "- |value|" for every node numbered above node;
        // changeNode(2, -1) turns nodes 3 and 4 into 2 and 3, and a value of 0 yields "- 0".
        if (value > 0)
        {
            sqlstr = sqlstr + " + " + value;
        } else
        {
            sqlstr = sqlstr + " - " + Math.abs(value);
        }

        sqlstr = sqlstr + " where wbdetailauditflow.wbauditflowid=" +
                 this.auditFlowId +
                 "  and  wbdetailauditflow.wbnode > " + node;

        try
        {
            BasePeer.executeStatement(sqlstr, dbName);
        } catch (Exception e)
        {
            Log.error("detailflow-changeNode:" + e.toString());
            msg = e.getMessage();
            ret = -1;
        }

        return ret;
    }

    /**
     * 在审核工作流中删除一个节点
     * @param node int
     * @return int
     */
    public int deleteNode(int node)
    {
        // Returns the node number after a successful delete, -1 if the delete threw, and the given
        // node untouched when it lies above the highest node, in which case nothing is changed.
        int ret = node;
        int nodenumber = getMaxNodeNumber();

        if (nodenumber >= node)
        {
            BaseTable db = new BaseTable(dbName);
            db.add("wbdetailauditflow.wbauditflowid", this.auditFlowId);
            db.add("wbdetailauditflow.wbnode", node);

            try
            {
                db.doDelete();
            } catch (Exception e)
            {
                ret = -1;
                Log.error("detailflow-deleteNode:" + e.toString());
                msg = e.getMessage();
            }

            // Moves the nodes above the removed one down by one so no gap is left.
            changeNode(node, -1); //调用 changeNode 函数
        }

        return ret;
    }

    /**
     * 在审核工作即中插入一个节点
     * @param node int
     * @param userid int
     * @return int
     */
    public int insertNode(int node, int userid)
    {
        int ret = 0;
        int nodenumber = getMaxNodeNumber();
        // The insert only happens when node is below the current highest node; otherwise 0 is
        // returned and nothing changes.
        if (nodenumber > node)
        {
            // Shifts nodes numbered node and above up by one to free the slot: inserting at 1 into
            // nodes 0 to 3 moves 1 to 3 onto 2 to 4, then the user is written at 1.
            changeNode(node - 1, 1);

            // This insert goes straight through BaseTable, so it skips createDetailFlow's
            // duplicate-user check and sets no owner column.
            BaseTable db = new BaseTable(dbName);

            db.add("wbdetailauditflow.wbauditflowid", this.auditFlowId);
            db.add("wbdetailauditflow.wbnode", node);
            db.add("wbdetailauditflow.wbuserid", userid);

            try
            {
                db.doInsert();
            } catch (Exception e)
            {
                ret = -1;
                Log.error("detailflow-isnertNode:" + e.toString());
                msg = e.getMessage();
            }

        }

        return ret;
    }

    /**
     * 增加工作流节点
     * @param userids String
     * @param node int
     * @return String
     */
    public String addUserToNode(String userids, int node)
    {
        // Collects the non-empty message of each per-user call, one per line; an empty result
        // means no call reported anything.
        String ret = "";

        //格式转换,字符串 => 字符数组
        String[] id = StringUtil.stringToArray(userids, ';');

        //把生成的审核人一一添加到审核流中
        for (int i = 0; i < id.length; i++)
        {
            if (id[i] == null || "".equals(id[i]))
            {
                continue;
            } else
            {
                // Integer.parseInt throws on a non-numeric entry, and nothing here catches it, so
                // the loop stops and the exception reaches the caller.
                String temp = addUserToNode(Integer.parseInt(id[i]), node);
                if (temp != null && !"".equals(temp))
                    ret = ret + temp + "\n";
            }

        }

        return ret;
    }

    /**
     * 增加工作流节点
     * @param userid int
     * @param node int
     * @return String
     */
    public String addUserToNode(int userid, int node)
    {
        String ret = null;

        int nodenum = getMaxNodeNumber();

        String sqlstr = "";
        // A user may join an existing node or open the next one but not skip ahead: with nodes 0
        // to 2, node 3 is accepted while node 5 gets an empty string and no insert.
        if (node <= nodenum + 1)
        {
            ret = createDetailFlow(userid, node);
        } else
        {
            ret = "";
        }

        return ret;
    }

    /**
     * 删除某个节点的某个用户的名字，注意如果删除后其所在节点为空则删除该节点
     * @param userid int
     * @param node int
     * @return int
     */
    public int deleteUserFromNode(int userid, int node)
    {
        int ret = 0;

        BaseTable db = new BaseTable(dbName);

        db.add("wbdetailauditflow.wbauditflowid", this.auditFlowId);
        db.add("wbdetailauditflow.wbnode", node);
        db.add("wbdetailauditflow.wbuserid", userid);
        db.addSelectColumn("wbdetailauditflow.wbdetailauditflowid");

        try
        {
            // The select only confirms that the user sits on that node; if not, nothing is deleted
            // and 0 is returned.
            Vector result = db.doSelect();
            if (result != null && result.size() > 0)
            {
                db.remove("wbdetailauditflow.wbdetailauditflowid");
                db.doDelete();

                // The same BaseTable, with the user filter dropped, then checks whether the node
                // still has users; if none remain, deleteNode removes it and moves later nodes
                // down.
                db.addSelectColumn("wbdetailauditflow.wbdetailauditflowid");
                db.remove("wbdetailauditflow.wbuserid");
                result = db.doSelect();
                if (result == null || result.size() == 0)
                    deleteNode(node);
            }
        } catch (Exception e)
        {
            ret = -1;
            Log.error("detailflow-deleteUserFromNode:" + e.toString());
            msg = e.getMessage();
        }

        return ret;
    }

    void debug(String s)
    {
        System.out.println("class:detailflow ' s ");
    }

}
