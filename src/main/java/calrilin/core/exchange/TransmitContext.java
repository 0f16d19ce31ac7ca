/*
 * Holds the settings for an export: a named Transmitter instance and its string parameters. It is
 * built either from a transmitter and a name, or from an XML file whose transmitter and param
 * elements the inner parser turns into those fields. In the file-based case the transmitter is
 * then handed this context through init. toString writes the settings back in the same element
 * form.
 */
package calrilin.core.exchange;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import calrilin.core.db.tools.torque.XMLParser;
import calrilin.core.resources.CalrilinResources;

/**
 * 数据转换导出环境类
 * 导出配置规则可以设定到环境中去，最后传递到输出器
 */

public class TransmitContext
{
    /**
     * 输出器需要的参数
     */
    HashMap transmitParams = null;

    /**
     * 输出器在注册过程中给定的名称，用于在导出时指定某一个输出器，
     * 例如配置文件名是wbtree.xml，则可以注册一个输出器名称为wbtree
     */
    String transmitName = null;

    /**
     * 输出器实例
     */
    Transmitter transmitter = null;

    TransmitContext tc = null;


    /**
     * 构造一个导出环境
     * @param transmitName String 输出器名称
     * @param transmitter Transmitter
     */
    public TransmitContext(String transmitName, Transmitter transmitter)
    {
        // This constructor does not call transmitter.init; only the file-based one does.
        transmitParams = new HashMap();
        this.transmitter = transmitter;
        this.transmitName = transmitName;
    }

    /**
     * 获取输出器名称
     * @return String
     */
    public String gettTansmitName()
    {
        return transmitName;
    }

    /**
     * 获取输出器
     * @return Transmitter
     */
    public Transmitter getTransmitter()
    {
        return transmitter;
    }

    /**
     * 获取导出参数
     * @param name String
     * @return String
     */
    public String getParameter(String name)
    {
        return (String) transmitParams.get(name);
    }

    /**
     * 设置导出参数
     * @param name String
     * @param value String
     */
    public void setParameter(String name, String value)
    {
        transmitParams.put(name, value);
    }

    /**
     * 由xml格式配置文件来装载配置信息，构造导出环境并初始化输出器
     * 配置文件位于 config.file.root/default/exchange/transmitter/xxx.xml，格式例如：
     * ---------------------------------------
     * <?xml version="1.0" encoding="GB2312"?>
     * <transform>
     * <transmitter transmitterClass="输出器类名">
     * <param name="和输出器相关的参数"><![CDATA[参数值]]></param>
     * </transmitter>
     * ---------------------------------------
     * 由输出器进行具体的数据导出操作。
     *
     * @param contextName String 配置名称
     * @throws FileNotFoundException
     */
    public TransmitContext(String contextName)
        throws FileNotFoundException
    {
        // The map must exist before loadConfig, because paramParser writes into it.
        transmitParams = new HashMap();
        transmitName = contextName;
        loadConfig(contextName);

        // transmitter is only assigned when the file has a transmitter element, so a file without
        // one makes this call fail with a NullPointerException.
        transmitter.init(this);
    }

    /**
     * 由xml格式配置文件来装载配置信息
     * @param contextName String 配置名称
     * @throws FileNotFoundException
     */
    private void loadConfig(String contextName)
        throws FileNotFoundException
    {
        TransmitContextParser parser = new TransmitContextParser();
        FileInputStream fis = null;
        try
        {
            // For contextName wbtree the file is
            // config.file.root/default/exchange/transmitter/wbtree.xml. A missing file reaches the
            // caller, and the stream is closed either way.
            String contextPath = CalrilinResources.getString("config.file.root") +
                                 File.separator +
                                 "default" +
                                 File.separator +
                                 "exchange" +
                                 File.separator +
                                 "transmitter" +
                                 File.separator +
                contextName + ".xml";

            fis = new FileInputStream(contextPath);
            parser.setDocument(fis);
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
    public class TransmitContextParser
        extends XMLParser
    {
        public boolean transmitterParser()
            throws InstantiationException, IllegalAccessException,
            ClassNotFoundException
        {
            // The class named by transmitterClass is created with its no-argument constructor and
            // must be a Transmitter for the cast to succeed. A missing attribute makes
            // Class.forName fail.
            String transmitterClass = (String) attributes.get(
                "transmitterClass");
            try
            {
                transmitter = (Transmitter) (Class.forName(transmitterClass).
                    newInstance());
            }
            catch (ClassNotFoundException ex)
            {
                // Failures are printed, then rethrown to the caller of parse.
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
            String value = getNodeTextValue(currentNode);
            // Element text becomes a parameter value, and a repeated name keeps the last value
            // read.
            transmitParams.put(name, value);
            return true;
        }

    }

    /**
     * 打印导出配置
     * @return String 导出配置定义字符串
     */
    public String toString()
    {
        StringBuffer ret = new StringBuffer();
        // Lists the transmitter class and its parameters in HashMap iteration order. The comment
        // line carries the current time.
        ret.append("<?xml version=\"1.0\" encoding=\"GB2312\"?>\r\n")
            .append("<!--Created by webbercore exchange module, " +
                    new Date() + ". -->\r\n<transform>\r\n")
            .append("<transmitter transmitterClass=\"" +
                    transmitter.getClass().getName() +
                    "\">\r\n");
        Collection e = transmitParams.entrySet();
        Iterator it = e.iterator();
        while (it.hasNext())
        {
            Map.Entry entry = (Map.Entry) it.next();
            ret.append("<param name=\"" + entry.getKey() +
                       "\"><![CDATA[" + entry.getValue() +
                       "]]></param>\r\n");
        }
        ret.append("</transmitter>\r\n");
        return ret.toString();
    }

}
