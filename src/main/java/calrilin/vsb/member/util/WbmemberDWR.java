/*
 * Server methods called through DWR for the member module. Each takes the owner code and hands the
 * work to a DAO fetched per owner from MemberDAOFactory or DAOFactory, or to MemberMag. Most are
 * single reads or writes. updateWbmemberregItem also keeps the stored required and optional field
 * lists in step when a registration item is set to state "0". logout reads the current request and
 * response from the DWR context.
 */
package calrilin.vsb.member.util;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.directwebremoting.WebContextFactory;

import calrilin.core.StringUtil;
import calrilin.core.frame.log.Log;
import calrilin.vsb.dao.DAOFactory;
import calrilin.vsb.member.dao.MemberDAOFactory;
import calrilin.vsb.member.dao.WbmemberregfiledDAO;
import calrilin.vsb.member.dao.WbmemberregitemDAO;
import calrilin.vsb.member.entity.Wbmemberregfiled;
import calrilin.vsb.member.entity.Wbmemberregitem;
import calrilin.vsb.member.services.MemberMag;

/**
 * 会员保存信息在此类里实现，由DWR发起。
 */
public class WbmemberDWR {

	/**
	 * 更新会员注册项中的项编号相关信息。
	 * @param owner  主域。
	 * @param regitemid  会员注册项目的编号。
	 * @param state  会员注册项目的状态。
	 */
	public void updateWbmemberregItem(String owner,String regitemid, String state){
		WbmemberregitemDAO wbmemberregitemDAO = MemberDAOFactory.getWbmemberregitemDAO(owner);
		// The new state is written first; the list update below runs only for "0", and other
		// states leave the field lists alone.
		wbmemberregitemDAO.update(regitemid, state);
		if("0".equals(state)){
			Wbmemberregitem wbmemberregitem = wbmemberregitemDAO.find(StringUtil.parseInt(regitemid));
			String wbfieldname = wbmemberregitem.getWbfieldname();
			WbmemberregfiledDAO  wbmemberregfiledDAO = MemberDAOFactory.getWbmemberregfiledDAO(owner);
			List list = wbmemberregfiledDAO.find();
			// Only the first record from find is updated; a null or empty result skips the list
			// update entirely.
			Wbmemberregfiled wbmemberregfiled = (list == null || list.isEmpty()) ? null : (Wbmemberregfiled)list.get(0);
			if(wbmemberregfiled != null){
				//必填项
				String wbrequiredfield = wbmemberregfiled.getWbrequiredfield();
				//选填项
				String wboptionalfield = wbmemberregfiled.getWboptionalfield();
				// indexOf tests for a substring, so "name" also matches inside "nickname";
				// filterString then removes only exact entries, and in that case the list is saved
				// unchanged.
				if(wbrequiredfield.indexOf(wbfieldname) >= 0){
					// Only a list that is exactly ";" is cut down, to ""; other separators are
					// left for filterString to handle.
					if(wbrequiredfield.equals(";")){
						wbrequiredfield = wbrequiredfield.substring(0,wbrequiredfield.length() - 1);
					}
					wbrequiredfield = StringHelper.filterString(wbrequiredfield, wbfieldname);
					wbmemberregfiled.setWbrequiredfield(wbrequiredfield);
					// Each list is saved on its own, so a name found in both lists updates the
					// same record twice, and the second update carries both changes.
					wbmemberregfiledDAO.update(wbmemberregfiled);
				}
				if(wboptionalfield.indexOf(wbfieldname) >= 0){
					if(wboptionalfield.equals(";")){
						wboptionalfield = wboptionalfield.substring(0,wboptionalfield.length() - 1);
					}
					wboptionalfield = StringHelper.filterString(wboptionalfield, wbfieldname);
					wbmemberregfiled.setWboptionalfield(wboptionalfield);
					wbmemberregfiledDAO.update(wbmemberregfiled);
				}
			}
		}
	}
	
	/**
	 * 保存必选和可选项的选择并保存到数据库中。
	 * @param owner   主域
	 * @param wbmemberregfiledid  会员注册的必选项的编号。
	 * @param wbrequiredfield 会员注册的必选项字符串，以分号隔开。
	 * @param wboptionalfield 会员注册的可选项字符串，以分号隔开。
	 * @return 结果。
	 */
	public boolean saveWbmemberregfiled(String owner,int wbmemberregfiledid , String wbrequiredfield, String wboptionalfield){
		boolean b = false;
		Wbmemberregfiled wbmemberregfiled = new Wbmemberregfiled();
		wbmemberregfiled.setOwner(StringUtil.parseInt(owner));
		wbmemberregfiled.setWbrequiredfield(wbrequiredfield);
		wbmemberregfiled.setWboptionalfield(wboptionalfield);
		// An id of 0 means there is no record yet, so it inserts; any other id updates that row.
		// The flag returned is the DAO's result.
		if(wbmemberregfiledid!=0){
			wbmemberregfiled.setWbmemberregfiledid(wbmemberregfiledid);
			b = MemberDAOFactory.getWbmemberregfiledDAO(owner).update(wbmemberregfiled);
		}else{
			b = MemberDAOFactory.getWbmemberregfiledDAO(owner).insert(wbmemberregfiled);
		}
		return b;
	}
	
	/**
	 * 根据主域编号以及省编号取所有市列表
	 * @param owner  主域
	 * @param wbprovince 省份
	 * @return 市县列表
	 */
	public List getCitys(String owner,String wbprovince){
		List list = new ArrayList();
		new DAOFactory();
		// Asks the code table for the children of the given province that have type "city".
		list = DAOFactory.getWbcodeDAO(owner).getChildType(wbprovince, "city");
		return list;
	}
	
	/**
	 * 根据主域以及用户名判断此用户名在此主域是否存在
	 * @param owner  主域
	 * @param account 用户名
	 * @return true：存在，false：不存在。
	 */
	public boolean checkAccountUnin(String owner,String account){
		return MemberMag.checkWbaccountUnin(owner,account);
	}
	
	/**
	 * 根据主域取相关信息并去到客户端显示
	 * @param owner  主域
	 * @return 从库中取出的会员种类信息。
	 */
	public List getMemberkind(String owner){
		List list = MemberDAOFactory.getWbmemberkindDAO(owner).find();
		return list;
	}
	
	/**
	 * 根据主域取会员相关信息并去到客户端显示
	 * @param owner  主域
	 * @return 从库中取出的分组信息。
	 */
	public List getMembergroup(String owner){
		List list = MemberDAOFactory.getWbmembergroupDAO(owner).find();
		return list;
	}

	/**
	 * 根据主域取会员相关信息并去到客户端显示
	 * @param owner  主域
	 * @return 从库中取出的等级信息。
	 */
	public List getMemberrank(String owner){
		List list = MemberDAOFactory.getWbmemberrankDAO(owner).find();
		return list;
	}
	
	/**
	 * 根据主域更新密码问题的顺序
	 * @param owner  主域
	 * @param questionid  问题编号
	 * @param order  排序顺序
	 * @return true：更改成功，false：更改失败。
	 */
	public boolean saveQuestionOrder(String owner,String questionid,String order){
		// Both ids arrive as strings and pass through StringUtil.parseInt before they reach the
		// DAO.
		return MemberDAOFactory.getWbmemberquestionDAO(owner).saveOrder(StringUtil.parseInt(questionid),StringUtil.parseInt(order));
	}
	/**
	 * 根据用户名查找用户是否存在
	 * @param owner 主域编号
	 * @param account 用户名
	 * @return 查询结果
	 */
	public int CheckAccount(String owner,String account){
		
		// Returns the DAO's int result unchanged, unlike checkAccountUnin, which returns
		// MemberMag's boolean.
		return MemberDAOFactory.getWbmemberregDAO(owner).checkAccountHave(account);
	}
	/**
	 * 会员退出登录。
	 * @param owner 主域
	 * @return 退出成功返回true
	 */
	public boolean logout(String owner){
		// WebContextFactory.get() gives the context of the current DWR call, so this method works
		// only when reached through DWR, not from plain Java code.
		HttpServletRequest request = WebContextFactory.get().getHttpServletRequest();
		HttpServletResponse response = WebContextFactory.get().getHttpServletResponse();
		Log.debug(this, "会员退出会员系统!");
		// The result simply mirrors what MemberMag.logout returns.
		if(MemberMag.logout(request,response,owner))
		{
			return true;
		}
		return false;
	}
}
