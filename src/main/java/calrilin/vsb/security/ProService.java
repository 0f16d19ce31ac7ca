/*
 * Singleton that scans a configuration root for a subdirectory named "default", in any case, and
 * loads every .ini file in it. Each file becomes a Configurations keyed by directory name, "/",
 * and file name without the extension. init must be called with the root before getConf returns
 * anything. Reading again adds or replaces entries but never clears old ones. Configurations from
 * a directory named exactly "default" also get config.file.root, which CalrilinIni uses to find
 * the file when saving.
 */
package calrilin.vsb.security;

import java.io.File;
import java.util.Hashtable;

import calrilin.core.CalrilinFileSystem;
import calrilin.core.config.Configurations;
import calrilin.core.config.ExtendedProperties;

/**
 * Loads the .ini configuration files found in the "default" directory
 * under the configuration root.
 */
public class ProService {

  /**
   * Starts empty, and init keeps the previous root when given null or an empty string.
   */
  private String configRoot = "";
  /**
   * Maps names such as "default/calrilin" to their Configurations.
   */
  Hashtable confs = new Hashtable(1);

  private static ProService instance = null;

  static Class proServiceClass;

  /**
   * @param confRoot configuration root directory
   */
  public void init(String confRoot) throws Exception {
    if(confRoot != null && !confRoot.equals("")) {
      this.configRoot = confRoot;
    }
    read();
  }

  /**
   * @return ProService
   */
  public static ProService getInstance() {
    // Creation is locked on the ProService class object, which is looked up once and cached in
    // proServiceClass. The second null check inside the lock stops two threads from both creating
    // an instance.
    if(instance == null) {
      Class c;

      if(proServiceClass == null){
        proServiceClass = c = loadClass("calrilin.vsb.security.ProService");
      } else {
        c = proServiceClass;
      }

      synchronized(c) {
        if(instance == null) {
          instance = new ProService();
        }
      }
    }
    return instance;
  }

  public static ProService get() {
    return getInstance();
  }

  /**
   * @param appName application name
   * @param f configuration file
   * @throws Exception
   */
  void readConfigFile(String appName, File f) throws Exception {
    if(!f.getName().toLowerCase().endsWith(".ini")) {
      return;
    }
    String iniName = f.getName();
    // Strips the four-character ".ini" suffix. For example, Calrilin.INI in "default" gives the
    // key "default/Calrilin", and lookups by key are case-sensitive.
    iniName = iniName.substring(0, iniName.length() - 4);
    iniName = appName + "/" + iniName;

    Configurations conf = new Configurations(new ExtendedProperties(f.getAbsolutePath()));
    // The match is exact and case-sensitive, so a directory named "Default" is read but gets no
    // config.file.root.
    if(appName.equals("default")){
      conf.setString("config.file.root", configRoot);
    }
    this.confs.put(iniName, conf);
  }

  /**
   * @throws Exception
   */
  public void read() throws Exception {
    File d = CalrilinFileSystem.newFile(this.configRoot);
    if(d.isDirectory()){
      File[] fs = d.listFiles();
      for(int i = 0; i < fs.length; i++) {
        // Only the default directory is read, and all other subdirectories and files in the root
        // are ignored.
        if(fs[i].isDirectory() && fs[i].getName().equalsIgnoreCase("default")) {
          readApp(fs[i].getName(), fs[i].listFiles());
        }
      }
    } else {
      // A missing root and a root that is a plain file both end here. The message is printed and
      // the exception is thrown.
      System.out.println("The config root is not exists\u3002");
      throw new Exception("The config root is not exists\u3002");
    }
  }

  /**
   * @param appName application name
   * @param fs all files of the application
   * @throws Exception
   */
  public void readApp(String appName, File[] fs) throws Exception {
    // listFiles returns null when the directory cannot be listed, and that is treated as having no
    // files.
    if(fs == null) {
      return;
    }
    for(int i = 0; i < fs.length; i++) {
      if(fs[i].isFile()) {
        readConfigFile(appName, fs[i]);
      }
    }
  }

  /**
   * @param appName
   * @return
   */
  public Configurations getConf(String appName) {
    return (Configurations) this.confs.get(appName);
  }

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException e) {
      // The checked lookup failure is turned into an unchecked error that keeps the original
      // cause.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }

}
