/*
 * Defines a node whose authority list starts with five string triples, with first-column values 1,
 * 16, 2, 4 and 8, each a distinct power of two, and a third column of 0; addAuth appends further
 * triples.
 */
package calrilin.vsb.auth;

import calrilin.core.auth.Exception.AuthorityNotFoundException;
import calrilin.core.auth.Exception.RepeatObjectException;
import calrilin.core.auth.Node;

public class SiteNode extends Node{
	public SiteNode(String nodeID,String nodeType) {
		super(nodeID, nodeType);
		//权限初始化
		String[][] auth = {{"1","创建网站(模板)","0"},
						   {"16","创建网站(栏目及资料库)","0"},
						   {"2","管理内容","0"},
						   {"4","发布网站","0"},
							{"8","网站管理","0"}};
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
		// Copies every existing row into an array one longer and fills the final row from
		// authList[0..2], so five rows become six; an authList shorter than three throws.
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
