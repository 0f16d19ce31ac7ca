/*
 * Loads every application's settings from a configuration root. Each subfolder is an application:
 * its .ini files become Configurations stored under "application/name", and its db subfolder holds
 * XML table definitions that become DatabaseMaps registered with PoolBrokerService. init stores
 * the root, which may use template variables, and read processes the default folder before the
 * others, because every other application's id table is cloned from the default map. One shared
 * instance comes from getInstance.
 */
package calrilin.core.config;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;

import calrilin.core.QuickSort;
import calrilin.core.StringTemplate;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.db.PoolBrokerService;
import calrilin.core.db.map.DatabaseMap;
import calrilin.core.db.map.TableMap;
import calrilin.core.db.tools.torque.XMLSchemaToDatabaseMap;
import calrilin.core.resources.CalrilinResources;

/**
 * ConfigService 是配置读取类,配置文件路径为$CONFROOT/应用/db/表.xml,
 * $CONFROOT/应用/文件名.ini.
 */
public class ConfigService {

  //配置文件路径
  private String confRoot = "";
  //所有应用的配置
  Hashtable confs = new Hashtable(1);
  //ConfigService实体
  private static ConfigService instance = null;
  //默认的DataMap
  private DatabaseMap defaultDbMap = null;
  /**
   * Application path passed to init, also exposed to templates as appPath.
   */
  private String appPath = "";
  //模版宏
  private HashMap templateVars = new HashMap();

  /**
   * set the config Root path
   */
  public void init(String confRoot) throws Exception {
    // Reuses the appPath already held, which stays empty unless an earlier init set it.
    init(confRoot, appPath);
  }

  /**
   * set the config root path and the application path
   */
  public void init(String confRoot, String appPath) throws Exception {
    // Template variables are set before the root is resolved, so the root string can refer to
    // appPath and separator.
    initTemplateVars(appPath);
    // A null or empty root keeps the previous value.
    if (confRoot != null && !confRoot.equals("")) {
      this.confRoot = confRoot;
    }
    System.out
        .println("The calrilin conf root is:" + resolvedConfRoot() + "");
    read();
  }

  /**
   * set template vars such as "application path"
   */
  private void initTemplateVars(String appPath) {
    this.appPath = appPath;
    templateVars.put("appPath", appPath);
    templateVars.put("separator", File.separator);
  }

  /**
   * merge template use StringTemplate
   */
  public String merge(String str) {
    StringTemplate st = new StringTemplate();
    st.parse(str);
    return st.merge(templateVars);
  }

  /**
   * 得到ConfigService实例
   */
  public static ConfigService getInstance() {
    // Double-checked creation that locks on the ConfigService Class object, loaded lazily into
    // configServiceClass; the inner null check stops two threads that both passed the outer check
    // from creating two instances.
    if (instance == null) {
      synchronized (configServiceClass == null ? configServiceClass =
          loadClass("calrilin.core.config.ConfigService") :
          configServiceClass) {
        //适应多线程环境
        if (instance == null) {
          instance = new ConfigService();
        }
      }
    }
    return instance;
  }

  /**
   * 得到ConfigService实例
   */
  public static ConfigService get() {
    return getInstance();
  }

  /**
   *  文件排序
   */
  void SortListFiles(File fs[]) {
    if (fs == null || fs.length == 0) {
      return;
    }

    // Sorting by lower-case name fixes the order in which table definition files are parsed.
    new QuickSort();
    QuickSort.sort(fs, new FileNameComparable());
  }

  /**
   *  读表定义的xml文件
   */
  void readDatabaseMap(String appName, File[] fs) {
    XMLSchemaToDatabaseMap xstm = new XMLSchemaToDatabaseMap();

    /** 先对文件加以排序 */
    SortListFiles(fs);

    System.out.println("Set databaseMap:" + appName);
    //设置当前DBMap
    xstm.setDatabaseMap(appName);

    // Only .xml files are parsed; anything else in the db folder is ignored.
    for (int i = 0; i < fs.length; i++) {
      if (fs[i].getName().toLowerCase().endsWith(".xml")) {
        System.out.print("Parsing database define "
            + fs[i].getName() + " for " + appName + "...");
        xstm.setDefineXML(fs[i].getAbsolutePath());
        xstm.parserXMLDefine(fs[i]);
        System.out.println(" OK.");
      }
    }
    DatabaseMap dbMap = xstm.getDatabaseMap();
    System.out.println("Setting sequence table id_table for " + dbMap.getName());

    // The default application's id_table becomes the shared id table, and every other application
    // gets a clone bound to its own map. That requires defaultDbMap to be set already, which
    // read's ordering ensures.
    if (appName.equals("default")) {
      dbMap.setIdTable(dbMap.getTable("id_table"));
      defaultDbMap = dbMap;
    }
    else {
      TableMap tm = defaultDbMap.getIdTable().cloneForDBMap(dbMap);
      dbMap.setIdTable(tm);
    }

    dbMap.setTableAtFile(xstm.getTableAtFile());
    PoolBrokerService.getInstance().addDatabaseMap(dbMap);
  }

  /**
   * 读配置
   */
  void readConfigFile(String appName, File f) throws Exception {
   
	if (!f.getName().toLowerCase().endsWith(".ini")) {
      return;
    }
    String iniName = f.getName();
    // Drops the four-character .ini suffix and prefixes the application name, so settings.ini in
    // application shop is stored as shop/settings.
    iniName = iniName.substring(0, iniName.length() - 4);
    iniName = appName + "/" + iniName;
    System.out.print("Load config:" + f.getAbsolutePath() + "...");
    Configurations conf = new Configurations(new ExtendedProperties(f.
        getAbsolutePath()));
    // Only the default application's configuration gets config.file.root, set to the root value
    // before template merging.
    if(appName.equals("default")) {
        conf.setString("config.file.root",confRoot);
    }
    System.out.println("put config:" + iniName + "");
    // A later file with the same key replaces the earlier one.
    confs.put(iniName, conf);
     System.out.println(" OK.");
  }

  /**
   * 读取所有配置
   */
  public void read() throws Exception {
    //读取所有应用
    File d = CalrilinFileSystem.newFile(resolvedConfRoot());
    File[] fs;
    // The first pass loads only the folder named default, in any case. The second pass skips that
    // folder and any folder whose name starts with an underscore. Plain files in the root are
    // ignored.
    if (d.isDirectory()) {
      fs = d.listFiles();
      //读default应用
      for (int i = 0; i < fs.length; i++) {
        if ((fs[i].isDirectory()) &&
            (fs[i].getName().equalsIgnoreCase("default"))) {
          readApp(fs[i].getName(), fs[i].listFiles());
        }
      }
      //读各个应用，ini或者数据库
      for (int i = 0; i < fs.length; i++) {
        String appName = fs[i].getName();
        if ( (fs[i].isDirectory()) &&
            (!appName.startsWith("_"))
            && !appName.equalsIgnoreCase("default")
            ) {
          readApp(appName, fs[i].listFiles());
        }
      }
    }
    else {
      System.out.println("The config root is not exists。");
      throw new Exception("The config root is not exists。");
    }
  }

  /**
   * 读一个应用
   */
  public void readApp(String appName, File[] fs) throws Exception {
    if (fs == null) {
      return;
    }
    //读配置
    for (int i = 0; i < fs.length; i++) {
      if (fs[i].isFile()) {
        readConfigFile(appName, fs[i]);
      }
    }
    //读数据库
    for (int i = 0; i < fs.length; i++) {
      if (fs[i].getName().equals("db")) {
        readDatabaseMap(appName, fs[i].listFiles());
      }
    }
  }

  /**
   * 取一个配置
   */
  public Configurations getConf(String appName) {
    // The key has the form application/ini name; returns null when no such file was loaded.
    return (Configurations) confs.get(appName);
  }

  public String getAppPath() {
    return appPath;
  }

  public class FileNameComparable implements calrilin.core.Comparable {

    /**
     * Compares lower-case names and returns only -1, 0 or 1.
     */
    public int compare(Object o1, Object o2) {
      File f1 = (File) o1;
      File f2 = (File) o2;
      String name1 = f1.getName().toLowerCase();
      String name2 = f2.getName().toLowerCase();
      if (name1.compareTo(name2) > 0) {
        return 1;
      };
      return (name1.compareTo(name2) == 0) ? 0 : -1;
    }
  }

  /**
   * return real config root
   */
  private String resolvedConfRoot() {
    // Returns the root with template variables replaced, merged again on every call.
    return merge(confRoot);
  }

  /**
   * Debug用的main方法
   */
  public static void main(String[] args) {

    try {
      ConfigService cs = ConfigService.getInstance();
    cs.init(
          "e:/cvsroot/vsb2006/web2008/webberconf"
        ,""
        );
      
      CalrilinResources.getDbNames();
    }
    catch (Exception e) {}
  }

  static Class configServiceClass;

  /**
   * A ClassNotFoundException is rethrown as NoClassDefFoundError with the original as its cause.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
    }
  }
}
