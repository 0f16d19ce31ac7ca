/*
 * Guards servlet pages. init first decides from the remote.access resource whether the client
 * address may use the system, and redirects and throws SecurityException if not. It then
 * optionally requires a login flag in the session. login compares a user name and the MD5 of a
 * password with the configured account and sets that flag; isLoggedIn redirects to the login page
 * when the flag is missing. splitIp and matchIp compare dotted addresses, with * as a wildcard
 * part.
 */
package calrilin.core.config;

import java.net.InetAddress;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import calrilin.core.Log;
import calrilin.core.security.MD5Encode;
import calrilin.core.resources.CalrilinResources;

public class Security {

	HttpSession session = null;
	HttpServletRequest request = null;
	HttpServletResponse response = null;

    /**
     * 初始化
     */
    public void init(HttpServletRequest request, HttpServletResponse response,boolean check) {

        this.request = request;
        this.response = response;

        // The redirect is sent before the exception is thrown, so the client gets the warning page
        // while the caller's processing stops.
        boolean remoteAllowed = isRemoteAccessAllowed();
        try {
            //判断IP是否合法

            if (!remoteAllowed) {
                //跳转提示页面
                response.sendRedirect("/system/warning.jsp");
            }
        }
        catch (Exception e) {}
        if (!remoteAllowed) {
            throw new SecurityException("Remote access denied");
        }
        // session is set only here, so init must run before login or isLoggedIn.
        session = request.getSession();
        //判断登录是否成功
        if(check){
            // When check is true and no login flag exists, isLoggedIn has already sent the
            // redirect, and this throws.
            if (!isLoggedIn()) {
                throw new SecurityException("User not logged in");
            }
        }
    }
    
    private String[] splitIp(String ip)
    {
    	int pos = 0;
    	
    	if (ip == null){
    		ip = "0.0.0.0";
    	}else if (ip.equals("")){
    		ip = "0.0.0.0";
    	}
    	
    	String ipstr = ip + ".";
    	
    	String[] iparray = new String[4];
    	
    	int j=0;
    	for (; j<4; j++) {
            int newpos = ipstr.indexOf(".", pos);
            if (newpos == -1) {
                break;
            }
            iparray[j] = ipstr.substring(pos,newpos);
            pos = newpos+1;
        } 
    	
    	for (int i = j;i<4;i++){
    		iparray[i] = "";
    	}
    	
    	return iparray;
    }
    
    private boolean matchIp(String filterIp,String ip)
    {
    	String[] filter = splitIp(filterIp);
    	String[] parts = splitIp(ip);
    	for (int i=0;i<4;i++) {
    		if ((!filter[i].equals("*")) && (!filter[i].equals(parts[i]))){
    			return false;
    		}
    	}
        
    	return true;
    }
    
    private boolean isRemoteAccessAllowed()
    {
        try {
        	
            String remoteAccess = CalrilinResources.getString("remote.access");
            
            // An unset value or true lets everyone in, and any value other than true or false
            // denies everyone. false allows only loopback or this host's own address.
            if (remoteAccess == null){
            	return true;
            }
            
            if (remoteAccess.equalsIgnoreCase("true")){
            	return true;
            }
            else if (!remoteAccess.equalsIgnoreCase("false")){
            	return false;
            }
            
            String remoteIP = request.getRemoteAddr();
            
            if (remoteIP.equalsIgnoreCase("localhost") || remoteIP.equals("127.0.0.1")){
            	return true;
            }
            
            // Compares with the address of InetAddress.getLocalHost; any exception, such as a host
            // name that cannot be resolved, falls through to deny.
            InetAddress host = InetAddress.getLocalHost();
            String localIP = host.getHostAddress();
            
            if (!remoteIP.equalsIgnoreCase(localIP)){ 
            	return false;
            }else{
            	return true;
            }

        }
        catch (Exception e) {
            Log.error("Config-Security-isValidIP:" + e.toString());
        }
        return false;
    }
    
    
    /**
     * 登录验证
     */
    public boolean login(String userName,String password) {

        try{

			String name = CalrilinResources.getString("config.account");
			String value = CalrilinResources.getString("config.password");	

			// A missing configured or supplied value fails the login.
			if (name == null || value == null || userName == null || password == null){
				return false;
			}
            // config.password holds the MD5 of the password (vsb/security/SysPWDMD5 writes it so)
            if (!name.equals(userName) || !value.equals(MD5Encode.encode(password))){
                return false;
            }
            
            // Sets the flag that isLoggedIn checks, in the session captured by init.
            session.setAttribute("_syslogsuccess", "true");
			return true;
    	}
		catch(Exception e)
		{
		    e.printStackTrace();
		    Log.error("SysPage-Login:"+e.toString());
			return false;
		}
    }
    /**
     *   判断是否登录
     */
    private boolean isLoggedIn(){
        try{
            // A null or empty flag counts as logged out: the redirect is sent and false returned,
            // and false is also returned when the redirect itself throws.
            if(session.getAttribute("_syslogsuccess") == null
                    || session.getAttribute("_syslogsuccess").equals("")){
                response.sendRedirect("/system/platform/login.jsp");
            }
            else{
                return true;
            }
        }
        catch(Exception e){
            Log.error("User not login!" + e.getMessage());
        }
        return false;
    }
    
    public static void main(String[] args){
    }

}
