/*
 * Checked exception raised when a requested application or content type name has no loaded entry.
 */
package calrilin.vsb.application.exception;

public class TypeNotFoundException extends Exception {
    private static final long serialVersionUID = 3749630540907072763L;

	public TypeNotFoundException(){
		
    }
    
    public TypeNotFoundException(String msg) {
        super(msg);
    }

}
