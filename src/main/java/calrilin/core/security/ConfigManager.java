/*
 * Application-wide configuration store held entirely in static tables. load reads every
 * ".properties" file in one directory into a Properties object, keyed by the file name up to its
 * first dot. setList stores named Vectors per config key. getAllPropsKeys, getBooleanProperty and
 * getProperty(configKey, key) treat an empty config key as "default", while the list lookups and
 * getPropsCount(String) do not. getProperty(configKey, key) passes values through expandValue,
 * which substitutes the directory and context path given to setWebAppDir and setContextPath. Those
 * setters must therefore run before lookups for the substitution to take effect.
 */
package calrilin.core.security;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;

/**
 * Use to load application-wide configurations.
 *
 */

public class ConfigManager {

    // instance methods and variables
    private static Hashtable propertiesByConfig = new Hashtable(1);
    /**
     * Maps a config key to a Hashtable of list name to Vector. Only setList fills it; load never
     * touches it.
     */
    private static Hashtable listsByConfig = new Hashtable(1);
    /**
     * setWebAppDir always stores this with a trailing slash. It stays empty until that call, so
     * %web-app% expands to nothing before then.
     */
    private static String webAppDir = new String("");
    private static String contextPath = new String("");


    // the name of this class, used in error messages
    protected static String thisClass = new String(
            "calrilin.core.security.ConfigManager.");

    // create a single instance of ConfigManager to ensure
    // that all users will have access to the same data
    private static ConfigManager instance = null;

    // config file caching -------
    private static Hashtable configCache = new Hashtable(1);
    // --------------------------

    /**
     * Constructor method; unfortunately, still public because we can't
     * be constructed otherwise.  Calls init().
     */
    public ConfigManager() {
        // init is empty, so building an instance changes no state; every accessor works on the
        // static tables.
        this.init();
    }

    /**
     * @return set of keys of the loaded configurations
     */
    public static Enumeration getAllConfigKeys() {
        // Keys are the config names that load derived from file names, such as "default".
        return propertiesByConfig.keys();
    }

    /**
     * Returns an Enumeration of all Vector titles under the "default" config.
     *
     * @return an <code>Enumeration</code> value
     */
    public static Enumeration getAllListKeys() {
        // Delegates with the literal "default", so it returns null when no lists were stored for
        // that config.
        return getAllListKeys("default");
    }

    /**
     * Returns an Enumeration of all Vector titles under the given config.
     *
     * @return an <code>Enumeration</code> value
     */
    public static Enumeration getAllListKeys(String configKey) {
        // next, retrieve the appropriate config hash
        Hashtable thisConfig = (Hashtable) listsByConfig.get(configKey);

        // Returns null rather than an empty Enumeration for an unknown config. A null configKey
        // makes Hashtable.get throw NullPointerException.
        if (thisConfig == null) {
            return null;
        } else {
            return thisConfig.keys();
        }// else 1
    }

    /**
     * Returns an Enumeration of all String titles under the "default" config.
     *
     * @return an <code>Enumeration</code> value
     */
    public static Enumeration getAllPropsKeys() {
        return getAllPropsKeys("default");
    }

    /**
     * Returns an Enumeration of all String titles under the given config.
     *
     * @return an <code>Enumeration</code> value
     */
    public static Enumeration getAllPropsKeys(String configKey) {
        // An empty configKey is redirected to "default" before the lookup.
        if (StringUtil.notNull(configKey).equals("")) {
            configKey = "default";
        }

        // next, retrieve the appropriate config hash
        Properties thisProps = (Properties) propertiesByConfig.get(configKey);

        // error checking
        if (thisProps == null) {
            // Null, not an empty Enumeration, when the config was never loaded, so callers must
            // check before iterating.
            return null;
        } else {
            return thisProps.keys();
        }
    }// getAllPropsKeys

    /**
     * Convenience version of the this-default-version method.
     *
     * @param key a <code>String</code> value
     * @return (boolean) value of the "key" property, in the
     * "default" config
     * @see #getBooleanProperty(String, String)
     */
    public static boolean getBooleanProperty(String key) {
        return getBooleanProperty("default", key);
    }// getBooleanPropery

    /**
     * Convenience method to make a <b>boolean</b> property
     * easier to come by.  Returns true or false
     *
     * @param configKey name of the config (actually property files) to use
     * @param key key for the property in the config
     * @return (boolean) value of the "property" parameter,
     * in the "config" file
     * @see #getProperty(String)
     * @see #getProperty(String, String)
     */
    public static boolean getBooleanProperty(String configKey, String key) {
        if (StringUtil.notNull(configKey).equals("")) {
            configKey = "default";
        }

        // next, retrieve the appropriate config hash
        Properties thisProps = (Properties) propertiesByConfig.get(configKey);

        // extra check
        if (thisProps == null) {
            // A missing config gives false, just like a missing key or a value that is not "true".
            return false; // can't work with this!
        } else {
            String value = thisProps.getProperty(key);
            if (value != null) {
                // Boolean.valueOf returns true only for "true" in any letter case; text such as
                // "yes" or "1" gives false.
                return (Boolean.valueOf(value)).booleanValue();
            } else {
                return false; // default
            }// else

        }
    }// getBooleanProperty


    public static ConfigManager getInstance() {
        // Created on first call. The instance carries no data, so its only effect is running the
        // empty init.
        if (instance == null) {
            instance = new ConfigManager();
        }// if

        return instance;
    }

    /**
     * Requests an Vector stored in this config with the given title (case
     * sensitive).
     *
     * @param configKey determines which in-memory config collection to get
     * the info from
     * @param list_name the name (title) of the Vector to retrieve
     * @return either null, or the object that was associated with
     * that title object in our Vector table
     */
    public static Vector getList(String configKey, String list_name) {
        // NOTE: as we have a Hashtable of Hashtable's, we only
        // want to retrieve the nested one, so that we can avoid the
        // synchronized method call otherwise.
        Hashtable thisList = (Hashtable) listsByConfig.get(configKey);

        // No "default" fallback here: an unknown config or list name gives null. A null configKey
        // or list_name makes the Hashtable call throw NullPointerException.
        if (thisList == null) {
            return null;
        }

        // otherwise, see if it contains the key
        if (thisList.containsKey(list_name)) {
            Vector valid_vector = (Vector) thisList.get(list_name);
            return valid_vector;
        }// if 1

        return null; // by default
    } // getList

    /**
     * Returns a fixed value regardless of the given key; the loaded
     * configurations are not consulted.
     *
     * @param key the key of the property associated with the
     * desired value
     * @return a <code>String</code> value
     */
    public static String getProperty(String key) {
        // Because the value is fixed and non-empty, AbstractStringEncryption.preparePassKey always
        // receives it and never falls back to its own DEFAULT_KEY.
        return "CRYPTO_KEY_PLACEHOLDER";
    }// getProperty


    /**
     * Convenience method to return a string property in a given config
     * under a given key.
     *
     * @param configKey the config to search in
     * @param key the property to look for
     * @return a String, or a null reference if not found
     */
    public static String getProperty(String configKey, String key) {
        String myName = new String(thisClass + "getProperty(String, String)");

        if (StringUtil.notNull(configKey).equals("")) {
            configKey = "default";
        }

        Properties thisProp = (Properties) propertiesByConfig.get(configKey);

        // if null, then this config key does NOT exist!  throw illegalargexcept
        if (thisProp == null) {
            // Unlike the other lookups, an unknown config is an error here. A missing key inside a
            // loaded config still returns null below.
            throw new IllegalArgumentException(myName + ":No such configuration key as " +
                    "'" + configKey + "'");
        }

        // if we're here, at least the configuration was there
        String propValue = thisProp.getProperty(key);

        if (propValue == null) {
            return null;
        } else {
            // Only values read through this method are expanded; getBooleanProperty and the
            // enumeration methods see the raw text.
            return expandValue(propValue);
        }
    }// getProperty

    /**
     * Get the number of properties stored under the "default" config.
     */
    public static int getPropsCount() {
        // Delegates with "default"; an unloaded default config counts as 0.
        return getPropsCount("default");
    }

    /**
     * Get the number of properties stored under the given config.
     *
     * @return an <code>int</code> value
     */
    public static int getPropsCount(String configKey) {
        // retrieve the appropriate config hash
        Properties thisProp = (Properties) propertiesByConfig.get(configKey);

        // error checking
        if (thisProp == null) {
            // No empty-key fallback here, so "" counts as 0 unless a config was stored under that
            // exact key.
            return 0;
        } else {
            return thisProp.size();
        }
    }// getPropsCount

    /**
     * Initialize any other structures in this runtime singleton.
     */
    public static void init() {
        // any other structures outside of propertiesByConfig - -which is
        // set at the class level - -that require initialization should
        // be done here
    }

    /**
     * Loads the ".properties" files directly inside the given directory
     * as Properties objects.
     *
     * @param dir a <code>String</code> value containing the
     * directory to search within.
     * @exception IOException */
    public static synchronized void load(String dir) throws IOException {
        String myName = new String(thisClass + "load(String, String)");

        // grab a File object with that String...
        File propDir = CalrilinFileSystem.newFile(dir);

        // now read in each file in the directory that ends with ".properties",
        // creating a Properties object for it
        String propFileName = new String("");

        System.out.println(myName + ":Loading configurations from '"
                + propDir + "' directory.");

        Properties props = null;

        // A path that does not exist or names a plain file leads to the IOException below, and
        // nothing is loaded.
        if (propDir.isDirectory()) {
            String[] flist = propDir.list();

            for (int i = 0; i < flist.length; i++) {
                propFileName = flist[i];

                if (propFileName.endsWith(".properties")) {
                    // read in the file...
                    System.out.println(myName + ":Loading configuration file '"
                            + propFileName + "'");
                    // Each file gets a fresh Properties, so entries from one file never appear in
                    // another config.
                    props = new Properties();

                    java.io.FileInputStream fis = null;

                    // A read error leaves load as an IOException after the stream is closed.
                    // Configs stored from earlier files in the listing remain in
                    // propertiesByConfig.
                    try {
                        fis = new java.io.FileInputStream(
                                CalrilinFileSystem.newFile(propDir, propFileName));
                        props.load(fis);
                    } finally {
                        try {
                            // A failure while closing is ignored so it cannot replace the outcome
                            // of the read.
                            if (fis != null)
                                fis.close();
                        } catch (java.io.IOException ex) {
                        }
                    }

                    // set default values for language and country
                    if (props.get("language") == null) {
                        // Defaults are added only when the file lacks the key, so values from the
                        // file always win.
                        props.put("language", "en");
                    }
                    if (props.get("country") == null) {
                        props.put("country", "US");
                    }

                    // add it to our cached configurations
                    StringTokenizer stk = new StringTokenizer(propFileName, ".");
                    // The key is the first dot-separated token: "default.properties" gives
                    // "default", "db.local.properties" gives "db", and ".properties" gives
                    // "properties". A later file with the same key replaces the earlier one, and
                    // configs already loaded from other directories are kept.
                    propertiesByConfig.put(stk.nextToken(), props);
                } else {
                    // Other entries, including subdirectories, are reported and skipped rather
                    // than failing the load.
                    System.err.println(myName + ":Warning: found file '"
                            + propFileName
                            + "' in the config directory which does not end with .properties - this file was ignored");
                }// else
            }// for -- loading all files in the given directory

            System.out.println(myName + ":All configuration files loaded");
        } else {
            // Thrown before anything is stored, so a bad directory leaves previously loaded
            // configs unchanged.
            throw new IOException(myName + ":Specified properties directory '"
                    + dir + "' is not a valid directory. "
                    + "The parameter 'configDir' to the DefaultInit servlet "
                    + "must be a directory, which contains at least the default.properties "
                    + "files "
                    + "and any other properties files only.");
        }// else


    }// load


    /**
     * Adds the <code>String</code> "list_value" vector to this config's
     * collection, stored by the given title.
     *
     * @param configKey determines which in-memory config collection
     * to put the info into
     * @param list_name the name (title) used to identify this list
     * @param list_vector a Vector
     */
    public static synchronized void setList(String configKey, String list_name,
                                            Vector list_vector) {
        // NOTE: as we have a Hashtable of Hashtable's, we only
        // want to retrieve the nested one, so that we can avoid the
        // synchronized method call otherwise.
        Hashtable oneList = (Hashtable) listsByConfig.get(configKey);

        // Creates the per-config table on first use for that config key.
        if (oneList == null) {
            oneList = new Hashtable();
            listsByConfig.put(configKey, oneList);
        }

        // A second call with the same list_name replaces the earlier Vector. A null list_name or
        // list_vector makes Hashtable.put throw NullPointerException.
        oneList.put(list_name, list_vector);
    }// setList


    /**
     * Set the base directory of the web application. This property is used
     * later for expanding property values (replaces %web-app% with
     * this value).
     */
    public static void setWebAppDir(String newDir) {
        // Null keeps the previous value. For example, "/srv/app" is stored as "/srv/app/", so
        // "%web-app%conf" expands to "/srv/app/conf".
        if (newDir != null) {
            webAppDir = newDir;

            if (!webAppDir.endsWith("/")) {
                webAppDir += "/";
            }// if
        }// if
    }// setWebAppDir

    /**
     * Set the context path of the servlet context we are running in. Used
     * for property processing, for example, for image paths.
     */
    public static void setContextPath(String newContextPath) {
        if (newContextPath != null) {
            // Stored exactly as given, with no slash added; null keeps the previous value.
            contextPath = newContextPath;
        }
    }

    /**
     * Expand the given property value. Look for special substitutions
     * within the property value.
     *
     * @param propValue value from the property to expand
     * @return expanded property value
     */
    public static String expandValue(String propValue) {
        // check for webapp specification
        if (propValue.indexOf("%web-app%") >= 0) {
            // prepend the web application path, if any
            propValue = StringUtil.replace(propValue, "%web-app%", webAppDir);
        }// if 1

        // check for context specification
        if (propValue.indexOf("%context%") >= 0) {
            // Runs after the %web-app% step, so any "%context%" text inside webAppDir is expanded
            // too. propValue must be non-null, which getProperty guarantees by checking before
            // calling.
            propValue = StringUtil.replace(propValue, "%context%", contextPath);
        }// if

        // default behavior - do nothing
        return propValue;
    }// expandValue

}// ConfigManager
