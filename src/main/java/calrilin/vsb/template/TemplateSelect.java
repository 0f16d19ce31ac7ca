/*
 * Builds a catalogue of the templates in one series. The constructor lists the zip files in the
 * series directory under the template base path, extracts each one's preview folder and
 * template.xml into the preview directory, and wraps the result in a TemplateStruct keyed by
 * template name. The getters answer from that table and return null for unknown names.
 * createDatabase and createTables separately create database tables from XML schema files.
 */
package calrilin.vsb.template;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.CalrilinFileSystem;
import calrilin.core.backup.Com;
import calrilin.core.compress.UnzipFile;
import calrilin.core.config.ConfigService;
import calrilin.core.db.tools.torque.XMLSchemaToSQL;

/***********************************************************************************
 * 该类用来将指定模板系列下已存在的所有模板选择到模板预览目录中 
 * 目录结构：模板目录/模板系列目录/模板名.zip 
 * 模板预览目录/模板系列/模板名/ 
 *
 */

public class TemplateSelect
{

    TemplateStruct templateStruct = null;
    String seriesName = null;
    int templateNums = 0;
    /**
     * Template names as listed from the series directory; upzipTemplate later appends .zip, so the
     * names are used without that suffix.
     */
    Vector templateNames = null;
    Hashtable templates = null;
    /**
     * Maps template name to TemplateStruct; a repeated name overwrites the earlier entry, so its
     * size can be smaller than templateNames.
     */
    TemplateHashtable th = null;

    public String[] getTemplateNames()
    {
        // Returns the names in the order given by Com.sortArray, not in listing order.
        String[] tpsnames = Com.VectorToArray(templateNames);
        Com.sortArray(tpsnames);
        return tpsnames;
    }

    public TemplateHashtable getTemplateHash()
    {
        return th;
    }

    /**
     * 模板系列名只能是模板目录下的单级目录名
     */
    private static void checkPathName(String name)
    {
        if (name != null && (name.indexOf('/') >= 0 || name.indexOf('\\') >= 0
                || name.trim().equals("..")))
        {
            throw new IllegalArgumentException("Invalid series name: " + name);
        }
    }

    public TemplateSelect(String seriesName)
    {
        // Rejects nested or parent names before the series name is joined into both the template
        // and preview paths.
        checkPathName(seriesName);
        this.seriesName = seriesName;
        String tplbPath = SeriesSelect.getTemplateBasePath();
        String tplprepath = SeriesSelect.getTemplatePrePath();
        String seriesPath = Com.uniteCatalog(tplbPath, seriesName);

        templateNames = new Vector();

        templateNames = Com.listfiles(seriesPath, ".zip");
        th = new TemplateHashtable();
        for (int i = 0; i < templateNames.size(); i++)
        {
            String tName = (String) templateNames.get(i);

            // Preview directory for this template: preview root, then series, then template name.
            String path = Com
                    .uniteCatalog(Com.uniteCatalog(tplprepath, seriesName),
                            tName);
            String zipPath = Com.uniteCatalog(seriesPath, tName);

            // Extraction must come before TemplateStruct is built, because its constructor reads
            // template.xml from this directory.
            upzipTemplate(path, zipPath);
            TemplateStruct ts = new TemplateStruct(tName, path);

            if (ts != null)
                th.put(tName, ts);

        }
    }

    public int getTemplateNums()
    {
        return th.size();
    }

    public String getTemplateCName(String templateName)
    {

        if (templateName != null && th.get(templateName) != null)
        {
            // TemplateStruct leaves cname null when template.xml had no usable template tag, so
            // the template name is returned in that case.
            String cname = th.get(templateName).getTemplateCName();

            if (cname == null || cname.trim().equals(""))
            {
                cname = templateName;
            }
            return cname;
        }
        else
        {
            return null;
        }
    }

    public String getPreLittlePath(String templateName)
    {

        if (templateName != null && th.get(templateName) != null)
        {
            return th.get(templateName).getPreLittlePath();
        }
        else
        {
            return null;
        }

    }

    public String getPreBigPath(String templateName)
    {

        if (templateName != null && th.get(templateName) != null)
        {
            return th.get(templateName).getPreBigPath();
        }
        else
        {
            return null;
        }

    }

    public static void createDatabase(String dbName, String webconfDir,
            boolean drop)
    {
        String path = new StringBuffer().append(webconfDir)
                .append(File.separator).append("default").append(File.separator)
                .append("db").toString();
        // The schema directory is webconfDir/vsb/db.
        String VsbXmlPath = new StringBuffer().append(webconfDir)
                .append(File.separator).append("vsb").append(File.separator)
                .append("db").toString();

        // 创建模板对应的数据库表
        createTables(dbName, VsbXmlPath, drop);

    }

    protected static void createTables(String dbName, String dir, boolean drop)
    {
        // A null or empty directory does nothing; a path that is not a directory makes listFiles
        // return null, which the loop condition also stops on.
        if (dir != null && !dir.equalsIgnoreCase(""))
        {
            File parent = CalrilinFileSystem.newFile(dir);
            File[] fileList = parent.listFiles();// 得到目录下的文件列表
            System.out.println("Begin create table:");
            for (int i = 0; fileList != null && i < fileList.length; i++)
            {
                File table = fileList[i];
                // Only files ending in .xml, in any letter case, are treated as table schemas.
                if ((table.getName()).toLowerCase().endsWith(".xml"))
                {
                    System.out.println(new StringBuffer().append("开始在")
                            .append(dbName).append("上创建数据库").append(table)
                            .append("...").toString());
                    // 指定把表创建到哪个数据库名
                    XMLSchemaToSQL xst = new XMLSchemaToSQL();
                    xst.setDbName(dbName);
                    xst.setXMLSchema(table.getAbsolutePath());
                    // Passes drop through, so the caller decides whether existing tables are
                    // dropped.
                    xst.setDropTable(drop);

                    xst.execute();
                    StringBuffer sql = new StringBuffer();
                    sql.append("");
                    System.out.println(new StringBuffer().append("数据库创建成功...")
                            .toString());
                }
            }
        }
    }

    /**
     * 解压zip 生成模板预览路径
     * @param tempPath
     * @param tplZipPath
     * @return
     */

    boolean upzipTemplate(String tempPath, String tplZipPath)
    {
        // Extraction runs only if the template directory, its preview folder or its template.xml
        // is missing, so a complete set already present is kept even if the zip changes. The
        // result is always true.
        String previewPath = Com.uniteCatalog(tempPath, "preview");
        String templateXmlPath = Com.uniteCatalog(tempPath, "template.xml");
        File f = CalrilinFileSystem.newFile(tempPath);
        File f1 = CalrilinFileSystem.newFile(previewPath);
        File f2 = CalrilinFileSystem.newFile(templateXmlPath);
        if ((!f.exists()) || (!f1.exists()) || (!f2.exists()))
        {
            String zipPath = new StringBuffer().append(tplZipPath)
                    .append(".zip").toString();
            UnzipFile unzip = new UnzipFile();
            // Only the preview entries and template.xml are taken from the zip, not the whole
            // template.
            unzip.unzipFiles(zipPath, previewPath, "preview");
            unzip.unzip(zipPath, "template.xml", templateXmlPath);
        }

        return true;
    }

    public static void main(String[] args)
    {
        try
        {
            ConfigService.getInstance().init("f:\\devuser\\webberconf");
        }
        catch (Exception e1)
        {
        }
        // Manual test that creates the tables in database test with drop set to true.
        TemplateSelect.createDatabase("test", "f:\\devuser\\webberconf", true);
        String aaa = "ddd";
    }
}
