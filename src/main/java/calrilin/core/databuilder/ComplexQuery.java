/*
 * Turns a query configuration string of bracketed field groups, such as
 * "[type(text),name(userid),dispname(用户名)][type(date),name(birth),dispname(生日)]", into the form
 * controls of a search screen. init takes the string from the "queryinfo" request parameter or
 * directly. parseQuery splits it into bracket groups, parseFieldInfo turns each group into
 * key/value pairs, and buildOneField picks a builder from the prefix of the type value. Every
 * builder appends to three parallel vectors and advances nums, so index i of getDispName, getField
 * and getHtmlValue always describes the same control.
 */
package calrilin.core.databuilder;

import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.db.BaseList;

/**
 *
 * 配置信息以中括号分割各字段，字段的各种信息之间以逗号分割。
 */
public class ComplexQuery extends Node {

    /**
     * dispNames, fieldNames and htmlValues grow together, and nums always equals their common
     * size, so each add(nums, ...) appends at the end.
     */
    private Vector dispNames = new Vector();
    private Vector fieldNames = new Vector();
    private Vector htmlValues = new Vector();
    private int nums = 0;
    private int language = 0;

    public ComplexQuery() {}

    public void setLanguage(int i) {
        language = i;
    }

    public String getDbName()
    {
    	return dbName;
    }
    public void init(HttpServletRequest request) throws Exception {
        this.request = request;
        // The configuration is echoed only when it is non-empty; parsing runs either way.
        if(!getParamValue(request,"queryinfo").equals(""))
          System.out.print("queryinfo:" + getParamValue(request,"queryinfo"));
        parseQuery(getParamValue(request,"queryinfo"));
    }

    public void init(String querystr, boolean isexception) throws Exception {
        // A null string only logs and adds no fields; otherwise parsing is the same as the request
        // form.
        if (querystr == null) {
            System.out.println("在综合查询出错！querystr 为 null。");
            return;
        }

        parseQuery(querystr);
    }

    /**
     * 返回 Html 代码段的个数
     */
    public int getNums() {
        return nums;
    }

    /**
     * 返回指定字段的显示名，如"用户名","密码"
     */
    public String getDispName(int i) {
        return (String)dispNames.get(i);
    }

    /**
     * 返回指定 Html 的代码段,如<input type=text name=xxx></input>
     */
    public String getHtmlValue(int i) {
        return (String)htmlValues.get(i);
    }

    /**
     * 返回指定 Field 名,如"name","password"
     */
    public String getField(int i) {
        return (String)fieldNames.get(i);
    }

    public Vector getFields() {
        return fieldNames;
    }

    //--------------------private --------------------------
    private void parseQuery(String queryStr) throws Exception {
        if (queryStr == null)
            return;

        // Fields are appended to what earlier calls built, because nothing here resets the vectors
        // or nums.
        Vector fields = splitQueryFields(queryStr);

        for (int i = 0; i < fields.size(); i++)
            buildOneField((String) fields.get(i));
    }

    private Vector splitQueryFields(String queryStr) {
        Vector fields = new Vector();
        if (queryStr == null)
            return fields;

        String temp;
        String str = queryStr;

        // The loop takes each "[...]" group in turn. For "[a][b]x" it collects "a", cuts str to
        // "[b]x", collects "b", cuts to "x", and stops because no "[" is left. It also stops when
        // no "]" exists or the next "]" comes before the next "[".
        while (str.indexOf("[") >= 0 && str.indexOf("[") < str.indexOf("]")) {
            temp = str.substring(str.indexOf("[") + 1, str.indexOf("]"));
            fields.add(temp);

            // When "]" is the last character nothing can follow, so the loop ends without cutting.
            if (str.length() - 1 == str.indexOf("]"))
                break;

            str = str.substring(str.indexOf("]") + 1);
        }

        return fields;

    }

    //解析信息如：type(text),name(userid),dispname(用户名)
    private Hashtable parseFieldInfo(String fieldinfo) {
        Hashtable ht = new Hashtable();
        String key = "", value = "";
        String[] fields = StringUtil.stringToArray(fieldinfo, ',');

        for (int i = 0; i < fields.length; i++) {
            String str = fields[i];

            // A pair is kept only if "(" is not at position 0 and ")" lies more than two
            // characters after it. "type(ab)" is kept (")" at 7, "(" at 4), but "x(a)" is dropped
            // (")" at 3, not above 1+2). A later pair with the same key overwrites an earlier one.
            if (str.indexOf("(") > 0 &&
                str.indexOf(")") > str.indexOf("(") + 2) {
                key = str.substring(0, str.indexOf("("));
                value = str.substring(str.indexOf("(") + 1, str.indexOf(")"));
                ht.put(key, value);
            }
        }

        return ht;
    }

    private void buildOneField(String oneinfo) throws Exception {

        Hashtable htoneinfo = parseFieldInfo(oneinfo);

        // Every group must carry a type entry, since its value is read with no null check. The
        // order is: date, then "select" (the value is itself the SQL), then literal "<option"
        // markup, then plain text for anything else.
        if (((String)htoneinfo.get("type")).startsWith("date"))
            buildDateField(htoneinfo);
        else if (((String)htoneinfo.get("type")).startsWith("select")) { //动态查询'sql'
            buildSelectField(htoneinfo);
        } else if (((String)htoneinfo.get("type")).startsWith("<option")) {
            buildOptionField(htoneinfo);
        } else
            buildTextField(htoneinfo);
    }

    /**
     * Text inputs are recorded under "likeflag" plus the field name. Clearing the hashtable only
     * empties the one local to buildOneField.
     */
    private void buildTextField(Hashtable field) {
        String html = "<input type='text' name='" + StringUtil.escapeForValue((String) field.get("name")) +
            "' size='20'" + "  maxlength=50 > ";
        dispNames.add(nums, field.get("dispname"));
        fieldNames.add(nums, "likeflag" + field.get("name"));
        htmlValues.add(nums, html);
        nums++;
        field.clear();
    }

    /**
     * Returns a hidden div holding an iframe named popFrame that loads href. Date buttons call
     * popFrame.fPopCalendar, so a page with date fields needs this markup. An empty or null href
     * logs and returns null.
     */
    public String setDateFrameHref(String href) {
        if ((href == null) || (href.equals(""))) {
            System.out.println("未设置日期控件的页面路径!!请将Calendar.htm放置在您系统的目录下!");
            return null;
        }
        return
            " <div id=\"popCal\" style=\"POSITION: absolute; VISIBILITY: hidden; WIDTH: 10px\"> \n" +
                " <iframe frameBorder=\"1\" height=\"160\" name=\"popFrame\" scrolling=\"no\" width=\"282\" src=\"" +
                href + "\" MARGINHEIGHT=0 MARGINWIDTH=0> \n" +
                " </iframe>";
    }

    private void buildDateField(Hashtable field) {
        String name = StringUtil.escapeForValue((String) field.get("name"));
        String html = "";
        html = "<input type=text class=kuang readonly name='" + name + "'";
        html += " >";

        // The name is written unquoted into the onclick call, so the browser resolves it as a
        // script identifier for the input.
        html += "\n<input type=\"button\" class=\"funButton\" value=\">\"  onclick=\"popFrame.fPopCalendar(" +
            name + "," + name +
            ",popCal);return false\">";

        dispNames.add(nums, field.get("dispname"));
        // Date fields are recorded under "dateflag" plus the field name.
        fieldNames.add(nums, "dateflag" + field.get("name"));
        htmlValues.add(nums, html);
        nums++;
        field.clear();
    }

    // type 为现成的 <option> 代码段，直接放入 <select> 中
    private void buildOptionField(Hashtable field) {
        String html = " <select name='" + StringUtil.escapeForValue((String) field.get("name")) +
            "' > \n" + field.get("type") + " \n </select>";

        dispNames.add(nums, field.get("dispname"));
        fieldNames.add(nums, field.get("name"));
        htmlValues.add(nums, html);
        nums++;
        field.clear();
    }

    /**
     * Runs the type value as SQL against dbName and lists column 0 of each row as both option
     * value and label. With no rows it returns before touching the vectors, so the field simply
     * does not appear and nums stays unchanged.
     */
    private void buildSelectField(Hashtable field) throws Exception {
        BaseList list = new BaseList();
        list.executeStatement((String) field.get("type"), dbName);

        if (list.Nums < 1) {
            return;
        }

        String html = "<select name='" + StringUtil.escapeForValue((String) field.get("name")) + "'>";

        for (int i = 0; i < list.Nums; i++) {
            html = html + " <option value='" + list.getValue(i, 0) + "'>" +
                list.getValue(i, 0) + "</option>";
        }


        html += " </select>";

        dispNames.add(nums, field.get("dispname"));
        fieldNames.add(nums, field.get("name"));
        htmlValues.add(nums, html);
        nums++;
        field.clear();
    }

}
