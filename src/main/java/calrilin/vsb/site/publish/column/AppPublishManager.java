/*
 * Lists the names of publishing applications and creates their publish handlers by reflection. The
 * first call to getAppPublishNames builds a static list shared by all instances: "news" and "tree"
 * first, then each application type flagged for publishing, with duplicates, null and "index" left
 * out. Later calls return that same list. getAppPublish turns a name into the class
 * calrilin.vsb.site.publish.<name>.RunPublish and instantiates it, returning null on failure.
 */
package calrilin.vsb.site.publish.column;

import java.util.ArrayList;

import calrilin.core.Log;
import calrilin.vsb.application.type.AppTypeManager;
import calrilin.vsb.entity.Wbapplicationtype;

public class AppPublishManager
{

  /**
   * Static cache filled on the first call and never rebuilt, so application types added later are
   * not picked up.
   */
  private static ArrayList appPublishNames = null;
  public AppPublishManager(){



  }

  /**
   * 得到发布应用列表
   * @return ArrayList
   */
   public ArrayList getAppPublishNames(String dbName){
     // The list is built only once, and dbName does not affect it.
     if(appPublishNames == null)
     {
       appPublishNames = new ArrayList();
       appPublishNames.add("news");
       appPublishNames.add("tree");
       Wbapplicationtype[] apps = AppTypeManager.getInstance().getApplications(0);
       for (int i = 0; apps != null && i < apps.length; i++) {
         Wbapplicationtype app = apps[i];
         // Only types whose publish flag equals 1 are added.
         if (app.getWbpublish() == 1) {
           // The indexOf check keeps the list free of duplicates, so a type named "news" is not
           // added a second time.
           if (appPublishNames.indexOf(app.getWbapptype()) == -1 && app.getWbapptype() != null && !app.getWbapptype().equals("index")){
             appPublishNames.add(app.getWbapptype());
           }
         }
       }
     }
     return appPublishNames;
   }

   /**
    * 得到发布应用class name
    * @param appPublishName String
    * @return String
    */
   private String getAppPublishClassName(String appPublishName){
      // "news" gives calrilin.vsb.site.publish.news.RunPublish.
      return "calrilin.vsb.site.publish." + appPublishName + ".RunPublish";
   }

   public BaseAppPublish getAppPublish(String appPublishName){

     BaseAppPublish appPublish = null;
     String appClass = getAppPublishClassName(appPublishName);
     try{
     // The class needs an accessible no-argument constructor; the three checked exceptions below
     // are logged and leave the result null.
     appPublish = (BaseAppPublish)Class.forName(appClass).newInstance();

     }catch(ClassNotFoundException ex){
       Log.error("Can't find publish app class:"+appClass);
     }catch(IllegalAccessException ex){
       Log.error("Get publish app class Error:"+ex.toString());
     }catch(InstantiationException ex){
       Log.error("Get publish app class Error:"+ex.toString());
     }
     // Callers must check for null; PublishManager.publishAppStatic logs and skips such an
     // application.
     return appPublish;
   }

}
