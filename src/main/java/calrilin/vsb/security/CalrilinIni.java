/*
 * Holds one shared GenericResources that serves configuration values and writes changes back to
 * calrilin.ini under the "default" directory. On first use the resources come from ProService's
 * loaded "default/calrilin" configuration, unless setPropertiesFileName, setProperties or init has
 * already replaced them. The save methods build the target directory from config.file.root, which
 * ProService adds to default configurations, plus "default".
 */
package calrilin.vsb.security;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import calrilin.core.config.Configurations;
import calrilin.core.config.ExtendedProperties;
import calrilin.core.resources.GenericResources;

public class CalrilinIni {
  /**
   * Set only by setPropertiesFileName, and loadFromFile requires it to be non-null.
   */
  private static String fileName = null;
  /**
   * Shared by every static method. It stays null until getResources succeeds or one of the init
   * paths runs.
   */
  private static GenericResources resources = null;

/**
 * 用于获取系统配置文件的根目录
 * @return String ResourceRoot
 */
  public static String getConfRoot() {
    return "default";
  }

   /**
    *用于获取系统配置文件的文件名
    * @return String The File Name
    */

  public static String getConfFile() {
    return "calrilin";
  }

  static void setPropertiesFileName(String propertiesFileName) throws
      IOException {
    fileName = propertiesFileName;
    loadFromFile();
  }

  /**
   * @param properties java.util.Properties
   */
  static void setProperties(Properties properties) {
    init(properties);
  }

  private static GenericResources getResources() {
    if(resources == null) {
      // The key "default/calrilin" matches ProService's naming of directory name, "/", and ini
      // base name.
      Configurations confs = ProService.getInstance().getConf(
          getConfRoot() + "/" + getConfFile());
      if(confs == null) {
        // resources stays null and null is returned, so the lookup is tried again on the next
        // call.
        System.out.println("Load conf fail:" + getConfRoot() + "/" + getConfFile());
      }
      else {
        resources = new GenericResources(confs);
      }
    }
    return resources;
  }

  private static void loadFromFile() throws IOException {
    if(fileName == null) {
      throw new IOException("CalrilinResources: fileName must not be null!");
    }
    initResources(new Configurations(new ExtendedProperties(fileName)));
  }

  private static void initResources(Configurations confs) {
    resources = new GenericResources(confs);
  }

  public static void init(Properties props) {
    ExtendedProperties extProperties = new ExtendedProperties();
    Enumeration e = props.keys();
    while(e.hasMoreElements()) {
      String key = (String) e.nextElement();
      String value = (String) props.get(key);
      // A value is split only when a comma appears after its first character. For example, "a,b"
      // becomes a Vector [a, b], while ",a" stays a single string. StringTokenizer drops empty
      // tokens, so "a,,b" gives [a, b].
      int commaSign = value.indexOf(',');
      if(commaSign > 0) {
        StringTokenizer tokenizer = new StringTokenizer(value, ",");
        Vector v = new Vector(2);
        while(tokenizer.hasMoreTokens()) {
          String token = tokenizer.nextToken();
          v.addElement(token);
        }
        extProperties.put(key, v);
      }
      else {
        extProperties.put(key, value);
      }
    }
    initResources(new Configurations(extProperties));
  }

  public static void save() {
    // For example, a config.file.root of "/conf" gives "/conf" + separator + "default", and
    // calrilin.ini is written there.
    String path = getString("config.file.root") + File.separator + getConfRoot();
    getResources().save(path,getConfFile() + ".ini");
  }

  /**
   * 保存配置项到系统配置文件中
   * @param ht
   */
  public static void save(Hashtable ht) {
    String path = getString("config.file.root") + File.separator + getConfRoot();
    // The file is written first in "add" mode. Each entry is then copied into the in-memory
    // resources, so later getString calls see the new values without reloading.
    getResources().save(path,getConfFile() + ".ini", ht, "add");
    Enumeration e = ht.keys();
    while (e.hasMoreElements()){
        String key = (String)e.nextElement();
        // Values must be Strings, or this cast throws.
        String value = (String)ht.get(key);
        set(key, value);
    }
  }

  public static void delete(Hashtable ht) {
    String path = getString("config.file.root") + File.separator + getConfRoot();
    // Keys are removed from the file only, and the in-memory values are left unchanged.
    getResources().save(path,getConfFile() + ".ini", ht, "delete");
  }

  public static void set(String key,String value){
      // A null value is ignored rather than stored.
      if(value!=null){
        getResources().set(key,value);
      }
    }

  public static String getString(String name) {
    return getResources().getString(name);
  }
}
