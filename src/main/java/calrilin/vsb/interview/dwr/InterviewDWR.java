/*
 * Serves remote calls from interview pages: posting messages, managing speakers and images,
 * announcing departures, and polling for new messages. Each method turns the page's string
 * arguments into ints with StringUtil.parseInt and hands storage to a new service or DAO instance,
 * so calls share no state held in this class. The two polling methods take the count the page
 * already shows. They return a Wbword holding the new count and an HTML fragment for only the
 * newer entries, and the page sends that count back as size on its next call.
 */
package calrilin.vsb.interview.dwr;

import java.sql.Timestamp;
import java.util.List;

import calrilin.core.StringUtil;
import calrilin.core.frame.util.DateHelper;
import calrilin.vsb.interview.dao.InterviewDAOFactory;
import calrilin.vsb.interview.entity.Wbinterview;
import calrilin.vsb.interview.entity.Wbspeaker;
import calrilin.vsb.interview.entity.Wbwords;
import calrilin.vsb.interview.service.InterviewConstants;
import calrilin.vsb.interview.service.InterviewService;
import calrilin.vsb.interview.service.WbspeakerService;
import calrilin.vsb.interview.service.WbwordsService;
import calrilin.vsb.interview.vo.InterviewVO;
import calrilin.vsb.leadermail.util.LeaderMailContext;
import calrilin.vsb.member.services.MemberSys;

/**
 * DWR endpoints for online interviews.
 */

public class InterviewDWR {

	/**
	 *<p>Saves a message posted to an interview, with sensitive words masked.</p>
	 */
	public boolean addWords(String owner,String words,String wbwordstype,String wbspeaker,
			String wbspearkername,String wbinterview){
		// The interview is loaded first because its state fields decide below whether visitor and
		// member posts are accepted.
		Wbinterview newinterview =	InterviewDAOFactory.getWbinterviewDAO(owner).find(StringUtil.parseInt(wbinterview));
		//visitors and members may not post while the interview is in these states
		if(newinterview.getWbinterviewstate()==0&&newinterview.getWbnostartstate()==0&&(wbwordstype.equals("1")||wbwordstype.equals("2"))){
			// Returns true without saving anything; types 3 and 4 are never refused by either
			// check.
			return true;
		}
		if(newinterview.getWbinterviewstate()==2&&newinterview.getWbstartstate()==0&&(wbwordstype.equals("1")||wbwordstype.equals("2"))){
			return true;
		}
		 Wbwords wbword=new Wbwords();
		 wbword.setOwner(StringUtil.parseInt(owner));
		 // The creation time is stamped here on the server, not taken from the page.
		 wbword.setWbcreationdate(new Timestamp(DateHelper.getSqlDate().getTime()));
		 wbword.setWbinterview(StringUtil.parseInt(wbinterview));
		 wbword.setWbspeaker(StringUtil.parseInt(wbspeaker));
		 wbword.setWbspearkername(wbspearkername);
		 // Text is masked before it is stored, so the saved row never holds the raw input; HTML
		 // escaping happens later, when the polls render it.
		 words = LeaderMailContext.filterSensitiveWords(words,"*",owner) ;
		 wbword.setWbwords(words);
		 wbword.setWbwordsaudit(1);
		 wbword.setWbwordstype(StringUtil.parseInt(wbwordstype));
		 WbwordsService wbwordsService=new WbwordsService();
		 
		 return wbwordsService.saveWords(wbword);
	}
	
	/**
	 *<p>Adds a speaker to an interview.</p>
	 */
	public boolean saveSpeaker(String owner,String wbspeakertype,String wbmemberid,
			String wbinterview,String wbgentlemendesc){
		// wbspeakerid is left at 0; every other field comes from the page, with the numeric ones
		// parsed to ints.
		Wbspeaker wbspeaker =new Wbspeaker();
		wbspeaker.setOwner(StringUtil.parseInt(owner));
		wbspeaker.setWbgentlemendesc(wbgentlemendesc);
		wbspeaker.setWbinterview(StringUtil.parseInt(wbinterview));
		wbspeaker.setWbmemberid(StringUtil.parseInt(wbmemberid));
		wbspeaker.setWbspeakertype(StringUtil.parseInt(wbspeakertype));
		WbspeakerService wbspeakerService=new WbspeakerService();
		return wbspeakerService.createSpeaker(wbspeaker);
	}
	
	
	/**
	 *<p>Deletes all speakers of an interview.</p>
	 */
	public void delAllSpeakers(String owner,String interviewid){
		WbspeakerService wbspeakerService=new WbspeakerService();
		wbspeakerService.delSpeakers(owner, StringUtil.parseInt(interviewid));
	}
	
	
	/**
	 *<p>Deletes one speaker by id.</p>
	 */
	public boolean delSpeaker(String owner,String speakerid){
		WbspeakerService wbspeakerService=new WbspeakerService();
		return  wbspeakerService.delSpeaker(owner, speakerid);
	}
	
	
	/**
	 *<p>Deletes the speaker of an interview by member id.</p>
	 */
	public boolean delSpeakerByMemberID(String owner,String memberid,String interviewid){
		WbspeakerService wbspeakerService=new WbspeakerService();
		return  wbspeakerService.delSpeakerByMemberID(owner, memberid, interviewid);
	}
	
	/**
	 * Removes an image from the interview's ';'-separated image list.
	 */
	public boolean delImages(String owner,String interviewid,String imagename){
		InterviewService interviewService=new InterviewService();
		Wbinterview wbinterview= interviewService.findInterview(StringUtil.parseInt(interviewid), owner);
		String oldimagename=wbinterview.getWbimage();
		// Prefixing ';' lets the first entry match the ';name;' pattern like any other, and
		// substring(1) drops the added ';' again. Example: "a.jpg;b.jpg;" without "a.jpg" becomes
		// ";b.jpg;" and then "b.jpg;". An entry is only matched when a ';' follows it.
		oldimagename=StringUtil.replace(";"+oldimagename,";"+imagename+";",";").substring(1);
		StringBuffer sb= new StringBuffer();
		if(!"".equals(oldimagename)&&oldimagename.endsWith(";")){
			String[] newimages=oldimagename.split(";");
			for(int i=0;i<newimages.length;i++){
				if(!"".equals(newimages[i])&&null!=newimages[i]){
					sb.append(newimages[i]).append(";");
				}
			}
			String temp=sb.toString();
			if(temp.length()>0){
				temp=temp.substring(0,temp.length()-1);
			}
			wbinterview.setWbimage(temp);
		}
		wbinterview.setWbimage(oldimagename);
		// The whole interview record is written back, not just the image list.
		return interviewService.updateInterview(wbinterview);
	}
	
	/**
	 *<p>Deletes the speakers whose ids are given separated by ';'.</p>
	 */
	public boolean delSpeakers(String owner,String speakerids){
		WbspeakerService wbspeakerService=new WbspeakerService();
		// split drops trailing empty strings, so "3;5;" yields "3" and "5"; an empty argument
		// still yields one empty id.
		String[] speakers=speakerids.split(";");
		for(int i=0;i<speakers.length;i++){
			// Stops at the first failed delete and returns false; speakers deleted before it are
			// not restored here.
			if(!wbspeakerService.delSpeaker(owner,speakers[i])){
				return false; 
			}
		}
		return true;
	}
	/**
	 *<p>Updates a speaker's description.</p>
	 */
	public boolean updateSpeakerDesc(String owner,String speakerid,String desc){
		WbspeakerService wbspeakerService=new WbspeakerService();
		// The speaker is loaded and saved whole, so only the description changes and the other
		// fields keep their stored values.
		Wbspeaker speaker=wbspeakerService.getSpeaker(StringUtil.parseInt(speakerid),owner);
		speaker.setWbgentlemendesc(desc);
		return wbspeakerService.updateSpeaker(speaker);
	}
	
	/**
	 * Posts a system message that a participant has left the interview.
	 */
	public boolean exitInterview(String owner,String words,String wbwordstype,String wbspeaker,
			String wbspearkername,String wbinterview){
		// A system message is built from a fixed prefix chosen by wbwordstype and saved through
		// InterviewVO; any other type saves nothing.
		InterviewVO interviewvo = InterviewVO.getInstance(owner, wbinterview);
		if("1".equals(wbwordstype)){
			// Type 1 uses the name sent by the page, since no member record is looked up for it.
			interviewvo.saveSystemWord(new StringBuffer().append(wbspearkername).append("\u79bb\u5f00\u8bbf\u8c08!").toString(),wbinterview);
		}else if("2".equals(wbwordstype)){
			// Types 2 to 4 ignore wbspearkername and look up the member's name by the wbspeaker
			// id.
			interviewvo.saveSystemWord(new StringBuffer().append("\u4f1a\u5458").append(MemberSys.getMemberInfo(StringUtil.parseInt(wbspeaker),owner).getWbname()).append("\u79bb\u5f00\u8bbf\u8c08!").toString(),wbinterview);
		}else if("3".equals(wbwordstype)){
			interviewvo.saveSystemWord(new StringBuffer().append("\u4e3b\u6301\u4eba").append(MemberSys.getMemberInfo(StringUtil.parseInt(wbspeaker),owner).getWbname()).append("\u79bb\u5f00\u8bbf\u8c08!").toString(),wbinterview);
		}else if("4".equals(wbwordstype)){
			interviewvo.saveSystemWord(new StringBuffer().append("\u5609\u5bbe").append(MemberSys.getMemberInfo(StringUtil.parseInt(wbspeaker),owner).getWbname()).append("\u79bb\u5f00\u8bbf\u8c08!").toString(),wbinterview);
		}
		return false;
	}
	
	/**
	 * Replaces the five HTML-special characters with entities so names and message text cannot add
	 * markup to the fragments built by the polls; null stays null. Each input char is handled
	 * once, so "a<b&c" becomes "a&lt;b&amp;c" and an existing "&lt;" becomes "&amp;lt;".
	 */
	private static String escapeHtml(String s){
		if(s==null){
			return null;
		}
		StringBuffer out=new StringBuffer(s.length());
		for(int i=0;i<s.length();i++){
			char c=s.charAt(i);
			switch(c){
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
	
//------------------------------------refresh page content-----------------------------------------------------------//
/**
 * Returns the host and guest messages posted after the first size entries.
 * @param size
 * number of entries the page already shows
 * @param owner
 * site owner
 * @param wbinterview
 * interview id
 */
	public Wbword getGentelmentWbword(String size,String owner,String wbinterview){
		Wbword word=new Wbword();
		try{
			InterviewService interviewService=new InterviewService();
			// The count is checked first so the full list is fetched only when something new
			// exists.
			int currentwordnum=interviewService.getWbwordsCountByType(InterviewConstants.WBWORDS_GCWORD, owner, wbinterview);
			// When the count is not above what the page shows, the count itself is returned with
			// no content; if messages were removed, this lowers the page's size as well.
			if(currentwordnum<=StringUtil.parseInt(size)){
				word.setSize(currentwordnum);
				word.setCurrentContent("");
				return word;
			}else{
				List list= interviewService.getGcWordList(owner, wbinterview);
				StringBuffer sb=new StringBuffer();
				// Rendering starts at index size, which assumes the list keeps the same order
				// across polls. Example: size "2" with five entries renders indices 2 to 4 and
				// returns size 5.
				for(int i=StringUtil.parseInt(size); i<list.size();i++){
					Wbwords wbwords=(Wbwords)list.get(i);
					// Only types 3 and 4 are rendered; any other type in the list is counted in
					// size but produces no text.
					if(wbwords.getWbwordstype()==3){
						sb.append("\u3010 \u4e3b\u6301\u4eba\uff0d").append(escapeHtml(wbwords.getWbspearkername())).append(" \u3011\uff1a")
						.append(escapeHtml(wbwords.getWbwords())).append("   ").append(StringUtil.formatDate(wbwords.getWbcreationdate())).append("<br>");
					}else if(wbwords.getWbwordstype()==4){
						sb.append("\u3010 \u5609\u5bbe\uff0d").append(escapeHtml(wbwords.getWbspearkername())).append(" \u3011\uff1a")
						.append(escapeHtml(wbwords.getWbwords())).append("   ").append(StringUtil.formatDate(wbwords.getWbcreationdate())).append("<br>");
					}
					
				}
				word.setCurrentContent(sb.toString());
				// The list length, not the earlier count, becomes the new size.
				word.setSize(list.size());
				return word;
			}
		}catch(Exception e){
			System.out.println(new StringBuffer().append("\u52a8\u6001\u83b7\u53d6\u5609\u5bbe\u53d1\u8a00\u4fe1\u606f\u5931\u8d25!size:=").append(size).toString());
			word.setCurrentContent("");
			// On any failure the page's own size is sent back, so the next poll asks for the same
			// entries again.
			word.setSize(StringUtil.parseInt(size));
			return word;
		}
	}
	
	
	/**
	 * Returns the visitor and member messages posted after the first size entries.
	 * @param size
	 * number of entries the page already shows
	 * @param owner
	 * site owner
	 * @param wbinterview
	 * interview id
	 */
	public Wbword getGuessWbword(String size,String owner,String wbinterview){
		Wbword word=new Wbword();
		try{
			InterviewService interviewService=new InterviewService();
			int currentwordnum=interviewService.getWbwordsCountByType(InterviewConstants.WBWORDS_GENERAL, owner, wbinterview);
			// Same flow as getGentelmentWbword, but over WBWORDS_GENERAL messages.
			if(currentwordnum<=StringUtil.parseInt(size)){
				word.setSize(currentwordnum);
				word.setCurrentContent("");
				return word;
			}else{
				List list= interviewService.getGeneralWordList(owner, wbinterview);
				StringBuffer sb=new StringBuffer();
				// Types 1 and 2 get different fixed prefixes; type 0 entries are skipped but still
				// counted in the returned size.
				for(int i=StringUtil.parseInt(size); i<list.size();i++){
					Wbwords wbwords=(Wbwords)list.get(i);
					if(wbwords.getWbwordstype()==0){
						//system messages are not shown here
					}else if(wbwords.getWbwordstype()==1){
						sb.append("\u3010 \u6e38\u5ba2\uff0d").append(escapeHtml(wbwords.getWbspearkername())).append(" \u3011\uff1a")
					   .append(escapeHtml(wbwords.getWbwords())).append("   ").append(StringUtil.formatDate(wbwords.getWbcreationdate())).append("<br>");
					}else if(wbwords.getWbwordstype()==2){
						sb.append("\u3010 \u4f1a\u5458\uff0d").append(escapeHtml(wbwords.getWbspearkername())).append(" \u3011\uff1a")
						.append(escapeHtml(wbwords.getWbwords())).append("   ").append(StringUtil.formatDate(wbwords.getWbcreationdate())).append("<br>");
					}
				}
				word.setCurrentContent(sb.toString());
				word.setSize(list.size());
				return word;
			}
		}catch(Exception e){
			word.setCurrentContent("");
			// Failures are not logged here; the unchanged size makes the next poll retry.
			word.setSize(StringUtil.parseInt(size));
			return word;
		}
	}
	
}
