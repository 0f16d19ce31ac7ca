/*
 * Turns a message and its reply into one plain-text mail and hands it to MailSender.send, with the
 * message board's admin address as sender.
 */
package calrilin.vsb.message.util;

import calrilin.vsb.member.util.MailSender;
import calrilin.vsb.message.entity.Wbmessage;
import calrilin.vsb.message.entity.Wbmessageproperty;

/**
 * 把管理员对留言的回复发到留言人的邮箱，邮件服务器取自留言板属性
 */
public class MessageMailSender {

	public static boolean sendContent(Wbmessageproperty property, Wbmessage message) {
		// The body quotes the title, the text and the reply in that order.
		String body = "您的留言：" + message.getWbtitle() + "\n" + message.getWbcontent()
				+ "\n\n回复：\n" + message.getWbrecontent();
		return MailSender.send(property.getWbmailserveraddr(), property.getWbemailaccount(),
				property.getWbemailpassword(), property.getWbadminemail(), message.getWbemail(),
				"回复：" + message.getWbtitle(), body);
	}
}
