/*
 * Builds a browsable tree of one owner's site folder for an ActiveTree-based picker.
 * setDirectoryType loads the DirectoryTypes resource bundle and maps the type key to a subfolder.
 * It then fixes m_basePath as <realpath>_owners/<owner>/<subfolder>/, so setOwnerName must come
 * before setDirectoryType. hasSon and setSon list folders through one shared SiteFileFilter that
 * the setter methods configure. setSon adds folder nodes and file nodes, and each file node links
 * to a page-side go() call with its path relative to m_basePath.
 */
package calrilin.vsb.site.selectview;

import java.io.File;
import java.util.Locale;
import java.util.ResourceBundle;

import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.tree.ActiveTree;
import calrilin.vsb.site.file.SiteFileFilter;
import calrilin.vsb.site.file.SiteFileSort;
import calrilin.vsb.sys.VsbResources;

public class SelectView extends ActiveTree
{

    /**
     * Shared by hasSon and setSon, so filter settings should be made before the tree is expanded.
     */
    protected SiteFileFilter m_fileFilter = new SiteFileFilter();       //文件过滤器
    /**
     * Must be a prefix of every listed path, because setSon cuts its length off child paths.
     */
    protected String m_basePath = "";
    protected String m_ownerName = "";                                  //用户名
    protected String m_directoryType = "";
    Locale m_locale;
    protected ResourceBundle m_directoryTypes;

    public void setDenyFileName(String name)
    {
        m_fileFilter.setDenyFileName(name);
    }


    public void setAllowFileType(String type)
    {
        m_fileFilter.setAllowFileType(type);
    }

    public void setAllowFolderName(String type)
    {
        m_fileFilter.setAllowFolderName(type);
    }

    public void setOwnerName(String name)
    {
        m_ownerName = name;
    }

    public void setDenyFileType(String type)
    {
        m_fileFilter.setDenyFileType(type);
    }

    public void setDirectoryType(String directoryType)
    {
        m_directoryType = directoryType;

        String t_dTypeClass = "calrilin.vsb.site.file.DirectoryTypes";
        m_locale = new Locale("3", "");
        // getBundle throws MissingResourceException if the bundle cannot be found, which ends this
        // setter before m_basePath is set.
        m_directoryTypes = ResourceBundle.getBundle(t_dTypeClass, m_locale);

        // Called only to set m_basePath; the returned string is discarded.
        this.getRootPath();


    }

    public void setDenyFolderName(String type)
    {
        m_fileFilter.setDenyFolderName(type);
    }

    public void setShowFile(boolean type)
    {
        m_fileFilter.setShowFile(type);
    }

    public String getBasePath()
    {
        String temp = "";

        temp = StringUtil.fixPath(VsbResources.getString("context.realpath"));
        temp += "_owners" + File.separator + m_ownerName + File.separator;

        return temp;
    }

    //取得根目录的路径
    public String getRootPath()
    {
        // Reset to the owner base on each call, so repeated calls do not stack subfolders.
        m_basePath = getBasePath();

        // An unknown key makes getString throw MissingResourceException; an empty mapped value
        // returns "" and leaves m_basePath at the owner base.
        String t_type = m_directoryTypes.getString(m_directoryType);

        if (t_type == null || t_type.equals(""))
        {
            return "";
        }

        // If the type maps to "web", m_basePath becomes <realpath>_owners/<owner>/web/.
        m_basePath += t_type + File.separator;

        return m_basePath;

    }

    /*
    *判断一个目录下面是否有孩子，
    *根据过滤条件来判断，如果当前用户可以看见的目录才包含有孩子
    *
    */
    public boolean hasSon(String path)
    {
        boolean has = false;
        // 取当前目录
        File t_url = CalrilinFileSystem.newFile(path);
        // A missing path counts as having no children.
        if (!t_url.exists())
        {
            return has;
        }
        // 过滤条件
        File[] files = t_url.listFiles(m_fileFilter);

        //判断长度
        return (files.length != 0);
    }

    //设定直接孩子节点
    public void setSon(String fatherPath)
    {
        // 取当前目录
        File t_url = CalrilinFileSystem.newFile(fatherPath);
        if (!t_url.exists())
        {
            return;
        }

        // 过滤条件
        File[] files = t_url.listFiles(m_fileFilter);

        //排序
        SiteFileSort.sort(files);

        for (int i = 0; i < files.length; i++)
        {
            File file = files[i];
            if (file.isDirectory())
            {
                //目录
                String t_path = file.getPath() + File.separator;
                // With m_basePath /r/_owners/o/web/ and folder /r/_owners/o/web/news, t_path is
                // /r/_owners/o/web/news/ and t_rPath becomes news|. The folder node's id is the
                // absolute t_path.
                String t_rPath = t_path.substring(m_basePath.length());
                t_rPath = StringUtil.replace(t_rPath, File.separator, "|");

                // 看看是否为空目录,目录下有文件的时候才显示树枝
                File[] allfiles = file.listFiles();
                // The check uses an unfiltered listing, so a folder with any entry is shown; a
                // folder with no entries, or one whose listing returns null, gets no node.
                if (allfiles != null && allfiles.length > 0)
                {
                    addNode(t_path, file.getName(), "", "", "/system/site/icons/folder.gif");
                }
            }
            else
            {
                //文件
                String t_path = file.getPath();
                // File /r/_owners/o/web/news/a.jsp gives id news|a.jsp and link
                // javascript:go('news|a.jsp').
                String t_rPath = t_path.substring(m_basePath.length());
                t_rPath = StringUtil.replace(t_rPath, File.separator, "|");

                addNode(t_rPath, file.getName(), "javascript:go('" + t_rPath + "')", "", "/system/site/icons/jsp.gif");
            }
        }
    }


    public void addRootNode(Object rootid)
    {
        // The root node is labelled "全部元素" and links to goAll().
        addNode((String) rootid, "全部元素", "javascript:goAll()", "", "");
    }
}
