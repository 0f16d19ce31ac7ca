/*
 * Feeds one owner's file-share hierarchy to the ActiveTree base class. addRootNode adds the root
 * entry, whose id is found from viewid through OtherDao, and the base class then calls hasSon and
 * setSon with node ids. Node ids carry a "ds" prefix, which both methods strip before querying
 * FileShareManage; ids without the prefix have no children. Folders (type 0) become nodes without
 * a link, and files (type 1) become nodes that link to a download page and use an icon chosen by
 * type.
 */
package calrilin.vsb.fileshare.util;

import calrilin.core.StringUtil;
import calrilin.core.tree.ActiveTree;
import calrilin.vsb.fileshare.dao.OtherDao;
import calrilin.vsb.fileshare.manage.FileShareManage;
import calrilin.vsb.fileshare.value.Wbfileshare;
import calrilin.vsb.services.data.Firm;

public class FileShareTree extends ActiveTree {
  private String owner = null;
  private String dbName = null;

  private String ownerName = null;
  private FileShareManage fileShareManage = null;
  private boolean isAdmin = false;

  private String sysuserid = null;
  private String rootdocumentid = "0";
  private String viewid = "";

  /**
   * @param owner String
   */
  public FileShareTree(String owner) {
    this.owner = owner;
    dbName = Firm.getInstance().getDbName(this.owner);
    ownerName = Firm.getInstance().getOwnerName(this.owner);

    this.fileShareManage = new FileShareManage(this.owner);
  }

  /*
   *设置此文档分类树的根分类文档的ID值
   */
  private void loadRootDocumentId() {

    // viewid must be set through setViewid before addRootNode. The default rootdocumentid "0" is
    // overwritten here.
    rootdocumentid = OtherDao.getFileshareIdByViewId(dbName,
      owner, viewid);
  }

  @Override
public boolean hasSon(String fatherid) {
        // For example "ds12" is stripped to "12", and the result comes from getHasSon("12", "-1").
        if(fatherid.startsWith("ds")){
      String sortid = fatherid.substring(2);
      if(checkNode(sortid))
    return fileShareManage.getHasSon(sortid, "-1");
        }

    return false;
  }

  @Override
public void setSon(String fatherid) {
        // Each child id is given the "ds" prefix again so the base class can call back with it.
        // Entries of any type other than 0 or 1 are skipped.
        if (fatherid.startsWith("ds")) {
      String sortid = fatherid.substring(2);
      Wbfileshare[] node = this.fileShareManage.getSon(sortid, "-1");
      for (int i = 0; node != null && i < node.length; i++) {
        String nodeid = String.valueOf(node[i].getWbfileshareid());
                if(node[i].getWbtype()==0){
          if(checkNode(nodeid)){
            // The title attribute holds the escaped description, and the chinese and english
            // attributes are left empty.
            this.addNode("ds" + nodeid,
                         StringUtil.escapeHTMLTags(node[i].getWbname()),
                         ""
                         , "",
                         "/system/images/icons/folder2.gif",
                         "title=\"" + StringUtil.escapeForValue(StringUtil.escapeHTMLTags(node[i].getWbdesc())) +
                         "\"  chinese=\"\" english=\"\" ");
          }
        }
                else if (node[i].getWbtype() == 1) {
          String img = FileShareUtil.getImgByExt(node[i].getWbfiletype());
          // A file links to the download page with its id and carries a target attribute. Its icon
          // depends only on the file type.
          this.addNode("ds" + nodeid,
                       StringUtil.escapeHTMLTags(node[i].getWbname()),
                       "/system/resource/document/downloadfile.jsp?wbdocumentid=" +nodeid,
                       "",
                       img,
                       "title=\"" + StringUtil.escapeForValue(StringUtil.escapeHTMLTags(node[i].getWbdesc())) +
                       "\"  chinese=\"\" english=\"\" target=\"_blank \"");
        }
      }
    }
  }

  public void addRootNode(Object id) {
    loadRootDocumentId();
     // The root id is "ds" plus rootdocumentid, so the first setSon call from the base class lists
     // the children of that entry.
     this.addNode("ds" + rootdocumentid, "文档共享区",
                         "", "",
                         "/system/site/icons/site.gif",
                         "title=\"文档分享\"  chinese=\"\" english=\"\" ");
  }

  private boolean checkNode(String wbdocumentid) {
    return true;
  }

  public boolean isIsAdmin() {
    return isAdmin;
  }

  public String getSysuserid() {
    return sysuserid;
  }

  public String getRootdocumentid() {
    return rootdocumentid;
  }

  public String getViewid() {
    return viewid;
  }

  public void setIsAdmin(boolean isAdmin) {
    this.isAdmin = isAdmin;
  }

  public void setSysuserid(String sysuserid) {
    this.sysuserid = sysuserid;
  }

  public void setRootdocumentid(String rootdocumentid) {
    this.rootdocumentid = rootdocumentid;
  }

  public void setViewid(String viewid) {
    this.viewid = viewid;
  }
}
