/*
 * Reads and writes document library rows. Some helpers build SQL from caller strings to find a
 * view's library id, a node's parent id, and a node's children; the rest go through an Adapter to
 * load, save and delete. Every number placed into SQL passes through toNumber first, and a type or
 * ispublish of null or "-1" drops that filter. Lookups report failure by returning "0", "", false
 * or null rather than throwing; only getById lets a bad id escape as an exception.
 */
package calrilin.vsb.documentlibrary.dao;

import java.util.List;
import java.util.Vector;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Record;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.documentlibrary.value.Wbdocumentlibrary;

public class DocumentlibraryDao {
  static Class wbdocumentlibraryClass;
  public static Adapter getAdapter(String dbName){
    return AdapterFactory.createAdapter(dbName);
  }
  /**
   * 获得查询结果第一行第一列的值
   * @param dbName String
   * @param sql String
   * @return String
   */
  public static String getOneValue(String dbName,String sql){
    try{
      Vector rs=BasePeer.executeQuery(sql,dbName);
      if (rs.size()<=0)
        return "";
      else
        return BasePeer.getValue(rs,0,0).asString("");
    }catch(Exception ex){
      return "";
    }
  }

  /**
 * 根据视图id得到文档库id
 * @param viewId String
 * @return String
 */
public static String getDocumentLibraryIdByViewId(String dbName,String owner,String viewId){
  // "0" stands for no library. It is returned for an empty viewId, for a non-numeric viewId or
  // owner, and for a view with no row.
  if (viewId==null||viewId.equals("")) return "0";
  String sql;
  try{
    sql="select wbdocumentlibraryid from wbdlview where wbviewid="+toNumber(viewId)+" and owner="+ toNumber(owner) ;
  }catch(NumberFormatException ex){
    return "0";
  }
  String result=getOneValue(dbName,sql);
  if (result==null||result.equals(""))
    return "0";
  return result;
}
  /**
   * 看看指定的文档目录是否有子文档目录
   * @param wbfid String
   * @return boolean
   */
public static boolean hasSons(String dbName,String owner,String wbfid,String type,String ispublish) {
    try {
      String sql="select count(*) from wbdocumentlibrary where wbfid="+
          toNumber(wbfid)+ " and owner=" +
          toNumber(owner) ;
      if (type!=null&&!type.equals("-1")){
        sql+=" and wbtype="+toNumber(type);
      }
      if (ispublish!=null&&!ispublish.equals("-1")){
        sql+=" and wbispublish="+toNumber(ispublish);
      }
      Vector rs1 = BasePeer.executeQuery(sql,dbName);
      if (rs1==null||rs1.size()<=0) return false;
      Record r=(Record)rs1.elementAt(0);
      // Record values are one-based, so column 1 here is count(*).
      int result=r.getValue(1).asInt(0);
      if (result<=0) return false;
    }catch(Exception ex){
      return false;
    }
    return true;
  }

  /**
   * Returns the wbfid of the row with the given id. It returns "" when no row matches or anything
   * fails; if several rows came back, only the first in the sort order is used.
   */
  public static String getFid(String dbName,String owner,String wbdocumentlibrarysortid,String type,String ispublish) {
    try {
      String sql="select wbfid from wbdocumentlibrary where wbdocumentlibraryid="+toNumber(wbdocumentlibrarysortid)+" and owner="+toNumber(owner);
      if (type!=null&&!type.equals("-1")){
        sql+=" and wbtype="+toNumber(type);
      }
      if (ispublish!=null&&!ispublish.equals("-1")){
        sql+=" and wbispublish="+toNumber(ispublish);
      }
      sql+=" order by wbtype asc,wborder desc,wbname desc";
      Vector rs1 = BasePeer.executeQuery(sql,dbName);
      if (rs1==null||rs1.size()<=0) return "";
      Record r=(Record)rs1.elementAt(0);
      return r.getValue(1).asString("");
    }catch(Exception ex){
      return "";
    }
  }

  public static String[] getSonsId(String dbName,String owner,String fid,String type,String ispublish) {
    String[] result=null;
    try {
      String sql="select wbdocumentlibraryid  from wbdocumentlibrary where wbfid="+toNumber(fid)+" and owner="+toNumber(owner);
      if (type!=null&&!type.equals("-1")){
        sql+=" and wbtype="+toNumber(type);
      }
      if (ispublish!=null&&!ispublish.equals("-1")){
        sql+=" and wbispublish="+toNumber(ispublish);
      }
      sql+=" order by wbtype asc,wborder desc,wbname desc";
      Vector rs1 = BasePeer.executeQuery(sql,dbName);
      // With no rows, result stays null and the loop never runs, so callers get null rather than
      // an empty array, the same as on error.
      if (rs1!=null&&rs1.size()>0){
        result=new String[rs1.size()];
      }
      for(int i=0;rs1!=null&&i<rs1.size();i++){
         Record r=(Record)rs1.elementAt(i);
         result[i]=r.getValue(1).asString("");
      }
      return result;
    }catch(Exception ex){
      return null;
    }
  }
  /**
   * Uses the same filters and order as getSonsId but loads whole objects through the Adapter. Only
   * a NumberFormatException from building the SQL is caught here, so Adapter failures propagate.
   * It returns null, not an empty array, when there are no children.
   */
  public static Wbdocumentlibrary[] getSons(String dbName,String owner,String fid,String type,String ispublish) {
    String sql;
    try {
      sql="select * from wbdocumentlibrary where wbfid="+toNumber(fid)+" and owner="+toNumber(owner);
      if (type!=null&&!type.equals("-1")){
        sql+=" and wbtype="+toNumber(type);
      }
      if (ispublish!=null&&!ispublish.equals("-1")){
        sql+=" and wbispublish="+toNumber(ispublish);
      }
    }catch(NumberFormatException ex){
      return null;
    }
    sql+=" order by wbtype asc,wborder desc,wbname desc";
    List list=getAdapter(dbName).find(wbdocumentlibraryClass==null ? wbdocumentlibraryClass=loadClass("calrilin.vsb.documentlibrary.value.Wbdocumentlibrary"):wbdocumentlibraryClass,sql,null);
    if (list!=null&&list.size()>0){
      Wbdocumentlibrary[] values=new Wbdocumentlibrary[list.size()];
      for(int i=0;i<list.size();i++){
        values[i]=(Wbdocumentlibrary)list.get(i);
      }
      return values;
    }
    return null;
  }
  public static Wbdocumentlibrary getById(String dbName,String id){
    // Integer.parseInt throws on a null or non-numeric id, and nothing here catches it.
    return (Wbdocumentlibrary)getAdapter(dbName).getById(wbdocumentlibraryClass==null ? wbdocumentlibraryClass=loadClass("calrilin.vsb.documentlibrary.value.Wbdocumentlibrary"):wbdocumentlibraryClass, Integer.parseInt(id));
  }
  /**
   * Any exception from the Adapter becomes false, so the caller sees no cause.
   */
  public static boolean save(String dbName,Wbdocumentlibrary value){
    try{
      getAdapter(dbName).save(value);
      return true;
    }catch(Exception e){
      return false;
    }
  }

  public static boolean del(String dbName,String delid){
    try{
      // The value carries just the parsed id. A non-numeric delid throws inside the try block and
      // so also ends as false.
      Wbdocumentlibrary value=new Wbdocumentlibrary(Integer.parseInt(delid));
      getAdapter(dbName).deleteById(value);
      return true;
    }catch(Exception e){
      return false;
    }
  }

  /**
   * Same lazy class load and unchecked rethrow as in ReptileTaskDAO.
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

  /**
   * Parses the value as a long and prints it back, so only a plain integer reaches SQL: " 0042 "
   * becomes "42". Null, "", "12a" or a value outside the long range throws NumberFormatException.
   */
  private static String toNumber(String value) {
      if (value==null) throw new NumberFormatException("null");
      return String.valueOf(Long.parseLong(value.trim()));
  }

}
