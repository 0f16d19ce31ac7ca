/*
 * Builds an owner's watermark paths and reads and writes the owner's site.ini through its site
 * context. Reads come straight from the in-memory Configurations. setString writes through
 * saveConfig, which copies site.ini line by line to a temp file. On the way it swaps in the
 * updated keys, rebuilds every other key from the in-memory repository and appends keys never
 * seen, then copies the temp file back over site.ini. The in-memory config is updated as each key
 * is written, so memory and file change in the same pass.
 */
package calrilin.vsb.sys;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import calrilin.core.Log;
import calrilin.core.StringUtil;
import calrilin.core.CalrilinFileSystem;
import calrilin.core.config.Configurations;
import calrilin.vsb.services.data.Firm;

/**
 * 系统的配置文件 site.ini的操作类 <br>
 */
public class SiteResources {
    /**
     * Joined to the owner's site root in saveConfig; every owner has its own copy of this file.
     */
    private static String SITE_INI_FILE = "site.ini";

    /**
     * 获取水印的位置
     * @param owner String
     * @return String
     */
    public static String getWatersPath(String owner) {
        // Starts with a separator and is built from the owner name rather than the site root, so
        // it is a web-relative path; unlike the upload path, no directory check is made.
        String wp = File.separator + "system" + File.separator + "_owners" +
                                      File.separator +
                                      Firm.getInstance().getOwnerName(owner) +
                                      File.separator +
                                      "_webprj" +
                                      File.separator + "_waters" +
                                      File.separator;
        return wp;
    }

    /**
     * 获取水印的上传位置
     * @param owner String
     * @return String
     */
    public static String getWatersUploadPath(String owner) {
        // An absolute local path under the owner's site root, ending with a separator.
        String wp = StringUtil.localPath(Firm.getInstance().
                                         getSiteContext(owner).
                                         getSiteRoot())
                + File.separator + "_webprj" +
                                      File.separator + "_waters" +
                                      File.separator;
        CalrilinFileSystem.checkFatherDirExist(wp);
        return wp;
    }

    /**
     * 设置字符串值
     * @param key         键
     * @param value       键值
     */
    public static void setString(String owner,String key, String value) {
    	Configurations config = Firm.getInstance().getSiteContext(owner).getConfig();
        // A fresh single-entry table; saveConfig removes keys from it as they are matched, so
        // leftovers are keys not yet in the file.
        Hashtable hm = new Hashtable();
        hm.put(key, value);
        String path = StringUtil.localPath(Firm.getInstance().getSiteContext(owner).getSiteRoot() + File.separator);
        // With "add", an existing key line is rewritten in place or a new line is appended, and
        // the in-memory config is set in both cases.
        saveConfig(config, path, SITE_INI_FILE, hm, "add");
    }

    /**
     * 取得字符串值
     * @param key            键
     * @param defaultValue   默认值
     * @return               键值
     */
    public static String getString(String owner, String key, String defaultValue) {
        // Served from the in-memory config only; the file is not re-read, so a value saved by
        // setString shows up because saveConfig also sets it in memory.
        return getConf(owner).getString(key, defaultValue);
    }



    public static int getInt (String owner,String key,int defaultValue){
        // Reads from the same in-memory config as getString, with defaultValue as the fallback.
        return getConf(owner).getInteger(key, defaultValue);
    }



    /**
     * 获取配置容器
     * @return Configurations
     */
    public static Configurations getConf(String owner) {
        Configurations conf = Firm.getInstance().getSiteContext(owner).getConfig();
        return conf;
    }

    /**
     * 保存配置文件的改变
     * @param path          上下文路径+资源目录
     * @param srcFile       原文件
     * @param updates       更新值
     * @param opr           操作:add,delete
     */
    private static synchronized void saveConfig(Configurations config, String path,
                                                String srcFile, Hashtable updates,
                                                String opr) {
        // ht is the caller's table itself, so keys removed during "add" are removed from the
        // caller's table too.
        Hashtable ht = updates;
        // Values for keys not being updated are taken from this repository, so those lines are
        // rebuilt from memory rather than copied as read.
        Hashtable cfg = config.getRepository();
        srcFile = path + File.separator + srcFile;
        // One fixed temp name in the site directory; the method is synchronized, so two saves in
        // this JVM never write it at the same time.
        String tempFile = path + File.separator + "temp.in0";
        InputStreamReader isr = null;
        FileInputStream fis = null;
        BufferedReader br = null;
        OutputStreamWriter osw = null;
        FileOutputStream fos = null;
        PrintWriter pw = null;
        try {
            //如果文件不存在，则新建一个空文件
            File f = new File(srcFile);
            // A missing file is created empty, so the read loop sees no lines and every added key
            // ends up in step 3.
            if (!f.exists()) {
                f.createNewFile();
            }

            //1.读入原来的配置文件并建立一个新的临时文件
            fis = new FileInputStream(srcFile);
            // Read and write both use GBK, so non-ASCII values come out in the same encoding they
            // went in.
            isr = new InputStreamReader(fis, "GBK");
            br = new BufferedReader(isr);
            fos = new FileOutputStream(tempFile);
            osw = new OutputStreamWriter(fos, "GBK");
            pw = new PrintWriter(osw);

            //2.修改键值后输出到临时文件
            String s = "";
            while ((s = br.readLine()) != null) {
                // Lines are trimmed, so leading and trailing spaces are not kept in the output.
                s = s.trim();
                boolean delete = false;
                // Comment lines, blank lines and lines whose '=' is missing or at position 0 pass
                // through unchanged.
                if (!s.startsWith("#")) {
                    int pos = s.indexOf("=");
                    if (pos > 0) {
                        // The key is the text before the first '=', kept with any spaces: "a = b"
                        // gives key "a ", which does not match "a".
                        String key = s.substring(0, pos);
                        if (ht != null && ht.containsKey(key)) {
                            // For "delete" the line is dropped from the output and the key is
                            // cleared from memory.
                            if (opr.equals("delete")) {
                                delete = true;
                                config.clearKey(key);
                            } else if (opr.equals("add")) {
                                String value = (String) ht.get(key);
                                s = key + "=" + value;
                                config.setString(key, value);
                                // Once removed, any later line with the same key takes the else
                                // branch. Only keys never seen in the file are left for step 3.
                                ht.remove(key);
                            }
                        } else {
                            // A key in the file but missing from the repository is written as
                            // "key=" with an empty value.
                            Object value = cfg.get(key);
                            if (value == null) {
                                value = "";
                            }
                            // Multi-value entries are joined with commas, e.g. a Vector of "x","y"
                            // gives "key=x,y".
                            if (value instanceof Vector) { //多值的情况
                                s = key + "=" +joinValues((Vector) value);
                            } else {
                                s = key + "=" + value;
                            }
                        }
                    }
                }
                if (!delete) {
                    pw.println(s);
                }
            }

            //3.输出那些从未出现过的key值
            if (ht != null && opr.equals("add")) {
                Enumeration e = ht.keys();
                while (e.hasMoreElements()) {
                    String key = (String) e.nextElement();
                    String value = (String) ht.get(key);
                    pw.println(key + "=" + value);
                    config.setString(key, value);
                }
            }
        } catch (Exception e) {
            // Any failure logs and returns before the copy-back, so site.ini keeps its old content
            // while the streams are still closed in finally. Keys already set in memory stay set.
            Log.error("CalrilinResources-save:" + e.toString());
            return;
        } finally { //关闭
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException ex) {
            }
            try {
                if (isr != null) {
                    isr.close();
                }
            } catch (IOException ex) {
            }
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ex) {
            }
            // PrintWriter.close throws no IOException, so it needs no try block; closing it first
            // flushes buffered lines to the temp file.
            if (pw != null) {
                pw.close();
            }
            try {
                if (osw != null) {
                    osw.close();
                }
            } catch (IOException ex) {
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ex) {
            }
        }

        //拷贝临时文件到原属性文件
        CalrilinFileSystem.copyFile(tempFile, srcFile);
        //删除临时文件
        CalrilinFileSystem.deleteFile(tempFile);
    }

    /**
     * Joins the elements with commas, with no comma before the first; an empty Vector gives "".
     * Each element is cast to String.
     */
    private static String joinValues(Vector values){
        StringBuffer sb = new  StringBuffer();
        Enumeration e = values.elements();
        while(e.hasMoreElements()) {
            String t = (String)e.nextElement();
            if (sb.length()>0) {
                sb.append(",");
            }
            sb.append(t);
        }
        return sb.toString();
    }
}
