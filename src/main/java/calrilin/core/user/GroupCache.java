/*
 * Caches groups by id and by parent id plus name, and caches, per user, the ids of that user's
 * groups together with all their ancestor groups. Lookups check the caches first; on a miss they
 * load a Group through a new Group and store it in both the id cache and the name cache. The name
 * cache holds only the id, so a hit by name goes back through the id lookup. The remove methods
 * keep the two group caches in step, and can empty the per-user cache, because any user's list may
 * hold the removed group's id.
 */
package calrilin.core.user;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.cache.Cache;
import calrilin.core.cache.CacheableLong;
import calrilin.core.cache.CacheableLongArray;
import calrilin.core.cache.LongCache;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;

/**
 * webber服务组件
 * 缓存用户组
 *
 */

public class GroupCache {
  //组名字 缓存
  private Cache nameCache = new Cache(128*1024, 6 * 60 * 60 * 1000L);

  //组管理类
  private GroupManager groupManager = null;

  /**
   * Groups keyed by group id; nameCache maps a "parentid name" key to the group id, so both must
   * be updated together.
   */
  protected LongCache cache = null;

  //用户所属用户组的缓存
  protected LongCache cacheUserGroup = null;

  //默认数据库名字
  private String dbName = "vsb";

  /**
   * The caches are supplied by the caller; GroupManager passes itself and two LongCaches when it
   * builds this cache.
   */
  public GroupCache(GroupManager currentManager, LongCache cache,
                    LongCache cacheUserGroup) {
    this.groupManager = currentManager;
    this.cache = cache;
    this.cacheUserGroup = cacheUserGroup;
  }

  //通过Id获取组
  public Group get(long groupid) throws GroupNotFoundException, Exception {
    if (!isEnabled()) {
      Group group = new Group(groupManager);
      return group.loadGroup(groupid);
    }
    // A miss loads the group and registers it under both keys, so a later lookup by name is also a
    // hit.
    Group group = (Group) cache.get(groupid);
    if (group == null) {//不在cache中
      group = new Group(groupManager);
      group = group.loadGroup(groupid);
      //添加到cache中
      cache.add(groupid, group);
      CacheableLong cachelong = new CacheableLong(group.getGroupid());
      // The key is the parent id, a space, then the name; parent 3 and name "sales" give "3
      // sales". The same format is built at the name lookup and in both remove methods.
      nameCache.add("" + group.getParentid() + " " + group.getGroupname(), cachelong);
    }
    return group;
  }

  //通过用户组名和父组id获取组
  public Group get(String name, long parentid) throws GroupNotFoundException,Exception {
    if (!isEnabled()) {
      Group group = new Group(groupManager);
      return group.loadGroup(name, parentid);
    }
    // A hit yields only the id; a miss loads by name and fills both caches directly.
    CacheableLong cachelong = (CacheableLong)nameCache.get("" + parentid + " " + name);
    //缓存中不存在该组
    if (cachelong == null) {
      Group group = new Group(groupManager);
      group.loadGroup(name, parentid);
      cachelong = new CacheableLong(group.getGroupid());
      nameCache.add("" + parentid + " " + name, cachelong);
      cache.add(group.getGroupid(), group);
      return group;
    } else {
      // Resolving through the id lookup reloads the group if it has left the id cache while its
      // name entry remains.
      return get(cachelong.getLong());
    }
  }

  //删除组
  public void remove(long key) {
    if (!isEnabled())
      return;
    try {
      // Looking the group up first gives the parent id and name needed to build the name key; on a
      // miss this lookup loads the group before it is dropped. Any failure is swallowed, so the id
      // entry is still removed.
      Group group = get(key);

      nameCache.remove("" + group.getParentid() + " " + group.getGroupname());
    } catch (Exception pe) {}
    cache.remove(key);
    // Every user's group list is discarded, since a user's list may contain this group through an
    // ancestor.
    cacheUserGroup.clear();
  }
  //删除组
  public void remove(long key, boolean bremoveusergroup) {
    if (!isEnabled())
      return;
    try {
      Group group = get(key);
      nameCache.remove("" + group.getParentid() + " " + group.getGroupname());
    } catch (Exception pe) {}
    cache.remove(key);
    // With false the per-user lists stay; GroupManager.reloadGroup uses this form.
    if (bremoveusergroup) {
      cacheUserGroup.clear();
    }
  }

  //移除用户所在的组,写在缓存里边
  public void removeUserGroup(long userid) {
    if (!isEnabled()) {
      return;
    }
    cacheUserGroup.remove(userid);
  }

  //得到用户所在的所有组，用户和所在组的对应关系写在缓存里
  public long[] getUserGroups(long userid) throws Exception {
    if (!isEnabled()) {
      long lreturn[] = loadUserGroups(userid);
      return lreturn;
    }

    // A hit returns the stored array; a miss builds it from the database and stores it under the
    // user id.
    CacheableLongArray cachelong = (CacheableLongArray) cacheUserGroup.get(userid);
    if (cachelong != null) {
      return cachelong.getLongArray();
    } else {
      long lreturn[] = loadUserGroups(userid);
      cachelong = new CacheableLongArray(lreturn);
      cacheUserGroup.add(userid, cachelong);
      return lreturn;
    }
  }

  //加载用户所在的所有组
  private long[] loadUserGroups(long userid) throws Exception {
    //用户所在组的哈希表
    Hashtable hash = new Hashtable();
    //用户所在组数组，第一位总是放0--代表用户所属的总组
    long lreturn[] = new long[0];
    //根据数据库名字创建Criteria
    Criteria criteria = new Criteria(GroupManager.getInstance().getDbname());
    // The table, column and database names come from the GroupManager singleton, not from the
    // manager given to the constructor. The user id is narrowed to int for the criteria.
    String gutablename = GroupManager.getInstance().getGUTableName();
    String guuseridcol = GroupManager.getInstance().getGUUserIdCol();
    String gugroupidcol = GroupManager.getInstance().getGUGroupIdCol();

    //获取wbgroupuser.wbgroupid
    criteria.addSelectColumn(gutablename + "." + gugroupidcol);
    //wbgroupuser.wbuserid=userid
    criteria.add(gutablename + "." + guuseridcol, (int) userid);
    // Each row holds one group id of this user in its first column.
    Vector vector = BasePeer.doSelect(criteria);
    //找到该用户所在的所有组
    for (int i = 0; i < vector.size(); i++) {
      Record record = (Record) vector.elementAt(i);
      //用户所在组id
      long groupid = record.getValue(1).asLong();
      //将组和所有父组 返回存在 hash里
      addAllParent(groupid, hash);
    }

    Enumeration enu = hash.elements();
    // One slot more than the distinct ids, because slot 0 always holds 0. A user in group 5, whose
    // parent is 2, whose parent is 0, gets [0, 5, 2] or [0, 2, 5], since Hashtable order is not
    // defined.
    lreturn = new long[hash.size() + 1];
    int i = 0;
    lreturn[i++] = 0;
    while (enu.hasMoreElements()) {
      lreturn[i++] = ( (Long) enu.nextElement()).longValue();
    }
    return lreturn;
  }

  //groupid代表一组，所以将groupid和其所有的父组都放在hash中
  public void addAllParent(long groupid, Hashtable hash) throws Exception {
    // The walk goes up parent links until an id of 0 or less. Stopping at an id already in the
    // hash avoids walking shared ancestors again and ends any loop in the parent links.
    while (groupid > 0) {
      Long lid = new Long(groupid);
      if (hash.get(lid) != null) {//hash中已经存在父组，直接返回
        return;
      }
      hash.put(lid, lid);//hash中放入lid
      try {
        groupid = get(groupid).getParentid();//lid不存在与hash中，获取其父group
      }
      catch (GroupNotFoundException pnfe) {
        // A missing group ends the walk; any other exception reaches the caller.
        groupid = -1;
      }
    }
  }

  public long getCacheHits() {
    return cache.getCacheHits();
  }

  public long getUserGroupCacheHits() {
    return cacheUserGroup.getCacheHits();
  }

  public long getCacheMisses() {
    return cache.getCacheMisses();
  }

  public long getUserGroupCacheMisses() {
    return cacheUserGroup.getCacheMisses();
  }

  public int getSize() {
    return cache.getSize();
  }

  public int getUserGroupSize() {
    return cacheUserGroup.getSize();
  }

  public void setMaxSize(int maxSize) {
    cache.setMaxSize(maxSize);
  }

  public void setUserGroupMaxSize(int maxSize) {
    cacheUserGroup.setMaxSize(maxSize);
  }

  public int getMaxSize() {
    return cache.getMaxSize();
  }

  public int getUserGroupMaxSize() {
    return cacheUserGroup.getMaxSize();
  }

  public int getNumElements() {
    return cache.getNumElements();
  }

  public int getUserGroupNumElements() {
    return cacheUserGroup.getNumElements();
  }

  public void clear() {
    cache.clear();
    nameCache.clear();
  }

  public void clearUserGroup() {
    cacheUserGroup.clear();
  }

  /**
   * Returns true, so each method here takes its cached branch.
   */
  public boolean isEnabled() {
    return true;
  }

  public static void main(String args[]) {
  }
}
