/*
 * Static handlers that insert, update and delete member questions for an owner using request
 * parameters. Each reports its outcome both as text added to the Message and as a boolean result.
 */
package calrilin.vsb.member.services;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.frame.log.Log;
import calrilin.core.frame.util.Message;
import calrilin.vsb.member.dao.MemberDAOFactory;
import calrilin.vsb.member.dao.WbmemberquestionDAO;
import calrilin.vsb.member.entity.Wbmemberquestion;

public class WbquestionMag {
	public static boolean insert(HttpServletRequest request,Message msg, String owner) {
		Wbmemberquestion question = new Wbmemberquestion();
		question.setOwner(StringUtil.parseInt(owner));
		String wbname = StringUtil.getParameter(request, "wbname");
		String wborder= StringUtil.getParameter(request, "wborder");
		question.setWbname(wbname);
		question.setWborder(StringUtil.parseInt(wborder));
		// Only the DAO insert is guarded; a failure there adds the failure text, logs a debug line
		// and returns false.
		try {
			MemberDAOFactory.getWbmemberquestionDAO(owner).insert(question);
		} catch (Exception e) {
			msg.add("保存问题失败!");
			Log.debug(WbquestionMag.class, "保存问题错误!");
			return false;
				
		}
		msg.add("保存问题成功!");
		return true;
	}
	public static boolean update(HttpServletRequest request,Message msg, String owner) {
		// A fresh entity is built with the id from wbquestionid, so only the owner, name and order
		// are set on the object passed to the DAO update.
		Wbmemberquestion question = new Wbmemberquestion();
		 String wbquestionid=StringUtil.getParameter(request, "wbquestionid");
		question.setOwner(StringUtil.parseInt(owner));
		String wbname = StringUtil.getParameter(request, "wbname");
		String wborder= StringUtil.getParameter(request, "wborder");
		question.setWbquestionid(StringUtil.parseInt(wbquestionid));
		question.setWbname(wbname);
		question.setWborder(StringUtil.parseInt(wborder));
		try {
			MemberDAOFactory.getWbmemberquestionDAO(owner).update(question);
		} catch (Exception e) {
			msg.add("保存问题失败!");
			Log.debug(WbquestionMag.class, "保存问题错误!");
			return false;
				
		}
		msg.add("保存问题成功!");
		return true;
	}
	public static  boolean del ( HttpServletRequest request, Message msg, String owner ) {
		// If the request carries no wbquestionid values, this is null. The loop's
		// NullPointerException is then caught below, so the method reports failure.
		String [] questions = request.getParameterValues("wbquestionid");
		WbmemberquestionDAO qdao = MemberDAOFactory.getWbmemberquestionDAO(owner);
		try {
			for(int i=0;i<questions.length;i++) {
				int qid = StringUtil.parseInt(questions[i]);
				Log.debug(WbquestionMag.class, "将要删除问题:="+qid);
				// Each id is deleted on its own, so ids deleted before a failing one stay deleted
				// while the method still returns false.
				qdao.del(qid);
			}
		} catch (Exception e ) {
			msg.add("删除失败!");
			return false;
		}
		msg.add("删除成功!");
		return true;
	}
}
