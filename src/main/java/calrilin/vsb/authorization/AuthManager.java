/*
 * Entry point that calls groupmanager.getGroupSelect with fixed arguments and then constructs this
 * AuthorityManager subclass.
 */
package calrilin.vsb.authorization;

import calrilin.core.authorization.AuthorityManager;
import calrilin.vsb.VsbGlobals;

public class AuthManager extends AuthorityManager {


	public static void main(String[] arg){
		VsbGlobals.groupmanager.getGroupSelect(-1l,0l,"",0l);
		new AuthManager();
	}
}
