/*
 * Holds SMTP login credentials and hands them to JavaMail whenever a mail session asks to
 * authenticate.
 */
package calrilin.vsb.suggestmailbox.mail;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class SmtpAuth extends Authenticator{

	private String username;
	private String password;
	
	public void getuserinfo(String getuser,String getpassword){
		this.username=getuser;
		this.password=getpassword;
	}
	
	/**
	 * Builds the answer from whatever getuserinfo stored; before that call both values are still
	 * null.
	 */
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(username,password);

	}
}
