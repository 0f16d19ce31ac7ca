/*
 * Manages one video-type column node in the column tree, working through a TreeManager and the
 * node's tree id. Creating or updating a node reads page values from the request. Only for a root
 * column, each value is passed to the column's TreePageManager under a fixed key, and the singer
 * value is also configured under "treetemp" to give the node its tree page id. updateTreeNode
 * saves the new names, then reuses addTreeNode without creating a node. Each getter looks the
 * column up again and turns a failure, a null or the text "null" into an empty string or a fixed
 * default.
 */
package calrilin.vsb.column.mediamanage;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.vsb.column.Column;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.column.treepage.TreePageManager;
import calrilin.vsb.entity.WbTree;
import calrilin.vsb.util.Note;

/**
 * 影视类栏目管理器
 */
public class VideoManager {
	/**
	 * Id of the managed node. addTreeNode replaces it when it creates a node, and every lookup
	 * here uses it except getWbtreepageid, which takes its own id.
	 */
	private String treeId = null;
	private String owner = null;
	/**
	 * Only a default: the constructor overwrites it with the tree manager's database name.
	 */
	private String dbName = "vsb";
	private TreeManager treeManager = null;
  /**
   * 栏目的具体管理内容以字符串表示
   */
  private String singerValue = null;  //歌手信息
  /**
   * These fields hold what getRequestValue last read and stay null until it runs, so the page
   * configuration in addTreeNode needs that call first, which addTreeNode makes itself.
   */
  private String specialValue = null;  //专辑信息
  private String specialParticularValue = null;  //专辑内容
  private String contentValue = null;   //用户点播
  private String searchValue = null;   //搜索
  /**
   * @param treeManager 树管理器
   * @param treeid 该栏目对应的栏目树节点id
   */
  public VideoManager(TreeManager treeManager,String treeid) {
    // treeManager must be non-null, because owner and database name are copied from it before
    // anything else is set.
    setOwner(treeManager.getOwner());
    setDbName(treeManager.getDbName());
    this.treeManager = treeManager;
    this.treeId = treeid;
  }

  /**
   *    新建一个栏目节点
   *
   * @param prequest HttpServletRequest 创建时用户填写的信息
   * @param modify 是否先新建栏目树节点并记录日志
   * @throws Exception
   * @see <CODE>HttpServletRequest</code>
   */
  public void addTreeNode(HttpServletRequest prequest, boolean modify) throws Exception {
    // With modify set, a node is created from the request first and its returned id replaces
    // treeId, so the lookup below loads the new node; with modify false the existing treeId is
    // used.
    if (modify) {
      this.treeId = String.valueOf(treeManager.addTreeNode(prequest));
    }
    Column column = null;
    try {
      column = treeManager.getColumn(this.treeId);
      if (modify) {
        Note.ColumnNote("video", "新增栏目",
          column.getName() + ",编号:" + this.treeId, prequest);
      }
    }
    catch (Exception ex) {
     // A failure while loading the column or writing the log ends the call quietly, unless a new
     // node was just created; then it is passed on to the caller.
     if (modify) {
       throw ex;
     }
     return;
    }
    TreePageManager tpm = column.getTreePageManager();
    // Only root columns get page configuration; for any other node the method ends here after the
    // lookup and the log entry.
    if (column.isRootNode()) {
      getRequestValue(prequest);
      tpm.configTreePageURL(singerValue, "singer");
      // The singer value is configured twice, under its own key and under "treetemp". The id
      // returned by the second call becomes the column's tree page id, which updateTreeNode writes
      // back before the remaining keys are configured.
      int id = tpm.configTreePageURL(singerValue, "treetemp");
      column.setTreePageID(id);
      treeManager.updateTreeNode(column.getDbtree());
      tpm.configTreePageURL(specialValue,"special");
      tpm.configTreePageURL(specialParticularValue,"specialparticular");
      tpm.configTreePageURL(contentValue,"content");
      tpm.configTreePageURL(searchValue,"search");
    }
  }

  /**更新该栏目节点
   *
   * @param prequest HttpServletRequest 栏目的修改信息集合
   * @throws Exception
   * @see <CODE>HttpServletRequest</code>
   */
  public void updateTreeNode(HttpServletRequest prequest) throws Exception {
    String wbename = StringUtil.getParameter(prequest, "wbename");
    String name = StringUtil.getParameter(prequest, "wbname");
    Column column = null;
    try {
      column = treeManager.getColumn(treeId);
    } catch (Exception ex) {
      return;
    }
    WbTree tree = column.getDbtree();
    String fid = String.valueOf(tree.getWbtreefid());
    // The sibling check runs only when the English name changes, and it is scoped by the parent id
    // fid, so keeping the same name never fails here.
    if (!wbename.equals(tree.getWbename())) {
      if (!treeManager.nameCanUsed(wbename, fid))
        throw new Exception("栏目的英文名称在同级栏目中已被使用，请重新填写！");
    }
    String oldname = column.getName();
    column.setEname(wbename);
    column.setName(name);
    // The change is logged before the node is saved, so a save that throws still leaves the log
    // entry behind.
    Note.ColumnNote("video", "修改栏目",
        "(" + oldname + ")修改为(" + name + ")," +
        "编号:" + column.getTreeId(), prequest);
    treeManager.updateTreeNode(column.getDbtree());
    getRequestValue(prequest);
    // Passing false reuses addTreeNode without creating a node or logging. It reloads the column
    // by treeId and, for a root column, reconfigures every page from this request.
    this.addTreeNode(prequest,false);
  }

  /**
   获得request的属性值
   * @param request HttpServletRequest
   *
   * @see <CODE>HttpServletRequest</code>
   */
  public void getRequestValue(HttpServletRequest request) {
    // Every field is overwritten on each call, so values from an earlier request never mix with a
    // later one.
    singerValue = StringUtil.getParameter(request, "singer");
    specialValue = StringUtil.getParameter(request,"special");
    specialParticularValue = StringUtil.getParameter(request, "specialparticular");
    contentValue = StringUtil.getParameter(request, "content");
    searchValue = StringUtil.getParameter(request, "search");
  }

  /**根据treeId创建column
   *
   * @return Column
   */
  public Column getColumn() throws Exception {
    // Nothing is cached: every getter below does a fresh lookup through the tree manager, and
    // lookup errors propagate from here.
    Column column = treeManager.getColumn(treeId);
    return column;
  }

  /**
   * 获取栏目在栏目树中的层级
   * @return String 栏目树层级
   */
  public String getlevels() {
    String levels = null;
    try {
      levels = String.valueOf(getColumn().getDbtree().getWblevels());
      return levels;
    }
    catch (Exception ex) {
      // Any failure, including a missing column, is reported as level "0".
      return "0";
    }
  }

  /**获得该栏目节点的父节点treeid
   *
   * @return String
   */
  public String getFatherId() {
    String fatherid = null;
    try {
      // If the parent id comes back as a null object, String.valueOf gives the text "null", which
      // checkEmpty turns into "", the same result as a failed lookup.
      fatherid = String.valueOf(getColumn().getFatherNodeID());
    }
    catch (Exception ex) {
    	return "";
    }
    return checkEmpty(fatherid);
  }

  /**获得该栏目的名称
   *
   * @return String
   */
  public String getName() {
    String name = null;
    try {
      name = getColumn().getName();
    }
    catch (Exception ex) {
    	return "";
    }
    return checkEmpty(name);
  }

  /**获得该栏目的英文名称（专用于栏目树树节点上）
   *
   * @return String
   */
  public String getEname() {
    String ename = null;
    try {
      ename = getColumn().getEname();
    }
    catch (Exception ex) {
    	return "";
    }
    return checkEmpty(ename);
  }

  /**
   * 获得栏目的类型中文名称
   * @return String
   */
  public String getcnName() {
      String cnName = null;
      try {
        cnName = getColumn().getAppType().getWbcnname();
      }
      catch (Exception ex) {
      	return "";
      }
      return checkEmpty(cnName);
    }

  /**
   * 获得栏目的注册时输入的歌手信息
   * @return String
   */
  public String getSinger() {
    String singer = null;
    try {
    	// The key must match the one addTreeNode used ("singer"); any failure yields an empty
    	// string.
    	singer = getColumn().getConfigPage("singer");
    }
    catch (Exception ex) {
    	return "";
    }
    return checkEmpty(singer);
  }

  /**
   * 获得栏目的注册时输入的专辑信息
   * @return String
   */
  public String getSpecial(){
      String special = null;
      try{
    	  special = getColumn().getConfigPage("special");
      }
      catch (Exception ex) {
      	return "";
      }
      return checkEmpty(special);
  }
  
  /**获得该栏目在注册时输入的专辑栏目内容链接
   *
   * @return String
   */
  public String getSpecialparticular() {
    String specialparticular = null;
    try {
    	specialparticular = getColumn().getConfigPage("specialparticular");
    }
    catch (Exception ex) {
    	return "";
    }
    return checkEmpty(specialparticular);
  }

  /**获得该栏目在注册时输入的专辑内容链接
  *
  * @return String
  */
 public String getVideoplay() {
   String videoplay = null;
   try {
	   // The play link is stored under the "content" key, so it is read back with that key.
	   videoplay = getColumn().getConfigPage("content");
   }
   catch (Exception ex) {
   	return "";
   }
   return checkEmpty(videoplay);
 }

  /**获得该栏目在注册时输入的搜索
   *
   * @return String
   */
  public String getSearch() {
      String search = null;
      try {
        search = getColumn().getConfigPage("search");
      }
      catch (Exception ex) {
      	return "";
      }
      return checkEmpty(search);
  }

  /**获得该栏目在dbtree里的属性wbtreepageid
   *
   * @param treeid String （即vsbtree的wbtreeid属性）
   * @return String
   */
  public String getWbtreepageid(String treeid) {
    String treepageid = null;
    try {
      // Unlike the other getters, this looks up the given id rather than treeId. On failure
      // treepageid stays null and "0" is returned.
      treepageid = String.valueOf(this.treeManager.getColumn(treeid).
                                  getDbtree().getWbtreepageid());
    }
    catch (Exception ex) {
    }
    if (treepageid == null || treepageid.equals("")) {
      treepageid = "0";
    }
    return treepageid;
  }

  /**检测传来字符的是否是“null”
   *
   * @param str String
   * @return String
   */
  public String checkEmpty(String str) {
    // Both a real null and the literal text "null" become an empty string; for example,
    // checkEmpty("null") returns "" while checkEmpty("0") returns "0".
    if (str == null || str.equals("null"))
      str = "";
    return str;
  }

  public String getDbName() {
    return dbName;
  }

  public String getOwner() {
    return owner;
  }

  public String getTreeid() {
    return treeId;
  }

  public TreeManager getTreemanager() {
    return treeManager;
  }

  public void setOwner(String owner) {
    this.owner = owner;
  }

  public void setDbName(String dbName) {
    this.dbName = dbName;
  }

  public void setTreeid(String treeid) {
    this.treeId = treeid;
  }

  public void setTreemanager(TreeManager treemanager) {
    treeManager = treemanager;
  }

}
