package calrilin.vsb.member.config;

import java.util.Date;

import calrilin.core.StringUtil;
import calrilin.core.frame.util.DateHelper;
import calrilin.vsb.member.dao.MemberDAOFactory;
import calrilin.vsb.member.entity.Wbmemberscoredetail;
import calrilin.vsb.member.entity.Wbmemberscoretype;

/**
 * 积分管理
 *
 */
public class ScoreManager {

	String owner = "";

	public ScoreManager(String owner) {
		this.owner = owner;
	}
	/**
	 * 增加 会员明细 
	 * @param memberid String
	 * @param scoretype String
	 * @param remark String
	 * @return int 创建对象的ID
	 */
	public int addScoreDetail(String memberid, String scoretype, String remark) {
		// memberid, scoretype and owner must all be numeric text, or NumberFormatException is
		// thrown before anything is saved.
		Wbmemberscoredetail wb = new Wbmemberscoredetail();

		wb.setOwner(Integer.parseInt(owner));
		wb.setWbmemberid(Integer.parseInt(memberid)); //会员ID
		wb.setWbtype(Integer.parseInt(scoretype)); //积分类型
		wb.setWbremark(remark); //会员明细备注
		wb.setWbdatetime(new Date()); //会员增加积分时间

		//获取积分类型值
		Score s = new Score(owner);
		// The score is copied from the type's configured value at insert time, so later changes to
		// that type do not alter existing details.
		wb.setWbscore(s.getScoreByType(Integer.parseInt(scoretype))); //积分值

		MemberDAOFactory.getWbmemberscoredetailDAO(owner).insert(wb);
		// Returns whatever id the DAO's insert leaves on wb.
		return wb.getWbmemberscoredetailid();
	}


	/**
	 * 删除 会员分数明细
	 * @param id String
	 * @return boolean
	 */
	public boolean delScoreDetail(String id) {
		return MemberDAOFactory.getWbmemberscoredetailDAO(owner).del(Integer.
				parseInt(id));
	}

	/**
	 * 删除同一类型的会员积分明细
	 * @param scoretype
	 * @return boolean
	 */
	public boolean delScoreDetails(String scoretype) {
		return MemberDAOFactory.getWbmemberscoredetailDAO(owner).
				delScoreDetails(scoretype);
	}

	/**
	 * 删除 同一个会员同一类型的积分明细
	 * @param memberid String
	 * @param scoretype String
	 * @return boolean
	 */
	public boolean delScoreDetails(String memberid, String scoretype) {
		return MemberDAOFactory.getWbmemberscoredetailDAO(owner).
				delScoreDetails(memberid, scoretype);
	}

	/**
	 * 删除 同一个会员的积分明细
	 * @param memberid String
	 * @return boolean
	 */
	public boolean detAllScoreDetails(String memberid) {
		return MemberDAOFactory.getWbmemberscoredetailDAO(owner).
				detAllScoreDetails(memberid);
	}

	/**
	 * 删除所有的 所有的会员的积分明细
	 * @return boolean
	 */
	public boolean detAllScoreDetails() {
		return MemberDAOFactory.getWbmemberscoredetailDAO(owner).
				detAllScoreDetails();
	}

	/**
	 * 获取会员总积分(只算有效积分)
	 * @param memberid String
	 * @return int
	 */
	public int getAllScore(String memberid) {
		// Mode 0 selects the total of valid points; getCurScore passes 1 and getCostScore passes
		// 2.
		return MemberDAOFactory.getWbmemberscoredetailDAO(owner).getScore(memberid,0);
	}

	/**
	 * 获取会员当前积分(未使用积分)
	 * @param memberid String
	 * @return int
	 */
	public int getCurScore(String memberid) {
		return MemberDAOFactory.getWbmemberscoredetailDAO(owner).getScore(memberid,1);
	}

	/**
	 * 获取会员消费积分
	 * @param memberid String
	 * @return int
	 */
	public int getCostScore(String memberid) {
		return MemberDAOFactory.getWbmemberscoredetailDAO(owner).getScore(memberid,2);
	}

	/**
	 * 清空分数
	 * @param id int
	 * @return boolean
	 */
	public boolean clearScore(int id) {
		return MemberDAOFactory.getWbmemberscoredetailDAO(owner).clearScore(id);
	}

	/**
	 * 清空所有的会员分数
	 * @return boolean
	 */
	public boolean clearScore() {
		return MemberDAOFactory.getWbmemberscoredetailDAO(owner).clearScore();
	}

	/**
	 * 写入会员积分变更情况
	 * @param owner String
	 * @param memberid int
	 * @param scoretype int
	 * @param score int
	 * @param wbremark String
	 * @return boolean
	 */
	public static boolean setScore(String owner, int memberid, int scoretype,
	                               int score, String wbremark) {
		// Unlike addScoreDetail, the score is taken as given rather than looked up from the score
		// type.
		boolean b = false;
		Wbmemberscoredetail scoredetail = new Wbmemberscoredetail();
		scoredetail.setOwner(StringUtil.parseInt(owner));
		// Stamped with DateHelper.getSqlDate(), where addScoreDetail uses new Date().
		scoredetail.setWbdatetime(DateHelper.getSqlDate());
		scoredetail.setWbmemberid(memberid);
		scoredetail.setWbremark(wbremark);
		scoredetail.setWbscore(score);
		scoredetail.setWbtype(scoretype);
		try {
			MemberDAOFactory.getWbmemberscoredetailDAO(owner).
					insert(scoredetail);
			b = true;
		} catch (Exception e) {
			// Any insert failure is reported only as false; the exception is dropped.
			b = false;
		}
		return b;
	}

	/**
	 * 根据积分类型获取积分值
	 * @param wbstype int
	 * @return int
	 */
	public int getScoreByStype(int wbstype) {
		// Looks the type up with findByStyle; the value is read straight off the returned object.
		Wbmemberscoretype type = MemberDAOFactory.getWbmemberscoretypeDAO(owner).findByStyle(wbstype);
		return type.getWbscore();
	}


	public static void main(String[] args) {
	}
}
