/*
 * Handles account registration and password recovery with static methods that talk to the database
 * through BasePeer. ishasWbaccount checks wbsysuser for an account. saveUser creates the user
 * through the global user manager, adds rows to wbfirmuser and wbcommonuser, then fills the
 * session. getPass matches account, question and answer in wbcommonuser before reading and
 * decoding wbpassword from wbsysuser. SQL strings are built by concatenation, with escapeSql
 * applied to each string value.
 */
package calrilin.wbst.com.register;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;
import calrilin.core.security.Crypt;
import calrilin.vsb.VsbGlobals;
import calrilin.vsb.auth.User;

public class RegisterDwr{

   public RegisterDwr(){}

  /**
   * 转义SQL字符串字面量中的反斜杠和单引号
   */
  private static String escapeSql(String value) {
    // A null value stays null, so concatenating it into SQL yields the text null; otherwise
    // O'Brien becomes O''Brien and a\b becomes a\\b.
    return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
  }

  /**
   * 判断用户账号是否存在
   *
   * @param account
   * @return 账号存在或查询出错时返回true
   */
  public static boolean ishasWbaccount(String account) {
    String sql = "select * from wbsysuser where wbaccount='" + escapeSql(account) + "'";
    try {
      List list = BasePeer.executeQuery(sql);
      if (list.isEmpty()) {
        return false;
      }
      else{
    	return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
      // Returning true on a query error makes callers treat the account as taken, the same as an
      // existing match.
      return true;
    }


  }

  /**
   *保存注册的用户账号
   *
   * @param account 注册用户登录账号
   * @param password 登录密码
   * @param niciname 昵称
   * @param phone 电话
   * @param owner 租户ID
   * @return 保存成功返回true
   */
  public static boolean saveUser(String account, String password, String niciname,
                                 String phone,String email,String question,String answer, int owner, String dbname,HttpServletRequest request
      ) {
    try {
      HttpSession session = request.getSession();
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date wbregisterdate = new Date();
      // The same registerstr goes into both the extended info and the wbcommonuser row, so both
      // carry one identical registration time.
      String registerstr = sdf.format(wbregisterdate);

      //保存到user
      Hashtable userExtendInfo = new Hashtable();

      userExtendInfo.put("wbregisterdate", registerstr);
      userExtendInfo.put("wbentercount", String.valueOf(0));

      // The created user supplies the user id that the wbfirmuser insert needs, so this call must
      // come before that insert.
      User user = VsbGlobals.usermanager.createUser(account, password, niciname,
                                                    0, email, owner,
                                                    userExtendInfo);

      //注册到公司用户表中
        Criteria firmuser = new Criteria(dbname);
        firmuser.add("wbfirmuser.wbuserid", user.getUserID());
        firmuser.add("wbfirmuser.wbfirmid", owner);
        firmuser.add("wbfirmuser.wbentercount", 0);
        firmuser.add("wbfirmuser.wbstatus", 0);
        BasePeer.doInsert(firmuser);

      //保存到wbcommonuser中
      Criteria commonUser = new Criteria(dbname);
      commonUser.add("wbcommonuser.owner", owner);
      commonUser.add("wbcommonuser.wbaccount", account);
      commonUser.add("wbcommonuser.wbnickname", niciname);
      commonUser.add("wbcommonuser.wbemail", email);
      commonUser.add("wbcommonuser.wbphone", phone);


      commonUser.add("wbcommonuser.wbregisterdate", registerstr);

      // This second Date is taken after user creation and the first insert, so wbenterdate may be
      // later than wbregisterdate.
      Date wbenterdate = new Date();
      String enterstr = sdf.format(wbenterdate);
      commonUser.add("wbcommonuser.wbenterdate", enterstr);
      // The enter count is stored as the string "0" here, while the wbfirmuser row gets the
      // integer 0.
      commonUser.add("wbcommonuser.wbentercount", "0");

      //密码问题
      commonUser.add("wbcommonuser.wbquestion", question);
      commonUser.add("wbcommonuser.wbanswer", answer);


      BasePeer.doInsert(commonUser);

      // 设置session
      session.setAttribute("_userlastenterdate", "");
      // An empty last-enter date and a count of "0" mark a session for a user who has never logged
      // in.
      session.setAttribute("_entercount", "0");

      // 全局变量
      session.setAttribute("_userowner", owner+ "");
      // The id, account, name and email are read back from the User object that createUser
      // returned, not from the method arguments.
      session.setAttribute("_userid", user.getUserID());
      session.setAttribute("_useraccount", user.getAccount());
      session.setAttribute("_username", user.getUserName());
      session.setAttribute("_useremail", user.getEmail());

      return true;
    }

    catch (Exception ex) {
      ex.printStackTrace();

      // Any exception, including a failed insert or a null request, ends in false.
      return false;
    }
  }


  /**
   *获取用户的密码，根据预留问题和答案，相符者，传递密码，显示
   *@param account 注册用户登录账号
   * @param question 预留问题
   * @param answer 问题的答案
   * @param owner 租户
   * @return 密码；"1"表示账号与问题不匹配，"2"表示答案错误，"0"表示未找到或出错
   */
  public static String getPass(String account,String question,String answer,int owner,String dbname,
      HttpServletRequest request) {
    // The result stays "0" when every query succeeds but no wbsysuser row holds a password.
    String result="0";

    String checkquestion="select * from wbcommonuser where wbaccount='" + escapeSql(account) +
	"' and wbquestion='"+escapeSql(question)+"'";

    try{
      List qlist = BasePeer.executeQuery(checkquestion);
      // The first query tests only account and question, so the caller can tell a wrong question
      // ("1") from a wrong answer ("2").
      if (qlist == null || qlist.isEmpty()) {//账号与问题不匹配
    	  result="1";
    	  return result;
      }
      String sql="select * from wbcommonuser where wbaccount='" + escapeSql(account) +
	  "' and wbquestion='"+escapeSql(question)+"' and wbanswer='"+escapeSql(answer)+"'";

      List list = BasePeer.executeQuery(sql);

      if (list == null || list.isEmpty()) { //答案与问题未对应上
	    	  result="2";
    	  return result;
      }
      String passwordsql="select wbpassword from wbsysuser where wbaccount='"+escapeSql(account)+"'";
      List pw = BasePeer.executeQuery(passwordsql);

      if (pw != null && !pw.isEmpty()) {
    	// Only the first wbsysuser row is used.
    	Record rec = (Record) pw.get(0);
    	String password=rec.getValue(1).asString();
    	// The stored password is decoded with Crypt.decode before it is returned.
    	password=Crypt.decode(password);
    	result=password;
      }
    }catch(Exception e){
    	e.printStackTrace();
    	result="0";
    }catch(Throwable t){
    	// 其他错误不抛出，返回当前结果
    }
    // Reached with the decoded password, or "0" when no password row exists or an Exception or
    // other Throwable was caught; "1" and "2" return early.
    return result;
  }

 }
