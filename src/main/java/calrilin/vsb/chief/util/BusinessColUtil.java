/*
 * Builds HTML for a letter's extension columns (wbext fields): input rows for forms, read-only
 * rows for display or print, and a JavaScript required-field check. The column definitions for one
 * business type are loaded at construction into colmap, keyed by English column name. Display
 * methods look up a definition there, then read the letter's value by bean property name through
 * BeanUtils. A definition is rendered only when wbishow is 2. A wbrequired of 2 adds a red
 * asterisk, and getScript emits a non-empty check for it. Column wbext9 is treated as file
 * attachments and wbext8 as a multi-line text area. The no-argument constructor loads nothing and
 * leaves the letter unset.
 */
package calrilin.vsb.chief.util;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.beanutils.BeanUtils;

import calrilin.core.StringUtil;
import calrilin.vsb.chief.dao.ChiefDAOFactory;
import calrilin.vsb.chief.entity.Wbbusinfo;
import calrilin.vsb.chief.entity.Wbcoldefinition;

/**
 * 信件扩展字段 列显示
 */
public class BusinessColUtil {

	/**
	 * Filled by init; if two definitions share a column name, the later one in the list replaces
	 * the earlier.
	 */
	private HashMap colmap = new HashMap();

	private String owner = "";

	private int bustypeid = 0;

	/**
	 * Read only by getColumnInfo; stays null unless the three-argument constructor is used, so
	 * display methods need that constructor.
	 */
	private Wbbusinfo businfo = null;

	/**
	 * 输出列
	 */
	public BusinessColUtil(String owner, int bustypeid, Wbbusinfo businfo) {
		// The fields must be set before init, because init reads owner and bustypeid to load the
		// definitions.
		this.owner = owner;
		this.bustypeid = bustypeid;
		this.businfo = businfo;
		init();
	}

	/**
	 * Leaves colmap empty and businfo null; only static setColValue and the HTML builders taking a
	 * definition argument are usable then.
	 */
	public BusinessColUtil() {

	}

	/**
	 * 信件扩展字段
	 */
	public BusinessColUtil(String owner, int bustypeid) {
		this.owner = owner;
		this.bustypeid = bustypeid;
		init();
	}

	/**
	 * Adds to colmap without clearing it, so calling init again re-puts the same keys.
	 */
	public void init() {
		List list = ChiefDAOFactory.getWbcoldefinitionDAO(owner).findByBustypeid(
				bustypeid);
		Wbcoldefinition coldef;
		for (int i = 0; i < list.size(); i++) {
			coldef = (Wbcoldefinition) list.get(i);
			colmap.put(coldef.getWbcolename(), coldef);
		}
	}

	public String getOutColumnString(Wbcoldefinition coldefinition,
			String trstyle, String titlealign, String textalign, int tdheight,
			String fontstyle, String textstyle, int textsize, int filesize,
			String textareastyle) throws SecurityException,
			IllegalArgumentException, NoSuchMethodException,
			IllegalAccessException, InvocationTargetException {

		// wbext9 is checked first and always goes to the file renderer whatever its type. VARCHAR
		// and LONGVARCHAR go to the text renderer and DATE to the date renderer. Any other type
		// yields an empty string.
		if (coldefinition.getWbcolename().equals("wbext9")) {
			return getFileColumn(coldefinition, trstyle, titlealign, textalign,
					tdheight, fontstyle, textstyle, textsize,filesize);
		} else if (coldefinition.getWbcoltype().equals("VARCHAR")
				|| (coldefinition.getWbcoltype().equals("LONGVARCHAR") && !coldefinition
						.getWbcolename().equals("wbext9"))) {
			return getTextColumn(coldefinition, trstyle, titlealign, textalign,
					tdheight, fontstyle, textstyle, textsize, textareastyle);
		} else if (coldefinition.getWbcoltype().equals("DATE")
				&& !coldefinition.getWbcolename().equals("wbext9")) {
			return getDateColumn(coldefinition, trstyle, titlealign, textalign,
					tdheight, fontstyle, textstyle, textsize);
		}
		return "";
	}

	public String getScript(Wbcoldefinition coldef) {
		StringBuffer sb = new StringBuffer();
		// Emits script only for shown, required, non-attachment columns. For wbext1 it yields var
		// wbext1 = $F('wbext1');wbext1= trim(wbext1); followed by an alert using the Chinese
		// column name and return false when the value is empty or null.
		if (coldef.getWbrequired() == 2 && coldef.getWbishow() == 2
				&& !coldef.getWbcolename().equals("wbext9")) {
			String wbcolename = coldef.getWbcolename();
			sb.append(" var ").append(wbcolename).append(" = ").append(
					"$F('").append(wbcolename).append("');");
			sb.append(wbcolename).append("= trim(").append(wbcolename).append(
					");");
			sb.append(" if(").append(wbcolename).append("==''||").append(
					wbcolename).append("==null){").append("alert('").append(
					coldef.getWbcolcname()).append("不能为空');").append(
					"return false;").append("}");
		}
		return sb.toString();
	}

	/**
	 * 输出文件上传列
	 * 
	 * @param filesize
	 *            文件输入框个数
	 */
	public String getFileColumn(Wbcoldefinition coldef, String trstyle,
			String tdalign, String textalign, int tdheight, String fontstyle,
			String textstyle, int textsize,int filesize) {

		StringBuffer sb = new StringBuffer();
		String colename = coldef.getWbcolename();

		// Hidden columns (wbishow not 2) produce an empty string.
		if (coldef.getWbishow() == 2) {
			sb.append("<tr ").append(trstyle).append("  >").append(
					"<td align='").append(tdalign).append("'  height='").append(
					tdheight).append("'  valign='top' >").append("<span ")
					.append(fontstyle).append("  >").append(
							coldef.getWbcolcname()).append("</span>").append(
							"</td>").append("<td align='").append(textalign)
					.append("'  height='").append(tdheight).append("'  >");
			// One file input per slot, named by appending the index to the column name; filesize 3
			// on wbext9 gives wbext90, wbext91 and wbext92, and 0 renders the label cell with no
			// inputs.
			for(int i=0;i<filesize;i++){
				 sb.append("<input type='file' name='").append(coldef.getWbcolename()+i)
				 .append("'  id='").append(coldef.getWbcolename()+i).append("'  ").append(textstyle).append(" />")
				 .append("<br>");
			}
			sb.append("</td>").append("</tr>");
		}

		return sb.toString();
	}

	/**
	 * 输出text文本列，wbext8 输出为多行文本框
	 */
	public String getTextColumn(Wbcoldefinition coldef, String trstyle,
			String tdalign, String textalign, int tdheight, String fontstyle,
			String textstyle, int textsize, String textareastyle)
			throws SecurityException, IllegalArgumentException,
			NoSuchMethodException, IllegalAccessException,
			InvocationTargetException {

		StringBuffer sb = new StringBuffer();
		String colename = coldef.getWbcolename();
		String temp = "";
		// The asterisk marker is appended after the input in both text branches.
		if (coldef.getWbrequired() == 2) {
			temp = "<span style='color:red'>*</span>";
		}
		// wbext8 is excluded here and rendered by the next branch as a six-row textarea, whose
		// cols come from textsize.
		if (coldef.getWbishow() == 2 && !colename.equals("wbext8")) {
			sb.append("<tr ").append(trstyle).append("  >").append(
					"<td align='").append(tdalign).append("'  height='")
					.append(tdheight).append("'  >").append("<span ").append(
							fontstyle).append("  >").append(
							coldef.getWbcolcname()).append("</span>").append(
							"</td>").append("<td align='").append(textalign)
					.append("'  height='").append(tdheight).append("'  >")
					.append("<input type='text' name='").append(
							coldef.getWbcolename()).append("'  id='").append(
							coldef.getWbcolename()).append("'  ").append(
							textstyle).append(" size=").append(textsize)
					.append(" />").append(temp).append("</td>").append("</tr>");
		}
		if (coldef.getWbishow() == 2 && colename.equals("wbext8")) {
			sb
					.append("<tr ").append(trstyle).append("  >").append(
							"<td   valign='top' align='").append(tdalign)
					.append("'  >").append("<span ").append(fontstyle).append(
							"  >").append(coldef.getWbcolcname()).append(
							"</span>").append("</td>").append("<td align='")
					.append(textalign)
					.append("'  >").append(
							" <textarea  name='wbext8' id='wbext8' rows=6 cols=").append(textsize)
					.append("  ").append(textareastyle).append(
							"  ></textarea>").append(temp)
					.append("</td>").append("</tr>");
		}
		return sb.toString();
	}

	public String getDateColumn(Wbcoldefinition coldef, String trstyle,
			String tdalign, String textalign, int tdheight, String fontstyle,
			String textstyle, int textsize) {
		StringBuffer sb = new StringBuffer();
		String colename = coldef.getWbcolename();
		String temp = "";
		if (coldef.getWbrequired() == 2) {
			temp = "<span style='color:red'>*</span>";
		}
		if (coldef.getWbishow() == 2) {
			sb.append("<tr ").append(trstyle).append(" >").append("<td align='")
					.append(tdalign).append("'  height='").append(tdheight)
					.append("'  >").append("<span ").append(fontstyle).append(
							" >").append(coldef.getWbcolcname()).append(
							"</span>").append("</td>").append("<td align='")
					.append(textalign).append("'  height='").append(tdheight)
					.append("'  >").append("<input type='text' name='").append(
							coldef.getWbcolename()).append("'  id='").append(
							coldef.getWbcolename()).append("'  ").append(
							textstyle).append(" size=").append(textsize)
					.append(" />").append(
							"<img src='/system/resource/images/rili.gif' onclick=\"return showCalendar('")
					.append(coldef.getWbcolename()).append(
							"', '%Y-%m-%d %H:%M:%S', '24', true);\">").append(temp).append(
							"</td>").append("</tr>");
		}
		return sb.toString();
	}

	/**
	 * 
	 * @param titletdalign
	 *            标题对齐方式
	 * @param valuetdalign
	 *            值对齐方式
	 */
	public String getTextColumnInfo(String colename, String trstyle,
			String titletdalign, String valuetdalign, String titlewidth,
			String valuewidth, int tdheight, String titlefontstyle,
			String valuefontstyle, String titlestyle, String valuestyle)
			throws SecurityException, IllegalArgumentException,
			NoSuchMethodException, IllegalAccessException,
			InvocationTargetException {
		
		StringBuffer sb = new StringBuffer();
		// An unknown column name gets null from the map, and the next line then throws
		// NullPointerException.
		Wbcoldefinition coldef = (Wbcoldefinition) colmap.get(colename);
		String value = getColumnInfo(coldef.getWbcolename());
		if (coldef.getWbishow() == 2) {
			if(colename.equals("wbext9")){
				StringBuffer attachsb=new StringBuffer();
				if(value!=null&&!value.equals("")){
					// Attachment values hold entries separated by ':', and the text before the
					// first ';' of each entry is the display name. For example, a.doc;x:b.pdf;y
					// gives two links labelled a.doc and b.pdf.
					String[] attachs=value.split(":");
					for(int i=0;i<attachs.length;i++){
						String attachcname=attachs[i].split(";")[0];
						attachsb.append("<a href='/system/resource/chief/download.jsp?owner=")
						.append(owner)
						.append("&attachtype=attach&filename=")
						.append(escapeHtml(StringUtil.encodeURL(attachs[i])))
						.append("' target='_blank' style=\"text-decoration:none;\">")
						.append(escapeHtml(attachcname))
						.append("</a>")
						.append("&nbsp;&nbsp;");
					}
				}
				value=attachsb.toString();
			} else {
				// Other columns show the escaped value, and a null value shows as blank.
				value = value == null ? "" : escapeHtml(value);
			}
			sb.append("<tr class=").append(trstyle).append(" >").append("<td ")
					.append("  height=").append(tdheight).append(" width=")
					.append(titlewidth).append(" class=").append(titlestyle)
					.append(" >").append("<span class=").append(titlefontstyle)
					.append(" >").append(coldef.getWbcolcname()).append(
							"</span>").append("</td>").append("<td ").append(
							" width=").append(valuewidth).append("  height=")
					.append(tdheight).append(" class=").append(valuestyle)
					.append(" >").append("<span class=").append(
							valuefontstyle).append(">").append(value).append(
							"</span>").append("</td>").append("</tr>");
		}

		return sb.toString();
	}
	
	
	
	/**
	 * Same as getTextColumnInfo, except attachment names are printed as plain escaped text with no
	 * download links.
	 */
	public String getPrintTextColumnInfo(String colename, String trstyle,
			String titletdalign, String valuetdalign, String titlewidth,
			String valuewidth, int tdheight, String titlefontstyle,
			String valuefontstyle, String titlestyle, String valuestyle)
			throws SecurityException, IllegalArgumentException,
			NoSuchMethodException, IllegalAccessException,
			InvocationTargetException {
		
		StringBuffer sb = new StringBuffer();
		Wbcoldefinition coldef = (Wbcoldefinition) colmap.get(colename);
		String value = getColumnInfo(coldef.getWbcolename());
		if (coldef.getWbishow() == 2) {
			if(colename.equals("wbext9")){
				StringBuffer attachsb=new StringBuffer();
				if(value!=null&&!value.equals("")){
					String[] attachs=value.split(":");
					for(int i=0;i<attachs.length;i++){
						String attachcname=attachs[i].split(";")[0];
						attachsb
						.append(escapeHtml(attachcname))
						.append("&nbsp;&nbsp;");
					}
				}
				value=attachsb.toString();
			} else {
				value = value == null ? "" : escapeHtml(value);
			}
			sb.append("<tr class=").append(trstyle).append(" >").append("<td ")
					.append("  height=").append(tdheight).append(" width=")
					.append(titlewidth).append(" class=").append(titlestyle)
					.append(" >").append("<span class=").append(titlefontstyle)
					.append(" >").append(coldef.getWbcolcname()).append(
							"</span>").append("</td>").append("<td ").append(
							" width=").append(valuewidth).append("  height=")
					.append(tdheight).append(" class=").append(valuestyle)
					.append(" >").append("<span class=").append(
							valuefontstyle).append(">").append(value).append(
							"</span>").append("</td>").append("</tr>");
		}

		return sb.toString();
	}
	
	
	/**
	 * 通过反射获取信件字段值
	 */
	public String getColumnInfo(String colename) throws SecurityException,
			IllegalArgumentException, NoSuchMethodException,
			IllegalAccessException, InvocationTargetException {
		// The cast holds because getColValue returns a String.
		Object obj = getColValue(businfo, colename);
		return (String) obj;
	}

	/**
	 * 信件反射
	 */
	public String getColValue(Object obj, String property)
			throws SecurityException, NoSuchMethodException,
			IllegalArgumentException, IllegalAccessException,
			InvocationTargetException {
		String str = "";
		// BeanUtils.getProperty returns the property converted to a String. It throws
		// NoSuchMethodException when the bean has no readable property of that name.
		str = BeanUtils.getProperty(obj, property);
		return str;
	}

	/**
	 * 动态设置属性的值
	 */
	public static void setColValue(Wbbusinfo obj, String property, Object value)
			throws SecurityException, NoSuchMethodException,
			IllegalArgumentException, IllegalAccessException,
			InvocationTargetException {
		// BeanUtils.setProperty converts the value to the property's type before calling the
		// setter.
		BeanUtils.setProperty(obj, property, value);
	}

	/**
	 * @return Returns the colmap.
	 */
	public HashMap getColmap() {
		return colmap;
	}

	/**
	 * Escapes the single quote too, because values land in single-quoted attributes such as
	 * href='...'. "a<b'" becomes "a&lt;b&#39;", and null is returned as is.
	 */
	private static String escapeHtml(String s) {
		if (s == null)
			return s;
		// The buffer starts at the input length; each escaped character grows it by a few more.
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Sets wbext1 by reflection and prints it back, then prints a fresh UUID. It uses the
	 * no-argument constructor, so no column definitions are loaded.
	 */
	public static void main(String[] args) {
		BusinessColUtil bus = new BusinessColUtil();
		Wbbusinfo businfo = new Wbbusinfo();
		try {
			BusinessColUtil.setColValue(businfo, "wbext1", "xxxxxxx");
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		System.out.println(businfo.getWbext1());
		System.out.println(StringUtil.getRawUUID());
	}

}
