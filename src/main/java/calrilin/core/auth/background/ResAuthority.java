/*
 * Keeps a cache of authority bit masks for one resource node, keyed by Long user id and by Long
 * group id, and keeps it in step with an outside store through protected hooks. init stores the
 * node, builds both tables, fills them through loadAuthority, then sets the has-records flag and
 * the inherit flag, so it must run before any other call. Each add, set or remove calls the
 * matching hook first and writes the tables only after that hook returns without throwing. In this
 * class the store hooks do nothing and report success, and subclasses supply the real store.
 */
package calrilin.core.auth.background;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;

import calrilin.core.authorization.Exception.AddAuthorityException;
import calrilin.core.cache.CacheSizes;
import calrilin.core.cache.Cacheable;
import calrilin.core.user.GroupNotFoundException;
import calrilin.core.user.UserNotFoundException;

public class ResAuthority implements Cacheable{
  /**
   * Any object naming the resource; getSize sizes it by its runtime type, and init(String) stores
   * a String.
   */
  private Object resNode;
  /**
   * Maps a user id (Long) to its authority bit mask (Long); getAuthority reads a missing key as 0.
   */
  protected Hashtable userAuthorized;
  /**
   * Same shape as userAuthorized but for group ids; the tables are separate, so user 5 and group 5
   * never collide.
   */
  protected Hashtable groupAuthorized;
   /**
    * Set from the table sizes by setHasAuthority, which init calls; the add, set and remove
    * methods do not recompute it.
    */
   private boolean hasAuthorityFlag = false;
  /**
   * Set through isInherit(boolean), normally from setInherit; getParent consults getResParent only
   * when this is true.
   */
  private boolean inherit = false;


  /**
   * Leaves both tables null, so init must run before any method that reads them.
   */
  protected ResAuthority() {
  }
  /**
   * 依资源结点装载该资源对象的权限列表
   * @param resNode Object
   * @throws Exception
   * @return ResAuthority
   */
  public ResAuthority init(Object resNode) throws Exception {
    this.resNode=resNode;
    userAuthorized=new Hashtable();
    groupAuthorized=new Hashtable();
    try {
      // A load error is rewrapped with the node in its message, and the flag and inherit steps
      // below are then skipped.
      this.loadAuthority ();
    }catch (Exception e) {
      throw new Exception("装载资源权限列表出错:resNode="+resNode+","+e.getMessage());
    }
    // Runs after loading so that the flag reflects the loaded records.
    setHasAuthority();
    //每一个该类的实例，必需要实现setInherit和getParent方法
    //来判定该类的实例是否“继承”父实例的权限
    setInherit();
    return this;
  }

  public ResAuthority init(String resNode) throws Exception {
    // The cast selects the Object overload; without it this call would recurse into itself.
    return init((Object)resNode);
  }

  /**
   * 返回该资源对象权限列表中记录的用户个数
   * @return int
   */
  public int getUserNums(){
    return userAuthorized.size();
  }
  /**
   * 返回该资源对象权限列表中记录的组个数
   * @return int
   */
  public int getGroupNums(){
    return groupAuthorized.size();
  }
  /**设置资源的权限标记
   */
  public void setHasAuthority(){
    // Example: 0 users and 2 groups sets true; both tables empty sets false.
    if((this.getUserNums()+this.getGroupNums())>0)
      setHasAuthorityFlag(true);
    else
      setHasAuthorityFlag(false);
  }


  /**
   * 将指定的用户从所有资源的权限列表中移除
   * @param userid long
   * @throws Exception
   * @return boolean
   */
  synchronized static public boolean delUser(long userid)throws Exception {
    // Boxes the id and delegates to the Long overload, which takes the class lock again; Java
    // monitors are reentrant, so this does not block.
    return delUser(new Long(""+userid));
  }

  /**
   * 将指定的用户从所有资源的权限列表中移除
   * @param userid Long
   * @throws Exception
   * @return boolean
   */
  synchronized static public boolean delUser(Long userid) throws Exception {
    boolean b=true;
    // Round-trips through a string to unbox; a null userid becomes the text null and fails with
    // NumberFormatException here, outside the try.
    long useridlong=Long.parseLong(""+userid);
    try{
      // false marks a user id; delGroup passes true. onDeleteUser is static, so this call is bound
      // to ResAuthority's version at compile time, and a same-named static method in a subclass
      // hides it instead of overriding it.
      b=onDeleteUser(useridlong,false);
    }
    catch(Exception e){
        throw new Exception("删除用户出错，userid="+useridlong+","+e.getMessage());
    }
    return b;
  }

  /**
   * 将指定的用户组从所有资源的权限列表中移除
   * @param groupid long
   * @throws Exception
   * @return boolean
   */

  synchronized static public boolean delGroup(long groupid) throws Exception {
    return delGroup(new Long(""+groupid));
  }

  /**
   * 将指定的用户组从所有资源的权限列表中移除
   * @param groupid Long
   * @throws Exception
   * @return boolean
   */
  synchronized static public boolean delGroup(Long groupid) throws Exception {
    boolean b=false;
    long groupidlong=Long.parseLong(""+groupid);
    try{
      // Same hook as delUser, with true to mark a group id.
      b=onDeleteUser(groupidlong,true);
    }catch(Exception e){
      throw new Exception("删除用户组出错，groupid="+groupidlong+","+e.getMessage());
    }
    return b;
  }

  /**
   * 返回指定的用户或组在资源权限列表中的权限值
   * @param id long
   * @param isgroup boolean
   * @return long
   */
  public long getAuthority(long id,boolean isgroup) {
    // 0 is returned for an id with no record, so an absent id and a stored mask of 0 read the
    // same.
    long indexAuthority=0;
    Object obj=null;
    /**
     * 不用考虑用户所在组或资源本身的组别的继承，以便快速查询
     * 继承权限由继承属性的实现类来决定
     */
    if(isgroup){
      // Long keys compare by value, so a fresh Long built from the id finds the stored entry.
      if((obj=groupAuthorized.get(new Long(""+(id))))!=null)
        indexAuthority=((Long)obj).longValue();
    }
    else
    {
      if((obj=userAuthorized.get(new Long(""+(id))))!=null)
        indexAuthority=((Long)obj).longValue();
    }
    return indexAuthority;
  }

  /**
   * 为资源添加指定的用户或组的权限，并附加原来的权限
   * 通过执行外部实现类来确保对外部执行体的操作成功
   * @param id long用户id
   * @param AuthorityValue long权限值
   * @param isgroup boolean是否为组
   * @exception AddAuthorityException
   * @exception Exception
   * @return long 原来的权限值
   */
  synchronized public long addAuthority(long id,long AuthorityValue,boolean isgroup)throws AddAuthorityException,Exception {
    long oldauthority=this.getAuthority(id,isgroup);
    long newauthority=0;
    // Bits are ORed in and never cleared. Example: stored 5 (binary 101) plus 2 gives 7, which
    // goes to updateAuthority; 5 plus 4 stays 5, equal to the old value, so no hook runs and 5 is
    // returned.
    if(oldauthority==(oldauthority|AuthorityValue)) return oldauthority;
    // A stored 0 counts as no record here, so addResUser runs instead of updateAuthority.
    if(oldauthority==0){ //如果未找到该用户对本资源的访问权限记录，则添加一条新记录
      try { //向外部执行体添加一记录
        newauthority=AuthorityValue;
        this.addResUser(id,newauthority,isgroup);
      }catch(Exception e) {
        throw new AddAuthorityException("为资源添加用户时外部操作失败！ userid="+id+
                ";authorityValue="+AuthorityValue+";isGroup="+isgroup+"。["+e.getMessage()+"]");
      }
    }
    else { //向外部执行体更新权限
      try {
        newauthority=oldauthority | AuthorityValue;
        this.updateAuthority(id,newauthority,isgroup);
      }catch(Exception e) {
        throw new AddAuthorityException("更新用户权限时外部操作失败！ userid="+id+
                ";authorityValue="+AuthorityValue+";isGroup="+isgroup+"。["+e.getMessage()+"]");
      }
    }
    // The table is written only after the hook succeeded, so a hook failure leaves the cached mask
    // unchanged.
    try{ //更新Cache
      if(isgroup)groupAuthorized.put(new Long(""+id),new Long(""+newauthority));
      else userAuthorized.put(new Long(""+id),new Long(""+newauthority));
      // Returns the mask from before the change, not the new one.
      return oldauthority;
    }catch(Exception e) {
      throw new Exception("更新用户权限时更新Cache失败！ userid="+id+
              ";authorityValue="+AuthorityValue+";isGroup="+isgroup+"。["+e.getMessage()+"]");
    }
  }

  /**
   * 设置资源的权限值
   * 通过执行外部实现类来确保对外部执行体的操作成功
   * @param id long
   * @param AuthorityValue long
   * @param isgroup boolean
   * @throws Exception
   * @return long  原权限值
   */
  synchronized public long setAuthority(long id,long AuthorityValue,boolean isgroup) throws Exception{
    long oldauthority=getAuthority(id,isgroup);
    long newauthority=AuthorityValue;
    // An equal value returns before any hook runs; setting 0 for an id with no record therefore
    // changes nothing.
    if(AuthorityValue==oldauthority)return oldauthority;
    // Picks add or update by key presence, while addAuthority goes by the value 0, so a stored 0
    // is updated in place; setting 0 on a present id keeps a record with mask 0 rather than
    // removing it.
    if(!(isgroup?groupAuthorized:userAuthorized).containsKey(new Long(""+id))) { //未找到相应的权限记录，则添加
      try{ //添加
        this.addResUser(id,newauthority,isgroup);
      }catch(Exception e) {
        throw new Exception("为资源添加用户时外部操作失败！ userid="+id+
                ";authorityValue="+AuthorityValue+";isGroup="+isgroup+"。["+e.getMessage()+"]");
      }
    }
    else { //更新
      try { //外部更新
        this.updateAuthority(id,newauthority,isgroup);
      }catch(Exception e) {
        throw new AddAuthorityException("更新用户权限时外部操作失败！ userid="+id+
                ";authorityValue="+AuthorityValue+";isGroup="+isgroup+"。["+e.getMessage()+"]");
      }
    }
    try{ //更新Cache
      if(isgroup)groupAuthorized.put(new Long(""+id),new Long(""+newauthority));
      else userAuthorized.put(new Long(""+id),new Long(""+newauthority));
      return oldauthority;
    }catch(Exception e1) {
      throw new Exception("设置用户权限时更新catch出错！ userid="+id+
              ";authorityValue="+AuthorityValue+";isGroup="+isgroup+"。["+e1.getMessage()+"]");
    }
  }

  /**
   * 判定资源是否存在指定的用户权限
   * 只查询资源本身的权限记录：authorityValue为0时返回true；
   * 若记录的权限值包含authorityValue返回true，否则返回false
   * @param id long
   * @param authorityValue long
   * @param isgroup boolean
   * @throws GroupNotFoundException
   * @throws UserNotFoundException
   * @return boolean
   */
  public boolean hasAuthority(long id, long authorityValue,boolean isgroup) throws GroupNotFoundException,
          UserNotFoundException{
    boolean result=false;
    long oldauthority=this.getAuthority(id,isgroup);
    // An empty request is granted, even for an id with no record.
    if(authorityValue==0)return true;
    if(oldauthority==-1) return false;
    // Every requested bit must be present. Example: stored 6 (binary 110) asked for 2 gives 6&2 =
    // 2, true; asked for 3 gives 2, not 3, false.
    if((authorityValue==(oldauthority&authorityValue)))
      result=true;
    else
      result=false;
    return result;
  }

  /**
   * 移除资源权限列表中用户或组的指定权限
   * 通过执行外部实现类来确保对外部执行体的操作成功（资源用户权限表中的一条记录）
   * @param id long用户id或组id
   * @param authorityValue long要移除的权限值
   * @param isgroup boolean是否为组
   * @return long原权限值
   */
  synchronized public long removeAuthority(long id, long authorityValue,boolean isgroup) throws Exception {
    long oldauthority=this.getAuthority(id,isgroup);
    long newauthority=0;
    // Zero clears no bits, so the old mask is returned untouched.
    if(authorityValue==0) return oldauthority;
    // Any negative value drops the whole record through removeUser, and the negative value itself
    // is returned instead of the old mask.
    if(authorityValue<0){
        try {
          this.removeUser(id,isgroup);
        }catch(Exception e) {
          throw new Exception("移除用户时更新外部操作失败！ userid="+id+
                  ";authorityValue="+authorityValue+";isGroup="+isgroup+"。["+e.getMessage()+"]");
        }
        return authorityValue;
    }
    if(oldauthority==0) return oldauthority; //如果找不到该用户的访问权限，则什么都不做
    // Clears the requested bits. Example: stored 7 minus 2 gives 5 and is updated; stored 2 minus
    // 2 gives 0 and the record is removed.
    newauthority=oldauthority & (~authorityValue);
    if(newauthority==0) {
      try { //移除相应的记录
        // removeUser deletes the table entry itself, so this branch needs no put.
        this.removeUser(id,isgroup);
      }catch(Exception e) {
        throw new Exception("移除用户操作失败！ userid="+id+
                ";isGroup="+isgroup+"。["+e.getMessage()+"]");
      }

    }
    else { //权限更新
        try {
          this.updateAuthority(id,newauthority,isgroup);
        }catch(Exception e) {
          throw new Exception("更新用户权限时更新外部操作失败！ userid="+id+
                  ";authorityValue="+authorityValue+";isGroup="+isgroup+"。["+e.getMessage()+"]");
        }
        try{ //更新Cache
          if(isgroup)groupAuthorized.put(new Long(""+id),new Long(""+newauthority));
          else userAuthorized.put(new Long(""+id),new Long(""+newauthority));

        }catch(Exception e2) {
          throw new Exception("更新用户权限时更新Cache出错！ userid="+id+
                  ";authorityValue="+authorityValue+";isGroup="+isgroup+"。["+e2.getMessage()+"]");
        }
    }
    return oldauthority;
  }

  /**
   * 将指定用户或组从该资源中移除，即删去资源中关于用户权限的记录
   * 该操作先对外部执行一移除操作，如果没有异常再从Cache中移除
   * @param id long用户id或组id
   * @param isgroup boolean是否为组（被移除者）
   */
  synchronized public void removeUser(long id,boolean isgroup) throws Exception {
    try {
      // The entry leaves the table only when the hook returns true; on false the cache is kept and
      // nothing is thrown.
      if(this.removeResUser(id,isgroup)){ //从外部执行体移除资源用户记录
        try {
          if(isgroup)groupAuthorized.remove(new Long(""+id));
          else userAuthorized.remove(new Long(""+(id)));
        }catch(Exception ee) {
          throw new Exception("从资源的权限列表中移除指定用户时更新Cache失败！"+
                              "userid="+id+",isGroup="+isgroup);
        }
    }
    }catch(Exception e) {
      throw new Exception("从资源的权限列表中移除指定用户时外部操作失败！"+
                          "userid="+id+",isGroup="+isgroup);
    }
  }

  /**
   * 将所有用户从该资源中移除,即使所有资源对用户的权限为空
   * 该操作先对外部执行一移除操作，如果没有异常再从Cache中移除
   * @throws Exception
   */
  synchronized public void removeUsers()throws Exception {
    try {
      if(this.removeResUsers()){ //从外部执行体移除资源用户记录
        try {
          // Clears users only; removeGroups clears only groups, and removeAllUsers clears both.
          userAuthorized.clear();
        }catch(Exception ee) {
          throw new Exception("从资源的权限列表中清除用户时更新Cache失败！");
        }
      }
    }catch(Exception e) {
      throw new Exception("从资源的权限列表中清除用户时更新外部操作失败！");
    }
  }

  /**
   * 将所有用户组从该资源中移除,即使所有资源对用户的权限为空
   * 该操作先对外部执行一移除操作，如果没有异常再从Cache中移除
   * @throws Exception
   */
  synchronized public void removeGroups()throws Exception {
    try {
      if(this.removeResGroups()){ //从外部执行体移除资源用户记录
        try {
          groupAuthorized.clear();
        }catch(Exception ee) {
          throw new Exception("从资源的权限列表中清除用户时更新Cache失败！");
        }
      }
    }catch(Exception e) {
      throw new Exception("从资源的权限列表中清除用户时更新外部操作失败！");
    }
  }


  /**
   * 将所有用户从该资源中移除,即使所有资源对用户的权限为空
   * 该操作先对外部执行一移除操作，如果没有异常再从Cache中移除
   * @throws Exception
   */
  synchronized public void removeAllUsers()throws Exception {
    try {
      if(this.removeResAllUsers()){ //从外部执行体移除资源用户记录
        try {
          groupAuthorized.clear();
          userAuthorized.clear();
        }catch(Exception ee) {
          throw new Exception("从资源的权限列表中清除用户时更新Cache失败！");
        }
      }
    }catch(Exception e) {
      throw new Exception("从资源的权限列表中清除用户时更新外部操作失败！");
    }
  }


  /**
   * 返回资源结点对象
   * @return Object
   */
  public Object getResNode() {
    return resNode;
  }

  /**
   * 返回资源对资源对象中记录的用户列表
   * @return Enumeration
   */
  public Enumeration getUsers() throws Exception {
    // Keys are the Long user ids; a Hashtable keys Enumeration is not fail-fast, so changes made
    // meanwhile do not throw.
    return userAuthorized.keys();
  }
  /**
   * 返回组列表
   * @throws Exception
   * @return Enumeration
   */
  public Enumeration getGroups() throws Exception {
    return groupAuthorized.keys();
  }

  /**
   * 返回资源对资源对象中记录的用户和用户组的列表
   * @return Collections
   */
  private Collections getCollections() throws Exception{
    return null;
  }

  /**
   * 判定该资源的权限是否“继承”父资源的权限
   * @return boolean
   */
  public boolean isInherit() { //从属性inherit中得到是否继承的标记
    return inherit;
  }
  /**
   * 返回是否资源的权限列表中是否有记录
   * @return boolean
   */
  public boolean hasAuthority(){
    return hasAuthorityFlag;
  }
  /**
   * 设置资源是否有权限记录
   * @param hasAuthority boolean
   * @return boolean
   */
  private boolean setHasAuthorityFlag(boolean hasAuthority){
    return hasAuthorityFlag=hasAuthority;
  }
  /**
   * 设置资源是否继承了父结点的标记
   * @param isinherit boolean
   */
  protected void isInherit(boolean isinherit){
    this.inherit=isinherit;
  }
  /**
   * 返回继承权限的父结点
   * @return Object
   */
  public Object getParent()throws Exception {
    // With the base setInherit the flag is false and null comes back; a subclass must set it true
    // and override getResParent to get a parent.
    if(this.inherit==true)
      return getResParent();
    else
      return null;
  }
  /**
   * 取资源对象记录的用户列表的大小
   * @return int
   */
  public int getSize() {
   int resNodeSize=0;
   // The node is sized by type: a String by sizeOfString, boxed values as an object plus a
   // primitive size (Short, Byte and Float use the int size), and any other type as an object plus
   // a flat 255.
   if(resNode==null){
     return 0;
   }
   else
   {
     if(resNode instanceof String){
       resNodeSize=CacheSizes.sizeOfString((String)resNode);
     }
     else if(resNode instanceof Long){
       resNodeSize=CacheSizes.sizeOfObject() + CacheSizes.sizeOfLong();
     }
     else if(resNode instanceof Short){
       resNodeSize=CacheSizes.sizeOfObject() + CacheSizes.sizeOfInt();
     }
     else if(resNode instanceof Integer){
       resNodeSize=CacheSizes.sizeOfObject() + CacheSizes.sizeOfInt();
     }
     else if(resNode instanceof Double){
       resNodeSize=CacheSizes.sizeOfObject() + CacheSizes.sizeOfDouble();
     }
     else if(resNode instanceof Byte){
       resNodeSize=CacheSizes.sizeOfObject()+ CacheSizes.sizeOfInt();
     }
     else if(resNode instanceof Float){
       resNodeSize=CacheSizes.sizeOfObject()+ CacheSizes.sizeOfInt();
     }
     else if(resNode instanceof Boolean){
       resNodeSize=CacheSizes.sizeOfObject()+ CacheSizes.sizeOfBoolean();
     }
     else{
       resNodeSize=CacheSizes.sizeOfObject()+ 255;
     }
   }
   // A non-empty table counts one object plus two object-and-long pairs per entry, one for the
   // Long key and one for the Long value; an empty one counts 0. With 3 users: sizeOfObject +
   // 3*2*(sizeOfObject+sizeOfLong).
   int userAuthorizedSize=(userAuthorized.size()==0)?0:
          CacheSizes.sizeOfObject()+
          userAuthorized.size()*((CacheSizes.sizeOfObject()
                +CacheSizes.sizeOfLong())*2);
   int groupAuthorizedSize=(groupAuthorized.size()==0)?0:
          CacheSizes.sizeOfObject()+
          groupAuthorized.size()*((CacheSizes.sizeOfObject()
                +CacheSizes.sizeOfLong())*2);
   // The two booleans are hasAuthorityFlag and inherit.
   int size=CacheSizes.sizeOfObject()                    //当前对象引用
          +resNodeSize
          +userAuthorizedSize
          +groupAuthorizedSize
          +CacheSizes.sizeOfBoolean()*2;
   return size;
  }
  /**
   * 该函数体内应该根据具体的资源类别硬编码得到正确的继承关系
   * @throws Exception
   */
  protected void setInherit() throws Exception {
    // Default is no inheritance; init calls this after loading, so an override can read the loaded
    // records.
    this.isInherit(false);
  }
  protected Object getResParent()throws Exception {
    return null;
  }


  /**
   * 将指定的用户从所有资源的权限列表中移除，并刷新资源（该资源）权限信息
   * 作为函数末级实现必须提供
   * @return boolean
   */
  protected synchronized static boolean onDeleteUser(long userid,boolean isgroup)throws Exception {
    // Called by delUser and delGroup, with isgroup telling which kind of id it is; the base
    // version changes nothing and reports success.
    return true;
  }
  /**
   * 装载该资源的权限列表至Cache中
   * @throws Exception
   * @return boolean 装载是否成功
   */
  protected synchronized boolean loadAuthority() throws Exception{
    // init calls this once, after creating both tables; an override fills them. init ignores the
    // result, and only an exception aborts it.
    return true;
  }


  /**
   * 在外部添加一个资源用户
   * @param id long
   * @param authority long
   * @param isgroup boolean
   * @throws Exception
   * @return boolean
   */
  protected synchronized boolean addResUser(long id,long authority,boolean isgroup)throws Exception {
    // Runs before a new record enters the cache; throwing stops the cache write, and addAuthority
    // wraps the error in AddAuthorityException. The result is ignored.
    return true;
  }
  /**
   * 更新外部执行的一个资源用户的权限记录
   * @param id long
   * @param authority long
   * @param isgroup boolean
   * @throws Exception
   * @return boolean
   */
  protected synchronized boolean updateAuthority(long id,long authority,boolean isgroup)throws Exception {
    // Runs before an existing record changes in the cache; its result is ignored, and only an
    // exception stops the cache write.
    return true;
  }
  /**
   * 执行外部移除指定的资源用户
   * @param id long
   * @param isgroup boolean
   * @throws Exception
   * @return boolean
   */
  protected synchronized boolean removeResUser(long id,boolean isgroup)throws Exception {
    // Unlike add and update, this result matters: removeUser drops the cache entry only on true.
    return true;
  }
  /**
   * 执行外部移除指定资源的所有用户
   * @throws Exception
   * @return boolean
   */
  protected synchronized boolean removeResUsers()throws Exception {
    // removeUsers clears the user table only when this returns true.
    return true;
  }

  protected synchronized boolean removeResGroups()throws Exception {
    // removeGroups clears the group table only when this returns true.
    return true;
  }






  protected synchronized boolean removeResAllUsers()throws Exception {
    // removeAllUsers clears both tables only when this returns true.
    return true;
  }




}
