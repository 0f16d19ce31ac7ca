package calrilin.core.resources;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import calrilin.core.config.ConfigService;
import calrilin.core.config.Configurations;
import calrilin.core.config.ExtendedProperties;

/**
 * All state is static. The first getter loads "default/calrilin" through ConfigService unless
 * setPropertiesFileName or setProperties has already installed resources.
 */
public class CalrilinResources {

  private static String propertiesFileName = null;
  private static GenericResources genericResources = null;
  /**
   * Stays GBK until a configuration is loaded. After that it comes from sitebuilder.language, with
   * GBK as the default.
   */
  private static String local = "GBK";

  public CalrilinResources() {
  }

  public static String getConfRoot() {
    return  "default";
  }

  public static String getConfFile() {
    return "calrilin";
  }

  /**
  * Set the file name for the resource bundles.
  *
  * @param propertiesFileName The new propertiesFileName value
  * @throws IOException if the file cannot be loaded for reading
  */
  static void setPropertiesFileName(String propertiesFileName)
                                   throws IOException {
    // The name is stored before loading, so if the load throws, the new name is kept while the
    // previous resources stay in use.
    CalrilinResources.propertiesFileName = propertiesFileName;
    loadFile();
  }


  static void setProperties(Properties properties) {
    loadProperties(properties);
  }

  private static GenericResources getGenericResources() {
    if (genericResources == null) {
      Configurations confs = ConfigService.getInstance()
          .getConf(getConfRoot() + "/" + getConfFile());
      if (confs == null) {
        System.out.println("Load config fail:" + getConfRoot() + "/" +
                           getConfFile());
      }
      else {
        genericResources = new GenericResources(confs);
        local = genericResources.getString("sitebuilder.language", "GBK");
      }
    }
    return genericResources;
  }

  /**
   * local is refreshed only when a configuration loads. Before the first getter call or explicit
   * load this returns GBK.
   */
  public static String getLocal() {
    return local;
  }

  private static void loadFile() throws
      IOException {
    if (propertiesFileName == null) {
      throw new IOException(
          "CalrilinResources: fileName must not be null!");
    }
    loadConfigurations(new Configurations(new ExtendedProperties(propertiesFileName)));
  }

  private static void loadConfigurations(Configurations confs) {
    // Replaces the whole resource set and rereads the language, so values from an earlier load do
    // not carry over.
    genericResources = new GenericResources(confs);
    local = genericResources.getString("sitebuilder.language", "GBK");
  }

  private static void loadProperties(Properties props) {
      ExtendedProperties extProperties = new ExtendedProperties();

      for (Enumeration e = props.keys() ; e.hasMoreElements() ;)
      {
          String key = (String)e.nextElement();
          // Every key and value must be a String for these casts.
          String value = (String)props.get(key);

          // comma-separated values are stored as a vector
          int commaSign = value.indexOf(',');
          // A comma at index 0 does not split the value, so ",a" stays a plain string.
          // StringTokenizer drops empty tokens: "a,,b" becomes [a, b] and "a," becomes [a].
          if (commaSign > 0)
          {
              StringTokenizer tokenizer =
                  new StringTokenizer(value, ",");

              Vector v = new Vector(2);
              while (tokenizer.hasMoreTokens())
              {
                  String token = tokenizer.nextToken();
                  v.addElement(token);
              }

              extProperties.put(key, v);
          }
          else
          {
              extProperties.put(key, value);
          }
      }

      loadConfigurations(new Configurations(extProperties));
  }

  public static Configurations getConfig() {
    return getGenericResources().getConfig();
  }

  public static boolean getBoolean(String name) {
    return getGenericResources().getBoolean(name);
  }

  public static boolean getBoolean(String name, boolean def) {
    return getGenericResources().getBoolean(name, def);
  }

  public static double getDouble(String name) {
    return getGenericResources().getDouble(name);
  }

  public static double getDouble(String name, double def) {
    return getGenericResources().getDouble(name, def);
  }

  public static float getFloat(String name) {
    return getGenericResources().getFloat(name);
  }

  public static float getFloat(String name, float def) {
    return getGenericResources().getFloat(name, def);
  }

  public static Integer getInteger(String name) {
    return getGenericResources().getInteger(name);
  }

  public static Integer getInteger(String name, int def) {
    return getGenericResources().getInteger(name, def);
  }

  public static int getInt(String name) {
    return getGenericResources().getInt(name);
  }

  public static int getInt(String name, int def) {
    return getGenericResources().getInt(name, def);
  }

  public static Enumeration getKeys() {
    return getGenericResources().getKeys();
  }

 /**
  * Get the keys for a particular prefix.
  * For example, if db is the prefix, this method
  * returns the keys "db.default.driver",
  * "db.secondary.url", etc.
  *
  * @param prefix The prefix to fetch keys for.
  * @return An enumeration of all keys for that
  *         prefix.
  */
 public static Enumeration getKeys(String prefix)
 {
     Enumeration keys = getGenericResources().getKeys();
     Vector matchingKeys = new Vector();

     while (keys.hasMoreElements())
     {
         Object key = keys.nextElement();

         if (key instanceof String && ((String) key).startsWith(prefix))
         {
             matchingKeys.addElement(key);
         }
     }

     return matchingKeys.elements();
 } // -- getKeys(String)

 public static void save() {
    // The path is config.file.root (merged) plus "default", and the file is calrilin.ini. A root of
    // "/cfg" gives "/cfg/default/calrilin.ini".
    String path = getString("config.file.root") + File.separator +
      getConfRoot();
    getGenericResources().save(path, getConfFile() + ".ini");
 }

 public static void save(Hashtable ht) {
    String path = getString("config.file.root") + File.separator +
      getConfRoot();
    getGenericResources().save(path, getConfFile() + ".ini", ht, "add");
    String key, value;
    // The table must be non-null. By this point save has removed every key it found in the file,
    // so this loop re-sets only the appended keys.
    for (Enumeration e = ht.keys(); e.hasMoreElements(); ) {
      key = (String) e.nextElement();
      value = (String) ht.get(key);
      set(key, value) ;
    }
 }

 public static void delete(Hashtable ht) {
    String path = getString("config.file.root") + File.separator +
   getConfRoot();
    // Only keys present in the file are removed from the file and from memory. The table's values
    // are not used.
    getGenericResources().save(path, getConfFile() + ".ini", ht, "delete");
 }

 public static void set(String key, String value) {
   // Null values are dropped because the repository is a Hashtable, which rejects null values.
   if (value != null) {
   getGenericResources().set(key, value);
   }
 }

  public static long getLong(String name) {
    return getGenericResources().getLong(name);
  }

  public static long getLong(String name, long def) {
    return getGenericResources().getLong(name, def);
  }
  /**
   * Get a string value. This method will replace all embedded property
   * references with proper values. (Useful when a path name needs to be
   * embedded in configuration files... containing their own property
   * references such as foo=${setup.dir}/starship.gif.)
   *
   * @param name the name of the value to get
   * @return the configuration value with all properties resolved
   */
  public static String getString(String name) {
    return getGenericResources().getString(name);
  }

  /**
   * Get a string value with a flag marking whether or not to merge the value
   * with existing properties.
   *
   * @param name the name of the value to get
   * @param merge whether or not to merge the value with existing properties
   * @return the configuration value
   */
  public static String getString(String name, boolean merge) {
    return getGenericResources().getString(name, merge);
  }

  /**
   * Get a string value with a default value.
   *
   * @param name the property name
   * @param def the default value
   * @param merge whether or not to merge the value with existing properties
   * @return the configuration value
   */
  public static String getString(String name, String def, boolean merge) {
    return getGenericResources().getString(name, def, merge);
  }

  /**
   * Get a string value with a default value.
   *
   * @param name the property name
   * @param def the default value
   * @return the configuration value
   */
  public static String getString(String name, String def) {
    return getGenericResources().getString(name, def);
  }

  /**
   * Get an array of string values.
   *
   * @param name the property name of the value
   * @param merge whether or not to merge the value with existing properties
   * @return the configuration value
   */
  public static String[] getStringArray(String name, boolean merge) {
    return getGenericResources().getStringArray(name, merge);
  }

  /**
   * Get an array of string values.
   *
   * @param name the property name of the value
   * @return the configuration value
   */
  public static String[] getStringArray(String name) {
    return getGenericResources().getStringArray(name);
  }

  /**
   * Get a vector of values; the values being the value separated by commas in
   * the configuration.
   *
   * @param name the property name of the values
   * @return the configuration values separated by commas
   */
  public static Vector getVector(String name) {
    return getGenericResources().getVector(name);
  }

  /**
   * Get a vector of values; the values being the value separated by commas in
   * the configuration.
   *
   * @param name the property name of the values
   * @param merge whether or not to merge the values with existing properties
   * @return the configuration values separated by commas
   */
  public static Vector getVector(String name, boolean merge) {
    return getGenericResources().getVector(name, merge);
  }

   /**
   * Get a vector of values; the values being the value separated by commas in
   * the configuration.
   *
   * @param name the property name of the values
   * @param def the vector returned when no value is found
   * @return the configuration values separated by commas
   */
 public static Vector getVector(String name, Vector def) {
   // This uses the merging getVector. def is returned only when that result is null.
   Vector vec = getGenericResources().getVector(name);
   if (vec == null ) {
      return def;
   }
   else {
     return vec;
   }
 }

  /**
   * Get the keys for a particular prefix and suffix.
   * For example, if db is the prefix, this method
   * returns the keys "db.default.driver",
   * "db.secondary.url", etc.
   *
   * @param prefix The prefix to fetch keys for.
   * @param endfix The suffix to fetch keys for.
   * @return An enumeration of all keys for that
   *         prefix and suffix.
   */
  public static Enumeration getKeys(String prefix, String endfix) {
    Enumeration keys = getGenericResources().getKeys();
    Vector matchingKeys = new Vector();

    while (keys.hasMoreElements()) {
      Object key = keys.nextElement();

      // Both ends must match, so ("database", "driver") selects "database.main.driver".
      if ( key instanceof String && ( (String) key).startsWith(prefix) &&
          ((String)key).endsWith(endfix)) {
        matchingKeys.addElement(key);
      }
    }

    return matchingKeys.elements();
  }

 /**
  * Returns the segment between the first and second dot of each database...driver key, so
  * "database.main.driver" gives "main". Each matching key needs at least two dots.
  */
 public static Vector getDbNames() {
  Enumeration e = getKeys("database", "driver") ;
  Vector dbName = new Vector() ;
  String key ;
  int pos ;
  while (e.hasMoreElements()) {
   key = (String) e.nextElement() ;
   pos = key.indexOf(".") ;
   key = key.substring(pos + 1) ;
   pos = key.indexOf(".") ;
   key = key.substring(0, pos) ;
   if (key.equals("default")) {
     // Inserting at index 0 puts "default" first whatever the enumeration order.
     dbName.insertElementAt(key, 0);
   }
   else {
     dbName.addElement(key);
   }
  }
  return dbName ;
 }
} // -- CalrilinResources
