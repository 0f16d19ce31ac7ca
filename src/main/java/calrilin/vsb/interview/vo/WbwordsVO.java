package calrilin.vsb.interview.vo;

import java.util.ArrayList;
import java.util.List;

import calrilin.core.StringUtil;
import calrilin.vsb.interview.dao.InterviewDAOFactory;
import calrilin.vsb.interview.dao.WbwordsDAO;
import calrilin.vsb.interview.service.InterviewConstants;

/**
 * 用来同步言辞的vo
 * 绅士言辞： gcWordsCache和访客言辞: generalWordsCache的同步
 */
public class WbwordsVO {
	private static List gcWordsCache = new ArrayList();

	private static List generalWordsCache = new ArrayList();

	private String owner = "";

	private String interviewId = "";

	public WbwordsVO(String owner, String interviewid) {
		this.interviewId = interviewid;
		this.owner = owner;
	}

	/**
	 * 同步访客言辞和绅士言辞
	 */
	public void synchronousWbwords(int wbwordstype) {
		WbwordsDAO wbwordsdao = InterviewDAOFactory.getWbwordsDAO(owner);		
		if ((wbwordstype == InterviewConstants.WBWORDS_GCWORD)
				&& (gcWordsCache.size() != wbwordsdao.getWordsCount(wbwordstype, StringUtil.parseInt(interviewId)))) {
			gcWordsCache.clear();
			gcWordsCache = wbwordsdao.getWbwordsByWordType(wbwordstype, StringUtil.parseInt(interviewId));
		}
		if ((wbwordstype == InterviewConstants.WBWORDS_GENERAL)
				&& (generalWordsCache.size() != wbwordsdao.getWordsCount(wbwordstype, StringUtil.parseInt(interviewId)))) {
			generalWordsCache.clear();
			generalWordsCache = wbwordsdao.getWbwordsByWordType(wbwordstype, StringUtil.parseInt(interviewId));
		}
	}

	/**
	 * 得到绅士言辞表的数量
	 */
	public int getGcWordsSize() {
		synchronousWbwords(InterviewConstants.WBWORDS_GCWORD);
		return gcWordsCache.size();
	}

	/**
	 * 得到访客言辞表的数量
	 */
	public int getGeneralWordsSize() {
		synchronousWbwords(InterviewConstants.WBWORDS_GENERAL);
		return generalWordsCache.size();
	}

	/**
	 * 得到绅士言辞List
	 */
	public List getGcWordList() {
		synchronousWbwords(InterviewConstants.WBWORDS_GCWORD);
		return gcWordsCache;
	}

	/**
	 * 得到访客言辞List
	 */
	public List getGeneralWordList() {
		synchronousWbwords(InterviewConstants.WBWORDS_GENERAL);
		return generalWordsCache;
	}
	
	public static void setGcWordList(List gcWordList) {
		gcWordsCache = gcWordList;
	}

	public static void setGeneralWordList(List generalWordList) {		
		generalWordsCache = generalWordList;
	}
}
