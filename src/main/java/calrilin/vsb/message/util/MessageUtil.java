/*
 * Static helpers for the message module. getWbmessageTypeTree builds a tree of message categories,
 * keeping only those the session user may access. Other methods render HTML select and option
 * markup, and build disk paths and URLs for attachments and photos from the configured media root
 * and the owner name. filterMsgContent masks filtered keywords in message content. The tree and
 * per-category checks both go through checkUserAuthority: when sys.isAdmin() is true it allows
 * everything, and otherwise it asks the owner's type-user DAO about the account stored in the
 * session.
 */
package calrilin.vsb.message.util;

import java.io.File;
import java.util.List;

import javax.servlet.http.HttpSession;

import calrilin.core.StringUtil;
import calrilin.core.tree.SimpleTree;
import calrilin.vsb.message.dao.MsgDAOFactory;
import calrilin.vsb.message.dao.WbfilterDAO;
import calrilin.vsb.message.entity.Wbmessageproperty;
import calrilin.vsb.message.entity.Wbmessagetype;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.sys.VsbResources;
import calrilin.vsb.sys.VsbSys;

/**
 * 留言模块相关的公用方法
 * 
 * 
 */
public class MessageUtil
{

	/**
	 * SELECT_VALUE and SELECT_TEXT are parallel arrays. Index i of one pairs with index i of the
	 * other, so "0" shows 否 and "1" shows 是.
	 */
	public static String[] SELECT_VALUE = {"0","1"};
	public static String[] SELECT_TEXT = {"否","是"};
	
	/**
	 * These two texts pair with SELECT_VALUE by index, since buildOptions reads both arrays with
	 * the same index.
	 */
	public static String[] SELECT_TEXT1 = {"留言列表下方显示","在单独页面显示"};
	
	/**
	 * 获取留言分类树
	 * 
	 * @param sys
	 * @param session
	 * @param st
	 * @return
	 */
	public static SimpleTree getWbmessageTypeTree(VsbSys sys,
			HttpSession session, SimpleTree st)
	{

		// 添加留言分类的组织结构树信息

		st.addNode(0, "留言板", null, null, "/system/images/icons/site.gif");

		st.addNode(1, "留言分类管理",
				"/system/message/messagemag/msgtypelist.jsp", "right",
				"/system/images/icons/elementfolder.gif");

		// The preset category uses the type id "-1". Its node, which links with msgtype=-1, is
		// added only when the user has authority for that id.
		if (checkUserAuthority(sys, session, "-1"))
			st.addNode(2, "系统预设的分类",
					"/system/message/messagemag/messagelist.jsp?msgtype=-1",
					"right", "/system/images/icons/elementfolder.gif");
		
		// The categories come from the system owner's DAO. Each becomes a node only if the user
		// passes the check for its numeric id.
		List typelist = MsgDAOFactory.getWbmessagetypeDAO(sys.getOwner()).find();
		Wbmessagetype type = null;

		for (int i = 0; i < typelist.size(); i++)
		{
			type = (Wbmessagetype) typelist.get(i);

			if (checkUserAuthority(sys, session, String.valueOf(type.getWbmessagetypeid())))
			st.addNode(2, type.getWbname(),
					"/system/message/messagemag/messagelist.jsp?msgtype="
							+ type.getWbmessagetypeid(), "right",
					"/system/images/icons/elementfolder.gif");

		}

		// The caller's tree is filled in place and returned.
		return st;
	}

	public static Wbmessageproperty getWbmessageproperty(String owner,
			String viewid)
	{
		return MsgDAOFactory.getWbmessagepropertyDAO(owner).getWbmessageproperty(
				viewid);
	}

	/**
	 * 获取select的html代码
	 * @param optionValue
	 * @param optionText
	 * @param showName
	 * @param defaultValue
	 * @param classname
	 * @return
	 */
	public static String getSelectHtml(String[] optionValue,
			String[] optionText, String showName, String defaultValue,
			String classname, String event)
	{
		StringBuffer sb = new StringBuffer();
		String event_ = "";
		// An empty event string leaves out the onchange attribute. Any other value is written as
		// onchange="value;".
		if (!"".equals(event))
			event_ = " onchange=\"" + event + ";\"";

		sb.append("<select name='" + showName + "' id='" + showName
				+ "' class='" + classname + "' " + event_ + " >");

		sb = buildOptions(sb, optionValue, optionText, defaultValue);

		sb.append("</select>");

		return sb.toString();
	}

	/**
	 * @param optionValue
	 * @param optionText
	 * @param defaultValue
	 * @return
	 */
	private static StringBuffer buildOptions(StringBuffer sb,
			String[] optionValue, String[] optionText, String defaultValue)
	{

		// The loop runs over optionValue.length, so optionText must be at least as long and
		// defaultValue must be non-null. Values are compared after trim(). For example,
		// SELECT_VALUE with defaultValue " 1" marks the second option selected. Every matching
		// value gets selected.
		for (int i = 0; i < optionValue.length; i++)
		{
			String selected = " ";
			
			if (defaultValue.trim().equals(optionValue[i].trim()))
			{
				selected = " selected";
			}
			sb.append(
					"<option value='" + optionValue[i] + "' " + selected + ">")
					.append(optionText[i]).append("</option>");
		}

		return sb;
	}

	/**
	 * 检测当前登录用户是否具有某个留言分类的权限
	 * @param sys
	 * @param session
	 * @param typeid
	 * @return
	 */
	public static boolean checkUserAuthority(VsbSys sys, HttpSession session, String typeid)
	{
		boolean b = false;
		// Admins pass without a DAO lookup.
		if (sys.isAdmin())
		{
			b = true;
		}
		else
		{
			// The account comes from the session attribute "_sysuseraccount" and is passed as-is,
			// even if it is absent.
			String account = (String) session.getAttribute("_sysuseraccount");
			b = MsgDAOFactory.getWbmessagetypeuserDAO(sys.getOwner()).hasAccount(
					account,typeid);
		}

		return b;
	}

	public static String getMediaRoot()
	{
		return StringUtil.fixPath(VsbResources.getString("mediafile.root"));
	}

	/**
	 * 获取留言模块相关的附件保存目录 格式： ROOT对应配置文件中的mediafile.root值
	 * {ROOT}/{ownername}/message/attach/
	 * 
	 * @return 返回相应的附件保存目录
	 */
	public static String getMessageAttachBasePath(String owner)
	{
		// File.separator gives the platform separator, and the path ends with a trailing
		// separator. For an owner named demo on Unix the result is {root}/demo/message/attach/.
		return getMediaRoot() + File.separator
				+ Firm.getInstance().getOwnerName(owner) + File.separator
				+ "message" + File.separator + "attach" + File.separator;
	}

	/**
	 * 获取留言模块相关的图片保存目录 格式： ROOT对应配置文件中的mediafile.root值
	 * {ROOT}/{ownername}/message/photo/
	 * 
	 * @return 返回相应的图片保存目录
	 */
	public static String getMessagePhotoBasePath(String owner)
	{

		return getMediaRoot() + File.separator
				+ Firm.getInstance().getOwnerName(owner) + File.separator
				+ "message" + File.separator + "photo" + File.separator;
	}

	/**
	 * 获取留言模块相关的图片URL 格式： /_mediafile/{ownername}/message/photo/{photoname}
	 * 
	 * @return 返回相应的图片URL
	 */
	public static String getMessagePhotoUrl(String owner, String photoname)
	{
		// Unlike the disk paths, the URL always uses "/".
		return "/_mediafile/"
				+ Firm.getInstance().getOwnerName(owner) + "/message/photo/"
				+ photoname;
	}

	/**
	 * 获取01到23的HTML SELECT 选项字符串
	 * 
	 * @return 
	 */
	public static String getImageSelectString()
	{
		StringBuffer sb = new StringBuffer();
		String key = "";
		String value = "";
		// This yields 23 options with matching key and text, zero-padded below 10. For example,
		// i=7 gives <option value=07>07</option>. No enclosing select tag is written.
		for (int i = 1; i <= 23; i++)
		{
			if (i < 10)
			{
				key = ("0" + i);
				value = ("0" + i);

			}
			else
			{
				key = String.valueOf(i);
				value = String.valueOf(i);
			}
			sb.append("<option value=").append(value).append(">");
			sb.append(key);
			sb.append("</option>");
		}

		return sb.toString();
	}

	/**
	 * 检测留言分类是否含有留言.
	 * @param typeid
	 * @return
	 */
	public static boolean checkMessageTypeHasMsg(String owner, int typeid)
	{
		return MsgDAOFactory.getWbmessageDAO(owner).checkMsgTypeHasMsg(typeid);
	}
	
	/**
	 * 过滤留言内容
	 * @param owner
	 * @param viewid
	 * @param msgcontent
	 * @return
	 */
	public static String filterMsgContent(String owner, String viewid, String msgcontent){
		// Any "***" is removed from the keyword list before filtering, so the mask text itself is
		// not used as a keyword.
		String replacestr ="***";
		String filtercontent=WbfilterDAO.getFilerContent(viewid, owner);
		filtercontent=StringUtil.replace(filtercontent, replacestr, "");
		msgcontent=MessageUtil.filterContent(filtercontent, msgcontent,replacestr);
		return msgcontent;
	}
	
	
	/**
	 * 把filtercontent适用的关键字过滤掉
	 * @param filtercontent
	 * @param content
	 * @return
	 */
	public static String filterContent(String filtercontent, String content, String replacestr){
		
		// A null or empty keyword list returns the content unchanged.
		if(filtercontent!=null){
			if(!filtercontent.equals("")){
				
				String filtercontents[]=null;
				// Keywords are separated by ";". Empty entries from ";;" or a trailing ";" are
				// skipped below. Keywords are applied in list order, each on the result of the
				// previous one.
				filtercontents=filtercontent.split(";");
				
				for(int i=0;i<filtercontents.length;i++){
					String filter=filtercontents[i];
					if(filter!=null){
						if(!filter.equals("")){
							
							content=StringUtil.replace(content, filter, replacestr);
						}
					}
				
				}
				
			}
		}
		
		return content;
		
	}
	
}
