/*
 * Keeps, for one resource node, two tables that map user ids and group ids (as Long) to Long
 * permission bitmasks, and offers bitwise add, set, test and remove operations on them. init
 * stores the node, builds empty tables, runs the loadAuthority hook, then sets the has-authority
 * and inherit flags, so it must run before any other instance call. Each mutator first calls a
 * protected hook (addResUser, updateAuthority, removeResUser and the like), which in this class
 * only returns true. It changes the in-memory table only after that hook returns without throwing.
 * getSize gives a byte estimate for use as a Cacheable.
 */
package calrilin.core.authorization;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

import calrilin.core.authorization.Exception.AddAuthorityException;
import calrilin.core.cache.CacheSizes;
import calrilin.core.cache.Cacheable;
import calrilin.core.user.GroupNotFoundException;
import calrilin.core.user.UserNotFoundException;

/**
 * <b>功能描述:</b><br>
 * 定义资源优先权操作的基类
 *
 */
public class ResAuthority implements Cacheable {

	/**
	 * 该资源节点值
	 */
	private Object resNode;

	/**
	 * 对某节点的优先级控制定义
	 */
	protected Hashtable userAuthorized;

	/**
	 * 指定组对资源的访问权限映射
	 */
	protected Hashtable groupAuthorized;

	/**
	 * 该节点是否有优先级区别于其他父节点默认的优先级控制
	 */
	private boolean hasAuthorityFlag = false;

	/**
	 * 控制是否其父类的优先级标志
	 */
	private boolean inheritFlag = false;

	/**
	 * 构造函数
	 */
	protected ResAuthority() {
	}

	/*===============================创建对象===================================*/

	public ResAuthority init(Object resNode) throws Exception{
		// 保存将被操作的节点
		this.resNode = resNode;

		// Fresh tables on each call, so running init again drops all earlier entries before the
		// reload.
		userAuthorized = new Hashtable();
		groupAuthorized = new Hashtable();

		// A load failure is rethrown as a plain Exception carrying the node and the original
		// message, and the two flags are then not recomputed.
		try {
			loadAuthority();
		} catch (Exception e) {
			throw new Exception("装载资源权限列表出错:resNode="+resNode+","+e.getMessage());
		}

		// The flags are computed after loading so they see the loaded entries; setInherit is a
		// hook that subclasses can override to turn inheritance on.
		setHasAuthority();
		setInherit();

		return this;
	}


	public ResAuthority init(String resNode) throws Exception{
		// The cast selects the Object overload; without it this call would recurse into itself.
		return init((Object)resNode);
	}

	/**
	 * 取配置中指定的用户个数
	 *
	 * @return int
	 */
	public int getUserNums() {
		return userAuthorized.size();
	}

	/**
	 * 取配置中指定的组个数
	 *
	 * @return int
	 */
	public int getGroupNums() {
		return groupAuthorized.size();
	}

	/**
	 * 取该节点是否为独立的资源节点
	 *
	 */
	public void setHasAuthority() {
		// True as soon as either table holds one entry; the add and remove methods here do not
		// call this, so the flag reflects the counts at init or at the last explicit call.
		if (getUserNums() + getGroupNums() > 0) {
			setHasAuthorityFlag(true);
		} else {
			setHasAuthorityFlag(false);
		}
	}

	/**
	 * 当要删除一个用户时，必须通知该表进行相应的修改
	 *
	 * @param userid long
	 * @throws Exception
	 */
	public synchronized static boolean delUser(long userid) throws Exception{
		return delUser(new Long(userid+""));
	}

	/**
	 * 当要删除一个用户时，必须通知该表进行相应的修改
	 *
	 * @param userid Long
	 * @throws Exception
	 */
	public synchronized static boolean delUser(Long userid) throws Exception{
		// Static synchronized, so this locks the class object, which is shared with delGroup and
		// onDeleteUser, not any instance.
		boolean b = true;
		// Unboxes by parsing text; a null userid becomes the text null and fails with
		// NumberFormatException before the hook runs.
		long useridlong = Long.parseLong(userid+"");
		try {
			// The result is whatever the onDeleteUser hook reports, which is true in this class;
			// false tells the hook that the id is a user.
			b = onDeleteUser(useridlong, false);
		} catch (Exception e) {
			throw new Exception("删除用户出错，userid="+useridlong+","+e.getMessage());
		}
		return b;
	}

	/**
	 * 当要删除一个用户组时，必须通知该表进行相应的修改
	 *
	 * @param groupid long
	 * @throws Exception
	 */
	public synchronized static boolean delGroup(long groupid) throws Exception{
		return delGroup(new Long(groupid+""));
	}

	/**
	 * 当要删除一个用户组时，必须通知该表进行相应的修改
	 *
	 * @param groupid Long
	 * @throws Exception
	 */
	public synchronized static boolean delGroup(Long groupid) throws Exception{
		boolean b = false;
		long groupidlong = Long.parseLong(groupid+"");
		try {
			// Same hook as delUser, with true marking the id as a group.
			b = onDeleteUser(groupidlong, true);
		} catch (Exception e) {
			throw new Exception("删除用户组出错，groupid="+groupidlong+","+e.getMessage());
		}
		return b;
	}

	/*===============================用户添加权限的操作===================================*/

	/**
	 * 返回给定用户或用户组的优先级信息
	 *
	 * @param userid long
	 * @param isGroup boolean
	 * @return long 不存在该用户或用户组时返回0
	 */
	public long getAuthority(long userid, boolean isGroup) {
		// Absent ids and ids stored with mask 0 both yield 0, so callers cannot tell them apart
		// from this value.
		long userAuthority = 0;
		if (isGroup) { //是用户组
			// Keys are Long objects and Long equality is by value, so a freshly boxed id finds the
			// stored entry.
			Object obj = groupAuthorized.get(new Long(userid + ""));
			if (obj != null)
				userAuthority = ((Long) obj).longValue();
		} else {
			Object obj = userAuthorized.get(new Long(userid+""));
			if (obj != null)
				userAuthority = ((Long) obj).longValue();
		}
		return userAuthority;

	}

	/**
	 * 如已经存在，则取或的结果，否则就是参数的值。
	 *
	 * @param userid long
	 * @param authorityValue long
	 * @param isGroup boolean
	 * @return long 原来的权限
	 * @throws AddAuthorityException
	 * @throws Exception
	 */
	public synchronized long addAuthority(long userid, long authorityValue,
			boolean isGroup) throws AddAuthorityException , Exception{
		// No-op when every requested bit is already set: old 5 (binary 101) with value 4 gives 5|4
		// = 5, so 5 is returned and no hook runs; a value of 0 always ends here.
		long oldAuthority = getAuthority(userid, isGroup);
		long newAuthority = 0;
		if (oldAuthority == (oldAuthority | authorityValue)) { // 已有，则不需再做操作

			return oldAuthority;
		} else {
			// Zero means no usable entry, so a row is created with the requested mask as given;
			// old 5 with value 2 instead takes the update branch and stores 7.
			if (oldAuthority == 0) {// 原来没设定，则使用默认的值。

				try {
					newAuthority = authorityValue;
					addResUser(userid, newAuthority, isGroup);
				} catch (Exception e) {
					throw new AddAuthorityException(
							"为资源添加用户时外部操作失败！ userid="
							+ userid + ";authorityValue="
							+ authorityValue + ";isGroup="
							+ isGroup + "。["
							+ e.getMessage()
							+ "]");
				}
			} else { // 已有则更新
				try {
					newAuthority = oldAuthority | authorityValue;
					updateAuthority(userid,newAuthority,isGroup);
				} catch (Exception e) {
					throw new AddAuthorityException(
							"更新用户权限时外部操作失败！ userid="
							+ userid + ";authorityValue="
							+ authorityValue + ";isGroup="
							+ isGroup + "。["
							+ e.getMessage()
							+ "]");
				}
			}

			// The table is written only after the hook returned without throwing, keeping memory
			// in step with the external store; the return value is the mask before the change.
			try {
				if (isGroup) {
					groupAuthorized.put(new Long(userid+""), new Long(newAuthority+""));
				} else {
					userAuthorized.put(new Long(userid+""), new Long(newAuthority+""));
				}
				return oldAuthority;
			} catch (Exception e) {
				throw new Exception(
						"更新用户权限时更新Cache失败！ userid="
						+ userid + ";authorityValue="
						+ authorityValue + ";isGroup="
						+ isGroup + "。["+e.getMessage()+"]");
			}
		}
	}

	/**
	 * 把给定的数值设定其中，如果已存在，则覆盖，否则添加。
	 *
	 * @param userid long
	 * @param authorityValue long
	 * @param isGroup boolean
	 * @return long
	 * @throws Exception
	 */
	public synchronized long setAuthority(long userid, long authorityValue,
			boolean isGroup) throws Exception {
		long oldAuthority = getAuthority(userid, isGroup);
		long newAuthority = authorityValue;
		// Equal masks skip all work, including a request to set 0 for an absent id, which
		// therefore creates no entry.
		if (authorityValue == oldAuthority) { // 已有，则不需再做操作
			return oldAuthority;
		} else {
			// Unlike addAuthority, presence is judged by the key, so an entry stored as 0 is
			// updated rather than added again.
			if (!(isGroup ? groupAuthorized : userAuthorized).containsKey(new Long(userid+""))) {// 原来没设定，则使用默认的值。

				try {
					addResUser(userid, newAuthority, isGroup);
				} catch (Exception e) {
					throw new Exception(
							"为资源添加用户时外部操作失败！ userid="
							+ userid + ";authorityValue="
							+ authorityValue + ";isGroup="
							+ isGroup + "。["
							+ e.getMessage()
							+ "]");
				}
			} else { // 已有则更新
				try {
					updateAuthority(userid, newAuthority, isGroup);
				} catch (Exception e) {
					// Add failures surface as a plain Exception, update failures as
					// AddAuthorityException.
					throw new AddAuthorityException(
							"更新用户权限时外部操作失败！ userid="
							+ userid + ";authorityValue="
							+ authorityValue + ";isGroup="
							+ isGroup + "。["
							+ e.getMessage()
							+ "]");
				}
			}

			try {
				if (isGroup) {
					groupAuthorized.put(new Long(userid+""), new Long(newAuthority+""));
				} else {
					userAuthorized.put(new Long(userid+""), new Long(newAuthority+""));
				}
			} catch (Exception e) {
				throw new Exception(
						"设置用户权限时更新catch出错！ userid="
						+ userid + ";authorityValue="
						+ authorityValue + ";isGroup="
						+ isGroup + "。["
						+ e.getMessage()
						+ "]");
			}
			return oldAuthority;
		}
	}

	/**
	 * 返回是否有这种优先级
	 *
	 * @param userid long
	 * @param authorityValue long
	 * @param isGroup boolean
	 * @return boolean
	 * @throws GroupNotFoundException
	 * @throws UserNotFoundException
	 */
	public boolean hasAuthority(long userid, long authorityValue,
			boolean isGroup) throws GroupNotFoundException,
			UserNotFoundException {
		long oldAuthority = getAuthority(userid, isGroup);
		// Asking for no bits succeeds, even for an unknown id.
		if (authorityValue == 0L) {
			return true;
		}
		// Otherwise the check passes only if all requested bits are set: stored 6 (110) with
		// request 2 gives 6&2 = 2, true; request 3 also gives 2, not 3, false. Unknown ids read as
		// 0 and fail any nonzero request.
		if (oldAuthority == -1L) { // 不存在
			return false;
		} else if (authorityValue == (oldAuthority & authorityValue)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 删除该优先级,如果删除后为0，则删除该用户的所有权限。
	 *
	 * @param userid long
	 * @param authorityValue long
	 * @param isGroup boolean
	 * @return long
	 * @throws Exception
	 */
	public synchronized long removeAuthority(long userid, long authorityValue,
			boolean isGroup) throws Exception {
		long oldAuthority = getAuthority(userid, isGroup);
		long newAuthority = 0;
		// Removing no bits returns the current mask untouched.
		if (authorityValue == 0L) { // 如果不要去掉权限

			return oldAuthority;
		}

		// Any negative value drops the whole row through removeUser and returns that negative
		// value, not the old mask.
		if (authorityValue < 0 ) {
			try {
				//小于0时删除该用户的权限
				removeUser(userid, isGroup);
				return authorityValue;
			} catch (Exception e) {
				throw new Exception(
						"移除用户时更新外部操作失败！ userid="
						+ userid + ";authorityValue="
						+ authorityValue + ";isGroup="
						+ isGroup + "。["
						+ e.getMessage()
						+ "]");
			}
		}

		// Nothing stored means nothing to clear; 0 is returned without calling any hook.
		if (oldAuthority == 0L) { // 无记录，不需任何操作
			return oldAuthority;
		} else {

			// Clears the requested bits: old 7 (111) minus 2 gives 7 & ~2 = 5, which is updated;
			// old 2 minus 2 gives 0, and the row is removed.
			newAuthority = oldAuthority & (~authorityValue);
			if (newAuthority == 0L) {//移除后已无优先级
			try {
			removeUser(userid, isGroup);

			} catch (Exception e) {
			throw new Exception(
			"移除用户操作失败！ userid="
			+ userid + ";isGroup="
			+ isGroup + "。["
			+ e.getMessage()
			+ "]");
			}
			}else{
			try {
			updateAuthority(userid, newAuthority, isGroup);
			} catch (Exception e) {
			throw new Exception(
			"更新用户权限时更新外部操作失败！ userid="
			+ userid + ";authorityValue="
			+ authorityValue + ";isGroup="
			+ isGroup + "。["
			+ e.getMessage()
			+ "]");
			}
			// The removal branch leaves the table to removeUser; only this update branch writes
			// the table here.
			try {
				if (isGroup) {
					groupAuthorized.put(new Long(userid+""), new Long(newAuthority+""));
				} else {
					userAuthorized.put(new Long(userid+""), new Long(newAuthority+""));
				}
			} catch (Exception e) {
				throw new Exception(
						"更新用户权限时更新Cache出错！ userid="
						+ userid + ";authorityValue="
						+ authorityValue + ";isGroup="
						+ isGroup + "。["
						+ e.getMessage()
						+ "]");
			}
			}
		}

		return oldAuthority;
	}

	/**
	 * 从资源的权限列表中移除指定用户
	 *
	 * @param userid long
	 * @param isGroup boolean
	 * @throws Exception
	 */
	public synchronized void removeUser(long userid, boolean isGroup) throws Exception {

		try {

			// A false result from the hook leaves the in-memory entry in place and raises no
			// error.
			if (removeResUser(userid, isGroup)) { //外部Object操作成功,一定是成功删除后才返回true的。
				try {
					if (isGroup) {
						groupAuthorized.remove(new Long(userid+""));
					} else {
						userAuthorized.remove(new Long(userid+""));
					}

				} catch (Exception ee) {
					throw new Exception(
							"从资源的权限列表中移除指定用户时更新Cache失败！userid="
							+ userid + ",isGroup=" + isGroup);
				}
			}

		} catch (Exception e) {
			throw new Exception("从资源的权限列表中移除指定用户时外部操作失败！userid="
					+ userid + ",isGroup=" + isGroup);
		}

	}


	/**
	 * 从资源的权限列表中移除所有用户
	 *
	 * @throws Exception
	 */
	public synchronized void removeUsers() throws Exception {

		try {

			// Clears the user table only; group entries stay.
			if (removeResUsers()) { //外部Object操作成功,一定是成功删除后才返回true的。
				try {
					userAuthorized.clear();

				} catch (Exception ee) {
					throw new Exception(
							"从资源的权限列表中清除用户时更新Cache失败！");
				}
			}

		} catch (Exception e) {
			throw new Exception("从资源的权限列表中清除用户时更新外部操作失败！");
		}

	}

	/**
	 * 从资源的权限列表中移除所有用户组
	 *
	 * @throws Exception
	 */
	public synchronized void removeGroups() throws Exception {

		try {

			// Clears the group table only; user entries stay.
			if (removeResGroups()) { //外部Object操作成功,一定是成功删除后才返回true的。
				try {
					groupAuthorized.clear();
				} catch (Exception ee) {
					throw new Exception(
							"从资源的权限列表中清除用户时更新Cache失败！");
				}
			}

		} catch (Exception e) {
			throw new Exception("从资源的权限列表中清除用户时更新外部操作失败！");
		}

	}



	/**
	 * 从资源的权限列表中移除所有用户及组，
	 * @throws Exception
	 */
	public synchronized void removeAllUsers() throws Exception {

		try {

			// Both tables are cleared together, and only after the single hook call returns true.
			if (removeResAllUsers()) { //外部Object操作成功,一定是成功删除后才返回true的。
				try {
					groupAuthorized.clear();
					userAuthorized.clear();
				} catch (Exception ee) {
					throw new Exception(
							"从资源的权限列表中清除用户时更新Cache失败！");
				}
			}

		} catch (Exception e) {
			throw new Exception("从资源的权限列表中清除用户时更新外部操作失败！");
		}

	}


	/**
	 * 取得节点，如ResOID、资源类型的ResNode
	 *
	 */
	public Object getResNode() {
		return resNode;
	}

	/**
	 * 返回该资源的用户集合
	 *
	 * @return Enumeration
	 * @throws Exception
	 */
	public Enumeration getUsers() throws Exception {
		// Enumerates the Long user ids, without their masks, straight from the table.
		return userAuthorized.keys();
	}

	/**
	 * 返回该资源的组集合
	 *
	 * @return Enumeration
	 * @throws Exception
	 */
	public Enumeration getGroups() throws Exception {
		return groupAuthorized.keys();
	}

	/**
	 * 取该节点的资源权限列表，未实现，总是返回null
	 *
	 * @return Collections
	 * @throws Exception
	 */
	private Collections getCollections() throws Exception {
		return null;
	}

	/**
	 * 判断资源是否继承父节点
	 *
	 * @return boolean
	 */
	public boolean isInherit() {
		return inheritFlag;
	}

	/**
	 * 判断该资源是否赋予用户权限
	 *
	 * @return true=有，否则相当于其父节点的权限。
	 */
	public boolean hasAuthority() {
		return hasAuthorityFlag;
	}


	/**
	 * 设置是否有完整权限标志。true=有，否则相当于其父节点的权限。
	 * @param hasAuthority
	 */
	private boolean setHasAuthorityFlag(boolean hasAuthority) {
		return (this.hasAuthorityFlag = hasAuthority);
	}


	/**
	 * 设置是否继承父节点的标志
	 * @param isinherit
	 */
	protected void isInherit(boolean isinherit) {
		this.inheritFlag = isinherit;
	}

	/**
	 * 得到父节点，如ResOID；不继承时返回null
	 *
	 */
	public Object getParent() throws Exception{
			// In this class setInherit turns inheritance off and getResParent returns null, so a
			// parent only comes from subclasses that override them.
			if (inheritFlag) {
				return getResParent();
			} else
				return null;

	}

	/**
	 * 得到java对象中，该ResAuthority占用了多大内存。
	 *
	 */
	public int getSize() {
		int resNodeSize = 0;
		// A null node makes the whole estimate 0, tables included; Short, Byte and Float are
		// costed as an int, and any other node type as an object header plus a flat 255.
		if (resNode == null) {
			return 0;
		} else {
			//获得resnode的长度。
			if (resNode instanceof String) {
				//是String
				resNodeSize = CacheSizes.sizeOfString( (String) resNode);
			} else if (resNode instanceof Long) {
				//是Long
				resNodeSize = CacheSizes.sizeOfObject() + CacheSizes.sizeOfLong();
			} else if (resNode instanceof Short) {
				//是Short
				resNodeSize = CacheSizes.sizeOfObject() + CacheSizes.sizeOfInt();
			} else if (resNode instanceof Integer) {
				//是Integer
				resNodeSize = CacheSizes.sizeOfObject() + CacheSizes.sizeOfInt();
			} else if (resNode instanceof Double) {
				//是Double
				resNodeSize = CacheSizes.sizeOfObject() + CacheSizes.sizeOfDouble();
			} else if (resNode instanceof Byte) {
				//是Byte
				resNodeSize = CacheSizes.sizeOfObject() + CacheSizes.sizeOfInt();
			} else if (resNode instanceof Float) {
				//是Float
				resNodeSize = CacheSizes.sizeOfObject() + CacheSizes.sizeOfInt();
			} else if (resNode instanceof Boolean) {
				//是Boolean
				resNodeSize = CacheSizes.sizeOfObject() + CacheSizes.sizeOfBoolean();
			} else {
				//是其它类型
				resNodeSize = CacheSizes.sizeOfObject() + 255;
			}
		}

		// Each entry counts two boxed Longs, key and mask, plus one header for the table when it
		// is non-empty: 3 users add sizeOfObject + 3 × (sizeOfObject + sizeOfLong) × 2.
		int userAuthorizedSize = (userAuthorized.size() == 0) ? 0 :
			CacheSizes.sizeOfObject() +
			(userAuthorized.size() * (
					CacheSizes.sizeOfObject() + CacheSizes.sizeOfLong()
	    		   ) * 2);

		int groupAuthorizedSize = (groupAuthorized.size() == 0) ? 0 :
			CacheSizes.sizeOfObject() +
			(groupAuthorized.size() * (
					CacheSizes.sizeOfObject() + CacheSizes.sizeOfLong()
					) * 2);

		// Adds this object's own header and two booleans for the flags.
		int size = CacheSizes.sizeOfObject() +
			resNodeSize +
			userAuthorizedSize +
			groupAuthorizedSize +
			CacheSizes.sizeOfBoolean() * 2
			;

		return size;
	}

	/**
	 * 设置继承标志，默认不继承
	 * @throws Exception
	 */
	protected void setInherit ()  throws Exception {
			// The default is no inheritance; init calls this after loading, so an override can
			// read the loaded entries.
			this.isInherit(false);
	}


	/**
	 * 得到父
	 */
	protected Object getResParent() throws Exception{
		return null;
	}

	/**
	 * 当要删除一个用户或用户组时，必须通知该表进行相应的修改
	 *
	 * @param userid long
	 * @param isGroup boolean
	 * @throws Exception
	 */
	protected static synchronized boolean onDeleteUser(long userid, boolean isGroup) throws Exception {
		// Hook for deleting an id across resources; here it only reports success.
		return true;

	}

	/**
	 * 装载默认优先级控制列表
	 *
	 * @return boolean
	 * @throws Exception
	 */
	protected synchronized boolean loadAuthority() throws Exception{
		// Load hook; init ignores its boolean result, and only a thrown exception matters.
		return true;
	}


	/**
	 * 为某个具体的只有列添加记录
	 * @param userid long
	 * @param authority long
	 * @param isGroup boolean
	 * @throws Exception
	 */
	protected synchronized boolean addResUser(long userid, long authority, boolean isGroup) throws Exception{
		// addAuthority and setAuthority ignore this result; only an exception stops the table
		// write.
		return true;
	}

	/**
	 * 更新权限
	 * @param userid
	 * @param authority
	 * @param isGroup
	 * @return boolean
	 * @throws Exception
	 */
	protected synchronized boolean updateAuthority(long userid, long authority, boolean isGroup)throws Exception{
		// Callers ignore this result as well; throwing aborts the table change.
		return true;
	}

	/**
	 * 移除某个具体的只有列
	 * @param userid long
	 * @param isGroup boolean
	 * @throws Exception
	 */
	protected synchronized boolean removeResUser(long userid, boolean isGroup) throws Exception{
		// Unlike the add and update hooks, the boolean here decides whether removeUser drops the
		// entry from memory.
		return true;
	}

	/**
	 * 移除该资源的用户(isGroup==false)权限
	 * @throws Exception
	 */
	protected synchronized boolean removeResUsers() throws Exception{
		// Returning true lets removeUsers clear the user table.
		return true;
	}

	/**
	 * 移除该资源的用户组(isGroup==true)权限
	 * @throws Exception
	 */
	protected synchronized boolean removeResGroups() throws Exception{
		// Returning true lets removeGroups clear the group table.
		return true;
	}

	/**
	 * 移除该资源的所有用户权限
	 * @throws Exception
	 */
	protected synchronized boolean removeResAllUsers() throws Exception{
		// Returning true lets removeAllUsers clear both tables.
		return true;
	}



}
