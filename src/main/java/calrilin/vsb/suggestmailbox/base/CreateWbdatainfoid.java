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
	
	private static long lastIdSecond = 0L;
	
	public CreateWbdatainfoid()
	{
	}
	
	/**创建id
	 * @return
	 */
	static public synchronized String createWbdatainfoid(){
		
		Date dataid = new Date();
		long second = dataid.getTime() / 1000L;
		if (second <= lastIdSecond) {
			second = lastIdSecond + 1;
		}
		lastIdSecond = second;
		dataid = new Date(second * 1000L);
		/**先取系统时间*/
		SimpleDateFormat simpleDateFormat = 
			new SimpleDateFormat("yyyyMMddHHmmss");
		// The id has second resolution; a call within an already used second is given the
		// next unused second, so each call returns a distinct 14-digit string.
		String dataidstr = simpleDateFormat.format(dataid);
		return dataidstr;
	}

	public static void main(String[] args) {
		
		CreateWbdatainfoid cw = new CreateWbdatainfoid();
		System.out.println(cw.createWbdatainfoid());
		
	}
}
