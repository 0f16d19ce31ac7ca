/*
 * Manages member-to-member messages for one owner: each instance method asks MemberDAOFactory for
 * the message DAO of the owner given at construction and delegates to it. Sender and receiver
 * statuses are stored in separate columns, so the recycle operations look up a message and change
 * only the side the given member holds. Batch variants loop over ids and stop at the first
 * failure. Static helpers turn status codes into labels, fetch list pages, and build and insert a
 * new message from request parameters.
 */
package calrilin.vsb.member.services;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.db.BaseList;
import calrilin.core.frame.util.DateHelper;
import calrilin.core.frame.util.Message;
import calrilin.vsb.member.MessageConst;
import calrilin.vsb.member.dao.MemberDAOFactory;
import calrilin.vsb.member.entity.Wbmembermessage;

public class MessageMag {
	/**
	 * Owner key passed to the DAO factory on every call, so one instance only touches that owner's
	 * messages.
	 */
	String owner="";
	public MessageMag(String owner){
		this.owner=owner;
	}
	public Wbmembermessage getById(int id){
		return MemberDAOFactory.getWbmembermessageDAO(owner).find(id);
	}
	public static String getReceiveStatusName(int status) {
		return MessageMag.statusName("receive", status);

	}

	public static String getSendStatusName(int status) {
		return MessageMag.statusName("send", status);

	}

	/**
	 * Picks the label array by type; any other type leaves an empty array, which gives the
	 * fallback label. Status 0..length-1 returns temp[status], e.g. status 1 returns MSG_SEND[1];
	 * a status equal to length passes the range check but matches no index and also reaches the
	 * fallback.
	 */
	private static String statusName(String type, int status) {
		String temp[] = new String[0];
		if ("send".equals(type))
			temp = MessageConst.MSG_SEND;
		else if ("receive".equals(type))
			temp = MessageConst.MSG_RECEIVE;
		if (status < 0 || status > temp.length)
			return "未定义的类型";
		else {
			for (int i = 0; i < temp.length; i++)
				if (i == status)
					return temp[i];
		}
		return "未定义的类型";
	}
	public boolean setSendStatus(String memberid, int status) {
		return MemberDAOFactory.getWbmembermessageDAO(owner).setStatus(memberid, status,
				"wbsendstatus");
	}public boolean setSendStatus( int status, int messageid) {
		return MemberDAOFactory.getWbmembermessageDAO(owner).setStatus( messageid, status,
				"wbsendstatus");
	}public boolean setSendStatus( int status, int[] messageid) {
		for (int i = 0; i < messageid.length; i++) {
			boolean ok = MemberDAOFactory.getWbmembermessageDAO(owner).setStatus( messageid[i], status,
			"wbsendstatus");
			if(!ok) return false;
		}
		return true;
	}
	public boolean setReceiveStatus(String memberid, int status) {
		return MemberDAOFactory.getWbmembermessageDAO(owner).setStatus(memberid, status,
				"wbreceiverstatus");
	}
	 /**
	  * Indexed by the type argument of opRecycle: 0 selects the recycle status, 1 the delete
	  * status.
	  */
	 private int[] sendOps={MessageConst.MSG_SEND_RECYCLE,MessageConst.MSG_SEND_DELETE};
	 private int[] receiveOps={MessageConst.MSG_RECEIVE_RECYCLE,MessageConst.MSG_RECEIVE_DELETE};
	 
	public boolean opRecycle(int  messageid,int memberid,int type) {//删除，放回收站
		Wbmembermessage wb=new Wbmembermessage();
		wb=MemberDAOFactory.getWbmembermessageDAO(owner).find(messageid);
		// Else-if means a message whose sender and receiver are both this member only gets its
		// send status changed here, unlike the array and member-wide versions, which update both
		// sides.
		if(wb.getWbsender()==memberid)
			return this.setSendStatus(sendOps[type], messageid);
		else if(wb.getWbreceiver()==memberid)
			return this.setReceiveStatus(receiveOps[type], messageid);
		// Also returned when the member is neither sender nor receiver.
		return false;
	}
	public boolean opRecycle( int[] messageid ,int memberid,int type) {
		for (int i = 0; i < messageid.length; i++) {
			boolean ok=true;
			Wbmembermessage wb=new Wbmembermessage();
			wb=MemberDAOFactory.getWbmembermessageDAO(owner).find(messageid[i]);
			System.out.println("send:"+wb.getWbsender()+"   Receive:"+wb.getWbreceiver());
			if(wb.getWbsender()==memberid){
				ok=this.setSendStatus(sendOps[type], messageid[i]);
			}
			// Checking ok first keeps a failed send-side update from being followed by a
			// receive-side update.
			if(ok&&wb.getWbreceiver()==memberid){
				 ok=this.setReceiveStatus(receiveOps[type], messageid[i]);
				}
			if(!ok) return false;//如果有一个不成功，全部操作都失败
				
		}
		return true;
	}
	public boolean restore(int[] messageid ) {
		for (int i = 0; i < messageid.length; i++) {
			if(!MemberDAOFactory.getWbmembermessageDAO(owner).restoreMessage( messageid[i])) return false;			
		}
		 
		return true;
	}
	public boolean opRecycle(  int memberid,int type) {
		// Loads every message linked to this member by id, then applies the same both-sides rule
		// as the array version.
		List<Wbmembermessage> obj=MemberDAOFactory.getWbmembermessageDAO(owner).find(String.valueOf(memberid));
		for(int i=0;i<obj.size();i++){
			boolean ok=true;
			Wbmembermessage wb=obj.get(i);
			if(wb.getWbsender()==memberid){
				ok=this.setSendStatus(sendOps[type], wb.getWbmembermessageid());
				}
			if(ok&&wb.getWbreceiver()==memberid)
				{
				 ok=this.setReceiveStatus(receiveOps[type],wb.getWbmembermessageid());
				}
			if(!ok) return false;//如果有一个不成功，全部操作都失败
			
		}
		return true;
	}
	public boolean setReceiveStatus(int status, int messageid ) {
		return MemberDAOFactory.getWbmembermessageDAO(owner).setStatus(messageid, status,
				"wbreceiverstatus");
	}
	public boolean setReceiveStatus(int status, int[] messageid ) {
		for (int i = 0; i < messageid.length; i++) {
			boolean ok=	MemberDAOFactory.getWbmembermessageDAO(owner).setStatus(messageid[i], status,
					"wbreceiverstatus");
			if(!ok) return false;
		}
		return true;//返回全部成功
	}
	public boolean isRead(int messageid)
	{
		return MemberDAOFactory.getWbmembermessageDAO(owner).isRead(messageid);
	}
	
	/**
	 * Withdraws a message only while the receiver has not read it; otherwise it returns a
	 * non-empty notice and deletes nothing.
	 */
	public String callBack(int messageid) {//参数为要撤消的信息ID
		String msg = "";// 如果返回是空的,操作成功，否则有一部份删除失败
		if (this.isRead(messageid))
			msg = "信息已被对方编辑，不能撤消！";
		else
			MemberDAOFactory.getWbmembermessageDAO(owner).del(messageid);// 撤消信息，从数据库中删除
		
		return msg;
	}
	public String callBack(int[] messageid ) {//参数为要撤消的信息ID
		String msg = "";
		for (int i = 0; i < messageid.length; i++) {
			// msg is overwritten each pass, so after a full loop it is empty. On a break it holds
			// the first notice, and messages before that id are already deleted.
			msg = this.callBack( messageid[i]) ;
			if(!"".equals(msg))
				//如果有一条没有删除，直接退出循环
				{ break;
			}
		}
		return msg;// 如果返回是空的,操作成功，否则有一部份删除失败
	}
	 
	public static BaseList getMemberReceiveMessage(HttpServletRequest request,
			String formname, int count, String owner, int memberid, int status) {
		BaseList bl =MemberDAOFactory.getWbmembermessageDAO(owner).getReceiveBaseList(
				request, formname, count, owner, memberid, status);
		return bl; 		
	}public static BaseList getMemberSendMessage(HttpServletRequest request,
			String formname, int count, String owner, int memberid, int status) {
		BaseList bl =MemberDAOFactory.getWbmembermessageDAO(owner).getSendBaseList(
				request, formname, count, owner, memberid, status);
		return bl; 		
	}
	/**
	 * Used to mark the matching option in a form, e.g. getMsgTypeState(2, 2) returns "selected",
	 * getMsgTypeState(2, 3) returns "".
	 */
	public static String getMsgTypeState(int msgtype, int value) {
		if (value == msgtype) {
			return "selected";
		}
		return "";
	}
	public static boolean memberSendMsg(HttpServletRequest request,Message msg){
		String wbaccount=StringUtil.getParameter(request, "wbaccount");
		String owner=StringUtil.getParameter(request, "owner");
		String wbtitle=StringUtil.getParameter(request, "wbtitle");
		String wbcontent=StringUtil.getParameter(request, "wbcontent");
		// The sender is the logged-in member, not a request parameter.
		int wbsender=StringUtil.parseInt(MemberSys.getLogMemberid(request));
		Wbmembermessage message=new Wbmembermessage();
		message.setOwner(StringUtil.parseInt(owner));
		message.setWbcontent(wbcontent);
		message.setWbdatetime(DateHelper.getSqlDate());
		// The receiver is resolved from the account name within the same owner.
		message.setWbreceiver(MemberSys.getMemberInfo(owner,wbaccount).getWbmemberid());
		// New messages start unread for the receiver and read on the sender side.
		message.setWbreceiverstatus(MessageConst.MSG_RECEIVE_NOTREAD);
		message.setWbsender(wbsender);
		message.setWbsendstatus(MessageConst.MSG_SEND_READ);
		message.setWbtitle(wbtitle);
		try{
			// An insert returning false and a thrown exception both add the same notice to msg and
			// return false.
			if(!MemberDAOFactory.getWbmembermessageDAO(owner).insert(message)){
				msg.add("发送失败!");
				return false;
			}
		}
		catch(Exception e){
			msg.add("发送失败!");
			return false;
		}
		msg.add("发送成功!");
		return true;
	}
	public static void main(String args[]) {

	}

}
