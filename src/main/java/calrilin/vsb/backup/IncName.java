/*
 * Works out the numbered series of incremental backup zips that a given package name belongs to.
 * The constructor splits the name into a base name and a three-digit index. It then probes the
 * backup root for base.000.zip, base.001.zip and so on to find the first missing index, and
 * whether every part up to the given one exists. getNewBackupFilePath stands apart and builds a
 * new, unused name that starts a series.
 */
package calrilin.vsb.backup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import calrilin.core.StringUtil;
import calrilin.core.resources.CalrilinResources;
import calrilin.vsb.sys.VsbResources;

/**
 * <p>Title:calrilin.vsb.backup</p>
 */
public class IncName {
    String backupDir = null;
    String currentName = null;
    String nextIncName = null;
    int currentIndex = 0;
    int nextIndex = 0;
    String firstName = null;
    /**
     * Cleared by initNextIndex when a part at or below currentIndex is missing.
     */
    boolean canRestore = true;
    public IncName(String currentName) throws Exception{
        this.currentName = currentName;
        backupDir = StringUtil.fixPath(CalrilinResources.getString("backup.file.root"));
        canRestore = true;
        this.initWithCurrentName();
    }
    /**
     *  根据当前备份文件名称(currentName)初始化
     */
    void initWithCurrentName()throws Exception{
        String[] allPieces = currentName.split("\\.");
        if(allPieces!=null&&allPieces.length>=3&&allPieces[allPieces.length-1].equalsIgnoreCase("zip")){
            // Drops the last 8 characters, which are the dot, three digits and .zip: for
            // a.b.002.zip the base name is a.b and the index piece is 002.
            firstName = currentName.substring(0,currentName.length()-8);//第一节

            String ext = allPieces[allPieces.length-2];
            currentIndex = StringUtil.parseInt(ext);
            if(this.currentIndex==-1)
                throw new Exception("不是合法的增量备份包");
            this.initNextIndex();
        }else{
            throw new Exception("不是备份包名称");
        }
    }
    public String getFirstName(){
        return firstName;
    }
    public boolean getCanRestore(){
        return canRestore;
    }
    private void initNextIndex(){
        // Stops at the first missing index, so canRestore becomes false exactly when that gap is
        // at or below currentIndex. With currentIndex 2 and only 000 and 001 on disk, the loop
        // stops at 2, sets canRestore false and sets nextIndex to 2. If all 1000 indexes exist,
        // nextIndex stays 0.
        for(int i=0;i<1000;i++){
            boolean exist =this.incExists(i);
            if(i<=this.currentIndex&&!exist)
                this.canRestore = false;
            if(!exist){
                nextIndex = i;
                break;
            }
        }
    }
    private boolean incExists(int index){
        File f = new File(new StringBuffer(backupDir).append(File.separator).append(this.getIncName(index)).toString());
        if(f.exists())
            return true;
        return false;
    }
    public int getNextIndex(){
        return this.nextIndex;
    }
    public int getLastIndex(){
        // Index of the newest existing part; -1 when even index 0 is missing, which
        // getIncBackupFilePath maps to null.
        return nextIndex-1;
    }
    public int getCurrentIndex(){
        return currentIndex;
    }
    public String getIncName(int index){
        return new StringBuffer(firstName).append(".").append(StringUtil.formatNumber(index,3)).append(".zip").toString();
    }
    /** 取得 index 的增量备份文件路径 */
    public String getIncBackupFilePath(int index){
    	if(index==-1) return null;
    	return new StringBuffer().append(backupDir).append(getIncName(index)).toString();
    }
    /**
     * 生成一个全新的文件名
     * 形式如:vsb_base_040726.000.zip
     * @return String
     */
    public static String getNewBackupFilePath(String backupType) {
    	SimpleDateFormat formatter = new SimpleDateFormat( "yyMMdd");
    	String head = new StringBuffer(VsbResources.getString("backup.system.prefix","vsb"))
    	.append("_")
    	.append(backupType)
    	.append("_")
        .append(formatter.format(new Date()))
        .toString();

        String fileName = "";
        String outfilePath = "";
        // Tries head.000.zip, then head-1.000.zip up to head-99.000.zip, and keeps the first that
        // does not exist; if all 100 exist, the last candidate is returned anyway.
        for(int i=0;i<100;i++){
        	if(i==0)
        		fileName = new StringBuffer().append(head).append(".000.zip").toString();
        	else
        		fileName = new StringBuffer().append(head).append(
        		"-").append(i).append(".000.zip").toString();
        	outfilePath =
        		StringUtil.fixPath(CalrilinResources.getString(
        				"backup.file.root"));
        	// These three kinds go in their own subfolders, the same folders ImExportManage uses.
        	if(backupType.equals("base")||backupType.equals("content")||backupType.equals("style")){
        		outfilePath = outfilePath+File.separator+backupType+File.separator + fileName;
        	}else{
        		outfilePath = new StringBuffer().append(outfilePath).append(fileName).toString();
        	}
        	File f = new File(outfilePath);
        	if(!f.exists())
        		break;
        }
    	return outfilePath;
    }
}
