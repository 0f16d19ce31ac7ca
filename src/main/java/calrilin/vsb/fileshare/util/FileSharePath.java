/*
 * Computes the per-owner storage folders for file-share uploads from today's date. For media root
 * M and owner name N, realPath is "/N/fileshare/YYYY/MM/DD/". savePath is the same with a
 * ${ownername} placeholder in place of N, and rootPath is M followed by realPath. mergeStr puts
 * the owner name back into a templated path.
 */
package calrilin.vsb.fileshare.util;

import java.io.File;

import calrilin.core.StringTemplate;
import calrilin.core.CalrilinFileSystem;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.sys.VsbResources;

public class FileSharePath {
  private String datePath = null;
  private String realPath = null;
  private String savePath = null;
  private String rootPath = null;
  private String mediaPath = null;
  private String ownerName = null;
  private CalendarUtil calendarUtil = null;

  /**
   * All paths are computed once here. The setters below replace single fields without recomputing
   * the fields derived from them.
   */
  public FileSharePath(String owner) {
    calendarUtil = new CalendarUtil();
    ownerName = Firm.getInstance().getOwnerName(owner);
    mediaPath = VsbResources.getString("mediafile.root");
    datePath = new StringBuffer().append(File.separator).append("fileshare").append(File.separator).
        append(calendarUtil.getYear()).append(File.separator).append(calendarUtil.getMonth()).
        append(File.separator).append(calendarUtil.getDay()).append(File.separator).toString();
    realPath = new StringBuffer().append(File.separator).append(ownerName).append(datePath).toString();
    savePath = new StringBuffer().append(File.separator).append("${ownername}").append(datePath).toString();
    rootPath = new StringBuffer().append(mediaPath).append(realPath).toString();
  }

  /**
   * Substitutes the owner name for the ownername placeholder, so that a savePath becomes the
   * matching realPath.
   */
  public String mergeStr(String str){
    return StringTemplate.merge(str,new String[]{"ownername"},new String[]{ownerName});
  }
  public String getDatePath() {
    return datePath;
  }

  public String getMediaPath() {
    return mediaPath;
  }

  public String getOwnerName() {
    return ownerName;
  }

  public String getRealPath() {
    return realPath;
  }

  public String getRootPath() {
    // CalrilinFileSystem.checkFatherDirExist is called on every read, not at construction.
    CalrilinFileSystem.checkFatherDirExist(rootPath);
    return rootPath;
  }

  public String getSavePath() {
    return savePath;
  }

  public void setDatePath(String datePath) {
    this.datePath = datePath;
  }

  public void setMediaPath(String mediaPath) {
    this.mediaPath = mediaPath;
  }

  public void setOwnerName(String ownerName) {
    this.ownerName = ownerName;
  }

  public void setSavePath(String savePath) {
    this.savePath = savePath;
  }

  public void setRootPath(String rootPath) {
    this.rootPath = rootPath;
  }

  public void setRealPath(String realPath) {
    this.realPath = realPath;
  }
}
