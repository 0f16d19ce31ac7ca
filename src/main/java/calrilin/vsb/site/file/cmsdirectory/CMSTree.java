/*
 * Holds the settings shared by the CMS directory trees: the application type name, link URL,
 * database name and owner, plus flags that decide whether content, shared content and application
 * content are shown. The five-argument constructor stores these and then fetches the owner's
 * TreeManager, so subclasses such as the product tree get a ready manager. The no-argument
 * constructor leaves the manager null until setTreeManager is called.
 */
package calrilin.vsb.site.file.cmsdirectory;

import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;

public class CMSTree extends calrilin.vsb.site.file.CMSTree {

    String appTypeName = null;

    String linkURL = null;

    /**
     * Defaults to true; the product tree turns it off in its constructor.
     */
    boolean showContent = true;

    TreeManager treeManager = null;

    String ownerName = null;

    String dbName = null;

    String owner = null;

    private boolean showOtherContents = false;

    boolean showAppContents = false;

    /**
     * 默认构造函数
     */
    public CMSTree() {
    }

    public CMSTree(String appTypeName, String linkURL, String dbName,
            String ownerName, String owner) {
        this.setAppTypeName(appTypeName);
        this.setLinkURL(linkURL);
        this.setDbName(dbName);
        this.setOwnerName(ownerName);
        this.setOwner(owner);
        // The manager is chosen by the owner argument, so trees for different owners work on
        // different column sets.
        treeManager = Manager.getInstance().getTreeManager(owner);
    }

    public String getTypeName() {
        // A null type name, link URL or database name is reported as an empty string so callers
        // can concatenate it, while the owner name is returned as is, null included.
        if (appTypeName == null) {
            return "";
        } else {
            return appTypeName;
        }
    }

    public String getLinkURL() {
        if (linkURL == null) {
            return "";
        } else {
            return linkURL;
        }
    }

    public void setAppTypeName(String appTypeName) {
        this.appTypeName = appTypeName;
    }

    public void setLinkURL(String linkURL) {
        this.linkURL = linkURL;
    }

    /**
     * 如果树为叶子节点是否显示内容
     *
     * @return
     */
    public boolean isShowContent() {
        return showContent;
    }

    public void setShowContent(boolean showContent) {
        this.showContent = showContent;
    }

    public TreeManager getTreeManager() {
        return treeManager;
    }

    public String getDbName() {
        if (dbName == null) {
            return "";
        } else {
            return dbName;
        }
    }

    public String getOwnerName() {
        if (ownerName == null) {
            return null;
        }
        return ownerName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    /**
     * 是否显示共享文件
     *
     * @return
     */
    public boolean isShowOtherContents() {
        return showOtherContents;
    }

    public void setShowOtherContents(boolean showOtherContents) {
        this.showOtherContents = showOtherContents;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setTreeManager(TreeManager treeManager) {
        this.treeManager = treeManager;
    }

    public boolean isShowAppContents() {
        return showAppContents;
    }

    public void setShowAppContents(boolean showAppContents) {
        this.showAppContents = showAppContents;
    }

    public boolean checkColumnAuth(String treeid) {
        return true;
    }

    public boolean checkContentAuth(String treeid) {
        // Content authorisation is denied by default while column authorisation is granted;
        // subclasses override these, as the response tree does, to change access.
        return false;
    }
}
