/*
 * Extends ZipFile with a per-file check that decides whether a file goes into the backup archive.
 * A file is kept only if its entry path falls under one of the configured backup path prefixes.
 * When FilesTotal is open and over its length limit, files whose extension is listed in
 * FilesTotal.typeMap are copied to a separate directory and left out of the archive. Each
 * remaining file's timestamp and size are recorded in the RecordManager, and a file whose stored
 * record matches both is skipped.
 */
package calrilin.vsb.backup;

import java.io.File;
import java.util.ArrayList;

import calrilin.core.BaseFileSystem;
import calrilin.core.StringUtil;
import calrilin.core.compress.ZipFile;
import calrilin.vsb.entity.Wbfilerec;

/**
 * 
 * 备份时的zip文件方法的扩展
 * 
 */
public class BackupZipFile extends ZipFile {
	RecordManager recordManager = null;

	int fileNumber = 0;

	//备份的路径，只匹配这个路径下面的文件
	ArrayList backupPaths = null;

	public BackupZipFile(RecordManager recordManager) {
		this.recordManager = recordManager;
	}

	public void setBackupPaths(ArrayList backupPaths) {
		this.backupPaths = backupPaths;
	}
	public boolean check(File inputFile, String entry) {
		if (entry.startsWith("backup/")) {
			// The 7-character "backup/" prefix is stripped, so "backup/a/b.htm" is matched as
			// "/a/b.htm".
			entry = entry.substring(7);
		}
		if (!isInBackupPaths("/" + entry)){
			return false;
		}
		
		//这里判断是否是要进行高级备份的文件
		if (FilesTotal.isOpen()&&FilesTotal.isSurpassLength) {
			String filePath = inputFile.toString();
			int index = filePath.lastIndexOf(".");
			if (index != -1) {
				String endMark = filePath.substring(index+1);
				if (FilesTotal.typeMap.containsKey(endMark)) {
					// The copy keeps the file's path relative to FilesTotal.sysPath, placed under
					// FilesTotal.backPath.
					String backUpPath = FilesTotal.backPath
					+ StringUtil.replace(filePath, FilesTotal.sysPath, "");
					BaseFileSystem.copyFile(filePath, backUpPath);
					return false;
				}
			} 
		}
		recordManager.addRecord(entry, inputFile.lastModified(),
				inputFile.length());
		Wbfilerec filerec = recordManager.search(entry);
		// Returns false when the stored timestamp and size both equal the file's current values.
		if (filerec != null
				&& Long.parseLong(filerec.getWbtimestamp()) == inputFile
						.lastModified()
				&& Long.parseLong(filerec.getWbfilesize()) == inputFile
						.length()) {
			return false;
		}
		System.out.println("Add: " + inputFile.getAbsolutePath());
		return true;
	}

	private boolean isInBackupPaths(String path) {
		// A null or empty list accepts every path, and empty entries are skipped. Matching is a
		// plain prefix test, so "/a" also matches "/ab/x".
		if (backupPaths == null || backupPaths.size() == 0)
			return true;
		for (int i = 0; i < backupPaths.size(); i++) {
			String backupPath = (String) backupPaths.get(i);
			if (backupPath != null && !backupPath.equals("")) {
				if (path.startsWith(backupPath)) {
					return true;
				}
			}
		}
		return false;
	}
}
