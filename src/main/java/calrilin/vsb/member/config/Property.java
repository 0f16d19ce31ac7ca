/*
 * Reads and stores one owner's member settings record. getMemberProperty loads it through the
 * owner's DAO and falls back to an empty entity when none is found. saveProperty copies map values
 * into a fresh entity, converting numeric fields and filtering text fields through StringHelper,
 * then inserts or updates it depending on its id. Static arrays pair option values with their
 * labels for yes/no choices.
 */
package calrilin.vsb.member.config;

import java.util.HashMap;

import calrilin.core.frame.log.Log;
import calrilin.vsb.member.dao.MemberDAOFactory;
import calrilin.vsb.member.dao.WbmemberpropertyDAO;
import calrilin.vsb.member.entity.Wbmemberproperty;
import calrilin.vsb.member.util.StringHelper;

/**
 * 会员的一些配置
 *
 */
public class Property {

	String owner = "";
	//相关性
	public static String SELECT_CORRELATION = "";
	//是否审核
	public static String SELECT_ISAUDIT = "";
	//是否需要验证码
	public static String SELECT_ISCHECKCODE = "";
  /**
   * SELECT_VALUE and SELECT_TEXT are parallel arrays: index 0 pairs "0" with 否 (no) and index 1
   * pairs "1" with 是 (yes).
   */
  public static String[] SELECT_VALUE = {"0","1"};
  public static String[] SELECT_TEXT = {"否","是"};
	/**
	 * 会员的一些配置
	 * @param owner String
	 */
	public Property(String owner) {
		this.owner = owner;
	}

	public Property() {
	}

	/**
	 * 根据 owner获取 会员的一些配置
	 * @param owner String
	 * @return Wbmemberproperty
	 */
	static public Wbmemberproperty getMemberProperty(String owner) {
		Wbmemberproperty wbl = MemberDAOFactory.getWbmemberpropertyDAO(owner).
				getWbmemberpropertyByOwner(owner);
		if (wbl == null) {
			wbl = new Wbmemberproperty();
		}
		return wbl;
	}

	/**
	 * 存储会员的一些配置
	 * @param prop HashMap
	 * @return Wbmemberproperty
	 */
	public Wbmemberproperty saveProperty(HashMap prop) {
		Wbmemberproperty wbl = new Wbmemberproperty();
		String wbmemberpropertyid = (String) prop.get("wbmemberpropertyid");
		String wbfreezemaxerror = (String) prop.get("wbfreezemaxerror");
		String wbfreezetime = (String) prop.get("wbfreezetime");
		String wbisaudit = (String) prop.get("wbisaudit");
		String wbadminemail = (String) prop.get("wbadminemail");
		String wbmailserveraddr = (String) prop.get("wbmailserveraddr");
		String wbemailaccount = (String) prop.get("wbemailaccount");
		String wbemailpassword = (String) prop.get("wbemailpassword");
		String wbholdaccount = (String) prop.get("wbholdaccount");
		String wbcorrelation = (String) prop.get("wbcorrelation");
    String wbischeckcode = (String) prop.get("wbischeckcode");
    String wbactivationtype = (String) prop.get("wbactivationtype");

		wbl.setWbmemberpropertyid(StringHelper.stringToInt(wbmemberpropertyid));
		wbl.setWbfreezemaxerror(StringHelper.stringToInt(wbfreezemaxerror));
		wbl.setWbfreezetime(StringHelper.stringToInt(wbfreezetime));
		wbl.setWbisaudit(StringHelper.stringToInt(wbisaudit));
		wbl.setWbadminemail(StringHelper.filterNULL(wbadminemail));
		wbl.setWbmailserveraddr(StringHelper.filterNULL(wbmailserveraddr));
		Log.debug(this, "发送邮件服务器:" + wbmailserveraddr);
		wbl.setWbemailaccount(StringHelper.filterNULL(wbemailaccount));
		Log.debug(this, "管理员邮箱帐号:" + wbemailaccount);
		wbl.setWbemailpassword(StringHelper.filterNULL(wbemailpassword));
		// Only a fixed mask is logged for the password, unlike the mail server address and account
		// logged just above.
		Log.debug(this, "管理员邮箱密码:" + "******");
		wbl.setWbholdaccount(StringHelper.filterNULL(wbholdaccount));
		wbl.setWbcorrelation(StringHelper.stringToInt(wbcorrelation));
		wbl.setWbischeckcode(StringHelper.stringToInt(wbischeckcode));
    wbl.setWbactivationtype(StringHelper.stringToInt(wbactivationtype));
		// Integer.parseInt throws NumberFormatException for a non-numeric owner, so an instance
		// built with the no-argument constructor, which leaves owner empty, cannot save.
		wbl.setOwner(Integer.parseInt(owner));//开通(购买)平台的用户ID


		WbmemberpropertyDAO dao = MemberDAOFactory.getWbmemberpropertyDAO(
				owner);
		
		// A converted id below 1 marks a new record and is inserted; for example, id "5" leads to
		// an update of record 5.
		if (StringHelper.stringToInt(wbmemberpropertyid) < 1) {
			dao.insert(wbl);
		} else {
			dao.update(wbl);
		}
		return wbl;
	}

}
