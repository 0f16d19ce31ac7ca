/*
 * Handles reader comments on news items through DWR, so every method reads the current HTTP
 * request from the DWR web context. An owner id is turned into a database name through Firm, and
 * WbnewsRespDao does the paging, lookup and insert. A quoting reply goes through update, which
 * escapes the new text, wraps the quoted comment in a styled block, sets contentEscaped and hands
 * the result to save. save runs its checks in a fixed order and reports the outcome as an int: 0
 * stored, -12 stored but held back, any other negative a rejection.
 */
package calrilin.vsb.newresp;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.directwebremoting.WebContext;
import org.directwebremoting.WebContextFactory;

import calrilin.core.StringUtil;
import calrilin.core.security.Crypt;
import calrilin.vsb.dao.WbnewsRespDao;
import calrilin.vsb.entity.WbdynamicResp;
import calrilin.vsb.entity.Wbresp;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.services.site.SiteContext;
import calrilin.vsb.util.Note;

public class NewsRespUtil {

	/**
	 * Set by update once the reply is escaped and wrapped, so save neither applies the
	 * 1000-character limit nor escapes the HTML quote block a second time; nothing in this class
	 * sets it back to false.
	 */
	private boolean contentEscaped = false;

	public NewsRespUtil() {

	}

	/**
	 * Relies on being called inside a DWR request, where WebContextFactory.get() returns the
	 * context bound to the current thread.
	 */
	public HttpServletRequest getReq() {
		WebContext webContext = WebContextFactory.get();
		return webContext.getHttpServletRequest();
	}

	public String getdbName(String owner) {
		String dbname = Firm.getInstance().getDbName(owner);
		return dbname;

	}

	/**
	 * wbnewsid must be a decimal integer string, otherwise parseInt throws NumberFormatException;
	 * the page count comes back from the DAO as a string.
	 */
	public String getTotalpage(String owner, String wbnewsid) {
		String page = WbnewsRespDao.getTotalpage(getdbName(owner), owner,
				Integer.parseInt(wbnewsid));
		return page;
	}

	/**
	 * start and size are parsed and passed to the DAO as the paging offset and page length; any
	 * non-numeric argument throws NumberFormatException.
	 */
	public WbdynamicResp[] getResp(String owner, String wbnewsid, String start,
			String size) {
		String dbName = Firm.getInstance().getDbName(owner);
		return WbnewsRespDao.getResp(dbName, owner, Integer
				.parseInt(wbnewsid), Integer.parseInt(start), Integer
				.parseInt(size));
	}

	/**
	 * The length is checked here on the raw text because save skips that check for quoted replies;
	 * 1001 characters returns -11 before any database access, and a wbrespid with no stored
	 * comment returns -1.
	 */
	public int update(String owner, String wbtreeid, String wbnewsid,
			String anonymous, String wbaccount, String wbpassword,
			String wbrespcontent, String rand, String wbrespid, String isflag) {
		//需要重新验证
		if (wbrespcontent != null && wbrespcontent.length() > 1000) {
			return -11; //超过规定的1000字符
		}

		String dbName = Firm.getInstance().getDbName(owner);
		Wbresp value = WbnewsRespDao.getById(dbName, wbrespid);
		if (value != null) {
			StringBuffer sb = new StringBuffer();

			// 先对新评论内容进行HTML转义，再附上被引用的评论
			wbrespcontent = StringUtil.escapeHTMLTags(wbrespcontent);

			// The quoted comment's stored content is appended as it is, without escaping, after a
			// line break that separates it from the new text.
			sb.append(wbrespcontent).append("<br>");
			sb
					.append(
							"<div style='text-align:left;font-weight: bold;padding: 5px;margin: 5px 0 0 15px; border: 1px solid #CCC; background-color:#FFF;'>")
					.append("<span style='color:#444;'>引用自:</span><br/>").append(
							"<span style='color:#444;'>").append(
							value.getWbrespcontent()).append("</span></div>");

			// Must be set before save is called so that sb is stored as built instead of having
			// its HTML wrapper escaped.
			this.contentEscaped = true;

			return save(owner, wbtreeid, wbnewsid, anonymous, wbaccount,
					wbpassword, sb.toString(), rand, isflag);
		} else {
			return -1;
		}
	}

	// 判断评论内容中是否存在敏感字
	private boolean hasSensitiveWords(String owner, String wbrespcontent) {
		// On a match the whole comment text is logged through Note under the "wbresp" tag before
		// true is returned.
		SiteContext siteContext = Firm.getInstance().getSiteContext(owner);
		if(siteContext.checkSensitiveWords(wbrespcontent)) {
			Note.note(this.getReq(), 
					new StringBuffer().append("敏感字内容").append(wbrespcontent)
						.toString(), "wbresp", "包含敏感词");
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The first failing check decides the code: missing rand -8, bad news id -9, empty content -5,
	 * over 1000 characters -11, wrong captcha -4, bad tree id -10, then the account checks.
	 * anonymous and isflag must not be null.
	 */
	public int save(String owner, String wbtreeid, String wbnewsid,
			String anonymous, String wbaccount, String wbpassword,
			String wbrespcontent, String rand, String isflag) {
		boolean isSitiveword = false;

		if (rand == null || rand.equals("")) {
			return -8;// 系统出错！
		}
		if (wbnewsid == null || wbnewsid.equals("") || wbnewsid.equals("-1")) {
			return -9; // 参数错误
		}
		if (wbrespcontent == null || wbrespcontent.equals("")) {
			return -5;// 评论为空
		}

		if (this.contentEscaped == false) {
			//需要重新验证
			if (wbrespcontent != null && wbrespcontent.length() > 1000) {
				return -11; //超过规定的1000字符
			}
		}

		Object sessionRand = this.getReq().getSession().getAttribute("rand");
		// The captcha is removed before it is compared, so a value is good for one attempt and a
		// wrong guess also uses it up; the earlier returns leave it in the session.
		this.getReq().getSession().removeAttribute("rand");
		if (sessionRand == null || !sessionRand.equals(rand)) {
			return -4;// 验证码错误
		}
		if (wbtreeid == null || wbtreeid.equals("") || wbtreeid.equals("-1")) {
			return -10;// 部门参数错
		}
		Wbresp value = new Wbresp();
		String dbName = Firm.getInstance().getDbName(owner);
		// "0" stores the comment with user id 0; any other value needs an account and password
		// that match a stored user.
		if (anonymous.equals("0")) {
			value.setWbcommonuserid(0);
		} else {
			if (wbpassword == null || wbpassword.equals("")) {
				return -7;// 登录密码为空
			}
			if (wbaccount == null || wbaccount.equals("")) {
				return -6;// 用户帐号为空
			}
			// 检查用户名是否存在
			if (!WbnewsRespDao.isExistCommonuser(dbName, owner, wbaccount,
					wbpassword)) {
				return -2;
			}
			// 验证密码
			String[] pass = WbnewsRespDao.getUserIPbyName(dbName, owner,
					wbaccount);

			// pass[0] holds the encoded password and pass[1] the user id; an empty result is
			// treated like an unknown account and returns -2.
			if (pass == null || pass.length <= 0)
				return -2;
			if (!Crypt.decode(pass[0]).equals(wbpassword)) {
				return -3;// 密码不正确
			}
			value.setWbcommonuserid(Integer.parseInt(pass[1]));

		}

		// Only "true" turns on sensitive-word screening, and when no word matches wbflag is left
		// unset; any other value is stored directly as the flag.
		if (isflag.equals("true")) {
			if (hasSensitiveWords(owner, wbrespcontent)) {
				isSitiveword = true;

				// 评论含有敏感词时先挂起，不显示
				value.setWbflag("0");

			}
		} else {
			value.setWbflag(isflag);
		}
		value.setOwner(Integer.parseInt(owner));
		value.setWbtreeid(Integer.parseInt(wbtreeid));
		value.setWbnewsid(Integer.parseInt(wbnewsid));
		value.setWbip(this.getReq().getRemoteAddr());
		// 如果是引用反馈，前面已进行了转义。
		if (this.contentEscaped) {
			value.setWbrespcontent(wbrespcontent);
		} else {
			value.setWbrespcontent(StringUtil.escapeHTMLTags(wbrespcontent));
		}

		value.setWbrespdate(new Date());

		value.setWbtop(Integer.parseInt(WbnewsRespDao.getRespTop(dbName,
				wbnewsid)));
		// Any exception from the insert maps to -1, the same code update returns for a missing
		// quoted comment.
		try {
			WbnewsRespDao.save(dbName, value);
		} catch (Exception e) {
			return -1;
		}
		// -12 means the comment was stored but with flag "0", so it stays hidden.
		if (isSitiveword) {
			return -12;
		} else {
			return 0;
		}

	}

}
