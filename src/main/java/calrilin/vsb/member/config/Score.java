package calrilin.vsb.member.config;

import java.util.HashMap;

import calrilin.vsb.member.dao.MemberDAOFactory;
import calrilin.vsb.member.entity.Wbmemberscoretype;

/**
 * 积分设置
 *
 */
public class Score{

    private String owner = "";

    /**
     * 积分设置
     * @param owner String
     */
    public Score(String owner) {
        this.owner = owner;
    }

    public Score() {
    }

    /**
     * 根据积分类型获取积分值
     * @param type int
     * @return int
     */
    public int getScoreByType(int type) {
        return MemberDAOFactory.getWbmemberscoretypeDAO(owner).getScoreByType(type);
    }

	public void insertScoreType(HashMap hm) {
		// Uses this instance's owner both for the record and to pick the DAO.
		this.insertScoreType(hm,owner);
	}

	public void insertScoreType(HashMap hm, String owners) {
		String name = (String)hm.get("wbname");
		String wbtype = (String)hm.get("wbtype");
		String wbscore = (String)hm.get("wbscore");
		String wbremark = (String)hm.get("wbremark");
		
		Wbmemberscoretype wmst = new Wbmemberscoretype();
		// The record's owner comes from owners, and the DAO below is chosen by owners as well.
		wmst.setOwner(Integer.parseInt(owners));
		wmst.setWbname(name);
		// wbscore and wbtype must be numeric text.
		wmst.setWbscore(Integer.parseInt(wbscore));
		wmst.setWbtype(Integer.parseInt(wbtype));
		wmst.setWbremark(wbremark);
		
		MemberDAOFactory.getWbmemberscoretypeDAO(owners).insert(wmst);
	}
	
    /**
     * Picks the DAO from the owner argument, not from this instance's field.
     */
    public void setScore(String owner,int wbmemberscoretypeid,int score){
        MemberDAOFactory.getWbmemberscoretypeDAO(owner).setScore(wbmemberscoretypeid,score);
    }

}
