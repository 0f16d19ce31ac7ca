/*
 * Calls the remote "refresh" operation over Axis SOAP on each endpoint listed under
 * remoteserver.refresh.url, passing the owner name as the only argument. refreshCacheAll checks
 * the URL list and the owner name, then calls refreshCache for each endpoint in order and joins
 * the non-empty replies. Errors are returned as text and never thrown.
 */
package calrilin.vsb.refreshserver.client;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;

import calrilin.vsb.DebugInit;

/*用于刷新远程webservice服务*/
public class RefreshCacheClient {
  /**
   * One Axis Service is shared by all calls from this client, and each refreshCache creates a
   * fresh Call from it.
   */
  private Service service = new Service();
  private String ownerName;

  public RefreshCacheClient(String ownername) {
    ownerName=ownername;
  }
  public String refreshCacheAll(){
    String msg="";
    try{
      String[] path=ClientUtil.getConfigParams("remoteserver.refresh.url");
      if(path==null||path.length<1){
        return "remote webservice path["+"] error!"+"(path is ["+path+"])";
      }
      if(ownerName==null){
        return "remote server'ownername["+"] is error!"+"(ownername is ["+ownerName+"])";
      }
      for(int i=0;i<path.length;i++){
        String temp=refreshCache(path[i],ownerName);
        // Empty replies count as success and are skipped. For example, replies "" and "err" give
        // "err\n", so a fully successful run returns "".
        if(!"".equals(temp)){
          msg+=temp+"\n";
        }
      }
      return msg;
    }catch(Exception ex){
      ex.printStackTrace();
      // refreshCache catches its own errors, so this only handles failures reading the configured
      // URL list.
      return ex.toString();
    }
  }
  public String refreshCache(String webservicepath,String ownerName){
    String msg="";
    Call call = null;
    try {
      if(webservicepath==null||"".equals(webservicepath)){
        return "remote webservice path["+"] error!"+"(path is ["+webservicepath+"])";
      }
      if(ownerName==null||"".equals(ownerName)){
        return "remote server'ownername["+"] is error!"+"(ownername is ["+ownerName+"])";
      }
      call = (org.apache.axis.client.Call) service.createCall();
      call.setTargetEndpointAddress(webservicepath);
      call.setOperationName("refresh");
      // A reply that is not a String causes a ClassCastException, which the catch below returns as
      // text.
      msg=(String)call.invoke(new Object[]{ownerName});
      return msg;
    }
    catch (Exception ex) {
      ex.printStackTrace();
      return ex.toString();
    }
  }
  public static void main(String[] args) {
     DebugInit.init();
     RefreshCacheClient r=new RefreshCacheClient("aaaaaa");
     String s=r.refreshCacheAll();
     System.out.println("over="+s);

  }
}
