/*
 * Wraps VsbResources lookups for the remote-refresh feature. Refresh is enabled only when the
 * setting remoteserver.refresh.allow is exactly "true", and doRefresh then sends the owner name to
 * every configured endpoint through RefreshCacheClient.
 */
package calrilin.vsb.refreshserver.client;

import calrilin.vsb.sys.VsbResources;

public class ClientUtil{

  public static String getConfigParam(String param){
    String path=VsbResources.getString(param);
    return path;
  }
  public static String[] getConfigParams(String param){
    return VsbResources.getStringArray(param);
  }
  public static boolean isRefresh(){
    String s=VsbResources.getString("remoteserver.refresh.allow");
    // Any other value disables refresh, including "TRUE" or null when the key is absent.
    if("true".equals(s)){
      return true;//是否运行刷新远程server
    }else{
      return false;
    }
  }
  /*远程刷新,名字为公司名称*/
  public static String doRefresh(String ownername){
    if(isRefresh()){
      RefreshCacheClient rc=new RefreshCacheClient(ownername);
      return rc.refreshCacheAll();
    }
    // An empty string is returned both when refresh is disabled and when every endpoint succeeded,
    // so callers cannot tell the two apart.
    return "";
  }
  public ClientUtil(){
  }
  public static void main(String[] args) {
    ClientUtil clientUtil = new ClientUtil();
  }
}
