package calrilin.vsb.survey.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import calrilin.vsb.survey.entity.Wbquestion;
import calrilin.vsb.survey.service.SurveyList;
import calrilin.vsb.survey.service.SurveyService;
import calrilin.vsb.sys.VsbResources;

/**
 * 问卷的调查类,
 */
public class SurveyUtil {

	/**
	 * Returns the vector configured under "calrilin.dc" in VsbResources as it is.
	 */
	public static Vector getServiceList() {
		Vector vector = VsbResources.getVector("calrilin.dc");
		return vector;
	}

	/**
	 * 得到服务器下所有问卷的列表
	 * @param owner
	 * @param viewid
	 * @param num
	 * @return
	 */
	public static SurveyList getQuestionnaireList(String owner, String viewid, int num) {
		// Each method creates a new SurveyService, so no state is kept between calls.
		SurveyService surveyService = new SurveyService();
		return surveyService.getQuestionnaireList(owner, viewid, num);
	}

	/**
	 * 得到一个问题对象
	 * @param owner
	 * @param surveyid
	 * @return
	 */
	public static Wbquestion getWbquestion(String owner, String surveyid) {
		Wbquestion wbquestion = null;
		SurveyService service = new SurveyService();
		wbquestion = service.getWbquestion(owner, surveyid);

		return wbquestion;

	}

	public static List getWbquestionAnswerlist(String owner, String surveyid) {
		List list = new ArrayList();
		SurveyService service = new SurveyService();
		list = service.getWbquestionAnswerlist(owner, surveyid);
		return list;
	}

	/**
	 * 投票，注意参数的顺序!
	 * @param answerid
	 * @param owner
	 * @param questionid
	 * @param content
	 * @return false when the vote was not taken
	 */
	public static boolean do_Survey(int answerid, String owner, int questionid, String content) {

		// Keep answerid first and questionid third. Both are int, so a swap compiles and records
		// the vote against the wrong ids.
		SurveyService service = new SurveyService();
		return service.do_Survey(answerid, owner, questionid, content);

	}

	/**
	 * 得到该问题下有子问题的集合
	 * @param owner
	 * @param surveyid
	 * @return
	 */
	public static List getSonQuestion(String owner, String surveyid) {
		SurveyService service = new SurveyService();

		return service.getSonQuestion(owner, surveyid);
	}

	/**
	 * 得到该问题下得答案
	 * @param owner
	 * @param questionid
	 * @return
	 */
	public static List getAnswer(String owner, String questionid) {
		SurveyService service = new SurveyService();
		return service.getAnswer(owner, questionid);
	}

	/**
	 * 获得自定义的答案
	 * @param owner
	 * @param questionid
	 * @return
	 */
	public static List getOtheranswer(String owner, String questionid) {
		SurveyService service = new SurveyService();
		return service.getOtheranswer(owner, questionid);
	}

	/**
	 * 获得投票的总数
	 * @param owner
	 * @param questionid
	 * @return
	 */
	public static int getSurveyNum(String owner, String questionid) {
		SurveyService service = new SurveyService();
		// The count comes straight from the service on every call.
		return service.getSurveyNum(owner, questionid);
	}

}
