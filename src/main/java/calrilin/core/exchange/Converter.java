/*
 * Turns fields of one source row into fields of a target row. The relation names a method of the
 * form RELATION_Convert, which is found by reflection when the converter runs. An instance is set
 * up through init, given settings through setParameter and a context through setTransformContext,
 * then run by convert on a pair of maps shared with the other converters of the row. The built-in
 * relations copy a field, drop it, set a constant, map it through the parameter table or fetch it
 * from a database. toString writes the settings back in the converter element form that
 * TransformContext reads.
 */
package calrilin.core.exchange;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import calrilin.core.StringTemplate;
import calrilin.core.StringUtil;
import calrilin.core.db.BasePeer;
import calrilin.core.db.query.Value;

/**
 * 转换器
 * 转换器的用途是将原始数据进行必要的转换，例如名称改变，数值改变等等。
 * 转换运算的类型由relation确定，对应本类中名为"relation_Convert"的方法。
 * 缺省的类型为EQUAL，转换器对值不作修改，原值名称重新定义，并取得目标值。
 * 一个转换中可以有多个不同Converter的类型。以下就是一个转换器的配置定义。
 * <converter name=字段名称 targetName=转换后字段名称 converterClass="应用转换器名称" relation="转换关系">
 * <param name=参数名称1>参数值</param>
 * <param name=参数名称2><![CDATA[]]></param>
 * </converter>
 */
public class Converter
    implements ConverterInterface
{
    /**
     * 原始字段名称s
     */
    protected String srcName = null;
    /**
     * 目标字段名称
     */
    protected String targetName = null;
    /**
     * 转换关系
     */
    protected String relation = null;

    /**
     * 定义转换配置约定的参数转换模板
     */
    static String CONVERTER_TEMPLATE =
        "<converter name=\"${srcName}\" targetName=\"${targetName}\" converterClass=\"${converterClass}\" ${relation}>\r\n";
    /**
     * The placeholder keys paramName and paraValue must match the keys toString fills in for each
     * parameter.
     */
    static String PARAM_TEMPLATE =
        "<param name=\"${paramName}\"><![CDATA[${paraValue}]]></param>\r\n";
    static String CONVERTER_TEMPLATE_END =
        "</converter>\r\n";

    /**
     * 内置的几种转换类型
     */
    public final static String EQUAL_CONVERT = "EQUAL";
    /**
     * Each constant followed by _Convert is the method convert calls, and matching is
     * case-sensitive, so a relation of equal would not find EQUAL_Convert.
     */
    public final static String NULL_CONVERT = "NULL";
    public final static String CONST_CONVERT = "CONST";
    public final static String MAPPING_CONVERT = "MAPPING";
    public final static String DBMAPPING_CONVERT = "DBMAPPING";
    public final static String FORMULA_CONVERT = "FORMULA";

    /**
     * 需要的参数, 以字符串 == 字符串的方式保存
     */
    protected HashMap params = null;

    /**
     * 转换环境
     */
    protected TransformContext transformContext = null;

    /**
     * 构造函数
     */
    public Converter()
    {
    }

    /**
     * 初始化转换配置
     * @param srcName String 原始字段名称
     * @param targetName String 目标字段名称
     * @param relation String 转换关系
     */
    public void init(String srcName, String targetName, String relation)
    {
        // Resets every setting, including a fresh parameter map, so calling init again drops
        // parameters set earlier. A null or empty relation falls back to EQUAL. Until init has
        // run, params is null and setParameter or getParameter cannot be used.
        this.srcName = srcName;
        this.targetName = targetName;
        if ((relation == null) || relation.equals(""))
        {
            relation = EQUAL_CONVERT;
        }
        this.relation = relation;
        params = new HashMap();
        transformContext = transformContext;
    }

    /**
     * 设置转换环境实例
     * @param tc TransformContext
     */
    public void setTransformContext(TransformContext tc)
    {
        this.transformContext = tc;
    }

    /**
     * 构造一个转换配置
     * @param srcName String 原始字段名称
     * @param targetName String 目标字段名称
     */
    public Converter(String srcName, String targetName)
    {
        init(srcName, targetName, EQUAL_CONVERT);
    }

    /**
     * 构造一个转换配置
     * @param srcName String 原始字段名称
     * @param targetName String 目标字段名称
     * @param relation String 转换关系
     */
    public Converter(String srcName, String targetName, String relation)
    {
        init(srcName, targetName, relation);
    }

    /**
     * 设置转换器运行的一个参数
     * @param name String 参数名称
     * @param value String 参数值
     */
    public void setParameter(String name, String value)
    {
        params.put(name, value);
    }

    /**
     * 获取转换器定义的参数值
     * @param name String 参数名称
     * @return String 参数值
     */
    public String getParameter(String name)
    {
        // Returns null for an unknown name, which MAPPING_Convert relies on to give unmapped
        // values a null target.
        return (String) params.get(name);
    }

    /**
     * 生成转换器配置
     * @return String 转换器配置定义字符串
     */
    public String toString()
    {
        // Builds one converter element, one param element per parameter and the closing tag. For
        // srcName a, targetName b and relation MAPPING, the opening tag carries those two names,
        // the runtime class name and relation="MAPPING".
        StringBuffer converterString = new StringBuffer();
        StringTemplate converterSt = new StringTemplate();
        converterSt.parse(CONVERTER_TEMPLATE);
        HashMap ct = new HashMap();
        ct.put("srcName", srcName);
        ct.put("targetName", targetName);
        ct.put("converterClass", this.getClass().getName());
        if (relation == null)
        {
            ct.put("relation", "");
        }
        else
        {
            ct.put("relation",
                   "relation=\"" + relation +
                   "\"");
        }

        converterString.append(converterSt.merge(ct));

        //写入参数
        StringTemplate paramSt = new StringTemplate();
        paramSt.parse(PARAM_TEMPLATE);
        // Parameters come out in HashMap iteration order, which need not be the order they were
        // set in.
        Collection e = params.entrySet();
        Iterator it = e.iterator();
        while (it.hasNext())
        {
            Map.Entry entry = (Map.Entry) it.next();
            HashMap paramHm = new HashMap();
            paramHm.put("paramName", entry.getKey());
            paramHm.put("paraValue", entry.getValue());
            converterString.append(paramSt.merge(paramHm));
        }
        converterString.append(CONVERTER_TEMPLATE_END);
        return converterString.toString();
    }

    /**
     * 转换操作
     * 按转换关系调用名为"relation_Convert"的方法
     * @param sourceData HashMap 原始字段数据
     * @param targetData HashMap 目标字段数据
     */
    public void convert(HashMap sourceData, HashMap targetData) throws Exception
    {
        // For relation DBMAPPING this looks up DBMAPPING_Convert(HashMap, HashMap) on the runtime
        // class, so public methods added by a subclass are found too. An unknown relation raises
        // NoSuchMethodException, and an exception thrown inside the called method arrives wrapped
        // in InvocationTargetException.
        String methodName = relation + "_Convert";
        Method m = null;
        try
        {
            // The HashMap class object is loaded once and kept in the static hashMapClass, and
            // both parameter slots use it.
            m = this.getClass().getMethod(methodName,
                                          hashMapClass == null ?
                                          (hashMapClass = loadClass("java.util.HashMap")) :
                                          hashMapClass,
                                          hashMapClass == null ?
                                          (hashMapClass = loadClass("java.util.HashMap")) :
                                          hashMapClass

                    );
            Object values[] =
                {
                sourceData, targetData};
            m.invoke(this, values);
        }
        catch (Exception ex)
        {
            throw ex;
        }
    }

    static Class hashMapClass;

    /**
     * 常量转换处理, 支持定义参数constValue
     * @param sourceData HashMap 原始字段数据
     * @param targetData HashMap 目标字段数据
     */
    public void CONST_Convert(HashMap sourceData, HashMap targetData)
    {
        // When constValue is not configured, the target field is still created, with a null value.
        String constValue = getParameter("constValue");
        targetData.put(targetName, constValue);
    }

    /**
     * 取出标签中第一对双引号之间的参数名称
     * @param param String 标签
     * @return String 参数名称
     * @throws Exception 标签中没有成对的双引号
     */
    private String parseParamName(String param) throws Exception
    {
        // For the tag source("code"), the first quote is at index 7 and the second at 12, so
        // substring(8, 12) gives code. Text after the second quote is ignored.
        int pos = param.indexOf("\"");
        if (pos < 0)
        {
            throw new Exception("SQLTemplate \u9519\u8bef\u7684\u8f6c\u6362\u53c2\u6570\u540d\u79f0\u5b9a\u4e49:" +
                                param);
        }
        int lastPos = param.indexOf("\"", pos+1);
        if (lastPos < 0)
        {
            throw new Exception("SQLTemplate \u9519\u8bef\u7684\u8f6c\u6362\u53c2\u6570\u540d\u79f0\u5b9a\u4e49:" +
                                param);
        }
        return param.substring(pos + 1, lastPos);
    }

    /**
     * DBMAPPING转换处理, 支持定义参数sqlTemplate和dbName
     * 从数据库中获取的新的值，SQL模板中的标签可取源数据、目标数据、导入器参数或转换参数的值
     * @param sourceData HashMap 原始字段数据
     * @param targetData HashMap 目标字段数据
     * @throws Exception
     */
    public void DBMAPPING_Convert(HashMap sourceData, HashMap targetData) throws Exception
    {
        String sourceValue =
            (String) sourceData.get(srcName);
        // 查询数据的SQL模板
        String sqlTemplate = getParameter(
            "sqlTemplate");
        // 在哪一个数据库中执行
        String dbName = getParameter("dbName");

        StringTemplate st = new StringTemplate();
        st.parse(sqlTemplate);
        String sql = sqlTemplate;

        ArrayList tags = null;
        tags = st.getTags();
        // A template without tags is run unchanged as the SQL.
        if ( (tags != null) && (tags.size() > 0))
        {
            HashMap hm = new HashMap();
            // Every tag must start with source(, target(, importParam( or param( and name its key
            // inside double quotes, and any other tag aborts the conversion. Source and target
            // values pass through StringUtil.escape before merging, while the two parameter kinds
            // are used as stored.
            for (int i = 0; i < tags.size(); i++)
            {
                String tag = (String) tags.get(i);
                if (tag.startsWith("source("))
                {
                    sourceValue = StringUtil.escape((String)
                        sourceData.
                        get(parseParamName(tag)));
                }
                else if(tag.startsWith("target("))
                {
                    // targetData is filled in converter order, so a target tag only sees fields
                    // written by converters that ran earlier in the row.
                    sourceValue = StringUtil.escape((String)
                        targetData.
                        get(parseParamName(tag)));
                }
                else if(tag.startsWith("importParam("))
                {
                    sourceValue =
                        transformContext.getImporterParam(
                            parseParamName(tag));
                }
                else if(tag.startsWith("param("))
                {
                    sourceValue =
                        getParameter(parseParamName(tag));
                }
                else
                {
                    throw new Exception(
                        "SQLTemplate \u9519\u8bef\u7684\u8f6c\u6362\u53c2\u6570\u540d\u79f0\u5b9a\u4e49:" +
                        tag + " at " +
                        sqlTemplate);
                }
                hm.put(tag, sourceValue);
            }
            sql = st.merge(hm);
        }
        // The value returned by the query in database dbName becomes the target field. When the
        // query gives no value, the field is still set, to null.
        Value v = BasePeer.getOneValue(sql, dbName);
        if(v != null)
        {
            targetData.put(targetName, v.asString(""));
        }
        else
        {
            targetData.put(targetName, null);
        }
    }


    /**
     * 直接赋值处理，把原始字段值赋给目标值
     * @param sourceData HashMap 原始字段数据
     * @param targetData HashMap 目标字段数据
     */
    public void EQUAL_Convert(HashMap sourceData, HashMap targetData)
    {
        // A missing source field gives a null target value, but the key is still created in
        // targetData.
        String sourceValue =
            (String) sourceData.get(srcName);
        String targetValue = sourceValue;
        targetData.put(targetName, targetValue);
    }

    /**
     * 直接删除目标数据处理
     * @param sourceData HashMap 原始字段数据
     * @param targetData HashMap 目标字段数据
     */
    public void NULL_Convert(HashMap sourceData, HashMap targetData)
    {
        // Removes a value written by an earlier converter. Converters run in list order, so a NULL
        // converter only affects fields written before it.
        targetData.remove(targetName);
    }

    /**
     * 映射方式转换处理，由srcName的取值来确定targetName的值
     * @param sourceData HashMap 原始字段数据
     * @param targetData HashMap 目标字段数据
     */
    public void MAPPING_Convert(HashMap sourceData, HashMap targetData)
    {
        // The converter's parameters act as the lookup table. With parameters 1=male and 2=female,
        // a source value 2 becomes female, and a value with no entry becomes null.
        String sourceValue =
            (String) sourceData.get(srcName);
        String targetValue = getParameter(sourceValue);
        targetData.put(targetName, targetValue);
    }

    /**
     * 公式方式转换处理，尚未实现，不对数据作任何处理
     * @param sourceData HashMap 原始字段数据
     * @param targetData HashMap 目标字段数据
     */
    public void FORMULA_Convert(HashMap sourceData, HashMap targetData)
    {
    }

    /**
     * 装入类
     * @param className String 类名
     * @return 加载后的类
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that
            // keeps the original as its cause.
            throw (NoClassDefFoundError) (new NoClassDefFoundError()).
                initCause(e);
        }
    }

}
