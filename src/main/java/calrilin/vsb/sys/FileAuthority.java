/*
 * Names five single-bit file permissions and gives one check per bit, plus one for all bits, each
 * using the inherited mask test.
 */
package calrilin.vsb.sys;

public class FileAuthority extends Authority{
	static long[] auth={1,2,4,8,16};
	static String[] authinfo={"浏览","编辑","资料维护","资料审核","管理"};

	static long allauth=0;
	static{
		// allauth comes to 1+2+4+8+16=31; adding acts as OR only because each entry is a distinct
		// single bit.
		for(int i=0;i<auth.length;i++)
			allauth+=auth[i];
	}

	public FileAuthority(long authority,long needauthority){
		super(authority,needauthority);
	}

	public boolean isHasBrowseAuth(){
		return isHasAuthority(auth[0]);
	}

	public boolean isHasEditAuth(){
		return isHasAuthority(auth[1]);
	}

	public boolean isHasUpdataAuth(){
		return isHasAuthority(auth[2]);
	}

	public boolean isHasAuditingAuth(){
		return isHasAuthority(auth[3]);
	}

	public boolean isHasManAuth(){
		return isHasAuthority(auth[4]);
	}

	public boolean isAllAuth(){
		return isHasAuthority(allauth);
	}

}
