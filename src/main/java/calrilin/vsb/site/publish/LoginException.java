/*
 * Thrown when the FTP server rejects the login parameters.
 */
package calrilin.vsb.site.publish;

/**
 * 登陆失败异常
 */
public class LoginException
	extends	Exception
{
	public LoginException()
	{
		super();
	}
	
	public LoginException(String info)
	{
		super(info);
	}

}
