/*
 * Maps a resource name, made of an owner plus a relative path, onto a file system location under
 * the web application's real path for the file-resource authority type. The name is split on the
 * shared token. Its first part picks an owner folder under the owners directory, and the remaining
 * parts go under that owner's info or project folder; the element-folder variant uses only the
 * owner. Each caller-supplied part is joined through uniteChild, which rejects a step whose
 * canonical path leaves its parent. The folder names and the token are static, so setting them
 * changes the layout for every instance and every later call.
 */
package calrilin.vsb.authorization;

import java.io.File;
import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.auth.background.FileResAuthority;
import calrilin.core.backup.Com;
import calrilin.vsb.sys.VsbResources;

/**
 * Inherits authority behaviour from FileResAuthority and adds the path mapping; getFactAuthFile,
 * called in main, comes from that superclass.
 */
public class FileResAuth extends FileResAuthority{
  /**
   * Separator used to split resource names and to find a node's parent; it is static, so one value
   * serves every instance.
   */
  protected static String token = "/";
  /**
   * Folder directly under the base path that holds one subfolder per owner.
   */
  protected static String ownerDirName = "_owners";
  /**
   * Per-owner subfolder used by getResInfoFile and getResInfoPath.
   */
  protected static String infoDirName="_webinfo";
  /**
   * Per-owner subfolder used by getResPrjFile and getResPrjPath.
   */
  protected static String prjDirName="_webprj";
  /**
   * Per-owner subfolder used by getResElePath; unlike the others, it has no setter or getter in
   * this class.
   */
  protected static String eleDirName="_element";

  public FileResAuth() {
  }

  /**
   * Replaces the shared token and returns the old one so a caller can restore it; later splits and
   * getResParent use the new value.
   */
  public static String setToken(String newToken){
    String temp = token;
    token = newToken ;
    return temp ;
  }

  public static String getToken(){
    return token ;
  }
  /**
   * Like the other setters, this returns the previous name so it can be put back.
   */
  public static String setInfoDir(String infoDir) {
    String temp = infoDirName;
    infoDirName = infoDir;
    return temp;
  }
  public static String setPrjDir(String prjDir){
    String temp = prjDirName;
    prjDirName = prjDir;
    return temp;
  }
/**
 * Derives the parent of the current node by passing its name and the token to
 * Com.getEndTokAfterString; the node must be a String or the cast throws ClassCastException.
 */
protected Object getResParent() throws Exception {
  return Com.getEndTokAfterString( (String) getResNode() ,getToken());
}
  public static String getInfoDir(){
    return infoDirName;
  }
  public static String getPrjDir(){
    return prjDirName;
  }
  public static String setOwnerDir(String ownerDir){
    String temp = ownerDirName;
    ownerDirName = ownerDir;
    return temp;
  }
  public static String getOwnerDir() {
    return ownerDirName;
  }


  /**
   * Reads the context.realpath resource on every call, so each built path starts from its current
   * value after StringUtil.fixPath.
   */
  protected  String getBasePath(){
       return StringUtil.fixPath(VsbResources.getString("context.realpath"));
  }
  // Appends name to parent and requires the result to lie within parent
  private static String uniteChild(String parent, String name, String filename) throws Exception {
    String path = Com.uniteCatalog(parent, name);
    // Canonical forms resolve . and .. segments, so the check below compares where the paths
    // really point rather than how they are spelled.
    String base = new File(parent).getCanonicalPath();
    String target = new File(path).getCanonicalPath();
    // The trailing separator keeps a sibling such as /web/_owners2 from passing as inside
    // /web/_owners.
    String prefix = base.endsWith(File.separator) ? base : base + File.separator;
    // Example: parent /web/_owners with name alice gives /web/_owners/alice and passes; name ../x
    // resolves to /web/x, fails both tests and throws; a name that resolves back to the parent
    // itself is allowed.
    if (!target.equals(base) && !target.startsWith(prefix)) {
      throw new Exception("不合法的文件名=" + filename + "  正确如:filename=ownername|relpath");
    }
    // Returns the joined path, not the canonical one, so callers keep building on the unnormalised
    // form.
    return path;
  }
  // Builds <base>/<ownerDir>/<owner>/<infoDir>/<remaining parts...>, the first part being the owner
  public  String getResInfoFile(String filename) throws Exception {
    // If the parts come out as alice, pages and a.jsp, the result is
    // base/_owners/alice/_webinfo/pages/a.jsp.
    Vector parts=Com.stringToVector(filename,token);
    String path=getBasePath();
    // A null or empty split falls through to the exception at the end, so no path is built without
    // an owner.
    if(parts!=null&&parts.size()>0){
      path = Com.uniteCatalog(path,ownerDirName);
      // Only the owner is checked against the owners folder; the info folder name is joined
      // unchecked because it comes from the static field, not from the caller.
      path = uniteChild(path, (String) parts.get(0), filename);
      path=Com.uniteCatalog(path,infoDirName);
      for(int i=1;i<parts.size();i++){
        // Each later part is checked against the path built so far, so a part such as .. that
        // climbs back out of the info folder is rejected.
        path=uniteChild(path, (String)parts.get(i), filename);
      }
      return path ;
    }
    throw new Exception("不合法的文件名="+filename+"  正确如:filename=ownername|relpath");
  }
  /**
   * Handles the owner the same way as getResInfoFile but stops at the info folder; later parts are
   * ignored, so alice/pages/a.jsp and alice both give base/_owners/alice/_webinfo.
   */
  public  String getResInfoPath(String filename) throws Exception {
    Vector parts = Com.stringToVector(filename, token);
    String path = getBasePath();
    if (parts != null && parts.size() > 0) {
      path = Com.uniteCatalog(path, ownerDirName);
      path = uniteChild(path, (String) parts.get(0), filename);
      path = Com.uniteCatalog(path, infoDirName);
      return path;
    }
    throw new Exception("不合法的文件名=" + filename + "  正确如:filename=ownername|relpath");
  }



  /**
   * Returns the owner's element folder; as in getResInfoPath, only the first part is used.
   */
  public  String getResElePath(String filename) throws Exception {
    Vector parts = Com.stringToVector(filename, token);
    String path = getBasePath();
    if (parts != null && parts.size() > 0) {
      path = Com.uniteCatalog(path, ownerDirName);
      path = uniteChild(path, (String) parts.get(0), filename);
      path = Com.uniteCatalog(path, eleDirName);
      return path;
    }
    throw new Exception("不合法的文件名=" + filename + "  正确如:filename=ownername|relpath");
  }


  /**
   * Mirrors getResInfoFile with the project folder in place of the info folder, and checks every
   * part the same way.
   */
  public  String getResPrjFile(String filename) throws Exception {
    Vector parts = Com.stringToVector(filename, token);
    String path = getBasePath();
    if (parts != null && parts.size() > 0) {
      path = Com.uniteCatalog(path, ownerDirName);
      path = uniteChild(path, (String) parts.get(0), filename);
      path = Com.uniteCatalog(path, prjDirName);
      for (int i = 1; i < parts.size(); i++) {
        path = uniteChild(path, (String) parts.get(i), filename);
      }
      return path;
    }
    throw new Exception("不合法的文件名=" + filename + "  正确如:filename=ownername|relpath");
  }

  /**
   * Project counterpart of getResInfoPath: the owner is checked and the remaining parts are
   * ignored.
   */
  public  String getResPrjPath(String filename) throws Exception {
    Vector parts = Com.stringToVector(filename, token);
    String path = getBasePath();
    if (parts != null && parts.size() > 0) {
      path = Com.uniteCatalog(path, ownerDirName);
      path = uniteChild(path, (String) parts.get(0), filename);
      path = Com.uniteCatalog(path, prjDirName);
      return path;
    }
    throw new Exception("不合法的文件名=" + filename + "  正确如:filename=ownername|relpath");
  }
  /**
   * Runs sample lookups inside one try block, so the first exception prints its stack trace and
   * skips the calls after it.
   */
  public static void main(String[] args) {
    FileResAuth fileResAuth = new FileResAuth();
    try {
      String temp = fileResAuth.getResInfoFile("sampleowner|aaaa|bbbb");
      temp = fileResAuth.getResInfoFile("sampleowner|aaaa|bbbb|cccc.jsp");
      temp = fileResAuth.getFactAuthFile("sampleowner|aaaa|bbbb");
      temp = fileResAuth.getFactAuthFile("sampleowner|aaaa|bbbb|cccc.jsp");
      temp = fileResAuth.getResInfoFile(null);
    }catch (Exception ex) {
      ex.printStackTrace();
    }

  }





}
