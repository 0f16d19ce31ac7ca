/*
 * Lists and manages the files of one owner's site directory for a JSP page, leaving the concrete
 * actions and the per-item objects to subclasses. init(PageContext, VsbSys) copies owner, database
 * and user data from the VsbSys and reads request parameters. doAction then rereads the
 * parameters, runs the subclass operation and builds the sorted listing. Listing resolves a
 * directory under the context real path, keeps the children that pass SiteFileFilter, wraps each
 * one through getFile and orders them with FileSort. The sort key and order, and a
 * most-recent-first list of used files, live in the HTTP session so they carry over between
 * requests.
 */
package calrilin.vsb.site.file;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUtils;
import javax.servlet.jsp.PageContext;

import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.vsb.sys.VsbResources;
import calrilin.vsb.sys.VsbSys;

/**
 * Subclasses supply getFile, get(int,String) and operation. getFile must return a BaseFile because
 * get(int) and FileSort both cast the list items to that type.
 */
public abstract class FileManager
{
  public static String ACTION_NEW_FILE = "new_file";
  public static String ACTION_NEW_DIRECTORY = "new_directory";
  public static String ACTION_CLIPBOARD_COPY = "clipboard_copy";
  public static String ACTION_CLIPBOARD_CUT = "clipboard_cut";
  public static String ACTION_CLIPBOARD_PASTE = "clipboard_paste";
  public static String ACTION_CLIPBOARD_PASTE1 = "clipboard_paste1";
  public static String ACTION_FILE_DELETE="file_delete";
  public static String ACTION_FILE_RENAME = "file_rename";
  public static String ACTION_FILE_ATTRIBUTE = "file_attribute";
  protected String m_position;
  protected String m_type;
  /**
   * Counts of files and folders found by fileList. They are never reset, so each fileList call
   * adds to the totals.
   */
  protected int m_fileNumber = 0;
  protected int m_folderNumber = 0;
  protected boolean m_showHidden = false; //是否显示隐含文件
  protected String m_dirRelativePath;
  protected String m_description;
  protected String m_name;
  protected String[] m_fileName;
  protected String[] m_folderName;
  protected String m_releativeParentPath;
  /**
   * Holds the objects returned by getFile. getAllFile replaces it with the new vector that
   * FileSort returns.
   */
  protected Vector m_fileList = new Vector();
  protected String m_basePath = "";
  protected String m_ownerName = "";
  protected String m_owner = "";
  protected String m_frame = "";
  protected String m_sortKey = "";
  protected String m_sortOrder = "";
  protected HttpServletRequest m_request = null;
  protected SiteFileFilter m_fileFilter = new SiteFileFilter();
  protected BindProperty m_fileMIMITypes;
  protected BindProperty m_fileIcons;
  protected BindProperty m_directoryTypes;
  protected BindProperty m_fileLabels;
  /**
   * Key looked up in the DirectoryTypes mapping to get the folder name under the owner directory.
   * It is also part of the session key for the recent-file list.
   */
  protected String m_directoryType = "project";
  protected String m_directory = "";
  /**
   * True only when the position prefix is FOLD: and m_directory is not empty. It makes
   * getCurrentPath and getRelativeCurrentPath add a trailing slash.
   */
  protected boolean isFolder = false;
  protected String m_currentDirectory = "";
  protected String m_iconPath = "";
  protected HttpSession m_session;
  protected String m_action;
  protected PageContext m_pageContext;
  protected String m_relativePath;
  protected VsbSys m_syspage;
  protected String m_dbname;
  protected String m_userid;
  protected String m_relativeServerPath;
  protected boolean m_error = false;
  protected String m_errorString = "";
  protected String m_errorNumber;
  /**
   * Entries are the relative path plus a file name, newest at index 0. The vector is kept in the
   * session under the owner name, the directory type and _recentfilelist.
   */
  protected Vector m_recentFileList;
  protected int m_recentFileMaxNumber = 15; //最近使用文件的最大数量

  public FileManager()
  {
    m_fileMIMITypes = new BindProperty("calrilin.vsb.site.file.FileMIMETypes","3");
    m_fileIcons =  new BindProperty("calrilin.vsb.site.file.FileIcons","3");
    m_directoryTypes = new BindProperty("calrilin.vsb.site.file.DirectoryTypes","3");
    //获得标签的props
    m_fileLabels = new BindProperty("calrilin.vsb.site.file.WebFileLabels",
      Locale.getDefault().getLanguage(),
      Locale.getDefault().getCountry());
  }

  public boolean isError()
  {
    return m_error;
  }

  public String getErrorMessage()
  {
    return m_errorString;
  }

  /**
   * 获得当前站点对应的文件根路径
   * @return 文件根路径
   */
  public String getBasePath()
  {
    // The result is the fixed context.realpath followed by _owners, the owner name and a trailing
    // platform separator, so m_ownerName must be set first by setOwnerName or init.
    String temp = StringUtil.fixPath(VsbResources.getString("context.realpath"));
    temp += "_owners"+File.separator+m_ownerName+File.separator;
    return temp;
  }

  public void setError(String errorString)
  {
    m_error = true;
    m_errorString = errorString;
  }

  //设置文件中的禁用目录
  public void setDenyFolderName(String folderList)
  {
    m_fileFilter.setDenyFolderName(folderList);
  }

  //设置文件中的允许目录
  public void setAllowFolderName(String folderList)
  {
    m_fileFilter.setAllowFolderName(folderList);
  }

  //设置要禁用的文件
  public void setDenyFileName(String fileList)
  {
    m_fileFilter.setDenyFileName(fileList);
  }

  //设置要禁用的文件类型
  public void setDenyFileType(String fileList)
  {
    m_fileFilter.setDenyFileType(fileList);
  }

  public void setAllowFileName(String fileList)
  {
    m_fileFilter.setAllowFileName(fileList);
  }

  public void setAllowFileType(String fileList)
  {
    m_fileFilter.setAllowFileType(fileList);
  }

  public void setShowHidden(boolean isShow)
  {
    m_fileFilter.setShowHidden(isShow);
  }

  /**
   * Children that pass m_fileFilter are counted and appended in the order listFiles returns them.
   * A missing folder, or a null listFiles result, adds nothing and raises no error.
   */
  public void fileList(String path)
  {
    String temp = path;
    File folder = CalrilinFileSystem.newFile(temp);
    if(folder.exists())
    {
      File[] files = folder.listFiles(m_fileFilter);
      for(int i=0;files!=null && i<files.length;i++)
      {
        File file = files[i];
        if( file.isDirectory() )
        {
          m_folderNumber++;
        }
        else
        {
          m_fileNumber++;
        }
        m_fileList.add( getFile(file) );
      }
    }
  }

  protected String getFileType(File file)
  {
    if( file.isDirectory())
    {
      return "文件夹";
    }
    // The lower-cased extension is the key into the FileMIMETypes mapping; a directory returns
    // before this lookup.
    String ext = getFileExt(file);
    return m_fileMIMITypes.getString(ext.toLowerCase());
  }

  protected String getFileIcon(File file)
  {
    String ext = getFileExt(file);
    // Directories use the key folder in place of their extension. The mapped icon name is appended
    // to m_iconPath, which setIconPath gives a trailing slash.
    if(file.isDirectory())
    {
      ext = "folder";
    }
    String temp = m_fileIcons.getString(ext.toLowerCase());
    return m_iconPath+temp;
  }

  protected String getFileExt(File file)
  {
    // Returns the text after the last dot: a.tar.gz gives gz and .htaccess gives htaccess. README,
    // or any name ending in a dot, gives empty.
    int idx = file.getName().lastIndexOf(".");
    if( idx<0||file.getName().endsWith(".") )
    {
      return "";
    }
    else
    {
      return file.getName().substring(idx+1);
    }
  }

  protected String getFileSize(File file)
  {
    if(file.isDirectory())
    {
      return "";
    }
    long len= file.length();
    // Sizes up to 1024 bytes, including empty files, show as 1KB. Larger sizes are truncated by
    // integer division, so 5000 bytes gives 4KB and 2047 gives 1KB.
    if(len<=1024)
    {
      return "1KB";
    }
    else
    {
      return String.valueOf(len/1024)+"KB";
    }
  }

  public void setOwnerName(String ownerName)
  {
    m_ownerName = ownerName;
  }

  protected String getFileDate(File file)
  {
    long len= file.lastModified();
    Date date = new Date(len);
    // A new formatter is made on each call and formats the modification time in the JVM default
    // time zone as year/month/day hour:minute.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    return sdf.format(date);
  }

  protected abstract Object getFile(File file);

  /**
   * Only stores the request. getParams and doAction also need m_syspage, which only the other init
   * sets.
   */
  public void init(HttpServletRequest request)
  {
    m_request = request;
  }

  public void init(PageContext pageContext, VsbSys syspage)
  {
    m_pageContext = pageContext;
    m_request = (HttpServletRequest)pageContext.getRequest();
    m_syspage = syspage;
    m_ownerName = m_syspage.getOwnerName();
    m_owner = m_syspage.getOwner();
    m_dbname = m_syspage.getDbName();
    m_userid = m_syspage.getUserID();
    // Parameters are read here and read again in doAction.
    getParams();
  }

  public int getLength()
  {
    return m_fileList.size();
  }

  public abstract String get(int index,String key);

  //根据站点位置类型取得位置前缀
  private String getPositionPrefix()
  {
    // Maps the VsbSys position types 0 to 4 onto a prefix; any other value falls back to SITE:.
    int type = m_syspage.getSitePositionType();
    switch(type)
    {
        case 0:return "SITE:";
        case 1:return "FOLD:";
        case 2:return "FILE:";
        case 3:return "EMLT:";
        case 4:return "ELFD:";
        default:return "SITE:";
    }
  }

  protected void getParams()
  {
    // sortkey and sortorder may be null here. They are resolved further down from the session or
    // from defaults.
    m_sortKey = m_request.getParameter("sortkey");
    m_sortOrder = m_request.getParameter("sortorder");
    m_fileName = m_request.getParameterValues("file_name");
    m_frame = m_request.getParameter("frame");
    if( m_frame==null )
    {
      m_frame = "";
    }
    m_folderName = m_request.getParameterValues("folder_name");
    m_releativeParentPath = m_syspage.getSiteParentPath();
    m_type = getPositionPrefix();
    m_directory = m_syspage.getSiteDirecotry();
    if ( m_type.equals("FOLD:")&&! m_directory.equals("") )
    {
      isFolder = true;
    }
    else
    {
      isFolder = false;
    }
    m_action = m_request.getParameter("actiontype");
    if(m_action == null)
    {
      m_action = m_request.getParameter("actiontype");
    }
    // An absent or empty actiontype means file_list.
    if( m_action==null || m_action.equals("") )
    {
      m_action = "file_list";
    }
    m_session = m_request.getSession();
    // A non-empty request value is saved to the session and used. Otherwise the last saved value
    // is used, or name and ascend when the session holds none, so the chosen sort survives
    // requests that omit the parameters.
    if( m_sortKey != null && ! m_sortKey.equals("") )
    {
      m_session.setAttribute("sortkey",m_sortKey);
    }
    else
    {
      m_sortKey = (String)m_session.getAttribute("sortkey");
      if( m_sortKey==null )
      {
        m_sortKey = "name";
      }
    }
    if( m_sortOrder != null && ! m_sortOrder.equals("") )
    {
      m_session.setAttribute("sortorder",m_sortOrder);
    }
    else
    {
      m_sortOrder = (String)m_session.getAttribute("sortorder");
      if( m_sortOrder==null )
      {
        m_sortOrder = "ascend";
      }
    }

    //取相对路径，如/mypath/tmp/
    m_relativePath = this.getRelativeCurrentPath();
    //取服务器相对路径,如/system/_owners/demo/_temp/
    m_relativeServerPath = "/system/_owners/" + m_ownerName+"/"+
      m_directoryTypes.getString(m_directoryType) + "/";
    // Uses the session's recent-file vector, or a new empty one when there is none. addRecentFile
    // writes it back to the session.
    this.m_recentFileList = (Vector)m_session.getAttribute(m_ownerName + "_"+
                                                           m_directoryType +
                                                           "_recentfilelist");
    if( this.m_recentFileList == null )
    {
      this.m_recentFileList = new Vector();
    }
  }

  //从最近文件列表中删除某个文件
  public void removeRecentFile( String fileName )
  {
    //m_relativePath取相对路径，如/mypath/tmp/
    if(fileName == null || fileName.equals("") )
    {
      return;
    }
    // Removes the entry equal to m_relativePath plus fileName. Unlike addRecentFile, it does not
    // call setAttribute afterwards.
    String temp = m_relativePath + fileName;
    if( existRecentFile(fileName) )
    {
      this.m_recentFileList.remove( temp);
    }
  }

  //向最近文件列表中添加一个文件
  public void addRecentFile(String fileName)
  {
    //m_relativePath取相对路径，如/mypath/tmp/
    if(fileName == null || fileName.equals("") )
    {
      return;
    }
    // Entries are stored with the current relative path, so the same name in another folder is a
    // separate entry.
    String temp = m_relativePath + fileName;
    if(!existRecentFile(fileName) )//最近文件列表中不存在此文件
    {
      // With 15 or fewer entries the new one is simply put in front. Once there are 16, the entry
      // at index 15 is removed first, so the list stays at 16.
      if( m_recentFileList.size() <= m_recentFileMaxNumber)//小于最大保存数量
      {
        m_recentFileList.add(0,temp);
      }
      else
      {
        m_recentFileList.remove(m_recentFileMaxNumber);
        m_recentFileList.add(0,temp);
      }
    }
    else//最近文件列表中存在此文件,执行删除它并加入到首位操作
    {
      // An existing entry is moved to the front instead of being added twice.
      m_recentFileList.remove(temp);
      m_recentFileList.add(0,temp);
    }
    //重新保存文件列表
    m_session.setAttribute(m_ownerName + "_"+
                           m_directoryType +
                           "_recentfilelist",this.m_recentFileList);
  }
  //判断文件名是否已经存在于最近使用列表中
  //fileName前没有任何路径，只是文件名
  public boolean existRecentFile(String fileName)
  {
    //m_relativePath取相对路径，如/mypath/tmp/
    if(fileName == null || fileName.equals("") )
    {
      return false;
    }
    // Linear scan that compares the toString of each entry with the current relative path plus
    // fileName.
    String temp = m_relativePath + fileName;
    for(int i=0;i<m_recentFileList.size();i++)
    {
      if(m_recentFileList.get(i).toString().equals(temp))
       return true;
    }
    return false;
  }
  //获得最近文件列表的数量
  public int getRecentFileNumber()
  {
    return m_recentFileList.size();
  }

  //获得最近文件列表中相应位置的文件路径
  public String getRecentFile(int index)
  {
    // An index outside the list gives an empty string instead of throwing.
    if(index<m_recentFileList.size() && index>=0)
    {
      return m_recentFileList.get(index).toString();
    }
    else
    {
      return "";
    }
  }
  //取得最近使用的文件路径，如/temppath/
  //getRecentFile函数只是/temppath/myfile.txt
  public String getRecentFilePath(int index)
  {
    if(index<m_recentFileList.size() && index>=0)
    {
      String temp = m_recentFileList.get(index).toString();
      // Entries use '/' as the path separator. "a/b/c.txt" gives "a/b/", and an entry without '/'
      // gives "".
      if( temp.indexOf("/")==-1)
        return "";
      return temp.substring(0,temp.lastIndexOf("/")+1);
    }
    else
    {
      return "";
    }
  }

  public String getRecentFileName(int index)
  {
    if(index<m_recentFileList.size() && index>=0)
    {
      String temp = m_recentFileList.get(index).toString();
      // "a/b/c.txt" gives "c.txt". An entry without '/' is returned whole.
      if( temp.indexOf('/')==-1)
        return temp;
      return temp.substring( temp.lastIndexOf('/')+1);
    }
    else
    {
      return "";
    }
  }

  //得到文件展现的相对路径，如：/system/_owners/demo/_temp/
  public String getRelativeServerPath()
  {
    return m_relativeServerPath;
  }

  //传入一个竖线分隔格式的路径，如:/asdfasdf/adfasdf/1111|22222/
  //转换为正确的路径
  protected String transPath(String path)
  {
    return StringUtil.fixUrl(path);
  }

  //获得文件展现相对路径
  public String getRelativeSystemPath()
  {
    // m_relativeServerPath is set only in getParams, so this depends on the parameters having been
    // read.
    return getRelativeServerPath() +
      transPath(getRelativeCurrentPath());
  }

  public void setDirectoryType(String type)
  {
    if(type==null)
    {
      // null becomes empty, and that empty key is then looked up in DirectoryTypes.
      m_directoryType = "";
    }
    else
    {
      m_directoryType = type;
    }
  }

  protected void getAllFile()
  {
    // Must run after getParams, because it uses m_directory, isFolder and the resolved sort key
    // and order. It builds a new FileSort on each call.
    m_currentDirectory = getCurrentPath();
    fileList(m_currentDirectory);
    FileSort sort = new FileSort();
    sort.setSortKey(m_sortKey);
    sort.setSortOrder(m_sortOrder);
    m_fileList = sort.sort(m_fileList);
  }

  protected String getCurrentPath()
  {
    String ret = getBasePath();
    // Joins the base path, the mapped directory-type folder and a platform separator, then the
    // directory with its vertical bars turned into slashes. For directory a|b in folder mode, the
    // path ends in a/b/.
    ret += m_directoryTypes.getString(m_directoryType) + File.separator;
    String temp = toPath(m_directory);
    ret += temp;
    if(isFolder)
    {
      ret += "/";
    }
    return ret;
  }

  public String getRelativeCurrentPath()
  {
    String temp = toPath(m_directory);
    if( ! temp.equals("") && isFolder )
    {
      temp += "/";
    }
    return temp;
  }

  public void doAction()
  {
    // Parameters are reread so operation sees the current request. The listing is built after
    // operation so it reflects any changes that operation made.
    getParams();
    operation();
    getAllFile();
  }

  protected abstract void operation();

  public int getFileNumber()
  {
    return m_fileNumber;
  }

  public int getFolderNumber()
  {
    return m_folderNumber;
  }

  protected boolean isOver(int idx)
  {
    // True for any index outside 0 to size-1, including any index on an empty list.
    if( idx<m_fileList.size() && idx>=0 )
    {
      return false;
    }
    else
    {
      return true;
    }
  }

  public BaseFile get(int idx)
  {
    if( isOver(idx) )
    {
      return null;
    }
    else
    {
      return (BaseFile)m_fileList.get(idx);
    }
  }

  public String getSortKey()
  {
    return m_sortKey;
  }

  public String getSortOrder()
  {
    return m_sortOrder;
  }

  public String getDirectory()
  {
    return m_directory;
  }

  public void setIconPath(String iconPath)
  {
    if( iconPath == null )
    {
      m_iconPath = "";
    }
    else
    {
      m_iconPath = iconPath;
    }
    // Adds a slash when the path does not already end in a slash or backslash: icons becomes
    // icons/, and null becomes /.
    if ( ! m_iconPath.endsWith("\\") && ! m_iconPath.endsWith("/") )
    {
      m_iconPath += "/";
    }
  }

  public static String toPath(String path)
  {
    if(path==null || path.equals(""))
    {
      return "";
    }
    // Every vertical bar becomes a slash, so x|y|z.txt gives x/y/z.txt. null or empty gives empty.
    if (path.indexOf("|")!=-1 )
    {
      return path.replace('|','/');
    }
    else
    {
      return path;
    }
  }

  protected String getQueryString(String key)
  {
    // Parses the URL query string itself instead of calling getParameter, so form-body values are
    // ignored. A null query string, an absent key or any other failure is caught and gives null;
    // with a repeated key, the first value is returned.
    Hashtable queries = new Hashtable();
    try
    {
      queries = HttpUtils.parseQueryString(m_request.getQueryString());
      String[] f= (String[])queries.get(key);
      return f[0];
    }
    catch(Exception e)
    {
      return null;
    }
  }

  protected String getTempPath()
  {
    // Creates the _temp folder under the base path when it is missing. mkdir makes only the last
    // level and its result is not checked, so the path is returned either way.
    String ret = getBasePath()+"_temp"+File.separator;
    File f = CalrilinFileSystem.newFile(ret);
    if( ! f.exists() )
    {
      f.mkdir();
    }
    return ret;
  }

  //给出一个虚拟路径，得到展现的真实路径。和getRelativeSystemPath功能是相同的
  public static String getUrlFromPath(String path)
  {
    String url = StringUtil.fixUrl(path);
    if(url.equals("") )
      return url;
    // Everything before the first /system is dropped, so a fixed path such as
    // /web/system/_owners/demo/a.txt gives /system/_owners/demo/a.txt. A path without /system is
    // returned as fixUrl left it.
    int ixs = url.indexOf("/system");//去掉前面的无用路径
    if (ixs != -1)
      url = url.substring(ixs);
    return url;
  }


}
