/*
 * Runs a configurable database query for a web action and emits its rows as output cells, together
 * with column names, display names, widths, the WHERE text and hidden inputs. doAction first
 * checks the layout parameter: "isconfigentry" hands the request to the inner EntryConfig, which
 * reports column names and JDBC type codes instead. Otherwise initAction parses the key=value
 * config, builds or reads the SQL, fills ? marks from request parameters and <@…@> date markers,
 * and probes the query with a one-row fetch to learn the column names. doAction then runs the
 * final SQL and maps each record onto those names. Fields such as sql, pos1 and pos2 are shared
 * scratch state, so initAction must run before doAction's output steps and before getHidden.
 */
package calrilin.wbst.com;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.PoolBrokerService;
import calrilin.core.db.Util;
import calrilin.core.db.adapter.DB;
import calrilin.core.db.pool.DBConnection;
import calrilin.core.db.query.Record;
import calrilin.vsb.util.List;

/*******************************************************
 * 根据配置信息查询数据库中的数据，不产生数据对象
 ******************************************************/
public class RunQuery extends BaseAction
{
	// 配置信息参数；
	private String dbConfig = "";
	/**
	 * Set from config in peizhi mode; in selfinput mode it is cut from the SQL text between " from
	 * " and " where".
	 */
	public String tablename = "";
	private String dbName = "";
 	/**
 	 * Built or read in initAction, then rewritten by placeholder and date substitution and by
 	 * parseViewQuery; doAction runs the final value.
 	 */
 	private String sql = "";
	/**
	 * initAction compares each entry with its own index to tell a skipped configured slot from one
	 * that received a result column.
	 */
	private int[] skipColumns;	//未配置的字段置为其序号，其余置100
	public String[] columnNames = null; // 配置项中各个字段
	public String[] chcolumnNames = null; // 配置的字段中文名
	public String[] columnWidth = null;
	/**
	 * Reused buffer: in initAction it holds the probe's lowercased column names, in doAction one
	 * record's values as strings.
	 */
	private String[] resultColumnNames = null; // 每个结果的字段名称
	private String[] spareColumns = null; // 多余字段
	private String countText;
	private String marker = "";
	private String condition = "";
	private String theOrder = "";
	private String spareText = "";
	/**
	 * Raw request values para1..paraN, one per ? in the SQL, in order of appearance.
	 */
	private String[] paraValues = null;
	private String datePart1 = "";
	private String datePart2 = "";
	private String datePart3 = "";
	private int dateTypeLen = 0;
	/**
	 * Scratch indexes shared by isDate, initAction and doAction; each use overwrites the previous
	 * value.
	 */
	private int pos1 = 0;
	private int pos2 = 0;
	private int[] digits = null;
	/**
	 * Holds "true" or "false" as text; isDate overwrites it through its isInteger calls.
	 */
	private String boolResult;
	private String dateResult;
	public Hashtable allCondition;
	public int length = 0;
	private int colCount;
	private int digitIndex;
	/**
	 * Number of ? found by initAction; getHidden emits that many hidden fields.
	 */
	private int paraCount = 0;
	public String message = "";
	private String listCondition = "";
	private int groupPos;
	private int havingPos;
	private int clausePos;
	private int dateMarkerCount;
	
	//~ Constructors -----------------------------------------------------------
	
	public RunQuery() 
	{
	}
	
	//~ Methods ----------------------------------------------------------------
	
	//This method is for setting properties.
	public void setProperties() 
	{
		// Hands the action's descriptive metadata to the inherited setters.
		this.setName("RunQuery");
		this.setVersion("2.0");
		this.setAuthor("developer");
		this.setDate("2003/4/13");
		this.setDescription("查询数据库");
		this.setCompany("Calrilin");
		this.setType("TPP_GENERAL");
	}
	
	//This method is for defining all output parameter.
	public void defineOutPara() throws Exception 
	{
		// Declares every cell name that doAction or EntryConfig later fills with addCell; the
		// second argument tags each as a string array or a single string.
		this.addOutPara("columnnames", 	"WB_STRINGARRAY");
		this.addOutPara("chcolumnnames", "WB_STRINGARRAY");
		this.addOutPara("columnwidth", "WB_STRINGARRAY");
		this.addOutPara("message", "WB_STRING");
		this.addOutPara("tablename", "WB_STRING");    
		this.addOutPara("listcondition", "WB_STRING");	//sql语句执行条件(where语句)
		this.addOutPara("hidden", "WB_STRING");
		this.addOutPara("dbname", "WB_STRING");
		//对象配置项增加三个参数：
		this.addOutPara("entryname", "WB_STRING");
		this.addOutPara("message", "WB_STRING");
		this.addOutPara("columntypes", "WB_STRING");
		//页面入口标识参数：
		this.addOutPara("isconfigentry", "WB_STRING");
	}	
	
// 取页面的传来的参数；
	public void apartParameter()
	{
		// The dbconfig value is split on ; into pairs and on = into key and value, so
		// "dbname=x;marker=peizhi" gives the keys dbname and marker that initAction and doAction
		// read.
		this.dbConfig = actionInData.getString("dbconfig"); //从前台XML参数中取值；
		this.allCondition = StringUtil.stringToHashtable(this.dbConfig, ";", "=");	
	}
	
	/**
	 * 参数类型判断
	 */
	public String isInteger(String str){
		// Compares each character, parsed as an int, with the digits 0–9 kept in the digits field.
		// The result is the text "true" or "false" stored in boolResult, and it reflects the last
		// character examined. For an empty string the loop never runs, so whatever boolResult last
		// held is returned.
		digits = new int[10];
		for(int fill=0; fill<10; fill++){
			digits[fill] = fill;
		}
		
		for(int i= 0; i<str.length(); i++){
			char c=str.charAt(i);
			digitIndex = 0;
			
			while(digitIndex < digits.length){
				if(Integer.parseInt(String.valueOf(c)) == digits[digitIndex]){
					boolResult="true";
					break;
				}
				digitIndex++;
			}
			if(digitIndex==digits.length){
				boolResult="false";	
			}		
		}
		return boolResult;
	}
	
	/**
	 * 参数类型判断
	 */
	public String isDate(String str){
		// Splits on the first and last '-' and requires all three parts to pass isInteger. The
		// middle part must also be one or two characters long. For example, "12-3-45" gives pos1=2
		// and pos2=4, a gap of 2, so the result is "true". It writes the pos1, pos2 and datePart
		// fields as a side effect.
		if(str.indexOf("-")!=-1){
			pos1=str.indexOf("-");
			pos2=str.lastIndexOf("-");
			datePart1=str.substring(0,pos1);
			datePart2=str.substring(pos1+1,pos2);
			datePart3=str.substring(pos2+1,str.length());
			boolResult = isInteger(datePart1);
			if(boolResult.equals("true")){
				boolResult = isInteger(datePart2);
				if(boolResult.equals("true")){
					boolResult = isInteger(datePart3);
					if(boolResult.equals("true")){
						// pos2-pos1 is the middle part's length plus one, so 2 or 3 accepts a one-
						// or two-digit middle part.
						if(pos2-pos1==2||pos2-pos1==3){
							dateResult="true";
						}else{
							dateResult="false";
						}
					}else{
						dateResult="false";
					}
				}else{
					dateResult="false";
				}
			}else{
				dateResult="false";
			}
				
		}	else {
			dateResult="false";
		}
		
		return dateResult;
	}
	
	// 判断标志的个数函数
	public int markNum(String str, String mark) 
	{
		// Counts matches by repeatedly cutting rest to just past the first character of each
		// match. The outer loop runs str.length() times, which bounds the count. markNum("a=? and
		// b=?", "?") gives 2. For the two-character mark "<@" each cut advances one character, so
		// "<@<@" still gives 2.
		int pos;
		int count = 0;
		String rest = str;

		for (int i = 0; i < str.length(); i++) {
			if (rest.indexOf(mark) != -1) {
				pos = rest.indexOf(mark);
				rest = rest.substring(pos + 1, rest.length());
				count++;
			}
		}
		return count;

	}
	
	// 转义SQL字符串字面量中的反斜杠和单引号
	private static String escapeSql(String value) {
		// Doubles backslashes first, then single quotes: O'Hara becomes O''Hara and a\b becomes
		// a\\b. Any quotes around the value come from the SQL template itself.
		return StringUtil.replace(StringUtil.replace(value,"\\","\\\\"),"'","''");
	}

		// 把字符串转换为日期表达式(根据不同数据库)
	public String stringToDate(String date)
	{
		// Delegates the per-database date expression to Util.toDate, keyed by dbName, so it must
		// be called only after initAction has set dbName.
		if(date==null){
			return "";
		}
		return Util.toDate(this.dbName,date);
	}
	
	//~ Methods ----------------------------------------------------------------
	
	public void initAction() 
	{
		// The dbname and marker keys are required: for a missing key, toString on the null lookup
		// throws NullPointerException. The marker value selects the peizhi branch or the selfinput
		// branch.
		apartParameter();
		Statement stmt = null;
		DBConnection dbConn = null;
		
		//初始化为100
		this.skipColumns = new int[20];
		for (int m = 0; m < 20;m++){
			this.skipColumns[m] = 100;
		}
				 
		this.dbName = this.allCondition.get("dbname").toString();
		this.marker = this.allCondition.get("marker").toString();
		//配置方式;	
		if (this.marker.equals("peizhi")) { //新配置方式
			this.tablename = this.allCondition.get("tablename").toString();
			this.countText = this.allCondition.get("colnamelen").toString();
			this.condition = this.allCondition.get("condition").toString();
			this.theOrder = this.allCondition.get("theorder").toString();
			// A theorder value of "no" means no ORDER BY clause.
			if (this.theOrder.equals("no")){
				this.theOrder="";
			}
			colCount = Integer.parseInt(this.countText);
			// A colnamelen above 20 would exceed the default array, so it is replaced and refilled
			// with 100.
			if (colCount > this.skipColumns.length) {
				this.skipColumns = new int[colCount];
				Arrays.fill(this.skipColumns, 100);
			}
			this.dateTypeLen = Integer.parseInt(this.allCondition.get(
					"datetypelen").toString());
			this.sql = "select ";
			for (int i = 0; i < colCount; i++) {
				// A missing or empty colnameN marks slot i as skipped by storing i there; that
				// slot later gets an empty name and no SELECT column.
				if (this.allCondition.get("colname" + String.valueOf(i)) == null|| this.allCondition.get("colname" + String.valueOf(i)).equals("")) {
					skipColumns[i] = i;
				} else {
					// Checking against the length of "select " (7 characters) keeps a comma from
					// following it when earlier slots were skipped: colname0 empty, colname1=a and
					// colname2=b give "select a,b".
					if (i > 0 && sql.length()>7){
						sql = sql + ",";
					}
						
					sql = sql+ this.allCondition.get("colname" + String.valueOf(i));
				}
			}

			this.sql = sql + " from " + this.tablename;

			//增加参数列表，以便实现按钮带入条件值；
			try {
				// 取后台数据库
				DB dbmsfunc = PoolBrokerService.getInstance().getDB(
						dbName);

				// The condition and order texts are appended verbatim. The WHERE extraction at the
				// end of this method looks for a lowercase "where " in them.
				if (this.condition != null && !this.condition.equals("")) {
					this.sql = this.sql + " " + condition;
				}
				if (this.theOrder != null && !this.theOrder.equals("")) {
					this.sql = this.sql + " " + theOrder;
				}
				//取得sql语句中？的个数
				this.paraCount = markNum(this.sql, "?");
				this.paraValues = new String[this.paraCount];
				for (int k = 0; k<this.paraCount; k++) {
					this.paraValues[k] = this.request.getParameter("para" + (k + 1)); //从前台一个个的取条件值；	    
				}
				//将sql的条件值用前台取传来的值代替
				if (this.sql.indexOf("?") != -1) {
					for (int j = 0; j < this.paraValues.length; j++) {
						// Each pass takes the first ? still present, so the k-th value replaces
						// the k-th original mark.
						pos1 = this.sql.indexOf("?");
						// The value "like" is inserted as an SQL keyword with a space on each side
						// and no escaping. Any other value goes through escapeSql in place of the
						// ?, so name='?' with para1 O'Hara gives name='O''Hara'.
						if (this.paraValues[j].equals("like")) {
							this.sql = this.sql.substring(0, pos1)+ " "+ StringUtil.toLocal(this.paraValues[j])+ " "+ this.sql.substring(pos1 + 1,this.sql.length());
						} else {
							this.sql = this.sql.substring(0, pos1)+ escapeSql(StringUtil.toLocal(this.paraValues[j]))+ this.sql.substring(pos1 + 1, this.sql.length());
						}
					}
				}
				//对日期类型的值进行处理
				dateMarkerCount = markNum(this.sql, "<@");
				if (this.sql.indexOf("<@") != -1) {
					for (int i = 0; i < dateMarkerCount; i++) {
						pos1 = this.sql.indexOf("<@");
						pos2 = this.sql.indexOf("@>");
						if (pos2 != -1) {
							this.datePart1 = this.sql.substring(pos1 + 2, pos2);
							this.datePart1 = this.stringToDate(this.datePart1);
							this.sql = this.sql.substring(0, pos1)+ this.datePart1+ this.sql.substring(pos2 + 2,this.sql.length());
						}
					}
				}

				// All three arrays are blanked for colnamelen slots, which assumes chcolnamelen
				// and colwidthlen are at least colnamelen.
				this.columnNames = new String[Integer.parseInt(this.allCondition
						.get("colnamelen").toString())];
				this.chcolumnNames = new String[Integer
						.parseInt(this.allCondition.get("chcolnamelen")
								.toString())];
				this.columnWidth = new String[Integer
						.parseInt(this.allCondition.get("colwidthlen")
								.toString())];
				for (int i = 0; i < Integer.parseInt(this.allCondition.get("colnamelen").toString()); i++) {
					this.columnNames[i] = "";
					this.chcolumnNames[i] = "";
					this.columnWidth[i] = "";
				}
				 
				 //获得表结构
				 dbConn = PoolBrokerService.getInstance().getConnection(this.dbName);

				 // process view;
				this.sql = dbmsfunc.parseViewQuery(this.sql, dbConn.getConnection());

				//执行语句
				stmt = dbConn.getConnection().createStatement();

				// Only the metadata is needed here, so at most one row is fetched.
				stmt.setMaxRows(1);
				ResultSet rs = stmt.executeQuery(this.sql);
				ResultSetMetaData rmd = rs.getMetaData();

				this.resultColumnNames = new String[rmd.getColumnCount()];

				//从配置信息中获得字段的中文名称和宽度
				this.countText = this.allCondition.get("chcolnamelen").toString();
				colCount = Integer.parseInt(this.countText);

				for (int l = 0; l < colCount; l++) {
					this.chcolumnNames[l] = this.allCondition.get("chcolname" + String.valueOf(l)).toString();
					this.columnWidth[l] = this.allCondition.get("colwidth" + String.valueOf(l)).toString();
					if (this.columnWidth[l].equals("")) {
						// An empty width falls back to an even share: with 3 labelled columns,
						// each gets 100/3 = "33%".
						this.columnWidth[l] = String.valueOf(100 / colCount) + "%";
					}
				}

				for (int i = 1; i <= rmd.getColumnCount(); i++) {
					this.resultColumnNames[i - 1] = rmd.getColumnName(i).toLowerCase();
				}
				pos1 = 0;
				// Configured slots take the probe's column names in order, and skipped slots get
				// "". Slots [skipped, a, b] with probe names [a, b] give ["", "a", "b"], the
				// layout that doAction relies on.
				for (int i = 0; i < Integer.parseInt(this.allCondition.get("colnamelen").toString()); i++) {
					if (this.skipColumns[i] == i) {
						this.columnNames[i] = "";
					} else {
						this.columnNames[i] = this.resultColumnNames[pos1];
						pos1 += 1;
					}
				}
				 
				rs.close();
				stmt.close();
			} catch (SQLException se) {
				Log.error("RunQuery initAction error, " + this.sql + "," + se.getMessage());
			} catch (Exception e) { //catch exception
				// try to close.
				if (stmt != null) {
					try {
						stmt.close();
					} catch (Exception e2) {
					}
				}
				Log.error("RunQuery initAction error,"+ e.toString());
			} finally {
				// release connection
				try {
						// Runs on every path, including when getConnection failed and dbConn is
						// still null; any error during release is ignored.
						PoolBrokerService.getInstance()
								.releaseConnection(dbConn);
				} catch (Exception e) {
				}
			}
		}

		//手工输入方式
		if (this.marker.equals("selfinput")) {
			// 获得表名
			this.sql = this.allCondition.get("inputsql").toString();
			// The table name is the text after " from " up to " where", or up to the end of the
			// SQL. For example, "select * from t where x=1" yields "t". The offset 6 skips " from"
			// and its trailing space, and both searches are case-sensitive.
			pos1 = this.sql.indexOf(" from");
			pos2 = this.sql.indexOf(" where");
			if (pos1 != -1) {
				if (pos2 != -1) {
					this.tablename = this.sql.substring(pos1 + 6, pos2);
				} else {
					this.tablename = this.sql.substring(pos1 + 6, this.sql
							.length());
				}
			}
			
		//取得sql语句中？的个数
		this.paraCount = markNum(this.sql, "?");
		this.paraValues = new String[this.paraCount];
		for (int k = 0; k<this.paraCount; k++) {
		this.paraValues[k] = this.request.getParameter("para" + (k + 1)); //从前台一个个的取条件值；	    
		}
		//将sql的条件值用前台取传来的值代替
		if (this.sql.indexOf("?") != -1) {
		for (int j = 0; j < this.paraValues.length; j++) {
		pos1 = this.sql.indexOf("?");
		if(this.paraValues[j]!=null){		
		if (this.paraValues[j].equals("like")) {
		this.sql = this.sql.substring(0, pos1)+ " "+ StringUtil.toLocal(this.paraValues[j])+ " "+ this.sql.substring(pos1 + 1,this.sql.length());
		} else {
		this.sql = this.sql.substring(0, pos1)+ escapeSql(StringUtil.toLocal(this.paraValues[j]))+ this.sql.substring(pos1 + 1, this.sql.length());
		}
		}
		}
		}	
		//对日期类型的值进行处理
		 	dateMarkerCount = markNum(this.sql, "<@");
			if (this.sql.indexOf("<@") != -1) {
					for (int i = 0; i < dateMarkerCount; i++) {
						pos1 = this.sql.indexOf("<@");
						pos2 = this.sql.indexOf("@>");
						if (pos2 != -1) {
							this.datePart1 = this.sql.substring(pos1 + 2, pos2);
							this.datePart1 = this.stringToDate(this.datePart1);
							this.sql = this.sql.substring(0, pos1)+ this.datePart1+ this.sql.substring(pos2 + 2,this.sql.length());
						}
					}
			}

 
			try {
				DB dbmsfunc = PoolBrokerService.getInstance()
						.getDB(dbName);
				//获得表结构
				 dbConn = PoolBrokerService.getInstance().getConnection(this.dbName);

				// process view;
				this.sql = dbmsfunc.parseViewQuery(this.sql, dbConn.getConnection());

				//执行语句
				stmt = dbConn.getConnection().createStatement();

				// A one-row fetch used only to read column names; display names and widths stay
				// empty in this mode.
				stmt.setMaxRows(1);
				ResultSet rs = stmt.executeQuery(this.sql);
				ResultSetMetaData rmd = rs.getMetaData();

				this.columnNames = new String[rmd.getColumnCount()];
				this.chcolumnNames = new String[rmd.getColumnCount()];
				this.columnWidth = new String[rmd.getColumnCount()];

				for (int i = 1; i <= rmd.getColumnCount(); i++) {
					this.columnNames[i - 1] = rmd.getColumnName(i)
							.toLowerCase();
					this.chcolumnNames[i - 1] = "";
					this.columnWidth[i-1] = "";
				}

				rs.close();
				stmt.close();
			} catch (SQLException se) {
				Log.error("RunQuery initAction error, " + this.sql + ","+ se.getMessage());
			} catch (Exception e) { //catch exception


				// try to close.
				if (stmt != null) {
					try {
						stmt.close();
					} catch (Exception e2) {
					}
				}
				Log.error("RunQuery initAction error,"+ e.toString());
			} finally {
				// release connection
				try {
						PoolBrokerService.getInstance()
								.releaseConnection(dbConn);
				} catch (Exception e) {
				}
			}
		}
		//获得sql语句的where子句的条件
		pos1 = this.sql.indexOf("where ");
		pos2 = this.sql.indexOf(" order");
		groupPos = this.sql.indexOf(" group");
		havingPos = this.sql.indexOf(" having");
		// If " order" exists and comes before any " group", it is the end candidate, lowered to "
		// having" when that appears earlier. Otherwise " group" is the end, with the same "
		// having" check. For example, "… where a=1 group by a having count(*)>1" cuts at " group"
		// and gives "a=1".
		if (pos2 != -1 && (groupPos == -1 || pos2 < groupPos)) {
			clausePos = pos2;
			if (havingPos != -1) {
				if (clausePos > havingPos) {
					clausePos = havingPos;
				}
			}
		} else {
			clausePos = groupPos;
			if (havingPos != -1) {
				if (clausePos > havingPos) {
					clausePos = havingPos;
				}
			}
		}
		if (pos1 != -1) {
			if (clausePos != -1) {
				this.listCondition = this.sql.substring(pos1 + 6, clausePos);
			} else {
				this.listCondition = this.sql.substring(pos1 + 6, this.sql.length());
			}
		}
	}

	/**
	 * Re-emits each request value para1..paraCount as a hidden input, so a later request can
	 * supply the same ? values. paraCount comes from initAction, which must run first. With
	 * paraCount 1 and para1 a"b, the output is <input type=hidden name='para1' value="a&quot;b">.
	 */
	public String getHidden(){
		StringBuffer buffer=new StringBuffer("");
		for (int i=0;i<this.paraCount;i++){
			buffer.append("<input type=hidden name='para"+(i+1)+"' value=\""+escapeAttribute(request.getParameter("para"+(i+1)))+"\">");
		}
		return buffer.toString();
	}

	// 转义HTML属性值中的特殊字符
	private String escapeAttribute(String value){
		// A missing parameter becomes the literal text null inside the value attribute.
		if (value == null){
			return "null";
		}
		// Replaces the five HTML-significant characters with entities and copies every other
		// character unchanged; "<b>" becomes "&lt;b&gt;".
		StringBuffer escaped = new StringBuffer();
		for (int i = 0; i < value.length(); i++){
			char c = value.charAt(i);
			switch (c){
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&#39;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}

	public void doAction()
	{
		try 
		{  
				// 入口页面区分；
				if (this.getLayoutParam().equalsIgnoreCase("isconfigentry")){
					EntryConfig entryCfg = new EntryConfig();
					entryCfg.doAction();
					return;
				}	
					
				initAction();
			
				// 组成输出数据;
				List list = new List();
				// The statement runs first through List; only the text past its first 18
				// characters is kept as message, and shorter text is kept whole.
				this.message  = list.executeStatement(this.sql, this.dbName);
				if(this.message.length()>18){
						this.message=this.message.substring(18,this.message.length());
				}
					
				this.addCell("message", this.message);
				this.addCell("chcolumnnames", this.chcolumnNames);
				this.addCell("columnnames", this.columnNames);
				this.addCell("columnwidth", this.columnWidth);
				this.addCell("tablename", this.tablename);
				this.addCell("listcondition", this.listCondition);
				this.addCell("hidden",this.getHidden());
				this.addCell("dbname",this.dbName);
				
				// The same SQL runs again through BasePeer to get the records; length holds their
				// count and stays 0 when there are none.
				Vector rs =  BasePeer.executeQuery(sql, this.dbName);
				int i = 0;
				if (!rs.isEmpty()){
					this.length = rs.size();
				}
			
			if (this.marker.equals("peizhi")) {
				// Output stops at the smaller of the result size and getRowCount(); setRowCount
				// then records how many rows were written.
				for (i = 0; i < rs.size() && i < this.getRowCount(); i++) {
					pos2 = 0;
					Record rcrd = (Record) rs.elementAt(i);
					this.resultColumnNames = new String[rcrd.size()];

					// Record values are 1-based; they are copied as strings into
					// resultColumnNames, which serves as a per-row buffer.
					for (int j = 1; j <= rcrd.size(); j++) {
						this.resultColumnNames[j - 1] = rcrd.getValue(j).asString();
					}

					// pos2 advances through the record values only for named slots. Skipped slots
					// get an empty cell, matching the columnNames layout built in initAction.
					for (int j = 1; j <= Integer.parseInt(this.allCondition.get("colnamelen").toString()); j++) {
						//取配置信息里和查询结果里相对应的字段内容
						String name = this.columnNames[j - 1];
						if (!this.columnNames[j - 1].equals("")) {
							forceAddCell(name, resultColumnNames[pos2]); //从输出中取值；
							pos2 += 1;
				}
						else {
							forceAddCell(name, "");
						}
					}
				}
			}
			if (this.marker.equals("selfinput")) {
				for (i = 0; i < rs.size() && i < this.getRowCount(); i++) {
					Record rcrd = (Record) rs.elementAt(i);						

					// selfinput names come straight from the probe, so record column j maps to
					// columnNames[j-1].
					for (int j = 1; j <= rcrd.size(); j++) {	
						//取配置信息里和查询结果里相对应的字段内容
						String name = this.columnNames[j - 1];
						forceAddCell(name, rcrd.getValue(j).asString());// 从输出中取值；
					
					}
				}
			}
			this.setRowCount(i);
			
	 } catch (Exception e) {
		Log.error("RunQuery doAction error, " + e.getMessage());
	}
 }

    /**
     * Inner (non-static) class, so it reads the enclosing action's actionInData and writes through
     * its addCell. It takes its config from entrycfg and the entry name from inputname, and
     * reports each column's JDBC type code.
     */
    public class EntryConfig {
        //~ Instance fields ----------------------------------------------------

        private String dbConfig;
        private String tableName;
        private String dbName;
        public String[] columnNames ;
        public String[] chcolumnNames ;
        public String[] columnTypes ;
        private String marker;
        private String countText;
        private String entryName;
        public Hashtable allCondition;
        public String message;
        private String sql;

        //~ Constructors -------------------------------------------------------

        /**
         * Creates a new EntryConfig object.
         */
        public EntryConfig() {
            this.dbConfig = "";
            this.tableName = "";
            this.dbName = "";
            this.columnNames = null;
            this.chcolumnNames = null;
            this.columnTypes = null;
            this.marker = "";
            this.countText = "";
            this.entryName = "";
            this.message = "";
            this.sql = "";
        }

        //~ Methods ------------------------------------------------------------

        // 取页面的传来的参数；
        public void apartParameter() {
            this.dbConfig = actionInData.getString("entrycfg"); // 从前台XML参数中取值；
            this.allCondition = StringUtil.stringToHashtable(this.dbConfig, ";", "=");
            this.entryName = actionInData.getString("inputname");
        }

        public void initAction() {
            // dbname and marker must be present in entrycfg, just as in RunQuery's own initAction.
            apartParameter();
            this.dbName = this.allCondition.get("dbname").toString();
            this.marker = this.allCondition.get("marker").toString();

            //配置方式;
            if (this.marker.equals("peizhi")) { // 新配置方式

                Statement stmt = null;
                DBConnection con=null;

                this.tableName = this.allCondition.get("tablename").toString();
                this.countText = this.allCondition.get("colnamelen").toString();
                // Every slot 0..colnamelen-1 needs both colnameN and chcolnameN; unlike RunQuery,
                // no slot is skipped here.
                this.columnNames = new String[Integer.parseInt(this.countText)];
                this.chcolumnNames = new String[Integer.parseInt(this.countText)];

                for (int i = 0; i < Integer.parseInt(this.countText); i++) {
                    this.columnNames[i] = this.allCondition.get("colname" +
                            String.valueOf(i)).toString();
                    this.chcolumnNames[i] = this.allCondition.get("chcolname" +
                            String.valueOf(i)).toString();
                }

                this.sql = "select ";

		// Columns a and b on table t give "select a,b from t".
		for (int i = 0; i < this.columnNames.length; i++) {
			if (i == 0) {
				this.sql += this.columnNames[i];
			} else {
				this.sql += "," + this.columnNames[i];
			}
		}

                this.sql += " from " + this.tableName;

                try {
                    DB dbmsfunc = PoolBrokerService.getInstance().
                            getDB(this.dbName);

                    //获得表结构
                    con = PoolBrokerService.getInstance().getConnection(this.dbName);

                    // process view;
                    this.sql = dbmsfunc.parseViewQuery(this.sql,con.getConnection());

                    //执行语句
                    stmt = con.getConnection().createStatement();

                    // The one-row probe only supplies metadata; getColumnType returns a
                    // java.sql.Types code, stored as a decimal string.
                    stmt.setMaxRows(1);
                    ResultSet rs = stmt.executeQuery(this.sql);
                    ResultSetMetaData rmd = rs.getMetaData();

                    this.columnTypes = new String[rmd.getColumnCount()];

                    for (int i = 1; i <= rmd.getColumnCount(); i++)
                        this.columnTypes[i - 1] = String.valueOf(rmd.getColumnType(i));

                    rs.close();
                    stmt.close();
                } catch (SQLException se) {
                    Log.error("EntryCfg initAction error, " + sql + "," + se.getMessage());
                } catch (Exception e) { //catch exception


                    // try to close.
                    if (stmt != null)
                        try {
                            stmt.close();
                        } catch (Exception e2) {
                            //do nothing
                        }

                    Log.error("EntryCfg initAction error,"+ e.toString());
                } finally {
                    // release connection
                    try {
                            // Runs on every path, including when con is still null; release errors
                            // are ignored.
                            PoolBrokerService.getInstance().releaseConnection(con);
                    } catch (Exception e) {
                    }
                }
            }
 
            //手工输入方式
            if (this.marker.equals("selfinput")) {
                Statement stmt = null;
                DBConnection con=null;

                // 获得SQL语句
                this.sql = this.allCondition.get("inputsql").toString();

                try {
                    DB dbmsfunc = PoolBrokerService.getInstance().
                            getDB(this.dbName);

                    //获得表结构
                	con = PoolBrokerService.getInstance().getConnection(this.dbName);

                    // process view;
                    this.sql = dbmsfunc.parseViewQuery(this.sql, con.getConnection());

                    //执行语句
                    stmt = con.getConnection().createStatement();

                    stmt.setMaxRows(1);
                    ResultSet rs = stmt.executeQuery(this.sql);
                    ResultSetMetaData rmd = rs.getMetaData();

                    this.columnNames = new String[rmd.getColumnCount()];
                    this.chcolumnNames = new String[rmd.getColumnCount()];
                    this.columnTypes = new String[rmd.getColumnCount()];

                    for (int i = 1; i <= rmd.getColumnCount(); i++) {
                        this.columnNames[i - 1] = rmd.getColumnName(i)
                                                     .toLowerCase();
                        this.chcolumnNames[i - 1] = "";
                        this.columnTypes[i - 1] = String.valueOf(rmd.getColumnType(
                                    i));
                    }

                    rs.close();
                    stmt.close();
                } catch (SQLException se) {
                    Log.error("EntryCfg initAction error, " + sql + "," + se.getMessage());
                } catch (Exception e) { //catch exception

                    // try to close.
                    if (stmt != null)
                        try {
                            stmt.close();
                        } catch (Exception e2) {
                            //do nothing
                        }

                    Log.error("EntryCfg initAction error,"+ e.toString());
                } finally {
                    // release connection
                    try {
                            PoolBrokerService.getInstance().releaseConnection(con);
                    } catch (Exception e) {
                    }
                }
            }
        }

        public void doAction() {
            try {
                initAction();

                // message is filled only when initAction produced a SQL text; otherwise it stays
                // empty.
                if ((this.sql != null) && !this.sql.equals("")) {
                    List list = new List();
                    this.message = list.executeStatement(this.sql, this.dbName);

                    if (this.message.length() > 18)
                        this.message = this.message.substring(18,
                                this.message.length());
                }
                // Arrays left null by a failed probe are still passed to addCell as they are.
                addCell("chcolumnnames", this.chcolumnNames);
                addCell("columnnames", this.columnNames);
                addCell("entryname", this.entryName);
                addCell("message", this.message);
                addCell("columntypes", this.columnTypes);
            } catch (Exception e) {
                Log.error("EntryCfg doAction error, " + e.getMessage());
            }
        }
    }
}
