/*
 * Builds the member-registration form as HTML table rows, the matching client-side validation
 * script, and display labels for stored codes. The flow is: a field string such as
 * "wbname;wbemail;" is split into item records by getNeedField/getOptionalField, and each field
 * name then goes through a getHtmlString overload and getScriptString. One getHtmlString overload
 * fills inputs from an existing Wbmemberreg. The other emits empty inputs wrapped in
 * caller-supplied style attributes, with a red marker when type is 1. Drop-down options come from
 * the code tables through DAOFactory.getWbcodeDAO(owner), and every lookup is scoped by the owner
 * string.
 */
package calrilin.vsb.member.util;

import java.util.ArrayList;
import java.util.List;

import calrilin.core.frame.log.Log;
import calrilin.core.frame.util.DateHelper;
import calrilin.core.security.Crypt;
import calrilin.vsb.dao.DAOFactory;
import calrilin.vsb.entity.Wbcode;
import calrilin.vsb.member.dao.MemberDAOFactory;
import calrilin.vsb.member.dao.WbmemberregDAO;
import calrilin.vsb.member.dao.WbmemberregitemDAO;
import calrilin.vsb.member.entity.Wbmembergroup;
import calrilin.vsb.member.entity.Wbmembergroupuser;
import calrilin.vsb.member.entity.Wbmemberkind;
import calrilin.vsb.member.entity.Wbmemberreg;
import calrilin.vsb.member.entity.Wbmemberregfiled;
import calrilin.vsb.member.entity.Wbmemberregitem;

/**
 * 会员注册的Util类
 */
public class WbmemberregUtil {
	/**
	 * 通过数字得到文本类型的名字。
	 * @param type
	 * @return
	 */
	public static String getWbfieldType(int type){
		// Maps 1 to 6 to a control label; any other value, including 0 and negatives, falls to the
		// default and gets the same label as 1.
		String typestr="";
		switch(type){
			case 1:
				typestr="文本框";break;
			case 2:
				typestr="文本域";break;
			case 3:
				typestr="复选框";break;
			case 4:
				typestr="单选框";break;
			case 5:
				typestr="下拉框";break;
			case 6:
				typestr="密码框";break;
			default:
				typestr="文本框";
		}
		return typestr;
	}
	
	/**
	 * 得到必填字段对象，要用到，所以写成方法。
	 * @param requiredfield
	 * @return
	 */
	public static List getNeedField(String owner,String requiredfield){
		// The DAO is obtained even when the field string is empty, but find is called only for
		// non-empty input, so null or "" yields an empty list.
		WbmemberregitemDAO wbmemberregitemDAO= MemberDAOFactory.getWbmemberregitemDAO(owner);
		List list=new ArrayList();
		if(null != requiredfield && !"".equals(requiredfield)){
			// Strips one trailing ';' so "wbname;wbemail;" becomes "wbname;wbemail" before the
			// split into ["wbname","wbemail"].
			if(requiredfield.endsWith(";")){
				requiredfield=requiredfield.substring(0,requiredfield.length()-1);
			}
			// Each segment is looked up separately and its results appended in order, so a name
			// listed twice adds its items twice, and an empty middle segment such as in "a;;b"
			// passes "" to find.
			String[] requiredfields=requiredfield.split(";");
			for(int i=0;i<requiredfields.length;i++){
				list.addAll(wbmemberregitemDAO.find(requiredfields[i]));
			}
		}
		return list;
	}
	
	/**
	 * 得到选填字段对象，要用到，所以写成方法。
	 * @param optionalfield
	 * @return
	 */
	public static List getOptionalField(String owner,String optionalfield){
		// Same parsing as getNeedField applied to the optional-field string: trailing ';' removed,
		// split on ';', and each name's find results concatenated in order.
		WbmemberregitemDAO wbmemberregitemDAO= MemberDAOFactory.getWbmemberregitemDAO(owner);
		List list=new ArrayList();
		if(null != optionalfield && !"".equals(optionalfield)){
			if(optionalfield.endsWith(";")){
				optionalfield=optionalfield.substring(0,optionalfield.length()-1);
			}
			String[] optionalfields=optionalfield.split(";");
			for(int i=0;i<optionalfields.length;i++){
				list.addAll(wbmemberregitemDAO.find(optionalfields[i]));
			}
		}
		return list;
	}
	
	/**
	 * 除去已经选择了的字段。将为选择的字段传回显示
	 * @param allfieldlist
	 * @param wbmemberregfiled
	 * @return
	 */
	public static List RemoveSelectedField(List allfieldlist,Wbmemberregfiled wbmemberregfiled){
		// Mutates and returns the same list it was given rather than a copy, so the caller's
		// allfieldlist loses the selected items too.
		List temp=new ArrayList();
		String requiredfiled=wbmemberregfiled.getWbrequiredfield();
		String optionfiled=wbmemberregfiled.getWboptionalfield();
		Log.debug(WbmemberregUtil.class, "必填的字段是:="+requiredfiled+"  非必填的字段是:="+optionfiled);
		for(int i=0;i<allfieldlist.size();i++){
			Wbmemberregitem wf=(Wbmemberregitem)allfieldlist.get(i);
			// The ';' suffix makes the search match a name followed by its terminator. This means
			// the stored strings must end every name with ';', the last one included, or that last
			// name is never found. For example, "wbemail;" is found at index 7 in
			// "wbname;wbemail;".
			String filedname=wf.getWbfieldname()+";";
			Log.debug(WbmemberregUtil.class, "将要比对的字段是:="+filedname+"  长度:="+allfieldlist.size());
			// "".equals is null-safe, so the empty check may run before the null check without
			// throwing; a null or empty string simply skips this side of the comparison.
			if(!"".equals(requiredfiled) && null != requiredfiled ){
				Log.debug(WbmemberregUtil.class, "开始比较!");
				int requiredindex=requiredfiled.indexOf(filedname);
				Log.debug(WbmemberregUtil.class, "requiredindex:="+requiredindex);
				if(requiredindex>=0){
					temp.add(wf);
				}
			}
			// An item listed in both the required and optional strings is added to temp twice;
			// removeAll still drops it from allfieldlist only once as an element match, so the
			// duplicate is harmless.
			if(!"".equals(optionfiled) && null != optionfiled ){
				int optionindex=optionfiled.indexOf(filedname);
				Log.debug(WbmemberregUtil.class, "optionindex:="+optionindex);
				if(optionindex>=0){
					temp.add(wf);
				}
			}
		}
		Log.debug(WbmemberregUtil.class, "比对结束!temp的个数是:==="+temp.size());
		// removeAll relies on the entity's equals; items found by substring in either list are
		// removed, and the rest are what the caller shows as still selectable.
		allfieldlist.removeAll(temp);
		return allfieldlist;
	}
	
	/*
	 * =========================================下面代码为用户前台注册时显示的页面模块=========================================
	 */
	/**
	 * 通过字段名称和默认值得到前台的HTML代码。没有样式
	 * @param filedname
	 * @param wbmember
	 * @return
	 */
	public static String getHtmlString(String owner,String filedname,Wbmemberreg wbmember){
		// Dispatches on the exact field name to the value-filling row builders; a name not listed
		// here returns "", so the caller gets no row rather than an error.
		if("wbaccount".equals(filedname)){//帐号
			return getInputText("帐号",filedname,wbmember.getWbaccount());
		}
		if("wbname".equals(filedname)){//真实姓名
			return getInputText("真实姓名",filedname,wbmember.getWbname());
		}
		if("wbnickname".equals(filedname)){//昵称
			return getInputText("昵称",filedname,wbmember.getWbnickname());
		}
		if("wbpassword".equals(filedname)){//密码
			// The stored password is passed through Crypt.decode before it is placed in the
			// field's value; null or empty skips decoding and goes straight to getInputPassword.
			String wbpassword=wbmember.getWbpassword();
			if(! "".equals(wbpassword) && null != wbpassword){
				wbpassword=Crypt.decode(wbpassword);
			}
			return getInputPassword("密码",filedname,wbpassword);
		}
		if("wbemail".equals(filedname)){//邮箱
			return getInputText("邮箱",filedname,wbmember.getWbemail());
		}
		if("wbmsn".equals(filedname)){//MSN
			return getInputText("MSN",filedname,wbmember.getWbmsn());
		}
		if("wbqq".equals(filedname)){//QQ
			return getInputText("QQ",filedname,wbmember.getWbqq());
		}
		if("wbuc".equals(filedname)){//UC
			return getInputText("UC",filedname,wbmember.getWbuc());
		}
		if("wbsex".equals(filedname)){//性别
			return getSex("性别",filedname,wbmember.getWbsex());
		}
		if("wbbirthday".equals(filedname)){//生日
			// The birthday is turned into text with DateHelper.parseString before rendering, and
			// getBirthday inserts that text into the value attribute without passing it through
			// escapeHtml.
			return getBirthday("出生日期",filedname,DateHelper.parseString(wbmember.getWbbirthday(), false));
		}
		if("wbprovince".equals(filedname)){//省份
			return getSelect(owner,"省份",filedname,wbmember.getWbprovince());
		}
		if("wbcity".equals(filedname)){//城市
			// City differs from the other selects: getCity reads the member's province as well as
			// the city, so the options are limited to that province's children.
			return getCity(owner,"城市",filedname,wbmember);
		}
		if("wbschoolrecord".equals(filedname)){//学历
			return getSelect(owner,"最高学历",filedname,wbmember.getWbschoolrecord());
		}
		if("wboccupation".equals(filedname)){//职业
			return getInputText("从事职业",filedname,wbmember.getWboccupation());
		}
		if("wbmaritalstatus".equals(filedname)){//婚姻状况
			return getSelect(owner,"婚姻状况",filedname,wbmember.getWbmaritalstatus());
		}
		if("wbhobby".equals(filedname)){//兴趣爱好
			return getTextArea("兴趣爱好",filedname,wbmember.getWbhobby());
		}
		if("wbmotto".equals(filedname)){//座右铭
			return getTextArea("座右铭",filedname,wbmember.getWbmotto());
		}
		if("wbidcard".equals(filedname)){//证件号码
			return getInputText("证件号码",filedname,wbmember.getWbidcard());
		}
		if("wbidcardtype".equals(filedname)){//证件类型
			return getSelect(owner,"证件类型",filedname,wbmember.getWbidcardtype());
		}
		if("wbmobilephone".equals(filedname)){//手机
			return getInputText("手机",filedname,wbmember.getWbmobilephone());
		}
		if("wbofficephone".equals(filedname)){//办公电话
			return getInputText("办公电话",filedname,wbmember.getWbofficephone());
		}
		if("wbhomephone".equals(filedname)){//住宅电话
			return getInputText("住宅电话",filedname,wbmember.getWbhomephone());
		}
		if("wbremark".equals(filedname)){//备注
			return getTextArea("备注",filedname,wbmember.getWbremark());
		}
		return "";
	}
	
	/**
	 * 通过字段名称得到前台的HTML代码。
	 * @param filedname
	 * @return
	 */
	public static String getHtmlString(String owner,String filedname,String titlestyle,String boxstyle,int type){
		// Styled overload for a blank form: no member values are read, and type is forwarded so
		// builders add the red marker when it is 1.
		if("wbaccount".equals(filedname)){//帐号
			return getInputText("帐号",filedname,titlestyle,boxstyle,type);
		}
		if("wbname".equals(filedname)){//真实姓名
			return getInputText("真实姓名",filedname,titlestyle,boxstyle,type);
		}
		if("wbnickname".equals(filedname)){//昵称
			return getInputText("昵称",filedname,titlestyle,boxstyle,type);
		}
		if("wbpassword".equals(filedname)){//密码
			// Password yields two rows; the second is named "rew" plus the field name, e.g.
			// "rewwbpassword", giving a confirmation box that the page script can compare.
			String temp=getInputPassword("密码",filedname,titlestyle,boxstyle,type);
			temp+=getInputPassword("重复密码","rew"+filedname,titlestyle,boxstyle,type);
			return temp;
		}
		if("wbemail".equals(filedname)){//邮箱
			return getInputText("邮箱",filedname,titlestyle,boxstyle,type);
		}
		if("wbmsn".equals(filedname)){//MSN
			return getInputText("MSN",filedname,titlestyle,boxstyle,type);
		}
		if("wbqq".equals(filedname)){//QQ
			return getInputText("QQ",filedname,titlestyle,boxstyle,type);
		}
		if("wbuc".equals(filedname)){//UC
			return getInputText("UC",filedname,titlestyle,boxstyle,type);
		}
		if("wbsex".equals(filedname)){//性别
			return getSex("性别",filedname,titlestyle,boxstyle,type);
		}
		if("wbbirthday".equals(filedname)){//生日
			return getBirthday("出生日期",filedname,titlestyle,boxstyle,type);
		}
		if("wbprovince".equals(filedname)){//省份
			return getSelect(owner,"省份",filedname,titlestyle,boxstyle,type);
		}
		if("wbcity".equals(filedname)){//城市
			// Unlike the value-filling overload, city here uses getSelect with the "city" code
			// type, so all city codes are listed and no province filter is applied.
			return getSelect(owner,"城市",filedname,titlestyle,boxstyle,type);
		}
		if("wbschoolrecord".equals(filedname)){//学历
			return getSelect(owner,"最高学历",filedname,titlestyle,boxstyle,type);
		}
		if("wboccupation".equals(filedname)){//职业
			return getInputText("从事职业",filedname,titlestyle,boxstyle,type);
		}
		if("wbmaritalstatus".equals(filedname)){//婚姻状况
			return getSelect(owner,"婚姻状况",filedname,titlestyle,boxstyle,type);
		}
		if("wbhobby".equals(filedname)){//兴趣爱好
			return getTextArea("兴趣爱好",filedname,titlestyle,boxstyle,type);
		}
		if("wbmotto".equals(filedname)){//座右铭
			return getTextArea("座右铭",filedname,titlestyle,boxstyle,type);
		}
		if("wbidcard".equals(filedname)){//证件号码
			return getInputText("证件号码",filedname,titlestyle,boxstyle,type);
		}
		if("wbidcardtype".equals(filedname)){//证件类型
			return getSelect(owner,"证件类型",filedname,titlestyle,boxstyle,type);
		}
		if("wbmobilephone".equals(filedname)){//手机
			return getInputText("手机",filedname,titlestyle,boxstyle,type);
		}
		if("wbofficephone".equals(filedname)){//办公电话
			return getInputText("办公电话",filedname,titlestyle,boxstyle,type);
		}
		if("wbhomephone".equals(filedname)){//住宅电话
			return getInputText("住宅电话",filedname,titlestyle,boxstyle,type);
		}
		if("wbremark".equals(filedname)){//备注
			return getTextArea("备注",filedname,titlestyle,boxstyle,type);
		}
		return "";
	}

	/**
	 * 转义会员填写的值，防止其中的HTML被执行。null原样返回。
	 * @param value
	 * @return
	 */
	private static String escapeHtml(String value){
		// Returning null lets callers append the result directly; StringBuffer.append of a null
		// String writes the text "null".
		if(value==null){
			return null;
		}
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<value.length();i++){
			char c=value.charAt(i);
			// The single quote is escaped because every builder wraps attribute values in single
			// quotes; "a'b<c" becomes "a&#39;b&lt;c".
			switch(c){
				case '&':
					sb.append("&amp;");break;
				case '<':
					sb.append("&lt;");break;
				case '>':
					sb.append("&gt;");break;
				case '\'':
					sb.append("&#39;");break;
				case '"':
					sb.append("&quot;");break;
				default:
					sb.append(c);
			}
		}
		return sb.toString();
	}

	public static String getInputText(String cname,String name,String value){
		StringBuffer sb=new StringBuffer();
		// The label and name are written raw, while only the value is escaped, because the value
		// is the one part that comes from the member record.
		sb.append("<tr>").append("<td class=listCaption>").append(cname).append("</td>")
		  .append("<td class=listContent>")
		  .append("<input type='text'  style='overflow-x:visible;width:150;'  class='editText' name='").append(name).append("' id='").append(name)
		  .append("'  value='").append(escapeHtml(value)).append("'> </td>")
		  .append("</tr>");
		return sb.toString();
	}
	
	public static String getInputPassword(String cname,String name,String value){
		StringBuffer sb=new StringBuffer();
		// The value is escaped the same way as in getInputText, so a decoded password containing
		// quotes stays inside the single-quoted attribute.
		sb.append("<tr>").append("<td class=listCaption>").append(cname).append("</td>")
		  .append("<td class=listContent>")
		  .append("<input type='password' class='editText' style='overflow-x:visible;width:150;' name='").append(name).append("' id='").append(name)
		  .append("' value='").append(escapeHtml(value)).append("' ></td>")
		  .append("</tr>");
		return sb.toString();
	}
	
	public static String getTextArea(String cname,String name,String value){
		StringBuffer sb=new StringBuffer();
		// The value goes between the textarea tags rather than into an attribute; escaping the
		// angle brackets keeps it as text in the box.
		sb.append("<tr>").append("<td class=listCaption>").append(cname).append("</td>")
		  .append("<td class=listContent>")
		  .append("<textarea rows='2' class='editArea' cols='60' name='").append(name).append("' id='").append(name)
		  .append("'>").append(escapeHtml(value)).append("</textarea></td>")
		  .append("</tr>");
		return sb.toString();
	}
	
	public static String getSex(String cname,String name,String value){
		StringBuffer sb=new StringBuffer();
		// The leading option has value 0, so a form submitted without a choice sends "0" rather
		// than an empty string.
		sb.append("<tr>").append("<td class=listCaption>").append(cname).append("</td>")
		  .append("<td class=listContent>")
		  .append("<select name='").append(name).append("' id='").append(name).append("'>")
		  .append("<option value='0'>请选择</option>");
		// Only the exact strings 男 and 女 mark an option selected; null or any other value leaves
		// the placeholder option first, and the browser shows it by default.
		if("男".equals(value)){
			sb.append("<option value='男' selected=selected>男</option>");
		}else{
			sb.append("<option value='男' >男</option>");
		}
		if("女".equals(value)){
			sb.append("<option value='女' selected=selected>女</option>");
		}else{
			sb.append("<option value='女'>女</option>");
		}
			sb.append("</select>")
		  .append("</td></tr>");
		return sb.toString();
	}
	
	public static String getBirthday(String cname,String name,String value){
		StringBuffer sb=new StringBuffer();
		// The date picker icon calls showCalendar with the field id and a year-month-day pattern;
		// that function must be defined by the page that includes this row.
		sb.append("<tr>").append("<td class=listCaption>").append(cname).append("</td>")
		  .append("<td class=listContent>")
		  .append("<input type='text' class='editText'  name='").append(name).append("' id='").append(name).append("' value='").append(value).append("'>")
		  .append("<img src='/system/resource/images/rili.gif' onclick=\"return showCalendar('").append(name).append("', '%Y-%m-%d', '24', true);\">")
		  .append("</td></tr>");
		return sb.toString();
	}
	
	public static String getSelect(String owner,String cname,String name,String value){
		// Maps the field name to a code-table type; a name not listed leaves codetype as "", which
		// is still passed to getOneType.
		String codetype="";
		if("wbprovince".equals(name)){//省份
			codetype="province";
		}else if("wbschoolrecord".equals(name)){//学历
			codetype="qualification";
		}else if("wbidcardtype".equals(name)){//证件类型
			codetype="idcardtype";
		}else if("wbmaritalstatus".equals(name)){//婚姻状况
			codetype="xkmarriage";
		}else if("wbcity".equals(name)){//城市
			codetype="city";
		}
		new DAOFactory();
		// Options come from the owner's code table for this type, in the order getOneType returns
		// them.
		List list=DAOFactory.getWbcodeDAO(owner).getOneType(codetype);
		StringBuffer sb=new StringBuffer();
		sb.append("<tr>")
		  .append("<td class=listCaption>").append(cname).append("</td>")
		  .append("<td class=listContent>");
		// Only the province select gets an onchange handler, show_city, so the page can refresh
		// the city list when the province changes.
		if("wbprovince".equals(name)){//如果是省份的话,定义选择不同的省份就可以选择相应的城市。
			sb.append("<select  class='editText' name='").append(name).append("' id='").append(name).append("'  onchange=\"show_city('").append(name).append("')\"").append(">");
		}else{
			sb.append("<select  class='editText' name='").append(name).append("' id='").append(name).append("'>");
		}
		sb.append("<option value='0'>请选择</option>");
		for(int i=0;i<list.size();i++){
			Wbcode wbcode=(Wbcode)list.get(i);
			// An option is pre-selected when the stored value equals its code exactly; a null
			// value selects none, leaving the placeholder shown.
			if(value!=null && value.equals(wbcode.getWbcode())){
				sb.append("<option value='").append(wbcode.getWbcode()).append("' selected=selected>").append(wbcode.getWbcodename()).append("</option>");
			}else{
				sb.append("<option value='").append(wbcode.getWbcode()).append("'>").append(wbcode.getWbcodename()).append("</option>");
			}
		}
			sb.append("</td></tr>");
		return sb.toString();
	}
	
	/**
	 * 得到城市的 html代码。按省份来
	 * @param owner
	 * @param cname
	 * @param name
	 * @param wbmember
	 * @return
	 */
	public static String getCity(String owner,String cname,String name,Wbmemberreg wbmember){
		String codetype="";
		if("wbcity".equals(name)){//城市
			codetype="city";
		}
		new DAOFactory();
		// Child codes of type "city" are fetched under the member's province code, so the member's
		// province must be set for the list to match; any name other than "wbcity" leaves codetype
		// empty.
		List list=DAOFactory.getWbcodeDAO(owner).getChildType(wbmember.getWbprovince(),codetype);
		StringBuffer sb=new StringBuffer();
		sb.append("<tr>")
		  .append("<td class=listCaption>").append(cname).append("</td>")
		  .append("<td class=listContent>");
		sb.append("<select  class='editText' name='").append(name).append("' id='").append(name).append("'>");
		sb.append("<option value='0'>请选择</option>");
		for(int i=0;i<list.size();i++){
			Wbcode wbcode=(Wbcode)list.get(i);
			// The member's city code picks the selected option; a city not under the loaded
			// province matches nothing and the placeholder stays first.
			if(wbmember.getWbcity()!=null && wbmember.getWbcity().equals(wbcode.getWbcode())){
				sb.append("<option value='").append(wbcode.getWbcode()).append("' selected=selected>").append(wbcode.getWbcodename()).append("</option>");
			}else{
				sb.append("<option value='").append(wbcode.getWbcode()).append("'>").append(wbcode.getWbcodename()).append("</option>");
			}
		}
			sb.append("</td></tr>");
		return sb.toString();
	}
	
	
	public static String getInputText(String cname,String name,String titlestyle,String boxstyle,int type){
		String x="";
		// type 1 means the field is required, shown as a red asterisk after the input; any other
		// type adds nothing.
		if(type==1){
			x="<font color=red>*</font>";
		}
		StringBuffer sb=new StringBuffer();
		// titlestyle and boxstyle are inserted as raw attribute text inside the span tags, so
		// callers pass complete attributes such as a class or style clause.
		sb.append("<tr>").append("<td><span  ").append(titlestyle).append(" >").append(cname).append("</span></td>")
		  .append("<td><span ").append(boxstyle).append(" >")
		  .append("<input type='text' class='editText' style='overflow-x:visible;width:150;' name='").append(name).append("' id='").append(name).append("'  value='")
		  .append("'> </span>").append(x).append("</td></tr>");
		return sb.toString();
	}
	
	public static String getInputPassword(String cname,String name,String titlestyle,String boxstyle,int type){
		String x="";
		if(type==1){
			x="<font color=red>*</font>";
		}
		StringBuffer sb=new StringBuffer();
		// Mirrors the styled text input with an empty password value; the required marker follows
		// the closing span.
		sb.append("<tr>").append("<td><span ").append(titlestyle).append(">").append(cname).append("</span></td>")
		  .append("<td><span ").append(boxstyle).append(" >")
		  .append("<input type='password' class='editText'  style='overflow-x:visible;width:150;'  name='").append(name).append("' id='").append(name)
		  .append("' value='").append("' > </span>").append(x)
		  .append("</td></tr>");
		return sb.toString();
	}
	
	public static String getTextArea(String cname,String name,String titlestyle,String boxstyle,int type){
		String x="";
		if(type==1){
			x="<font color=red>*</font>";
		}
		StringBuffer sb=new StringBuffer();
		sb.append("<tr>").append("<td><span ").append(titlestyle).append(" >").append(cname).append("</span></td>")
		  .append("<td><span ").append(boxstyle).append(" >")
		  .append("<textarea rows='2' class='editArea' cols='60' name='").append(name).append("' id='").append(name)
		  .append("'>").append("</textarea></span>").append(x)
		  .append("</td></tr>");
		return sb.toString();
	}
	
	public static String getSex(String cname,String name,String titlestyle,String boxstyle,int type){
		String x="";
		if(type==1){
			x="<font color=red>*</font>";
		}
		StringBuffer sb=new StringBuffer();
		sb.append("<tr>").append("<td><span ").append(titlestyle).append(" >").append(cname).append("</span></td>")
		  .append("<td><span ").append(boxstyle).append(" >")
		  .append("<select name='").append(name).append("' id='").append(name).append("'>")
		  .append("<option value='0'>请选择</option>");
		// No option is pre-selected in the blank form, so the placeholder with value 0 is shown
		// first.
		sb.append("<option value='男' >男</option>");
		sb.append("<option value='女'>女</option>");
		sb.append("</select>").append("</span>").append(x)
		  .append("</td></tr>");
		return sb.toString();
	}
	
	public static String getBirthday(String cname,String name,String titlestyle,String boxstyle,int type){
		String x="";
		if(type==1){
			x="<font color=red>*</font>";
		}
		StringBuffer sb=new StringBuffer();
		// This date input is bound to WdatePicker on focus with a date-and-time pattern, unlike
		// the value-filling birthday row, which uses showCalendar with a date-only pattern.
		sb.append("<tr>").append("<td><span ").append(titlestyle).append(" >").append(cname).append("</td>")
		  .append("<td><span ").append(boxstyle).append(" >")
		  .append("<input type='text'   name='").append(name).append("' id='").append(name).append("' value=''")
		  .append(" class=\"Wdate\" size=22 onfocus=\"new WdatePicker(this,'%Y-%M-%D %h:%m:%s',true)\" ")
		  .append("/>").append("</span>").append(x)
		  .append("</td></tr>");
		return sb.toString();
	}
	
	public static String getSelect(String owner,String cname,String name,String titlestyle,String boxstyle,int type){
		String x="";
		if(type==1){
			x="<font color=red>*</font>";
		}
		String codetype="";
		if("wbprovince".equals(name)){//省份
			codetype="province";
		}else if("wbschoolrecord".equals(name)){//学历
			codetype="qualification";
		}else if("wbidcardtype".equals(name)){//证件类型
			codetype="idcardtype";
		}else if("wbmaritalstatus".equals(name)){//婚姻状况
			codetype="xkmarriage";
		}else if("wbcity".equals(name)){//城市
			codetype="city";
		}
		new DAOFactory();
		// Same code-type mapping and lookup as the value-filling getSelect, but with no current
		// value, so no option is marked selected.
		List list=DAOFactory.getWbcodeDAO(owner).getOneType(codetype);
		StringBuffer sb=new StringBuffer();
		sb.append("<tr>")
		  .append("<td><span ").append(titlestyle).append(" >").append(cname).append("</span></td>")
		  .append("<td><span ").append(boxstyle).append(" >");
		if("wbprovince".equals(name)){//如果是省份的话,定义选择不同的省份就可以选择相应的城市。
			sb.append("<select  class='editText' name='").append(name).append("' id='").append(name).append("'  onchange=\"show_city('").append(name).append("')\"").append(">");
		}else{
			sb.append("<select  class='editText' name='").append(name).append("' id='").append(name).append("'>");
		}
		sb.append("<option value='0'>请选择</option>");
		for(int i=0;i<list.size();i++){
			Wbcode wbcode=(Wbcode)list.get(i);
			// Option value is the code and the visible text is the code name; the submitted form
			// therefore carries codes, which the value-filling overload later matches to
			// pre-select.
			sb.append("<option value='").append(wbcode.getWbcode()).append("'>").append(wbcode.getWbcodename()).append("</option>");
		}
			sb.append("</span>")
			  .append("</select>").append(x)
			  .append("</td></tr>");
		return sb.toString();
	}
	
	
	//==================================下面是js代码===================================================================================================
	public static String getScriptString(String filedname){
		StringBuffer sb=new StringBuffer();
		// Builds the validation script for one field by chaining getSubScriptString checks; each
		// check returns false early, so checks run in the order appended and the first failure
		// stops the form. Unknown names yield "".
		if("wbaccount".equals(filedname)){//帐号
			sb.append(getSubScriptString(1,"帐号",filedname,0));
		}else if("wbname".equals(filedname)){//真实姓名
			sb.append(getSubScriptString(1,"真实姓名",filedname,0));
		}else if("wbnickname".equals(filedname)){//昵称
			sb.append(getSubScriptString(1,"昵称",filedname,0));
		}else if("wbpassword".equals(filedname)){//密码
			sb.append(getSubScriptString(1,"密码",filedname,0));
			// Password is checked for emptiness first, then for a minimum length of 6 characters.
			sb.append(getSubScriptString(6,"密码",filedname,6));
		}else if("wbemail".equals(filedname)){//邮箱
			// Email gets only the format check (type 4), with no separate empty check before it.
			sb.append(getSubScriptString(4,"邮箱",filedname,0));
		}else if("wbmsn".equals(filedname)){//MSN
			sb.append(getSubScriptString(1,"MSN",filedname,0));
		}else if("wbqq".equals(filedname)){//QQ
			sb.append(getSubScriptString(1,"QQ",filedname,0));
			// QQ, UC and the phone fields get the empty check followed by the digits-only check
			// (type 3).
			sb.append(getSubScriptString(3,"QQ",filedname,0));
		}else if("wbuc".equals(filedname)){//UC
			sb.append(getSubScriptString(1,"UC",filedname,0));
			sb.append(getSubScriptString(3,"UC",filedname,0));
		}else if("wbsex".equals(filedname)){//性别
			sb.append(getSubScriptString(2,"性别",filedname,0));
		}else if("wbbirthday".equals(filedname)){//生日
			sb.append(getSubScriptString(1,"出生日期",filedname,0));
		}else if("wbprovince".equals(filedname)){//省份
			sb.append(getSubScriptString(2,"省份",filedname,0));
		}else if("wbcity".equals(filedname)){//城市
			sb.append(getSubScriptString(2,"城市",filedname,0));
		}else if("wbschoolrecord".equals(filedname)){//学历
			sb.append(getSubScriptString(2,"最高学历",filedname,0));
		}else if("wboccupation".equals(filedname)){//职业
			sb.append(getSubScriptString(1,"从事职业",filedname,0));
		}else if("wbmaritalstatus".equals(filedname)){//婚姻状况
			sb.append(getSubScriptString(2,"婚姻状况",filedname,0));
		}else if("wbhobby".equals(filedname)){//兴趣爱好
			sb.append(getSubScriptString(1,"兴趣爱好",filedname,0));
		}else if("wbmotto".equals(filedname)){//座右铭
			sb.append(getSubScriptString(1,"座右铭",filedname,0));
		}else if("wbidcard".equals(filedname)){//证件号码
			sb.append(getSubScriptString(1,"证件号码",filedname,0));
		}else if("wbidcardtype".equals(filedname)){//证件类型
			sb.append(getSubScriptString(2,"证件类型",filedname,0));
		}else if("wbmobilephone".equals(filedname)){//手机
			sb.append(getSubScriptString(1,"手机",filedname,0));
			sb.append(getSubScriptString(3,"手机",filedname,0));
		}else if("wbofficephone".equals(filedname)){//办公电话
			sb.append(getSubScriptString(1,"办公电话",filedname,0));
			sb.append(getSubScriptString(3,"办公电话",filedname,0));
		}else if("wbhomephone".equals(filedname)){//住宅电话
			sb.append(getSubScriptString(1,"住宅电话",filedname,0));
			sb.append(getSubScriptString(3,"住宅电话",filedname,0));
		}else if("wbremark".equals(filedname)){//备注
			sb.append(getSubScriptString(1,"备注",filedname,0));
		}
		return sb.toString();
	}
	
	/**
	 * type:1包括空.2选择.3包括整数.4包括email.5包括最大长度.6包括最小长度
	 * @param type
	 * @param cname
	 * @param fieldname
	 * @param length
	 * @return
	 */
	public static String getSubScriptString(int type,String cname,String fieldname,int length){
		StringBuffer sb=new StringBuffer();
		// Each branch emits a statement that assigns b from a page-side member* function and
		// returns false if it fails. The generated text must therefore be placed inside a
		// JavaScript function where b is in scope. A type outside 1 to 6 yields "".
		if(type==1){
			sb.append("b = memberCheckNuLL('").append(fieldname).append("','").append(cname).append("不能为空!');")
			  .append(" if(!b){ return false; }");
		}else if(type==2){
			sb.append("b = memberSelectSelected('").append(fieldname).append("','请选择").append(cname).append("!');")
			.append(" if(!b){ return false; }");
		}else if(type==3){
			sb.append("b = memberCheckNum('").append(fieldname).append("','").append(cname).append("只能是数字!');")
			.append(" if(!b){ return false; }");
		}else if(type==4){
			sb.append("b = memberValidEmail('").append(fieldname).append("','").append(cname).append("邮箱格式不对!');")
			.append(" if(!b){ return false; }");
		}else if(type==5){
			// For length checks the limit appears twice, once as the quoted argument and once in
			// the message. For example, type 6 on wbpassword with 6 produces
			// memberCheckLengthMin('wbpassword','6', followed by the label and the minimum-length
			// message ending in 6.
			sb.append("b = memberCheckLengthMax('").append(fieldname).append("','").append(length).append("','")
			  .append(cname).append("长度不能大于").append(length).append("!');")
			.append(" if(!b){ return false; }");
		}else if(type==6){
			sb.append("b = memberCheckLengthMin('").append(fieldname).append("','").append(length).append("','")
			  .append(cname).append("长度不能小于").append(length).append("!');")
			  .append(" if(!b){ return false; }");
		}
		return sb.toString();
	}
	
	/**
	 * 通过标识得到 审核状态的中文名字。
	 * @param audit
	 * @return
	 */
	public static String getAuditState(String audit){
		// Audit codes are compared as strings: "1", "0", "2", "-1" and "3" map to labels, while
		// null or any other value returns "".
		if("1".equals(audit)){//已审核
			return "审核通过";
		}
		if("0".equals(audit)){//未审核
			return "审核中";
		}
		if("2".equals(audit)){//冻结
			return "冻结";
		}
		if("-1".equals(audit)){//未通过
			return "审核不通过";
		}
		if("3".equals(audit)){//锁定
			return "锁定";
		}
		return "";
	}
	
	/**
	 * 通过会员帐号找到会员类型对象。
	 * @param account
	 * @return
	 */
	public static Wbmemberkind getMemberType(String owner,String account){
		// Two lookups chained: the account finds the registration record, whose kind id then finds
		// the member kind; the initial new Wbmemberkind is replaced by that result.
		Wbmemberkind mk=new Wbmemberkind();
		WbmemberregDAO wbmemberregDAO=MemberDAOFactory.getWbmemberregDAO(owner);
		Wbmemberreg wbmemberreg=wbmemberregDAO.find(account);
		mk=MemberDAOFactory.getWbmemberkindDAO(owner).find(wbmemberreg.getWbmemberkindid());
		return mk;
	}
	
	
	/**
	 * 通过会员帐号找到会员组对象。
	 * @param account
	 * @return
	 */
	public static Wbmembergroup getMemberGoup(String owner,String account){
		// Three lookups chained: account to registration record, its member id to the
		// group-membership link via findByMemberid, and the link's group id to the group. Only the
		// one link returned is followed, and the initial new Wbmembergroup is replaced.
		Wbmembergroup mk=new Wbmembergroup();
		WbmemberregDAO wbmemberregDAO=MemberDAOFactory.getWbmemberregDAO(owner);
		Wbmemberreg wbmemberreg=wbmemberregDAO.find(account);
		Wbmembergroupuser wbgroupuser=MemberDAOFactory.getWbmembergroupuserDAO(owner).findByMemberid(wbmemberreg.getWbmemberid());
		mk=MemberDAOFactory.getWbmembergroupDAO(owner).find(wbgroupuser.getWbmembergroupid());
		return mk;
	}
	
	public static void main(String[] args) {
	    System.out.println("abc".indexOf("a"));
	}
}
