/*
 * Counts and sizes a folder tree by walking it recursively.
 */
package calrilin.vsb.backup;

import java.io.File;

public class SiteManage {
	public int[] getMediaFileNum(File f){
		// total entries, files, folders
		int[] num = {0,0,0};
		if (!f.exists() || !f.isDirectory()) return num; 
			
  		// E.g. a root holding one file and one subfolder gives {3,1,2} here, then {3,1,1} once the
  		// root is subtracted.
  		countFiles(f, num);
  		// the root folder itself is not counted
  		num[2] --;
		
		return  num;	
	}
	
	private void countFiles(File f, int[] num){		
		if (f.isFile()){
			// system files are skipped
			if(f.getName().toLowerCase().startsWith("sys_")) return;
			else num[1] ++;
		}else{
			num[2] ++;
		
			File[] list = f.listFiles();
			for (int i=0; i<list.length; i++){
				countFiles(list[i], num);
			}
			
		}
		// sys_ files return before this, so they are left out of the total too.
		num[0] ++;
		
	}
	
	public long getMediaFileSize(File f){
		return totalFileSize(f);
			
	}
	
	/**
	 * Unlike countFiles, this sums sys_ files as well.
	 */
	private long totalFileSize(File f){
		if (!f.exists())
			return 0;
		else
			if (f.isFile())
				return f.length();
			else{
				long size = 0;
				File[] files = f.listFiles();
				for (int i=0 ; i<files.length ; i++){ 
					size += totalFileSize(files[i]);
				}
				return size;
			}
	
	}
	
}
