/*
 * Holds one wbmember row as MemberManager.getMemberInfo fills it, with the ids as numbers and both
 * dates as already formatted strings.
 */
package calrilin.vsb.user.foregrounduser;

import java.text.SimpleDateFormat;
import java.util.Date;

import calrilin.core.StringUtil;

/**
 * 站中的注册用户
 *
 */
public class SiteMember {
	public static SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Numeric fields default to -1, the unset marker MemberManager also writes; both dates default
	 * to the creation time formatted by StringUtil.formatDate, so a fresh object returns no null
	 * dates.
	 */
	long memberid=-1;
	int userid=-1;
	int owner=-1;
	int typeid=-1;
	int applytypeid=-1;
	String  desc="";
	Date date=new Date();
	String datastr=StringUtil.formatDate(date);
	String registerdate=datastr;
	String applydate=datastr;
	
	public void setUserid(int userid){
		this.userid=userid;
	}
	public void setOwner(int owner){
		this.owner=owner;
	}
	public void setTypeid(int typeid){
		this.typeid=typeid;
	}
	public void setApplytypeid(int applytypeid){
		this.applytypeid=applytypeid;
	}
	public void setDesc(String desc){
		this.desc=desc;
	}
	public void setRegisterdate(String registerdate){
		this.registerdate=registerdate;
	}
	public void setApplydate(String applydate){
		this.applydate=applydate;
	}
	
	public long getMemberid(){
		return memberid;
	}
	public int  getUserid(){
		return userid;
	}
	public int  getOwner(){
		return owner;
	}
	public int getTypeid(){
		return typeid;
	}
	public int getApplytypeid(){
		return applytypeid;
	}
	public String getDesc(){
		return desc;
	}
	public String getRegisterdate(){
		return registerdate;
	}
	public String getApplydate(){
		return applydate;
	}
	
	/**
	 * 只设置成员ID的构造函数,其余信息使用默认值
	 * @param memberid   成员ID
	 */
	public SiteMember(long memberid){
		this.memberid=memberid;
	}
	public static void main(String[] args) {
		
	}

}
