/*
 * Wraps one Configurations object and answers typed lookups from it, passing string, array and
 * vector values through ConfigService's merge so embedded property references are resolved. set
 * and save change the same repository in memory. save also rewrites a file on disk: it reads the
 * source line by line in GBK, writes a temp file in the same directory, then copies the temp file
 * over the source. Every getter reads conf, so an instance needs the one-argument constructor
 * before use.
 */
package calrilin.core.resources;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.config.ConfigService;
import calrilin.core.config.Configurations;

public class GenericResources {

  /**
   * The only source for every getter; it is stored as given, not copied, so set and save change
   * the Configurations held by whoever passed it in.
   */
  private Configurations conf = null;

  public GenericResources() {
  }

  public GenericResources(Configurations theConf) {
    this.conf = theConf;
  }

  public boolean getBoolean(String name) {
    return conf.getBoolean(name);
  }

  public boolean getBoolean(String name, boolean def) {
    return conf.getBoolean(name, def);
  }

  public double getDouble(String name) {
    return conf.getDouble(name);
  }

  public double getDouble(String name, double def) {
    return conf.getDouble(name, def);
  }

  public float getFloat(String name) {
    return conf.getFloat(name);
  }

  public float getFloat(String name, float def) {
    return conf.getFloat(name, def);
  }

  /**
   * Wraps the primitive from conf.getInteger in a new Integer on each call.
   */
  public Integer getInteger(String name) {
    return new Integer(conf.getInteger(name));
  }

  public Integer getInteger(String name, int def) {
    return new Integer(conf.getInteger(name, def));
  }

  public int getInt(String name) {
    return conf.getInteger(name);
  }

  public int getInt(String name, int def) {
    return conf.getInteger(name, def);
  }

  /**
   * Writes straight into the repository Hashtable, so later getters and save see the new value.
   */
  public synchronized void set(String key, String value) {
    conf.getRepository().put(key, value);
  }

  public Enumeration getKeys() {
    return conf.getRepository().keys();
  }

  /**
   * Reads the whole source with one read, sized by available(), and writes it out. Any open or I/O
   * error is logged and gives false; errors from close are ignored.
   */
  public synchronized boolean copyFile(String srcname, String descname) {
    FileInputStream fsrc = null;
    FileOutputStream fdesc = null;
    try {
      fsrc = new FileInputStream(srcname);
      fdesc = new FileOutputStream(descname);
      byte[] b;
      int len = fsrc.available();
      b = new byte[len];
      fsrc.read(b);
      fdesc.write(b);
    }
    catch (FileNotFoundException e) {
      calrilin.core.Log.note(e.getMessage());
      return false;
    }
    catch (IOException e) {
      calrilin.core.Log.note(e.getMessage());
      return false;
    }
    finally {
      try {
        if (fsrc != null) {
          fsrc.close();
        }
      }
      catch (IOException ex1) {
      }

      try {
        if (fdesc != null) {
          fdesc.close();
        }
      }
      catch (IOException ex) {
      }
    }
    return true;
  }

  /**
   * Joins the elements with commas, with no leading separator, so [a, b, c] gives "a,b,c" and an
   * empty vector gives "". Each element is cast to String.
   */
  public static String vectorToString(Vector v) {
    StringBuffer sb = new StringBuffer();
    String t;
    for (Enumeration e = v.elements(); e.hasMoreElements(); ) {
      t = (String) e.nextElement();
      if (sb.length() > 0) {
        sb.append(",");
      }
      sb.append(t);
    }
    return sb.toString();
  }

  /**
   * Rewrites the configuration file through a temporary file, applying the
   * "add" or "delete" operation for the keys in the table and writing the
   * current repository values for all other keys.
   */
  public synchronized void save(String path, String srcFile,
                                Hashtable table, String opr) {
    Hashtable ht = table;
    Hashtable cfg = conf.getRepository();
    // srcFile becomes a full path, and temp.in0 is placed in the same directory.
    srcFile = path + File.separator + srcFile;

    String tempFile = path + File.separator;
    tempFile += "temp.in0";

    InputStreamReader isr = null;
    FileInputStream fis = null;
    BufferedReader br = null;
    OutputStreamWriter osw = null;
    FileOutputStream fos = null;
    PrintWriter pw = null;
    try {
      fis = new FileInputStream(srcFile);
      isr = new InputStreamReader(fis, "GBK");
      br = new BufferedReader(isr);
      fos = new FileOutputStream(tempFile);
      osw = new OutputStreamWriter(fos, "GBK");
      pw = new PrintWriter(osw);
      String s = "";
      while ( (s = br.readLine()) != null) {
        s = s.trim();
        boolean delete = false;
        // Lines that start with # after trimming pass through unchanged. So do lines whose '=' is
        // missing or first, because pos must be above 0.
        if (!s.startsWith("#")) {
          int pos = s.indexOf("=");
          if (pos > 0) {
            // The key is the text before the first '=' and is not trimmed, so "a = 1" gives the
            // key "a ", which does not match "a".
            String key = s.substring(0, pos);

            if (ht != null && ht.containsKey(key)) {
              // For delete, the line is dropped and the key is cleared from conf. For add, the
              // line is replaced and conf is updated. The key is also removed from the caller's
              // table, so only keys not found in the file are left for the append loop below.
              if (opr.equals("delete")) {
                delete = true;
                conf.clearKey(key);
              }
              else if (opr.equals("add")) {
                String value = (String)ht.get(key);
                s = key + "=" + value;
                conf.setString(key, value);
                ht.remove(key);
              }
            }
            else {
              // Every other key is written from memory, not from the file, so values changed
              // through set reach disk. A missing key is written as "key=", and a Vector is
              // written as "key=x,y".
              Object value = cfg.get(key);
              if (value == null) {
                value = "";
              }
              if (value instanceof Vector) {
                s = key + "=" + vectorToString( (Vector) value);
              }
              else {
                s = key + "=" + value;
              }
            }
          }
        }
        if (!delete) {
          pw.println(s);
        }
      }
      // Added keys that were not in the file are appended at the end, in Hashtable order.
      if (ht != null && opr.equals("add")) {
        String key, value;
        for (Enumeration e = ht.keys(); e.hasMoreElements(); ) {
          key = (String) e.nextElement();
          value = (String) ht.get(key);
          pw.println(key + "=" + value);
          conf.setString(key, value);
        }
      }

    }
    catch (FileNotFoundException e) {
      // Each catch returns after the streams close in finally, so copyFile never runs and the
      // source file keeps its old contents.
      Log.error("CalrilinResources-save:" + e.toString());
      return;
    }
    catch (IOException e) {
      Log.error("CalrilinResources-save:" + e.toString());
      return;
    }
    catch (Exception e) {
      Log.error("CalrilinResources-save:" + e.toString());
      return;
    }
    finally {

      try {
        if (br != null) {
          br.close();
        }
      }
      catch (IOException ex4) {
      }
      try {
        if (isr != null) {
          isr.close();
        }
      }
      catch (IOException ex3) {
      }
      try {
        if (fis != null) {
          fis.close();
        }
      }
      catch (IOException ex2) {
      }
      // pw is closed before osw and fos, so its buffered text is flushed into the temp file before
      // the copy.
      if (pw != null) {
        pw.close();
      }
      try {
        if (osw != null) {
          osw.close();
        }
      }
      catch (IOException ex1) {
      }
      try {
        if (fos != null) {
          fos.close();
        }
      }
      catch (IOException ex) {
      }

    }
    // Reached only when the whole read and write loop finished; the temp file is left in place
    // afterwards.
    copyFile(tempFile, srcFile);
  }

  public synchronized void save(String path, String srcFile) {
    // With a null table, no line is added or deleted: every key line is rewritten from the
    // in-memory values.
    save(path, srcFile, null, "");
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
 public Enumeration getKeys(String prefix)
 {
     Enumeration keys = getKeys();
     Vector matchingKeys = new Vector();

     while (keys.hasMoreElements())
     {
         Object key = keys.nextElement();

         // Matching uses startsWith, which is case-sensitive. An empty prefix returns every String
         // key, and keys that are not Strings are skipped.
         if (key instanceof String && ((String) key).startsWith(prefix))
         {
             matchingKeys.addElement(key);
         }
     }

     return matchingKeys.elements();
 } // -- getKeys(String)

  public long getLong(String name) {
    return conf.getLong(name);
  }

  public long getLong(String name, long def) {
    return conf.getLong(name, def);
  }

  public String getString(String name) {
    return getString(name, true);
  }

  public String getString(String name, boolean merge) {
    String value = conf.getString(name);
    // Only non-null values are merged, so a missing key returns null.
    if (merge && value != null) {
      return ConfigService.getInstance().merge(value);
    }
    else {
      return value;
    }
  }

  public String getString(String name, String def) {
    return getString(name, def, true);
  }

  public String getString(String name, String def, boolean merge) {
    // conf substitutes the default before the merge, so the default can itself contain references
    // that get resolved.
    String value = conf.getString(name, def);
    if (merge && value != null) {
      return ConfigService.getInstance().merge(value);
    }
    else {
      return value;
    }
  }

  public String[] getStringArray(String name) {
    return getStringArray(name, true);
  }

  public String[] getStringArray(String name, boolean merge) {
    String[] strs = conf.getStringArray(name);
    if (merge) {
      ConfigService.getInstance();
      ConfigService cs = ConfigService.getInstance();
      // Replaces each entry inside the array that conf returned.
      for (int i = 0; i < strs.length; i++) {
        strs[i] = cs.merge(strs[i]);
      }
    }
    return strs;
  }

  public Vector getVector(String name) {
    return getVector(name, true);
  }

  public Vector getVector(String name, boolean merge) {
    Vector v = conf.getVector(name);
    if (merge) {
      ConfigService.getInstance();
      ConfigService cs = ConfigService.getInstance();
      for (int i = 0; i < v.size(); i++) {
        // Each element is turned into text with toString, merged, and written back into the vector
        // conf returned.
        v.set(i, cs.merge(v.get(i).toString()));
      }
    }
    return v;
  }

  public Configurations getConfig() {
    return conf;
  }

} // -- GenericResources
