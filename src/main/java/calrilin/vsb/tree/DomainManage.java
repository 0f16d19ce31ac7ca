package calrilin.vsb.tree;

import java.io.File;
import java.util.HashMap;

import calrilin.core.StringTemplate;
import calrilin.core.config.ConfigService;
import calrilin.vsb.sys.VsbResources;

/**
 * <p>Title: 顶级域名配置管理器</p>
 */
public class DomainManage {

	 /**取得配置文件的名称**/
	 public String getTargetFile(){
			// Always null, and checkVirhostExist always false; callers get no file name or host.
			return null;
	 }

	 public void loadFile(){
	 }

	 public boolean checkVirhostExist(String domain){
			return false;
	 }

	 public void addDomainOld(String ownername,String domain ){
	 	return;
	 }

	 public void addDomain(String ownername,String domain ){
		return;
	 }

	 public void updateDomain(String ownername,String newDomain){
	}

	 public void deleteDomain(String ownername){
	}
	
	////////////////////////////////////////////辅助性方法////////////////////////////////////////////////
	
	/**
	 * 获取实际发布时的路径
	 * @param ownername
	 * @return
	 */
	public static String getDomainPublishPath(String ownername){
		StringTemplate stringTemplate =new StringTemplate();
		HashMap h=new HashMap();
		// The setting is read unmerged, so ${appPath} and ${separator} are filled here, as in
		// WebPublish.getPublishLocalPath, together with the owner.
		stringTemplate.parse(VsbResources.getString("virtualhost.domain.path",false));
		
		h.put("ownername", ownername);
		h.put("appPath", ConfigService.get().getAppPath());
		h.put("separator", File.separator);
		
		return stringTemplate.merge(h);
	}
	
	
	/**
	 * <p>运行入口</p>
	 * @param args
	 */
	public static void main(String[] args) {
	}

	
	
}
