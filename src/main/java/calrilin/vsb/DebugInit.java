package calrilin.vsb;

import calrilin.core.config.ConfigService;
import calrilin.core.security.Crypt;

public class DebugInit {

	public static void init(String fn){
		try{
			// Any exception is swallowed, so callers get no sign that loading failed.
			ConfigService.get().init(fn, new java.io.File(fn).getAbsoluteFile().getParent()); // ${appPath}: the web root holding the conf root
		}catch(Exception e){			
		}
	}
	
	public static void init(){
		// the conf root of a command-line run: -Dcalrilin.conf.root=<web root>/webberconf
		init(System.getProperty("calrilin.conf.root", "D:/vsb2008/web/webberconf"));
	}
	
	public static void main(String[] args) {
		System.out.println(Crypt.decode("7765626265723231010046545353"));
	}

}
