/*
 * Builds HTML select markup for forms, using a built-in industry list for the wbsitetype field.
 * Also holds Base64 string helpers and a reachability probe that opens a fixed URL. getSelectHtml
 * writes the select tag and hands the option rows to appendOptions.
 */
package calrilin.vsb.service.onlineregister.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import java.util.Base64;

public class OnlineRegisterUtil {
	
	/**
	 * The same array serves as both option values and option texts; its first entry is always
	 * rendered with value -1.
	 */
	private static String[] industryNames = { "请选择您的行业类型", "计算机软件", "计算机硬件",
			"计算机服务（系统，数据维护，服务）", "通讯/电信/网络设备", "互联网/电子商务", "电子技术/半导体/集成电路", "仪器仪表/工业自动化",
			"会计/审计", "金融/投资/证券", "银行", "保险", "贸易/进出口", "批发/零售",
			"快速消费品(食品/饮料/化妆品)", "服装/纺织/皮革", "家具/家电/工艺品/玩具", "办公用品及设备",
			"机械/设备/重工", "汽车及零配件", "制药/生物工程", "医疗/护理/保健/卫生", "医疗设备/器械",
			"广告", "公关/市场推广/会展", "影视/媒体/艺术", "文字媒体/出版", "印刷/包装/造纸",
			"房地产开发", "建筑与工程", "家居/室内设计/装潢", "物业管理/商业中心", "中介服务",
			"专业服务(咨询，人力资源)", "检测，认证", "法律", "教育/培训", "学术/科研", "餐饮业",
			"酒店/旅游", "娱乐/休闲/体育", "美容/保健", "生活服务", "交通/运输/物流", "航天/航空",
			"石油/化工/矿产/地质", "采掘业/冶炼", "电力/水利", "原材料和加工", "政府", "非盈利机构",
			"环保", "农业/渔业/林业", "多元化业务集团公司", "其他行业" };
	
	public static String getSelectHtml(String classname) {

		// With an empty default value, no option is marked selected unless an entry trims to "".
		return getSelectHtml(industryNames, industryNames, "wbsitetype", "",
				classname, "");

	}

	/**
	 * 获得下拉列表框
	 * 
	 * @param optionValue
	 * @param optionText
	 * @param showName
	 * @param defaultValue
	 * @param classname
	 * @param event
	 * @return
	 */
	public static String getSelectHtml(String[] optionValue,String[] optionText,
			String showName, String defaultValue, String classname,
			String event) {
		StringBuffer sb = new StringBuffer();
		String event_ = "";
		// An empty event leaves out the onchange attribute; any other value, followed by a
		// semicolon, becomes the handler.
		if (!"".equals(event)) {
			event_ = new StringBuffer(" onchange=\"").append(event).append(";\"")
					.toString();
		}
		// Example: showName "a", classname "c" and no event give <select name='a' id='a' class='c'
		// >.
		sb.append(new StringBuffer("<select name='").append(showName).append("' id='").append(
				showName).append("' class='").append(classname).append(
				"' ").append(event_).append(" >").toString());

		sb = appendOptions(sb, optionValue, optionText, defaultValue);

		sb.append("</select>");
		return sb.toString();
	}

	/**
	 * 追加下拉选项，第一项的值固定为-1
	 * 
	 * @param sb
	 * @param optionValue
	 * @param optionText
	 * @param defaultValue
	 * @return
	 */
	private static StringBuffer appendOptions(StringBuffer sb,
			String[] optionValue, String[] optionText,
			String defaultValue) {
		// optionText must be at least as long as optionValue, and defaultValue must be non-null,
		// or this loop throws. Matching trims whitespace on both sides.
		for (int i = 0; i < optionValue.length; i++) {
			
			String selected = " ";
			
			if (defaultValue.trim().equals(optionValue[i].trim())) {
				selected = " selected";
			}
			
			// Index 0 always gets value -1, whatever optionValue[0] holds, but can still be marked
			// selected when defaultValue matches optionValue[0].
			if(i == 0){
				sb.append(new StringBuffer("<option value='-1' ").append
						(selected).append(">").toString()).append(optionText[i]).append(
								"</option>");
				
			} else {
					sb.append(new StringBuffer("<option value='").append(
							optionValue[i]).append("' ").append(selected).append(
							">").toString()
					).append(optionText[i]).append("</option>");
					
			}
		}
		return sb;
	}
	
	/**
	 * 对字符串进行BASE64编码
	 * 
	 * @param s
	 * @return
	 */
	public static String encoderBASE64(String s) {
		if (s == null)
			return "";
		// getBytes and new String use the platform default charset, so both ends need the same
		// charset for non-ASCII text to round-trip.
		return Base64.getEncoder().encodeToString(s.getBytes());
	}

	/**
	 * 对进行BASE64编码解码
	 * 
	 * @param s
	 * @return
	 */
	public static String decodeBASE64(String s) {
		if (s == null)
			return "";
		try {
			// The MIME decoder skips line breaks and other characters outside the Base64 alphabet.
			// Malformed input gives "" rather than an exception.
			byte[] b = Base64.getMimeDecoder().decode(s);
			return new String(b);
		} catch (Exception e) {
			return "";
		}
	}
	
	public static  boolean isconnection(){
		URL url = null;
		InputStream in = null;
		try {
			// Returns true only if the stream opens, and it is closed without being read. Any
			// IOException, such as no network or a failed host lookup, gives false.
			url = new URL("http://www.connectivity-check.example/");
			in = url.openStream();
			in.close();
			return true;
		} catch (IOException e) {
			return false;
		} 
		
	}

}
