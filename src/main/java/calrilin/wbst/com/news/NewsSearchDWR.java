/*
 * Throttles searches per session and client address. setSession stores the current time under the
 * prefix plus the remote address, and isSearch allows a search only when no time is stored or the
 * interval has passed. The no-argument variants take the request from the DWR WebContextFactory.
 */
package calrilin.wbst.com.news;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.directwebremoting.WebContextFactory;

import calrilin.vsb.sys.VsbResources;

public class NewsSearchDWR {
	private static String sessionKeyPrefix ="search_news_session_str_";
	/**
	 * The setting is in seconds with a default of 10, and it is stored here as milliseconds
	 * (10,000).
	 */
	private static long searchIntervalMillis = VsbResources.getLong("search_news_interval_time", 10)*1000;
	public static boolean SEARCH_NEWS_INTERVAL_ISOPEN = VsbResources.getBoolean("search_news_interval_isopen", true);

	private HttpServletRequest currentRequest(){
		return WebContextFactory.get().getHttpServletRequest();
	}
	
	private static Date nextAllowedTime(Date date){
		return new Date(date.getTime()+searchIntervalMillis);
	}
	
	public void setSession(HttpServletRequest request){
		request.getSession().setAttribute(sessionKeyPrefix+request.getRemoteAddr(), new Date());
	}
	
	public void setSession(){
		setSession(currentRequest());
	}
	
	public boolean isSearch(HttpServletRequest request){
		try{
			String ip = request.getRemoteAddr();
			Date initDate = (Date)request.getSession().getAttribute(sessionKeyPrefix+ip);
			if(initDate == null){
				return true;
			}
			if(new Date().after(nextAllowedTime(initDate))){
				return true;
			}else{
				return false;
			}
		}catch(Exception e){
			e.printStackTrace();
			// Any failure reading the session denies the search.
			return false;
		}
	}
	
	public boolean isSearch(){
		return isSearch(currentRequest());
	}
	
}
