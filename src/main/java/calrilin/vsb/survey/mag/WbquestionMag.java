/*
 * Turns admin form posts and public vote submissions into survey records through DAOs from
 * SurveyDAOFactory, each chosen by the site owner id. Surveys and their questions share one entity
 * type, Wbquestion; a question is a Wbquestion whose fquestionid holds the parent survey id taken
 * from the surveyid parameter. The save methods copy request fields into a fresh entity and
 * require a non-empty title. They report the outcome both as Message text and as the returned id,
 * with -1 meaning failure. The two voting methods walk a survey's questions and read answers from
 * parameters named by the question id plus the suffix dcs for choices or dci for free text.
 */
package calrilin.vsb.survey.mag;

import java.sql.Date;
import java.util.Calendar;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.frame.log.Log;
import calrilin.core.frame.util.DateHelper;
import calrilin.core.frame.util.Message;
import calrilin.vsb.survey.dao.SurveyDAOFactory;
import calrilin.vsb.survey.dao.WbanswerDAO;
import calrilin.vsb.survey.dao.WbquestionDAO;
import calrilin.vsb.survey.entity.Wbpersoninfo;
import calrilin.vsb.survey.entity.Wbquestion;
import calrilin.vsb.survey.util.SurveyUtil;
import calrilin.vsb.survey.util.WbquestionUtil;
import calrilin.vsb.survey.util.WbquestionVO;
import calrilin.vsb.sys.VsbSys;

public class WbquestionMag{
	/**
	 * Deletes every survey id posted under wbquestionid, calling both DAO del overloads for each
	 * id, the second also given the owner and view id. The loop stops at the first exception and
	 * returns false, and nothing here undoes the deletions already made for earlier ids in the
	 * same request.
	 */
	public static boolean del(HttpServletRequest request,VsbSys sys,Message msg,int wbviewid){
		String[] ids=request.getParameterValues("wbquestionid");
		if("".equals(ids) || null==ids){
			msg.add("请你选择要删除的问卷!");
			return false;
		}
		WbquestionDAO wbquestionDAO=SurveyDAOFactory.getWbquestionDAO(sys.getOwner());
		for(int i=0;i<ids.length;i++){
			int id=StringUtil.parseInt(ids[i]);
			try{
				wbquestionDAO.del(id);
				wbquestionDAO.del(id,sys.getOwner(),wbviewid);
			}catch(Exception e){
				msg.add("删除问卷失败!");
				return false;
			}
		}
		msg.add("删除问卷成功!");
		return true;	
	}
	
	
	/**
	 * Builds a new survey entity from the request and stores it. Returns the id read from the
	 * entity after the DAO insert, or -1 when the title is missing or the insert returns false or
	 * throws. The publish time is always the current date, and wborder is read with 1 as its
	 * default.
	 */
	public static int insert(HttpServletRequest request,VsbSys sys,Message msg){
		int quid=-1;
		Wbquestion wbquestion=new Wbquestion();
		String wbviewid=StringUtil.getParameter(request, "wbviewid");
		wbquestion.setWbviewid(StringUtil.parseInt(wbviewid));
		int owner=StringUtil.parseInt(sys.getOwner());
		wbquestion.setOwner(owner);
		String title=StringUtil.getParameter(request, "title");
		if("".equals(title) || null==title){
			msg.add("问卷标题不能为空!");
			return quid;
		}
		wbquestion.setTitle(title);
		String description=StringUtil.getParameter(request, "description");
		wbquestion.setDescription(description);
	
		String questiontype=StringUtil.getParameter(request, "questiontype");
		wbquestion.setQuestiontype(StringUtil.parseInt(questiontype));
		int wborder=StringUtil.getParameterInt(request, "wborder",1);
		wbquestion.setWborder(wborder);
		wbquestion.setPubtime(DateHelper.getSqlDate());
		String state=StringUtil.getParameter(request, "state");
		wbquestion.setState(StringUtil.parseInt(state));
		String begintime=StringUtil.getParameter(request, "begintime");
		wbquestion.setBegintime(DateHelper.parseJavaDate(begintime));
		String endtime=StringUtil.getParameter(request, "endtime");
		wbquestion.setEnttime(DateHelper.parseJavaDate(endtime));
		
		String needusername=StringUtil.getParameter(request, "needusername");
		String isshowjieguo=StringUtil.getParameter(request, "isshowjieguo");
		String cantoupiao=StringUtil.getParameter(request, "cantoupiao");
		
		
		// Packs the three display flags into one comma-separated ext2 string in fixed order:
		// needusername, isshowjieguo, cantoupiao. For example, values 1, 0 and 1 give "1,0,1", so
		// code reading ext2 back must split on commas in this same order. If a parameter comes
		// back null, StringBuffer.append writes the text null in its place.
		String ext2=new StringBuffer().append(needusername).append(",").append(isshowjieguo).append(",").append(cantoupiao).toString();
		wbquestion.setExt2(ext2);
		try{
			// A false return from the DAO is turned into an exception, so both kinds of failure
			// share the single catch block and its message.
			if(!SurveyDAOFactory.getWbquestionDAO(sys.getOwner()).insert(wbquestion))
				throw new Exception("insert wbquestion");
			quid=wbquestion.getWbquestionid();
		}catch(Exception e){
			msg.add("保存问卷失败!");
			return quid;
		}
		msg.add("保存问卷成功!");
		return quid;
	}
	
	
	/**
	 * Uses the same field mapping as insert, but the target row is chosen by the id parameter and
	 * the DAO update is called instead. On success the returned value is that parsed id, and on
	 * failure it is -1. The publish time is overwritten with today's date on every save.
	 */
	public static int update(HttpServletRequest request,VsbSys sys,Message msg){
		int quid=-1;
		Wbquestion wbquestion=new Wbquestion();
		
		String wbviewid=StringUtil.getParameter(request, "wbviewid");
		wbquestion.setWbviewid(StringUtil.parseInt(wbviewid));
		
		String id=StringUtil.getParameter(request, "id");
		wbquestion.setWbquestionid(StringUtil.parseInt(id));
		
		int owner=StringUtil.parseInt(sys.getOwner());
		wbquestion.setOwner(owner);
		String title=StringUtil.getParameter(request, "title");
		if("".equals(title) || null==title){
			msg.add("问卷标题不能为空!");
			return quid;
		}
		wbquestion.setTitle(title);
		String description=StringUtil.getParameter(request, "description");
		wbquestion.setDescription(description);
		
		String questiontype=StringUtil.getParameter(request, "questiontype");
		wbquestion.setQuestiontype(StringUtil.parseInt(questiontype));
		int wborder=StringUtil.getParameterInt(request, "wborder",1);
		wbquestion.setWborder(wborder);
		wbquestion.setPubtime(DateHelper.getSqlDate());
		String state=StringUtil.getParameter(request, "state");
		wbquestion.setState(StringUtil.parseInt(state));
		
		String begintime=StringUtil.getParameter(request, "begintime");
		wbquestion.setBegintime(DateHelper.parseJavaDate(begintime));
		String endtime=StringUtil.getParameter(request, "endtime");
		wbquestion.setEnttime(DateHelper.parseJavaDate(endtime));
		
		String needusername=StringUtil.getParameter(request, "needusername");
		String isshowjieguo=StringUtil.getParameter(request, "isshowjieguo");
		String cantoupiao=StringUtil.getParameter(request, "cantoupiao");
		
		// Keeps the same flag order as insert so both paths write ext2 alike.
		String ext2=new StringBuffer().append(needusername).append(",").append(isshowjieguo).append(",").append(cantoupiao).toString();
		wbquestion.setExt2(ext2);
		
		try{
			if(!SurveyDAOFactory.getWbquestionDAO(sys.getOwner()).update(wbquestion))
				throw new Exception("update wbquestion");
			quid=wbquestion.getWbquestionid();
		}catch(Exception e){
			msg.add("保存问卷失败!");
			return -1;
		}
		msg.add("保存问卷成功!");
		return quid;
	}
	
	
	
	/**
	 * Saves a single question of a survey: fquestionid comes from surveyid, and answertype and
	 * allowother take the place of the survey-level fields set by insert. Unlike the other save
	 * methods, a missing description is stored as an empty string.
	 */
	public static int insertQuestion(HttpServletRequest request,VsbSys sys,Message msg){
		int quid=-1;
		Wbquestion wbquestion=new Wbquestion();
		String wbviewid=StringUtil.getParameter(request, "wbviewid");
		wbquestion.setWbviewid(StringUtil.parseInt(wbviewid));
		String surveyid=StringUtil.getParameter(request, "surveyid");
		wbquestion.setFquestionid(StringUtil.parseInt(surveyid));
		int owner=StringUtil.parseInt(sys.getOwner());
		wbquestion.setOwner(owner);
		
		String title=StringUtil.getParameter(request, "title");
		if("".equals(title) || null==title){
			msg.add("问卷标题不能为空!");
			return quid;
		}
		wbquestion.setTitle(title);
		
		String description=StringUtil.getParameter(request, "description");
		if(description==null){
			description="";
		}
		wbquestion.setDescription(description);
		
		String answertype=StringUtil.getParameter(request, "answertype");
		// answertype decides how votes are read later: 2 means one choice in the dcs parameter and
		// 1 means several, as handled in do_Survey and do_Survey_service.
		wbquestion.setAnswertype(StringUtil.parseInt(answertype));
		
		int wborder=StringUtil.getParameterInt(request, "wborder",1);
		wbquestion.setWborder(wborder);
		
		String allowother=StringUtil.getParameter(request, "allowother");
		wbquestion.setAllowother(StringUtil.parseInt(allowother));
		wbquestion.setPubtime(DateHelper.getSqlDate());
		String state=StringUtil.getParameter(request, "state");
		wbquestion.setState(StringUtil.parseInt(state));
		try{
			if(!SurveyDAOFactory.getWbquestionDAO(sys.getOwner()).insert(wbquestion))
				throw new Exception("insert wbquestion");
			quid=wbquestion.getWbquestionid();
		}catch(Exception e){
			msg.add("保存问卷失败!");
			return quid;
		}
		msg.add("保存问卷成功!");
		return quid;
	}
	
	
	/**
	 * Question counterpart of update, with the same fields as insertQuestion and the row chosen by
	 * the id parameter. Returns that id on success and -1 on any failure. The description is
	 * passed on as returned, without the empty-string default that insertQuestion applies.
	 */
	public static int updateQuestion(HttpServletRequest request,VsbSys sys,Message msg){
		int quid=-1;
		Wbquestion wbquestion=new Wbquestion();
		String wbviewid=StringUtil.getParameter(request, "wbviewid");
		wbquestion.setWbviewid(StringUtil.parseInt(wbviewid));
		String surveyid=StringUtil.getParameter(request, "surveyid");
		wbquestion.setFquestionid(StringUtil.parseInt(surveyid));
		
		String id=StringUtil.getParameter(request, "id");
		wbquestion.setWbquestionid(StringUtil.parseInt(id));
		
		int owner=StringUtil.parseInt(sys.getOwner());
		wbquestion.setOwner(owner);
		
		String title=StringUtil.getParameter(request, "title");
		if("".equals(title) || null==title){
			msg.add("问卷标题不能为空!");
			return quid;
		}
		wbquestion.setTitle(title);
		
		String description=StringUtil.getParameter(request, "description");
		wbquestion.setDescription(description);
		String answertype=StringUtil.getParameter(request, "answertype");
		wbquestion.setAnswertype(StringUtil.parseInt(answertype));
		
		int wborder=StringUtil.getParameterInt(request, "wborder",1);
		wbquestion.setWborder(wborder);
		
		String allowother=StringUtil.getParameter(request, "allowother");
		wbquestion.setAllowother(StringUtil.parseInt(allowother));
		wbquestion.setPubtime(DateHelper.getSqlDate());
		String state=StringUtil.getParameter(request, "state");
		wbquestion.setState(StringUtil.parseInt(state));
		try{
			if(!SurveyDAOFactory.getWbquestionDAO(sys.getOwner()).update(wbquestion))
				throw new Exception("update wbquestion");
			quid=wbquestion.getWbquestionid();
		}catch(Exception e){
			msg.add("保存问卷失败!");
			return -1;
		}
		msg.add("保存问卷成功!");
		return quid;
	}
	
	/**
	 * Deletes the posted question ids through the DAO's delQuestion, passing the owner and view id
	 * along. It stops at the first exception and leaves earlier deletions in place.
	 */
	public static boolean delWbquestion(HttpServletRequest request,VsbSys sys,Message msg,int wbviewid){
		String[] ids=request.getParameterValues("wbquestionid");
		if("".equals(ids) || null==ids){
			msg.add("请你选择要删除的问卷!");
			return false;
		}
		String owner=sys.getOwner();
		WbquestionDAO wbquestionDAO=SurveyDAOFactory.getWbquestionDAO(owner);
		for(int i=0;i<ids.length;i++){
			int id=StringUtil.parseInt(ids[i]);
			try{
				wbquestionDAO.delQuestion(id,owner,wbviewid);
			}catch(Exception e){
				msg.add("删除问卷失败!");
				return false;
			}
		}
		msg.add("删除问卷成功!");
		return true;	
	}
	
	/**
	 * Applies display orders sent as one string of id,order pairs separated by semicolons. For
	 * example, "12,3;15,0;9" sets question 12 to 3 and question 15 to 1, since an order of 0 is
	 * raised to 1, and it skips the segment 9 because that segment has fewer than two fields. An
	 * empty or missing str returns false without adding any message.
	 */
	public static boolean saveQuestionOrder(HttpServletRequest request,VsbSys sys,Message msg){
		WbquestionDAO wbquestionDAO=SurveyDAOFactory.getWbquestionDAO(sys.getOwner());
		String str=StringUtil.getParameter(request, "str");
		if(null==str || "".equals(str))
			return false;
		String[] strs=str.split(";");
		for(int i=0;i<strs.length;i++){
			String substr=strs[i];
			String[] ids=substr.split(",");
			if(ids.length>=2){
				int id=StringUtil.parseInt(ids[0]);
				int wborder=StringUtil.parseInt(ids[1]);
				if(wborder==0)
					wborder=1;
				// The first failing save ends the method with false, and pairs before it have
				// already been written.
				try{
					if(!wbquestionDAO.saveOrder(id, wborder))
						throw new Exception("save order");
				}catch(Exception e){
					msg.add("保存重要性失败!");
					return false;
				}
			}
		}
		msg.add("保存重要性成功!");
		return true;
			
	}
	
	/**
	 * Records one visitor's ballot for the survey in surveyid. When needusername is 1, which is
	 * also its default if the parameter is absent, the voter's details are collected first. Name
	 * and ID code are required and checked before anything is saved, so a rejected form writes no
	 * votes.
	 */
	public static boolean do_Survey(HttpServletRequest request,String owner,Message msg){
		Wbpersoninfo personinfo=new Wbpersoninfo();
		
		String surveyid=StringUtil.getParameter(request, "surveyid");
		int needusername=StringUtil.getParameterInt(request, "needusername", 1);
		if(needusername==1)
		{
			String wbpersonname=StringUtil.getParameter(request, "wbpersonname");
			String wbpersonidcode=StringUtil.getParameter(request, "wbpersonidcode");
			String wbpersonaddr=StringUtil.getParameter(request, "wbpersonaddr");
			String wbpersonphone=StringUtil.getParameter(request, "wbpersonphone");
			String wbadvice=StringUtil.getParameter(request, "wbadvice");		
			// The client address is taken from the request itself rather than from a form field.
			String wbpersonip=request.getRemoteAddr();
			if(wbpersonname==null || wbpersonname.equals("")){
				msg.add("用户名不能为空!");
				return false;
			}
			if(wbpersonidcode==null || wbpersonidcode.equals("")){
				msg.add("身份证不能为空!");
				return false;
			}
			personinfo.setWbpersonidcode(wbpersonidcode);
			personinfo.setWbpersonname(wbpersonname);
			personinfo.setOwner(StringUtil.parseInt(owner));
			// A java.sql.Date built from the current millisecond time marks when the vote was
			// cast.
			personinfo.setTptime(new Date(Calendar.getInstance().getTime().getTime()));
			personinfo.setSurveyid(StringUtil.parseInt(surveyid));
			personinfo.setWbpersonaddr(wbpersonaddr);
			personinfo.setWbpersonphone(wbpersonphone);
			personinfo.setWbadvice(wbadvice);
			personinfo.setWbpersonip(wbpersonip);
		}
		WbanswerDAO wbanswerDAO=SurveyDAOFactory.getWbanswerDAO(owner);
		// This check comes after the voter details are read, so the name and ID code errors take
		// priority over a missing survey id, which returns false without a message.
		if("".equals(surveyid) || null==surveyid)
			return false;
		WbquestionUtil wbquestionUtil=new WbquestionUtil(StringUtil.parseInt(surveyid), owner);
		List questionlist=wbquestionUtil.getQuestionlist();
		// answersb and otheransewersb are rebuilt for each question, so they only hold that
		// question's chosen ids and the ids of its stored free-text answers, each followed by a
		// semicolon.
		for(int i=0;i<questionlist.size();i++){
			StringBuffer answersb=new StringBuffer();
			StringBuffer otheransewersb=new StringBuffer();
			WbquestionVO wbquestionVO=(WbquestionVO)questionlist.get(i);
			int answertype=wbquestionVO.getAnswertype();
			int allowother=wbquestionVO.getAllowother();
			int wbquestionid=wbquestionVO.getWbquestionid();
			List answerlist=wbquestionVO.getAnswerlist();
			if(answertype==2){
				//"dcs"单选答案字符串
				String selectedanswerid=StringUtil.getParameter(request, new StringBuffer().append(wbquestionid).append("dcs").toString());
				if(!"".equals(selectedanswerid) && null!=selectedanswerid){
					// The value other marks the write-in option. The text from the matching dci
					// parameter is passed with answer id 0, and the id the DAO returns is kept
					// only if it is nonzero. Unlike the multi-choice branch, this path does not
					// check that the text is non-empty.
					if(!"other".equals(selectedanswerid)){		
						wbanswerDAO.do_Survey(StringUtil.parseInt(selectedanswerid), owner,wbquestionid,null);
						answersb.append(selectedanswerid).append(";");
					}else if("other".equals(selectedanswerid)){
						String content=StringUtil.getParameter(request, new StringBuffer().append(wbquestionid).append("dci").toString());
						int otheranswerid=0;
						otheranswerid=wbanswerDAO.do_Survey(0, owner,wbquestionid,content);
						if(otheranswerid!=0)
							otheransewersb.append(otheranswerid).append(";");
					}
				}
			}
			if(answertype==1){//复选框多项选择
				//"dcs"多选答案字符串
				String[] selectedanswerids=request.getParameterValues(new StringBuffer().append(wbquestionid).append("dcs").toString());
				if(!"".equals(selectedanswerids) && null!=selectedanswerids){
					for(int k=0;k<selectedanswerids.length;k++){
						int selectedanswerid=StringUtil.parseInt(selectedanswerids[k]);
						Log.debug(WbquestionMag.class, new StringBuffer().append("你选择的选项是:=").append(selectedanswerid).toString());
						wbanswerDAO.do_Survey(selectedanswerid, owner,wbquestionid,null);
						answersb.append(selectedanswerid).append(";");
					}
				}
				//"dci"暂时只允许输入一项。
				String content=StringUtil.getParameter(request, new StringBuffer().append(wbquestionid).append("dci").toString());
				if(!"".equals(content) && null!=content){
					int otheranswerid=0;
					otheranswerid=wbanswerDAO.do_Survey(0, owner,wbquestionid,content);
					if(otheranswerid!=0)
						otheransewersb.append(otheranswerid).append(";");
				}
			}
			// The same Wbpersoninfo object is reused and inserted again for each question, with
			// its questionid and answer lists replaced, so one voter yields one personinfo insert
			// per question in the survey.
			if(needusername==1){//如果需要用户名，保存投票人的信息
				personinfo.setQuestionid(wbquestionid);
				personinfo.setWbanswerids(answersb.toString());
				personinfo.setWbotheranswerids(otheransewersb.toString());
				Log.debug(WbquestionMag.class, "开始保存投票人的信息");
				SurveyDAOFactory.getWbpersoninfoDAO(owner).insert(personinfo);
				Log.debug(WbquestionMag.class, "保存投票人的信息结束");
			}
		}	
		// Success is reported once the loop finishes; only the write-in path reads a value
		// returned by the answer DAO.
		msg.add("投票成功!");
		return true;
	}
	
	
	/**
	 * Variant of do_Survey for callers without a Message, and it collects no voter details.
	 * Questions come from SurveyUtil.getWbquestionAnswerlist, and votes go through
	 * SurveyUtil.do_Survey, which returns a boolean. The first false result aborts the whole
	 * submission with false, and votes already recorded for earlier questions or options stay in
	 * place.
	 */
	public static boolean do_Survey_service(HttpServletRequest request,String owner){
		Log.debug(WbquestionMag.class, "进入投票模块!");
		WbanswerDAO wbanswerDAO=SurveyDAOFactory.getWbanswerDAO(owner);
		String surveyid=StringUtil.getParameter(request, "surveyid");
		Log.debug(WbquestionMag.class, new StringBuffer().append("进行投票的问卷编号是:=").append(surveyid).toString());
		if("".equals(surveyid) || null==surveyid)
			return false;
		List questionlist=SurveyUtil.getWbquestionAnswerlist(owner, surveyid);
		Log.debug(WbquestionMag.class, new StringBuffer().append(surveyid).append("的问卷共有问题个数是:=").append(questionlist.size()).toString());
		for(int i=0;i<questionlist.size();i++){
			WbquestionVO wbquestionVO=(WbquestionVO)questionlist.get(i);
			int answertype=wbquestionVO.getAnswertype();
			int allowother=wbquestionVO.getAllowother();
			int wbquestionid=wbquestionVO.getWbquestionid();
			List answerlist=wbquestionVO.getAnswerlist();
			if(answertype==2){			
				Log.debug(WbquestionMag.class, new StringBuffer().append("编号为:=").append(wbquestionid).append("的问题是单选").toString());
				//"dcs"单选答案字符串
				String selectedanswerid=StringUtil.getParameter(request, new StringBuffer().append(wbquestionid).append("dcs").toString());
				Log.debug(WbquestionMag.class, new StringBuffer().append("你选择的选项是:=").append(selectedanswerid).toString());
				// An unanswered single-choice question is skipped rather than failing the
				// submission.
				if("".equals(selectedanswerid) || null==selectedanswerid)
					continue;
				if(!"other".equals(selectedanswerid)){		
					Log.debug(WbquestionMag.class, "开始投票操作");
					if(!SurveyUtil.do_Survey(StringUtil.parseInt(selectedanswerid), owner,wbquestionid,null)) return false;
				}else if("other".equals(selectedanswerid)){
					Log.debug(WbquestionMag.class, "开始自己输入的答案操作!");
					String content=StringUtil.getParameter(request, new StringBuffer().append(wbquestionid).append("dci").toString());
					if(!SurveyUtil.do_Survey(0, owner,wbquestionid,content)) return false;
				}
			}
			if(answertype==1){//复选框多项选择
				Log.debug(WbquestionMag.class, new StringBuffer().append("编号为:=").append(wbquestionid).append("的问题是多选").toString());
				//"dcs"多选答案字符串
				String[] selectedanswerids=request.getParameterValues(new StringBuffer().append(wbquestionid).append("dcs").toString());
				if(!"".equals(selectedanswerids) && null!=selectedanswerids){
					Log.debug(WbquestionMag.class, new StringBuffer().append("开始投票操作,你选择的选项个数是:=").append(selectedanswerids.length).toString());
					for(int k=0;k<selectedanswerids.length;k++){
						int selectedanswerid=StringUtil.parseInt(selectedanswerids[k]);
						Log.debug(WbquestionMag.class, new StringBuffer().append("你选择的选项是:=").append(selectedanswerid).toString());
						if(!SurveyUtil.do_Survey(selectedanswerid, owner,wbquestionid,null)) return false;
					}
				}
				Log.debug(WbquestionMag.class, "保存选项结束!下面开始判断是否选择了其他内容!");
				//"dci"暂时只允许输入一项。
				String content=StringUtil.getParameter(request, new StringBuffer().append(wbquestionid).append("dci").toString());
				// As in do_Survey, a write-in for a checkbox question is saved only when its text
				// is non-empty, regardless of which boxes were ticked.
				if(!"".equals(content) && null!=content)
					if(!SurveyUtil.do_Survey(0, owner,wbquestionid,content)) return false;
				Log.debug(WbquestionMag.class, new StringBuffer().append("保存编号为:=").append(wbquestionid).append("的问题投票结果结束!").toString());	
			}
			
		}
		return true;
	}
	
	public static void main(String args[])
	{
	}

}
