/*
 * Sends every user to the survey main JSP; doAction does no work.
 */
package calrilin.vsb.survey.action;

import calrilin.wbst.com.BaseAction;

public class SurveyAction extends BaseAction {
	public String getContentUrl(String user) throws Exception {
		return "/system/survey/content/surveymain.jsp";
	}
	public void doAction() throws Exception {
	}

}
