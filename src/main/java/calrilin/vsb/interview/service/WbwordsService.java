/*
 * Stores and deletes interview words through the per-owner word DAO. One saveWords overload also
 * appends the stored word to the matching list in a WbwordsVO.
 */
package calrilin.vsb.interview.service;

import java.util.List;

import calrilin.vsb.interview.dao.InterviewDAOFactory;
import calrilin.vsb.interview.dao.WbwordsDAO;
import calrilin.vsb.interview.entity.Wbwords;
import calrilin.vsb.interview.vo.WbwordsVO;

public class WbwordsService {

	public WbwordsService() {
	}

	/**
	 * 发表词条
	 */
	public boolean saveWords(Wbwords wbwords, WbwordsVO wbwordsvo) {
		try {
			InterviewDAOFactory.getWbwordsDAO(String.valueOf(wbwords.getOwner())).insert(wbwords);
			// The word is added to a VO list only when it carries a positive id after the insert;
			// an exception here returns false even though the insert already ran.
			if (wbwords.getWbwordsid() > 0) {
				// Types 0, 1 and 2 go to the general list; 3 and 4 go to the other list, and any
				// other type is stored but added to neither.
				if (wbwords.getWbwordstype() == 0
						|| wbwords.getWbwordstype() == 1
						|| wbwords.getWbwordstype() == 2) {
					List list = wbwordsvo.getGeneralWordList();
					list.add(wbwords);
					wbwordsvo.setGeneralWordList(list);
				}
				if (wbwords.getWbwordstype() == 3
						|| wbwords.getWbwordstype() == 4) {
					List list = wbwordsvo.getGcWordList();
					list.add(wbwords);
					wbwordsvo.setGcWordList(list);
				}
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	public boolean saveWords(Wbwords wbwords) {
		try {
			InterviewDAOFactory.getWbwordsDAO(String.valueOf(wbwords.getOwner())).insert(wbwords);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public boolean delWords(int wordsid, String owner) {
		WbwordsDAO wbwordsdao = InterviewDAOFactory.getWbwordsDAO(owner);
		// No try block, so DAO exceptions reach the caller rather than becoming false.
		return wbwordsdao.del(wordsid);
	}

}
