/*
 * Static wrappers that read, insert and update Wbreptiletask rows through an Adapter built for the
 * named database on every call. The Wbreptiletask class object is loaded by name on the first
 * lookup and cached in a static field.
 */
package calrilin.vsb.dbspider.dao;

import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.dbspider.po.Wbreptiletask;

public class ReptileTaskDAO {
  static Class wbreptiletaskClass;

  private static Adapter getAdapter(String dbName){
    return AdapterFactory.createAdapter(dbName);
  }
/**
 *
 * @param wbreptiletaskid int
 * @return Wbreptiletask
 */
  public static Wbreptiletask getReptiletaskById(int wbreptiletaskid,String dbName){
    // Loads the class only while the cache is empty; the assignment inside the conditional fills
    // the cache for later calls.
    return (Wbreptiletask)getAdapter(dbName).getById(wbreptiletaskClass==null ? wbreptiletaskClass=loadClass("calrilin.vsb.dbspider.po.Wbreptiletask"):wbreptiletaskClass, wbreptiletaskid);
  }
/**
 *
 * @param wbreptiletask Wbreptiletask
 */
  public static  void insert(Wbreptiletask wbreptiletask,String dbName){
    getAdapter(dbName).insert(wbreptiletask);
  }
  /**
   * 保存任务
   * @param wbreptiletask Wbreptiletask
   */
   public static void update(Wbreptiletask wbreptiletask,String dbName){
     getAdapter(dbName).update(wbreptiletask);
   }

  /**
   * A missing class becomes NoClassDefFoundError. rethrow lets any Throwable escape without a
   * throws clause, because the cast to the erased type parameter is unchecked.
   */
  static Class loadClass(String className) {
    try {
      try {
        return Class.forName(className);
      } catch (ClassNotFoundException e) {
        throw (new NoClassDefFoundError()).initCause(e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }
}
