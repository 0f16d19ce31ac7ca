/*
 * Exposes mail-domain and user administration from a native library to Java through static native
 * methods. The static initializer loads that library when the class initializes, so it is loaded
 * before any of these methods can run. Most calls return an int status that can be compared with
 * ErrReturnCodes. The vauth_getpw, vauth_getall and vauth_user calls return a VqPasswd record, and
 * vauth_setpw takes one.
 */
package calrilin.core.mail.vpopmail;

public class Config{


	/**
	 * The int results are status codes: zero means success and a negative value names the failure
	 * in ErrReturnCodes.
	 */
	public static native int		vadddomain(String domain, String postmaster, int admin_mode, int gid);
	public static native int		vdeldomain(String domain); 
	public static native int		vadduser(String username, String domain, String passwd,String gecos, int no_maildir);
	public static native int		vdeluser(String username, String domain);
	public static native int		vpasswd(String username, String domain, String passwd, int current_remote_ip_addr);
	public static native int		vsetuserquota(String username, String domain, String quota);
	
	public static native int		vauth_addomain(String domain);
	public static native int		vauth_deldomain(String domain);
	public static native int		vauth_adduser(String user, String domain, String pass, String gecos, String dir, int apop);
	public static native int		vauth_deluser(String user, String domain);
	public static native int		vauth_setquota(String user, String domain, String quota);
	public static native int		vauth_setpw(VqPasswd inpw,String domain);
	public static native VqPasswd	vauth_getpw(String user, String domain);
	public static native VqPasswd	vauth_getall(String domain, int first, int sort);
	public static native VqPasswd	vauth_user(String user, String domain, String pass, String service);

	/**
	 * VqPasswd is an inner, non-static class, so Java code can create one only through a Config
	 * instance, for example new Config().new VqPasswd().
	 */
	public	class VqPasswd{
				/**
				 * Every string field starts as an empty string rather than null, while pw_uid and
				 * pw_gid keep the Java default of 0.
				 */
				public VqPasswd(){
							pw_name="";
							pw_passwd="";
							pw_gecos="";
							pw_dir="";
							pw_shell="";
							pw_clear_passwd="";
							}
				String pw_name,
						pw_passwd,
						pw_gecos,
						pw_dir,
						pw_shell,
						pw_clear_passwd;
				int pw_uid,
					  pw_gid;			  
			}

	/**
	 * Each failure is a distinct negative value from -1 to -34, so a test of result < 0 catches
	 * any of them.
	 */
	public static final class ErrReturnCodes {
	public static final int VA_SUCCESS                   =0;
	public static final int VA_ILLEGAL_USERNAME          =-1;
	public static final int VA_USERNAME_EXISTS           =-2;
	public static final int VA_BAD_DIR                   =-3;
	public static final int VA_BAD_U_DIR                 =-4;
	public static final int VA_BAD_D_DIR                 =-5;
	public static final int VA_BAD_V_DIR                 =-6;
	public static final int VA_EXIST_U_DIR               =-7;
	public static final int VA_BAD_U_DIR2                =-8;
	public static final int VA_SUBDIR_CREATION           =-9;
	public static final int VA_USER_DOES_NOT_EXIST       =-10;
	public static final int VA_DOMAIN_DOES_NOT_EXIST     =-11;
	public static final int VA_INVALID_DOMAIN_NAME       =-12;
	public static final int VA_DOMAIN_ALREADY_EXISTS     =-13;
	public static final int VA_COULD_NOT_MAKE_DOMAIN_DIR =-14;
	public static final int VA_COULD_NOT_OPEN_QMAIL_DEFAULT =-15;
	public static final int VA_CAN_NOT_MAKE_DOMAINS_DIR     =-16;
	public static final int VA_COULD_NOT_UPDATE_FILE        =-17;
	public static final int VA_CRYPT_FAILED                 =-18;
	public static final int VA_COULD_NOT_OPEN_DOT_QMAIL     =-19;
	public static final int VA_BAD_CHAR                     =-20;
	public static final int VA_SQWEBMAIL_PASS_FAIL          =-21;
	public static final int VA_BAD_UID                      =-22;
	public static final int VA_NO_AUTH_CONNECTION           =-23;

	public static final int VA_MEMORY_ALLOC_ERR          =-24;
	public static final int VA_USER_NAME_TOO_LONG        =-25;
	public static final int VA_DOMAIN_NAME_TOO_LONG      =-26;
	public static final int VA_PASSWD_TOO_LONG           =-27;
	public static final int VA_GECOS_TOO_LONG            =-28;
	public static final int VA_QUOTA_TOO_LONG            =-29;
	public static final int VA_DIR_TOO_LONG              =-30;
	public static final int VA_CLEAR_PASSWD_TOO_LONG     =-31;
	public static final int VA_ALIAS_LINE_TOO_LONG       =-32;
	public static final int VA_NULL_POINTER              =-33;
	public static final int VA_INVALID_EMAIL_CHAR        =-34;
	}

	/**
	 * Length caps for record fields; the *_TOO_LONG codes in ErrReturnCodes are the matching
	 * failures for names, domains, passwords, gecos, quotas, directories and alias lines.
	 */
	public static final class MaxFieldSizes {
	public static final int MAX_PW_NAME 	  		=32;
	public static final int MAX_PW_DOMAIN   		=64;
	public static final int MAX_PW_PASS     		=40;
	public static final int MAX_PW_GECOS    		=48;
	public static final int MAX_PW_CLEAR_PASSWD 		=16;
	public static final int MAX_PW_DIR      		=160;
	public static final int MAX_PW_QUOTA    		=20;
	public static final int MAX_ALIAS_LINE  		=160;
	}
	
	
	/**
	 * The JVM maps the name to a platform file such as libqmailconfig.so; if none is found on
	 * java.library.path, loadLibrary throws UnsatisfiedLinkError and class initialization fails.
	 */
	static
   {
      System.loadLibrary("qmailconfig");
   }

   public Config()
   {

   }

   /**
    * Launching this class initializes it before main runs, which loads the native library, so a
    * normal return shows the library was found.
    */
   public static void main(String args[])
   {
		
		new Config();
		
	   

   }

}
