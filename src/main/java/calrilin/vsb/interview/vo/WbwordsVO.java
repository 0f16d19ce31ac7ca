/*
 * Keeps two cached lists of interview words, one per word type, which every instance shares
 * through static fields. Each getter reloads its list from the WbwordsDAO for this instance's
 * owner and interview, then returns it. All of this happens under the WbwordsVO.class lock, which
 * the static synchronized setters also take.
 */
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
		// The DAO is looked up before the lock is taken; a type other than the two constants
		// leaves both caches unchanged.
		WbwordsDAO wbwordsdao = InterviewDAOFactory.getWbwordsDAO(owner);		
		synchronized (WbwordsVO.class) {
		if (wbwordstype == InterviewConstants.WBWORDS_GCWORD) {
			gcWordsCache = wbwordsdao.getWbwordsByWordType(wbwordstype, StringUtil.parseInt(interviewId));
		}
		if (wbwordstype == InterviewConstants.WBWORDS_GENERAL) {
			generalWordsCache = wbwordsdao.getWbwordsByWordType(wbwordstype, StringUtil.parseInt(interviewId));
		}
		}
	}

	/**
	 * 得到绅士言辞表的数量
	 */
	public int getGcWordsSize() {
		synchronized (WbwordsVO.class) {
			synchronousWbwords(InterviewConstants.WBWORDS_GCWORD);
			return gcWordsCache.size();
		}
	}

	/**
	 * 得到访客言辞表的数量
	 */
	public int getGeneralWordsSize() {
		synchronized (WbwordsVO.class) {
			synchronousWbwords(InterviewConstants.WBWORDS_GENERAL);
			return generalWordsCache.size();
		}
	}

	/**
	 * 得到绅士言辞List
	 */
	public List getGcWordList() {
		synchronized (WbwordsVO.class) {
			synchronousWbwords(InterviewConstants.WBWORDS_GCWORD);
			// Returns the cached list object itself, which a later reload or setter replaces
			// rather than modifies.
			return gcWordsCache;
		}
	}

	/**
	 * 得到访客言辞List
	 */
	public List getGeneralWordList() {
		synchronized (WbwordsVO.class) {
			synchronousWbwords(InterviewConstants.WBWORDS_GENERAL);
			return generalWordsCache;
		}
	}
	
	public static synchronized void setGcWordList(List gcWordList) {
		gcWordsCache = gcWordList;
	}

	public static synchronized void setGeneralWordList(List generalWordList) {		
		generalWordsCache = generalWordList;
	}
}
