/*
 * Holds one user's permission bit mask and prohibition bit mask on one resource node, and answers
 * access checks by bit tests. The node is identified by node ID, type, application and domain. It
 * is a Cacheable entry whose getSize estimate feeds the cache. The five-argument constructor
 * leaves both masks at zero, so validate returns false for every action until the setters fill
 * them.
 */
package calrilin.core.auth;

import calrilin.core.cache.CacheSizes;
import calrilin.core.cache.Cacheable;

/**
 * 定义资源节点的用户授权信息
 *
 */
public class UserNodeAuthority implements Cacheable {
	/**
	 * 当前用户名称
	 */
	private String userID;
	/**
	 * 资源节点的ID
	 */
	private String nodeID;
	/*
	 * 资源节点的type
	 */
	private String nodeType;
	/**
	 * 资源的应用模块名称
	 */
	private String appName;

	private String domainName;
	/**
	 * 用户被授权的权限位
	 */
	private int permittedAuthority;
	/**
	 * 用户被禁用的权限位
	 */
	private int forbiddenAuthority;

	public UserNodeAuthority(String userID, String nodeID, String nodeType,
			String appName, String domainName, int permittedAuthority,
			int forbiddenAuthority) {

		setUserID(userID);

		setNodeID(nodeID);

		this.setNodeType(nodeType);

		this.setAppName(appName);

		this.setDomainName(domainName);

		this.setPermittedAuthority(permittedAuthority);

		this.setForbiddenAuthority(forbiddenAuthority);
	}

	public UserNodeAuthority(String userID, String nodeID, String nodeType,
			String appName, String domainName) {

		setUserID(userID);
		setNodeID(nodeID);
		this.setNodeType(nodeType);
		this.setAppName(appName);
		this.setDomainName(domainName);
	}

	private void setUserID(String ID) {
		userID = ID;
	}

	public String getUserID() {
		return userID;
	}

	private void setNodeID(String ID) {
		nodeID = ID;
	}

	public String getNodeID() {
		return nodeID;

	}

	public void setNodeType(String type) {
		nodeType = type;

	}

	public String getNodeType() {
		return nodeType;
	}

	public void setPermittedAuthority(int authority) {
		permittedAuthority = authority;
	}

	public int getPermittedAuthority() {
		return permittedAuthority;
	}

	public void setForbiddenAuthority(int authority) {
		forbiddenAuthority = authority;
	}

	public int getForbiddenAuthority() {
		return forbiddenAuthority;
	}

	/**
	 * Prohibition wins, so a bit set in both masks denies. Example: forbidden 0b0100, permitted
	 * 0b0110 and action 0b0100 give false, while action 0b0010 gives true. A multi-bit action
	 * passes if any of its bits is permitted and none of them is forbidden.
	 */
	public boolean validate(int action) {
		int forbiddenAuth = this.getForbiddenAuthority();

		if ((forbiddenAuth & action) != 0) {
			return false;
		}
		int permittedAuth = this.getPermittedAuthority();
		if ((permittedAuth & action) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Counts the object header, the node ID, type and user ID strings, and the two masks. appName
	 * and domainName are left out of the estimate.
	 */
	public int getSize() {
		int size = 0;
		size += CacheSizes.sizeOfObject();
		size += CacheSizes.sizeOfString(getNodeID());
		size += CacheSizes.sizeOfString(getNodeType());
		size += CacheSizes.sizeOfString(getUserID());
		size += CacheSizes.sizeOfInt();
		size += CacheSizes.sizeOfInt();
		return size;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

}
