/*
 * Stores resource grants in a database table and reads a resource's parent from a node table,
 * filling in the persistence hooks of ResAuthority. Database, table and column names are static
 * and shared by every instance; they keep the defaults below until setAuthTable or setNodeTable
 * replaces them. Each grant row holds a node id, user id, group id and popedom value. A group
 * grant stores -1 in the user column and a user grant stores -1 in the group column. Every
 * instance hook first reads the node id from getResNode and limits its Criteria to that node.
 */
package calrilin.vsb.authorization;

import java.util.Vector;

import calrilin.core.authorization.ResAuthority;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;

public abstract class DbResAuthority extends ResAuthority
{
	/**
	 * Changing any of these static values affects every instance's later queries, not only one
	 * object.
	 */
	private static String authDbName="default";
	private static String authTableName="sppopedom";
	private static String nodeidColumn="spnodeid";
	private static String useridColumn ="userid";
	private static String groupidColumn ="groupid";
	private static String popedomColumn="popedom";
	private static String nodeDbName="default";
	/**
	 * By default the parent lookup reads the same sppopedom table and node column as the grants.
	 */
	private static String nodeTableName="sppopedom";
	private static String nodeNodeidColumn="spnodeid";
	private static String parentidColumn="parentid";

	public static void setAuthTable(String dbName,String tableName,
									String nodeidName,String useridName,
									String groupidName,String popedomName)
	{
		authDbName=dbName;
		authTableName=tableName;
		nodeidColumn=nodeidName;
		useridColumn=useridName;
		groupidColumn=groupidName;
		popedomColumn=popedomName;

	}

	public static void setNodeTable(String nodedbName,String nodetableName,
									String nodetabNodeidName,
									String parentidName)
	{
		nodeDbName=nodedbName;
		nodeTableName=nodetableName;
		nodeNodeidColumn=nodetabNodeidName;
		parentidColumn=parentidName;
	}
	/**
	 * Refreshed from getResNode at the start of each hook and narrowed to int when added to a
	 * Criteria, so node ids must fit in an int.
	 */
	private long resNodeId = -1;

	//设置继承关系
	protected void setInherit() throws Exception
	{
		// Inheritance is switched on exactly when getResParent returns non-null, which happens
		// when the node table has a row for this node.
		if (this.getResParent() != null)
		{
			isInherit(true);
		}
		else
		{
			isInherit(false);
		}
	}

	 //获得父亲资源，如果没有父亲则返回NULL
	protected Object getResParent() throws Exception
	{
		// getResNode must return a Long, otherwise the cast throws ClassCastException; the value
		// is turned into text and parsed back to a long.
		resNodeId=Long.parseLong(""+(Long) getResNode());
		Criteria criteria = new Criteria(nodeDbName);
		criteria.add(nodeTableName+"."+nodeNodeidColumn, (int) resNodeId,
					 "=");
		criteria.addSelectColumn(nodeTableName+"."+parentidColumn);
		Vector vector = BasePeer.doSelect(criteria);
		if (vector.size() > 0)
		{
			Record record = (Record) vector.elementAt(0);
			// Only the first matching row is used, and its single selected column is the parent
			// value.
			return (record.getValue(1));
		}
		else
		{
			return null;
		}
	}

    //当删除用户的时候，删除相应的授权表
    protected static synchronized  boolean onDeleteUser(long userid, boolean isGroup) throws Exception
    {
		Criteria criteria = new Criteria(authDbName);
		if (isGroup)
	    {
	      criteria.add(authTableName+"."+groupidColumn, (int) userid,
	                   "=");
	    }
	    else
	    {
	      criteria.add(authTableName+"."+useridColumn, (int) userid,
	                   "=");
	    }
	    BasePeer.doDelete(criteria);

	    return true;

    }
	//加载该节点的授权表
    protected synchronized  boolean loadAuthority() throws Exception
	{
		resNodeId=Long.parseLong(""+(Long) getResNode());
		Criteria criteria = new Criteria(authDbName);
		criteria.add(authTableName+"."+nodeidColumn, (int) resNodeId,
					 "=");
		// Columns are read back by position in the order they are added: 1 is the user id, 2 the
		// group id and 3 the popedom.
		criteria.addSelectColumn(authTableName+"."+useridColumn);
		criteria.addSelectColumn(authTableName+"."+groupidColumn);
		criteria.addSelectColumn(authTableName+"."+popedomColumn);
		Vector vector = BasePeer.doSelect(criteria);
		// No rows leaves both authority maps unchanged and still reports success.
		if (vector.size() == 0)
		{
			return true;
		}
		for (int i = 0; i < vector.size(); i++)
		{
			Record record = (Record) vector.elementAt(i);
			Long userid = new Long(record.getValue(1).asLong());
			Long groupid = new Long(record.getValue(2).asLong());
			Long popedomValue = new Long(record.getValue(3).asLong());
			// A non-negative group id makes the row a group grant, and only otherwise does a
			// non-negative user id make it a user grant. Rows with both ids negative are skipped.
			// For example, userid -1, groupid 5 and popedom 3 puts 5 -> 3 into groupAuthorized.
			if (Long.parseLong(""+groupid)>=0)
			{
				groupAuthorized.put(groupid, popedomValue);
			}
			else if (Long.parseLong(""+userid) >= 0)
			{
				userAuthorized.put(userid, popedomValue);
			}
		}
		return true;
	}
	//添加授权
	protected synchronized  boolean addResUser(long userid, long authority,
											   boolean isGroup) throws
		Exception
	{
		resNodeId=Long.parseLong(""+(Long) getResNode());
		Criteria criteria = new Criteria(authDbName);
		criteria.add(authTableName+"."+nodeidColumn, (int) resNodeId,
					 "=");

		if (isGroup)
		{
			// Writing -1 into the user column marks a group grant, which is the convention
			// loadAuthority relies on when it reads rows back.
			criteria.add(authTableName+"."+useridColumn, -1,
						 "=");
			criteria.add(authTableName+"."+groupidColumn, (int) userid,
						 "=");
		}
		else
		{
			criteria.add(authTableName+"."+useridColumn, (int) userid,
						 "=");
			criteria.add(authTableName+"."+groupidColumn, -1,
						 "=");
		}
		criteria.add(authTableName+"."+popedomColumn, (int) authority,
					 "=");

		// The insert is tried first, and any exception from it makes the same criteria go out as
		// an update; an exception from the update reaches the caller.
		try {
			BasePeer.doInsert(criteria);
		} catch (Exception e){
			BasePeer.doUpdate(criteria);
		}

		return true;
	}
	//更新授权
	protected synchronized  boolean updateAuthority(long userid, long authority,
											   boolean isGroup) throws
		Exception
	{
		resNodeId=Long.parseLong(""+(Long) getResNode());
		Criteria criteria = new Criteria(authDbName);
		criteria.add(authTableName+"."+nodeidColumn, (int) resNodeId,
					 "=");

		if (isGroup)
		{
			criteria.add(authTableName+"."+useridColumn, -1,
						 "=");
			criteria.add(authTableName+"."+groupidColumn, (int) userid,
						 "=");
		}
		else
		{
			criteria.add(authTableName+"."+useridColumn, (int) userid,
						 "=");
			criteria.add(authTableName+"."+groupidColumn, -1,
						 "=");
		}
		criteria.add(authTableName+"."+popedomColumn, (int) authority,
					 "=");

		// Reverses the order used in addResUser: the update is tried first, and an insert follows
		// if the update throws.
		try {
			BasePeer.doUpdate(criteria);
		} catch (Exception e){
			BasePeer.doInsert(criteria);
		}

		return true;

	}
	//删除某个用户或组授权
	protected synchronized  boolean removeResUser(long userid, boolean isGroup) throws Exception
	{
		resNodeId=Long.parseLong(""+(Long) getResNode());
		Criteria criteria = new Criteria(authDbName);
		criteria.add(authTableName+"."+nodeidColumn, (int) resNodeId,
					 "=");
		// Only the chosen id column is matched, so the -1 in the other column is not part of the
		// condition.
		if (isGroup)
		{
			criteria.add(authTableName+"."+groupidColumn, (int) userid,
						 "=");
		}
		else
		{
			criteria.add(authTableName+"."+useridColumn, (int) userid,
						 "=");
		}
		BasePeer.doDelete(criteria);

		return true;

	}
	//删除所有用户授权
	protected synchronized  boolean removeResUsers() throws Exception
	{
		resNodeId=Long.parseLong(""+(Long) getResNode());
		Criteria criteria = new Criteria(authDbName);
		criteria.add(authTableName+"."+nodeidColumn, (int) resNodeId,
					 "=");
		// Deletes rows whose user column is not -1, which removes every user grant on the node and
		// keeps the group grants.
		criteria.add(authTableName+"."+useridColumn, -1, "!=");
		BasePeer.doDelete(criteria);

		return true;
	}

	//删除所有组授权
	protected synchronized  boolean removeResGroups() throws Exception
	{
		resNodeId=Long.parseLong(""+(Long) getResNode());
		Criteria criteria = new Criteria(authDbName);
		criteria.add(authTableName+"."+nodeidColumn, (int) resNodeId,
					 "=");
		// Deletes rows whose group column is not -1, which removes every group grant on the node
		// and keeps the user grants.
		criteria.add(authTableName+"."+groupidColumn, -1, "!=");
		BasePeer.doDelete(criteria);
		return true;
	}
	//删除该节点的所有授权
	protected synchronized  boolean removeResAllUsers() throws Exception
	{
		resNodeId=Long.parseLong(""+(Long) getResNode());
		Criteria criteria = new Criteria(authDbName);
		// Matches on the node id alone, so user and group grants are deleted together.
		criteria.add(authTableName+"."+nodeidColumn, (int) resNodeId,
					 "=");
		BasePeer.doDelete(criteria);

		return true;
	}
}
