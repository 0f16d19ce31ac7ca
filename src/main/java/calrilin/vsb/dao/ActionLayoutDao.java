/*
 * Reads and writes the view, element and action-layout tables that drive per-user access. Most
 * lookups run through a fresh Adapter for the named database; the raw layout-name query goes
 * through BasePeer. Result lists become typed arrays that are null, not empty, when nothing
 * matches. Permissions live in wbactionlayoutcollect as pairs of action class and layout URL per
 * user and owner. getCollectByUID renders them as "class;url" strings, and saveActionLayout
 * accepts the same pairs comma-joined, replacing the user's whole set.
 */
package calrilin.vsb.dao;

import java.util.List;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.frame.db.Adapter;
import calrilin.core.frame.db.AdapterFactory;
import calrilin.vsb.entity.Wbactionlayout;
import calrilin.vsb.entity.Wbactionlayoutcollect;
import calrilin.vsb.entity.Wbelement;
import calrilin.vsb.entity.Wbviewtype;

public class ActionLayoutDao {
  public ActionLayoutDao(){
  }

      /**
       * Creates a new Adapter on every call; no adapter is cached across methods.
       */
      public static Adapter getAdapter(String dbName) {
          return AdapterFactory.createAdapter(dbName);
      }

      /**
       * 根据用url取得对应的静态页，页名称
       */
      public static String getLayoutNameByLayoutUrl(String dbName,String layoutUrl){
          // single quotes are doubled so the value stays inside the SQL literal
          String safeUrl = layoutUrl == null ? null : layoutUrl.replace("'", "''");
          String sql = "select wblayoutname from wblayout where wblayouturl='"+safeUrl+"'";
          return queryLayoutName(dbName,sql);
      }

      private static String queryLayoutName(String dbName,String sql){
          try{
              // Only row 0, column 0 is read, so only the first matching layout's name is
              // returned.
              Vector rs = BasePeer.executeQuery(sql , dbName);
              if (rs != null && rs.size()>0){
                  return BasePeer.getValue(rs , 0, 0).asString("");
              }else{
                      return "";
              }
          }catch(Exception ex){
              // Any failure, including a database error, yields "" just as a missing row does.
              return "";
          }
      }


      /**
       * 根据ViewTypeName,取得对应的Action的List,
       */
      public static Wbactionlayout[] getActionLayouts( String dbName,String wbviewname){
          // Stays null when the query returns no rows, so callers must check for null rather than
          // for length zero.
          Wbactionlayout[] actionlayouts = null;
          String sql = "select * from wbactionlayout where wbviewname=?";
          List list = findActionLayouts(dbName,sql,new Object[]{wbviewname});
          if(list !=null && list.size() >0){
            actionlayouts = new Wbactionlayout[list.size()];
            for(int i=0;i<list.size();i++){
                Wbactionlayout value = (Wbactionlayout)list.get(i);
                actionlayouts[i] = value;
            }
          }
          return actionlayouts;
      }

      private static List findActionLayouts(String dbName,String sql,Object[] params){
          return getAdapter(dbName).find(Wbactionlayout.class, sql, params);
      }


      /**
       * 取得所有的element的元素.并按Elementid排序.
       *
       */
      public static Wbelement[] getElements(String dbName){
          Wbelement[] elements = null;
          String sql = "select * from wbelement order by wbelementid asc";
          List list = findElements(dbName,sql);
          if(list !=null && list.size() >0){
            elements = new Wbelement[list.size()];
            for(int i=0;i<list.size();i++){
                Wbelement value = (Wbelement)list.get(i);
                elements[i] = value;
            }
        }
          return elements;
      }

      private static List findElements(String dbName,String sql){
          return getAdapter(dbName).find(Wbelement.class, sql, null);
      }


      /**
       * 查询有权限的元素
       */
      public static Wbviewtype[] getAllViewtypes(String dbName,String sysuserid,String owner){
          Wbviewtype[] viewtypes = null;
          StringBuffer sql = new StringBuffer();
          // distinct collapses a view type that several permitted action layouts reach into one
          // row.
          sql.append("select distinct wbviewtype.wbviewtypeid,wbviewtype.wbviewtypename,wbviewtype.wbviewtypedesc,wbviewtype.wbelementname ");
          sql.append("from wbviewtype,wbactionlayout,wbactionlayoutcollect ");
          sql.append("where wbviewtype.wbviewtypename=wbactionlayout.wbviewname ");
          sql.append("and wbactionlayout.wbactionclass=wbactionlayoutcollect.wbactionclass ");
          sql.append("and wbactionlayout.wblayouturl=wbactionlayoutcollect.wblayouturl ");
          sql.append("and wbactionlayoutcollect.wbsysuserid=? ");
          sql.append("and wbactionlayoutcollect.owner=?");
          // A view type is returned only when one of its action layouts has a collect entry with
          // the same action class and layout URL for this user and owner. Both ids must be numeric
          // text, or toId throws.
          List list = findViewtypes(dbName,sql.toString(),new Object[]{toId(sysuserid),toId(owner)});
          if(list !=null && list.size() >0){
            viewtypes = new Wbviewtype[list.size()];
            for(int i=0;i<list.size();i++){
                Wbviewtype value = (Wbviewtype)list.get(i);
                viewtypes[i] = value;
            }
        }
          return viewtypes;
      }

      public static void main(String[] args) {
      }

      /**
       * 根据ElementName,查询此Element底下的ViewType
       */
      public static Wbviewtype[] getWbviewtypes(String dbName,String wbelementname){
          Wbviewtype[] viewtypes = null;
          String sql = "select * from wbviewtype where wbelementname=? order by wbviewtypeid asc";
          List list = findViewtypes(dbName,sql,new Object[]{wbelementname});
          if(list !=null && list.size() >0){
            viewtypes = new Wbviewtype[list.size()];
            for(int i=0;i<list.size();i++){
                Wbviewtype value = (Wbviewtype)list.get(i);
                viewtypes[i] = value;
            }
        }
          return viewtypes;
      }

      private static List findViewtypes(String dbName,String sql,Object[] params){
          return getAdapter(dbName).find(Wbviewtype.class, sql, params);
      }


      /**
       * 判断此用户是否有此权限
       */
      public static boolean isExistCollect(String dbName,String wbactionclass,String wblayouturl,String wbsysuserid){
          // Matches on action class, layout URL and user only, so an entry under any owner counts.
          String sql = "select * from wbactionlayoutcollect where wbactionclass=? and wblayouturl=? and wbsysuserid=?";
          List list = findCollects(dbName,sql,new Object[]{wbactionclass,wblayouturl,toId(wbsysuserid)});
          if(list != null && list.size()>0){
            return true;
        }else{
            return false;
        }
        }

      /**
       * 查询某用户的权限表中所对应的内容
       */
      public static String[] getCollectByUID(String dbName,String wbsysuserid){
          // Null when the user has no entries; otherwise one "class;url" string per row, e.g.
          // class A with URL /x.jsp gives "A;/x.jsp".
          String[] result = null;
          String sql = "select * from wbactionlayoutcollect where wbsysuserid=?";
          List list = findCollects(dbName,sql,new Object[]{toId(wbsysuserid)});
          if(list != null && list.size() >0 ){
            result = new String[list.size()];
        }
        // The null check in the loop condition skips the loop when the query returned null,
        // leaving result null.
        for(int i = 0;list != null && i< list.size();i++){
              Wbactionlayoutcollect collectvalue = (Wbactionlayoutcollect)list.get(i);
        result[i] = (collectvalue.getWbactionclass() + ";" + collectvalue.getWblayouturl());
      }
          return result;
      }


      private static List findCollects(String dbName,String sql,Object[] params){
          return getAdapter(dbName).find(Wbactionlayoutcollect.class, sql, params);
      }

      /**
       * Both ids pass through toId before they are joined into the SQL, so only integer text
       * reaches the statement. A non-numeric value throws before anything is deleted.
       */
      private static void deleteCollects(String dbName,String owner,String wbsysuserid){
          String sql = "delete from wbactionlayoutcollect where wbsysuserid="+toId(wbsysuserid) + " and owner=" + toId(owner);
          getAdapter(dbName).executeStatement(sql);
      }

      /**
       * Trims surrounding spaces, so " 12 " becomes 12; null or non-numeric text throws.
       */
      private static Integer toId(String value){
          return new Integer(value.trim());
      }


      /**
       * 根据传递的字符串保存权限信息
       */
      public static boolean saveActionLayout(String dbName,String owner,String wbsysuserid,String actionlayoutvalue){
        // A missing or empty user id or value is rejected before any database work.
        if(wbsysuserid ==null || wbsysuserid.equals("") || actionlayoutvalue==null || actionlayoutvalue.equals("")) return false;
         // "-1" clears all of this user's entries for the owner and adds none. This branch sits
         // outside the try, so a bad id surfaces as an exception instead of false.
         if(actionlayoutvalue.equals("-1")){
            deleteCollects(dbName,owner,wbsysuserid);
            return true;
        }
        try{
            String[] actionlayouts = StringUtil.stringToArray(actionlayoutvalue, ',');
            // Existing entries are deleted before the inserts, so the value replaces the user's
            // set rather than adding to it.
            if(actionlayouts != null && actionlayouts.length>0) deleteCollects(dbName,owner,wbsysuserid);
            for(int i=0;actionlayouts != null && i < actionlayouts.length;i++){
               String[] als = StringUtil.stringToArray(actionlayouts[i],';');
               // Items without both parts are skipped. For "A;/x.jsp,B" the first item yields
               // class A and URL /x.jsp and is saved, while "B" splits into one part and is passed
               // over.
               if(als != null && als.length > 1){
                   Wbactionlayoutcollect collectvalue = new Wbactionlayoutcollect();
                   collectvalue.setOwner(Integer.parseInt(owner));
                   collectvalue.setWbsysuserid(Integer.parseInt(wbsysuserid));
                collectvalue.setWbactionclass(als[0]);
                collectvalue.setWblayouturl(als[1]);
                // Stops at the first failed save; entries saved earlier and the deletion already
                // done stay in place.
                if(!save(dbName,collectvalue)) return false;
               }
              }
        }catch(Exception e){
            // A parse error on owner or user id lands here and returns false, possibly after the
            // old entries were already deleted.
            Log.error("",e);
            return false;
        }
          return true;
      }


      /**
       * Logs only the exception message and reports the failure as false.
       */
      public static boolean save(String dbName,Wbactionlayoutcollect value){
           try {
               getAdapter(dbName).save(value);
        } catch (Exception ex) {
                  Log.error("",ex.getMessage());
            return false;
        }
          return true;
      }

}
