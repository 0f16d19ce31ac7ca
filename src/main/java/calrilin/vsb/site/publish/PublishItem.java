package calrilin.vsb.site.publish;

import java.io.File;

import calrilin.core.StringUtil;

/**
 * calrilin.vsb.site.publish.PublishItem.java
 *
 * 待发布结点信息类
 *
 * 
 */
public class PublishItem
{
    /**
     * Copied from the file when the item is constructed and never refreshed.
     */
    public    String strPath;
    public    String strName;
    public    long modifiedTime;
    public    long    length;
    //表示该文件是否是目录
    public    boolean bDirectory;	
    /**
     * Starts at 0; FtpPublish.copyItem gives up once it reaches 5.
     */
    public    int nRetryCount;
    public boolean bFinish;
    public boolean bSuccess;
//_________________________________________________________________________________
    public PublishItem(File file)
    {
        strPath = file.getParent();
        strName = file.getName();
        modifiedTime = file.lastModified();
        length = file.length();
        bDirectory = file.isDirectory();
    }
    
//_________________________________________________________________________________
    //返回根目录下面strPath的相对路径
    //strRootPath以/结尾
    public String getRelPath(String root)
    {	
        //strPath:  /path/path1/path0/.publish/site/p1/p2/index.htm
        //strRootPath:  /path/path1/path0/.publish/site/
        //if directory, then modify the strPath.
        if (bDirectory) {
            // A directory's relative path includes its own name, while a file's covers only its
            // parent. For example, with root "/r/", directory "/r/a/b" gives "a/b" and file
            // "/r/a/b/x.htm" also gives "a/b".
            String strPath = toString();
            // Paths shorter than the root, such as the root itself, map to "".
            if (strPath.length() < root.length())	return "";
            else return strPath.substring(root.length());
        } else {
            if (strPath.length() < root.length()) {
                return "";
            } else {
                //return body of the path
                return this.strPath.substring(root.length());
                // in the example, return "p1/p2"
            }
        }
    }
    
//_________________________________________________________________________________
    //以/分隔相对路径
    //strRootPath以/结尾
    public String toRelUrl(String root)
    {
        String str = StringUtil.fixUrl(getRelPath(root));
        if (bDirectory) {
            return str;
        } else { 
            // The name is joined with '/' unless the relative part is empty.
            return str + (str.equals("") ? "" : "/") + strName;
        }
    }
//_________________________________________________________________________________
    //return the string represent of this PublishItem
    public String toString()
    {
        //to judge whether the last character of this Path is File.separator.
        //Warning: be careful when using this!
        if (strPath.length() > 0 &&
            strPath.substring(strPath.length()-1).equals(File.separator))
            return strPath + strName;
        else
            return strPath + File.separator + strName;
    }
//_________________________________________________________________________________
}
