/*
 * Lists the .zip packages in the element folder and serves requests that delete a package or run
 * setup. init stores the request and response and calls doAction, which reads actiontype, performs
 * the chosen step and then rebuilds fileList, so the getters show the folder as it is after the
 * action. Each list entry is a Hashtable keyed by FILE_NAME, FILE_SIZE, FILE_DATE and FILE_PATH,
 * with string values. length and the index getters need fileList, which stays null until doAction
 * or getpackageList has run.
 */
package calrilin.vsb.backup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.services.data.Firm;

public class ElementManager {
  /**
   * Entry keys; every value is stored as a string, and the size is in bytes as decimal text.
   */
  public static String FILE_NAME = "name";
  public static String FILE_SIZE = "size";
  public static String FILE_DATE = "date";
  public static String FILE_PATH = "path";

  protected HttpServletRequest request = null;
  protected HttpServletResponse response = null;
  protected String actiontype = "";
  protected BaseBackup backup = null;
  /**
   * Root folder; the listing reads it, and the delete methods append a file name to it directly.
   */
  protected String elementPath = StringUtil.fixPath(CalrilinResources.getString("element.file.root"));
  protected Vector fileList = null;
  protected String owner = "";

  public ElementManager() {
  }

  /**
   * setup passes this to Firm to look up the database name.
   */
  public void setOwner(String owner){
    this.owner = owner;
  }

  public void init(HttpServletRequest request,HttpServletResponse response) {
    this.request = request;
    this.response = response;
    doAction();
  }

  protected void getpackageList() {
    fileList = new Vector();
    // fileList is replaced before the existence check, so a missing folder yields an empty list
    // rather than the old entries.
    File parent = CalrilinFileSystem.newFile(elementPath);
    if (!parent.exists()) {
      return;
    }
    // listFiles is called again for the test and for the body on each pass, and a null listing
    // ends the loop at once.
    for (int i=0; parent.listFiles() !=null && i < parent.listFiles().length; i++) {
      File file = parent.listFiles()[i];
      if (isZipFile(file.getAbsolutePath())) {
        Hashtable item = new Hashtable();
        item.put(FILE_SIZE,String.valueOf(file.length()));
        item.put(FILE_NAME,String.valueOf(file.getName()));
        item.put(FILE_DATE,String.valueOf(dateToString(file.lastModified())));
        item.put(FILE_PATH,file.getAbsolutePath());
        fileList.add(item);
      }
    }
  }

  public String dateToString(long date){
    Date tDate = new Date(date);
    // The pattern gives minute precision on a 24-hour clock, formatted in the default time zone.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    return sdf.format(tDate);
  }

  protected boolean isBeyond(int index) {
    // With three entries, indexes 0 to 2 are valid, while -1 or 3 count as beyond.
    if (index >= 0 && index <= fileList.size() - 1) {
      return false;
    }
    return true;
  }

  public int length() {
    return fileList.size();
  }

  public Hashtable getFile(int index){
    if (isBeyond(index)) {
      return null;
    }
    return (Hashtable)fileList.get(index);
  }

  public String getFileName(int index) {
    if (isBeyond(index)) {
      return "";
    }
    return ( (Hashtable) fileList.get(index)).get(FILE_NAME).toString();
  }

  public String getFileDate(int index){
    if (isBeyond(index)) {
      return "";
    }
    return ( (Hashtable) fileList.get(index)).get(FILE_DATE).toString();
  }

  public int getFileSize(int index){
    if (isBeyond(index)) {
      return 0;
    }
    String size = ( (Hashtable) fileList.get(index)).get(FILE_SIZE).toString();
    // The size is parsed as a long and capped, so a 3,000,000,000-byte file reports 2147483647.
    return (int) Math.min(Long.parseLong(size), Integer.MAX_VALUE);
  }

  public String getFilePath(int index) {
    if (isBeyond(index)) {
      return "";
    }
    String path = ( (Hashtable) fileList.get(index)).get(FILE_PATH).toString();
    return path;
  }

  protected boolean isZipFile(String filePath) {
    File file = CalrilinFileSystem.newFile(filePath);
    // The file must exist, be a regular file and have a name ending in .zip in any case.
    if (file.exists() && file.isFile()) {
      if (filePath.toLowerCase().endsWith(".zip")) {
        return true;
      }
      else {
        return false;
      }
    }
    else {
      return false;
    }
  }

  protected void setup() {
    VsbSetup setup = new VsbSetup();
    setup.setDbName(Firm.getInstance().getDbName(owner));
    // VsbSetup reads its own parameters from the same request.
    setup.init(request);
  }

  public void doAction() {
    actiontype = request.getParameter("actiontype");
    // An unknown or missing action performs no step, and the folder is just listed again.
    actiontype = (actiontype == null ? "" : actiontype);
    if (actiontype.equals("delete")) {
      doDelete();
    }
    else if (actiontype.equals("backup")) {
      doBackup();
    }
    else if (actiontype.equals("setup")) {
      setup();
    }
    getpackageList();
  }

  protected void doDelete() {
    String fileName = request.getParameter("filename");
    // keep only the bare file name so the request cannot leave elementPath
    if (fileName != null) {
      fileName = new File(fileName).getName();
    }
    // If filename is absent, string concatenation appends the text "null" to the path.
    String path = elementPath + fileName;
    CalrilinFileSystem.deleteFile(path);
  }

  public void doDelete(String fileName) {
    // Unlike the request version, the name is appended exactly as given.
    String path = elementPath + fileName;
    CalrilinFileSystem.deleteFile(path);
  }

  protected void doBackup(){
  }
}
