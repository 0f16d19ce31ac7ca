/*
 * Both public senders load the member by ID through the owner's DAO, put the account name into a
 * fixed greeting and hand off to sendToMember. sendToMember takes the server, login and sender
 * address from the owner's property row and calls send. send builds a JavaMail session and message
 * from those values, catches every exception raised inside it, and reports the outcome as a
 * boolean.
 */
package calrilin.vsb.member.util;

import java.util.Date;
import java.util.Properties;

import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import calrilin.core.frame.log.Log;
import calrilin.vsb.member.dao.MemberDAOFactory;
import calrilin.vsb.member.entity.Wbmemberproperty;
import calrilin.vsb.member.entity.Wbmemberreg;
import calrilin.vsb.suggestmailbox.mail.SmtpAuth;
import calrilin.vsb.sys.VsbResources;

/**
 * 会员邮件：激活邮件和找回密码邮件。
 * 邮件服务器、帐号和管理员邮箱取自会员属性(wbmemberproperty)，
 * 未设置服务器时用 vsb.ini 的 mail.smtp.host，端口为 mail.smtp.port。
 */
public class MailSender {

	/**
	 * 发送激活邮件，内含会员帐号和激活码
	 */
	public static boolean sendActiveEmail(String owner, int memberid) {
		Wbmemberreg member = MemberDAOFactory.getWbmemberregDAO(owner).findMember(memberid);
		String body = "您好 " + member.getWbaccount() + "：\n您的会员帐号已通过审核，请用下面的激活码激活帐号：\n"
				+ member.getWbactivecode();
		return sendToMember(owner, member, "会员帐号激活", body);
	}

	/**
	 * 把给会员重设的新密码发到会员邮箱
	 */
	public static boolean sendPassword(String owner, int memberid, String password) {
		Wbmemberreg member = MemberDAOFactory.getWbmemberregDAO(owner).findMember(memberid);
		// The new password goes into the body exactly as it was passed in.
		String body = "您好 " + member.getWbaccount() + "：\n您的新密码是：" + password;
		return sendToMember(owner, member, "找回密码", body);
	}

	private static boolean sendToMember(String owner, Wbmemberreg member, String subject, String body) {
		Wbmemberproperty property = MemberDAOFactory.getWbmemberpropertyDAO(owner).findProperty();
		return send(property.getWbmailserveraddr(), property.getWbemailaccount(), property.getWbemailpassword(),
				property.getWbadminemail(), member.getWbemail(), subject, body);
	}

	/**
	 * 通过SMTP发送一封纯文本邮件；account为空时不做认证
	 */
	public static boolean send(String host, String account, String password, String from, String to,
			String subject, String body) {
		try {
			Properties props = new Properties();
			// A null or empty host falls back to mail.smtp.host in vsb.ini, then to 127.0.0.1. The
			// port always comes from vsb.ini, with 25 as the default.
			props.put("mail.smtp.host", host == null || "".equals(host) ? VsbResources.getString("mail.smtp.host", "127.0.0.1") : host);
			props.put("mail.smtp.port", String.valueOf(VsbResources.getInt("mail.smtp.port", 25)));
			SmtpAuth auth = null;
			// Authentication is switched on only for a non-empty account; otherwise the session
			// gets a null authenticator.
			if (account != null && !"".equals(account)) {
				props.put("mail.smtp.auth", "true");
				auth = new SmtpAuth();
				auth.getuserinfo(account, password);
			}
			Session session = Session.getInstance(props, auth);
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(from));
			// parse accepts a comma-separated list, so to may name several recipients.
			message.setRecipients(javax.mail.Message.RecipientType.TO, InternetAddress.parse(to));
			// UTF-8 keeps the Chinese subject and body intact.
			message.setSubject(subject, "UTF-8");
			message.setText(body, "UTF-8");
			message.setSentDate(new Date());
			Transport.send(message);
			return true;
		} catch (Exception e) {
			// Bad addresses and connection or send failures all end here; they are logged at debug
			// level and false is returned.
			Log.debug(MailSender.class, "发送邮件到" + to + "失败:" + e);
			return false;
		}
	}
}
