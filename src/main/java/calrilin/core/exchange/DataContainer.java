/*
 * Runs each row through the context's converters into a fresh target map and hands the result to
 * the context's importer. Rows can come one at a time, as a list of maps, or from an XML file that
 * ImportXML parses and feeds back into transform one record at a time.
 */
package calrilin.core.exchange;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import calrilin.core.Log;
import calrilin.core.config.ConfigService;
import calrilin.core.exchange.importer.Database;

/**
 * 数据容器，根据转换定义来执行数据的转换并最终由相应的导入器负责数据的导入
 */

public class DataContainer
{
    /**
     *转换环境
     */
    TransformContext transformContext = null;

    /**
     * 构造函数
     * @param transformContext TransformContext 转换环境
     */
    public DataContainer(TransformContext transformContext)
    {
        this.transformContext = transformContext;
    }

    /**
     * 获取转换环境
     * @return TransformContext
     */
    public TransformContext getTransformContext()
    {
        return transformContext;
    }

    /**
     * 传递导入器参数
     * @param name String
     * @param value Object
     */
    public void setImporterParam(String name, Object value)
    {
        transformContext.setImporterParam(name, value);
    }

    /**
     * 装入包含数据的文件，并完成转换导入操作
     * 文件不存在时不做任何处理
     * @param xmlFilePath String 文件路径
     */
    public void transformFile(String xmlFilePath)
    {
        ImportXML importXml = new ImportXML(); //* 解析包含数据的XML文件
        importXml.setDataConatiner(this);
        FileInputStream fis = null;
        try
        {
            // A missing file is silently ignored: nothing is imported and no exception reaches the
            // caller. The stream is closed in every case.
            fis = new FileInputStream(xmlFilePath);
            importXml.setXMLData(fis);
            importXml.execute();
        }
        catch (FileNotFoundException ex)
        {

        }
        finally
        {
            if(fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (IOException ex1)
                {
                }
            }
        }
    }

    /**
     * 直接装入代表数据列表的列表
     * 每一个列表的项为一个HashMap, 存放字段名称到字段值的对应关系
     * @param list ArrayList
     */
    public void transformList(ArrayList list)
    {
        // A null list does nothing, and each element must be a HashMap or the cast fails.
        for (int i = 0; (list != null) && (i < list.size()); i++)
        {
            HashMap srcData = (HashMap) list.get(i);
            transform(srcData);
        }
    }

    /**
     * 装入一条数据
     * 以一个HashMap表示的一条数据，数据的存储以字段名称作为键，以字段值作为值。
     * @param srcData HashMap 传入的原始数据
     */
    public void transform(HashMap srcData)
    {
        HashMap targetData = null;
        try
        {
            // If any converter fails, the error is logged and this row never reaches the importer.
            // The remaining rows of a list are still processed.
            targetData = transformRow(srcData);
        }
        catch (Exception e)
        {
            Log.error("\u8f6c\u6362\u6570\u636e\u51fa\u9519\uff1a" + e.toString() + ",\u7565\u8fc7\u672c\u6761\u6570\u636e");
            return;
        }
        BaseImporter importer = transformContext.getImporter();
        // The importer is given the context again for every row, so its getParameter calls read
        // this container's settings.
        importer.setTransformContext(transformContext);
        importer.doAction(targetData);
    }

    /**
     * 将原始数据按配置的转换方式完成转换，形成目标数据
     * @param srcData HashMap 原始数据
     * @return HashMap 目标数据
     * @throws Exception
     */
    private HashMap transformRow(HashMap srcData) throws Exception
    {
        ArrayList converters = transformContext.getConverters();
        // Each row starts from an empty map, so only fields written by converters reach the
        // importer and source fields with no converter are dropped. Converters run in list order
        // and all share this map.
        HashMap targetData = new HashMap();
        for (int i = 0; (converters != null) && (i < converters.size()); i++)
        {
            Converter converter = (Converter) converters.get(i);
            try
            {
                converter.convert(srcData, targetData);
            }
            catch (Exception ex)
            {
                throw ex;
            }
        }
        return targetData;
    }

    /**
     * A hand-built example: a Database importer with three importer parameters and five EQUAL
     * converters, run on a file through TransformService. A failure while starting the
     * configuration service is ignored.
     */
    public static void main(String[] args)
    {
        try
        {
            ConfigService.get().init("d:\\vsb2008\\web\\webberconf");
        }
        catch (Exception ex)
        {
        }
        Database ti = new Database();
        TransformContext tc = new TransformContext("mytest", ti);
        tc.setImporterParam("dbName", "vsb");
        tc.setImporterParam("tableName", "wbnews");
        tc.setImporterParam("checkExistFields", "wbtreeid");
        Converter c = new Converter("wbname", "wbtitle", Converter.EQUAL_CONVERT);
        tc.addConverter(c);
        c = new Converter("wbtreeid", "wbtreeid");
        tc.addConverter(c);
        c = new Converter("wbtreefid", "wbsysuserid");
        tc.addConverter(c);
        c = new Converter("owner", "owner");
        tc.addConverter(c);
        c = new Converter("wbename", "wbcontent");
        tc.addConverter(c);
        TransformService.getInstance().transformFile(tc, "d:\\wbtree.xml");
    }

}
