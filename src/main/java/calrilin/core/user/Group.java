/*
 * Holds one group row in memory, using the table and column names that GroupManager supplies. The
 * constructor takes the manager and its database name. createGroup or loadGroup must then run to
 * insert or select the row and fill the fields, and setters called with bsave true write the row
 * back through updateGroup. User membership lives in a separate group-user link table that is
 * changed through Criteria and BasePeer, and after each change the user's cached groups are
 * reloaded through GroupManager.getInstance(). Subgroup membership is just the child group's
 * parentId column.
 */
package calrilin.core.user;

import java.util.Date;
import java.util.Vector;

import calrilin.core.cache.CacheSizes;
import calrilin.core.cache.Cacheable;
import calrilin.core.db.BaseList;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;

/**
 * 代表Webber中的组，如果要生成一个组对象用在GroupManager的getGroup函数
 */
public class Group implements Cacheable {
	/** 组的权限：系统管理员 */
	public final static int G_ADMIN = 0;
	/** 组的权限：副管理员 */
	public final static int G_DEPUTY = 1;
	/** 组的权限：普通用户 */
	public final static int G_NORMAL = 2;

	/**
	 * A value of -1 means the row is not yet inserted or loaded, and selectGroup uses this to
	 * choose between a lookup by id and a lookup by name plus parent.
	 */
	private long groupId = -1; //自动增加的整型数据
	private String groupName = null; //用户组名
	private String groupDescription = null; //用户组描述
	private long parentId = -1; //父组id	
	private long ownerId = -1; //所有人id
	private Date registerDate = null; //注册时间
	/**
	 * The constructor replaces this default with the manager's database name, and every Criteria
	 * and BaseList query in this class runs against it.
	 */
	private String dbName = "default";
	protected void setDbname(String dbName) {
		this.dbName = dbName;
	};
	/**
	 * A value of -1 means isAdmin has not looked it up yet or found no members, so isAdmin fills
	 * it lazily and removeMember clears it.
	 */
	private long adminUserId = -1; //管理员id
	private GroupManager manager = null;

	/**
	 * The manager must not be null, because its database name is read at once.
	 */
	protected Group(GroupManager currentManager) {
		manager = currentManager;
		dbName = manager.getDbname();
	}

	/**
	 * The name is validated inside insertGroup before anything is written, so an empty name throws
	 * and leaves no row, and groupId is taken from the insert result.
	 */
	protected Group createGroup(String groupname,
			String description, long parentid, long owner) throws Exception {
		groupName = groupname;
		groupDescription = description;
		parentId = parentid;
		ownerId = owner;
		registerDate = new Date();
		insertGroup();
		return this;
	}

	//根据组id构造一个Group对象
	protected Group loadGroup(long groupid) throws GroupNotFoundException,
			Exception {
		//先从数据库中找
		groupId = groupid;
		// selectGroup overwrites every field from the matching row, or throws
		// GroupNotFoundException when no row matches.
		selectGroup();
		return this;
	}

	//根据组名和父组id构造一个Group对象
	protected Group loadGroup(String groupname,
			long parentid) throws GroupNotFoundException, Exception {
		//先从数据库中找
		groupName = groupname;
		// The parent id is part of the lookup key, so the same name under two different parents
		// names two different groups.
		parentId = parentid;
		selectGroup();
		return this;
	}

	/**
	 * 获得组id
	 *
	 * @return 组id
	 */
	public long getGroupid() {
		return groupId;
	}

	/**
	 * 获得组名
	 *
	 * @return 组名
	 */
	public String getGroupname() {
		// Returns an empty string instead of null, and getDescription does the same.
		return groupName == null ? "" : groupName;
	}

	/**
	 * 设置组名
	 *
	 * @param groupname 组名
	 * @param bsave 是否存到数据库
	 * @exception Exception 如果组重名则抛出异常
	 */
	public void setGroupname(String groupname, boolean bsave) throws Exception {
		if (groupname == null || groupname.length() == 0) {
			throw new Exception("\u7ec4\u540d\u4e0d\u80fd\u4e3a\u7a7a");
		} else {
			// An unchanged name returns early, with no duplicate check and no save.
			if (groupName.equals(groupname)) {
				return;
			}
			//检查重名
			try {
				//如果找到了组则说明重名，给予一个异常提示
				GroupManager.getInstance().getGroup(groupname, parentId);
				// When getGroup finds a group, the name is taken under this parent and this plain
				// Exception passes through, because the catch below only swallows
				// GroupNotFoundException, which means the name is free.
				throw new Exception("\u7ec4\u5df2\u5b58\u5728");
			} catch (GroupNotFoundException e) {
			}
			// With bsave false the name changes only in memory until a later call with bsave true,
			// since updateGroup writes every column.
			groupName = groupname;
			if (bsave) {
				updateGroup();
			}
		}
	}

	/**
	 * 获得组的描述
	 *
	 * @return 组的描述
	 */
	public String getDescription() {
		return groupDescription == null ? "" : groupDescription;
	}

	/**
	 * 设置组的描述
	 *
	 * @param description 组的描述
	 * @param bsave 是否存到数据库
	 * @exception Exception 如果更新失败则抛出异常
	 */
	public void setDescription(String description, boolean bsave) throws Exception {
		groupDescription = description;
		if (bsave) {
			updateGroup();
		}
	}

	/**
	 * 获得父组id
	 *
	 * @return 组id
	 */
	public long getParentid() {
		return parentId;
	}

	/**
	 * 获得所有人id
	 *
	 * @return 所有人id
	 */
	public long getOwner() {
		return ownerId;
	}

	/**
	 * 设置父组id
	 *
	 * @param parentid 父id
	 * @param bsave 是否存到数据库
	 * @exception Exception 如果更新失败则抛出异常
	 */
	public void setParentid(long parentid, boolean bsave) throws Exception {
		// The value is stored as given, with no check that the parent exists.
		parentId = parentid;
		if (bsave) {
			updateGroup();
		}
	}

	/**
	 * 获得组的注册时间
	 *
	 * @return 注册时间
	 */
	public Date getRegisterdate() {
		return registerDate;
	}

	//------------------------------------------------------------------
	//================================================
	//   函数： addMember
	//   参数： user 要加入本组的用户
	//   功能： user用户加入本组
	//================================================
	public void addMember(User user) throws Exception {
		addMember(user.getUserid());
	}

	//================================================
	//   函数： addMember
	//   参数： userid 要加入本组的用户的id
	//   功能： 用户加入本组
	//================================================
	public void addMember(long userid) throws Exception {
		// Negative ids, such as the -1 of an unsaved user, are rejected before any query runs.
		if (userid < 0) {
			throw new Exception("\u7528\u6237\u672a\u6ce8\u518c");
		}
		//判断用户是否有权限将user用户加入本组
		//暂时不需要判断
		
		Criteria criteria = new Criteria(dbName);
		// Stays -1 unless a link row already joins this user to this group.
		int groupuserid = -1;
		String tablename = manager.getGUTableName();
		criteria.add(tablename
				+ "."
				+ manager.getGUUserIdCol(),
				(int) userid);
		criteria.add(tablename
				+ "."
				+ manager.getGUGroupIdCol(),
				(int) groupId);
		criteria.addSelectColumn(tablename
				+ "." + manager.getGUIdCol());
		Vector vector = BasePeer.doSelect(criteria);
		//说明中间表中有对应记录
		if (vector.size() > 0) {
			Record record = (Record) vector.elementAt(0);
			// Record values are indexed from 1, so this reads the only selected column, the link
			// row id.
			groupuserid = record.getValue(1).asInt();
		}
		// The same Criteria is reused for the write, so the select conditions must be cleared
		// first.
		criteria.clear();
		// An existing link is updated with the same values rather than inserted again, so adding
		// user 5 to group 3 twice still leaves one link row.
		if (groupuserid != -1) {
			criteria.add(tablename
					+ "."
					+ manager.getGUIdCol(),
					groupuserid,
					"=");
			criteria.add(tablename
					+ "."
					+ manager.getGUUserIdCol(),
					(int) userid);
			criteria.add(tablename
					+ "."
					+ manager.getGUGroupIdCol(),
					(int) groupId);
			BasePeer.doUpdate(criteria);
		} else {
			criteria.add(tablename
					+ "."
					+ manager.getGUUserIdCol(),
					(int) userid);
			criteria.add(tablename
					+ "."
					+ manager.getGUGroupIdCol(),
					(int) groupId);
			BasePeer.doInsert(criteria);
		}

		//更新该用户的缓存
		GroupManager.getInstance().reloadUserGroup(userid);
	}

	//================================================
	//   函数： removeMember
	//   参数： user 要从本组中删除的用户
	//   功能： user用户脱离本组
	//================================================
	public void removeMember(User user) throws Exception {
		removeMember(user.getUserid());
	}

	//================================================
	//   函数： removeMember
	//   参数： userid 要从本组中删除的用户的id
	//   功能： 用户脱离本组
	//================================================
	public void removeMember(long userid) throws Exception {
		//判断用户是否有权限将userid用户退出本组
		//暂时不需要判断,因为如果不是本组的，不会产生变化
		
		Criteria criteria = new Criteria(dbName);
		String tablename = manager.getGUTableName();
		criteria.add(tablename
				+ "."
				+ manager.getGUUserIdCol(),
				(int) userid);
		criteria.add(tablename
				+ "."
				+ manager.getGUGroupIdCol(),
				(int) groupId);
		// Deletes every link row for this pair, and deletes nothing if the user was not a member.
		BasePeer.doDelete(criteria);
		// Clearing the cached admin makes the next isAdmin call query the members again.
		adminUserId = -1;
		//更新离开用户的缓存
		GroupManager.getInstance().reloadUserGroup(userid);
	}

	//================================================
	//   函数： isAdmin
	//   参数： userid 是否管理员的用户
	//   功能： 判断userid是否为当前组的管理员
	//================================================
	public boolean isAdmin(long userid) {
		if (userid < 0) {
			return false;
		}
		// The query runs only while nothing is cached, and a cached id is reused until
		// removeMember resets it.
		if (adminUserId == -1) {
			//获得本组成员
			Criteria criteria = new Criteria(dbName);
			String tablename = manager.getGUTableName();
			criteria.add(tablename
					+ "."
					+ manager.getGUGroupIdCol(),
					(int) groupId,
					"=");
			// Selects the user ids of all members and takes the first returned row as the admin,
			// so the result depends on the row order the database returns, since no ordering is
			// added.
			criteria.addSelectColumn(tablename + "." + manager.getGUUserIdCol());
			// Query failures are swallowed and leave adminUserId at -1, so the call returns false
			// and the next call tries again.
			try {
				Vector vector = BasePeer.doSelect(criteria);
				if (vector.size() != 0) {
					Record record = (Record) vector.elementAt(0);
					adminUserId = record.getValue(1).asLong();
				} else {
					//当前无人管理本组
					adminUserId = -1;
				}
			} catch (Exception e) {
			}

		}
		// For example, with adminUserId 7, isAdmin(7) is true and any other id is false.
		if (userid == adminUserId) {
			return true;
		} else {
			return false;
		}
	}


	//------------------------------------------------------------------
	//================================================
	//   函数： addMember
	//   参数： group 要加入本组的组
	//   功能： group组加入本组
	//================================================
	public void addMember(Group group) throws Exception {
		// Membership of a group is only the child's parentId, and it is saved immediately.
		group.setParentid(groupId,true);
	}

	//================================================
	//   函数： removeMember
	//   参数： group 要从本组中删除的组
	//   功能： group组脱离本组
	//================================================
	public void removeMember(Group group) throws Exception {
		//判断groupid组是否本组的成员
		if (group.getParentid() == groupId) {
			// Detaches the group only if it is currently a direct child, and -1 marks it as having
			// no parent.
			group.setParentid(-1, true);
		}
	}

	/**
	 * 获得该组中所有成员的数量
	 */
	public int getMemberCount() {
		// Adds two separate queries, each of which yields 0 on any failure.
		return getMemberGroupCount() + getMemberUserCount();
	}

	//================================================
	//   函数： getMemberUserCount
	//   参数：   
	//   返回:   组中用户的个数
	//   功能： 得到该组中的用户个数
	//================================================
	public int getMemberUserCount() {
		int count = 0;
		BaseList list = new BaseList();
		String tablename = manager.getGUTableName();
		String sql = "SELECT count(" + manager.getGUUserIdCol() + ") FROM  " + tablename + " where " +
				manager.getGUGroupIdCol() + "=" + groupId;
		try {
			list.executeStatement(sql, dbName);
			// Nums is the row count, and getValue(0, 0) reads the first row and first column,
			// which are zero-based here, unlike Record.
			if (list.Nums != 0) {
				count = Integer.parseInt(list.getValue(0, 0));
			}
		} catch (Exception e) {}
		return count;
	}

	//================================================
	//   函数： getMemberGroupCount
	//   参数：   
	//   返回:   组中组的个数
	//   功能： 得到该组中的组个数
	//================================================
	public int getMemberGroupCount() {
		int count = 0;
		BaseList list = new BaseList();
		String tablename = manager.getGroupTableName();
		String sql = "SELECT count(" + manager.getGroupIdCol() + ") FROM  " + tablename + " where " +
				manager.getGroupParentidCol() + "=" + groupId;
		try {
			list.executeStatement(sql, dbName);
			if (list.Nums != 0) {
				count = Integer.parseInt(list.getValue(0, 0));
			}
		} catch (Exception e) {}
		return count;
	}



	//------------------------------------------------------------------
	/**
	 * 把当前该组插入数据库
	 *
	 */
	private synchronized void insertGroup() throws Exception {
		//检查所有量数值是否正确
		checkGroupname();

		Criteria criteria = new Criteria(dbName);
		String tableName=manager.getGroupTableName();
		criteria.add(tableName
				+ "."
				+ manager.getGroupNameCol(),
				groupName);
		criteria.add(tableName
				+ "."
				+ manager.getGroupDescCol(),
				groupDescription);
		criteria.add(tableName
				+ "."
				+ manager.getGroupParentidCol(),
				(int) parentId);
		criteria.add(tableName
				+ "."
				+ manager.getGroupRegdateCol(),
				registerDate);
		criteria.add(tableName
				+ "."
				+ manager.getOwnerCol(),
				(int) ownerId);
		// The string form of the value that doInsert returns is parsed as the new generated id.
		groupId = Long.
				parseLong(BasePeer.doInsert(
						criteria).toString());
	}

	/**
	 * 把当前该组更新到数据库
	 *
	 */
	private synchronized void updateGroup() throws Exception {
		checkGroupname();

		Criteria criteria = new Criteria(dbName);
		String tableName=manager.getGroupTableName();
		// The id condition with "=" selects the row, and every other column is rewritten,
		// including the register date and owner.
		criteria.add(tableName
				+ "."
				+ manager.getGroupIdCol(),
				(int) groupId,
				"=");
		criteria.add(tableName
				+ "."
				+ manager.getGroupNameCol(),
				groupName);
		criteria.add(tableName
				+ "."
				+ manager.getGroupDescCol(),
				groupDescription);
		criteria.add(tableName
				+ "."
				+ manager.getGroupParentidCol(),
				(int) parentId);
		criteria.add(tableName
				+ "."
				+ manager.getGroupRegdateCol(),
				registerDate);
		criteria.add(tableName
				+ "."
				+ manager.getOwnerCol(),
				(int) ownerId);
		BasePeer.doUpdate(criteria);
	}

	/**
	 * 从数据库中把组查出来
	 */
	private void selectGroup() throws GroupNotFoundException, Exception {
		Criteria criteria = new Criteria(dbName);
		String tablename=manager.getGroupTableName();
		
		// The id takes priority, and name plus parent is used only while groupId is still -1.
		if (groupId != -1) {
			criteria.add(tablename
					+ "."
					+ manager.getGroupIdCol(),
					(int) groupId,
					"=");
		} else if (groupName != null && groupName.length() != 0) {
			criteria.add(tablename,manager.getGroupNameCol(), groupName, "=");
			//这里要加入父ID的判断
			criteria.add(tablename
					+ "."
					+ manager.getGroupParentidCol(),
					(int) parentId,
					"=");
		} else {
			// With neither an id nor a name there is nothing to match, so it fails without
			// querying.
			throw new GroupNotFoundException();
		}

		criteria.addSelectColumn(tablename
				+ "."
				+ manager.getGroupIdCol());
		criteria.addSelectColumn(tablename
				+ "."
				+ manager.getGroupNameCol());
		criteria.addSelectColumn(tablename
				+ "."
				+ manager.getGroupDescCol());
		criteria.addSelectColumn(tablename
				+ "."
				+ manager.getGroupParentidCol());
		criteria.addSelectColumn(tablename
				+ "."
				+ manager.getGroupRegdateCol());
		criteria.addSelectColumn(tablename
				+ "."
				+ manager.getOwnerCol());

		Vector vector = BasePeer.doSelect(criteria);
		if (vector.size() == 0) {
			throw new GroupNotFoundException();
		}
		Record record = (Record) vector.elementAt(0);
		// Values are read in the same order as the addSelectColumn calls starting at 1, so those
		// calls and these reads must be reordered together.
		int i = 1;
		groupId = record.getValue(i++).asLong();
		groupName = record.getValue(i++).asString();
		groupDescription = record.getValue(i++).asString();
		parentId = record.getValue(i++).asLong();
		registerDate = record.getValue(i++).asTimestamp();
		ownerId = record.getValue(i++).asLong();
	}

	private void checkGroupname() throws Exception {
		if (groupName == null || groupName.length() == 0) {
			throw new Exception("\u65e0\u7528\u6237\u7ec4\u540d");
		}
	}

	/**
	 * A rough byte estimate for the cache: the object header, one long, both strings, two ints and
	 * one date.
	 */
	public int getSize() {
		int size = 0;
		size += CacheSizes.sizeOfObject();
		size += CacheSizes.sizeOfLong();
		size += CacheSizes.sizeOfString(groupName);
		size += CacheSizes.sizeOfString(groupDescription);
		size += CacheSizes.sizeOfInt();
		size += CacheSizes.sizeOfInt();
		size += CacheSizes.sizeOfDate();
		return size;
	}


	public static void main(String args[]) {
	}
}
