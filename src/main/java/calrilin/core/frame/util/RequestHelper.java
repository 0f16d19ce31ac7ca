/*
 * Helpers for servlet requests and sessions: they move control to another page, write request
 * attributes, parameters and session attributes to the debug log, copy those collections into
 * plain HashMaps, look up a parameter by name without regard to case, and build random tokens.
 * Every method is static and works only on the request, response or session it is given. The
 * single shared state is the SecureRandom that generateToken draws from.
 */
package calrilin.core.frame.util;

import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import calrilin.core.frame.log.Log;

public class RequestHelper {
	
	/**
	 * One generator is created with the class and reused by every generateToken call, so it is not
	 * reseeded per token.
	 */
	private static final SecureRandom TOKEN_RANDOM = new SecureRandom();
	

	/**
	 * With redirect true the client is told to make a new request for page, so attributes set on
	 * this request are lost; with false the request and response are forwarded on the server and
	 * keep their attributes.
	 */
	public static void redirect(HttpServletRequest request, HttpServletResponse response, String page, boolean redirect)throws Exception{
		
		Log.debug(RequestHelper.class,"redirect="+redirect+",page="+page);

		if (redirect) {
			response.sendRedirect(page);
		}else{
			RequestDispatcher rd=request.getRequestDispatcher(page);
			rd.forward(request,response);		
		}
	}
	
	
	/**
	 * 将request中的属性打印在日志中
	 * @param request HttpServletRequest
	 */
	public static void displayAttributes(HttpServletRequest request){
		Enumeration em=request.getAttributeNames();
		String attName="";
		StringBuffer sb=new StringBuffer("[name=value]:");
		while (em.hasMoreElements()) {
			attName=(String)em.nextElement();
			sb.append(attName +"="+request.getAttribute(attName)+",");
		}
		Log.debug(RequestHelper.class,"displayAttributes(HttpServletRequest) "+sb.toString());
	}

	/**
	 * 显示请求中的参数
	 * @param request HttpServletRequest
	 */
	public static void displayParametersExt(HttpServletRequest request){
		Enumeration em=request.getParameterNames();
		String paramName="";
		StringBuffer sb=new StringBuffer("[name=value]:");
		while (em.hasMoreElements()) {
			paramName=(String)em.nextElement();
			// Unlike displayParameters, each entry logs all values of a repeated parameter, joined
			// by ArrayHelper with a comma.
			sb.append(paramName +"={"+ArrayHelper.toString(request.getParameterValues(paramName),",")+"},");
		}
		Log.debug(RequestHelper.class,"displayParameters(HttpServletRequest) "+sb.toString());
	}
		
	/**
	 * 显示请求中的参数
	 * @param request HttpServletRequest
	 */
	public static void displayParameters(HttpServletRequest request){
		Enumeration em=request.getParameterNames();
		String paramName="";
		StringBuffer sb=new StringBuffer("[name=value]:");
		while (em.hasMoreElements()) {
			paramName=(String)em.nextElement();
			// getParameter yields only the first value, so a repeated parameter shows just one of
			// its values here.
			sb.append(paramName +"="+request.getParameter(paramName)+",");
		}
		Log.debug(RequestHelper.class,"displayParameters(HttpServletRequest) "+sb.toString());
	}
	
	/**
	 * 获取Request参数的参数值
	 * @param request HttpServletRequest
	 * @param name String
	 * @return String
	 */
	public static String getParameter(HttpServletRequest request, String name) {
		String paramName = "";
		String value = "";
		Log.debug(RequestHelper.class,"getParameter(Request,String) String="+name);
		Enumeration em = request.getParameterNames();
		while (em.hasMoreElements()) {
			paramName = (String) em.nextElement();
			// Names match without regard to case, so asking for "userId" finds a parameter sent as
			// "USERID"; the first name that matches wins.
			if (paramName.equalsIgnoreCase(name)) {
				value = request.getParameter(paramName);
				break;
			}
		}
		em = null;
		// A parameter that is absent gives "" rather than null, so callers cannot tell it from a
		// parameter sent empty.
		return value;
	}
	
	public static void displaySessionAttribute(HttpSession session){
		String key;
		StringBuffer sb=new StringBuffer("displaySessionAttribute([HttpSession:"+session.getId()+"])={");
		for(Enumeration em=session.getAttributeNames();em.hasMoreElements();){
			key=String.valueOf(em.nextElement());
			sb.append("["+key+","+session.getAttribute(key)+"]");
		}
		sb.append("}");
		Log.debug(RequestHelper.class,sb.toString());
	}
	
	public static void displaySessionAttribute(HttpServletRequest request){
		// getSession() with no argument creates a session when the request has none, so logging
		// can start one.
		HttpSession session=request.getSession();
		displaySessionAttribute(session);
	}
	
	public static HashMap sessionAttributes2Map(HttpSession session){
		HashMap att=new HashMap();
		String attName="";
		for (Enumeration em = session.getAttributeNames(); em.hasMoreElements();) {
			attName = String.valueOf(em.nextElement());
			att.put(attName, session.getAttribute(attName));
		}
		return att;
	}

	public static HashMap requestAttributes2Map(HttpServletRequest request){
		HashMap att=new HashMap();
		String attName="";
		for (Enumeration em = request.getAttributeNames(); em.hasMoreElements();) {
			attName = String.valueOf(em.nextElement());
			att.put(attName, request.getAttribute(attName));
		}
		return att;
	}
	
	public static HashMap requestParameters2Map(HttpServletRequest request){
		HashMap att=new HashMap();
		String attName="";
		for (Enumeration em = request.getParameterNames(); em.hasMoreElements();) {
			attName = String.valueOf(em.nextElement());
			// As in displayParameters, a repeated parameter keeps only its first value in the map.
			att.put(attName, request.getParameter(attName));
		}
		return att;
	}
	
   public static String generateToken(String seed) {
       byte[] bytes = new byte[16];
       TOKEN_RANDOM.nextBytes(bytes);
       // The token is the seed, then the current time in milliseconds as hex, then 32 hex digits
       // from the 16 random bytes; a null seed is prefixed as the text "null".
       StringBuffer sb = new StringBuffer(seed + Long.toHexString(System.currentTimeMillis()));
       for (int i = 0; i < bytes.length; i++) {
           // Setting bit 0x100 forces three hex digits and substring(1) drops the first, so each
           // byte gives exactly two: byte 0x0a becomes "10a" and then "0a".
           sb.append(Integer.toHexString((bytes[i] & 0xff) | 0x100).substring(1));
       }
       return sb.toString();
   }    
}
