/*
 * Builds an add/edit form from an "insertinfo" configuration of bracketed groups such as
 * "[type(text),name(userid),dispname(用户名),length(20)]", and later saves the submitted values.
 * init(request) works in insert mode. The overloads with a primary key and record id first load
 * that row into uplist and, only if it exists, switch acttype to "update" so controls are
 * pre-filled from the row. Each group becomes a Hashtable, then markup via buildField, and
 * addField records it in parallel vectors counted by Nums. Meanwhile js collects client-side
 * checks and rep_fields notes which request parameters to read back. isSave then copies the
 * submitted parameters and any setFixedValue entries into a Criteria, inserts or updates, and
 * clears key_value.
 */
package calrilin.core.databuilder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;
import calrilin.core.db.BaseList;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;

public class InsertPaser extends Node {

    /**
     * Collects one validation block per checked field as fields are built. The blocks call
     * isinteger, isemail and isfloat from validjs, and also a trim function that validjs does not
     * define, so the page must supply it.
     */
    protected String js = "";
    protected int Nums = 0;
    protected Vector vec_dispname = new Vector();
    protected Vector vec_htmlvalue = new Vector();
    protected Vector vec_fields = new Vector();
    /**
     * Raw bracket groups found by splitInsertFields; never cleared, so a second parse appends.
     */
    protected Vector vc;
    /**
     * The request parameter name to read back for each field, in the same order as vec_fields.
     * Date fields carry a "date" prefix so isSave knows to parse them.
     */
    protected Vector rep_fields = new Vector();
    /**
     * Column-to-value map for the next save. setFixedValue fills it before isSave, and isSave adds
     * the submitted values and then clears it.
     */
    protected Hashtable key_value;
    /**
     * Stays "insert" unless an init overload found the record; it decides pre-filling and whether
     * isSave inserts or updates.
     */
    protected String acttype;
    /**
     * Holds the row being edited; only row 0 is read.
     */
    protected BaseList uplist;
    protected int recordid;
    protected int language;
    protected String validjs;
    protected String primaryKey;
    protected String returnId;

    public InsertPaser() {
        vc = new Vector();
        key_value = new Hashtable();
        primaryKey = "";
        acttype = "insert";
        uplist = new BaseList();
        language = 0;

        // js is still empty here, so validjs holds only the helper functions. isinteger accepts a
        // non-empty string of digits only, isfloat a non-empty string of digits and dots (e.g.
        // "12.5"), and isemail any string containing both "@" and ".".
        validjs = js +
            "function isempty(str) { var objstr = str; if((objstr == '')" +
            "|| (objstr == null)) return true; else return false; }" +

            " function isinteger(str){ " +
            " var objstr = str; var num = new Array('0','1','2','3','4','5','6','7','8','9');" +
            " var i,j; if(isempty(str))  return false;" +
            " for(i=0;i<objstr.length;i++)" +
            " { for(j=0;j<num.length;j++) if(objstr.charAt(i) == num[j]) break;" +
            " if(j == num.length) return false; } return true; }" +

            " function isemail(str){" +
            "if((str.indexOf(\"@\")==-1)||(str.indexOf(\".\")==-1))" +
            " return false;else return true}" +

            "function isfloat(str){" +
            "  var objstr = str; var num = new Array('0','1','2','3','4','5','6','7','8','9','.');" +
            " var i,j; if(isempty(str))  return false;" +
            " for(i=0;i<objstr.length;i++)" +
            " { for(j=0;j<num.length;j++) if(objstr.charAt(i) == num[j]) break;" +
            " if(j == num.length) return false; } return true; }";
    }

    public void init(HttpServletRequest request) throws Exception {
        this.request = request;

        parseInsertInfo(getParamValue(request,"insertinfo"));
    }

    public void init(HttpServletRequest request, String primaryKey, String recordID) throws Exception {
        this.request = request;
        this.primaryKey = primaryKey;
        String tableName = getParamValue(request,"tablename");
        // recordID must parse as an int, so a non-numeric id throws NumberFormatException before
        // any query runs.
        String sql = "select * from " + tableName + " where " + primaryKey +
            " = " + Integer.parseInt(recordID);

        uplist.executeStatement(sql, dbName);

        // When no row matches, the method returns before parsing insertinfo, so no fields are
        // built and getNums() stays 0.
        if (uplist.Nums <= 0)
            return;

        acttype = "update";
        recordid = Integer.parseInt(recordID);

        parseInsertInfo(getParamValue(request,"insertinfo"));
    }

    public void init(HttpServletRequest request, String primaryKey, String recordID, String orderBy) throws Exception {
      this.request = request;
      this.primaryKey = primaryKey;
      String tableName = getParamValue(request,"tablename");
      // Same as the overload above, with an order by clause appended to the lookup.
      String sql = "select * from " + tableName + " where " + primaryKey +
          " = " + Integer.parseInt(recordID) + " order by " + orderBy;

      uplist.executeStatement(sql, dbName);

      if (uplist.Nums <= 0)
          return;

      acttype = "update";
      recordid = Integer.parseInt(recordID);

      parseInsertInfo(getParamValue(request,"insertinfo"));
  }

    public void setRequest(HttpServletRequest request) throws Exception {
        this.request = request;
    }

    //---------------------------------private --------------------------

    private void parseInsertInfo(String str) throws Exception {
        splitInsertFields(str);

        for (int i = 0; i < vc.size(); i++) {
            String field = (String) vc.get(i);
            // Only groups whose text contains "name" are parsed.
            if (field.indexOf("name") >= 0)
                parseField(field);
        }
    }

    private void splitInsertFields(String strs) {
        if (strs == null)
            return;
        String temp;
        String str = strs;

        // Same "[...]" splitting as above: "[a][b]" yields "a" and "b", and the loop stops when no
        // "[" precedes the next "]".
        while (str.indexOf("[") >= 0 && str.indexOf("[") < str.indexOf("]")) {
            temp = str.substring(str.indexOf("[") + 1, str.indexOf("]"));
            vc.add(temp);

            if (str.length() - 1 == str.indexOf("]"))
                break;
            str = str.substring(str.indexOf("]") + 1);
        }
    }

    private void parseField(String field) throws Exception {
        //sample:field = type(text),name(userid),dispname(用户名),length(20)
        if (field == null)
            return;

        Hashtable ht = new Hashtable();
        String key = "", value = "";
        String str, temp = field;

        // Every comma-separated piece must contain "(" and ")", or substring throws. For
        // "type(text),name(userid)" the first pass stores type=text and leaves "name(userid)",
        // which has no comma, so it is stored and the loop breaks. A remainder shorter than two
        // characters ends the loop unparsed.
        do {
            if (temp.indexOf(",") <= 0) {
                key = temp.substring(0, temp.indexOf("("));
                value = temp.substring(temp.indexOf("(") + 1, temp.indexOf(")"));
                ht.put(key, value);
                break;
            } else {
                str = temp.substring(0, temp.indexOf(","));
                key = str.substring(0, str.indexOf("("));
                value = str.substring(str.indexOf("(") + 1, str.indexOf(")"));
                ht.put(key, value);
                temp = temp.substring(temp.indexOf(",") + 1);
            }
        }
        while (temp.length() >= 2);

        buildField(ht);
    }

    private void buildField(Hashtable hat) throws Exception {
        String html = "";

        if (!hat.containsKey("name"))
            return;

        // containsValue checks every value of the group, not just type. So a group whose name or
        // dispname value is "date" is also built as a date field. Textarea is tested first, then
        // date, then select, then plain text.
        if (hat.containsValue("textarea")) {
            html = buildTextareaHtml(hat);
        } else if (hat.containsValue("date")) {
          html = buildDateHtml(hat);
        } else if (hat.containsValue("select")) {
            html = dealSelect(hat);
        } else
            html = dealText(hat);

        // A select whose query returns no rows, or whose selectvalue is neither markup nor SQL,
        // yields "" and is left out entirely.
        if (!html.equals(""))
            addField(html, hat);
    }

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

    private String buildTextareaHtml(Hashtable ht) throws Exception {
        String value = "", html = "";
        if (acttype.equals("update")) {
            // In update mode the stored value is read from the uplist column with the same name as
            // the field.
            value = uplist.getValue(0, (String) ht.get("name"));
        }

        html = " <textarea class=botton2  name=" + ht.get("name") +
            " cols=70 class=botton2_a " + " rows=5> " + StringUtil.escapeForValue(value) + "</textarea>";

        // The length entry does not limit the textarea itself; it only adds a script check that
        // alerts when the trimmed text reaches that length.
        if (ht.containsKey("length"))
            addLengthValidation( (String) ht.get("name"),
                                (String) ht.get("length"),
                                (String) ht.get("dispname"));

        return html;
    }

    private String buildDateHtml(Hashtable ht) throws Exception {
        String html = "";
        String value = "";

        if (acttype.equals("update")) {
            value = uplist.getValue(0, (String) ht.get("name"));
        }

        html = "<input type=text class=kuang readonly name=" +
            ht.get("name") + " value=\"" + StringUtil.escapeForValue(value) + "\"";
        html += " >";

        // A trailing "*" marks fields that addField will also register as required.
        if (ht.containsKey("ischecked"))
            html += " *";

        html += "\n<input type=\"button\" class=\"funButton\" value=\">\"  onclick=\"popFrame.fPopCalendar(" +
            ht.get("name") + "," + ht.get("name") +
            ",popCal);return false\">";

        return html;
    }

    // selectvalue : <option> 代码段，或动态查询的 sql
    protected String dealSelect(Hashtable ht) throws Exception {
        String html = "";
        String selectvalue = "";

        if (acttype.equals("update")) {
            selectvalue = uplist.getValue(0, (String) ht.get("name"));
        }

        // The selectvalue entry must exist. Markup containing "<option" is used as-is; otherwise,
        // if it contains "select", it is run as SQL on dbName.
        if (((String) ht.get("selectvalue")).indexOf("<option") >= 0)
            html = dealSelectHtml((String) ht.get("selectvalue"),
                                  (String) ht.get("name"));
        else if (((String) ht.get("selectvalue")).indexOf("select") >= 0) { //动态查询'sql'
            BaseList list = new BaseList();
            list.executeStatement( (String) ht.get("selectvalue"), dbName);

            if (list.Nums < 1) {
                return "";
            }

            html = "<select name=" + ht.get("name") + ">";

            for (int i = 0; i < list.Nums; i++) {
                // In update mode, the row whose column 0 equals the stored value is written with
                // selected; column 0 serves as both value and label.
                if (list.getValue(i, 0).equals(selectvalue)) {
                    html = html + " <option value='" + list.getValue(i, 0) +
                        "' selected>" +
                        list.getValue(i, 0) + "</option>";
                } else {
                    html = html + " <option value='" + list.getValue(i, 0) +
                        "'>" +
                        list.getValue(i, 0) + "</option>";
                }
            }
            html = html + " </select>";
        }

        return html;
    }

    protected String dealText(Hashtable ht) throws Exception {
        String html = "";
        String value = "";

        if (acttype.equals("update")) {
            // A value attribute is written only when the stored value is non-empty, so empty
            // columns give a blank input.
            if (!uplist.getValue(0, (String) ht.get("name")).equals(""))

                value = " value=\"" +
                    StringUtil.escapeForValue(uplist.getValue(0, (String) ht.get("name"))) +
                    "\"";
        }

        html = "<input type=text class=kuang name=" + ht.get("name") + value;
        if (ht.containsKey("length"))
            html += " maxlength=" + ht.get("length");

        html += " >";

        if (ht.containsKey("ischecked"))
            html += " *";

        // Each recognised validtype (int, email, float or double) appends its own check to js; any
        // other value adds none.
        if (ht.containsKey("validtype") &&
            ( (String) ht.get("validtype")).equals("int")) {
            dealValidInt( (String) ht.get("name"), (String) ht.get("dispname"));
        }

        if (ht.containsKey("validtype") &&
            ( (String) ht.get("validtype")).equals("email")) {
            dealValidEmail( (String) ht.get("name"),
                           (String) ht.get("dispname"));
        }

        if (ht.containsKey("validtype") &&
            ( ( (String) ht.get("validtype")).equals("float") ||
             ( (String) ht.get("validtype")).equals("double")))
            dealValidFloat( (String) ht.get("name"),
                           (String) ht.get("dispname"));

        return html;
    }

    private void handleHashtable(Hashtable hashtable) {
    }

    private void addField(String html, Hashtable hat) {
        // Date fields are detected by the same containsValue test as in buildField and stored with
        // a "date" prefix. isSave strips those four characters again to find the parameter.
        if (hat.containsValue("date"))
            rep_fields.add("date" + hat.get("name"));
        else
            rep_fields.add(hat.get("name"));

        vec_fields.add(hat.get("name"));
        vec_dispname.add(hat.get("dispname"));
        vec_htmlvalue.add(html);
        Nums++;

        // ischecked adds a non-empty check to js after the field is recorded.
        if (hat.containsKey("ischecked"))
            addCheckedValidation( (String) hat.get("name"),
                                 (String) hat.get("dispname"));
    }

    public int getNums() {
        return Nums;
    }

    public String getDispName(int i) {
        return (String) vec_dispname.get(i);
    }

    public String getHtmlValue(int i) {
        return (String) vec_htmlvalue.get(i);
    }

    public String getTableField(int i) {
        return (String) vec_fields.get(i);
    }

    public String getJsContent() {
        return js;
    }

    public String getValidType() {
        return validjs;
    }

    // put result in :hashtable key_value
    public Object isSave() throws Exception, ParseException {
        for (int j = 0; j < getNums(); j++) {

            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

            String rep_str = (String) rep_fields.get(j);
            String dateStr = "";
            String str = "";

            if (rep_str.indexOf("date") != 0) {
                key_value.put(rep_str, StringUtil.toLocal(request.getParameter(rep_str)));
            }
            else {
                str = StringUtil.toLocal(rep_str.substring(4));
                dateStr = StringUtil.toLocal(request.getParameter(str));
                if (!dateStr.equals("")) {
                    key_value.put(str, df.parse(dateStr));
                }
            }
        }

        Enumeration en = key_value.keys();

        Criteria cri = new Criteria(dbName);
        String filed;
        String temp = getTableName().concat(".");

        if (acttype.equals("update")) {
            if (!primaryKey.equals("")) {
                cri.add(temp+primaryKey, recordid);
            } else {
                cri.add(temp+"id", recordid);
            }
        }
        while (en.hasMoreElements()) {
            filed = (String) en.nextElement();

            cri.add(new StringBuffer().append(temp).append(filed).toString(),
                    key_value.get(filed));
        }

        // Because the map is cleared here, fixed values must be set again before each save.
        key_value.clear();

        if (acttype.equals("insert")) {
            // The insert result is kept as a string for getReturnId; it stays null in update mode.
            returnId = new StringBuffer()
                    .append("").append(BasePeer.doInsert(cri)).
                    toString();
            return "doInsert!";
        } else {
            BasePeer.doUpdate(cri);
            return "doUpdate!";
        }
    }

    public void setFixedValue(String fieldname, Object value) {
        // Only the case where both are null is ignored. Hashtable throws NullPointerException if
        // just the key or just the value is null.
        if (fieldname == null && value == null)
            return;

        key_value.put(fieldname, value);
    }

    //------------------------------validtype-----------------------
    protected void dealValidInt(String field, String dispName) {
        // The generated script declares a variable named after the field plus "_v", so the field
        // name must be a valid script identifier. An empty entry is not checked, and return leaves
        // the enclosing submit handler before the form is sent.
        js +=
            " var " + field + "_v = trim(document.all." + field + ".value);" +
            " if(" + field + "_v!=''){" +
            "if(!isinteger(" +
            field + "_v)){" +
            " alert('" + dispName + "  输入的不是数字型，请重新输入！');" +
            " document.all." +
            field + ".focus(); return;}} ";
    }

    protected void dealValidEmail(String field, String dispName) {
        js +=
            " var " + field + "_v = trim(document.all." + field + ".value);" +
            " if(" + field + "_v != '') {" +
            "if(!isemail(" + field + "_v)){" +
            " alert('" + dispName + "  输入不正确的电子邮件地址，请重新输入！');" +
            " document.all." +
            field + ".focus(); return;}} ";
    }

    protected void dealValidFloat(String field, String dispName) {
        js +=
            " var " + field + "_v = trim(document.all." + field + ".value);" +
            " if(" + field + "_v != '') {" +
            "if(!isfloat(" +
            field + "_v)){" +
            " alert('" + dispName + "  输入的格式不正确，请重新输入！');" +
            " document.all." +
            field + ".focus(); return;}} ";
    }

    private void addCheckedValidation(String selectedFeild, String dispName) {
        if ( (selectedFeild == null) || (dispName == null))
            return;

        // A language of -1 switches the alert text to English; every other value keeps Chinese.
        String lang = " 不能为空！";
        if (language == -1)
            lang = " not empty!";

        js += " if(trim(document.all." + selectedFeild + ".value) == '')" +
            " { alert('" + dispName + lang + "'); " +
            " document.all." + selectedFeild + ".focus(); return;} ";
    }

    private void addLengthValidation(String feildName, String length,
                                     String dispName) {
        String lang = " 超出长度限制";
        if (language == -1)
            lang = " overflow !";

        if ( (feildName == null) || (length == null) || (dispName == null))
            return;
        // The check is ">=", so with length(20) a 20-character entry already triggers the alert.
        js += " if(trim(document.all." + feildName + ".value).length >=" +
            length
            + "){alert('" + dispName + lang + length + "!!');" +
            " document.all." + feildName + ".focus(); return; }";
    }

    //解析下拉列表备选项的HTML 代码段，以及设定数据库记录对应选项
    // sample:    <option>UPDATE</option><option>DELETE</option>......
    // or         <option value='value'>UPDATE</option>......

    protected String dealSelectHtml(String htmlvalue, String fieldname) throws
        Exception {
        if ( (htmlvalue == null) || (fieldname == null))
            return "html of select is error";

        String temp = "<select name=" + fieldname + ">\n";
        String str = htmlvalue;

        // In update mode, " selected " is inserted before the first ">" followed by the stored
        // value. With "<option>A</option><option>B</option>" and stored "B", the result is
        // "<option>A</option><option selected >B</option>". With no match the markup is used
        // unchanged.
        if (acttype.equals("update")) {
            String fixeddata = uplist.getValue(0, fieldname);
            int begin = str.indexOf(">" + fixeddata);
            if (begin >= 0)
                temp = temp + str.substring(0, begin) + " selected " +
                    str.substring(begin);
            else
                temp = temp + htmlvalue;
        } else
            temp = temp + htmlvalue;

        return (temp + "\n</select>");
    }

    public BaseList getDetailList(String PkFiled, String pkValue) throws
        Exception {
        // Queries the table named by getTableName with the column and value joined into the SQL as
        // given. The result is returned without changing any field of this object.
        String sql = "select * from " + getTableName() + " where " + PkFiled +
            " = " + pkValue;
        BaseList list = new BaseList();
        list.executeStatement(sql, dbName);
        return list;
    }

    public String getReturnId() {
      return returnId;
    }

}
