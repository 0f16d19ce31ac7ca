/*
 * Defines a node whose authority list starts with three string triples, with first-column values
 * 1, 2 and 4, and lets callers append more triples.
 */
package calrilin.vsb.auth;

import calrilin.core.auth.Exception.AuthorityNotFoundException;
import calrilin.core.auth.Exception.RepeatObjectException;
import calrilin.core.auth.Node;

public class SetupNode extends Node{
	public SetupNode(String nodeID, String nodeType) {
		super(nodeID, nodeType);
		//权限初始化
		String[][] auth = {{"1","浏览","0"},{"2","修改","1"},{"4","管理","3"}};
		super.setAuthorityList(auth);
	}

	public void init(String nodeName){
	}
	public void init(){
	}

	public void updatepremiseAuth(int auth,int premiseAuth) throws AuthorityNotFoundException{
	}                                               
	public void addAuth(String[] authList) throws RepeatObjectException{
		String[][] tempauth = getAuthorityList();
		int length = tempauth.length;
		// Builds a copy one row longer, e.g. 3 rows become 4, and puts authList's first three
		// strings in the new last row; authList needs at least three entries.
		String[][] auths = new String[length+1][3];
		//生成数组
		for (int ii=0;ii<length;ii++){
			for(int jj=0;jj<3;jj++){
				auths[ii][jj]=tempauth[ii][jj];
			}
		}
		for(int ii=0;ii<3;ii++){
			auths[length][ii] = authList[ii];
		}
		setAuthorityList(auths);
	}
	public void delAuth(int auth) throws AuthorityNotFoundException{
	}
	public void updateAuthNote(int auth,String note) throws AuthorityNotFoundException{
	}
}
