/*
 * Manages one product-type column node through a TreeManager and the node's tree id. addTreeNode
 * can create the node, logs it, and for a root column only pushes four request values to the
 * column's TreePageManager, each under its own key. The product list value is also configured
 * under "treetemp", and that call's id becomes the node's tree page id. updateTreeNode checks and
 * saves new names, then calls addTreeNode without creation to redo the page setup. The getters
 * re-read the column each time and map failures to "" or a fixed default.
 */
package calrilin.vsb.column.product;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.vsb.column.Column;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.column.treepage.TreePageManager;
import calrilin.vsb.entity.WbTree;
import calrilin.vsb.util.Note;

/**
 * 产品管理类栏目管理器
 */
public class ProductManager {
    /**
     * Target of every lookup except getWbtreepageid; addTreeNode overwrites it with the new node's
     * id when it creates one.
     */
    private String treeId = null;
    private String owner = null;
    /**
     * Replaced by the tree manager's database name in the constructor.
     */
    private String dbName = "vsb";
    private TreeManager treeManager = null;
  /**
   * 栏目的具体管理内容以字符串表示
   */
    private String productlistValue = null;  //产品信息
    /**
     * Null until getRequestValue fills them; addTreeNode calls it just before these values are
     * used.
     */
    private String productdetailValue = null; //产品介绍
    private String productbbsValue = null;    //产品讨论
    private String productresultValue = null;    //搜索结果

  /**
   * @param treeManager 树管理器
   * @param treeid 该栏目对应的栏目树节点id
   */
  public ProductManager(TreeManager treeManager,String treeid) {
    // A null treeManager fails here, since owner and database name are copied from it first.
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
    // The new node's id must be stored before the lookup below, or the column of the old treeId
    // would be configured instead.
    if (modify) {
        this.treeId = String.valueOf(treeManager.addTreeNode(prequest));
    }
    Column column = null;
    try {
      column = treeManager.getColumn(this.treeId);
      if (modify) {
        Note.ColumnNote("product", "新增栏目",
          column.getName() + ",编号:" + this.treeId, prequest);
      }
    }
    catch (Exception ex) {
     // Lookup or logging failures return silently, unless a new node was just created; then they
     // are passed on to the caller.
     if (modify) {
       throw ex;
     }
     return;
    }
    TreePageManager tpm = column.getTreePageManager();
    // Non-root columns skip page configuration entirely.
    if (column.isRootNode()) {
      getRequestValue(prequest);
      tpm.configTreePageURL(productlistValue, "productlist");
      // Reusing the product list value under "treetemp" gives the id stored as the column's tree
      // page id, saved by updateTreeNode before the other three keys are configured.
      int id = tpm.configTreePageURL(productlistValue, "treetemp");
      column.setTreePageID(id);
      treeManager.updateTreeNode(column.getDbtree());
      tpm.configTreePageURL(productdetailValue,"productdetail");
      tpm.configTreePageURL(productbbsValue,"productbbs");
      tpm.configTreePageURL(productresultValue,"productresult");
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
    // Uniqueness is checked among siblings under parent fid, and only when the English name
    // differs from the stored one.
    if (!wbename.equals(tree.getWbename())) {
      if (!treeManager.nameCanUsed(wbename, fid))
        throw new Exception("栏目的英文名称在同级栏目中已被使用，请重新填写！");
    }
    String oldname = column.getName();
    column.setEname(wbename);
    column.setName(name);
    // The log entry is written before updateTreeNode saves the names, so it exists even if the
    // save throws.
    Note.ColumnNote("product", "修改栏目",
        "(" + oldname + ")修改为(" + name + ")," +
        "编号:" + column.getTreeId(), prequest);
    treeManager.updateTreeNode(column.getDbtree());
    getRequestValue(prequest);
    // With modify false, no node is created and nothing is logged; lookup failures return silently
    // and root pages are reconfigured from this request.
    this.addTreeNode(prequest,false);
  }

  /**
   获得request的属性值
   * @param request HttpServletRequest
   * @see <CODE>HttpServletRequest</code>
   */
  public void getRequestValue(HttpServletRequest request) {
      // Each call replaces all four values, including with whatever StringUtil.getParameter
      // returns for an absent parameter.
      productlistValue = StringUtil.getParameter(request,"productlist");
      productdetailValue = StringUtil.getParameter(request,"productdetail");
      productbbsValue = StringUtil.getParameter(request,"productbbs");
      productresultValue = StringUtil.getParameter(request,"productresult");
  }

  /**根据treeId创建column
   *
   * @return Column
   */
  public Column getColumn() throws Exception {
    // Each call asks the tree manager again; exceptions are left to the caller.
    Column column = treeManager.getColumn(treeId);
    return column;
  }

  /**
   * 获取栏目在栏目树中的层级
   * @return String 栏目树层级
   */
  public String getlevels(){
      String levels = null;
      try{
        levels = String.valueOf(getColumn().getDbtree().getWblevels());
        return levels;
      }catch(Exception exc){
          // Failure reports level "-1" here.
          return "-1";
      }
  }

  /**获得该栏目节点的父节点treeid
   *
   * @return String
   */
  public String getFatherId() {
    // Starting at "-1" means a failed lookup returns "-1" rather than an empty string.
    String fatherid = "-1";
    try {
      fatherid = String.valueOf(getColumn().getFatherNodeID());
    }
    catch (Exception ex) {
    }
    // A null object result would print as "null" and leave here as "".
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
   * 获得栏目的注册时输入的产品列表
   * @return String
   */
  public String getProductlist() {
    String productlist = null;
    try {
        // Read with the same "productlist" key that addTreeNode configured; any error yields "".
        productlist = getColumn().getConfigPage("productlist");
    }
    catch (Exception ex) {
    	return "";
        
    }
    return checkEmpty(productlist);
  }

  /**获得该栏目在注册时输入产品介绍
  *
  * @return String
  */
 public String getProductdetail() {
   String productdetail = null;
   try {
       productdetail = getColumn().getConfigPage("productdetail");
   }
   catch (Exception ex) {
   	return "";
    
   }
   return checkEmpty(productdetail);

 }

 /**获得该栏目在注册时输入产品讨论
  *
  * @return String
  */
 public String getProductbbs() {
     String productbbs = null;
     try {
    	 productbbs = getColumn().getConfigPage("productbbs");
     }
     catch (Exception ex) {
     	return "";
        
     }
     return checkEmpty(productbbs);

 }

  /**获得该栏目在注册时输入的搜索结果集
   *
   * @return String
   */
  public String getProductresult() {
      String productresult = null;
      try {
          productresult = getColumn().getConfigPage("productresult");
      }
      catch (Exception ex) {
    	  return "";
       
      }
      return checkEmpty(productresult);
  }

  /**获得该栏目在dbtree里的属性wbtreepageid
   *
   * @param treeid String （即vsbtree的wbtreeid属性）
   * @return String
   */
  public String getWbtreepageid(String treeid) {
    String treepageid = null;
    try {
      // Looks up the given treeid, not the managed one; if that throws, treepageid stays null and
      // "0" is returned.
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
    // The text "null", as String.valueOf produces for a null reference, is treated like a real
    // null; checkEmpty("null") gives "".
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

  public void setOwner(String owner) {
    this.owner = owner;
  }

  public void setDbName(String dbName) {
    this.dbName = dbName;
  }

  public void setTreeid(String treeid) {
    this.treeId = treeid;
  }

}
