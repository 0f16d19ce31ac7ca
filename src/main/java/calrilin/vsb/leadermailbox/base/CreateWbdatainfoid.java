package calrilin.vsb.leadermailbox.base;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CreateWbdatainfoid {
    private static long lastIdSecond = 0L;

    public CreateWbdatainfoid() {	
    }
    
    /**
     * Gives 14 digits in the default time zone, down to the second. A call within an already used
     * second is given the next unused second, so each call returns a distinct id.
     */
    public static synchronized String createWbdatainfoid(){
    	long second = System.currentTimeMillis() / 1000L;
    	if (second <= lastIdSecond) {
    		second = lastIdSecond + 1;
    	}
    	lastIdSecond = second;
    	Date now = new Date(second * 1000L);
      	// A new formatter per call, because SimpleDateFormat is not thread-safe.
      	SimpleDateFormat  simpleDateFormat =
    		new SimpleDateFormat("yyyyMMddHHmmss");
    	String dataidstr = simpleDateFormat.format(now);
    	return dataidstr;
    }
    
    public static void main(String[] args) {
        CreateWbdatainfoid createDataId = new CreateWbdatainfoid();
        System.out.println(CreateWbdatainfoid.createWbdatainfoid());
    }
}
