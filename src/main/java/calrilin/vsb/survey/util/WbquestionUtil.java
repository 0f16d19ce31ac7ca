/*
 * Builds a question list for one survey, with each question's answers attached. The constructor
 * must set owner before calling init, because init and addAnserToQuestion read the owner field for
 * their DAO lookups. Otherwise they would query with "".
 */
package calrilin.vsb.survey.util;

import java.util.ArrayList;
import java.util.List;

import calrilin.vsb.survey.dao.SurveyDAOFactory;
import calrilin.vsb.survey.dao.WbanswerDAO;
import calrilin.vsb.survey.dao.WbquestionDAO;
import calrilin.vsb.survey.entity.Wbquestion;

/**
 * 问题VO, 以便加入答案
 */
public class WbquestionUtil {

	/**
	 * 问题和答案的VO的集合
	 */
	private List questionlist = new ArrayList();

	private int surveyid = 0;

	private String owner = "";

	/**
	 * 构造方法
	 * @param surveyid
	 * @param owner
	 */
	public WbquestionUtil(int surveyid, String owner) {
		super();
		this.surveyid = surveyid;
		this.owner = owner;
		// init uses its parameter, not the field, although the two hold the same value here.
		init(surveyid);
	}

	/**
	 * 初始化, 加入答案
	 * @param surveyid
	 */
	public void init(int surveyid) {
		WbquestionDAO wbquestionDAO = SurveyDAOFactory.getWbquestionDAO(owner);
		List qlist = wbquestionDAO.find(surveyid, owner);
		addAnserToQuestion(qlist);
	}

	/**
	 * 加入答案
	 * @param qlist
	 */
	public void addAnserToQuestion(List qlist) {
		WbanswerDAO wbanswerDAO = SurveyDAOFactory.getWbanswerDAO(owner);
		for (int i = 0; i < qlist.size(); i++) {
			// Every element must be a Wbquestion, or the cast throws ClassCastException.
			Wbquestion wbquestion = (Wbquestion) qlist.get(i);

			WbquestionVO wbquestionVO = new WbquestionVO();
			// Only these five fields are copied. owner, wbviewid, fquestionid and the others keep
			// their defaults.
			wbquestionVO.setTitle(wbquestion.getTitle());
			wbquestionVO.setDescription(wbquestion.getDescription());
			wbquestionVO.setAnswertype(wbquestion.getAnswertype());
			wbquestionVO.setAllowother(wbquestion.getAllowother());
			wbquestionVO.setWbquestionid(wbquestion.getWbquestionid());
			int questionid = wbquestion.getWbquestionid();

			// One answer lookup runs for each question, keyed by the question's id.
			List anlist = wbanswerDAO.find(questionid, owner);
			wbquestionVO.setAnswerlist(anlist);

			questionlist.add(wbquestionVO);
		}

	}

	public List getQuestionlist() {
		return questionlist;
	}

}
