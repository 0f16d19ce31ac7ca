/*
 * Measures the attachment folders of every owner plus the media root, checks the sum against the
 * configured size limit, and copies owner and media folders between the live context and the
 * backup root. All paths are static and resolved from resource settings when the class loads.
 * calculateDirSize adds into the totalSize field, so totalAttachFilesSize zeroes it before each
 * folder and sums the per-folder results. isOverFlowSize stores its outcome in the static
 * isSurpassLength flag, which all instances share.
 */
package calrilin.vsb.backup;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import calrilin.core.BaseFileSystem;
import calrilin.core.StringUtil;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.services.data.Firm;
import calrilin.vsb.sys.VsbResources;

/**
 * <p>Title:calrilin.vsb.backup</p>
 * <p>Description: 统计主帐户和子帐户的文件总体size，控制文件的备份和还原 </p>
 */
public class FilesTotal {

    /**
     * Running byte count written by calculateDirSize; it must be zeroed before a new root is
     * measured.
     */
    private long totalSize = 0;//文件总体size

    public static boolean isSurpassLength = false;

    public static String backPath = CalrilinResources.getString("backup.file.root") +
                                    File.separator + "file_back" + File.separator;
    public static String backMediaPath = backPath + "_mediafile" + File.separator;

    public static String sysPath = StringUtil.fixPath(VsbResources.getString("context.realpath")) +
                                   "_owners" + File.separator;
    public static String sysMediaPath = VsbResources.getString("mediafile.root");

    public static String copyFileType = "zip.rar.tar.rm.rmvb.wmv.avi.asf.mpg.mpeg.flv.mp3.mp2.wav.ra.vsb";
    /**
     * Maps each extension in copyFileType to itself: the string is split on dots into zip, rar,
     * tar and so on.
     */
    public static HashMap typeMap = new HashMap();
    static{
        String s[] = StringUtil.stringToStringArray(copyFileType, ".");
        for(int i=0;i<s.length;i++){
            typeMap.put(s[i],s[i]);
        }
    }
    public FilesTotal() {

    }
    /** 当前backfileLength状态 */
    public static boolean isOpen(){
    	// A setting above 0 means a size limit is in force; isOverFlowSize treats the value as
    	// megabytes.
    	return VsbResources.getLong("back_file_length",0)>0;
    }
    /**
     * 计算文件或文件夹的大小
     * @param dir_path
     * @return
     */
    private synchronized long calculateDirSize(String dir_path) {

        if (BaseFileSystem.checkFileFatherDirExist(dir_path)) {
            File dir = new File(dir_path);
            // 计算文件大小
            if (!dir.isDirectory()) {
                // A plain file path has its own length added once. Recursive calls on subfolders
                // add into the same field, so their return values are ignored.
                totalSize += dir.length();
            } else {
                // 是否文件夹 计算文件夹下文件大小
                File[] fe = dir.listFiles();
                for (int i = 0; i < fe.length; i++) {
                    if (fe[i].isDirectory()) {
                        // 如果是文件夹 递归
                        this.calculateDirSize(fe[i].toString());
                    } else {
                        System.out.println(fe[i]);
                        totalSize += fe[i].length();
                    }
                }
            }
        }
        return totalSize;
    }

    /** 获取用户附件文件目录*/
    private Vector getAttachPaths(){
    	// One entry per owner, sysPath plus owner name plus _webprj, with the media root appended
    	// last, so the Vector is never empty.
    	Vector v = new Vector();
    	Enumeration ownerSet = Firm.getInstance().getOwners();
        while (ownerSet.hasMoreElements()) {
        	String owner = ownerSet.nextElement().toString();
            String ownerName = Firm.getInstance().getOwnerName(owner);
            String context = sysPath + ownerName + File.separator + "_webprj" +
                             File.separator;
            v.add(context);
        }
        v.add(sysMediaPath);
        return v;
    }
    /**
     * <p>将备份目录下的文件copy到上下文的相应目录</p>
     *
     */
    public void setUpcopyFile() {
        Enumeration ownerSet = Firm.getInstance().getOwners();
        while (ownerSet.hasMoreElements()) {
        	String owner = ownerSet.nextElement().toString();
            String ownerName = Firm.getInstance().getOwnerName(owner);
            String copyToPath = "";
            
            // 备份目录 - 格式:backPath+ownerName+_webprj
            
            copyToPath = backPath + ownerName + File.separator + "_webprj" + File.separator;
            String context = sysPath + ownerName + File.separator + "_webprj" +
                             File.separator;
            // 备份目录存在时才还原到 _owners/ownername 目录
            if (BaseFileSystem.checkFatherDirExist(copyToPath)) {
                // Restore runs only when this owner's backup folder passes the check; the same
                // check is then run on the context path before copying into it.
                BaseFileSystem.checkFatherDirExist(context);
                BaseFileSystem.copyDir(copyToPath, context);
            }
        }
    }
    /**
     * 备份媒体文件
     */
    public void backUpMediaFile(){
    	if (BaseFileSystem.checkFatherDirExist(sysMediaPath)) {
            BaseFileSystem.copyDir(sysMediaPath, backMediaPath);
        }
    }
    
    /**
     * 还原媒体文件
     */
    public void setUpMediaFile(){
    	if (BaseFileSystem.checkFatherDirExist(backMediaPath)) {
            BaseFileSystem.copyDir(backMediaPath, sysMediaPath);
        }
    }

    /**
     * 判断文件大小是否超过目前的设置值
     * @return
     */
    public boolean isOverFlowSize() {
        long allTotalsize = this.totalAttachFilesSize();
        // The limit is in megabytes: a setting of 50 gives 50*1024*1024 = 52,428,800 bytes. With
        // no setting the limit is 0, so any attachment data over 0 bytes counts as over the limit.
        if (allTotalsize >
            VsbResources.getLong("back_file_length", 0) * 1024 * 1024) {
            this.isSurpassLength = true;
            return true;
        }
        this.isSurpassLength = false;
        return false;
    }

    public long totalAttachFilesSize() {
        // 统计主帐户附件文件的大小
        long totalsize = 0;
        // 循环计算所有用户
        Vector v = getAttachPaths();
		for(int i=0;v!=null && i<v.size();i++){
			String path = (String) v.get(i);
			File f = BaseFileSystem.newFile(path);
			if(BaseFileSystem.checkFileFatherDirExist(f)){
				// 每个目录单独累计，避免重复计入之前的大小
				totalSize = 0;
				totalsize += this.calculateDirSize(path);
			}	
		}
        return totalsize;
    }

    public static void main(String[] args) {
        FilesTotal ft = new FilesTotal();
        ft.isOverFlowSize();
    }
}
