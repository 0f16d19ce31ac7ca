package calrilin.vsb;

import calrilin.core.config.ConfigService;
import calrilin.core.security.Crypt;

public class DebugInit {

	public static void init(String fn){
		try{
			// Any exception is swallowed, so callers get no sign that loading failed.
			ConfigService.get().init(fn);
		}catch(Exception e){			
		}
	}
	
	public static void init(){
		init("D:/vsb2008/web/webberconf");
	}
	
	public static void main(String[] args) {
		System.out.println(Crypt.decode("7765626265723231010046545353"));
	}

}
