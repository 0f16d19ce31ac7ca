/*
 * Builds a navigation tree over the folders under the streaming-video root, with each node linking
 * to the management page for its folder. Node ids are folder paths relative to the root, and the
 * special id "pps:" stands for the root itself. hasSon and setSon both turn an id back into a disk
 * path through the shared currentPath field, which each call resets before use.
 */
package calrilin.vsb.site.file.pps;

import java.io.File;

import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.tree.SimpleTree;

public class CMSppsFileTree extends SimpleTree {

    private String cachedPath;

    private String ownerName;

    private String userID;

    private boolean isAdmin;

    private String currentPath;

    public CMSppsFileTree() {
    }

    public CMSppsFileTree(String ownername, String userID, boolean isAdmin) {

        this.ownerName = ownername;
        this.setUserID(userID);
        this.setIsAdmin(isAdmin);
        currentPath = PpsFileUtil.getPpsRootPath();
    }

    public void addRootNode(Object fatherid) {
        String url = "/system/site/content/pps/cmspps.jsp?subdir=";
        String id = ((String) fatherid);
        // In shared mode the root id is always "pps:"; otherwise the given id is kept, and the
        // video path for it is passed to checkFatherDirExist before the node is added.
        if (PpsFileUtil.getShare()) {// 如果是共享存放地方
            id = "pps:";
        } else {
            String filepath = PpsFileUtil.getVideoPath(id, "");
            CalrilinFileSystem.checkFatherDirExist(filepath);
        }
        this.addNode(id, "PPS流媒体管理", url, "right", "/system/site/icons/site.gif");
    }

    public boolean hasSon(String fatherid) {
        currentPath = PpsFileUtil.getPpsRootPath();
        if (fatherid.equals("pps:")) {
            return PpsFileUtil.checkHasChildDir(currentPath);
        }else{
            return PpsFileUtil.checkHasChildDir(currentPath + "/" + fatherid);
        }
    }

    public void setSon(String fatherid) {
        String url = "";

        currentPath = PpsFileUtil.getPpsRootPath() + "/" + fatherid;
        if (fatherid.equals("pps:")) {
            currentPath = PpsFileUtil.getPpsRootPath();
        }

        File file = new File(currentPath);
        File[] filelist = file.listFiles();

        for (int i = 0; i < filelist.length; i++) {
            if (filelist[i].isDirectory()) {
                String dirname = filelist[i].getName();
                // Folders whose name contains a dot or is exactly "Cache" are skipped here, and
                // the Cache match is case-sensitive.
                if (dirname.indexOf(".") != -1 || dirname.equals("Cache")) {// 只处理不含"."且不是 Cache 的文件夹
                    continue;
                }
                url = "";
                String ids = "";
                String id = fatherid + "/" + dirname;
                if (fatherid.equals("pps:")) {
                    id = dirname;
                }
                // The link drops the first path segment unless storage is shared. Parent "alice"
                // and folder "movies" give id "alice/movies" and subdir "movies", while a
                // root-level folder "movies" has no slash, so substring starts at 0 and keeps
                // "movies".
                ids = id.substring(id.indexOf("/") + 1, id.length());
                if (PpsFileUtil.getShare()) {
                    ids = id;
                }
                ids = StringUtil.encodeURL(ids);
                url = "/system/site/content/pps/cmspps.jsp?subdir=" + ids;
                this.addNode(id, dirname, url, "right",
                             "/system/site/icons/vediocolumn.gif");
            }
        }
    }

    public boolean isIsAdmin() {
        return isAdmin;
    }

    public String getUserID() {
        return userID;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

}
