package calrilin.vsb.leadermailbox.base;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CreateWbdatainfoid {
    public CreateWbdatainfoid() {	
    }
    
    /**
     * Gives 14 digits in the default time zone, down to the second. Two calls within the same
     * second return the same id.
     */
    public static String createWbdatainfoid(){
    	Date now = new Date();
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
