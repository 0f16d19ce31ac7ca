package calrilin.vsb.site.publish.column;

import calrilin.core.Log;

public class UrlManager
{


  public UrlManager()
  {
  }

  /**
   * 由连接点类型得到相应的类名称
   * @param tppType String
   * @param urlType String
   * @return String
   */
  private String getUrlClassName(String tppType, String urlType){
    // TPP_INTERACT always gives InteractUrl, whatever the urlType. A null or empty urlType gives
    // GeneralUrl; any other urlType is appended to "calrilin.vsb.site.publish.". A null tppType
    // throws.
    String urlClass = null;
    if(tppType.equals("TPP_INTERACT")){
      urlClass = "calrilin.vsb.site.publish.column.InteractUrl";
    }else if(urlType == null || urlType.equals("")){
        urlClass = "calrilin.vsb.site.publish.column.GeneralUrl";
     }else{
       urlClass = "calrilin.vsb.site.publish." + urlType;
     }
    return urlClass;
  }

 /**
  * 根据连接点类型得到url转换类
  * 用户定义连接点classname
  * @param tppType String
  * @param urlType String 如newsview
  * @return BaseUrl
  */
 public BaseUrl getUrl(String tppType, String urlType){
    String urlClass = this.getUrlClassName(tppType,urlType);
     BaseUrl baseUrl = null;
     try{
       baseUrl = (BaseUrl)Class.forName(urlClass).newInstance();

     }catch(ClassNotFoundException ex){
       Log.error("Can't find Url class:"+urlClass);
     }catch(IllegalAccessException ex){
       Log.error("Url Class Error:"+ex.toString());
     }catch(InstantiationException ex){
       Log.error("Url Class Error:"+ex.toString());
     }
     return baseUrl;
   }
}
