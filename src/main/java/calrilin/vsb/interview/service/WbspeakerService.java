/*
 * Manages interview speakers through the per-owner speaker DAO, taken either from an owner string
 * or from the speaker's own owner field. Every method except getSpeaker swallows exceptions
 * silently and reports failure as false; getSpeaker logs and returns an empty Wbspeaker instead.
 */
package calrilin.vsb.interview.service;

import calrilin.core.StringUtil;
import calrilin.core.frame.log.Log;
import calrilin.vsb.interview.dao.InterviewDAOFactory;
import calrilin.vsb.interview.dao.WbspeakerDAO;
import calrilin.vsb.interview.entity.Wbspeaker;

public class WbspeakerService{

	public WbspeakerService() {
	}

	/** 取得speaker 对象
	 */
	public Wbspeaker getSpeaker(int speakerid,String owner) {
		// Returned unchanged if the lookup throws, so callers get a blank object rather than null
		// in that case.
		Wbspeaker speaker=new Wbspeaker();
		try{
			speaker=InterviewDAOFactory.getWbspeakerDAO(owner).find(speakerid);
		}catch(Exception e){
			Log.debug(this,"查询发言人失败!");
		}
		return speaker;
	}
	
	/**修改 Speaker 对象 */
	public boolean updateSpeaker(Wbspeaker wbspeaker){
		try{
			InterviewDAOFactory.getWbspeakerDAO(String.valueOf(wbspeaker.getOwner())).update(wbspeaker);
		}catch(Exception e){
			return false;
		}
		return true;
	}
	
	/** 删除一个speaker对象*/
	public boolean delSpeaker(Wbspeaker speaker){
		try{
			InterviewDAOFactory.getWbspeakerDAO(String.valueOf(speaker.getOwner())).del(speaker);
		}catch(Exception e){
			return false;
		}
		return true;
	}
	
	/** 删除一个speaker对象*/
	public boolean delSpeaker(String owner,String speakerid){
		try{
			InterviewDAOFactory.getWbspeakerDAO(owner).del(StringUtil.parseInt(speakerid));
		}catch(Exception e){
			return false;
		}
		return true;
	}
	
	/** 删除一个Speaker对象*/
	public boolean delSpeakerByMemberID(String owner,String memberid,String interviewid){
		try{
			InterviewDAOFactory.getWbspeakerDAO(owner).delByMemberid(StringUtil.parseInt(memberid),StringUtil.parseInt(interviewid));
		}catch(Exception e){
			return false;
		}
		return true;
	}
	
	
	/** 删除指定访谈内所有嘉宾，主持*/
	public boolean delSpeakers(String owner,int interviewid){
		try{
			// Passes through the DAO's own success flag; only an exception is mapped to false.
			return InterviewDAOFactory.getWbspeakerDAO(owner).delSpeakers(interviewid);
		}catch(Exception e){
			return false;
		}
		
	}
	
	
	public boolean createSpeaker(Wbspeaker speaker) {
		try {
			WbspeakerDAO wbspeakerDAO=InterviewDAOFactory.getWbspeakerDAO(String.valueOf(speaker.getOwner()));		 
			// A member already attached to this interview counts as success and no second row is
			// inserted, so repeated calls are harmless.
			if (wbspeakerDAO.checkInterviewHasMember(speaker.getWbmemberid(), speaker.getWbinterview())){
				return true;
			}
			wbspeakerDAO.insert(speaker);
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	

}
