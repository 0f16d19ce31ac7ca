/*
 * Holds a permission bit mask and tests whether given bits are all set; the two-argument
 * constructor marks the object protected when any required bit is missing.
 */
package calrilin.vsb.sys;

//权限信息
public class Authority{
	long authority=0;//权限值

	boolean bProtected=false;//被保护对象

	public Authority(long authority,long needauthority){
		this.authority=authority;
		// Example: authority 5 with needauthority 3 gives 5&3=1, which is not 3, so the object is
		// protected.
		bProtected=((authority&needauthority)!=needauthority);
	}

	public Authority(){
	}

	public void setProtected(boolean bprotected){
		bProtected=bprotected;
	}

	public void setAuthority(long authority){
		this.authority=authority;
	}

	public long getAuthority(){
		return authority;
	}

	public boolean isProtected(){
		return bProtected;
	}

	public boolean isHasAuthority(long authority){
		return ((this.authority&authority)==authority);
	}


	public static void main(String[] args) {
	}

}
