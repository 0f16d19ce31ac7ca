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
    	// The VO is cached in application scope under one key per owner and interviewid.
    	// Each owner and interviewid pair gets its own VO.
    	application = request.getSession().getServletContext();
    	String key = "wbwordsvo_" + owner + "_" + interviewid;
    	WbwordsVO wbwordsvo = (WbwordsVO)application.getAttribute(key);
    	if (wbwordsvo == null){
    		wbwordsvo = new WbwordsVO(owner,interviewid);
    		application.setAttribute(key,wbwordsvo);
    	}
    	return wbwordsvo;
	}
}
