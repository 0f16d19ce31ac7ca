/*
 * Reads the news-review settings and maps between user ids, accounts and names. The department and
 * rank code lists are parsed from semicolon-separated resource values on first request and kept in
 * static fields, so resource changes are not seen once a list is non-null.
 */
package calrilin.vsb.site.newsaudit.util;

import java.util.ArrayList;

import calrilin.vsb.VsbGlobals;
import calrilin.vsb.auth.User;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.sys.VsbResources;

/**
 * 
 * 功能:新闻审核工具类
 *
**/
public class NewsAuditUtil {
	private static ArrayList deptList=null;
	private static ArrayList rankList=null;
	
	/**
	 * 获取组织名称
	 * @param owner
	 * @return
	 */
	public static String getSiteName(String owner){
		return Firm.getInstance().getName(owner);
	}
	
	
	/**
	 * 获取参数
	 * @param key
	 * @return
	 */
	private static String getResource(String key){
		return VsbResources.getString(key,"");
	}
	
	
	/**
	 * 将分号分隔的配置值解析为列表
	 * @param text
	 * @return
	 */
	private static ArrayList parseCodes(String text){
		// Gives null, not an empty list, for null or empty text; otherwise one entry per piece,
		// e.g. "d1;d2;d3" gives [d1, d2, d3].
		ArrayList arraylist=null;
		if(text!=null&&!text.equals("")){
			String deptnamecodes[]=text.split(";");
			for(int i=0;deptnamecodes!=null&&i<deptnamecodes.length;i++){
				if(i==0){
					arraylist=new ArrayList();
				}
				arraylist.add(deptnamecodes[i]);
			}
		}
		return arraylist;
	}
	
	/**
	 * 是否打开新闻审核功能
	 * @return
	 */
	public static boolean isOpen(){
		// Only the exact text "true" enables the feature; anything else, including a missing
		// value, gives false.
		String isopen=getResource("newsaudit.isopen");
		if(isopen!=null&&!isopen.equals("")){
			if(isopen.equals("true")){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 获取部门列表
	 * @return
	 */
	public static ArrayList getDeptArrayList(){
		// A null parse result is not cached, so an unset resource is read again on every call.
		if(deptList==null){
			deptList=parseCodes(getResource("newsaudit.dept"));
		}
		return deptList;
	}
	
	/**
	 * 获取等级列表
	 * @return
	 */
	public static ArrayList getRankArrayList(){
		if(rankList==null){
			rankList=parseCodes(getResource("newsaudit.rank"));
		}
		return rankList;
	}

	
	/**
	 * 根据ID获取账号
	 * @param userid
	 * @return
	 */
	public static String getAccountByuserId(int userid){
		User user=VsbGlobals.usermanager.getUser(userid);
		if(user!=null){
			String account=user.getAccount();
			return account;
		}
		// An empty string, not null, means no user has this id.
		return "";
	}
	
	/**
	 * 根据ID获取姓名
	 * @param userid
	 * @return
	 */
	public static String getNameByuserId(int userid){
		User user=VsbGlobals.usermanager.getUser(userid);
		if(user!=null){
			String username=user.getUserName();
			return username;
		}
		return "";
	}
	
	
	/**
	 * 根据账号获取用户ID
	 * @param account
	 * @return
	 */
	public static int getUserIdByAccount(String account){
		User user=VsbGlobals.usermanager.getaUser(account);
		if(user!=null){
			String userid=user.getUserID();
			// Throws NumberFormatException if the id text is not numeric; -1 means no user has
			// this account.
			return Integer.parseInt(userid);
		}
		return -1;
	}

}
