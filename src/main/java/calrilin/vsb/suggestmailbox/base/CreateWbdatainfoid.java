package calrilin.vsb.suggestmailbox.base;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Wbdatainfo表系统生成的id的生成方法
 * 
 * 规则是： 
 *	取当前系统时间,格式如下
 * 	[20051224163432] 年，月，日，时，分，秒
 *  共14位
 *
 */
public class CreateWbdatainfoid {
	
	public CreateWbdatainfoid()
	{
	}
	
	/**创建id
	 * @return
	 */
	static public String createWbdatainfoid(){
		
		Date dataid = new Date();
		/**先取系统时间*/
		SimpleDateFormat simpleDateFormat = 
			new SimpleDateFormat("yyyyMMddHHmmss");
		// The id has second resolution, so two calls within the same second return the same
		// 14-digit string.
		String dataidstr = simpleDateFormat.format(dataid);
		return dataidstr;
	}

	public static void main(String[] args) {
		
		CreateWbdatainfoid cw = new CreateWbdatainfoid();
		System.out.println(cw.createWbdatainfoid());
		
	}
}
