/*
 * Sends an online registration to a remote Axis web service whose URL comes from the
 * onlineregisterservice setting. The request overload collects the request parameters and adds the
 * caller's address under wbsiteip. It Base64-encodes every non-empty value and passes the map on.
 * The map overload invokes addOnlineRegister and returns the service's HashMap.
 */
package calrilin.vsb.service.onlineregister.client;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.vsb.service.onlineregister.util.OnlineRegisterUtil;
import calrilin.vsb.sys.VsbResources;

public class OnlineregistreClient {
  /*
   * 功能:远程调用webservice 包括调用 addOnlineRegister()方法
   */
  private String endpointAddress = null;
  private Service service = null;
  private Call call = null;

  /**
   * Builds a fresh Service and Call for every registration, so the endpoint setting is read again
   * each time. Any failure is logged and reported as false.
   */
  private boolean initCall() {
    try {
      endpointAddress = getEndpointAddress();
      service = new Service();
      call = (org.apache.axis.client.Call) service.createCall();
      call.setTargetEndpointAddress(endpointAddress);
      return true;
    }
    catch (Exception ex) {
      Log.error("", ex);
      return false;
    }
  }

  public HashMap addOnlineRegister(HttpServletRequest request) {
    HashMap temphm = StringUtil.getParameters(request);
    temphm.put("wbsiteip", request.getRemoteAddr());
    Iterator it = temphm.entrySet().iterator();
    while (it.hasNext()) {
      Map.Entry entry = (Map.Entry) it.next();
      if (entry.getValue() != null &&!entry.getValue().toString().equals("")) {
        // Values are replaced through the entry, which leaves the map's structure unchanged and
        // keeps the iterator valid. Null and empty values are sent unchanged.
        entry.setValue(OnlineRegisterUtil.encoderBASE64(entry.getValue().toString()));
      }
    }
    return this.addOnlineRegister(temphm);
  }

  public HashMap addOnlineRegister(HashMap map) {
    HashMap hm = null;
    if (!initCall()) {
      // A setup failure gives a map with issuccess "false" and an errCode message. A
      // RemoteException during the call returns null instead, so callers must handle both results.
      hm = new HashMap();
      hm.put("issuccess", "false");
      hm.put("errCode", "远程服务器无响应,请检查是否接入互联网");
      return hm;
    }
    call.setOperationName("addOnlineRegister");
    try {
      hm = (HashMap) call.invoke(new Object[] {map});
    }
    catch (RemoteException ex) {
      Log.error("", ex);
      return null;
    }
    return hm;
  }

  private String getEndpointAddress() {
    return VsbResources.getString("onlineregisterservice");
  }
}
