/*
 * Wraps a page request with a per-user HTTP session. login checks the account and password and
 * makes sure a wbfirmuser row exists for the site owner. When the user's status is approved, it
 * copies identity, group roles, visit count and admin type into session attributes that the
 * getters later read back. The long init binds the request and, for modes 8 and 10 outside sys_p_
 * URLs, runs checkPageProtection, which redirects and sets pageBreak when a column's IP or role
 * rules refuse access. guestLogin and logout write and clear the same attribute names, so those
 * names are state shared across requests.
 */
package calrilin.wbst.com;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspWriter;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.Util;
import calrilin.core.db.query.Record;
import calrilin.core.db.query.Value;
import calrilin.vsb.VsbGlobals;
import calrilin.vsb.auth.User;
import calrilin.vsb.column.Column;
import calrilin.vsb.column.Manager;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.sys.VsbSys;
import calrilin.vsb.util.Note;

public class UserPage extends Page {
	/**
	 * Session for this request. The three-argument init fetches it without creating one, while the
	 * long init obtains or creates one.
	 */
	HttpSession session = null;
	Note nt = null;
	/**
	 * Set only by a successful login and stays 0 otherwise.
	 */
	int userid = 0;
	/**
	 * Reason for the last failed login, read through getErrMessage.
	 */
	String errMessage = "";
	String useraccount = "";
	String username = "";
	/**
	 * First ten characters, the date part, of the previous visit time as stored in wbfirmuser; set
	 * by login.
	 */
	String lastEnterDate = "";
	/**
	 * Visit count before this login as text; login parses it and writes it plus one back to
	 * wbfirmuser.
	 */
	String enterCount = "0";
	/**
	 * Light setup with no output or page mode: binds request and response and looks up the owner's
	 * display name and database name; page protection is not checked here.
	 */
	public void init(HttpServletRequest request, HttpServletResponse response,String owner) {
		this.response = response;
		this.request = request;
		session = request.getSession(false);
		this.owner = owner;
		ownerName = Firm.getInstance().getOwnerName(owner);
		dbName = Firm.getInstance().getDbName(owner);
	}
	public void init(
		HttpServletRequest request,
		HttpServletResponse response,
		JspWriter out,
		int mode,
		String pagetype,
		String owner,
		String relativePage)
		throws Exception {
		init(request, response);
		//有可能session已经失效
		session = request.getSession();
		super.init(request, response, out, mode, pagetype,owner, relativePage);
		//特定页面模式下需要进行页面保护处理
		if ((mode == 8
			|| mode == 10)&&request.getRequestURI().toString().indexOf("/sys_p_")<0) {
			// The relative page uses '|' as its path separator. It becomes a slash path with a
			// leading '/' before the owner's tree manager is asked whether it is protected, e.g.
			// a|b.htm becomes /a/b.htm.
			boolean pageProtected = Manager.getInstance().getTreeManager(owner).getPageProtected('/'+relativePage.replace('|','/'));
			checkPageProtection(pageProtected);
		}
	}
	/**
	 * Marks the session as a guest with user id -1, account guest, empty sex and email, and visit
	 * count 0. The current URI is recorded as the login page. Returns false only if one of these
	 * session steps throws.
	 */
	public boolean guestLogin(int ownerid) {
		String loginPage = request.getRequestURI();
		try {
			session.setAttribute("_userid", "-1");
			session.setAttribute("_useraccount", "guest");
			session.setAttribute("_username", "游客");
			session.setAttribute("_usersex", "");
			session.setAttribute("_useremail", "");
			owner = getOwner();
			session.setAttribute("_userentercount", "0");
			// Stored as a Date object, so getUserEnterDate returns its toString form.
			session.setAttribute("_userenterdate", new Date());
			session.setAttribute("_userloginpage", loginPage);
			return true;
		} catch (Exception e) {
			Log.error("UserPage-GuestLogin:" + e.toString());
			return false;
		}
	}
	/**
	 * Returns true only when the account exists, VsbSys.aManager accepts the password, and the
	 * user's status for this owner is 0; every failure sets errMessage. On a user's first login
	 * for an owner, rows are inserted into wbfirmuser with status 0 and into wbcommonuser, so a
	 * new user is approved at once. Any exception gives false with a generic message.
	 */
	public boolean login(String userName, String password) {
		User user = null;
		try {
			user = VsbGlobals.usermanager.getaUser(userName);
			if (user == null) {
				errMessage = "帐号不正确.";
				return false;
			} else if (!VsbSys.aManager.
				login(user.getUserID(), password)) {
					errMessage = "密码不正确.";
				return false;
			} else {
				String sql =
					"select wbstatus,wbentercount,wbenterdate from wbfirmuser "
						+ "where wbfirmid ="
						+ owner
						+ " and wbuserid ="
						+ user.getUserID();
				// Record values are read by position from 1, so getValue(1) is wbstatus, 2 is
				// wbentercount and 3 is wbenterdate.
				Vector values = BasePeer.executeQuery(sql, dbName);
				Value value = null;
				int status = -1;
				Object wbentercount = null;
				Object wbenterdate = null;;
				//如果没有登录信息，则先插入
				if (values.size() == 0) {
					Criteria newuser = new Criteria(dbName);
					newuser.add("wbfirmuser.wbuserid", user.getUserID());
					newuser.add("wbfirmuser.wbfirmid", owner);
					newuser.add("wbfirmuser.wbstatus", 0);
					BasePeer.doInsert(newuser);
					//往公共通讯录中插入数据
					Criteria commonUser = new Criteria(dbName);
					commonUser.add("wbcommonuser.owner", owner);
					commonUser.add("wbcommonuser.wbaccount", userName);
					commonUser.add("wbcommonuser.wbnickname", userName);
					commonUser.add("wbcommonuser.wbname", userName);
					commonUser.add("wbcommonuser.wbemail", user.getEmail());
					commonUser.add("wbcommonuser.wbentercount","0");
					BasePeer.doInsert(commonUser);

					// A fresh row counts as approved, with zero visits and no previous date.
					status = 0;
					wbentercount = "0";
				}else{
					Record record = (Record)values.elementAt(0);
					value = record.getValue(1);					
					wbenterdate = record.getValue(3);
					wbentercount = record.getValue(2);
					// A non-numeric status throws and ends in the generic error branch.
					status = Integer.parseInt(value.getValue().toString());
				}
				if (status == 0) {
					userid = Integer.parseInt(user.getUserID());
					sql = 
						"select wbgroup.wbgroupid from wbfirmgroup, wbgroup, "+
						"wbgroupuser where wbfirmgroup.wbgroupid=wbgroup.wbgroupid "+
						"and wbgroup.wbgroupid=wbgroupuser.wbgroupid and "+
						"wbfirmgroup.wbfirmid="+owner+" and wbgroupuser.wbuserid="+userid;
					// The group lookup runs against the vsb database rather than dbName. It joins
					// the owner's groups to the user's group memberships.
					Vector v = BasePeer.executeQuery(sql,"vsb");
					
					// Slot 0 always holds role 0, so every logged-in user has at least one role;
					// e.g. groups 5 and 7 give {0,5,7}.
					String[] userroles = new String[v.size() + 1];
					userroles[0] = "0";
					for (int i = 0; i < v.size(); i++) {
						Record r = (Record) v.elementAt(i);
						userroles[i + 1] = r.getValue(1).asString();
					}

					// Joined text form of the same roles, stored next to the array; the separator
					// is whatever StringUtil.arrayToString uses.
					String userrole = StringUtil.arrayToString(userroles);
					useraccount = user.getAccount();
					username = user.getUserName();
					Date date = null;
					SimpleDateFormat sdf =
						new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

					Object obj=wbenterdate;
					if (obj != null && obj.toString() != null) {
						lastEnterDate = obj.toString().substring(0, 10);
					}
					obj = wbentercount;
					if (obj != null && obj.toString() != null) {
						enterCount = obj.toString();
					}
					// _userlastenterdate and _entercount are written only by this method; the
					// other attributes mirror what the getters read.
					session.setAttribute("_userlastenterdate", lastEnterDate);
					session.setAttribute("_entercount", enterCount);
					session.setAttribute("_userrole", userrole);
					session.setAttribute("_userroles", userroles);
					session.setAttribute("_userid", String.valueOf(userid));
					session.setAttribute("_useraccount", user.getAccount());
					session.setAttribute("_username", user.getUserName());
					session.setAttribute("_useremail", user.getEmail());
					
					session.setAttribute("_owner", owner);
					date = new Date();
					// Stores the old count plus one and the current time, e.g. a stored count of 4
					// becomes 5. Util.toDate turns the formatted time into a date expression for
					// dbName's database.
					sql =
						"update wbfirmuser set wbentercount="
							+ (Integer.parseInt(enterCount) + 1)
							+ ",wbenterdate = "
							+ Util.toDate(dbName, sdf.format(date))
							+ " where wbfirmid ="
							+ owner
							+ " and wbuserid ="
							+ user.getUserID();

					BasePeer.executeStatement(sql, dbName);
					//管理设置
					sql=
						"select wbtype from wbadmin where wbfirmid="
						+ owner+" and wbadmin.wbsysuserid="+ user.getUserID();
					// Admin type also comes from vsb. When no row matches, any type left by an
					// earlier login in this session is removed.
					v = BasePeer.executeQuery(sql,"vsb");
					if ( v.size() > 0 ) {
						Record r = (Record) v.elementAt(0);
						session.setAttribute("_useradmintype", r.getValue(1));
					} else {
						session.removeAttribute("_useradmintype");
					}
					return true;
				}  else {
					// Going by the messages, a status above 0 means approval is still pending and
					// a status below 0 means the administrator has banned access.
					if ( status > 0 ) {
						errMessage = "您的对本站点的访问权限还没有审批完成,请稍后再试.";
					} else {
						errMessage = "您的对本站点的访问权限已被管理员禁止.";
					}
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.error("UserPage-Login:" + e.toString());
			errMessage = "未知错误.";
			return false;
		}
	}
	/**
	 * Works on the session passed in, not the field. VsbSys.aManager is told of the logout only
	 * when a user id is present, and the guest id -1 counts. The user attributes are then removed.
	 */
	public void logout(HttpSession session) {
		String userID = "";
		Object obj = session.getAttribute("_userid");
		if (obj != null) {
			userID = String.valueOf(obj);
			VsbSys.aManager.logOut(userID);
		}

		session.removeAttribute("_userid");
		session.removeAttribute("_useraccount");
		session.removeAttribute("_username");
		session.removeAttribute("_usersex");
		session.removeAttribute("_useremail");
		session.removeAttribute("_userentercount");
		session.removeAttribute("_userenterdate");
		session.removeAttribute("_userloginpage");
		session.removeAttribute("_userrole");
		session.removeAttribute("_userroles");
		session.removeAttribute("_usermemberid");
		session.removeAttribute("_useradmintype");
	}
	public String getValue(String name) {
		//会话属性不一定是字符串(如登录日期)
		Object attr = session.getAttribute(name);
		// A missing attribute comes back as an empty string rather than null.
		String value = (attr == null) ? null : attr.toString();
		if (value == null)
		{
			value = "";
		}
		return value;
	}
	public String getRole() {
		return getValue("_userrole");
	}
	public String[] getRoles() {
		// Returns the array stored by login, or null when no login happened in this session.
		return (String[])session.getAttribute("_userroles");
	}
	public String getUserID() {
		return getValue("_userid");
	}
	public String getUserName() {
		return getValue("_username");
	}
	public String getUserAccount() {
		return getValue("_useraccount");
	}
	public String getUserSex() {
		return getValue("_usersex");
	}
	public String getUserEmail() {
		return getValue("_useremail");
	}
	public String getUserEnterDate() {
		return getValue("_userenterdate");
	}
	public String getUserEnterCount() {
		return getValue("_userentercount");
	}
	public String getUserLoginPage() {
		return getValue("_userloginpage");
	}
	public String getSessionID() {
		return session.getId();
	}
	public String getUserMemberid() {
		return getValue("_usermemberid");
	}
	public String getUserRole() {
		return getValue("_userrole");
	}
	public String[] getUserRoles() {
		return (String[])session.getAttribute("_userroles");
	}
	/**
	 * Writes an HTML notice naming the member level needed, then closes the writer; pageBreak
	 * tells the caller to stop rendering. role is the current level and purview the required one.
	 * Role -1 with purview 1 asks for ordinary or above, role 1 with purview 3 asks for senior,
	 * and role 2 always asks for senior; any other pair shows no level.
	 */
	public void doRolePurviewError(int role, int purview) {
		pageBreak = true;
		StringBuffer sb = new StringBuffer("");
		sb.append(
			"<table border='0' width='100%' align='center' style='font-size:9pt;' cellpadding=0 cellspacing=0>");
		String temp= "你还不是本站的会员或会员级别太低,无权访问本页！要想访问本页你必须成为本网站<span style='color:blue'>";
		switch (role) {
			case -1 :
				switch (purview) {
					case 1 :
						temp=temp+"[普通以上级别会员]";
						break;
					case 2 :
						temp=temp+"[中级以上级别会员]";
						break;
					case 3 :
						temp=temp+"[高级会员]";
						break;
					default :
						break;
				}
				break;
			case 1 :
				switch (purview) {
					case 2 :
						temp=temp+"[中级以上级别会员]";
						break;
					case 3 :
						temp=temp+"[高级会员]";
						break;
					default :
						break;
				}
				break;
			case 2 :
				temp=temp+"[高级会员]";
				break;
			default :
				break;
		}
		temp=temp+"</span>";
		sb.append(
			"<tr><td>" + temp + "</td></tr>" + 
			"<tr><td><input type='button' onclick='history.back();' value='返回上一页'></td></tr>");
		sb.append("</table>");
		try {
			out.print(sb.toString());
			// Closing out ends the response body; a failure here is only logged.
			out.close();
		}
		catch (Exception e) {
			Log.error("UserPage.doRolePurviewError:" + e.getMessage());
		}
	}
	/**
	 * Decides access for columnId. A protected page with no column, whether the id is -1 or
	 * unknown to the tree, goes to the site's redirect page. A failed IP check goes to the IP
	 * redirect page and a failed role check to the general one.
	 */
	private void checkPageProtection(boolean pageProtected)
		throws IOException, Exception {
		try {
			//如果有设置页面保护，但此页面不属于任何栏目
			if (pageProtected && columnId.equals("-1")) {
				response.sendRedirect(Firm.getInstance().getSiteContext(owner).getRedirectPage());
				pageBreak = true;
				return;
			}
			Column column = Manager.getInstance().getTreeManager(owner).getColumn(columnId);
			//如果有设置页面保护，但此页面不属于任何栏目
			if (pageProtected && column == null) {
				response.sendRedirect(Firm.getInstance().getSiteContext(owner).getRedirectPage());
				pageBreak = true;
				return;
			}

			if ((column != null && column.needProtected())) {
				int wbipruleid = (column.getDbtree().getWbipruleid());
				// With no IP rule or isProtect false, both the IP check and the role check apply,
				// each with its own redirect.
				if (wbipruleid == 0 || !column.isProtect()) {
					if (!column.ipPermit(request.getRemoteAddr())) {
						response.sendRedirect(
							Firm.getInstance().getSiteContext(owner).getIpRedirectPage());
						pageBreak = true;
					}
					if (!column.checkUserRoles(this.getUserRoles())) {
						response.sendRedirect(
							Firm.getInstance().getSiteContext(owner).getRedirectPage());
						pageBreak = true;
					}
				} else {
					// Authority rule 0 also requires both checks.
					if (column.getWbauthorityrule() == 0) {
						if (!column.ipPermit(request.getRemoteAddr())) {
							response.sendRedirect(
								Firm
									.getInstance()
									.getSiteContext(owner)
									.getIpRedirectPage());
							pageBreak = true;
						}
						if (!column.checkUserRoles(this.getUserRoles())) {
							response.sendRedirect(
								Firm.getInstance().getSiteContext(owner).getRedirectPage());
							pageBreak = true;
						}
					}
					// Authority rule 1 lets either check grant access; the IP redirect page is
					// used only when both fail.
					if (column.getWbauthorityrule() == 1) {
						if (!column.ipPermit(request.getRemoteAddr())
							&& !column.checkUserRoles(this.getUserRoles())) {
							response.sendRedirect(
								Firm.getInstance().getSiteContext(owner).getIpRedirectPage());
							pageBreak = true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On any error, redirect once unless a redirect has already been issued.
			if (!pageBreak) {
				pageBreak = true;
				response.sendRedirect(Firm.getInstance().getSiteContext(owner).getRedirectPage());
			}
		}
	}
	public String getErrMessage() {
		return errMessage;
	}
}
