/*
 * Holds process-wide state for one live interview: a single cached instance under the key "all",
 * session maps for guests and members, a guest counter and word counts read through a WbwordsDAO.
 * Every field is static, so getInstance must run first, because its constructor sets the owner,
 * interview id and DAO that the other static methods use. Asking for another owner or interview
 * builds a new instance and resets the guest count.
 */
package calrilin.vsb.interview.vo;

import java.sql.Timestamp;
import java.util.HashMap;

import calrilin.core.StringUtil;
import calrilin.core.frame.util.DateHelper;
import calrilin.vsb.interview.dao.InterviewDAOFactory;
import calrilin.vsb.interview.dao.WbwordsDAO;
import calrilin.vsb.interview.entity.Wbwords;
import calrilin.vsb.interview.service.InterviewConstants;

public class InterviewVO {
	/**
	 * Holds the single instance under the key "all", which getInstance reads and replaces.
	 */
	public static HashMap hm = new HashMap();
	
	/**
	 * Maps each session id to the guest number, as a string, that addGuess assigned.
	 */
	public static HashMap guessSessionid = new HashMap(); //用于判断前台访客用

	public static HashMap memberSessionid = new HashMap(); //用于判断前台会员用
	
	private static int guessCount = 0;

	private static int gentlemanWordsCount = 0; //绅士言辞数

	private static int guessWordsCount = 0; //访客言辞数	 
	
	private static WbwordsDAO wordsDao = null;

	/**
	 * Each new instance overwrites owner and interviewId, and getInstance compares against them to
	 * decide whether to rebuild.
	 */
	private static String owner = "";

	private static String interviewId = "";

	private InterviewVO(String owner, String interviewid) {
		this.owner = owner;
		guessCount = 0;
		interviewId = interviewid;
		wordsDao = InterviewDAOFactory.getWbwordsDAO(owner);
		//初始化会话及言辞等数据
		gentlemanWordsCount = wordsDao.getWordsCount(InterviewConstants.WBWORDS_GCWORD, StringUtil.parseInt(interviewid));
		guessWordsCount = wordsDao.getWordsCount(InterviewConstants.WBWORDS_GENERAL, StringUtil.parseInt(interviewid));
	}
	
	//单例模式, rebuilt when another owner or interview is asked for
	public static InterviewVO getInstance(String owner, String interviewid) {
		InterviewVO interviewvo = (InterviewVO) hm.get("all");
		// The first check skips locking on the common path, and the second check inside the lock
		// stops two threads from both building an instance.
		if (interviewvo == null || !InterviewVO.owner.equals(owner) || !interviewId.equals(interviewid)) {
			synchronized (InterviewVO.class) {
				interviewvo = (InterviewVO) hm.get("all");
				if (interviewvo == null || !InterviewVO.owner.equals(owner) || !interviewId.equals(interviewid)) {
					// Any exception from the constructor is swallowed, so the caller gets whatever
					// was read just above: null or the old instance.
					try {						
						interviewvo = new InterviewVO(owner, interviewid);
						hm.put("all", interviewvo);
					} catch (Exception e) {
					}
				}
			}
		}
		return interviewvo;
	}	
	
	/**
	 * 
	 * 保存系统提示语
	 */
	public static void saveSystemWord(String wbwords, String wbinterviewid) {
		// Stores a pre-approved row from speaker -1, using the static owner and wordsDao set by
		// getInstance.
		Wbwords words = new Wbwords();
		words.setOwner(StringUtil.parseInt(owner));
		words.setWbcreationdate(new Timestamp(DateHelper.getJavaDate().getTime()));
		words.setWbinterview(StringUtil.parseInt(wbinterviewid));
		words.setWbspeaker(-1);
		words.setWbspearkername("系统");
		words.setWbwords(wbwords);
		words.setWbwordsaudit(1); //审核通过
		words.setWbwordstype(0);
		wordsDao.insert(words);
	}
	
	/**
	 * 是否为刷新IE
	 */
	public static boolean isGuessRefreshIE(String sessionid) {
		return guessSessionid.containsKey((sessionid));
	}
	
	/**
	 *  得到identifier
	 */
	public static int getGuessId(String sessionid) {
		return StringUtil.parseInt((String)guessSessionid.get(sessionid));		
	}	
	
	/**
	 * 得到访客数
	 */
	public static int getGuessnum() {
		return guessCount;
	}
	
	/**
	 * 加访客数
	 */
	public static synchronized void addGuess(String sessionid) {
		guessCount++;
		// The stored number is the count after incrementing, e.g. with 2 guests a new session gets
		// "3"; after a removal, a later join can get a number another guest already holds.
		guessSessionid.put(sessionid, String.valueOf(getGuessnum()));
	}

	/**
	 * 减访客数
	 */
	public static synchronized void removeGuess(String sessionid) {
		guessCount--;
		guessSessionid.remove(sessionid);
	}	
	
	/**
	 * 加会员
	 */
	public static synchronized void addMember(String sessionid, String memberid) {		
		memberSessionid.put(sessionid, memberid);
	}

	/**
	 * 减会员
	 */
	public static synchronized void removeMember(String sessionid, String memberid) {		
		memberSessionid.remove(sessionid);
	}
	
	/**
	 * 绅士言辞数
	 */
	public static int getGentlemanwordsnum() {
		// Queries the DAO on every call and refreshes the cached field.
		gentlemanWordsCount = wordsDao.getWordsCount(InterviewConstants.WBWORDS_GCWORD, StringUtil.parseInt(interviewId));
		
		return gentlemanWordsCount;
	}

	/**
	 * 访客言辞数
	 */
	public static int getGuesswordsnum() {
		guessWordsCount = wordsDao.getWordsCount(InterviewConstants.WBWORDS_GENERAL, StringUtil.parseInt(interviewId));
		
		return guessWordsCount;
	}

	/**
	 * 得到言辞dao
	 */
	public static WbwordsDAO getWordsdao() {
		// Returns the DAO set by the most recent constructor run.
		return wordsDao;
	}

}
