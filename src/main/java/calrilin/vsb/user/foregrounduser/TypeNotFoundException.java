/*
 * Checked exception that MemberTypeManager.getTypeName throws when no type row matches the
 * requested id.
 */
package calrilin.vsb.user.foregrounduser;

public class TypeNotFoundException extends Exception {

	public TypeNotFoundException() {
		super();
	}
	
	public TypeNotFoundException(String msg){
		super(msg);
	}
	
	public static void main(String args[]){
		new TypeNotFoundException();
	}
}
