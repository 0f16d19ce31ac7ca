/*
 * Entry point for imports: a single shared instance hands each request to a DataContainer looked
 * up by importer name. Containers are kept in the static pools table. Each is built either from
 * the importer's XML configuration file or from a TransformContext the caller supplies, and is
 * reused for every later call with the same name.
 */
package calrilin.core.exchange;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * 数据转换导入服务类
 * 负责装入配置并将一条或多条或一个文件完成转换并导入操作。
 * 数据转换导入服务是外部使用导入的入口。
 */
public class TransformService
{
    /**
     * 单实例
     */
    private static TransformService instance = null;

    /**
     * 容器缓冲池，以导入器名称保存数据容器
     */
    protected static Hashtable pools = new Hashtable();

    /**
     * 获取一个TransformService实例
     * @return unique instance only
     */
    public static TransformService getInstance()
    {
        // The instance is created once, under a lock on the TransformService class object, which
        // is loaded on first use and kept in transformServiceClass. The second null check stops a
        // thread that waited on the lock from creating another instance.
        Class c;
        if (instance == null)
        {
            if (transformServiceClass == null)
            {
                c = (transformServiceClass = loadClass(
                    "calrilin.core.exchange.TransformService"));
            }
            else
            {
                c = transformServiceClass;
            }

            synchronized (c)
            {
                if (instance == null)
                {
                    instance = new TransformService();
                }
            }
        }
        return instance;
    }
    static Class transformServiceClass;

    /**
     * 获取导入器名称对应的数据容器，未缓存时由配置文件构造
     * @param importerName 导入器名称
     * @return 数据容器
     */
    public DataContainer getDataContainer(String importerName)
    {
        // The first call for a name reads its configuration file. Later calls return the cached
        // container without rereading, so edits to the file are not picked up.
        DataContainer dc = (DataContainer) pools.get(importerName);
        if (dc == null)
        {
            try
            {
                TransformContext transformContext = new TransformContext(
                    importerName);
                dc = new DataContainer(transformContext);
            }
            catch (FileNotFoundException ex)
            {
                // A missing configuration file is rethrown as an unchecked RuntimeException with
                // the original as its cause.
                throw (RuntimeException) (new RuntimeException(
                    "Transform configuration not found: " + importerName)).
                    initCause(ex);
            }
            pools.put(importerName, dc);
        }
        return dc;

    }

    /**
     * 获取一个带TransformContext的数据容器。
     * 如果转换配置为新则建立数据容器, 如果已经存在,则返回原有数据容器。
     * 要注意同导入器名称相对应的转换配置信息应一样。
     * @param transformContext 转换环境
     * @return 数据容器
     */
    public DataContainer getDataContainer(TransformContext transformContext)
    {
        String importerName = transformContext.getImporterName();
        // Caching is by name only. If a container for the name already exists, the passed context
        // is ignored and the older container, with its own converters and importer, is used.
        DataContainer dc = (DataContainer) pools.get(importerName);
        if (dc == null)
        {
            dc = new DataContainer(transformContext);
            pools.put(importerName, dc);
        }
        return dc;
    }

    /**
     * 从文件中装入数据并进行转换导入操作
     * @param importerName String
     * @param xmlFilePath String
     */

    public void transformFile(String importerName, String xmlFilePath)
    {
        getDataContainer(importerName).transformFile(xmlFilePath);
    }

    /**
     * 直接用一个代表字段名称到字段值的HashMap的列表进行批量数据装载转换并导入操作
     * @param importerName String
     * @param list ArrayList
     */
    public void transformList(String importerName, ArrayList list)
    {
        getDataContainer(importerName).transformList(list);
    }

    /**
     * 用一个以字段名称与字段值HashMap的一条数据进行装载转换并导入操作
     *
     * @param importerName String
     * @param srcData HashMap
     */
    public void transform(String importerName, HashMap srcData)
    {
        getDataContainer(importerName).transform(srcData);
    }

    /**
     * 从文件中装入数据并进行转换导入操作
     * @param transformContext TransformContext
     * @param xmlFilePath String
     */

    public void transformFile(TransformContext transformContext, String xmlFilePath)
    {
        getDataContainer(transformContext).transformFile(xmlFilePath);
    }

    /**
     * 直接用一个代表字段名称到字段值的HashMap的列表
     * 对一批数据进行装载转换并导入操作
     * @param transformContext TransformContext
     * @param list ArrayList
     */
    public void transformList(TransformContext transformContext, ArrayList list)
    {
        getDataContainer(transformContext).transformList(list);
    }

    /**
     * 用一个以字段名称与字段值HashMap的一条数据进行装载转换并导入操作
     *
     * @param transformContext TransformContext
     * @param srcData HashMap
     */
    public void transform(TransformContext transformContext, HashMap srcData)
    {
        getDataContainer(transformContext).transform(srcData);
    }


    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError and keeps the original as the cause.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw (NoClassDefFoundError) (new NoClassDefFoundError()).
                initCause(e);
        }
    }

}
