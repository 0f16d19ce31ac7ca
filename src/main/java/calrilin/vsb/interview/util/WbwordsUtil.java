package calrilin.vsb.interview.util;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import calrilin.vsb.interview.vo.WbwordsVO;

public class WbwordsUtil {
	
	public static ServletContext application;
	
	/**
	 * 获取wbwordsvo
	 */
	public static WbwordsVO getWbwordsVO(HttpServletRequest request,String owner,String interviewid){
    	// The VO is cached in application scope under one key. The first caller's owner and
    	// interviewid fix it for all later requests.
    	application = request.getSession().getServletContext();
    	WbwordsVO wbwordsvo = (WbwordsVO)application.getAttribute("wbwordsvo");
    	if (wbwordsvo == null){
    		wbwordsvo = new WbwordsVO(owner,interviewid);
    		application.setAttribute("wbwordsvo",wbwordsvo);
    	}
    	return wbwordsvo;
	}
}
