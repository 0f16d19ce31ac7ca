/*
 * Backs one resource's authorities with a FileAuthority file and mirrors them in the
 * groupAuthorized and userAuthorized maps keyed by Long ids. loadAuthority derives the file path
 * from the resource node, opens it into tempFile and fills both maps. The add, update and remove
 * methods then change tempFile and save it after each change. Only addResUser also updates the
 * maps, so the removals and updateAuthority change the file alone.
 */
package calrilin.core.auth.background;

import java.util.Enumeration;

import calrilin.core.backup.Com;

/**
 * <p>Description: 文件版权限实现</p>
 */
public class FileResAuthority extends ResAuthority {

  //权限文件名
  String fileName = "";

  //存储对象
  FileAuthority tempFile = null;

  //文件资源名称
  static String authFileName = "resAuthority.txt";

  public static void main(String[] args) {
     FileResAuthority fileResAuthority = new FileResAuthority();
     try {
       fileResAuthority.init("f:\\test\\aaa.txt");
       fileResAuthority.addAuthority(1l,7l,true);
       fileResAuthority.addAuthority(1l,7l,false);
       fileResAuthority.addResUser(2l,7l,true);
       fileResAuthority.addResUser(2l,7l,false);
       fileResAuthority.addResUser(3l,7l,true);
       fileResAuthority.removeResUser(1l,true);
       fileResAuthority.removeAuthority(2l,15l,false);
       fileResAuthority.removeAuthority(2l,6l,true);
     }catch (Exception ex) {
       ex.printStackTrace();
     }
   }

  /**
   * Inheritance is on only when a parent exists and differs from the node itself.
   */
  protected void setInherit() throws Exception{
    if(getResParent()!=null && !getResParent().equals(getResNode())){
      isInherit(true);
    }else{
      isInherit(false);
    }
  }
  protected Object getResParent() throws Exception{
   //去掉最后一个"/"之后的部分，得到父资源
   String parent = Com.getEndTokAfterString((String)getResNode(),"/");
   // When Com.getEndTokAfterString gives back the node unchanged, the node is treated as having no
   // parent.
   if(parent.trim().equals(((String)getResNode()).trim())){
      return null;
    }else{
      return parent;
    }
  }

  /**
   * Always reports success without doing anything.
   */
  protected static synchronized boolean onDeleteUser(long userid,boolean isGroup) throws Exception{
    return true;
  }

  protected synchronized boolean loadAuthority() throws Exception{
    //取资源节点
    String nodename = (String)getResNode();
    // The path comes from Com.uniteCatalog with the node name plus .info and the current
    // authFileName.
    fileName = getFactAuthFile(nodename);
    //存储对象
    tempFile = new FileAuthority(fileName);
    Long userAuthority = null;
    //遍历存储对象中，用户|权限的列表值。
    Enumeration e = tempFile.keys();

    while(e.hasMoreElements()){
      //获取文件中的一项。
      String userKey = (String)e.nextElement();
      //获取用户权限
      Object obj = tempFile.get(userKey);
      String strValue = (String)obj;
      // Each value must be one String holding a long, and the id that Com.getEndTokFrontString
      // takes from the key must parse as a long. A line with several values is loaded as a Vector
      // and fails the String cast.
      userAuthority = Long.valueOf(strValue);
      //获取用户id
      Long userId = Long.valueOf(Com.getEndTokFrontString(userKey,"_"));
      if(tempFile.isGroup(userKey)){
        groupAuthorized.put(userId,userAuthority);
      }
      else{
        userAuthorized.put(userId,userAuthority);
      }
    }

    return true;
  }
  protected synchronized boolean addResUser(long userid,long authority,boolean isGroup) throws Exception{
    if(tempFile!=null ){
      // The file gets the authority as a String, the form load reads back, while the maps get
      // Longs. If tempFile is still null, only the maps change.
      tempFile.put(""+userid,isGroup,""+authority);
      tempFile.save();
    }
    try{
        if(isGroup){
          groupAuthorized.put(Long.valueOf(""+userid),Long.valueOf(""+authority));
        }
        else{
          userAuthorized.put(Long.valueOf(""+userid),Long.valueOf(""+authority));
        }
    }
    catch(Exception ex){
  		throw new Exception("更新用户权限时更新Cache失败！ userid="+userid+";authorityValue="+authority+";isGroup="+isGroup+"。["+ex.getMessage()+"]");
    }
    return true;
  }

 //更新权限，只是将权限写入存储对象，再保存文件
  protected synchronized boolean updateAuthority(long userid,long authority,boolean isGroup) throws Exception{
    if(tempFile!=null ){
      // Stores a Long, which save writes with toString, so the line matches one from addResUser;
      // the maps are not updated.
      tempFile.put(""+userid,isGroup,Long.valueOf(""+authority));
      tempFile.save();
    }
    return true;
  }

  protected synchronized boolean removeResUser(Long userid,boolean isGroup) throws Exception{
    //从存储对象中删除此用户，再保存文件
    if(tempFile!=null ){
      tempFile.remove(""+userid,isGroup);
      tempFile.save();
    }
    return true;
  }

  protected synchronized boolean removeResUser(long userid,boolean isGroup) throws Exception{
    return removeResUser(Long.valueOf(userid+""),isGroup);
  }

  protected synchronized boolean removeResUsers() throws Exception{
    //删除存储对象中的全部用户，再保存文件。
    Enumeration e = tempFile.keys();
    while(e.hasMoreElements()){
      //获取文件中的一项。
      String userKey = (String)e.nextElement();
      Long userId = Long.valueOf(Com.getEndTokFrontString(userKey,"_"));
      if(!tempFile.isGroup(userKey)){
        // removeResUser saves after each removal, and the save after the loop writes once more.
        removeResUser(userId,false);
      }
    }
    tempFile.save();
    return true;
  }

  protected synchronized boolean removeResGroups() throws Exception{
    //删除存储对象中的全部用户组，再保存文件。
    Enumeration e = tempFile.keys();
    while(e.hasMoreElements()){
      //获取文件中的一项。
      String userKey = (String)e.nextElement();
      Long userId = Long.valueOf(Com.getEndTokFrontString(userKey,"_"));
      if(tempFile.isGroup(userKey)){
        removeResUser(userId,true);
      }
    }
    tempFile.save();
    return true;
  }

  protected synchronized boolean removeResAllUsers() throws Exception{
    //清空存储对象，再保存文件。
    tempFile.clear();
    tempFile.save();
    return true;
  }

  protected static String getAuthFileName(){
    return authFileName;
  }
  protected static String setAuthFileName(String authDefineFileName){
    // Returns the previous name. The field is static, so the new name applies to every instance on
    // its next loadAuthority.
    String oldname = authFileName;
    authFileName = authDefineFileName;
    return oldname;
  }
  protected String getFactAuthFile(String filename) throws Exception{
    return Com.uniteCatalog(getResInfoFile(filename),getAuthFileName());
  }
  protected String getResInfoFile(String filename) throws Exception{
    return filename+".info";
  }
}
