/*
 * Stateless placeholder; EmptyEnumeration.nextElement returns a fresh one.
 */
package calrilin.core.frame.util.eo;

/**
 * 一个空的对象
 */
public class EmptyObject {

	public EmptyObject(){
		
	}
	
}
