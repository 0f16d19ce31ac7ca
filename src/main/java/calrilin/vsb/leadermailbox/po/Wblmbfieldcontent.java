package calrilin.vsb.leadermailbox.po;

import calrilin.core.frame.db.AbstractValue;

/**
 * One stored field value, tied by its own ids to a data batch, a field definition and a mailbox
 * user. Setters store what they are given, so a null replaces the empty-string defaults.
 */
public class Wblmbfieldcontent extends AbstractValue{

	int wblmbfieldcontentid = 0;

	/**
	 * The batch id is text while every other id here is int, so lookups and comparisons on it go
	 * by string value.
	 */
	String wbdatainfoid = ""; //数据批号

	int wblmbfieldinfoid = 0; //字段ID

	int wblmbuserid = 0; //人员ID

	String wbcontent = ""; //字段内容

	int wborder = 0; //顺序号

	String standby01 = ""; //备用字段1

	String standby02 = ""; //备用字段2

	String standby03 = ""; //备用字段3
	
	/**
	 * Owner, info type and unit ids all default to 0 until a setter runs.
	 */
	int owner = 0;
	
	int wblmbinfotypeid = 0;
	
	/**
	 * Reply flag held as int; it stays 0 unless setWbisrevert stores another value.
	 */
	int wbisrevert = 0; //领导是否有回复信件
	
	/**
	 * The unit id of the letter type is kept on each content row as well as the type id.
	 */
	int wblmborgid = 0; //信件类型所在的单位id

	/**
	 * 获取备用字段1(Standby01)
	 * @return String
	 */
	public String getStandby01(){
		return standby01;
	}
	/**
	 * 获取备用字段2(Standby02)
	 * @return String
	 */
	public String getStandby02(){
		return standby02;
	}
	/**
	 * 获取备用字段3(Standby03)
	 * @return String
	 */
	public String getStandby03(){
		return standby03;
	}
	/**
	 * 获取字段内容(Wbcontent)
	 * @return String
	 */
	public String getWbcontent(){
		return wbcontent;
	}
	/**
	 * 获取ID(Wblmbfieldcontentid)
	 * @return int
	 */
	public int getWblmbfieldcontentid(){
		return wblmbfieldcontentid;
	}
	/**
	 * 获取字段ID(Wblmbfieldinfoid)
	 * @return int
	 */
	public int getWblmbfieldinfoid(){
		return wblmbfieldinfoid;
	}
	/**
	 * 获取人员ID(Wblmbuserid)
	 * @return int
	 */
	public int getWblmbuserid(){
		return wblmbuserid;
	}
	/**
	 * 获取顺序号(Wborder)
	 * @return int
	 */
	public int getWborder(){
		return wborder;
	}
	/**
	 * 获取拥有者ID(Owner)
	 * @return int
	 */
	public int getOwner() {
		return owner;
	}
	
	/**
	 * 获取数据批ID(wbdatainfoid)
	 * @return String
	 */
	public String getWbdatainfoid() {
		return wbdatainfoid;
	}
	
	public int getWblmbinfotypeid(){
		return wblmbinfotypeid;
	}
	
	/**
	 * 获取回复信件标志(wbisrevert)
	 * @return int
	 */
	public int getWbisrevert(){
		return wbisrevert;
	}
	
	/**
	 * 获取单位编号(wblmborgid)
	 * @return int
	 */
	public int getWblmborgid(){
		return wblmborgid;
	}
	
	/**
	 * 设置备用字段1(standby01)
	 * @param standby01 String
	 */
	public void setStandby01(String standby01){
		this.standby01 = standby01;
	}
	/**
	 * 设置备用字段2(standby02)
	 * @param standby02 String
	 */
	public void setStandby02(String standby02){
		this.standby02 = standby02;
	}
	/**
	 * 设置备用字段3(standby03)
	 * @param standby03 String
	 */
	public void setStandby03(String standby03){
		this.standby03 = standby03;
	}
	/**
	 * 设置字段内容(wbcontent)
	 * @param wbcontent String
	 */
	public void setWbcontent(String wbcontent){
		this.wbcontent = wbcontent;
	}
	/**
	 * 设置ID(wblmbfieldcontentid)
	 * @param wblmbfieldcontentid int
	 */
	public void setWblmbfieldcontentid(int wblmbfieldcontentid){
		this.wblmbfieldcontentid = wblmbfieldcontentid;
	}
	/**
	 * 设置字段ID(wblmbfieldinfoid)
	 * @param wblmbfieldinfoid int
	 */
	public void setWblmbfieldinfoid(int wblmbfieldinfoid){
		this.wblmbfieldinfoid = wblmbfieldinfoid;
	}
	/**
	 * 设置人员ID(wblmbuserid)
	 * @param wblmbuserid int
	 */
	public void setWblmbuserid(int wblmbuserid){
		this.wblmbuserid = wblmbuserid;
	}
	/**
	 * 设置顺序号(wborder)
	 * @param wborder int
	 */
	public void setWborder(int wborder){
		this.wborder = wborder;
	}
	/**
	 * 设置拥有者ID(owner)
	 * @param owner int
	 */
	public void setOwner(int owner) {
		this.owner = owner;
	}
	
	/**
	 * 设置数据批ID(wbdatainfoid)
	 * @param wbdatainfoid String
	 */
	public void setWbdatainfoid(String wbdatainfoid) {
		this.wbdatainfoid = wbdatainfoid;
	}
	
	/**
	 * 设置信件类型id(wblmbinfotypeid)
	 */
	public void setWblmbinfotypeid(int wblmbinfotypeid){
		this.wblmbinfotypeid = wblmbinfotypeid;
	}
	
	/**
	 * 设置回复信件标志(wbisrevert)
	 */
	public void setWbisrevert(int wbisrevert){
		this.wbisrevert = wbisrevert;
	}
	
	/**
	 * 设置所属单位id(wblmborgid)
	 */
	public void setWblmborgid(int wblmborgid){
		this.wblmborgid = wblmborgid;
	}
}
