/*
 * Declares an action that performs nothing when run; doAction is empty.
 */
package calrilin.wbst.com.register;

import calrilin.wbst.com.BaseAction;

public class RegisterEnter extends BaseAction {
	public RegisterEnter(){
	}
	public void doAction()throws Exception {
	}
}
