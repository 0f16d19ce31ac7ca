/*
 * Turns a servlet request into a Wbcustom record and saves, updates or deletes it through
 * CustomDao for one owner and view. A caller first sets the view id and the rule list, then calls
 * save or update. Each of these reads every parameter into fields, checks the rules against the
 * request and builds a fresh Wbcustom from the fields. When a rule fails, the caller can read the
 * message through getErrcode.
 */
package calrilin.wbst.com.custom.manage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.wbst.com.Container;
import calrilin.wbst.com.custom.dao.CustomDao;
import calrilin.wbst.com.custom.value.Wbcustom;

public class CustomManage {
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private String customId=null;
	String owner=null;
	String viewid=null;
	private CustomDao customDao = null;
	private Wbcustom wbcustom = null;
	private String errorMessage = null;
	@SuppressWarnings("unchecked")
	private ArrayList regexList = null;
	Hashtable viewconfig=null;

	private String var1=null;
	private String var2=null;
	private String var3=null;
	private String var4=null;
	private String var5=null;
	private String var6=null;
	private String var7=null;
	private String var8=null;
	private String var9=null;
	private String var10=null;
	private String var11=null;
	private String var12=null;
	private String var13=null;
	private String var14=null;
	private String var15=null;
	private String var16=null;	
	private Date var17Date=null;
	private Date var18Date=null;
	private String var19=null;
	private String var20=null;
	
	/**
	 * Builds the lookup key from the prefix for the given type followed by key, and returns
	 * defvalue when the config holds an empty string. viewconfig must already be loaded, which
	 * validate does before its first lookup.
	 */
	String getConfigKeyValue(int type,String key,String defvalue)
	{
		String s=Container.getConfigKeyValue(viewconfig,Container.getConfigKeyHead(type)+key);
		if(s.equals("")) return defvalue;
		else return s;
	}
	
	public CustomManage(String owner) {
		this.owner= owner ;
		customDao = new CustomDao(this.owner) ;
	}
	
	public Wbcustom getValue(String customid){
		return customDao.getValue(customid);
	}
	
	// Each rule: [0] rule type (1 required, 2 numeric, 3 max length), [1] parameter name, [3] max length
	@SuppressWarnings("unchecked")
	private boolean validate(HttpServletRequest request) {
		// The config is reloaded on every call, so labels follow the current view id.
		viewconfig=Container.loadConfig(viewid, owner) ;
		String regexvalue=null;
		String regexname="";
		// A null rule list means there are no rules, so the method returns true.
		for(int i=0;regexList != null && i < regexList.size(); i++) {
			String[] temp = (String[])regexList.get(i) ;
			// The value is read again from the request, so a rule can name any parameter, not only
			// the var fields.
			regexvalue = StringUtil.getParameter(request, temp[1],"").trim();
			regexname="";
			if(null != temp && temp.length > 0) {
				try {
					// The label shown in messages comes from the view config; if the lookup
					// throws, the message starts with an empty label.
					regexname=getConfigKeyValue(Container.CFG_TEXT_CHOOSE,temp[1],"");
				} catch (Exception e) {					
					e.printStackTrace();
				}
				// Checking stops at the first failing rule, so errorMessage only ever describes
				// one problem.
				if(temp[0].equals("1") && regexvalue.equals("")) {
					errorMessage = regexname+"不能为空" ;											
					return false ;
				}	
				else if(temp[0].equals("2")&&(!isNumeric(regexvalue))) {
					errorMessage = regexname+"必须为数字" ;											
					return false ;
				}	
				else if(temp[0].equals("3") && regexvalue.length() > Integer.parseInt(temp[3])) {
					errorMessage = regexname+"长度必须小于" + temp[3];
					return false ;
				}				
			}
		}
		return true;
	}
	private void readParameters(HttpServletRequest request) {
		customId=StringUtil.getParameter(request, "wbcustomid", "");
		var1=StringUtil.getParameter(request, "var1", "").trim();
		var2=StringUtil.getParameter(request, "var2", "").trim();
		var3=StringUtil.getParameter(request, "var3", "").trim();
		var4=StringUtil.getParameter(request, "var4", "").trim();
		var5=StringUtil.getParameter(request, "var5", "").trim();
		var6=StringUtil.getParameter(request, "var6", "").trim();
		var7=StringUtil.getParameter(request, "var7", "").trim();
		var8=StringUtil.getParameter(request, "var8", "").trim();
		var9=StringUtil.getParameter(request, "var9", "").trim();
		var10=StringUtil.getParameter(request, "var10", "").trim();
		var11=StringUtil.getParameter(request, "var11", "").trim();
		var12=StringUtil.getParameter(request, "var12", "").trim();
		var13=StringUtil.getParameter(request, "var13", "").trim();
		var14=StringUtil.getParameter(request, "var14", "").trim();
		var15=StringUtil.getParameter(request, "var15", "").trim();
		var16=StringUtil.getParameter(request, "var16", "").trim();
		// A missing year defaults to 2000 and a two-digit year gets "19" in front, so "85" with no
		// month or day becomes 1985-01-01.
		String var17year=StringUtil.getParameter(request, "var17year", "2000").trim();
		if(var17year.length()==2)var17year="19"+var17year;
		String var17month=StringUtil.getParameter(request, "var17month", "01").trim();
		String var17day=StringUtil.getParameter(request, "var17day", "01").trim();
		// java.sql.Date.valueOf throws IllegalArgumentException on a malformed string, and save
		// and update let it propagate before validation.
		var17Date = java.sql.Date.valueOf(var17year+"-"+var17month+"-"+var17day);
		
		String var18year=StringUtil.getParameter(request, "var18year", "2000").trim();
		if(var18year.length()==2)var18year="19"+var18year;
		String var18month=StringUtil.getParameter(request, "var18month", "01").trim();
		String var18day=StringUtil.getParameter(request, "var18day", "01").trim();
		var18Date = java.sql.Date.valueOf(var18year+"-"+var18month+"-"+var18day);
		
		var19=StringUtil.getParameter(request, "var19", "").trim();
		var20=StringUtil.getParameter(request, "var20", "").trim();
	}
	/**
	 * Returns true only for a non-null, non-empty string; setValue uses it to decide which fields
	 * to copy.
	 */
	public boolean isNull(String str)
	{
		if(str!=null&&!str.equals(""))
			return true;
		else
			return false;
	}
	/**
	 * isAdd false copies the id from the wbcustomid parameter, which must parse as an int. owner
	 * and viewid must also be numeric. Empty text fields stay unset on the record instead of being
	 * set to "".
	 */
	public void setValue(boolean isAdd){
		wbcustom = new Wbcustom() ;
		if(!isAdd) wbcustom.setWbcustomid(Integer.parseInt(customId));
		wbcustom.setOwner(Integer.parseInt(owner));		
		wbcustom.setWbviewid(Integer.parseInt(viewid));
		if(isNull(var1))wbcustom.setWbvar1(var1);
		if(isNull(var2))wbcustom.setWbvar2(var2);
		if(isNull(var3))wbcustom.setWbvar3(var3);
		if(isNull(var4))wbcustom.setWbvar4(var4);
		if(isNull(var5))wbcustom.setWbvar5(var5);
		if(isNull(var6))wbcustom.setWbvar6(var6);
		if(isNull(var7))wbcustom.setWbvar7(var7);
		if(isNull(var8))wbcustom.setWbvar8(var8);
		if(isNull(var9))wbcustom.setWbvar9(var9);
		if(isNull(var10))wbcustom.setWbvar10(var10);
		if(isNull(var11))wbcustom.setWbvar11(var11);
		if(isNull(var12))wbcustom.setWbvar12(var12);
		if(isNull(var13))wbcustom.setWbvar13(var13);
		if(isNull(var14))wbcustom.setWbvar14(var14);
		if(isNull(var15))wbcustom.setWbvar15(var15);
		if(isNull(var16))wbcustom.setWbvar16(var16);
		// readParameters always assigns both dates, so after it runs these checks always pass.
		if(var17Date!=null)wbcustom.setWbdate1(var17Date);
		if(var18Date!=null)wbcustom.setWbdate2(var18Date);
		if(isNull(var19))wbcustom.setWblong1(var19);
		if(isNull(var20))wbcustom.setWblong2(var20);
	}
	public boolean save(HttpServletRequest request) {
		readParameters(request);
		if(this.validate(request)) {
			setValue(true);
			return customDao.save(wbcustom) ;
		}
		return false ;
	}
	
	/**
	 * This matches save except that the record carries the existing id; both calls go through the
	 * same customDao.save.
	 */
	public boolean update(HttpServletRequest request) {
		readParameters(request);
		if(this.validate(request)) {
			setValue(false);
			return customDao.save(wbcustom) ;
		}
		return false ;
	}
	public boolean delById(HttpServletRequest request) {
		Wbcustom delvalue=null;
		// Every value of a repeated wbcustomid parameter is deleted, one record at a time.
		String[] delid=request.getParameterValues("wbcustomid");
		try{
			if(delid!=null||delid.length>=0){
				for(int i=0;i<delid.length;i++){
					delvalue=new Wbcustom(Integer.parseInt(delid[i]));
					customDao.delete(delvalue);
				}
			}
		}catch(Exception e){
			// A non-numeric id stops the loop here, but the records before it have already been
			// deleted.
			return false;
		}
		 // The results of customDao.delete are not checked, so true only means every id parsed.
		 return true;			
	}	
	public boolean isNumeric(String str){
		 // The pattern is compiled on every call, and because it uses * the empty string matches.
		 Pattern pattern = Pattern.compile("[0-9]*");
		 Matcher isNum = pattern.matcher(str);
		 if( !isNum.matches() ){
		 return false;
		 }
		 return true;
	}
	public String getViewid() {
		return viewid;
	}

	public String getErrcode() {
		return errorMessage;
	}

	public void setViewid(String viewid) {
		this.viewid=viewid;		
	}
public void setRegexlist(ArrayList regexlist){
	this.regexList=regexlist;
}
}
