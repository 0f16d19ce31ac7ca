/*
 * Handles a multipart download form with Commons FileUpload. getItems parses the request into
 * FileItem objects under a byte limit. getObject copies the plain form fields onto a bean through
 * its setters, and uploadFile writes each file part into the owner's download root while storing
 * its name and size on a Wbfiles bean. Both static methods take the item list that getItems
 * returns.
 */
package calrilin.wbst.com.download;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;

import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.media.download.upload.DiskFileUploadEx;
import calrilin.vsb.media.download.upload.TypeConvertFactory;

public class FileHelper
{
    //上载文件的大小限定（byte）
    private long sizeMax = 1024 * 1024 * 100;

    /**
     * 上载request中包含的文件
     */
    public List getItems(HttpServletRequest request)
    {
        // A parse failure is printed and yields null instead of a list, so callers must check for
        // null.
        DiskFileUploadEx upload =
                        new DiskFileUploadEx(new DiskFileItemFactory());
        upload.setSizeMax(sizeMax);
        List items = null;
        try
        {
            items = upload.parseRequest(request);
        }
        catch (FileUploadException e)
        {
            e.printStackTrace();
            items = null;
        }

        return items;
    }

    /**
     * A form field matches a public method when its name equals, ignoring case, the method name
     * minus its first three characters, and the method name starts with set; for example, wbname
     * matches setWbname or setWBNAME. The value goes through StringUtil.toLocal and is converted
     * to the setter's first parameter type. Empty values are skipped, so they never overwrite a
     * bean default, and conversion or invoke failures are printed and skipped.
     */
    public static Object getObject(Object bean, List list)
    {
        TypeConvertFactory convertFactory = new TypeConvertFactory();
        convertFactory.init();
        Class type = null;
        Method setter = null;

        Method[] methodList = bean.getClass().getMethods();

        String fieldName = "";
        FileItem item = null;
        for (int i = 0; i < list.size(); i++)
        {
            item = (FileItem) list.get(i);
            if (item.isFormField())
            {

                fieldName = item.getFieldName();
                for (int j = 0; j < methodList.length; j++)
                {

                    setter = methodList[j];

                    if (fieldName.toUpperCase().equals(
                                    setter.getName().substring(3).toUpperCase())
                                    && setter.getName().startsWith("set"))
                    {
                        String fieldValue = StringUtil.toLocal(item.getString());
                        type = setter.getParameterTypes()[0];
                        calrilin.vsb.media.download.upload.TypeConvert tc = convertFactory.getTypeConvert(type);

                        //判断参数的有效性
                        if (fieldValue != null && !fieldValue.equals(""))
                            try
                            {
                                setter.invoke(bean, tc.convert(fieldValue));
                            }
                            catch (Exception e)
                            {

                                e.printStackTrace();
                            }

                    }
                }
            }

        }
        return bean;
    }

    /**
     * 上载文件到下载目录
     * 
     * @param list
     * @return Message 上载成功返回消息对象;失败返回null
     */
    public static Message uploadFile(List list, Object bean, String owner)
    {
        Wbfiles wbfiles = (Wbfiles) bean;
        Message message = new Message();
        try
        {
            FileItem item = null;
            for (int i = 0; i < list.size(); i++)
            {
                item = (FileItem) list.get(i);

                // Form fields and empty file inputs are skipped. With several files, the bean
                // keeps the name and size of the last one written.
                if (item.isFormField() || item.getName().equals(""))
                {
                    continue;
                }
                String fileName = item.getName();
                // A name with slashes or backslashes is cut to its last segment, so C:\docs\a.zip
                // becomes a.zip.
                fileName = normalizeFileName(fileName);
                wbfiles.setWbalias(fileName);
                wbfiles.setWbpath(fileName);
                // The size passes through float and its text form to drop the fraction: 2048
                // becomes "2048.0", then "2048".
                float size = item.getSize();
                
                 String tempSize=size+"";
              
                tempSize=tempSize.substring(0,tempSize.lastIndexOf("."));
                wbfiles.setWbsize(Integer.parseInt(tempSize));

                // The file is saved under its plain name, with no record id prefix.
                File path = getFileSavePath(bean, owner);
                File saveFile = new File(path,fileName);
                item.write(saveFile);

            }
            // Returns the empty Message on success. Any exception is printed and returns null, and
            // files written before the failure stay on disk.
            return message;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }

    }

    private static String normalizeFileName(String fileName)
    {
        if (fileName.indexOf("\\") >= 0 || fileName.indexOf("/") >= 0)
        {
            fileName = fileName.replace('\\', '/');
            fileName =
                            fileName.substring(fileName.lastIndexOf("/") + 1);
        }
        return fileName;
    }

    /**
     * The path depends only on owner: the site download root plus a trailing slash, created by
     * mkdir, one level only, when absent.
     */
    public static File getFileSavePath(Object bean, String owner)
                    throws UnsupportedEncodingException
    {

        String savePath = "";

        savePath =
                        Firm.getInstance().getSiteContext(owner).getDownloadRoot() + "/";

        File file = CalrilinFileSystem.newFile(savePath);
        if (!file.exists())
        {
            file.mkdir();
        }
        return file;
    }

    /**
     * 设置上载文件的大小限定
     * @param maxSize
     *            限定值,以Byte为单位
     */
    public void setMaxSize(long maxSize)
    {
        sizeMax = maxSize;
    }

    public long getMaxSize()
    {
        return sizeMax;
    }
}
