package calrilin.core.auth;

import calrilin.core.auth.Exception.AuthorityNotFoundException;
import calrilin.core.cache.Cacheable;

/**
 * <p>Title: BaseAuthority</p>
 * <p>Description: 權限控制的ob物件，必須實作加入與刪除的介面。
 * 這都是權限控制的施行者。
 * 1.加上權限
 * 2.刪除權限
 * 3.增加禁止權限
 * 4.解除禁止權限
 * 所有權限物件共同使用<BR>
 */
public interface BaseAuthority extends Cacheable {

	/**
	 * Counterpart of delAuthority. The stored Authority is later found by nodeID and nodeType
	 * through getAuthority.
	 */
	public void addAuthority(Authority auth);

	/**
	 * 用Authority的物件刪除權限，這個物件的內容沒有要指定，
	 * 只需要傳入authorityID，這個地方有throw exception 因為
	 * 會有刪除找不到的可能
	 * @param auth 傳入authorityID的authority物件
	 */
	public void delAuthority(Authority auth) throws AuthorityNotFoundException;

	public String getID();

	/**
	 * 取得某個節點的權限，這裡回傳的是Authority，讓Authority處理Permit與forbidden
	 * @param nodeID String
	 * @param nodeType String
	 * @return Authority
	 */
	public Authority getAuthority(String nodeID, String nodeType) throws AuthorityNotFoundException;

	/**
	 * 更新某個節點的禁止權限。
	 * @param nodeID String
	 * @param nodeType String
	 * @param newForAuth int
	 * @throws AuthorityNotFoundException
	 */
	public void updateForbiddenAuthority(String nodeID, String nodeType, int newForAuth) throws AuthorityNotFoundException;


	/**
	 * 更新某個節點的可允許權限
	 * @param nodeID String
	 * @param nodeType String
	 * @param newPerAuth int
	 * @throws AuthorityNotFoundException
	 */
	public void updatePermittedAuthority(String nodeID, String nodeType, int newPerAuth) throws AuthorityNotFoundException;

	/**
	 * Takes no argument, unlike delAuthority, which removes a single Authority.
	 */
	public void delete();
	/** 
	 * 初始化權限
	 */
	public void initAuthority();
}
