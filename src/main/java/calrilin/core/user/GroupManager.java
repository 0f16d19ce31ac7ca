/*
 * Manages user groups stored in a group table and a group-user table, whose table and column names
 * can be set at run time. One shared instance holds a GroupCache for lookups by id and by name,
 * and for a user's groups. Create, delete and reload operations change the database and then drop
 * the matching cache entries and the cached select list. HTML option lists of an owner's groups
 * are built depth-first from parent links and kept until the groups change or a different owner is
 * asked for.
 */
package calrilin.core.user;

import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.auth.background.BackgroundAuthorityManager;
import calrilin.core.cache.LongCache;
import calrilin.core.config.ConfigService;
import calrilin.core.db.BaseList;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;

/**
 * webber服务组件。
 */

public class GroupManager {
  //保存组的信息
  private GroupCache groupCache = new GroupCache(this,new LongCache(256 * 1024, 6 * 60*60*1000L),new LongCache(768 * 1024, 6 * 60 * 60 * 1000L));
  //组名字
  private Vector groupSelectCache = null;
  //groupSelectCache所属的所有者
  private long groupSelectOwner = 0;
  // 用户所属的所有组
  public static final long ALLUSER_GROUP = 0;
  //实例
  private static GroupManager instance = null;
  //数据库名字
  private String dbName = "vsb";
  //wbgroup表名
  private String groupTableName = "wbgroup";
  //wbgroup表字段
  private String groupIdCol = "wbgroupid";   //组id
  private String groupNameCol = "wbgroupname";  //组名
  /**
   * Column holding the owning user's id; used by getGroups, getOwnerGroupCount and
   * buildGroupOptions.
   */
  private String ownerCol="owner";
  private String groupDescCol = "wbdescription";//组描述
  private String groupParentidCol = "wbparentid";//组的父组id
  private String groupRegdateCol = "wbregisterdate";//创建时间

  //wbgroupuser表名
  private String guTableName = "wbgroupuser";
  //wbgroupuser表字段
  private String guIdCol = "wbgroupuserid";
  private String guUserIdCol = "wbuserid";
  private String guGroupIdCol = "wbgroupid";


  //通过dbname设置组
  public GroupManager setDbname(String dbname) {
    // Returns this instance so calls can be chained, as getInstance(String) does.
    this.dbName = dbname;
    return this;
  }
  private GroupManager() {
  }

  //Singleton mode将构造函数私有化，通过访问一个静态的方法来获得一个实
  public static GroupManager getInstance() {
    // Double-checked creation: only the first caller builds the instance, under the class lock.
    if (instance == null) {
      //静态同步化
      synchronized (GroupManager.class) {
        if (instance == null) {
          instance = new GroupManager();
          instance.init();
        }
      }
    }
    return instance;
  }
  public static GroupManager getInstance(String dbname){
    // There is only one instance, so this changes the database name for every caller, not just
    // this one.
    return getInstance().setDbname(dbname);
  }
  //返回GroupManager本身
  public GroupManager init() {
    // Returns the static instance, which getInstance has already assigned when it calls this
    // method.
    return instance;
  }
  //返回指定数据库的GroupManager
  public GroupManager init(String dbname){
    this.setDbname(dbname);
    return instance;
  }

  //设置组信息
  //groupidColName:组id  groupNameColName:组名称 groupDescColName:组描述
  //groupParentidColName:组的父组id  groupRegdateCol:组注册日期
  public void setGroupInfo(String groupidColName, String groupNameColName,String groupDescColName, String groupParentidColName,String groupRegdateCol,String ownerCol) {
    // Column names are used as given when building criteria and the SQL in the count methods.
    this.groupIdCol = groupidColName;
    this.groupNameCol = groupNameColName;
    this.groupDescCol = groupDescColName;
    this.groupParentidCol = groupParentidColName;
    this.groupRegdateCol = groupRegdateCol;
    this.ownerCol=ownerCol;
  }

  //组用户信息
  //设置组对用户表的对应
  //groupUserIdCol:groupuser中的id列
  //rUserId:groupuser中对应user id 列
  //rGroupId:groupuser中对应group id 列
  public void setGUInfo(String groupUserIdCol, String rUserId, String rGroupId) {
    this.guIdCol = groupUserIdCol;
    this.guUserIdCol = rUserId;
    this.guGroupIdCol = rGroupId;
  }

  //添加一个新组
  //参数：groupname：组名 description：描述 parentid：组的父组id
  public synchronized Group createGroup(String groupname, String description,int parentid,long owner) throws GroupAlreadyExistsException, Exception {
    // A successful lookup means the name is taken under this parent; only GroupNotFoundException
    // lets creation go ahead. Other lookup failures reach the caller.
    Group newgroup = null;
    try{
      getGroup(groupname, parentid);
        throw new GroupAlreadyExistsException();
    }
    catch (GroupNotFoundException unfe) {
      newgroup = new Group(this);
      newgroup.createGroup(groupname, description, parentid,owner);
      //用户组被修改，所以清空缓存
      groupSelectCache = null;
    }
    return newgroup;
  }

  //根据组id获得组
  public Group getGroup(long groupid) throws GroupNotFoundException,Exception {
    return groupCache.get(groupid);
  }

  //直接从数据库加载组，不经过缓存
  public Group getEditGroup(long groupid) throws GroupNotFoundException,Exception {
    // Always builds a fresh Group from the database, so changes made to it do not touch the cached
    // object.
    Group group = new Group(this);
    return group.loadGroup(groupid);
  }

  //根据组名和父组id获得组
  public Group getGroup(String groupname, long parentid) throws GroupNotFoundException,Exception {
    return groupCache.get(groupname, parentid);
  }

  //获取此组所有的用户
  public long[] getGroupUsers(String groupidstr) throws Exception{
    long groupid=Long.valueOf(groupidstr).longValue();
    return getGroupUsers(groupid);
  }

  //获取此组的所有子组
  public long[] getGroupGroups(long groupid) throws Exception {
    //用新建Criteria来获取子组
    Criteria criteria = new Criteria(dbName);
    String tablename = getGroupTableName();
    // An id of -1 adds no parent filter, so every group id in the table is returned.
    if (groupid != -1) {
      //wbgroup.wbparentid=groupid
      criteria.add(tablename + "." + getGroupParentidCol(), (int) groupid, "=");
    }
    //获取wbgroup.wbgroupid
    criteria.addSelectColumn(tablename + "." + getGroupIdCol());
    Vector vector = BasePeer.doSelect(criteria);
    long[] groupsid = null;
    //构造子组数组
    if (vector != null && vector.size() > 0) {
      groupsid = new long[vector.size()];
      for (int i = 0; i < vector.size(); i++) {
        Record record = (Record) vector.elementAt(i);
        //获取组id
        long userid = record.getValue(1).asLong();
        groupsid[i] = userid;
      }
    }
    // Returns null, not an empty array, when no rows match; the same holds for getGroupUsers and
    // getGroups.
    return groupsid;
  }


  //获取某组的子组
//输入:组id
//输出：所有的子组
  public long[] getGroupGroups(String groupidstr) throws Exception{
    long groupid=Long.valueOf(groupidstr).longValue();
    return getGroupGroups(groupid);
  }

  //获取所有的用户
  public long[] getGroupUsers(long groupid) throws Exception {
    Criteria criteria = new Criteria(dbName);
    String tablename = getGUTableName();
    if (groupid != -1) {
      criteria.add(tablename + "." + getGUGroupIdCol(), (int) groupid, "=");
    }
    criteria.addSelectColumn(tablename + "." + getGUUserIdCol());
    Vector vector = BasePeer.doSelect(criteria);
    long[] usersid = null;
    if (vector != null && vector.size() > 0) {
      usersid = new long[vector.size()];
      for (int i = 0; i < vector.size(); i++) {
        Record record = (Record) vector.elementAt(i);
        long userid= record.getValue(1).asLong();
        usersid[i] = userid;
      }
    }
    return usersid;
  }

  //获取该用户拥有的组
  public long[] getGroups(String owner_statr) throws Exception{
    long owner=Long.valueOf(owner_statr).longValue();
    return getGroups(owner);
  }

  //获取该用户拥有的组
  public long[] getGroups(long owner) throws Exception {
    Criteria criteria = new Criteria(dbName);
    String tablename = getGroupTableName();
    // An owner of -1 adds no filter and returns every group.
    if (owner!= -1) {
        criteria.add(tablename + "." + getOwnerCol(), (int) owner, "=");
    }
    criteria.addSelectColumn(tablename + "." + getGroupIdCol());
    Vector vector = BasePeer.doSelect(criteria);
    long[] groupsid = null;
    if (vector != null && vector.size() > 0) {
      groupsid = new long[vector.size()];
      for (int i = 0; i < vector.size(); i++) {
        Record record = (Record) vector.elementAt(i);
        long groupid = record.getValue(1).asLong();
        groupsid[i] = groupid;
      }
    }
    return groupsid;
  }

  /**
   * Deletes the whole subtree depth-first: each child is deleted by a recursive call before this
   * group's own row. The method is synchronized, and the recursive calls re-enter the same lock.
   */
  public synchronized void deleteGroup(long groupid, boolean bdeleteuser) throws Exception {
    Criteria criteria = new Criteria(dbName);
    criteria.add(groupTableName + "." + groupParentidCol, (int) groupid, "=");
    criteria.addSelectColumn(groupTableName + "." + groupIdCol);

    Vector vector = BasePeer.doSelect(criteria);
    for (int i = 0; i < vector.size(); i++) {
      Record record = (Record) vector.elementAt(i);
      deleteGroup(record.getValue(1).asLong(), bdeleteuser);
    }

    //删除此组wbgroup
    criteria = new Criteria(dbName);
    criteria.add(groupTableName + "." + groupIdCol, (int) groupid);
    BasePeer.doDelete(criteria);

    // Drops the group's cache entries and every cached user group list.
    groupCache.remove(groupid);

    // With true, the members are deleted as users; otherwise only their membership rows for this
    // group are removed.
    if (bdeleteuser) {
      criteria.clear();
      criteria.add(guTableName + "." + guGroupIdCol, (int) groupid, "=");
      criteria.addSelectColumn(guTableName + "." + guUserIdCol);

      vector = BasePeer.doSelect(criteria);
      for (int i = 0; i < vector.size(); i++) {
        Record record = (Record) vector.elementAt(i);
        long userid = record.getValue(1).asLong();
        if (userid != 0) {
          // Members whose user id is 0 are skipped.
          UserManager.getInstance(dbName).deleteUser(userid);
        }
      }
    }
    else {
      criteria = new Criteria(dbName);
      criteria.add(guTableName + "." + guGroupIdCol, (int) groupid);
      BasePeer.doDelete(criteria);
    }

    //组权限删除
   BackgroundAuthorityManager.getInstance().onDeleteGroup(groupid);

    //用户组被修改，所以清空缓存
    groupSelectCache = null;
  }

  public synchronized void reloadGroup(long groupid) {
    // Passing false keeps the per-user group lists.
    groupCache.remove(groupid, false);
    //重置组
    groupSelectCache = null;
  }

  public synchronized void reloadUserGroup(long userid) {
    groupCache.removeUserGroup(userid);
  }

  //删除用户时判断
  public void onDeleteUser(long userid) throws Exception {
    //从wbgroupuser表中删除此用户
    Criteria criteria = new Criteria(dbName);
    // Deletes all of this user's membership rows, then drops that user's cached group list.
    criteria.add(guTableName + "." + guUserIdCol, (int) userid);
    BasePeer.doDelete(criteria);
    groupCache.removeUserGroup(userid);
  }

  //获取用户所有组
  public long[] getUserGroups(long userid) throws Exception {
    return groupCache.getUserGroups(userid);
  }

  //获取用户拥有的用户组数
  public int getOwnerGroupCount(long owner){
  int count=0;
  BaseList list=new BaseList();
  // The owner is put into the SQL text as a number; the group count uses the same pattern without
  // a filter.
  String sql="SELECT count("+groupIdCol+") FROM "+groupTableName+" WHERE "+ownerCol+" = "+owner;
  try{
    list.executeStatement(sql,dbName);
    // Row 0, column 0 is read only when the statement returned rows; any failure yields 0.
    if(list.Nums!=0){
     count=Integer.parseInt(list.getValue(0,0));
    }
  }catch(Exception e){}
  return count;
  }

  //获取用户组总数
  public int getGroupCount(){
  int count=0;
    BaseList list=new BaseList();
    String sql="SELECT count("+groupIdCol+") FROM "+groupTableName;
    try{
      list.executeStatement(sql,dbName);
      if(list.Nums!=0){
       count=Integer.parseInt(list.getValue(0,0));
      }
    }catch(Exception e){}
    return count;
  }

  public GroupCache getGroupCache() {
    return groupCache;
  }

  /**
   * Maps degree 0, 1 and any other value to three role labels.
   */
  public static String getDegreeDes(int degree) {
    switch (degree) {
      case 0:
        return "负责人";
      case 1:
        return "代理人";
      default:
        return "一般成员";
    }
  }

  //根据所有者 获取其用户组 到select
  public String getGroupSelect(long owner) {
    // Passing -1 as the current id and as the title value, and null as the title, gives the
    // default title.
    return getGroupSelect(-1, -1, null,owner);
  }

  public synchronized String getGroupSelect(long curid, long titleid,String strTitle,long owner) {
    GroupInfo groupinfo = null;
    if (strTitle == null) {
      strTitle = "请选择用户组";
    }

    //仅仅是初始化
    if (groupSelectCache == null || groupSelectOwner != owner) {
      try {
        // The list is rebuilt when it has been reset or a different owner is asked for, so
        // alternating owners rebuild it on each call. A failure part way through keeps the partial
        // list.
        groupSelectCache = new Vector(20, 20);
        groupSelectOwner = owner;
        buildGroupOptions(groupSelectCache, -1, 0, "",owner);
      }
      catch (Exception pe) {
      }
    }

    StringBuffer str = new StringBuffer();
    str.append("<SELECT class=\"funSelect\" name=\"groupid\" onchange=\"javascript:select_onchange();\">");
    // The first option carries titleid and the title text; the group whose id equals curid is
    // marked SELECTED.
    str.append("<OPTION value=\"" + titleid + "\">" + strTitle +"</OPTION>");
    for (int i = 0; i < groupSelectCache.size(); i++) {
      groupinfo = (GroupInfo) groupSelectCache.elementAt(i);
      str.append("<OPTION value=\"" + groupinfo.groupid + "\""
                 + (groupinfo.groupid == curid ? " SELECTED" : "")
                 + ">" + groupinfo.groupstr + "</OPTION>");
    }
    str.append("</select>");
    return str.toString();
  }

  /**
   * Reuses the same cached list as getGroupSelect. Each option's value is the escaped group name,
   * fetched through the cache, and no SELECT wrapper or title option is added.
   */
  public synchronized String getGroupSelectAddr(long owner) throws Exception {
    GroupInfo groupinfo = null;

    //仅仅是初始化
    if (groupSelectCache == null || groupSelectOwner != owner) {
      try {
        groupSelectCache = new Vector(20, 20);
        groupSelectOwner = owner;
        buildGroupOptions(groupSelectCache, -1, 0, "",owner);
      }
      catch (Exception pe) {
      }
    }

    StringBuffer str = new StringBuffer();
    for (int i = 0; i < groupSelectCache.size(); i++) {
      groupinfo = (GroupInfo) groupSelectCache.elementAt(i);
      str.append("<OPTION value=\""+StringUtil.escapeHTMLTags(getGroup(groupinfo.groupid).getGroupname())+"\">" + groupinfo.groupstr + "</OPTION>");
    }
    return str.toString();
  }

  //递归构造组的树形选项
  private void buildGroupOptions(Vector groups, long parentid, int level,String space,long owner) throws Exception{
    // Lists the owner's groups under parentid in pre-order, and treats -1 as the parent of
    // top-level groups.
    Criteria criteria = new Criteria(dbName);
    criteria.add(getGroupTableName() + "." + getGroupParentidCol(), (int) parentid, "=");
    criteria.add(getGroupTableName() + "." + getOwnerCol(), (int) owner, "=");
    criteria.addSelectColumn(getGroupTableName() + "." + getGroupIdCol());
    criteria.addSelectColumn(getGroupTableName() + "." + getGroupNameCol());
    Vector vector=BasePeer.doSelect(criteria);
    for(int i=0;i<vector.size();i++){
      Record record=(Record)vector.elementAt(i);
      long groupid=record.getValue(1).asLong();
      String groupname=record.getValue(2).asString();
      // The last sibling gets "└" and the others get "├". Roots A and B, with C under A, give
      // "├A", "│└C", "└B".
      groups.add(new GroupInfo(groupid,space+(i+1==vector.size()?"└":"├")+StringUtil.escapeHTMLTags(groupname)));
      // Children carry "│" on while more siblings follow at this level, and a full-width space
      // after the last one.
      buildGroupOptions(groups, groupid, level + 1,space+((i+1)<(vector.size())?"│":"　"),owner);
    }
  }

  public String getDbname() {
    return dbName;
  }

  public String getGroupTableName() {
    return groupTableName;
  }

  public void setGroupTableName(String grouptablename) {
    this.groupTableName = grouptablename;
  }

  public String getGroupIdCol() {
    return groupIdCol;
  }

  public String getGroupNameCol() {
    return groupNameCol;
  }

  public String getGroupDescCol() {
    return groupDescCol;
  }

  public String getGroupParentidCol() {
    return groupParentidCol;
  }

  public String getGroupRegdateCol() {
    return groupRegdateCol;
  }

  public String getOwnerCol() {
    return ownerCol;
  }

  public String getGUTableName() {
    return guTableName;
  }

  public void setGUTableName(String gutablename) {
    this.guTableName = gutablename;
  }

  public String getGUIdCol() {
    return guIdCol;
  }

  public String getGUUserIdCol() {
    return guUserIdCol;
  }

  public String getGUGroupIdCol() {
    return guGroupIdCol;
  }

  public static void main(String[] args) throws Exception {
    try {
      ConfigService cs = ConfigService.get();
      cs.init("f:\\example\\webberconf");
    }
    catch (Exception pe) {
      pe.printStackTrace();
    }

    // Sets the shared instance to the default table and column names, then builds the select list
    // for owner 1.
    GroupManager groupmanager = GroupManager.getInstance();
    groupmanager.setDbname("vsb");
    groupmanager.setGroupTableName("wbgroup");
    groupmanager.setGroupInfo("wbgroupid", "wbgroupname", "wbdescription",
                              "wbparentid", "wbregisterdate","owner");
    groupmanager.setGUTableName("wbgroupuser");
    groupmanager.setGUInfo("wbgroupuserid", "wbuserid", "wbgroupid");

    String str=groupmanager.getGroupSelect(-1,0,"",1);

String s="dd";
  }
}
