/*
 * Checked exception with no message or fields; main only constructs one.
 */
package calrilin.vsb.template;

public class NoPopedomException extends Exception{
	public static void main(String[] args) {
		new NoPopedomException();
	}
}
