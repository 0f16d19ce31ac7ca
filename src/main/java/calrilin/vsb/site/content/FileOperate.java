/*
 * Deletes a file or directory tree from disk, removing each regular file's TppManager entry, keyed
 * by owner and site-relative URL, before deleting that file.
 */
package calrilin.vsb.site.content;

import java.io.File;

import calrilin.vsb.site.file.FileHandle;
import calrilin.vsb.site.page.TppManager;

public class FileOperate extends FileHandle {

    /**
     * Recurses depth-first and appends "/" plus each child's name to relativeUrl, so every child
     * is handled before its directory is deleted; a path that does not exist is skipped.
     */
    public static void deleteExtend(File file,String owner,String relativeUrl , String dbName) throws Exception{
        
        if(file.exists()){
            if(file.isDirectory()){
                File[] files = file.listFiles();
                for(int i=0;files!=null&&i<files.length;i++){
                    deleteExtend(files[i],owner,relativeUrl + "/"+files[i].getName(),dbName);
                }
                file.delete();
            }
            else fileDeleteExtend(file,owner,relativeUrl,dbName);
        }
    }

    public static void fileDeleteExtend(File file,String owner,String relativeUrl,String dbName) throws Exception{
        
        TppManager.remove(owner,relativeUrl);
        file.delete();
    }	
	
	
}
