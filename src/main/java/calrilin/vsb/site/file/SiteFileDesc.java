package calrilin.vsb.site.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import calrilin.core.StringUtil;
import calrilin.vsb.sys.VsbResources;

/**
 * Reads file descriptions and news styles from properties files under the owner's _webinfo tree,
 * which mirrors the _webprj tree of site files. setOwnerName must run first to build the base
 * paths. The overloads turn a uri, a File, or a relative path with a file name into a relative
 * path and a type. The three-argument forms then map that type to an info file, read one key and
 * fall back to a default.
 */
public class SiteFileDesc {
  String m_basePath = null;
  String m_prjBasePath = null;
  String m_infoBasePath = null;
  String m_uriBase = null;

  public SiteFileDesc() {
  }

  /**
   * 初始化建立basePath
   */
  public void setOwnerName(String ownerName) {
    // Example: owner Abc gives paths ending in _owners/Abc/_webprj and _webinfo, and m_uriBase
    // /system/_owners/abc/_webprj with the owner in lower case.
    m_basePath = StringUtil.fixPath(VsbResources.getString("context.realpath"));
    m_basePath += "_owners" + File.separator + ownerName + File.separator;
    m_prjBasePath = m_basePath + "_webprj";
    m_infoBasePath = m_basePath + "_webinfo";
    m_uriBase = "/system/_owners/" + ownerName.toLowerCase() + "/_webprj";
  }

  /**
   * 得到文件说明
   */
  public String getFileDesc(String relativePath, String type, String defaultvalue) {
    // An empty relativePath throws here; a path without a leading slash or backslash gets the
    // platform separator prepended.
    if (relativePath.charAt(0) != '\\' && relativePath.charAt(0) != '/') {
      relativePath = File.separator + relativePath;
    }
    Properties m_properties = new Properties();
    String desc = "";
    if (defaultvalue == null) {
      defaultvalue = "";
    }
    String infoPath;
    // Example: folder /news reads _webinfo/news/_catalog.inf, page /news/a.jsp reads
    // _webinfo/news/a.jsp/_jsp.inf, and any other file is its own info path under _webinfo.
    if (type.equals("catalog")) {
      infoPath = m_infoBasePath + relativePath + File.separator + "_catalog.inf";;
    } else if (type.equals("jsp")) {
      infoPath = m_infoBasePath + relativePath + File.separator + "_jsp.inf";
    } else {
      infoPath = m_infoBasePath + relativePath;
    }

    FileInputStream fis = null;
    try {
      // A missing or unreadable file or an absent key leaves desc empty or null, which then falls
      // back to defaultvalue.
      fis = new FileInputStream(infoPath);
      m_properties.load(fis);
      desc = (String) m_properties.get("description");
    } catch (Exception ex) {
    } finally {
      try {
        if (fis != null) {
          fis.close();
        }
      } catch (IOException ex) {
      }
    }

    if (desc == null || desc.length() == 0) {
      desc = defaultvalue;
    }
    return desc;
  }

  /**
   * 得到newsstyle属性
   */
  public String getNewStyle(String relativePath, String type, String defaultvalue) {
    // Unlike getFileDesc, the path is used as given, so it must already begin with a separator.
    Properties m_properties = new Properties();
    String desc = "";
    if (defaultvalue == null) {
      defaultvalue = "";
    }
    String infoPath;
    if (type.equals("catalog")) {
      infoPath = m_infoBasePath + relativePath + File.separator + "_catalog.inf";
    } else if (type.equals("jsp")) {
      infoPath = m_infoBasePath + relativePath + File.separator + "_jsp.inf";
    } else {
      infoPath = m_infoBasePath + relativePath;
    }
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(infoPath);
      m_properties.load(fis);
      desc = (String) m_properties.get("newsstyle");
    } catch (Exception ex) {
    } finally {
      try {
        if (fis != null) {
          fis.close();
        }
      } catch (IOException ex) {
      }
    }

    if (desc == null || desc.length() == 0) {
      desc = defaultvalue;
    }
    return desc;
  }

  /**
   * 得到新标题类型
   */
  public String getNewStyle(String relativePath, String filename, boolean bFolder) {
    String type;
    if (!bFolder) {
      if (filename.toLowerCase().endsWith(".jsp")) {
        type = "jsp";
      } else {
        type = "commonfile";
      }
    } else {
      type = "catalog";
    }
    return getNewStyle(relativePath, type, "");
  }

  /**
   * 得到文件说明
   */
  public String getFileDesc(String relativePath, String filename, boolean bFolder) {
    String type;
    if (!bFolder) {
      if (filename.toLowerCase().endsWith(".jsp")) {
        type = "jsp";
      } else {
        type = "commonfile";
      }
    } else {
      type = "catalog";
    }
    // Folders fall back to 无标题 followed by the folder name, and files to 无标题 alone.
    return getFileDesc(relativePath, type, (type == "catalog") ? "无标题" + filename : "无标题");
  }

  /**
   * 得到文件说明
   */
  public String getFileDesc(String uri) {
    // Lowercasing comes before the prefix test because m_uriBase holds the owner in lower case.
    // Example: /system/_owners/abc/_webprj/news/a.jsp becomes /news/a.jsp and is read as a jsp.
    uri = uri.toLowerCase();
    if (uri.startsWith(m_uriBase)) {
      uri = uri.substring(m_uriBase.length());
    }
    String type;
    if (uri.toLowerCase().endsWith(".jsp")) {
      type = "jsp";
    } else {
      type = "commonfile";
    }
    return getFileDesc(uri, type, "无标题");
  }

  /**
   * 得到文件说明
   */
  public String getFileDesc(File file) {
    // The file must lie under m_prjBasePath; its absolute path minus that prefix, such as /news
    // for the folder _webprj/news, becomes the info lookup path.
    String relativePath = file.getAbsolutePath().substring(m_prjBasePath.length());
    String type;
    if (file.isFile()) {
      if (file.getName().toLowerCase().endsWith(".jsp")) {
        type = "jsp";
      } else {
        type = "commonfile";
      }
    } else {
      type = "catalog";
    }
    return getFileDesc(relativePath, type, (type == "catalog") ? "无标题" + file.getName() : "无标题");
  }

  public static void main(String[] args) {
    new SiteFileDesc();
  }
}
