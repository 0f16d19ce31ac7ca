/*
 * Handles a multipart upload that replaces the picture of one wbnews row. It reads the row's
 * current picture path, parses the request into "filename" form fields and file parts, and pairs
 * them by position. Each pair with an allowed extension is written under a year/month/day/wbnewsid
 * folder of the site's project root, and the old picture is deleted. The row's wbpicurl is then
 * rewritten, the file is pushed to the remote host, both copies are post-processed, and a
 * SiteFileInfo record is saved. It returns null on success, "error" when the request holds no
 * items, or the exception message.
 */
package calrilin.vsb.site.select;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

import calrilin.core.BaseFileSystem;
import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.entity.Wbnews;
import calrilin.vsb.media.util.ImageUtil;
import calrilin.vsb.media.util.MediaCalendar;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.site.file.SiteFileInfo;
import calrilin.vsb.site.publish.WebPublish;
import calrilin.vsb.util.Note;

/**
* <p>标题: 上传文件</p>
* <p>描述: 站点文件管理</p>
*/
public class SelectImgeUpload extends SelectFile{

  /**
   * Reassigned for every written file, so the date parts used to build the disk path, the URL path
   * and the saved record all come from one instance.
   */
  private MediaCalendar mediaCalendar = null;

  /**
   * Creates a fresh adapter on every call; upload uses one for the lookup and one per update.
   */
  public static Adapter getAdapter(String databaseName) {
     return AdapterFactory.createAdapter(databaseName);
  }

  /**
   * 上传图片
   * @param request HttpServletRequest
   * @param wbnewsid int
   * @param dbName String
   * @return String
   */
  public String upload(HttpServletRequest request,int wbnewsid,String dbName){
    String sqlstr = "select * from wbnews where wbnewsid="+wbnewsid;
    // Takes the first matching row; its wbpicurl is the project-relative path of the picture being
    // replaced.
    Wbnews wbnews = (Wbnews)(getAdapter(dbName).find(Wbnews.class,sqlstr,new Object[]{}).get(0));
    String wbpicurl =  wbnews.getWbpicurl();
    SiteContext sitecontext = Firm.getInstance().getSiteContext(this.owner);
    String picurl = "";
    // An empty wbpicurl leaves picurl empty; otherwise the project root, with backslashes turned
    // to forward slashes, is joined to it to locate the old file on disk.
    if(!wbpicurl.equals("")){
      String webprjroot = sitecontext.getWebprjRoot();
      webprjroot = webprjroot.replace('\\','/');
      picurl = webprjroot + wbpicurl;
    }

    // Stays null unless an exception is caught, and null is what the caller gets on success.
    String error = null;
    //最大可上传1000M
    long m_maxFileSize = 1024 * 1024 * 1000;
    Vector filenames = new Vector();
    Vector files = new Vector();
    // Each extension is later searched for inside this string with a dot appended on each side.
    String allow = getAllowExts(sfile_type);
    try {
      DiskFileItemFactory fac = new DiskFileItemFactory();
      fac.setSizeThreshold(128 * 1024);   // 128K in-memory threshold
      String tempPath = StringUtil.fixPath(CalrilinResources.getString("temp.file.root"));
      CalrilinFileSystem.checkFatherDirExist(tempPath);
      // Items over the 128K threshold are spooled to this temp directory, which is created first
      // if it is missing.
      fac.setRepository(new File(tempPath));

      ServletFileUpload upload = new ServletFileUpload(fac);
      // The limit is 1024 * 1024 * 1000 = 1,048,576,000 bytes, which still fits in an int; a
      // larger request makes parseRequest throw, and the catch below returns its message.
      upload.setSizeMax(m_maxFileSize);

      List input = upload.parseRequest(request);
      //iter over uploaded items
      Iterator iter = input.iterator();
      // A request with no parts at all returns "error" instead of null.
      if(!iter.hasNext()) return "error";
      while (iter.hasNext()) {
        FileItem item = (FileItem) iter.next();
        if (item.isFormField()){ // uploaded form item
          // Other form fields are ignored; the collected names are converted with
          // StringUtil.toLocal before use.
          if ("filename".equals(item.getFieldName())){ // we parse only filename fields
            filenames.add(StringUtil.toLocal(item.getString()));
          }
        }else { // uploaded file
          // File parts are kept in arrival order, because the loop below matches the i-th file to
          // the i-th filename field.
          files.add(item);
        }
      }//while

      // will write each file
      for (int i = 0;i < filenames.size(); i++){

          // get apropriate filename
          String filename = (String) filenames.elementAt(i);
          // Keeps only the text after the last '/' or '\', so client-side directories are dropped,
          // for example "C:\pics\a.JPG" becomes "a.JPG".
          filename = filename.substring(Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\')) + 1);
          // If there are fewer file parts than filename fields, elementAt throws and the method
          // returns that exception's message.
          FileItem item = (FileItem) files.elementAt(i);
          // check file type
          int index = filename.lastIndexOf(".");
          // Names without a dot are skipped without any error.
          if (index != -1){
            String ext = filename.substring(index).toLowerCase(); //ext with dot
            String extdot = ext+'.';
            // For "a.JPG" the extension is ".jpg", so ".jpg." is looked up in the allowed list.
            if (allow.indexOf(extdot) != -1){ // we have allowable file

              mediaCalendar = new MediaCalendar();
              String fullpath = sitecontext.getWebprjRoot() + File.separator + this.cur_path +
                File.separator +
                mediaCalendar.getYear() + File.separator +
                mediaCalendar.getMonth() + File.separator +
                mediaCalendar.getDay() + File.separator +
                wbnewsid + File.separator +
                filename;
              // Creates the parent directories of the target path before the item is written.
              CalrilinFileSystem.checkFileFatherDirExist(fullpath);
              File f = new File(fullpath);
              item.write(f);
              File fold = new File(picurl);
              // Canonical paths are compared so that re-uploading the same name into the same
              // folder does not delete the file that was just written.
              if (!fold.getCanonicalFile().equals(f.getCanonicalFile())) {
                fold.delete();
              }
              String webprjroot = fullpath;
              webprjroot = webprjroot.replace('\\','/');
              // The stored wbpicurl is cut from the first "/images" segment of the forward-slash
              // path.
              int picurlindex = webprjroot.indexOf("/images");
              String wbpicurlnew = webprjroot.substring(picurlindex);
              // Single quotes in the path are doubled, and wbversion is set to 1 together with the
              // new path.
              String sqlupdate = "update wbnews set wbpicurl='"+wbpicurlnew.replace("'", "''")+"',wbversion=1 where wbnewsid="+wbnewsid;
              getAdapter(dbName).executeStatement(sqlupdate);
              BaseFileSystem.ConvertUploadFileCharset(fullpath);


              String urlPath = new StringBuffer(cur_path).append(File.separator).
                  append(mediaCalendar.getYear()).append(File.separator).
                  append(mediaCalendar.getMonth()).append(File.separator).
                  append(mediaCalendar.getDay()).append(File.separator).
                  append(wbnewsid).append(File.separator).
                  append(filename).
                  toString();

              // When cur_path is empty, urlPath already starts with a separator from its first
              // append. Otherwise one is prepended, so "images/Y/M/D/42/a.jpg" becomes
              // "/images/Y/M/D/42/a.jpg".
              if (!cur_path.equals("")) {
                urlPath = new StringBuffer().append(File.separator).append(
                    urlPath).toString();
              }
              // The same relative path is placed under the publish target, so the image passes
              // below reach both the local copy and the published copy.
              String publishPath = new StringBuffer().
                  append(sitecontext.getPublishTargetPath()).
                  append(urlPath).
                  toString();
              // 发布到远程Web主机
              WebPublish.publishFileToRemote(owner, fullpath, urlPath);

              Note.note(request,"文件名称："+filename,"","上传文件");
              ImageUtil image = new ImageUtil(owner);
              image.acronymImage(fullpath);
              image.acronymImage(publishPath);
              //检验图片图片质量
              image.downImageQualNum(fullpath);
              image.downImageQualNum(publishPath);
              // The record keeps the path relative to the project root, without the leading
              // separator added for urlPath, and is tagged "commonfile".
              SiteFileInfo info = new SiteFileInfo();
              info.init(ownerName,
                        new StringBuffer().append(this.cur_path).
                        append(File.separator).
                        append(mediaCalendar.getYear()).
                        append(File.separator).
                        append(mediaCalendar.getMonth()).
                        append(File.separator).
                        append(mediaCalendar.getDay()).
                        append(File.separator).
                        append(wbnewsid).
                        append(File.separator).
                        append(filename).
                        toString(),
                        "commonfile");
              info.save();

            }
          }
        }
      }catch (Exception ex) {
        Log.error("上传文件失败："+ex.getMessage());
        error = ex.getMessage();
      }
    return error;
  }
}
