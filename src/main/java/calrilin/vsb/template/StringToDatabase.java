/*
 * Loads rows of delimited text into one database table, either inserting each row directly or
 * first parsing the rows into Criteria objects that can be looked up, edited and inserted later.
 * Callers set the database and table, then the column names, then add the row strings;
 * setColumnName creates the value list, so addValues only works after it. importData parses and
 * inserts every row, while analyzeRecords parses rows into records and a key-to-Criteria table
 * that getValue, setValue and importRecord work on. Both paths use the same field rules: a comma
 * plus one more character separates fields, and a doubled comma stands for a literal comma. The
 * count field is shared by the import and analysis methods.
 */
package calrilin.vsb.template;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.config.ConfigService;
import calrilin.core.db.BasePeer;
import calrilin.core.db.Criteria;

public class StringToDatabase
{
    /**
     * Database name given to every Criteria built here; checkSettings requires it to be non-blank.
     */
    protected String  dbName = null;
    
    String tableName = null;
    
    /**
     * Column names in field order: the n-th field of a row is stored under colList.get(n).
     */
    ArrayList colList = null;
    
    /**
     * Each element is a String holding one whole row; created or emptied by setColumnName.
     */
    Vector values = null;
    
    /**
     * Number of rows inserted or analysed; importData and analyzeRecords reset it, importRecord()
     * only adds to it.
     */
    int count = 0;
    
    String version;
    
    /**
     * Column whose value keys recordKey; when null, the first entry of colList is used instead.
     */
    String primarykeyCol = null;
    
    /**
     * 设置主键列名
     * @param colname
     */
    public void setPrimaryKey(String colname)
    {
        primarykeyCol = colname;
    }

    /**
     * 设置dbName
     * @param dbName
     */
    public void setDbName(String dbName)
    {
        this.dbName = dbName;
    }
    
    /**
     * 设置表名，返回true为成功，否则为false
     * @param tablename
     * @return true
     */
    public boolean setTableName(String tablename )
    {
        this.tableName = tablename;
        // Starting a new table drops the column names of the previous one.
        if (colList == null )
            colList = new ArrayList();
        else
            colList.clear();
        return true;
    }

    /**
     * 设置字段名，返回true为成功，否则为false
     * @param colname
     * @return
     */
    public boolean setColumnName(ArrayList colname)
    {
        if (null == colList)
            colList = new ArrayList();
        
        // Names are appended, so calling this twice without setTableName in between accumulates
        // columns.
        for (int i = 0; i < colname.size(); i++)
        {
            String columnName = (String)colname.get(i);
            colList.add(columnName);
        }
        // Values are reset whenever columns are set, so rows added earlier are discarded and
        // addValues must come after this call.
        if( null == values )
            values = new Vector();
        else
            values.clear();
        
        return true;
    }

    /**
     * 设置导入值，用的Vector加载.就算一行也是放在Vector里,否则出错
     * @param recordValues
     * @return
     */
    public boolean addValues(Vector recordValues)
    {
        // Returns false only for a null argument; each element is copied one by one into values.
        if (null == recordValues)
            return false;
        
        for (int i = 0; i < recordValues.size(); i++)
        {
            values.add(recordValues.elementAt(i));
        }
        return true;
    }
    
    /**
     * 清空导入值
     */
    public void clearValues()
    {
        if ( null != this.values )
            values.clear();
    }
    
    /**
     * 判断参数设置是否够齐全 
     * @return 参数齐全时返回true
     * 
     * @throws Exception 参数不齐全时抛出
     */
    private boolean checkSettings() throws Exception
    {
        // Checks run in order database, table, columns, values, and the first missing setting
        // throws.
        if ( null != dbName  && dbName.trim().length() > 0 )
        {
            if ( null != this.tableName && tableName.trim().length() > 0 )
            {
                if (null != this.colList && colList.size() > 0)
                {
                    if (null != this.values && values.size() > 0)
                    {
                        return true;
                    }
                    else
                        throw new Exception("请设置导入值(调用方法addValues)");
                }
                else
                    throw new Exception("请设置列名(调用方法setColumnName)");
            }
            else
                throw new Exception("请设置表名(调用方法setTableName)");
        }
        else
            throw new Exception("请设置dbname(调用方法setTableName)");
    }
    
    /**
     * 导入数据，返回成功导入数据库的条数
     * @return 成功导入的条数
     */
    public int importData() throws Exception
    {
        // Throws before any insert if a setting is missing; otherwise a row that fails to insert
        // does not stop the loop.
        checkSettings();
        count = 0;
        for (int i = 0; i < this.values.size(); i++)
        {
            importData(i);
        }
        return count;
    }

    /**
     * 把指定valuesIndex的值导入到数据库中
     * @param valuesIndex
     * @return
     */
    public boolean importData(int valuesIndex)
    {
        // Parses one row by scanning for commas. Example with columns [x, y] and the row "a,,b,
        // c": the comma at 1 is doubled, so scanning resumes at 3; the comma at 4 ends the field
        // "a,,b", which becomes "a,b" for x; the next field starts at 6 and runs to the end,
        // giving "c" for y.
        String value = (String) values.elementAt(valuesIndex);
        
        int start = 0;
        int now = 0;
        int end = 0;
        int index = 0;
        int length = value.length();
        boolean hasToken = false;
        Criteria criteria = new Criteria(this.dbName,length);
        while (true)
        {
            end = value.indexOf(',', now);
            
            if (end == -1)
            {
                // Text ran out before every column got a field: the row is not inserted, true is
                // still returned and count is unchanged.
                if (now > length)
                    return true;
                end = length;
            }
            
            // A doubled comma is part of the field, so the search continues after it and hasToken
            // marks the field for unescaping.
            if ((end + 1 < length) && (value.charAt(end + 1) == ','))
            {
                // 两个逗号是一个逗号
                now = end + 2;
                hasToken = true;
                continue;
            }
            else if ((end + 1 < length) && value.charAt(end + 1) == 'n')
            {
                // A comma followed by 'n' leaves the current column without a value and drops the
                // text before the comma; the next field starts four characters after that comma,
                // as in ",n, b" where column 0 is skipped and "b" goes to column 1.
                end = end + 2;
            }
            else
            {
                // The field runs from start up to the ending comma; doubled commas are only
                // collapsed when one was seen.
                String field = value.substring(start, end);
                if (hasToken)
                {
                    field = StringUtil.replace(field, ",,", ",");
                }
                
                criteria.add((String) this.colList.get(index), field);
            }

            index++;
            // Stops once every column has a value, so any further text in the row is ignored.
            if (index == this.colList.size())
                break;
            // Skips the comma and the single character after it, such as the space in ", ".
            start = end + 2;

            now = start;
            hasToken = false;
        }
        try
        {
            // count rises only when doInsert returns normally; any exception is printed and the
            // row is counted as not imported.
            BasePeer.doInsert(criteria);
            count++;
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return true;
    }
    
    Hashtable recordKey = null;
    ArrayList records = null;
    /**
     * Parses every row into a Criteria, keeps them in row order in records and indexes them in
     * recordKey by the key column's value; returns the number of rows parsed.
     */
    public int analyzeRecords()
    {
        count = 0;
        if( null != records )
            records.clear();
        Criteria retValue;
        for (int i = 0; i < this.values.size(); i++)
        {
            retValue = analyzeRecord(i);
            if( null != retValue )
            {
                if( null == records  )
                    records = new ArrayList();
                // Insertion position i matches the row index, so records lines up with values.
                records.add( i , retValue );
                
                if( null == recordKey )
                    recordKey = new Hashtable();
                
                String primaryKey = null;
                if (primarykeyCol != null )
                {
                    primaryKey = retValue.getString( tableName, primarykeyCol );
                }
                else
                {
                    primaryKey = retValue.getString( tableName, (String) colList.get(0) );
                }
                
                // Rows sharing a key value replace each other in recordKey, while records still
                // keeps all of them; both hold the same Criteria objects.
                recordKey.put( primaryKey , retValue );
                count++;
            }
        }
        return count;
    }
    
    Criteria analyzeRecord(int valuesIndex)
    {
        String value = (String) values.elementAt(valuesIndex);
        
        int start = 0;
        int now = 0;
        int end = 0;
        int index = 0;
        int length = value.length();
        boolean hasToken = false;
        Criteria criteria = new Criteria(this.dbName,length);
        // Unlike importData(int), this loop has no column limit and ends only when the text is
        // used up.
        while (true)
        {
            end = value.indexOf(',', now);
            
            if (end == -1)
            {
                if (now > length)
                    break;
                end = length;
            }
            
            if ((end + 1 < length) && (value.charAt(end + 1) == ','))
            {
                // 两个逗号是一个逗号
                now = end + 2;
                hasToken = true;
                continue;
            }
            else if ((end + 1 < length) && value.charAt(end + 1) == 'n')
            {
                end = end + 2;
            }
            else
            {
                String field = value.substring(start, end);
                
                if (hasToken)
                {
                    field = StringUtil.replace(field, ",,", ",");
                }
                
                String colname = (String)this.colList.get(index);
                criteria.add( colname , field);
            }

            index++;
            
            start = end + 2;

            now = start;
            hasToken = false;
        }
        
        return criteria;
    }
    
    /**
     * 增加获取colname的值的方法
     * @param primaryKey
     * @param colname
     * @return
     */
    public Object getValue( String primaryKey , String colname ) throws Exception
    {
        Object obj = null;
        // Throws when the key was not produced by analyzeRecords; an exception from reading the
        // column is dropped and null returned.
        Criteria criteria = (Criteria)recordKey.get( primaryKey );
        if( null == criteria )
            throw new Exception( "对象(" + primaryKey + ")不存在!" );
        try
        {
            obj = criteria.getValue( tableName , colname );
        }
        catch( Exception e )
        {
           
        }
        return obj;
        
    }
    
    /**
     * 增加修改colname的值的方法
     * @param primaryKey
     * @param colname
     * @param colvalue
     * @return
     */
    public  Criteria setValue( String primaryKey , String colname , Object colvalue ) throws Exception
    {
        Criteria criteria = (Criteria)recordKey.get( primaryKey );
        if( null == criteria )
            throw new Exception( "对象(" + primaryKey + ")不存在!" );
        
        // The value goes into the Criteria held under that key, the same object that records
        // holds.
        return criteria.add( tableName , colname , colvalue );
        
    }
    
    /**
     * 根据主键导入单条记录,返回新的主键
     * @param primaryKey 旧主键值
     * @return 新的主键值
     */
    public String importRecord( String primaryKey )
    {
        Criteria criteria = (Criteria)recordKey.get( primaryKey );
        String newviewid = "";
        try
        {
            // A non-null result from doInsert is read as a BigDecimal and its int value returned
            // as text; on no result or an exception the result is the empty string.
            Object obj = BasePeer.doInsert(criteria);
            if (obj != null)
            {
                BigDecimal bdc = (BigDecimal) obj;
                int newVal = bdc.intValue();
                newviewid = "" + newVal;
            }
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return newviewid;
    }
    
    /**
     * 导入所有已分析的记录
     * @return
     */
    public boolean importRecord()
    {
        // records is filled by analyzeRecords, which must run first; each failed insert is
        // printed, logged and skipped.
        for (int i = 0; i < records.size(); i++)
        {
            Criteria criteria = (Criteria)records.get( i );
            try
            {
                BasePeer.doInsert(criteria);
                count++;
            }
            catch (NullPointerException e)
            {
                e.printStackTrace();
                Log.error("XMLV2ToDatabase-iParser:" + e.toString());
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Log.error("XMLV2ToDatabase-iParser:" + e.toString());
            }
        }
        return true;
    }
    
    public String getVer()
    {
        return version;
    }
    
    public static void main(String[] args)
    {
        try
        {
            ConfigService.getInstance().init("e:\\vsb3.0\\webberconf");
        }
        catch (Exception e)
        {
        }
        
    }
}
