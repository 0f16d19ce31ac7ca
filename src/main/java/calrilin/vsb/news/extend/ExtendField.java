/*
 * Manages one extend-field scheme: a Wbextendfield row whose XML names the scheme and carries a
 * fields CDATA block that FieldUtil turns into Field objects. The constructors load the row by
 * name or id and call init, which fills name, showName, apptype and fieldList. save rebuilds that
 * XML from request arrays, writes the row and runs init again. The render methods turn fieldList
 * into admin rows or form tables, first copying in saved values parsed by ExtendData.
 * getDataFromForm serialises submitted values back into the extendvalue XML that ExtendData reads.
 */
package calrilin.vsb.news.extend;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

import calrilin.core.StringUtil;
import calrilin.vsb.DebugInit;
import calrilin.vsb.dao.WbextendfieldDAO;
import calrilin.vsb.entity.Wbextendfield;
import calrilin.vsb.news.extend.util.Field;
import calrilin.vsb.news.extend.util.FieldUtil;
import calrilin.vsb.sys.VsbResources;
import calrilin.vsb.util.HashMapUtil;

public class ExtendField {
	/**
	 * name, showName and apptype come from the root attributes appname, dispname and apptype.
	 */
	String name = "";
	String showName = "";
	String apptype = "";
	/**
	 * Stays null until a fields element is parsed; while it is null the render methods return an
	 * empty string.
	 */
	List fieldList;
	/**
	 * The constructors replace this with the DAO result, and init treats a null there as nothing
	 * to load.
	 */
	Wbextendfield extendField = new Wbextendfield();

	// Parses XML text with DOCTYPE declarations refused, so no external entities are resolved
	private static Document parseXml(String text) throws DocumentException {
		SAXReader reader = new SAXReader();
		try {
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (SAXException e) {
			throw new DocumentException(e.getMessage(), e);
		}
		return reader.read(new StringReader(text));
	}

	/**
	 * If the root holds more than one fields element, the last one sets fieldList. A parse failure
	 * is swallowed and leaves the earlier values in place.
	 */
	public void init() {
		if (extendField == null)
			return;

		try {
			Document doc = parseXml(extendField.getWbxmlcontent());
			Element element = doc.getRootElement();
			name = element.attributeValue("appname");
			showName = element.attributeValue("dispname");
			apptype = element.attributeValue("apptype");
			for (Iterator it = element.elementIterator(); it.hasNext();) {
				Element e = (Element) it.next();
				if (e.getName().equals("fields")) {
					FieldUtil fu = new FieldUtil(e.getStringValue());
					fieldList = fu.getFieldList();
				}
			}
		} catch (DocumentException e) {
		}
	}

	/**
	 * Returns true only when the root has a direct child named fields; text that fails to parse
	 * prints a trace and returns false.
	 */
	public static boolean checkXMLExtendField(String xmlcontent) {
		try {
			Document doc = parseXml(xmlcontent);
			Element element = doc.getRootElement();
			for (Iterator it = element.elementIterator(); it.hasNext();) {
				Element e = (Element) it.next();
				if (e.getName().equals("fields")) {
					return true;
				}
			}
			return false;
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return false;
	}

	public ExtendField(String wbextendname) {
		// A null name is looked up as an empty string.
		if (wbextendname == null)
			wbextendname = "";
		extendField = WbextendfieldDAO.getByName(wbextendname);
		init();
	}

	public ExtendField(int id) {
		extendField = WbextendfieldDAO.getById(id);
		init();
	}

	public Wbextendfield getWbextendfield() {
		return extendField;
	}

	/**
	 * A missing wbextendfieldid defaults to -1, which leads to an insert below.
	 */
	public String save(HttpServletRequest request) {
		HashMap hm = StringUtil.getParameters(request);
		String wbextendname = HashMapUtil.getParameterString(hm, ("wbextendname"), "");
		String wbshowname = HashMapUtil.getParameterString(hm, ("wbshowname"), "");
		int wbextendfieldid = HashMapUtil.getParameterInt(hm, ("wbextendfieldid"), -1);

		// These five parallel arrays are all read at the same index i as ename, so the form must
		// post them in matching order and count.
		String ename[] = request.getParameterValues("ename");
		String disname[] = request.getParameterValues("disname");
		String htmltype[] = request.getParameterValues("htmltype");
		String optionvalue[] = request.getParameterValues("optionvalue");
		String datalength[] = request.getParameterValues("datalength");

		String msg = "";
		// wbextendname and wbshowname go into the attributes exactly as posted.
		StringBuffer fields = new StringBuffer("<?xml version=\"1.0\" encoding=\"GB2312\"?>");
		fields.append("<extend appname=\"").append(wbextendname).append("\" dispname=\"").append(wbshowname).append(
				"\" apptype=\"1\">");
		// Field specs sit inside CDATA, so their brackets and parentheses need no XML escaping.
		fields.append("<fields><![CDATA[");
		if (ename != null) {
			for (int i = 0; i < ename.length; i++) {
				String s = "";
				// For example, ename title, disname Title, htmltype text and datalength 50 give
				// "[name(title),dispname(Title),htmltype(text),length(50)]".
				s = new StringBuffer().append("[name(").append(ename[i]).append("),dispname(").append(
						StringUtil.toLocal(disname[i])).append("),htmltype(").append(htmltype[i]).append("),length(").append(
						datalength[i]).append(")").toString();
				// Only select fields get a selectvalue part, built from the option text by
				// toSelectValue.
				if (htmltype[i].equals("select")) {
					s = new StringBuffer().append(s).append(",selectvalue(").append(
							toSelectValue(StringUtil.toLocal(optionvalue[i]))).append(")").toString();
				}
				s = new StringBuffer().append(s).append("]").toString();
				fields.append(s);
			}

		}
		fields.append("]]></fields>");
		fields.append("</extend>");
		// A failed lookup in the constructor leaves this null, so a fresh entity gives the setters
		// a target.
		if (extendField == null)
			extendField = new Wbextendfield();
		// The posted id overwrites any loaded one, so an id of 0 or -1 inserts a new row.
		extendField.setWbextendfieldid(wbextendfieldid);
		extendField.setOwner(0);
		extendField.setWbextendname(wbextendname);
		extendField.setWbshowname(wbshowname);
		extendField.setWbapptype(0);
		extendField.setWborder(0);
		extendField.setWbxmlcontent(fields.toString());

		Wbextendfield e = WbextendfieldDAO.getByName(wbextendname);
		// Another row already using this name under a different id only produces a warning
		// message; the save still goes ahead. An empty return means there was no clash.
		if (e != null && e.getWbextendfieldid() != wbextendfieldid) {
			msg = new StringBuffer().append("本方案的“英文名称”").append(wbextendname).append("已经存在，请修改英文名称,否则会导致错误！").toString();
		}
		if (extendField.getWbextendfieldid() > 0)
			WbextendfieldDAO.update(extendField);
		else
			WbextendfieldDAO.insert(extendField);

		// Re-parses the XML just written so that name, showName, apptype and fieldList match what
		// was saved.
		init();
		return msg;
	}

	/**
	 * Builds one row per field with id field_i. Its hidden inputs post back under the same names
	 * save reads, and its buttons pass that row id to the page's remove, moveDown and moveUp
	 * scripts.
	 */
	public String writeToPage() {
		StringBuffer sb = new StringBuffer();
		if (fieldList == null || fieldList.size() == 0)
			return "";

		String fieldName = "";
		for (int i = 0; i < fieldList.size(); i++) {
			Field f = (Field) fieldList.get(i);
			sb.append("<tr id=field_").append(i).append(">\n").append(this.buildFieldCell(f)).append(
					new StringBuffer().append("<TD class=listContent><INPUT class=funbutton onclick=\"remove('field_").append(
							i).append("')\" value=× type=button title='删除'><INPUT class=funbutton onclick=\"moveDown('field_").append(
							i).append("')\" value=↓ type=button title='下移'><INPUT class=funbutton onclick=\"moveUp('field_").append(
							i).append("')\" value=↑ type=button title='上移'></TD>\n").toString()).append("</tr>\n");
		}
		return sb.toString();
	}

	/**
	 * Builds four cells, for name, display name, html type and length. Each shows its value and
	 * carries a hidden input, so a resubmit through save rebuilds the same spec.
	 */
	private String buildFieldCell(Field f) {
		String td = new StringBuffer().append("<TD class=listContent>").append(f.getName()).append("<INPUT value='").append(
				f.getName()).append("' type=hidden name=ename>").append("<input type='hidden' name='fieldname' value=").append(
				f.getName()).append("></td>\n").toString();
		td = new StringBuffer().append(td).append("<TD class=listContent>").append(f.getShowname()).append(
				"<INPUT value='").append(f.getShowname()).append("' type=hidden name=disname></TD>\n").toString();

		// Select fields post their stored option string back as optionvalue; other types post an
		// empty optionvalue so the arrays stay aligned.
		if ("select".equals(f.getHtmltype())) {
			td = new StringBuffer().append(td).append("<TD class=listContent>").append(f.getHtmltype()).append(
					"<INPUT value='").append(f.getHtmltype()).append("' type=hidden name=htmltype>").append(
					"<INPUT type=hidden name=optionvalue value='").append(this.getSelectValue(f)).append("'></TD>\n")
					.toString();
		} else {
			td = new StringBuffer().append(td).append("<TD class=listContent>").append(f.getHtmltype()).append(
					"<INPUT value='").append(f.getHtmltype()).append("' type=hidden name=htmltype>").append(
					"<INPUT type=hidden name=optionvalue>").append("</TD>\n").toString();
		}
		td = new StringBuffer().append(td).append("<TD class=listContent>").append(f.getDatalength()).append(
				"<INPUT value='").append(f.getDatalength()).append("' type=hidden name=datalength></TD>\n").toString();
		return td;
	}

	/**
	 * Reads selectValue from the field's variable map. A missing value or an exception gives an
	 * empty string.
	 */
	private String getSelectValue(Field f) {
		try {
			String values = (String) f.getVariable().get("selectValue");
			if (values != null)
				return values;
			return "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Splits the text on newlines and turns each line into "line;line", joined by "|"; for
	 * example, "a\nb" gives "a;a|b;b". Empty lines are skipped.
	 */
	private String toSelectValue(String text) {
		String parts[] = StringUtil.stringToArray(text, '\n');
		if (parts == null || parts.length == 0)
			return "";
		String value = "";
		for (int i = 0; i < parts.length; i++) {
			if (parts[i] == null || parts[i].equals(""))
				continue;
			if (i == (parts.length - 1))
				value = new StringBuffer().append(value).append(parts[i]).append(";").append(parts[i]).toString();
			else
				value = new StringBuffer().append(value).append(parts[i]).append(";").append(parts[i]).append("|")
						.toString();
		}
		return value;
	}

	public String getName() {
		return name;
	}

	public String getShowName() {
		return showName;
	}

	public String getApptype() {
		return apptype;
	}

	public List getFields() {
		return fieldList;
	}

	public String showHTML(int cols) {
		// An empty xmlData means no saved values are filled in.
		return this.showHTML("", cols);
	}

	/**
	 * xmlData must not be null, since equals is called on it.
	 */
	public String showHTML(String xmlData, int cols) {
		HashMap data = new HashMap();
		if (!xmlData.equals("")) {
			ExtendData ed = new ExtendData(xmlData);
			data = ed.getData();
		}
		int column = 0;
		if (fieldList == null)
			return "";

		StringBuffer sb = new StringBuffer("<table width=749 cellSpacing=1 cellpadding=1 border=0>\n");
		List areaFields = new ArrayList();
		for (int i = 0; i < fieldList.size(); i++) {
			Field f = (Field) fieldList.get(i);
			// Class names are reset on each call because the Field objects in fieldList are shared
			// and changed in place; date fields get Wdate.
			f.setClassname("editText");
			if (f.getHtmltype().equals("date"))
				f.setClassname("Wdate");
			// Copying the saved value into the field makes getInputHtml render it as the input's
			// content.
			if (data.containsKey(f.getName())) {
				Data d = (Data) data.get(f.getName());
				f.setValue(d.getValue());
			}
			// Textarea fields are held back and drawn as full-width rows after the grid.
			if (f.getHtmltype().equals("textarea")) {
				areaFields.add(f);
				continue;
			}
			// Each other field takes a caption cell and an input cell, and a row closes after cols
			// fields. With cols 2 and three fields, the rows are f1 f2, then f3.
			if (column == 0)
				sb.append("<tr>\n");

			sb.append("<td class='listCaption' width=147>").append(f.getShowname()).append("</td>\n").append(
					"<td class='listContent' width=233>").append(f.getInputHtml()).append("</td>\n");
			column++;
			if (column == cols) {
				sb.append("</tr>\n");
				column = 0;
			}
		}
		// A partial last row gets one filler cell and is closed. With column 1 and cols 2, colspan
		// is 1*2+1 = 3.
		if ((column != cols) && (column != 0)) {
			sb.append("<td class='listContent'  colspan='").append(((column * cols) + 1)).append("'>&nbsp;</td>\n");
			sb.append("</tr>\n");
		}

		for (int i = 0; i < areaFields.size(); i++) {
			Field f = (Field) areaFields.get(i);
			f.setClassname("editarea");
			f.setStyle(" width:90%;height:80px");
			sb.append("<tr>\n");
			// Each textarea gets its own row: a caption plus one cell spanning cols*2-1 columns,
			// which is 3 for two columns.
			sb.append("<td class='listCaption'>").append(f.getShowname()).append("</td>\n").append(
					"<td class='listContent'").append(" colspan='").append(((cols * 2) - 1)).append("'").append(">")
					.append(f.getInputHtml()).append("</td>\n");
			sb.append("</tr>\n");
		}
		sb.append("</table>\n");
		return sb.toString();
	}

	/**
	 * Fixed two-per-row layout that returns only rows, with no outer table. The first field of a
	 * pair opens a row, a caption cell and a nested table for its input; the second field's
	 * caption and input close that nested table and the row.
	 */
	public String show2HTML(String xmlData) {
		int cols = 2;
		HashMap data = new HashMap();
		if (!xmlData.equals("")) {
			ExtendData ed = new ExtendData(xmlData);
			data = ed.getData();
		}
		int column = 0;

		if (fieldList == null)
			return "";

		StringBuffer sb = new StringBuffer();
		List areaFields = new ArrayList();
		for (int i = 0; i < fieldList.size(); i++) {
			Field f = (Field) fieldList.get(i);
			f.setClassname("editText");
			if (f.getHtmltype().equals("date"))
				f.setClassname("Wdate");
			if (data.containsKey(f.getName())) {
				Data d = (Data) data.get(f.getName());
				f.setValue(d.getValue());
			}
			if (f.getHtmltype().equals("textarea")) {
				areaFields.add(f);
				continue;
			}
			if (column == 0) {
				sb.append("<tr>\n");
				sb.append("<td  class=listCaption nowrap style=\"TEXT-ALIGN:center;\">").append(f.getShowname()).append(
						"</td>\n");
				sb.append("<td class=listContent nowrap>\n");
				sb.append("<table cellspacing=0 cellpadding=0 border=0>\n");
				sb.append("<tr>\n");
				sb.append("<td width=171>\n");
				sb.append(f.getInputHtml());
				sb.append("</td>\n");
				sb.append("<td width=1 bgcolor=\"white\" ></td>\n");
				column++;
			} else if (column == 1) {
				sb.append("<td class=listCaption width=60 style=\"TEXT-ALIGN:center;\" >").append(f.getShowname()).append(
						"</td>\n");
				sb.append("<td >\n");
				sb.append(f.getInputHtml());
				sb.append("</td>\n");
				sb.append("</tr>\n");
				sb.append("</table>\n");
				sb.append("</td>\n");
				sb.append("</tr>\n");
				column = 0;
			}

		}
		// With an odd count of non-textarea fields, empty caption and input cells close the open
		// nested table and row.
		if (column != 0) {
			sb.append("<td class=listCaption width=60 style=\"TEXT-ALIGN:center;\" >&nbsp;</td>\n");
			sb.append("<td >&nbsp;\n");
			sb.append("</td>\n");
			sb.append("</tr>\n");
			sb.append("</table>\n");
			sb.append("</td>\n");
			sb.append("</tr>\n");

		}

		for (int i = 0; i < areaFields.size(); i++) {
			Field f = (Field) areaFields.get(i);
			f.setClassname("editarea");
			// The colspan below uses the fixed cols of 2, so each textarea spans 3 columns.
			f.setStyle(" width:600;height:80px");
			sb.append("<tr>\n");
			sb.append("<td class='listCaption'  style=\"TEXT-ALIGN:center;\" >").append(f.getShowname()).append(
					"</td>\n").append("<td class='listContent'").append(" colspan='").append(((cols * 2) - 1)).append("'")
					.append(">").append(f.getInputHtml()).append("</td>\n");
			sb.append("</tr>\n");
		}
		return sb.toString();
	}

	public String show2HTML() {
		return this.show2HTML("");
	}

	/**
	 * Page-view variant that renders with getPageHtml. captionClassName and contentClassName are
	 * inserted raw inside each td tag, so they must be attribute text.
	 */
	public String showPAGEHTML(String xmlData, int cols, String winStyle, String captionClassName,
			String contentClassName) {

		HashMap data = new HashMap();
		if (!xmlData.equals("")) {
			ExtendData ed = new ExtendData(xmlData);
			data = ed.getData();
		}
		int column = 0;
		if (fieldList == null)
			return "";

		StringBuffer sb = new StringBuffer();
		// winStyle is appended inside the opening table tag, which is written only when winStyle
		// is non-empty.
		if (winStyle != null && !winStyle.equals("")) {
			sb.append("<table width=100% cellSpacing=1 cellpadding=2 border=0");
			sb.append(winStyle);
			sb.append(">\n");
		}
		List areaFields = new ArrayList();
		for (int i = 0; i < fieldList.size(); i++) {
			Field f = (Field) fieldList.get(i);
			f.setClassname("editText");
			if (f.getHtmltype().equals("date"))
				f.setClassname("Wdate");
			if (data.containsKey(f.getName())) {
				Data d = (Data) data.get(f.getName());
				f.setValue(d.getValue());
			}
			if (f.getHtmltype().equals("textarea")) {
				areaFields.add(f);
				continue;
			}
			if (column == 0)
				sb.append("<tr>\n");

			sb.append("<td ").append(captionClassName).append(">").append(f.getShowname()).append("</td>\n").append(
					"<td ").append(contentClassName).append(">").append(f.getPageHtml()).append("</td>\n");
			column++;
			if (column == cols) {
				sb.append("</tr>\n");
				column = 0;
			}
		}
		// Pads a partial row with cells from the current column up to cols inclusive; column 1
		// with cols 2 adds two cells.
		if ((column != cols) && (column != 0)) {
			for (; column <= cols; column++) {
				sb.append("<td ").append(contentClassName).append(">&nbsp;</td>");
			}
			sb.append("</tr>\n");
		}

		for (int i = 0; i < areaFields.size(); i++) {
			Field f = (Field) areaFields.get(i);
			f.setClassname("editarea");
			f.setStyle(" width:90%;height:80px");
			// Textarea cells follow the grid, each spanning cols*2-1 columns.
			sb.append("<td ").append(captionClassName).append(">").append(f.getShowname()).append("</td>\n").append(
					"<td ").append(contentClassName).append(" colspan='").append(((cols * 2) - 1)).append("'").append(
					">").append(f.getPageHtml()).append("</td>\n");
		}
		sb.append("</table>");
		return sb.toString();
	}

	/**
	 * Builds the extendvalue XML that ExtendData parses. Each defined field whose value in hm is
	 * non-null and non-empty becomes a field element with name and datatype attributes and its
	 * value in CDATA. For example, title=Hi gives <field name="title"
	 * datatype="..."><![CDATA[Hi]]></field>; fields missing from hm are left out, and the map
	 * values are cast to String.
	 */
	public String getDataFromForm(HashMap hm) {
		if (fieldList == null)
			return "";
		StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"GB2312\"?>");
		sb.append("<extendvalue>");
		sb.append("<fields>");
		for (int i = 0; i < fieldList.size(); i++) {
			Field f = (Field) fieldList.get(i);
			String value = (String) hm.get(f.getName());
			if (value != null && !value.equals(""))
				sb.append("<field name=\"").append(f.getName()).append("\" datatype=\"").append(f.getDatatype()).append(
						"\"><![CDATA[").append(value).append("]]></field>");
		}
		sb.append("</fields>");
		sb.append("</extendvalue>");
		return sb.toString();
	}

	public static List getExtendFieldList() {
		return WbextendfieldDAO.getAllList();
	}

	/**
	 * Finds the scheme name bound to the tree id in dbName, loads that scheme and renders its
	 * saved wbextends values in two page columns. wbextends must not be null.
	 */
	public static String getExtendName(String treeid, String wbextends, String winStyle, String captionClassName,
			String contentClassName, String dbName) {
		String ename = WbextendfieldDAO.getExtendName(treeid, dbName);
		ExtendField ef = new ExtendField(ename);
		return ef.showPAGEHTML(wbextends, 2, winStyle, captionClassName, contentClassName);
	}

	/**
	 * Empty style and class arguments give bare td tags and no opening table tag.
	 */
	public static String getExtendName(String treeid, String wbextends, String dbName) {
		String ename = WbextendfieldDAO.getExtendName(treeid, dbName);
		ExtendField ef = new ExtendField(ename);
		return ef.showPAGEHTML(wbextends, 2, "", "", "");
	}

	public static boolean allowExtendField() {
		// false is passed as the default for the news.allowextendsfields resource.
		return VsbResources.getBoolean("news.allowextendsfields", false);
	}

	public static void main(String[] args) {
		// Debug entry point that initialises the environment and prints the admin rows for the
		// scheme named test.
		DebugInit.init();
		ExtendField e = new ExtendField("test");
		System.out.println(e.writeToPage());
	}

}
