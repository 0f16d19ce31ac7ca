/*
 * Exports and imports three kinds of data (base, content, style) as zip packages under the backup
 * root, each kind in its own subfolder and with its table list read from a resource key. Export
 * sets up the inherited VsbBackup fields and runs backup. Import resolves a package name inside
 * the kind's folder, applies it through BaseDataUpgrade and then calls VsbSetup.alterSequence.
 * Every method treats a type other than content or style as base. getZipPath rejects names that
 * resolve outside the folder, and the public operations turn that or any other exception into a
 * false result.
 */
package calrilin.vsb.backup;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import calrilin.core.BaseFileSystem;
import calrilin.core.StringUtil;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.sys.VsbResources;
import calrilin.vsb.upgrade.BaseDataUpgrade;

/**
 * <p>Title:calrilin.vsb.backup</p>
 * <p>Description: 基础数据导入导出</p>
 */
public class ImExportManage extends VsbBackup {
    private static String backupRoot = CalrilinResources.getString(
            "backup.file.root");
    private static String baseType = "base";
    private static String contentType = "content";
    private static String styleType = "style";
    private static String baseUpgradeKey = "upgrade_basedata";
    private static String contentUpgradeKey = "upgrade_contentdata";
    private static String styleUpgradeKey = "upgrade_styledata";
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy/MM/dd HH:mm");
    /**
     *获得基础数据文件存放路径
     */
    public static String getBaseDataPath(){
        // Each data path getter also runs BaseFileSystem.checkFatherDirExist on the folder before
        // returning it.
        String baseDataPath = backupRoot+File.separator+baseType+File.separator;
        BaseFileSystem.checkFatherDirExist(baseDataPath);
        return baseDataPath;
    }
    /**
     *获得基础数据导入导出表
     */
    public static String getBaseTable(){
        // The resource value is a Vector of table names, joined into one string by
        // StringUtil.vectorToString.
        String baseTable = StringUtil.vectorToString(VsbResources.getVector(baseUpgradeKey),false);
        return baseTable;
    }
    /**
     *获得内容数据文件存放路径
     */
    public static String getContentDataPath(){
        String contentDataPath = backupRoot+File.separator+contentType+File.separator;
        BaseFileSystem.checkFatherDirExist(contentDataPath);
        return contentDataPath;
    }
    /**
     *获得内容数据导入导出表
     */
    public static String getContentTable(){
        String contentTable = StringUtil.vectorToString(VsbResources.getVector(contentUpgradeKey),false);
        return contentTable;
    }

    /**
     *获得样式数据文件存放路径
     */
    public static String getStyleDataPath(){
        String styleDataPath = backupRoot+File.separator+styleType+File.separator;
        BaseFileSystem.checkFatherDirExist(styleDataPath);
        return styleDataPath;
    }

    /**
     *获得样式数据导入导出表
     */
    public static String getStyleTable(){
        String styleTable = StringUtil.vectorToString(VsbResources.getVector(styleUpgradeKey),false);
        return styleTable;
    }
    public static String dateToStr(long longdate) {
        return dateFormat.format(new Date(longdate));
    }
    /**
     * 导出数据
     * @return
     */
    public boolean extportData(String type) {
        try {
        	String outportTable = "";
        	if(type.equals(contentType)){
        		outportTable = this.getContentTable();
        	}else if(type.equals(styleType)){
        		outportTable = this.getStyleTable();
        	}else{
        		outportTable = this.getBaseTable();
        	}
            // backupType, temp and configPath are inherited fields and must be set before backup()
            // runs. The temp folder gets an 8-character random name, so separate exports do not
            // share one folder.
            backupType = type;
            temp = StringUtil.fixPath(CalrilinResources.getString("temp.file.root")) +
            	   StringUtil.randomString(8)+File.separator;
            configPath = StringUtil.fixPath(CalrilinResources.getString(
                "config.file.root"));
            // Exports are always full packages, never incremental, and the filter holds only the
            // table list chosen above.
            this.setIsIncBackup(false);
            this.setOutFilePath();
            this.setBackupFilter(outportTable,null);
            this.backup();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * 导入数据　
     * @return
     */
    public boolean importData(String type,String fileName) {
        try {
			String zipPath = "";
			String zipType = "";
			if(type.equals(contentType)){
				zipType = BaseDataUpgrade.UPGRADE_CONTENT_DATA;
			}else if(type.equals(styleType)){
				zipType = BaseDataUpgrade.UPGRADE_STYLE_DATA;	
			}else{
				zipType = BaseDataUpgrade.UPGRADE_BASE_DATA;	
			}
            zipPath = this.getZipPath(type, fileName);
            // The branches above always set both strings, so this check passes whenever getZipPath
            // returns.
            if(!zipPath.equals("")&&!zipType.equals("")){
                BaseDataUpgrade bdu = new BaseDataUpgrade(zipPath);
                bdu.Upgrade(zipType);
                VsbSetup vs = new VsbSetup();
                // The sequence update runs only after the upgrade returns without an exception.
                vs.alterSequence();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    private String getZipPath(String type,String fileName){
    	String zipPath = "";
    	String dataPath = "";
    	if(type.equals(contentType)){
			dataPath = this.getContentDataPath();
		}else if(type.equals(styleType)){
			dataPath = this.getStyleDataPath();
		}else{
			dataPath = this.getBaseDataPath();
		}
		zipPath = dataPath+fileName;
		// A name such as ../x resolves to a path outside dataPath and is refused here; the
		// exception reaches the caller's catch and becomes a false result.
		if(!isInsideDir(dataPath, zipPath)){
			throw new IllegalArgumentException("invalid file name: "+fileName);
		}
        return zipPath;
    }
    private static boolean isInsideDir(String dirPath, String filePath){
    	try {
    		String base = new File(dirPath).getCanonicalPath();
    		// The trailing separator keeps a sibling folder from matching: with base /r/base, the
    		// target /r/base2/a.zip would pass a plain prefix test but fails against /r/base/.
    		if(!base.endsWith(File.separator)){
    			base = base + File.separator;
    		}
    		String target = new File(filePath).getCanonicalPath();
    		return target.startsWith(base);
    	} catch (IOException e) {
    		// A path that cannot be resolved counts as outside the folder.
    		return false;
    	}
    }
    /**
     * 删除数据文件　
     * @return
     */
    public boolean delFile(String type,String fileName) {
        try {
            // Deletion goes through the same folder check as import, so only files inside the
            // kind's folder can be removed.
            String zipPath = this.getZipPath(type, fileName);
            BaseFileSystem.deleteFile(zipPath);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
