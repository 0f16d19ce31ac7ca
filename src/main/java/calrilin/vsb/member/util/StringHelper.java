/*
 * String and HTML helpers for member pages. They cover blank checks, null-to-empty conversion,
 * parsing to int and splitting on one separator character through StringUtil. They also remove
 * entries from a separated list, build select markup and produce a fixed location banner.
 * filterString depends on split, and getSelectHtml depends on appendOptions for the option tags.
 */
package calrilin.vsb.member.util;

import calrilin.core.StringUtil;

public class StringHelper {

	public StringHelper() {
	}
	/**
	 * 判断字符串是否为空
	 * @param s 要判断的字符串
	 * @return 为null或空串时返回true
	 */
	public static boolean isBlank(String s){
		
		// Only null and the empty string count as blank; "  " does not.
		if(s==null || "".equals(s)){
			
			return true;
		}
		
		return false;
	}
	/**
	 * 字符串转换为int型，为空时返回0
	 */
		public static int stringToInt(String s){
			if(!isBlank(s))
			{
				// A non-blank value that is not a plain integer, such as "abc" or " 5", makes
				// parseInt throw NumberFormatException; only null and "" give 0.
				return Integer.parseInt(s);
		    }
			return 0;
		}
		/**
		 * 根据参数组值，生成HTML下拉列表
		 * @param optionValue 值
		 * @param optionText 值文本
		 * @param showName 下拉列表显示名称或id
		 * @param defaultValue 默认值
		 * @param classname 类名
		 * @param event 选择项改变后的事件
		 * @return HTML下拉列表
		 */
		public static String getSelectHtml(String[] optionValue,String[] optionText,String showName,String defaultValue,String classname,String event){
			StringBuffer sb=new StringBuffer();
			String event_ = "";
			// An empty event leaves out the onchange attribute; otherwise a semicolon is added, so
			// "go()" becomes onchange="go();". showName fills both name and id, and all values are
			// inserted without escaping.
			if(!"".equals(event)){
				event_ = " onchange=\""+event+";\"";
			}
			//生成下拉列表样式代码
			sb.append("<select name='"+showName+"' id='"+showName+"' class='"+classname+"' "+event_+" >");
		    sb=appendOptions(sb,optionValue,optionText,defaultValue);
		    sb.append("</select>");
			return sb.toString();
		}
		//根据特定的格式生成下拉列表条目
		private static StringBuffer appendOptions(StringBuffer sb, String[] optionValue, String[] optionText, String defaultValue) {
			 for (int i = 0; i < optionValue.length; i++) {
				// Both sides are trimmed before comparing, so a default of "2 " selects option
				// "2"; defaultValue must not be null, and every option whose value matches is
				// marked selected.
				String selected = " ";  //selected标志
				//如果值与指定的默认选项匹配，则生成selected提示语句
				if(defaultValue.trim().equals(optionValue[i].trim())){
				   selected=" selected";
				}
				// optionText is read at the same index, so it needs at least as many entries as
				// optionValue.
				sb.append("<option value='"+optionValue[i]+"' "+selected+">").append(optionText[i]+"</option>");
			 }
			 return sb;
		}
		/**
		 * 根据分割参数分割字符串
		 * @param src 要分割的字符串
		 * @param spliter 分割字符串,只使用其第一个字符
		 * @return 切割后的数组
		 */
		public static String[] split(String src,String spliter){
			 // Only the first character is used, so ";;" acts like ";", and an empty spliter
			 // throws StringIndexOutOfBoundsException.
			 return split(src,spliter.charAt(0));
		}
		/**
		 * 根据分割参数分割字符串
		 * @param src 要分割的字符串
		 * @param spliter 分割字符串
		 * @return 切割后的数组
		 */
		public static String[] split(String src,char spliter){
			String[] strArray=StringUtil.stringToArray(src,spliter);
			return strArray;
		}
		/**
		 * 根据分号分割字符串
		 * @param src 要分割的字符串
		 * @return 切割后的数组
		 */
		public static String[] split(String src){
			return split(src,';');
		}
		
		/**
		 * 过滤指定字符串
		 * @param sourceStr 需要过滤的字符串
		 * @param filterStr 要过滤的字符串;
		 * @param spliter 分隔符
		 * @return 过滤了指定字符串的字符串
		 */
		public static String filterString(String sourceStr,String filterStr,String spliter){
			String[] temp=StringHelper.split(sourceStr,spliter);
			String last="";
			for(int i=0;i<temp.length;i++){
				// Drops only entries exactly equal to filterStr; entries that merely contain it
				// are kept.
				if(!temp[i].equals(filterStr)){
				 // A separator follows every kept entry except the one at the last index, so
				 // entries a,b,c,d filtered by b give a;c;d.
				 if(i!=temp.length-1){
					 last+=temp[i]+spliter;
				 }else{
					 last+=temp[i];
				 }
				}
			}
			return last;
		}
		/**
		 * 过滤指定字符串
		 * @param sourceStr 需要过滤的字符串
		 * @param filterStr 要过滤的字符串;
		 * @return 过滤了指定字符串的字符串
		 */
		public static String filterString(String sourceStr,String filterStr){
			return filterString(sourceStr,filterStr,";");
		}
		
		/**
		 * 测试用
		 */
		public static void main(String[] args){
			String[] a={"1","2","3"};
			String[] b={"a","b","c"};
			System.out.println(filterString("a;b;c;d","b"));

		}
		/**
		 * 转换null型为“”
		 * @param s 要转换的字符串
		 * @return 转换后的字符串
		 */
		public static String filterNULL(String s){
			if(s==null){
				return "";
			}
			return s;
		}
		
		public static String showPosition(){
			// Returns fixed banner markup ending with the member-area label; the overload below
			// adds str right after that label, with no separator or escaping.
			return "<table width=100% border='0' cellpadding='0' cellspacing='0' ><tr ><td width='1' bgcolor='#AFBEC8'></td><td background='/system/images/new/posbak.jpg' height='27' nowrap><img src='/system/images/icons/element.gif' title='页面组件' align=absmiddle width='18' height='18' style='position:relative;top:-1px;cursor:help'>&nbsp;当前位置：会员专区<td></td></tr></table>";
		}
		
		public static String showPosition(String str){
			return "<table width=100% border='0' cellpadding='0' cellspacing='0' ><tr ><td width='1' bgcolor='#AFBEC8'></td><td background='/system/images/new/posbak.jpg' height='27' nowrap><img src='/system/images/icons/element.gif' title='页面组件' align=absmiddle width='18' height='18' style='position:relative;top:-1px;cursor:help'>&nbsp;当前位置：会员专区" +str+"<td></td></tr></table>";
		}
}
