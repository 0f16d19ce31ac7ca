/*
 * Subclass of DbResAuthority whose main only constructs an instance.
 */
package calrilin.vsb.authorization;

public class DbResAuth extends DbResAuthority
{
	public static void main(String[] arg){
		new DbResAuth();
	}
}
