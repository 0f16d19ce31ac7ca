/*
 * Builds database tables from the XML schema files in each application's db folder under the
 * configuration root, then reloads the configuration. Callers set a database name and call one of
 * the init overloads, which fill actiontype and the drop flag and then run create; only the
 * "create" action does any work. createDatabase walks appMap, and createTables sorts each folder's
 * files newest first and runs each .xml file through XMLSchemaToSQL, adding progress text to
 * message for getMessage. A static flag makes a second create call return at once while one is
 * running.
 */
package calrilin.vsb.backup;

import java.io.File;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.Log;
import calrilin.core.QuickSort;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.config.ConfigService;
import calrilin.core.db.tools.torque.XMLSchemaToSQL;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.sys.VsbSys;

public class DatabaseCreator {
  /**
   * Passed to every XMLSchemaToSQL run; it stays empty unless setDbName is called before init.
   */
  String dbname = "";

  protected HttpServletRequest request = null;
  protected String zipPath = "";
  protected String message = "";

  protected String configPath = StringUtil.fixPath(CalrilinResources.getString("config.file.root"));
  // guards against two creators running at the same time
  static boolean creating = false;
  /**
   * Application folders handled in this order, so the default schemas are created before the vsb
   * ones.
   */
  static String[] appMap = {"default", "vsb"};

  protected String actiontype = "";
  /**
   * Kept as text; create treats it as a drop request only when it equals "true", ignoring case.
   */
  protected String isDrop = "false";

  public DatabaseCreator() {
  }

  public void setDbName(String dbname){
    this.dbname = dbname;
  }

  public void init(HttpServletRequest request) {
    actiontype = request.getParameter("actiontype");
    isDrop = request.getParameter("isdrop");

    // Missing parameters become "" and "false", so a request without actiontype reaches create but
    // does nothing.
    actiontype = (actiontype == null ? "" : actiontype);
    isDrop = (isDrop == null ? "false" : isDrop);

    create();
  }

  public void init() {
    actiontype = "create";
    isDrop = "false";
    create();
  }

  protected void doAction() {
  }

  public String getMessage() {
    return message;
  }

  public void create() {
    // The flag is static and shared by all instances; a refused call leaves message unchanged.
    if (creating) {
      System.out.println("Another Creator is running, please wait and try again.");
      return;
    }
    creating = true;
    try {
      if (actiontype.equals("create")) {
        boolean drop = false;
        if (isDrop.equalsIgnoreCase("true")) {
          drop = true;
        }
        createDatabase(drop);
        VsbSys.aManager.reset();
      }
    }
    finally {
      // Cleared in finally so that an exception from a schema run does not block every later
      // create.
      creating = false;
    }
  }

  /**
   * Reorders the array in place by last-modified time, newest first; createTables runs the
   * schemas in that order.
   */
  protected void sortFiles(File files[]) {
    QuickSort.sort(files, new calrilin.core.Comparable() {
      public int compare(Object o1, Object o2) {
        File f1 = (File) o1;
        File f2 = (File) o2;
        if (f1.lastModified() > f2.lastModified()) {
          return -1;
        }
        else if (f1.lastModified() < f2.lastModified()) {
          return 1;
        }
        else {
          return 0;
        }
      }
    });
  }

  protected void createTables(String dbName, String dir, boolean drop) {
    // Returns quietly for a null or empty dir, and also when listFiles gives null because the
    // folder is missing or is not a directory.
    if (dir == null || dir.equalsIgnoreCase("")) {
      return;
    }
    File parent = CalrilinFileSystem.newFile(dir);
    File fileList[] = parent.listFiles();
    if (fileList == null) {
      return;
    }
    sortFiles(fileList);
    for (int i = 0; i < fileList.length; i++) {
      File table = fileList[i];
      // Matching is case-insensitive, so "Tables.XML" is run, while files with any other extension
      // are skipped.
      if (table.getName().toLowerCase().endsWith(".xml")) {
        message += "<p>开始创建数据库...";
        XMLSchemaToSQL xst = new XMLSchemaToSQL();
        xst.setDbName(dbName);
        xst.setXMLSchema(table.getAbsolutePath());
        xst.setDropTable(drop);
        xst.execute();
        message += "<p>数据库创建成功...";
      }
    }
  }

  protected void createDatabase(boolean drop) {
    for (int i = 0; i < appMap.length; i++) {
      // For the app "vsb", the path is configPath followed by vsb, the separator, db and a
      // trailing separator.
      String path = configPath + appMap[i] + File.separator + "db" + File.separator;
      System.out.println("create table at dbname[" + dbname + "],drop table [" + drop +
                         "] path is:" + path + "...");
      createTables(dbname, path, drop);
      System.out.println("Ok.");
    }
    // Runs once, after all folders are done; its errors are only logged, so create still goes on
    // to reset aManager.
    reLoadMap();
  }

  protected void reLoadMap() {
    try {
      ConfigService.getInstance().init(configPath);
    }
    catch (Exception e) {
      e.printStackTrace();
      Log.error("VsbSetup.reLoadMap:" + e.getMessage());
    }
  }

  /**
   * Standalone run: loads ConfigService from a fixed directory, then init() forces a create
   * without dropping tables and with dbname left empty.
   */
  public static void main(String args[]) throws Exception{
    String configPath = "C:\\webber2\\webberconf\\";

    try {
      ConfigService.getInstance().init(configPath);
    }
    catch (Exception e) {
      e.printStackTrace();
      Log.error("VsbSetup.reLoadMap:" + e.getMessage());
    }

    DatabaseCreator creator = new DatabaseCreator();
    creator.init();
  }
}
