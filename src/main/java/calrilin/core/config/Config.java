/*
 * Maps a dotted key under rootPath to a .prop file, loads it into ExtendedProperties wrapped in
 * Configurations, and offers get, set, clear and save on its keys. convertKey fills dirPath and
 * fileName, and setMainKey or createMainKey must run before the content methods, which do nothing
 * while loaded is false. setMemKeyValue can instead start an in-memory set of values with no file
 * behind it.
 */
package calrilin.core.config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import calrilin.core.CalrilinFileSystem;

/**
 * Config 是配置类
 */
public class Config {
  // 根配置文件路径
  private String rootPath = "c:/calrilin/properties";
  // 当前文件路径
  private String dirPath = "";
  // 当前文件名
  private String fileName = "";
  // 主配置文件
  private ExtendedProperties properties = null;
  // 当前内容
  private Configurations configurations = null;
  // 是否已经加载
  private boolean loaded = false;

  // 设置根目录
  public boolean setRootPath(String path) {
    if(path == null || path.equals("")) return false;
    rootPath = path;
    return true;
  }

  // 转换对象key路径
  public String convertKey(String key) {
    // The root and key are joined with a dot, every dot becomes the file separator, and the part
    // after the last separator becomes the file name plus .prop. Example on a system whose
    // separator is a slash, with the default root and key app.db: directory
    // c:/calrilin/properties/app/ and file db.prop.
    CalrilinFileSystem.newFile("");
    int pos = 0;
    String path = "";
    rootPath.replace('/','.');
	rootPath.replace('\\','.');
	path = new StringBuffer().append(rootPath.trim()).append(".").append(key.trim()).toString();
    path = path.replace('.',File.separatorChar);
	pos = path.lastIndexOf(File.separatorChar);
	fileName = new StringBuffer().append(path.substring(pos + 1,path.length())).append(".prop").toString();
    path = path.substring(0,pos + 1);
    dirPath = path;
    return path;
  }

  // 设置主配置信息
  public boolean setMainKey(String key) {
    convertKey(key);
    String tempPath = new StringBuffer().append(dirPath).append(fileName).toString();
    try {
      // Any IO error leaves loaded false, so later reads return null and writes return false.
      properties = new ExtendedProperties(tempPath);
      configurations = new Configurations(properties);
    } catch (IOException e) {
      loaded = false;
      return false;
    }
    loaded = true;
    return true;
  }

  // 创建主配置信息
  public boolean createMainKey(String key) {
    convertKey(key);
    File tempFile = CalrilinFileSystem.newFile(dirPath);
    try {
      // Creates the directory and an empty file when missing, then loads the file the same way
      // setMainKey does.
      if(!tempFile.exists()) {
        tempFile.mkdirs();
      }
      tempFile = CalrilinFileSystem.newFile(new StringBuffer().append(dirPath).append(fileName).toString());
      if(!tempFile.exists()) {
        tempFile.createNewFile();
      }
      properties = new ExtendedProperties(new StringBuffer().append(dirPath).append(fileName).toString());
      configurations = new Configurations(properties);
    } catch (IOException e) {
      loaded = false;
      return false;
    }
    loaded = true;
    return true;
  }

  // 保存主配置信息
  public synchronized boolean saveMainKey(String header) {
    FileOutputStream out = null;
    File tempFile = CalrilinFileSystem.newFile(new StringBuffer().append(dirPath).append(fileName).toString());
    // Returns true without writing when nothing is loaded or the file cannot be written, so true
    // does not prove a save happened. The header is wrapped in # characters.
    if(!loaded || !tempFile.canWrite()) return true;

    try {
      out = new FileOutputStream(tempFile);
      properties.save(out, new StringBuffer().append("#").append(header).append("#").toString());
    } catch (IOException e) {
      return false;
    } finally {
      try {
        if(out != null) out.close();
      } catch (IOException e) {}
    }
    return true;
  }

  // 内容操作
  public String getKeyValue(String key) {
    if(loaded) return configurations.getString(key);
    return null;
  }

  public boolean setKeyValue(String key, String val) {
    if(loaded) return configurations.setString(key, val);
    return false;
  }

  public boolean setMemKeyValue(String key, String val) {
    // Only when nothing has been loaded: empty properties are created so values live in memory,
    // and a later saveMainKey would use whatever dirPath and fileName were last set.
    if(configurations == null) {
      try {
        properties = new ExtendedProperties();
        configurations = new Configurations(properties);
        loaded = true;
      } catch(Exception e) {
        loaded = false;
        return false;
      }
    }
    return setKeyValue(key,val);
  }

  public boolean clearKey(String key) {
    if(loaded) return configurations.clearKey(key);
    return false;
  }

  public boolean clearKey() {
    if(loaded) return configurations.clearKey();
    return false;
  }

  /**
   * Returns null rather than an empty Vector when nothing is loaded or no keys exist.
   */
  public Vector getAllKey() {
    Enumeration enume = null;
    Vector ret = null;

    if(loaded) {
      enume = configurations.getKeys();
      if(enume.hasMoreElements()) {
        ret = new Vector();
        while(enume.hasMoreElements()) {
          ret.add(enume.nextElement());
        }
      }
    }
    return ret;
  }
}
