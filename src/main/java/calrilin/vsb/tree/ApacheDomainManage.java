/*
 * Offers domain maintenance calls keyed by owner name, but every method here is empty or returns
 * null, so calling any of them changes nothing.
 */
package calrilin.vsb.tree;

/**
 * <p>Title: 顶级域名维护管理器</p>
 */
public class ApacheDomainManage {

	 /**取得配置文件的名称**/
	 public String getTargetFile(){
			return null;
	 }

	 public void loadFile(){
	 }

	/**
	 **see DomainManage.addDomain()
	 **/
	 public void addDomain(String ownername,String domain ){
	 	return;
	 }


	 public void updateDomain(String ownername,String newDomain){
	 }

	 public void deleteDomain(String ownername){

	 }


	/**
	 * <p>运行入口</p>
	 * @param args
	 */
	public static void main(String[] args) {
	}

}
