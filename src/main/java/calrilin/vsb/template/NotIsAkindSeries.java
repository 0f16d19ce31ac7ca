/*
 * Checked exception whose constructor always sets the same fixed warning message.
 */
package calrilin.vsb.template;

public class NotIsAkindSeries extends Exception{
	public NotIsAkindSeries(){
		super("警告：不是同一系列模板，不能导入！");
	}
	public static void main(String[] args) {
		new NotIsAkindSeries();
	}
}
