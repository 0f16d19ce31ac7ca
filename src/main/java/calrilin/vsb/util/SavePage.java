/*
 * Holds one table row as parallel arrays of field names and string values, filled empty, from
 * given arrays, or from request parameters by one of the initFields overloads, which must run
 * before any other row method. doUpdate then uses the shared Criteria to insert or update that row
 * and reloads its values from the database, unless an earlier checkUnique call set repeat. The
 * remaining methods build HTML form controls and client-side scripts from SQL queries or arrays.
 * The instance getSelectList variants also set nowfocusid and focusStr for the page to read
 * afterwards.
 */
package calrilin.vsb.util;

import java.io.IOException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;
import calrilin.core.db.query.Record;
import calrilin.core.resources.CalrilinResources;

public class SavePage{
	/**
	 * Every BasePeer query and the Criteria use this name; initFields overwrites it, and setDbName
	 * changes it for later list queries.
	 */
	String databaseName="vsb";

	/**
	 * values[i] belongs to fields[i]; values[0] is the row's integer id, and an empty string there
	 * means a new record.
	 */
	String[] values;
	String tableName;
	String id;
	String fields[];
	int fno;
	/**
	 * Set by getSelectList and getSelectListNull to the first row's id, then replaced by focusid
	 * when focusid is non-empty.
	 */
	public String nowfocusid;
	/**
	 * Label of the option that matched focusid, or defaultStr when focusid is empty.
	 */
	public String focusStr="";
	/**
	 * Set by checkUnique; while true, doUpdate neither writes nor reloads the row.
	 */
	public boolean repeat=false;
	/**
	 * Built in initFields; doUpdate fills it with column/value pairs for the write and clears it
	 * before the reload select.
	 */
	Criteria criteria =null;
	boolean isAdd=false;
	public boolean isSave;
	/**
	 * Trace of "field=value,<br>" pairs, appended during a save while DEBUG is true.
	 */
	public String SQL="";
	boolean DEBUG=true;

	public SavePage(){
	}
	public void setDbName(String dbName){
		this.databaseName=dbName;
	}


	//系统的初始化函数
	public void initFields(String dbName,String tName,String[] fld){
		// Every value starts as "" rather than null, so the equals("") checks in getValue and
		// doUpdate cannot fail on a null value.
		this.tableName=tName;
		this.databaseName=dbName;
		this.fields=fld;
		this.fno=fields.length;
		this.values=new String[fno];
		for(int i=0;i<this.fno;i++)values[i]="";
		this.criteria =new Criteria(databaseName,10);
	}
	/**
	 * fldValue needs at least fld.length entries; they are copied into a new array.
	 */
	public void initFields(String dbName,String tName,String[] fld,String[] fldValue){
		this.tableName=tName;
		this.databaseName=dbName;
		this.fields=fld;
		this.fno=fields.length;
		this.values=new String[fno];
		for(int i=0;i<this.fno;i++)values[i]=fldValue[i];
		this.criteria =new Criteria(databaseName,10);
	}
	/**
	 * Missing parameters become ""; this is the only overload that resets isSave and isAdd, which
	 * the others leave as they were.
	 */
	public void initFields(HttpServletRequest request,String dbName,String tName,String[] fld){
		this.tableName=tName;
		this.databaseName=dbName;
		this.fields=fld;
		this. fno=fields.length;
		this.values=new String[fno];
		for(int i=0;i<this.fno;i++){
			if(request.getParameter(fields[i])!=null){
				values[i]=StringUtil.toLocal(request.getParameter(fields[i]));
			}
			else
				values[i]="";
		}
		this.criteria =new Criteria(databaseName,10);
		this.isSave=false;
		// Both flags come from the one actiontype parameter, so at most one is true; any other
		// value leaves both false and doUpdate only reloads the row.
		if(request.getParameter("actiontype")!=null){
			if(request.getParameter("actiontype").equalsIgnoreCase("save"))this.isSave=true;
		}

		this.isAdd=false;
		if(request.getParameter("actiontype")!=null){
			if(request.getParameter("actiontype").equalsIgnoreCase("add"))this.isAdd=true;
		}

	}

	//系统的主操作函数，包括数据库修改，数据库新增，数据库查找等操作。
	public boolean doUpdate() throws IOException{
		// Add mode blanks every value to give an empty form and returns without touching the
		// database.
		if(this.isAdd){
			for(int i=0;i<this.fno;i++){
				this.values[i]="";
			}
			return true;
		}

		// The id must be "" or integer text, because it is parsed with Integer.parseInt below;
		// other text throws, the catch block handles it, and the method returns false.
		id=this.values[0];
		try{
			if(this.isSave){
				if(this.repeat==false){//没有重复
					this.SQL="";
					int i=0;
					// With an empty id the loop starts at 1, so the id column is left out and the
					// insert does not supply a key; for fields {id,name} and values {"","A"} only
					// name=A is added.
					if(id.equals(""))i=1;
					for(;i<this.fno;i++){
						if(i==0){
							// The first field is added as an int so that it compares as a number
							// against the key column.
							criteria.add(tableName+"."+fields[i],Integer.parseInt( values[i]) );
						}
						else{
							criteria.add(tableName+"."+fields[i],values[i]);
						}
						if(DEBUG)SQL=SQL+fields[i]+"="+values[i]+",<br>";
					}
					if(id.equals("")){//插入数据
						// When doInsert returns a non-null object, its text becomes the id, so the
						// reload below can select the new row.
						Object sid=BasePeer.doInsert(criteria );
						if(sid!=null){
							id=sid.toString();
						}
						Note.note(null,"新增记录:"+id,tableName,"插入");
					}
					else{//通过查询决定是更新还是插入
						// Checks whether a row with this id exists: if it does, the criteria are
						// used for an update, and if not, for an insert that includes the given
						// id.
						String sqlStr="select "+fields[0]+" from "+tableName+" where "+fields[0]+"="+values[0];
						Vector rs=BasePeer.executeQuery(sqlStr,databaseName);
						if(rs.size()>0){//更新数据
							BasePeer.doUpdate(criteria );
							Note.note(null,"更新记录:"+id,tableName,"更新");
						}
						else{//插入数据
							Object sid=BasePeer.doInsert(criteria );
							if(sid!=null){
								id=sid.toString();
							}
							Note.note(null,"新增记录:"+id,tableName,"插入");
						}
					}
				}
			}
			//这时id一定不为空值，除非重复。
			if(!this.repeat && !id.equals("")){
				//重新更新一下自己的field的value,保证时时更新。
				String db=CalrilinResources.getString("database.vsb.db");
				// With the "access" database setting and a save, only the id is written back;
				// otherwise the row is selected again. The reload also runs when no save was
				// requested, so a plain request loads the row for its id.
				if(this.isSave && db != null  && db.equals("access")){
					values[0]=id;
				}
				else{
					// Clearing drops the write pairs, so the select filters only on the id.
					criteria.clear();
					int i;
					for(i=0;i<this.fno;i++){
						criteria.addSelectColumn(tableName+"."+fields[i]);
					}

					criteria.add(tableName+"."+fields[0],Integer.parseInt(id),"=" );
					Vector rs=BasePeer.doSelect(criteria );
					int j=0;
					// Columns come back in the order they were added, so j follows i; if no row is
					// found, the values stay as they were.
					for(i=0;rs.size()>0&& i<this.fno;i++){
						values[i]=BasePeer.getValue(rs,0,j) .asString("");
						j++;
					}
				}
			}
			return true;
		}
		catch(Exception ex){
			ex.printStackTrace();
			calrilin.core.Log.error("SavePage-doUpdate 错误:"+ex.toString());
			return false;
		}
	}

	//处理IP地址的工具函数
	public String[]  getIPString(String ip){
		if(ip==null)ip="0.0.0.0";
		else
			if(ip.equals(""))ip="0.0.0.0";
		return StringUtil.stringToArray(ip,'.');

	}
	/**
	 * True only when the parameter is present and non-empty.
	 */
	private boolean hasParameter(HttpServletRequest request,String para){
		if(request.getParameter(para)==null || request.getParameter(para).equals("") )return false;
		else return true;
	}




	//设置系统各个属性的函数
	public void setValue(String name,String value){
		// An unknown name is ignored, because indexOfField returns -1 for it.
		int i=indexOfField(name);
		if(i!=-1)
			setValue(i,value);
	}
	public void setValue(String name,String value,int type){
		int i=indexOfField(name);
		if(i!=-1)
			setValue(i,value,type);
	}
	/**
	 * There is no bounds check; an index outside 0..fno-1 throws ArrayIndexOutOfBoundsException.
	 */
	public void setValue(int i,String value){
		values[i]=value;
	}
	public void setValue(int i,String value,int type){
		// type is a java.sql.Types code. Numeric types turn null or "" into "0", character types
		// turn null into "", and date and time types turn null or "" into the current time as
		// yyyy-MM-dd HH:mm:ss. Unlisted types store the value unchanged.
		switch(type){
			case Types.BIT:
			case Types.TINYINT:
			case Types.BIGINT:
			case Types.LONGVARBINARY:
			case Types.VARBINARY:
			case Types.BINARY:
			case Types.NUMERIC:
			case Types.DECIMAL:
			case Types.INTEGER:
			case Types.SMALLINT:
			case Types.FLOAT:
			case Types.REAL:
			case Types.DOUBLE:
				if(value==null || (value!=null && value.equalsIgnoreCase("")))value="0";
				break;
			case Types.LONGVARCHAR:
			case Types.CHAR:
			case Types.VARCHAR:
				if(value==null)value="";
				break;
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
				if(value==null || (value!=null && value.equals("") )){
					SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
					Date date = new Date();
					value=formatter.format(date);
				}
				break;
		}
		values[i]=value;
	}
	private int  indexOfField(String name){
		return StringUtil.getIndex(fields,name);
	}
	//取值得函数
	public String getValue(String name){
		return getValue(name,"");
	}
	public String getValue(String name,String defaultValue){
		int i=indexOfField(name);
		// An unknown name returns the text "Not found " plus the name instead of the default.
		if(i==-1) return "Not found "+name;
		if(values[i].equals(""))return defaultValue;
		return values[i];
	}
	public String getValue(int i){
		return values[i];
	}
	public String getValue(int  i,String defaultValue){
		if(values[i].equals(""))return defaultValue;
		return values[i];
	}
	public int getValue(int  i,int defaultValue){
		if(values[i].equals(""))return defaultValue;
		// Non-numeric text throws NumberFormatException.
		return Integer.parseInt(values[i]);
	}


	//建立ListBox的函数
	public  String getSelectList(String name,String queryString,String focusid,String defaultStr ){
		return  getSelectList(name,queryString,focusid,defaultStr,"");
	}

	/**
	 * 获得下拉列表框
	 * @param name 列表名称
	 * @param queryString SQL语句
	 * @param focusid 选中得的项目id
	 * @param defaultStr 缺省显示的数据
	 * @param evt //增加的事件处理函数
	 * @return 生成的html字符串
	 */
	public String getSelectList(String name,String queryString,String focusid,String defaultStr,String evt){
		// The query's first column gives option values and its second gives labels. With focusid
		// "3" and rows (1,A),(3,B), option 3 is selected, focusStr becomes "B" and nowfocusid ends
		// as "3".
		String ret="";
		String firststr="";
		try{
			if(focusid==null)focusid="";
			Vector rs=BasePeer.executeQuery(queryString,databaseName);
			ret+="<Select name="+name+" "+evt+">";
			if(rs.size()>0){
				// nowfocusid starts as the first row's id, with "0" given as the default; it is
				// replaced at the end when focusid is non-empty.
				nowfocusid=BasePeer.getValue(rs,0,0).asString("0");
				for(int i=0;i<rs.size();i++){
					ret+="<option value="+BasePeer.getValue(rs,i,0);
					if(focusid!=null && focusid.equals(BasePeer.getValue(rs,i,0).asString())){
						ret+=" selected ";
						focusStr=BasePeer.getValue(rs,i,1).asString();
					}
					ret+=">"+BasePeer.getValue(rs,i,1).asString();
				}
				// A non-empty defaultStr adds a trailing option with an empty value, selected when
				// focusid is empty; defaultStr must not be null.
				if(!defaultStr.equals("")){
					ret+="<option value=\"\"";
					if(focusid.equals(""))ret+=" selected ";
					ret+=">"+defaultStr;
				}
			}
			else{
				// An empty result gives one placeholder option with value -1.
				ret+="<option value=-1>未定义</option>";
			}
			ret+="</select>";
		}
		catch(Exception ex){
			// On any exception the query text itself is returned instead of HTML.
			ret=queryString;
		}
		if(!focusid.equals("")){
			nowfocusid=focusid;
		}
		else focusStr=defaultStr;

		return ret;
	}
	/**
	 * 根据参数数组得到复选框
	 * @param name 复选框名称
	 * @param value 复选框值数组
	 * @param showValue 复选框显示数组
	 * @param focusValue 选定的值数组可以为null
	 * @param evt 事件
	 * @return 生成的html字符串
	 */
	public static String getCheckbox(String name,String [] value,String [] showValue,String[] focusValue,String evt   ) throws Exception{
		// Throws when value is null; showValue is read at the same indexes, so it needs at least
		// value.length entries. A box is checked when focusValue contains its value.
		StringBuffer ret=new StringBuffer();
		if(value==null ) {
			throw new Exception( "未设置复选框的值数组");

		}
		if(value==null )   {
			throw new Exception( "未设置复选框的显示数组");

		}
		for(int i = 0 ;i<value.length;i++)   {
			ret.append("<input type=checkbox name=")
				.append(name).append(" value=\"")
				.append(value[i]).append("\" ") ;
			if(focusValue !=null) {
				if(StringUtil.contains(focusValue,value[i] )){
					ret.append(" checked ");
				}
			}
			ret.append(" ").append(evt).append(">").append(showValue[i]);
		}
		return ret.toString();
	}
	/**
	 * 根据参数数组得到单选框
	 * @param name 单选框名称
	 * @param value 单选框值数组
	 * @param showValue 单选框显示数组
	 * @param focusValue 选定的值可以为null
	 * @param evt 事件
	 * @return 生成的html字符串
	 */
	public static String getRadio(String name,String [] value,String [] showValue,String focusValue ,String evt   ) throws Exception{
		// A null focusValue is treated as "", so no button is checked unless one of the values is
		// "".
		StringBuffer ret=new StringBuffer();
		if(focusValue == null) {
			focusValue ="";
		}
		if(value==null ) {
			throw new Exception( "未设置单选框的值数组");

		}
		if(value==null )   {
			throw new Exception( "未设置单选框的显示数组");

		}
		for(int i = 0 ;i<value.length;i++)   {
			ret.append("<input type=radio name=")
				.append(name).append(" value=\"")
				.append(value[i]).append("\" ") ;
			if(focusValue.equals(value[i] )){
				ret.append(" checked ");
			}
			ret.append(" ").append(evt).append(">").append(showValue[i]);
		}
		return ret.toString();
	}
	/**
	 * 根据参数数组得到下拉列表框
	 * @param name 列表名称
	 * @param value 下拉列表值数组
	 * @param showValue 下拉列表显示数组
	 * @param focusValue 选定的值
	 * @param evt 事件
	 * @return 生成的html字符串
	 * @throws Exception 未设置值数组时
	 */
	public static String getSelectList(String name,String [] value,String [] showValue,String focusValue ,String evt   ) throws Exception{
		// Option values are quoted and each option is closed; no default option is added.
		StringBuffer ret=new StringBuffer();
		if(focusValue == null) {
			focusValue ="";
		}
		if(value==null ) {
			throw new Exception( "未设置下拉列表的值数组");

		}
		if(value==null )   {
			throw new Exception( "未设置下拉列表的显示数组");

		}
		ret.append( "<Select name=")
			.append (name).append(" ")
			.append( evt).append( ">");
		for( int i =0;i< value.length;i++ )   {
			ret.append( "<option value=\"").append( value[i])
				.append( "\"");
			if(focusValue.equals( value[i] ) ){
				ret.append( " selected ");
			}
			ret.append( ">").append( showValue[i])
				.append( "</option>");
		}
		ret.append( "</select>");
		return ret.toString();
	}

	/**
	 * Same as the five-argument getSelectList, but when rows exist a blank option with value -1
	 * comes first.
	 */
	public  String getSelectListNull(String name,String queryString,String focusid,String defaultStr,String evt){
		String ret="";
		String firststr="";
		try{
			if(focusid==null)focusid="";
			Vector rs=BasePeer.executeQuery(queryString,databaseName);
			ret+="<Select name="+name+" "+evt+">";
			if(rs.size()>0){
				ret+="<option value=-1></option>";
				nowfocusid=BasePeer.getValue(rs,0,0).asString("0");
				for(int i=0;i<rs.size();i++){
					ret+="<option value="+BasePeer.getValue(rs,i,0);
					if(focusid!=null && focusid.equals(BasePeer.getValue(rs,i,0).asString())){
						ret+=" selected ";
						focusStr=BasePeer.getValue(rs,i,1).asString();
					}
					ret+=">"+BasePeer.getValue(rs,i,1).asString();
				}
				if(!defaultStr.equals("")){
					ret+="<option value=\"\"";
					if(focusid.equals(""))ret+=" selected ";
					ret+=">"+defaultStr;
				}
			}
			else{
				ret+="<option value=-1>未定义</option>";
			}
			ret+="</select>";
		}
		catch(Exception ex){
			ret=queryString;
		}
		if(!focusid.equals("")){
			nowfocusid=focusid;
		}
		else focusStr=defaultStr;

		return ret;
	}
	/**
	 * query must already end in a WHERE condition, since " and " is appended. With idValue "5",
	 * "select id from t where name='A'" becomes "... and id<>5", which excludes the record itself.
	 * A failed query also sets repeat to true, so doUpdate skips the write.
	 */
	public boolean checkUnique(String query, String idname,String idValue){
		try{
			if(idValue==null)idValue="";
			if(!idValue.equals("")){
				query=query+" and "+idname+"<>"+idValue;
			}
			Vector rs=BasePeer.executeQuery(query,0,1,databaseName,false);
			repeat=false;
			if(rs.size()>0) repeat=true;
		}
		catch(Exception ex){
			calrilin.core.Log.error("SavePage-checkUnique:"+ex.toString());
			repeat=true;
		}

		return repeat;
	}
	/**
	 * Returns the second column of the first row, "" when there are no rows, or the query text on
	 * error.
	 */
	public String getIdName(String queryString){
		String ret="";
		try{
			Vector rs=BasePeer.executeQuery(queryString,databaseName);
			if(rs.size()>0){
				Record r=(Record)rs.elementAt(0);
				ret=r.getValue(1).asString("");
			}
		}
		catch(Exception ex){
			ret=queryString;
		}
		return ret;
	}
	/**
	 * Option values are the array indexes; a null or empty focusId selects index 0, and
	 * non-numeric text throws NumberFormatException.
	 */
	public static String getSelectList(String listName,String[] itemName,String focusId){
		int focus=0;
		if (focusId==null)focusId="";
		if(!focusId.equals(""))focus=Integer.parseInt(focusId);
		String ret="<select name="+listName+" >";
		for(int i=0;i<itemName.length;i++){
			ret+="<option value="+i+"";
			if (i==focus)
				ret+=" selected ";
			ret+=">"+itemName[i];
		}
		ret+="</select>";
		return ret;
	}

	/**
	 * Radio values come from the first column in single quotes and labels from the second; no rows
	 * gives "", and an error gives the query text.
	 */
	public String getRadioList(String name,String queryString,String focusid){
		String ret="";
		try{
			Vector rs=BasePeer.executeQuery(queryString,databaseName);
			for(int i=0;i<rs.size();i++){
				Record r=(Record) rs.elementAt(i);
				ret+="<input type=radio name="+name+" option value='"+r.getValue(0).asString("")+"' ";
				if(focusid!=null && focusid.equals(r.getValue(0).asString(""))){
					ret+=" checked ";
				}
				ret+=">"+r.getValue(1).asString();
			}
		}
		catch(Exception ex){
			ret=queryString;
		}
		return ret;
	}
	/**
	 * The value of each button is its index; a focus outside 0..length-1 checks nothing.
	 */
	public static String getRadioList(String listName,String[] itemName,int focus){
		String ret="";
		for(int i=0;i<itemName.length;i++){
			ret+="<input type=radio name="+listName+" value="+i+"";
			if (i==focus)
				ret+=" checked ";
			ret+=">"+itemName[i];
		}
		return ret;
	}
	/**
	 * The script's CheckAll(form) sets every element of form.<elements>, except the one named
	 * chkall, to the checked state of chkall.
	 */
	public  String selectCheckboxAll(String elements){
		String ret="";
		ret+="<script language=\"JavaScript\">\r\n";
		ret+="<!--\r\n";
		ret+="function CheckAll(form)\r\n";
		ret+="{\r\n";
		ret+="for (var i=0;i<form."+elements+".length;i++)\r\n";
		ret+="{\r\n";
		ret+="var e = form."+elements+"[i];\r\n";
		ret+="if (e.name != 'chkall')\r\n";
		ret+="e.checked = form.chkall.checked;\r\n";
		ret+="}\r\n";
		ret+="}\r\n";
		ret+="//-->\r\n";
		ret+="</script>\r\n";
		return ret;
	}
	public  String getYear(String selectName,int year)
	{


		String selectStr="";
		// A year below 100 is replaced by 2000; the year is a text input, not a list.
		if( year<100)year=2000;
		selectStr+="<input size=4 maxlength=4 name=\""+selectName+"\""+" value=\""+year+"\">";
		selectStr+="年";
		return selectStr;
	}
	public  String getMonth(String selectName,int month)
	{

		final String[] montharray=new String[] {"一","二","三","四","五","六","七","八","九","十","十一","十二"};
		String selectStr="";
		selectStr+="<select name=\""+selectName+"\" size=\"1\">";
		// Values are zero-based (0 to 11) while labels show 1 to 12, so month must be zero-based:
		// 4 selects the option labelled 5.
		for(int i=0;i<12;i++)
		{
			if(i==month)
			{
				selectStr+="<OPTION VALUE=\""+i+"\" selected>"+(i+1);
			}
			else
			{
				selectStr+="<OPTION VALUE=\""+i+"\">"+(i+1);
			}
		}
		selectStr+="</select>";
		selectStr+="月";
		return selectStr;
	}
	public  String getDate(String selectName,int day)
	{
		String selectStr="";
		selectStr+="<select name=\""+selectName+"\" size=\"1\">";
		// Always lists 31 days whatever the month; setCheckScript's valDate checks the day limit
		// in the browser.
		for(int i=1;i<=31;i++)
		{
			if(i==day)
			{
				selectStr+="<OPTION VALUE=\""+i+"\" selected>"+i;
			}
			else
			{
				selectStr+="<OPTION VALUE=\""+i+"\" >"+i;
			}
		}
		selectStr+="</select>";
		selectStr+="日";
		return selectStr;
	}

	public  String getWeek(String selectName,int week)
	{
		final String[] weekarray=new String[] {"星期日","星期一","星期二","星期三","星期四","星期五","星期六"};
		String selectStr="";
		selectStr+="<select name=\""+selectName+"\" size=\"1\">";
		// Values 0 to 6 map to the weekarray labels in order; week is compared with that index.
		for(int i=0;i<7;i++)
		{
			if(i==week)
			{
				selectStr+="<OPTION VALUE=\""+i+"\" selected>"+weekarray[i];
			}
			else
			{
				selectStr+="<OPTION VALUE=\""+i+"\">"+weekarray[i];
			}
		}
		selectStr+="</select>";
		selectStr+=" ";
		return selectStr;
	}


	public  String getHour(String selectName,int hours)
	{
		String selectStr="";
		selectStr+="<select name=\""+selectName+"\" size=\"1\">";
		for(int i=0;i<24;i++)
		{
			if(i==hours)
			{
				selectStr+="<OPTION VALUE=\""+i+"\" selected>"+i;
			}
			else
			{
				selectStr+="<OPTION VALUE=\""+i+"\" >"+i;
			}
		}
		selectStr+="</select>";
		selectStr+="时";
		return selectStr;
	}

	public  String getMinute(String selectName,int mins)
	{
		String selectStr="";
		selectStr+="<select name=\""+selectName+"\" size=\"1\">";
		// Steps by 5, so only 0, 5, …, 55 can be preselected; mins of 7 matches no option.
		for(int i=0;i<60;i+=5)
		{
			if(i==mins)
			{
				selectStr+="<OPTION VALUE=\""+i+"\" selected>"+i;
			}
			else
			{
				selectStr+="<OPTION VALUE=\""+i+"\" >"+i;
			}
		}
		selectStr+="</select>";
		selectStr+="分";
		return selectStr;
	}


	/**
	 * valDate(form, name) reads controls named name+"MM", name+"YY" and name+"DD". The month value
	 * is zero-based, as from getMonth, and indexes the day-count array directly. Month 1 gets 29
	 * days when the year is divisible by 4 and not by 100, or by 400 (2000 yes, 1900 no). valRange
	 * shows an alert and focuses the day control when the day is out of range.
	 */
	public String setCheckScript(){
		String outstr="";
		outstr+="<script language=\"JavaScript\">\r\n";
		outstr+="<!--\r\n";
		outstr+="function valInteger(inputVal){\r\n";
		outstr+="inputStr = inputVal.toString();\r\n";
		outstr+="for (var count = 0; count < inputStr.length; count++) {\r\n";
		outstr+="var chkChr = inputStr.charAt(count);\r\n";
		outstr+="if (chkChr < \"0\" || chkChr > \"9\") {\r\n";
		outstr+="return false;\r\n";
		outstr+="}\r\n";
		outstr+="}\r\n";
		outstr+="return true;\r\n";
		outstr+="}\r\n";
		outstr+="function valRange(dayObject, dayVal, startRng, endRng) {\r\n";
		outstr+="if (valInteger(dayVal)) {\r\n";
		outstr+="if (dayVal >= startRng && dayVal <= endRng){\r\n";
		outstr+="return (true);\r\n";
		outstr+="}\r\n";
		outstr+="else {\r\n";
		outstr+="alert('日期应当从 '+startRng+' 到 '+endRng+'.');\r\n";
		outstr+="dayObject.focus();\r\n";
		outstr+="}\r\n";
		outstr+="}\r\n";
		outstr+="return (false)\r\n";
		outstr+="}\r\n";
		outstr+="function valDay(monthVal, dayVal, yearVal, dayObject)\r\n";
		outstr+="{\r\n";
		outstr+="var range= new Array(12)\r\n";
		outstr+="range[0] = 31;\r\n";
		outstr+="range[1] = 28;\r\n";
		outstr+="range[2] = 31;\r\n";
		outstr+="range[3] = 30;\r\n";
		outstr+="range[4] = 31;\r\n";
		outstr+="range[5] = 30;\r\n";
		outstr+="range[6] = 31;\r\n";
		outstr+="range[7] = 31;\r\n";
		outstr+="range[8] = 30;\r\n";
		outstr+="range[9] = 31;\r\n";
		outstr+="range[10] = 30;\r\n";
		outstr+="range[11] = 31;\r\n";
		outstr+="monthVal=parseInt(monthVal);\r\n";
		outstr+="if(monthVal == 1)\r\n";
		outstr+="{\r\n";
		outstr+="if ( ( (yearVal % 4 == 0) && (yearVal % 100 != 0) ) || (yearVal % 400 == 0) )\r\n";
		outstr+="range[1] = 29;\r\n";
		outstr+="}\r\n";
		outstr+="RetCode = valRange(dayObject, dayVal, 1, range[monthVal]);\r\n";
		outstr+="return(RetCode);\r\n";
		outstr+="}\r\n";
		outstr+="function valDate(form, name)\r\n";
		outstr+="{\r\n";
		outstr+="var ret\r\n";
		outstr+="var mm,yy, dd\r\n";
		outstr+="mm = form(name+\"MM\");\r\n";
		outstr+="yy = form(name+\"YY\");\r\n";
		outstr+="dd = form(name+\"DD\");\r\n";
		outstr+="ret=valDay(mm[mm.selectedIndex].value, dd[dd.selectedIndex].value, yy.value, dd);\r\n";
		outstr+="return ret;\r\n";
		outstr+="}\r\n";
		outstr+="-->\r\n";
		outstr+="</script>\r\n";
		return outstr;
	}
	/**
	 * Drops every found occurrence of substr and joins the pieces between them; with substr "ab",
	 * "xabyab" becomes "xy". A null htmcontent gives "".
	 */
	public String trunkLink(String substr,String htmcontent){
		String newcontent="";
		int startpos1=0,startpos2=0;
		if(htmcontent==null)return "";
		while(startpos1!=-1){

			// Each search starts one character past the last match position, so the first search
			// starts at index 1.
			startpos1=htmcontent.indexOf(substr,startpos1+1);
			if(startpos1!=-1){
				newcontent=newcontent+htmcontent.substring(startpos2,startpos1);
			}
			else{
				newcontent=newcontent+htmcontent.substring(startpos2,htmcontent.length());
			}
			// Moves the copy start just past the match that was found.
			startpos2=startpos1+substr.length();
		}
		return newcontent;
	}

	/**
	 * Runs one fixed update statement on the "vsb" database and prints any exception.
	 */
	public   static void main(String[] args){
		try{
			BasePeer.executeStatement("update wbnews set wbcontent='决方案事业部(NSSO)推出一款网络存储新产品!aaaaaaaaaaaaaaaaaaaaaaaaaakkkkkkkkkkkkkkkkkkkkkk ksd ddddddddddddddddddddddddddddddddddd dddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddd ddddddddddddddddddddddddddddddddddddddddddd ddddddddddddddddddddddddddddddddddddd ddddddddddddddddddddddddddddddddddddddddddddddddddd ddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddd'","vsb");
		}
		catch(Exception e){
			e.printStackTrace();
		}

	}
}
