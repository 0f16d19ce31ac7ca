/*
 * Server-side refresh operation. When remoteserver.refresh.allow permits it, the owner name is
 * mapped to a firm id. That firm's site context is initialised, its column tree cache is cleared,
 * and the view cache is marked for refresh under the owner name. The result is "" on success or
 * the exception text on failure.
 */
package calrilin.vsb.refreshserver.server;

import calrilin.vsb.cache.ViewCache;
import calrilin.vsb.column.Manager;
import calrilin.vsb.column.TreeManager;
import calrilin.vsb.refreshserver.client.ClientUtil;
import calrilin.vsb.services.data.Firm;

/*刷新方法*/
public class RefreshCache {
  public String refresh(String ownername){
    boolean ok=ClientUtil.isRefresh();
    if(ok){
      Firm firm=Firm.getInstance();
      String firmid=firm.getOwnerFromName(ownername);
      try{
        Firm.getInstance().initSiteContext(firmid);
        Manager manager = Manager.getInstance(); //栏目内容改变或者增加删除栏目
        TreeManager tm = manager.getTreeManager(firmid); //获取栏目树
        tm.resetTree(); //清空缓存
        ViewCache.setRefresh(ownername);
        return "";
      }catch(Exception ex){
        ex.printStackTrace();
        return ex.toString();
      }
    }else{
      // This fixed message is returned in place of an empty string, so a calling client can show
      // it as an error reply.
      return "您所请求的服务器不允许远程刷新!";
    }
  }

}
