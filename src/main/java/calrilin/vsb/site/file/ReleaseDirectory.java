/*
 * Builds the site file tree for choosing a release location. addRootNode adds a SITE node for the
 * owner, which expands to the base folder, and each folder expands by listing its directory on
 * disk through the inherited filter. A node id is a type prefix, then the path relative to
 * m_basePath with '|' for separators, then '*' and the chain of folder descriptions joined by '/',
 * so each child extends its parent's chain. Clicking a folder or page calls view_onmousedown with
 * the slash path and that chain prefixed by 网站/.
 */
package calrilin.vsb.site.file;

import java.io.File;

import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.vsb.sys.FileAuthority;

public class ReleaseDirectory extends Directory {

  public ReleaseDirectory() {
  }

  //*************************************************************************

  /**
   * 取某一节点下的所有子节点
   */
  public void setSon(String father) {
    String type = father.substring(0, 5);
    String path = "";
    File folder = null;
    File[] files = null;
    File file = null;
    String realPathChs = "";
    // 处理文件夹名：支持中文文件夹名
    if (father.lastIndexOf("*") > 0) {
      path = father.substring(5, father.lastIndexOf("*"));
    } else {
      path = father.substring(5);
    }
    if (type.equals("FILE:") || type.equals("FOLD:")) {
      // An empty path, as from FOLD:, opens m_basePath itself; a missing folder adds no children.
      folder = CalrilinFileSystem.newFile(m_basePath + path.replace('|', File.separatorChar));
      if (!folder.exists()) {
        return;
      }
      if (folder.isDirectory()) {
        files = folder.listFiles(m_fileFilter);
        SiteFileSort.sort(files);
        for (int i = 0; i < files.length; i++) {
          file = files[i];
          if (file.isDirectory()) {
            String rPath = file.getPath().substring(m_basePath.length()).replace(File.separatorChar, '|');
            // rPath is the full relative path, so only a top-level _attach folder is hidden and
            // nested ones still appear.
            if (!rPath.equals("_attach")) {
              // Example: child folder img described as Images under FOLD:news*News gets
              // FOLD:news|img*News/Images and the chain 网站/News/Images.
              String id = father.lastIndexOf("*") > 0 ? ("FOLD:" + rPath + "*" + father.substring(father.lastIndexOf("*") + 1) + "/" + filedesc.getFileDesc(file)) : ("FOLD:" + rPath + "*" + filedesc.getFileDesc(file));
              // 文件夹的显示方式
              realPathChs = father.lastIndexOf("*") > 0 ? (father.substring(father.lastIndexOf("*") + 1) + "/" + filedesc.getFileDesc(file)) : filedesc.getFileDesc(file);
              realPathChs = "网站/" + realPathChs;
              String realPath = rPath.replace('|', '/');
              // siteShowtype 0 labels the node with the escaped description, and any other value
              // uses the file name.
              addNode(id, siteShowtype == 0 ? StringUtil.escapeHTMLTags(filedesc.getFileDesc(file)) : file.getName(), "javascript:view_onmousedown('" + realPath + "','" + StringUtil.escapeForJavaScript(realPathChs) + "')",
                      "", "/system/site/icons/folder.gif",
                      "  sitepath=\"" + rPath.replace('|', '/') + "\" en=\"" + file.getName() + "\" chs=\"" + StringUtil.escapeForValue(realPathChs) + "\"");

            }
          } else { //观察是不是css或gif文件？
            // GIF and CSS files get an id without the description chain, no link and a type icon.
            if (file.getName().toLowerCase().endsWith(".gif") || file.getName().toLowerCase().endsWith(".css")) {
              String rPath = file.getPath().substring(m_basePath.length()).replace(File.separatorChar, '|');
              String id = "FILE:" + rPath;
              FileAuthority fileauth = (FileAuthority) m_sys.getAuthority(id, 1L);
              fileauth.isHasEditAuth(); //是不是有编辑资格
              addNode(id, file.getName(),
                      "",
                      "", file.getName().toLowerCase().endsWith(".gif") ? "/system/site/icons/gif.gif" : "/system/site/icons/css.gif", "");
            } else {
              String rPath = file.getPath().substring(m_basePath.length()).replace(File.separatorChar, '|');
              // 文件的显示方式
              String id = father.lastIndexOf("*") > 0 ? ("FILE:" + rPath + "*" + father.substring(father.lastIndexOf("*") + 1) + "/" + filedesc.getFileDesc(file)) : ("FILE:" + rPath + "*" + filedesc.getFileDesc(file));
              if (father.lastIndexOf("*") > 0) {
                realPathChs = father.substring(father.lastIndexOf("*") + 1) + "/" + filedesc.getFileDesc(file);
              } else {
                realPathChs = filedesc.getFileDesc(file);
              }
              String realPath = rPath.replace('|', '/');
              realPathChs = "网站/" + realPathChs;
              //处理默认首页的显示风格

              boolean index = rPath.equalsIgnoreCase("index.jsp");

              addNode(id, siteShowtype == 0 ? StringUtil.escapeHTMLTags(filedesc.getFileDesc(file)) : file.getName(),
                      "javascript:view_onmousedown('" + realPath + "','" + StringUtil.escapeForJavaScript(realPathChs) + "')",
                      "", index ? "/system/site/icons/index.gif" : "/system/site/icons/jsp.gif", (index ? "style=\"color:blue;\" " : "") + "");
            }
          }
        }
      }
    } else if (type.equals("SITE:")) {
      String id = "FOLD:";
      // The site node lists the base folder's children just as FOLD: with an empty path would.
      setSon(id);
    }
  }

  //***************************************************************************

  public boolean hasSon(String father) {
    String type = father.substring(0, 5);
    String path = "";

    // 处理文件夹名：支持中文文件夹名
    if (father.lastIndexOf("*") > 0) {
      path = father.substring(5, father.lastIndexOf("*"));
    } else {
      path = father.substring(5);
    }

    if (type.equals("FILE:") || type.equals("FOLD:")) {
      File folder = CalrilinFileSystem.newFile(m_basePath + path.replace('|', File.separatorChar));
      if (!folder.exists()) {
        return false;
      }
      if (folder.isDirectory()) {
        File[] files = folder.listFiles();
        for (int i = 0; i < files.length; i++) {
          // Stops at the first entry the filter accepts, without sorting or building nodes.
          if (m_fileFilter.accept(files[i])) {
            return true;
          }
        }
      }
    } else if (type.equals("SITE:")) {
      return true;
    }
    return false;
  }

  //***************************************************************************

  /**
   * 添加网站节点
   */
  public void addRootNode(Object rootid) {
    String id = "SITE:" + m_ownerName;
    // Example: siteShowtype 0 shows the firm name with the owner name as title, 1 shows the owner
    // name with the firm name as title, and any other value shows the owner name for both.
    addNode(id, siteShowtype == 0 ? StringUtil.escapeHTMLTags(m_firmname) : m_ownerName,
            "javascript:view_onmousedown('" + m_ownerName + "','" + StringUtil.escapeForJavaScript(m_firmname) + "')",
            "",
            "/system/site/icons/site.gif",
            "en=\"" + m_ownerName + "\" chs=\"" + StringUtil.escapeHTMLTags(m_firmname) + "\" title=\"" + StringUtil.escapeForValue(siteShowtype == 1 ? m_firmname : m_ownerName) + "\"");
  }

}
