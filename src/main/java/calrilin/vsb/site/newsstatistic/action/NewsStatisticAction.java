package calrilin.vsb.site.newsstatistic.action;

import calrilin.wbst.com.BaseAction;

public class NewsStatisticAction extends BaseAction {
	public void doAction() throws Exception {
		
	}

	/**
	 * Always returns the same content page, whatever layoutUrl is.
	 */
	public String getContentUrl(String layoutUrl) throws Exception {
		return "/system/_component/statistic/tnewstatiscontent.jsp";
	}
}
