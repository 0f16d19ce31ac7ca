/*
 * Each method resolves a DAO from SurveyDAOFactory using owner, runs one lookup or one vote, and
 * logs a debug message. Most lookups wrap their result in a fresh SurveyVO: plain lists go in
 * list, question lists in wbquestionlist, and the vote count in num. The class keeps no fields, so
 * each call is independent of the others. getWbquestion returns the entity directly, and do_Survey
 * returns nothing.
 */
package calrilin.vsb.survey.service;

import java.util.ArrayList;
import java.util.List;

import calrilin.core.StringUtil;
import calrilin.core.frame.log.Log;
import calrilin.vsb.survey.dao.SurveyDAOFactory;
import calrilin.vsb.survey.entity.Wbquestion;
import calrilin.vsb.survey.util.WbquestionUtil;

/**
 * 问题查询统计的服务类.
 */
public class SurveyDMZWService {

	/**
	 * 获得问题的集合
	 * @param owner
	 * @param viewid
	 * @return
	 */
	public SurveyVO getQuestionnaireList(String owner, String viewid) {
		SurveyVO sv = new SurveyVO();
		List list = new ArrayList();
		// This is the find(String, String) overload, taking owner and viewid as text rather than a
		// numeric id.
		list = SurveyDAOFactory.getWbquestionDAO(owner).find(owner, viewid);
		sv.setList(list);
		Log.debug(this, "执行完毕!");
		return sv;
	}

	/**
	 * 取的问题
	 * @param owner
	 * @param surveyid
	 * @return
	 */
	public Wbquestion getWbquestion(String owner, String surveyid) {
		Wbquestion wbquestion = null;
		// The text id is converted with StringUtil.parseInt before the DAO looks the question up
		// by number.
		wbquestion = SurveyDAOFactory.getWbquestionDAO(owner).find(StringUtil.parseInt(surveyid));
		Log.debug(this, "查找编号为:=" + surveyid + "的问卷结束!");
		return wbquestion;
	}

	/**
	 * 取得问卷中所有问题的集合
	 * @param owner
	 * @param surveyid
	 * @return
	 */
	public SurveyVO getWbquestionAnswerlist(String owner, String surveyid) {
		SurveyVO surveyVO = new SurveyVO();
		List questionlist = null;
		// The constructor does all the querying: it loads the survey's questions and attaches each
		// question's answers, so the list holds util.WbquestionVO items.
		WbquestionUtil wbquestionUtil = new WbquestionUtil(StringUtil.parseInt(surveyid), owner);
		questionlist = wbquestionUtil.getQuestionlist();
		surveyVO.setWbquestionlist(questionlist);
		// The list cannot be null here, because WbquestionUtil starts its list as an ArrayList and
		// never reassigns it.
		Log.debug(this, "查找编号为:=" + surveyid + "问卷的所有问题列表结束!查到的个数是:=" + questionlist.size());
		return surveyVO;
	}

	/**
	 * 进行投票
	 * @param answerid
	 * @param owner
	 * @param questionid
	 * @param content
	 */
	public void do_Survey(int answerid, String owner, int questionid, String content) {
		Log.debug(this, "开始执行投票动作!");
		// The four arguments go to WbanswerDAO in the same order they arrive, and no result comes
		// back to the caller.
		SurveyDAOFactory.getWbanswerDAO(owner).do_Survey(answerid, owner, questionid, content);
	}

	/**
	 * 获得所有的子问题集合
	 * @param owner
	 * @param surveyid
	 * @return
	 */
	public SurveyVO getSonQuestion(String owner, String surveyid) {

		SurveyVO sv = new SurveyVO();
		// Integer.parseInt throws NumberFormatException for a null or non-numeric surveyid before
		// any DAO call; the answer lookups below behave the same way.
		List list = SurveyDAOFactory.getWbquestionDAO(owner).find(Integer.parseInt(surveyid), owner);
		sv.setWbquestionlist(list);
		Log.debug(this, "获取所有的子问题集合结束!");
		return sv;
	}

	/**
	 * 得到该问题下所有答案集合
	 * @param owner
	 * @param questionid
	 * @return
	 */
	public SurveyVO getAnswer(String owner, String questionid) {
		SurveyVO sv = new SurveyVO();
		List list = SurveyDAOFactory.getWbanswerDAO(owner).find(Integer.parseInt(questionid), owner);
		sv.setList(list);
		Log.debug(this, "得到该问题下所有答案集合结束!");
		return sv;
	}

	/**
	 * 得到自定义答案
	 * @param owner
	 * @param questionid
	 * @return
	 */
	public SurveyVO getOtheranswer(String owner, String questionid) {
		SurveyVO sv = new SurveyVO();
		List list = SurveyDAOFactory.getWbotheranswerDAO(owner).find(Integer.parseInt(questionid), owner);
		sv.setList(list);
		Log.debug(this, "得到自定义答案集合结束!");
		return sv;
	}

	/**
	 * 根据问题编号得到一个问题得到的投票的总数
	 * @param owner
	 * @param questionid
	 * @return
	 */
	public SurveyVO getSurveyNum(String owner, String questionid) {
		SurveyVO sv = new SurveyVO();

		// Only num is set, so both list fields of the returned SurveyVO stay empty.
		int num = SurveyDAOFactory.getWbquestionDAO(owner).getSurveyNum(StringUtil.parseInt(questionid), owner);
		sv.setNum(num);
		Log.debug(this, "根据问题编号得到一个问题得到的投票的总数结束!");
		return sv;
	}

}
