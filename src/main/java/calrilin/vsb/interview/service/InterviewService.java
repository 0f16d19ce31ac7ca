/*
 * Wraps the per-owner DAOs from InterviewDAOFactory for interviews, speakers and words, resolving
 * the DAO from an owner string on each DAO-backed call. The create, update and delete methods log
 * any exception and return false. The find and speaker-list methods log and return an empty object
 * or list instead, while the word-list, count and identity methods let exceptions reach the
 * caller. The three speaker lists share one DAO query and differ only in the role code taken from
 * InterviewConstants.
 */
package calrilin.vsb.interview.service;

import java.util.ArrayList;
import java.util.List;

import calrilin.core.StringUtil;
import calrilin.core.frame.log.Log;
import calrilin.core.tree.SimpleTree;
import calrilin.vsb.interview.dao.InterviewDAOFactory;
import calrilin.vsb.interview.dao.WbwordsDAO;
import calrilin.vsb.interview.entity.Wbinterview;

public class InterviewService {

	public InterviewService() {
	}

	/**
	 * 取得一个Interview对象
	 */
	public Wbinterview findInterview(int wbinterviewid, String owner) {
		// The empty Wbinterview is what callers get if the DAO throws; if the DAO itself returns
		// null, null is returned.
		Wbinterview wbinterview = new Wbinterview();
		try {
			wbinterview = InterviewDAOFactory.getWbinterviewDAO(owner).find(
					wbinterviewid);
		} catch (Exception e) {
			Log.debug(this, "创建访谈失败！");
		}
		return wbinterview;
	}

	/**
	 * 添加访谈
	 */
	public boolean createInterview(Wbinterview wbinterview) {
		try {
			// The DAO is chosen from the entity's own owner field, so that field must be set
			// before calling; update and delete do the same.
			InterviewDAOFactory.getWbinterviewDAO(
					String.valueOf(wbinterview.getOwner())).insert(wbinterview);
		} catch (Exception e) {
			Log.debug(this, "创建访谈失败！");
			return false;
		}
		return true;
	}

	/**
	 * 删除一个访谈对象
	 */
	public boolean delInterview(Wbinterview wbinterview) {
		try {
			InterviewDAOFactory.getWbinterviewDAO(
					String.valueOf(wbinterview.getOwner())).del(wbinterview);
		} catch (Exception e) {
			Log.debug(this, "删除访谈失败！");
			return false;
		}
		return true;
	}

	/**
	 * 修改访谈
	 */
	public boolean updateInterview(Wbinterview wbinterview) {
		try {
			InterviewDAOFactory.getWbinterviewDAO(
					String.valueOf(wbinterview.getOwner())).update(wbinterview);
		} catch (Exception e) {
			Log.debug(this, "修改访谈失败！");
			return false;
		}
		return true;
	}

	
	/**
	 * 获取一个访谈对象的嘉宾列表
	 */
	public List getIntrviewGentlemen(String owner, int interviewid) {
		// Kept as an empty list on failure so callers can iterate without a null check.
		List list = new ArrayList();
		try {
			list = InterviewDAOFactory.getWbspeakerDAO(owner)
					.findInterviewGentlemen(interviewid,InterviewConstants.INTERVIEW_GENTLEMEN);
		} catch (Exception e) {
			Log.debug(this, "查找访谈：=" + interviewid + "的嘉宾失败！");
		}
		return list;
	}
	
	
	/**
	 * 获取一个访谈对象的主持列表
	 */
	public List getIntrviewComperes(String owner, int interviewid) {
		List list = new ArrayList();
		try {
			// Same query as the guest list but with the compere role code, so the result holds
			// compere speakers.
			list = InterviewDAOFactory.getWbspeakerDAO(owner)
					.findInterviewGentlemen(interviewid,InterviewConstants.INTERVIEW_COMPERES);
		} catch (Exception e) {
			Log.debug(this, "查找访谈：=" + interviewid + "的嘉宾失败！");
		}
		return list;
	}
	
	/**
	 * 秘书列表
	 */
	public List getIntrviewSecretary(String owner, int interviewid) {
		List list = new ArrayList();
		try {
			list = InterviewDAOFactory.getWbspeakerDAO(owner)
					.findInterviewGentlemen(interviewid,InterviewConstants.INTERVIEW_SECRETARY);
		} catch (Exception e) {
			Log.debug(this, "查找访谈：=" + interviewid + "的嘉宾失败！");
		}
		return list;
	}

	/**
	 * 竞猜词包
	 */
	public List getGcWordList(String owner, String wbinterview) {
		// Unlike the methods above, there is no try block here, so DAO or parse failures
		// propagate.
		WbwordsDAO wbwordsdao = InterviewDAOFactory.getWbwordsDAO(owner);
		return wbwordsdao.getWbwordsByWordType(
				InterviewConstants.WBWORDS_GCWORD, StringUtil
						.parseInt(wbinterview));
	}

	/**
	 * 普通词包
	 */
	public List getGeneralWordList(String owner, String wbinterview) {
		WbwordsDAO wbwordsdao = InterviewDAOFactory.getWbwordsDAO(owner);
		return wbwordsdao.getWbwordsByWordType(
				InterviewConstants.WBWORDS_GENERAL, StringUtil
						.parseInt(wbinterview));
	}
	
	/**
	 * 
	 * 根据类型获取词条数
	 * 
	 */
	public int getWbwordsCountByType(int type, String owner,
			String wbinterviewid) {
		WbwordsDAO wbwordsdao = InterviewDAOFactory.getWbwordsDAO(owner);
		return wbwordsdao.getWordsCount(type, StringUtil
				.parseInt(wbinterviewid));
	}

	/**
	 * 校验speaker 
	 * 
	 * return 0:不合法
	 *        1:竞猜人员
	 *        2:用户
	 *        3:主持
	 *        4:秘书
	 *        5:嘉宾
	 * 
	 */
	public int checkMemberIdentity(String owner,int memberid,int interviewid){
		
		// The javadoc's codes 1 to 5 line up with the role values in InterviewConstants; the DAO
		// decides which code applies.
		int identity=InterviewDAOFactory.getWbspeakerDAO(owner).checkMemberIdentity(memberid,interviewid);
		
		return identity;
	}
	
	//网络访谈左树
	public static SimpleTree getInterviewTree(SimpleTree st,String owner){
		// Appends two nodes, ids 0 and 1, to the caller's tree and returns that same tree
		// instance.
		st.addNode(0, "应用管理",null,null,"/system/images/icons/site.gif");
		st.addNode(1, "在线访谈","/system/interview/interviewlist.jsp","right","/system/images/icons/elementfolder.gif");
		return st;
	}
	
	
	
}
