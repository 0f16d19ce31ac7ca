/*
 * Lists the plain files of one directory under a per-owner download root and serves their
 * attributes by index for a JSP page. initialize must run first, because it builds downloadPath
 * from the "site.downloadpath" resource and the owner name. setPath picks a subdirectory. getData
 * then loads the list, and the index accessors and getFileNums read it, so they need getData to
 * have run, since fileList is null until then.
 */
package calrilin.vsb.site.select;

import java.io.File;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.vsb.site.file.SiteFileDesc;
import calrilin.vsb.sys.VsbResources;

public class SelectRemoteFile {
   final String FILE_TYPE = "file";

   private String path = "";

   /**
    * Holds BaseFile objects for plain files only; subdirectories are never added.
    */
   private Vector fileList = null;

   private String owner = "";

   private String downloadPath = "";

   HttpServletRequest request;

   private PageContext pageContext = null;

   /**
    * Passed as-is to every BaseFile that loadFiles creates.
    */
   SiteFileDesc filedesc;

    public void initialize(PageContext pagecontext,HttpServletRequest request,String ownername) {
        this.pageContext = pagecontext;
        this.request = request;
        this.owner = ownername;
        downloadPath = StringUtil.fixPath(VsbResources.getString("site.downloadpath"));
        // The trailing separator matters, because loadFiles cuts relative paths at
        // downloadPath.length()-1.
        downloadPath = downloadPath + owner + File.separator ;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
    * 载入当前目录下的所有文件
    */
   private void loadFiles(){
       String temppath = downloadPath;
       if(path!=null && !path.equalsIgnoreCase("")){

       }
       temppath = downloadPath + path;
       // The owner root joined with the current subdirectory; with an empty path this is the owner
       // root itself.
       File temp_files = CalrilinFileSystem.newFile(temppath);
       String[] files = temp_files.list();
       fileList = new Vector();
       // File.list returns null when the directory is missing or unreadable, and the loop then
       // leaves fileList empty.
       for(int i=0;files!=null && i<files.length;i++){
           File temp_file = CalrilinFileSystem.newFile(temp_files.getPath(),files[i]);
           if(temp_file.isFile()){
              String temp_filename = temp_files.getPath() + File.separator + files[i];
              BaseFile bf = new BaseFile(temp_filename, filedesc);
              // Starting one character before the end of downloadPath keeps its trailing
              // separator. With downloadPath "/d/own/" (length 7) and file "/d/own/sub/a.txt",
              // substring(6) gives "/sub/a.txt".
              String oppath = temp_filename.substring(downloadPath.length()-1);
              bf.setPath(oppath);
              bf.setFileProperty();
              fileList.add(bf);
           }
       }
   }
   /**
   * 得到文件名;
   */
  public String getFileName(int index){
      // Each accessor returns "" for an index outside 0..size-1 instead of throwing.
      if(isValidIndex(index)){
          BaseFile bf = (BaseFile)fileList.get(index);
          String filename = (String)bf.get("name");
          return filename;
      }
      else
          return "";
  }

  /**
   * 得到文件路径;
   */
  public String getFilePath(int index){
      if(isValidIndex(index)){
          BaseFile bf = (BaseFile)fileList.get(index);
          String filePath = (String)bf.get("path");
          return filePath;
      }
      else
          return "";
  }

  /**
   * 得到文件大小;
   */
  public String getFileSize(int index){
      if(isValidIndex(index)){
          BaseFile bf = (BaseFile)fileList.get(index);
          String filesize = (String)bf.get("size");
          return filesize;
      }
      else
          return "";
  }

  /**
   * 得到文件的修改时间;
   */
  public String getModifyTime(int index){
      if(isValidIndex(index)){
          BaseFile bf = (BaseFile)fileList.get(index);
          String modifytime = (String)bf.get("modifytime");
          return modifytime;
      }
      else
          return "";
  }

  /**
   * 得到文件类型;
   */
  public String getFileType(int index){
      if(isValidIndex(index)){
          BaseFile bf = (BaseFile)fileList.get(index);
          String fileType = (String)bf.get("type");
          return fileType;
      }
      else
          return "";
  }

  /**
   * 索引号是否有效;
   */
  private boolean isValidIndex(int index){
      // Valid indexes run from 0 to size-1, so an empty list rejects every index.
      if(index<0 || index> fileList.size()-1)
          return false;
      else
          return true;
  }

  public int getFileNums(){
      return fileList.size();
  }

  /**
   * Rebuilds the list from disk on each call, so the accessors see the state as of the latest
   * getData.
   */
  public Vector getData(){
      //载入文件
      loadFiles();
      return fileList;
  }


}
