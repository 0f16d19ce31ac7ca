/*
 * One permission record for a node, identified by node ID and type and optionally an authority ID.
 * It carries two int bit masks, the permitted rights and the forbidden rights, with one bit per
 * right. The add and del methods set or clear bits with OR and AND-NOT, parseAuth splits a mask
 * into its single-bit values, and getSize gives a memory estimate from CacheSizes.
 */
package calrilin.core.auth;

import calrilin.core.cache.CacheSizes;

/**
 * <p>Title: Authority</p>
 */
public class Authority  {
	private String authorityID;
	private String nodeID;
	private String nodeType;
	private String desc;
	/**
	 * Bit mask of granted rights; its bits are independent of the forbidden mask, and nothing here
	 * keeps the two from overlapping.
	 */
	private int permittedAuthority;
	private int forbiddenAuthority;
	
	public Authority() {		
	}
	
	public Authority(
		String authorityID,
		String nodeID, 
		String nodeType,
		int permittedAuthority,
		int forbiddenAuthority) {
		this.setAuthorityID(authorityID);
		this.setNodeID(nodeID);
		this.setNodeType(nodeType);
		this.setPermittedAuthority(permittedAuthority);
		this.setForbiddenAuthority(forbiddenAuthority);
	}
	
	/**
	 * 建構子
	 * @param nodeID String:節點id
	 * @param nodeType String:節點型態
	 * @param permittedAuthority int:此節點給定的權限
	 * @param forbiddenAuthority int:禁止的此權限
	 */
	public Authority(String nodeID,
					 String nodeType,
					 int permittedAuthority,
					 int forbiddenAuthority){
        // This constructor leaves authorityID null.
        this.setNodeID(nodeID);
        this.setNodeType(nodeType);
        this.setPermittedAuthority(permittedAuthority);
        this.setForbiddenAuthority(forbiddenAuthority);
    }


	public Authority(String authorityID,
					 String nodeID,
					 String nodeType,
					 int permittedAuthority){
		// The forbidden mask stays 0 here, so no right is forbidden.
		this.setAuthorityID(authorityID);
        this.setNodeID(nodeID);
        this.setNodeType(nodeType);
        this.setPermittedAuthority(permittedAuthority);
	}
	
	/**
	 * 只放ID與節點資料
	 * @param authorityID
	 * @param nodeID
	 * @param nodeType
	 */
	public Authority(String authorityID,
					 String nodeID,
					 String nodeType){
		this.setAuthorityID(authorityID);
        this.setNodeID(nodeID);
		this.setNodeType(nodeType);
	}

	/**
	 * 只放ID做搜尋
	 * @param authorityID String
	 */
	public Authority(String authorityID) {
		this.setAuthorityID(authorityID);
	}

	/**
	 * 解析傳回的int
	 * @param authList int
	 * @return int[]
	 */
	public int[] parseAuth(int authList) {
		// The array has one slot per binary digit, and each set bit fills the next slot with its
		// own value, highest first; leftover slots stay 0. E.g. 5 gives "101" with authLen 3:
		// index 0 yields 1 << 2 = 4 and index 2 yields 1 << 0 = 1, so the result is [4, 1, 0].
		// Input 0 gives "0" and [0], and a negative input gives 32 digits.
		String auth = Integer.toBinaryString(authList);
		int authLen = auth.length();
		int[] auths = new int[authLen];
		int location = 0;
		int count = 0;
		while (location >= 0) {
			location = auth.indexOf("1", location);
			if (location >= 0) {
				auths[count++] = 1 << (authLen - location - 1);
				location++;
			}
		}
		return auths;
	}


	/**
	 * 增加權限 把binary權限索引記錄=1
	 */
	public void addPermittedAuthority(int authList) {
		int tempAuth = this.getPermittedAuthority();
		// OR keeps the existing bits: permitted 5 (0101) plus 2 (0010) gives 7 (0111), and adding
		// a bit that is already set changes nothing.
		tempAuth = tempAuth|authList;
		this.setPermittedAuthority(tempAuth);
	}
	
	/**
	 * 增加禁止權限 把binary權限索引記錄=1
	 * @param authList int
	 */
	public void addForbiddenAuthority(int authList) {
		int tempAuth = this.getForbiddenAuthority();
		tempAuth = tempAuth|authList;
		this.setForbiddenAuthority(tempAuth);
	}

	/**
	 * 刪除權限 把binary權限索引記錄=0
	 */	
	public void delPermittedAuthority(int authList) {
		int tempAuth = this.getPermittedAuthority();
		// AND with the complement clears only the listed bits: 7 with 2 removed gives 5, and
		// clearing a bit that is not set leaves the mask unchanged.
		tempAuth = tempAuth & ~authList;
		this.setPermittedAuthority(tempAuth);
	}
	
	public void delForbiddenAuthority(int authList) {
		int tempAuth = this.getForbiddenAuthority();
		tempAuth = tempAuth & ~authList;
		this.setForbiddenAuthority(tempAuth);
	}

	public int getPermittedAuthority(){
        return permittedAuthority;
    }
	
	public int getForbiddenAuthority() {
		return forbiddenAuthority;
	}

	public String getNodeID() {
        return this.nodeID;
    }

    public void setNodeID(String nodeID){
        this.nodeID = nodeID;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

	public void setForbiddenAuthority(int forbiddenAuthority) {
		this.forbiddenAuthority = forbiddenAuthority;
	}
	
	
    public void setPermittedAuthority(int permittedAuthority) {
        this.permittedAuthority = permittedAuthority;
    }
	public String getAuthorityID() {
		return authorityID;
	}
	public void setAuthorityID(String authorityID) {
		this.authorityID = authorityID;
	}

	public int getSize() {
		int size = 0;
		// Sums estimates for the object itself, the node ID and node type strings, and three int
		// slots; authorityID and desc are not counted.
		size += CacheSizes.sizeOfObject();
		size += CacheSizes.sizeOfString(getNodeID());
		size += CacheSizes.sizeOfString(getNodeType());
        size += CacheSizes.sizeOfInt();
        size += CacheSizes.sizeOfInt();
        size += CacheSizes.sizeOfInt();
		return size;
	}

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }


}
