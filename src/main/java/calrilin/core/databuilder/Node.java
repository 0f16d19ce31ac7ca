/*
 * Reads a page's table and field configuration from request attributes set on a servlet request.
 * init must run first, since every getter reads from the stored request. Each getter re-reads its
 * attribute on every call, strips tab characters, splits list values on commas and keeps the
 * result in the matching field. The two is_Correct checks compare those kept arrays, so the
 * matching getters must have been called before them.
 */
package calrilin.core.databuilder;

import javax.servlet.http.HttpServletRequest;

import calrilin.core.StringUtil;

public class Node
{
    protected String dbName;

    protected String tableName;

    //顺次存放listXML中的field
    protected String[] listField;

    //顺次存放ListXML中的dispName
    protected String[] listDispName;

    //顺次存放ListXML中的field宽度
    protected String[] listWidth;

    //顺次存放detailXML中的field
    protected String[] detailField;

    //顺次存放detailXML中的领域名称
    protected String[] detailName;

    //数据新增
    protected String insertInfo;

    //用于查询的信息
    protected String queryInfo;

    protected HttpServletRequest request;

    public Node()
    {
    }

    //数据库名称
    public void setDbName(String dbName)  throws Exception
    {
        // A null or empty name is rejected here, so the field holds a non-empty value once a call
        // succeeds.
        if(dbName == null || dbName.equals(""))
            throw new Exception("dbName未定义!!");
        this.dbName = dbName;
    }

    public void init(HttpServletRequest request) throws Exception   
    {
        this.request = request;
    }

    public String getTableName() throws Exception
    {
        // Unlike the other getters, a missing or empty table name is an error rather than a null
        // result.
        tableName =  getParamValue(request, "tablename");
        if(tableName == null || tableName.equals(""))
            throw new Exception("配置文件中没有定义\"tableName\",或者定义错误！");
        return tableName;
    }

    public String[] getListField() throws Exception
    {
        listField = StringUtil.stringToArray(getParamValue(request, "listfield"), ',');
        // An empty split result is reported as null, so callers test for null rather than for
        // length zero.
        if(listField.length > 0)
            return listField;
        return null;
    }
    
    public String[] getListDispName() throws Exception
    {
        listDispName = StringUtil.stringToArray(getParamValue(request, "listdispname"), ',');
        if(listDispName.length > 0)
            return listDispName;
        return null;
    }
    
    public String[] getListWidth() throws Exception
    {
        listWidth = StringUtil.stringToArray(getParamValue(request, "listwidth"), ',');
        if(listWidth.length > 0)
            return listWidth;
        return null;
    }
    
    public boolean is_Correct_List() throws Exception
    {
      // Both lists are checked against listField's length, so three field names with two widths
      // gives false.
      if(listDispName.length != listField.length || listWidth.length != listField.length)
        return false;
      else
        return true;
    }

    public String[] getDetailField() throws Exception
    {
      detailField = StringUtil.stringToArray(getParamValue(request, "detailfield"), ',');
      if(detailField.length > 0)
        return detailField;
      return null;
    }
    
    public String[] getDetailName() throws Exception
    {
        // This key is spelled "detailName" while the other keys are all lower case, and attribute
        // names are matched exactly.
        detailName = StringUtil.stringToArray(getParamValue(request, "detailName"), ',');
        if(detailName.length > 0)
          return detailName;
        return null;
    }
    
    public boolean is_Correct_Detail() throws Exception
    {
        if(detailField.length != detailName.length)
          return false;
        else
          return true;
    }

    public String getInsertInfo() throws Exception
    {
        insertInfo = getParamValue(request, "insertinfo");
        if(insertInfo != null && !insertInfo.equals(""))
            return insertInfo;
        return null;
    }

    public String getQueryInfo() throws Exception
    {
        queryInfo = getParamValue(request, "queryinfo");
        if(queryInfo != null && !queryInfo.equals(""))
            return queryInfo;
        return null;
    }
    
    public String getParamValue(HttpServletRequest request,String paramName) throws Exception
    {

        // Values come from request attributes, not query parameters, so whatever code handles the
        // request earlier must set them.
        Object attr = request.getAttribute(paramName);
        if(attr == null)
        {
            // A missing key is only logged, and null goes back to the caller to decide.
            System.out.println("Node.getParamValue():检查配置文件" + paramName + "是否存在？");
            return null;
        }

        // 获得返回的参数中去掉制表符后的字符串
        String val = StringUtil.replace((String)attr, "\t", "");

        return val;
    }

}
