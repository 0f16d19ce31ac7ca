/*
 * Builds HTML table cells and a client-side JavaScript form check for fields named "var" plus a
 * position number. Validation rules are queued in scriptlist by setRegexValue and later turned
 * into one checkData(formname) function by getScript, which uses the private build*Script helpers.
 * The getCustom* methods first check that the position falls in the range for that kind of input.
 * They then emit a label cell and an input cell, and getCols or getBackCols wraps such cells into
 * a table row. Rules should be added before getScript is called, since each call renders only what
 * the list holds at that moment.
 */
package calrilin.wbst.com.custom.util;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import calrilin.vsb.media.util.MediaCalendar;

public class HtmlUtil {
	/**
	 * Assigned only by the getCustomDate overloads that take no explicit date, and used there to
	 * read today's year, month and day.
	 */
	MediaCalendar mc=null;
	/**
	 * Each entry is a String[]: [0] is the type code as text, [1] the field name, [2] the alert
	 * message, and, for length rules only, [3] the maximum length.
	 */
	ArrayList scriptlist =null;
	/**
	 * These values match the type codes compared in setRegexValue, so callers pass them as its
	 * first argument.
	 */
	public static int NOTNULL = 1;//必填 输入性
	public static int ISNUM = 2; //数字  输入性	
	public static int LENGTH = 3;//长度  输入性
	public HtmlUtil() {
		scriptlist= new ArrayList();
	}
	public void setRegexValue(int type,String varName,String varValue)
	{
		setRegexValue(type,varName,varValue,-1);	
	}
	/**
	 * Blank or null name or label adds nothing, and so does an unknown type. Adding the same rule
	 * twice queues it twice, so its check runs twice. The three-argument overload passes -1, so a
	 * LENGTH rule added through it is skipped. The message is varValue plus a fixed suffix for
	 * each type.
	 */
	public void setRegexValue(int type,String varName,String varValue,int length)
	{
		if(varName == null || varName.equals("") || varValue == null || varValue.equals("")){
			return;
		}	
		
		if(type == 1){
			String[] notnull= new String[3];
			notnull[0]="1";
			notnull[1]=varName;
			notnull[2]=varValue + "不能为空";
			scriptlist.add(notnull);
		}
		
		if(type == 2){
			String[] notnull= new String[3];
			notnull[0]="2";
			notnull[1]=varName;
			notnull[2]=varValue + "必须为数字";
			scriptlist.add(notnull);
		}
		
		// -1 marks that no length was given; any other value, including 0 or a negative one, is
		// stored.
		if(type == 3 && length != -1){
			String[] notnull= new String[4];
			notnull[0]="3";
			notnull[1]=varName;
			notnull[2]=varValue + "不能大于" + length + "个字符";
			notnull[3]=String.valueOf(length);
			scriptlist.add(notnull);
		}
	}
	
	/**
	 * The generated test uses the variable rex, which only getScript declares, so this output only
	 * works inside that function. A field left empty passes. A non-empty value with any non-digit
	 * is cleared, the alert is shown, and the check returns false.
	 */
	private String buildNumericScript(String varName,String varValue){
		StringBuffer sb = new StringBuffer();
		if(varName == null || varName.equals("") || varValue == null || varValue.equals("")){
			return sb.toString();
		}
		//判断是否为数字
		sb.append( "if(formname." + varName + ".value!=\"\" && !rex.test(formname." + varName + ".value)){"); 
		sb.append( "alert(\"" + varValue + "\");");
		sb.append( "formname." + varName + ".value=\"\";");
		sb.append( "formname." + varName + ".focus();");
		sb.append( "return false;}");		
		return sb.toString();
	}
	
	private String buildNotNullScript(String varName,String varValue){
		StringBuffer sb = new StringBuffer();
		if(varName == null || varName.equals("") || varValue == null || varValue.equals("")){
			return sb.toString();
		}
		//判断是否为空
		sb.append( "if(formname." + varName + ".value==\"\"){");
		sb.append( "formname." + varName + ".focus();");
		sb.append( "alert(\"" + varValue + "\");");
		sb.append( "return false;}");
		return sb.toString();
	}
	
	/**
	 * length arrives as text and is pasted in unchanged. For example, a stored "1500" yields
	 * value.length>1500, so exactly 1500 characters still passes.
	 */
	private String buildLengthScript(String varName,String varValue,String length){
		StringBuffer sb = new StringBuffer();
		if(varName == null || varName.equals("") || varValue == null || varValue.equals("")){
			return sb.toString();
		}
		//判断长度是否符合
		sb.append( "if(formname." + varName + ".value.length>" + length + "){");
		sb.append( "formname." + varName + ".focus();");
		sb.append( "alert(\"" + varValue + "\");");
		sb.append( "return false;}");		
		return sb.toString();
	}
	
	/**
	 * Emits the same checkData wrapper as getScript but runs no field checks: it only sets
	 * actiontype to 'save' and returns true.
	 */
	public String getTestScript(){
		StringBuffer sb = new StringBuffer();
		sb.append( "<script>");
		sb.append( "function checkData(formname){");
		sb.append( "formname.actiontype.value='save';");
		sb.append( "return true;");
		sb.append( "}</script>");	

		return sb.toString();
	}
	/**
	 * Checks run in the order the rules were added, and the first one that fails returns false
	 * before any later check runs. The form must have an actiontype field, because the function
	 * writes 'save' into it before returning true.
	 */
	public String getScript(){
		StringBuffer sb = new StringBuffer();
		sb.append( "<script>");
		sb.append( "function checkData(formname){");
		sb.append( "var rex =/^\\d+$/;");
		
		for (int i=0;i<scriptlist.size();i++){
			// The cast assumes every entry is a String[], which holds for entries made by
			// setRegexValue. getScriptlist hands out the same list, though, so other code can add
			// entries too.
			String[] temp= (String [])scriptlist.get(i);
			if(temp != null&& temp.length > 0){
				if(temp[0].equals("1")){
					sb.append(buildNotNullScript(temp[1],temp[2]));
				}else if(temp[0].equals("2")){
					sb.append(buildNumericScript(temp[1],temp[2]));
				}else if(temp[0].equals("3")){
					sb.append(buildLengthScript(temp[1],temp[2],temp[3]));
				}
			}
		}
		
		sb.append( "formname.actiontype.value='save';");
		sb.append( "return true;");
		sb.append( "}</script>");	

		return sb.toString();
	}
	
	/**
	 * The pattern allows any run of ASCII digits, including none, so an empty string counts as
	 * numeric.
	 */
	public boolean isNumeric(String str){ 
		   Pattern pattern = Pattern.compile("[0-9]*"); 
		   Matcher isNum = pattern.matcher(str);  
		   if( !isNum.matches() ){ 
		       return false; 
		   } 
		   return true; 
		} 
	
	/* 文本字符串输入
	 * position 位置（参数相对应）
	 * varValue 显示的字符串(参数相对应)
	 */	
	
	public String getCustomText(String position,String varValue) {
		return getCustomText(position,varValue,"","","");
	}
	/* 文本字符串输入
	 * position 位置（参数相对应）
	 * varValue 显示的字符串(参数相对应)
	 * fontstyle 字体style（表格第一列调整）
	 * tdextend 单元格扩展 
	 * inputextend 输入扩展
	 */
	public String getCustomText(String position,String varValue,String fontstyle,String tdextend,String inputextend) {
		// Text inputs accept positions 1 to 16 only; dates use 17 and 18 and text areas use 19 and
		// 20. Position "5" becomes the field name var5, the same name a rule for that field would
		// use.
		if(!isNumeric(position)){
			return "";
		}
		int p=Integer.parseInt(position);
		if(p>16||p<1){
			return "";
		}
		return buildTextCell("var"+position,varValue,fontstyle,tdextend,inputextend);	
	}
	/**
	 * Returns an empty string when the label is null or empty, so the label also decides whether
	 * the field appears. Otherwise it returns a label cell followed by an input cell.
	 */
	private String buildTextCell(String varName,String varValue,String fontstyle,String tdextend,String inputextend){
		StringBuffer sb = new StringBuffer();
		if(!(varValue==null || varValue.equals(""))){
			sb.append( "<td "+tdextend+">");
			sb.append( "<font "+fontstyle+">");
			sb.append(varValue);
			sb.append("</font>");
			sb.append("</td>");
			sb.append( "<td "+tdextend+">");
			sb.append( "<input type='text' name="+varName+" "+inputextend+">");	
			sb.append("</td>");
		}
		return sb.toString();
	}
	
	/*
	 * 大文本输入
	 * position 位置（参数相对应）
	 * varValue 显示的字符串(参数相对应)
	 */
	public String getCustomTextArea(String position,String varValue) {
		return getCustomTextArea(position,varValue,"","","");
	}
	/*
	 * 大文本输入
	 * position 位置（参数相对应）
	 * varValue 显示的字符串(参数相对应)
	 * fontstyle 字体style（表格第一列调整）
	 * tdextend 单元格扩展 
	 * textareaextend 输入扩展
	 */
	public String getCustomTextArea(String position,String varValue,String fontstyle,String tdextend,String textareaextend) {
		if(!isNumeric(position)){
			return "";
		}
		int p=Integer.parseInt(position);
		if(p!=19&&p!=20){
			return "";
		}
		return buildTextAreaCell("var"+position,varValue,fontstyle,tdextend,textareaextend);
	}
	
	
	private String buildTextAreaCell(String varName,String varValue,String fontstyle,String tdextend,String textareaextend){
		StringBuffer sb = new StringBuffer();
		if(!(varValue==null || varValue.equals(""))){
			sb.append( "<td "+tdextend+">");
			sb.append( "<font "+fontstyle+">");
			sb.append(varValue);
			sb.append("</font>");
			sb.append("</td>");			
			sb.append( "<td "+tdextend+">");
			sb.append( "<textarea name='"+varName+"' " +textareaextend+">");	
			sb.append("</textarea>");
			sb.append("</td>");
		}
		return sb.toString();
	}
	
	/*
	 * 日期输入
	 * position 位置（参数相对应）
	 * varValue 显示的字符串(参数相对应)
	 * 年月日 默认系统当前时间
	 */
	public String getCustomDate(String position,String varValue,String fontstyle,String tdextend) {
		// This overload and the two-argument one fill in today's date from a new MediaCalendar.
		mc=new MediaCalendar();
		return getCustomDate(position,varValue,mc.getYear(),mc.getMonth(),mc.getDay(),fontstyle,tdextend);
	}
	/*
	 * 日期输入
	 * position 位置（参数相对应）
	 * varValue 显示的字符串(参数相对应)
	 * year 年
	 * month 月
	 * day 日
	 */
	public String getCustomDate(String position,String varValue,String year, String month, String day) {
		return getCustomDate(position,varValue,year, month, day,"","");
	}
	/*
	 * 日期输入
	 * position 位置（参数相对应）
	 * varValue 显示的字符串(参数相对应)
	 * 年月日 默认系统当前时间
	 */
	public String getCustomDate(String position,String varValue) {
		mc=new MediaCalendar();
		return getCustomDate(position,varValue,mc.getYear(),mc.getMonth(),mc.getDay(),"","");
	}
	/*
	 * 日期输入
	 * position 位置（参数相对应）
	 * varValue 显示的字符串(参数相对应)
	 * year 年
	 * month 月
	 * day 日
	 * fontstyle 字体style（表格第一列调整）
	 * tdextend 单元格扩展 
	 */
	public String getCustomDate(String position,String varValue,String year, String month, String day,String fontstyle,String tdextend) {
		if(!isNumeric(position)){
			return "";
		}
		int p=Integer.parseInt(position);
		if(p!=17&&p!=18){
			return "";
		}
		return buildDateCell("var"+position,varValue,year, month, day,fontstyle,tdextend);		
	}
	
	
	/**
	 * For varName var17, this emits a function var17dateBrowse and three read-only inputs:
	 * var17year, var17month and var17day. Clicking the calendar image calls that function, which
	 * opens a dialog with the given date. If the dialog returns null, nothing changes; otherwise
	 * the chosen date is written back into the three inputs.
	 */
	private String buildDateCell(String varName,String varValue,String year, String month, String day,String fontstyle,String tdextend){
		StringBuffer sb = new StringBuffer();
		if(!(varValue==null || varValue.equals(""))){
			sb.append("<script>");
			sb.append( "function " + varName + "dateBrowse(){");
			sb.append( "var curyear="+"document.all." + varName+"year.value;");//年值
			sb.append( "var s = window.showModalDialog(\""+"/system/resource/code/job/calendardlg.jsp?year=");
			sb.append(year);
			sb.append("&month=");
			sb.append(month);
			sb.append("&day=");
			sb.append(day+"&");
			sb.append(",null,'dialogWidth=200px;dialogHeight=150px;center:yes;status:yes\");");
			sb.append( "if(s == null)return;");
			sb.append( "var d = new Date(s);");
			// JavaScript Date months count from 0, so 1 is added to get the calendar month, for
			// example 0 becomes 1.
			sb.append(  "document.all." + varName+"year.value = d.getYear();");
			sb.append(  "document.all." + varName+"month.value = d.getMonth() + 1;");
			sb.append(  "document.all." + varName+"day.value = d.getDate();");
			sb.append( "}</script>");
			sb.append( "<td "+tdextend+">");
			sb.append( "<font "+fontstyle+">");
			sb.append(varValue);
			sb.append("</font>");
			sb.append("</td>");	
			sb.append( "<td "+tdextend+">");//输入
			sb.append( "<input type='text' name='"+varName+"year'  size='4' maxlength='4' readonly  value='"+year+"'/>年");	
			sb.append( "<input type='text' name='"+varName+"month'  size='2' maxlength='2' readonly  value='"+month+"'/>月");
			sb.append( "<input type='text' name='"+varName+"day'  size='2' maxlength='2' readonly  value='"+day+"'/>日");
			sb.append( "<img title='"+varValue+"' src='/system/resource/images/job/rili.gif' width='27' height='17' style='cursor:hand' onClick='"+varName + "dateBrowse()' align='absmiddle'>");
			
			sb.append("</td>");
		}
		return sb.toString();
	}
	
	
	//返回一行(设置第一列显示值和数据)
	public String getBackCols(String varValue,String showStr) {
		StringBuffer sb = new StringBuffer();
		if(varValue==null || varValue.equals("")){
			return sb.toString();
		}
		sb.append( "<tr>");
		sb.append( "<td width='30%' class='listCaption'>");
		sb.append(varValue==null?"":varValue);
		sb.append("</td>");	
		sb.append( "<td width='70%' class='listContent'>");
		sb.append(showStr);
		sb.append("</td>");
		sb.append("</tr>");	
		return sb.toString();
	}
	
	/**
	 * varValue serves only as a guard and is not printed. showStr, for example the two cells from
	 * getCustomText, is wrapped in a row as is.
	 */
	public String getCols(String varValue,String showStr) {
		StringBuffer sb = new StringBuffer();
		if(varValue==null || varValue.equals("") || showStr==null || showStr.equals("")){
			return sb.toString();
		}
		sb.append( "<tr>");
		sb.append(showStr);
		sb.append("</tr>");	
		return sb.toString();
	}
	
	/**
	 * Returns the same list the class uses rather than a copy, so changes to it affect later
	 * getScript output.
	 */
	public ArrayList getScriptlist() {
		return scriptlist;
	}
	/**
	 * Queues three required, two numeric and two length rules for var1 to var7, then prints the
	 * resulting script.
	 */
	public static void main(String[] args) {
		
		HtmlUtil hu = new HtmlUtil();
		
		hu.setRegexValue(HtmlUtil.NOTNULL,"var1","产地");
		hu.setRegexValue(HtmlUtil.NOTNULL,"var2","来源");
		hu.setRegexValue(HtmlUtil.NOTNULL,"var3","品种");
		hu.setRegexValue(HtmlUtil.ISNUM,"var4","价格");
		hu.setRegexValue(HtmlUtil.ISNUM,"var5","质量");
		hu.setRegexValue(HtmlUtil.LENGTH,"var6","简介",1500);
		hu.setRegexValue(HtmlUtil.LENGTH,"var7","注释",5000);
		System.out.println(hu.getScript());
		
	}
}
