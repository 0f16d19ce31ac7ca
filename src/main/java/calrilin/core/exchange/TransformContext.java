/*
 * Holds what one import needs: the ordered converter list, the importer instance, the importer's
 * named parameters and the name TransformService caches it under. It is built either directly from
 * an importer and then filled through addConverter and setImporterParam, or from an XML file whose
 * elements the inner TransformContextParser turns into the same state. DataContainer reads the
 * converters and the importer from here for every row, and converters and importers read their
 * parameters back through it. toString writes the state out in the element layout the file uses.
 */
package calrilin.core.exchange;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import calrilin.core.db.tools.torque.XMLParser;
import calrilin.core.resources.CalrilinResources;

/**
 * 数据转换环境类
 * 转换配置规则可以设定到环境中去，最后传递到数据容器
 */

public class TransformContext
{
    /**
     * 定义转换配置的集合用于存放原始字段到目标字段的对应关系
     */
    private ArrayList converters = null;

    /**
     * 导入器实例
     */
    BaseImporter importer = null;

    /**
     * 导入器需要的参数
     */
    HashMap importerParams = null;

    /**
     * 导入器在注册过程中给定的名称，用于在导入时指定某一个导入器，
     * 例如配置文件名是wbtree.xml，则可以注册一个导入器名称为wbtree
     */
    String importerName = null;

    /**
     * 构造一个转换环境
     * @param importerName String 导入器名称
     * @param importer BaseImporter
     */
    public TransformContext(String importerName, BaseImporter importer)
    {
        // No file is read here, so converters and parameters must be added afterwards.
        converters = new ArrayList();
        importerParams = new HashMap();
        this.importer = importer;
        this.importerName = importerName;
    }

    /**
     * 获取导入器名称
     * @return String
     */
    public String getImporterName()
    {
        return importerName;
    }

    /**
     * 增加一个转换
     * @param converter Converter
     */
    public void addConverter(Converter converter)
    {
        // The back reference lets a converter read importer parameters, as DBMAPPING does for
        // importParam tags.
        converter.setTransformContext(this);
        converters.add(converter);
    }

    /**
     * 取得导入器的一个参数的值
     * @param name String 参数名称
     * @return String 参数值
     */
    public String getImporterParam(String name)
    {
        // Values are stored as objects: a stored Integer 5 comes back as the string 5, and an
        // absent name gives null.
        Object value = importerParams.get(name);
        if (value == null)
        {
            return null;
        }
        return value.toString();
    }

    /**
     * 取得导入器的一个以Object方式保存的参数的值
     * @param name String 参数名称
     * @return Object 参数值
     */
    public Object getImporterParamAsObject(String name)
    {
        return importerParams.get(name);
    }

    /**
     * 设置导入器的一个参数的值
     * @param name String 参数名称
     * @param value Object 参数值
     */
    public void setImporterParam(String name, Object value)
    {
        importerParams.put(name, value);
    }

    /**
     * 由xml格式配置文件来装载配置信息，构造转换环境
     * 配置文件位于 config.file.root/default/exchange/importer/xxx.xml，格式例如：
     * ---------------------------------------
     * <?xml version="1.0" encoding="GB2312"?>
     * <transform>
     * <importer importerClass="calrilin.core.exchange.importer.Database">
     * <importerParam name="tableName"><![CDATA[vwtree]]></importerParam>
     * <importerParam name="dbName"><![CDATA[vsb]]></importerParam>
     * <importerParam name="checkExistField" ><![CDATA[wbtreeid]]></importerParam>
     * <converter name="wbname" targetName="wbtitle" converterClass="calrilin.core.exchange.Converter" relation="EQUAL">
     * </converter>
     * <converter name="wbtreeid" targetName="wbtreeid" converterClass="calrilin.core.exchange.Converter">
     * </converter>
     * <converter name="wbtreefid" targetName="wbsysuserid" converterClass="calrilin.core.exchange.Converter">
     * </converter>
     * <converter name="owner" targetName="owner" converterClass="calrilin.core.exchange.Converter" relation="EQUAL">
     * </converter>
     * <converter name="wbename" targetName="wbcontent" converterClass="calrilin.core.exchange.Converter">
     * </converter>
     * </importer>
     * </transform>
     * ---------------------------------------
     * 如果没有针对某些字段的转换定义，则转换器默认是直接拷贝数值。
     * <importer importerClass="">中定义导入器由类名来定义，
     * Database类用于将数据导入到数据库中去。
     *
     * 将原始字段名称，由Convert将配置转换成目标字段名称和目标字段值，存放到环境中去。
     * @param contextName String 配置名称
     * @throws FileNotFoundException
     */
    public TransformContext(String contextName)
        throws FileNotFoundException
    {
        // The maps must exist before loadConfig, because the parser callbacks write into them.
        converters = new ArrayList();
        importerParams = new HashMap();
        importerName = contextName;
        loadConfig(contextName);
    }

    /**
     * 由xml格式配置文件来装载配置信息
     * @param contextName String 配置名称
     * @throws FileNotFoundException
     */
    private void loadConfig(String contextName)
        throws FileNotFoundException
    {
        TransformContextParser parser = new TransformContextParser();
        FileInputStream fis = null;
        try
        {
            // For contextName wbtree the file is
            // config.file.root/default/exchange/importer/wbtree.xml, with the platform path
            // separator between the parts. A missing file is passed to the caller, and the stream
            // is closed either way.
            String contextPath = CalrilinResources.getString("config.file.root") +
                                 File.separator +
                                 "default" +
                                 File.separator +
                                 "exchange" +
                                 File.separator +
                                 "importer" +
                                 File.separator +
                contextName + ".xml";

            fis = new FileInputStream(contextPath);
            parser.setDocument(fis);
            // Parsing fills the importer, converters and importerParams of this outer instance
            // through the parser methods below.
            parser.parse();
        }
        catch (FileNotFoundException e)
        {
            throw e;
        }
        finally
        {
            try
            {
                if(fis != null)
                {
                    fis.close();
                }
            }
            catch (IOException ex)
            {
            }
        }

    }

    /**
     * 用于配置解析的内部类
     */
    public class TransformContextParser
        extends XMLParser
    {
        /**
         * The converter created most recently. Param elements attach to it, so they must come
         * after their converter element.
         */
        Converter converter = null;

        public boolean importerParser()
            throws InstantiationException, IllegalAccessException,
            ClassNotFoundException
        {
            String importerClassName = (String) attributes.get(
                "importerClass");
            try
            {
                // An empty or missing importerClass falls back to the default class name. The
                // created object is cast to BaseImporter and stored in the enclosing context.
                if (importerClassName == null ||
                    importerClassName.equals(""))
                {
                    importerClassName = "calrilin.core.exchange.Converter";
                }
                importer = (BaseImporter) (Class.forName(importerClassName).
                    newInstance());
            }
            catch (ClassNotFoundException ex)
            {
                // Each failure is printed and then rethrown unchanged.
                ex.printStackTrace();
                throw ex;
            }
            catch (IllegalAccessException ex)
            {
                ex.printStackTrace();
                throw ex;
            }
            catch (InstantiationException ex)
            {
                ex.printStackTrace();
                throw ex;
            }
            return true;
        }

        public boolean converterParser()
            throws InstantiationException, IllegalAccessException,
            ClassNotFoundException
        {
            // A missing relation attribute gives null, which init turns into EQUAL, and a missing
            // converterClass means Converter itself is used.
            String srcName = (String) attributes.get("name");
            String targetName = (String) attributes.get("targetName");
            String relation = (String) attributes.get("relation");
            String converterClassName = (String) attributes.get(
                "converterClass");
            if (converterClassName == null ||
                converterClassName.equals(""))
            {
                converterClassName = "calrilin.core.exchange.Converter";
            }
            try
            {
                // The class needs a public no-argument constructor and must extend Converter
                // because of the cast. addConverter also links the new converter back to this
                // context.
                converter = (Converter) (Class.forName(converterClassName).
                                         newInstance());
                converter.init(srcName, targetName, relation);
                addConverter(converter);
            }
            catch (ClassNotFoundException ex)
            {
                ex.printStackTrace();
                throw ex;
            }
            catch (IllegalAccessException ex)
            {
                ex.printStackTrace();
                throw ex;
            }
            catch (InstantiationException ex)
            {
                ex.printStackTrace();
                throw ex;
            }
            return true;
        }

        public boolean paramParser()
        {
            String name = (String) attributes.get("name");
            // The element text becomes a parameter of the latest converter, so a param element
            // before any converter would meet a null converter.
            String value = getNodeTextValue(currentNode);
            converter.setParameter(name, value);
            return true;
        }

        public boolean importerParamParser()
        {
            String name = (String) attributes.get("name");
            String value = getNodeTextValue(currentNode);
            // Importer parameters read from the file are always strings, unlike those passed to
            // setImporterParam.
            importerParams.put(name, value);
            return true;
        }
    }

    /**
     * 获取转换器列表
     * @return ArrayList 转换器列表
     */
    public ArrayList getConverters()
    {
        // Returns the live list, not a copy, so changes to it affect every later row.
        return converters;
    }

    /**
     * 获取导入器实例
     * @return BaseImporter 导入器实例
     */
    public BaseImporter getImporter()
    {
        return importer;
    }

    /**
     * 打印转换配置
     * @return String 转换配置定义字符串
     */
    public String toString()
    {
        // Writes the importer element, its parameters in HashMap iteration order, then each
        // converter's own element in list order. The comment line carries the current time, so two
        // calls seldom give identical text.
        StringBuffer ret = new StringBuffer();
        ret.append("<?xml version=\"1.0\" encoding=\"GB2312\"?>\r\n")
            .append("<!--Created by webbercore exchange module, " +
                    new Date() + ". -->\r\n<transform>\r\n")
            .append("<importer importerClass=\"" + importer.getClass().getName() +
                    "\">\r\n");
        Collection e = importerParams.entrySet();
        Iterator it = e.iterator();
        while (it.hasNext())
        {
            Map.Entry entry = (Map.Entry) it.next();
            ret.append("<importerParam name=\"" + entry.getKey() +
                       "\"><![CDATA[" + entry.getValue() +
                       "]]></importerParam>\r\n");
        }
        it = converters.iterator();
        while (it.hasNext())
        {
            Converter converter = (Converter) it.next();
            ret.append(converter.toString());
        }
        ret.append("</importer></transform>\r\n");
        return ret.toString();
    }

}
