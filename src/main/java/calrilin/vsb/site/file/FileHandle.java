/*
 * Static helpers over java.io.File for deleting, copying, moving, renaming and testing paths,
 * turning string paths into File objects through CalrilinFileSystem.newFile. Deletion works
 * depth-first: deleteFolder removes children before the folder itself, and deleteSubFile reuses it
 * to empty a folder while keeping the folder. copy picks copyFile or copyFolder from the kinds of
 * source and destination, and copyFolder recurses into itself and copyFile. Several methods ignore
 * the boolean results of delete, renameTo and mkdirs; rename returns renameTo's result, and
 * copyFolder turns a failed mkdirs into an IOException.
 */
package calrilin.vsb.site.file;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import calrilin.core.Log;
import calrilin.core.CalrilinFileSystem;

/**
 * Title: 文件处理类
 * Description: 封装java的文件处理类
 */
public class FileHandle {
	public FileHandle() {
	}

	/**
	 * 删除一个文件夹及其下的所有文件和文件夹
	 */
	public static void deleteFolder(String path) {
		File temp = CalrilinFileSystem.newFile(path);
		// A path that does not exist is a no-op.
		if (temp.exists()) {
			deleteFolder(temp);
		}
	}

	/**
	 * 删除一个文件夹及其下的所有文件和文件夹
	 */
	public static void deleteFolder(File folder) {
		File[] files = folder.listFiles();
		// listFiles returns null for a plain file, so the loop is skipped and the delete below
		// removes that file directly.
		for (int i = 0; files != null && i < files.length; i++) {
			File file = files[i];
			if (file.isDirectory()) {
				deleteFolder(file);
			} else {
				file.delete();
			}
		}
		// A directory can only be deleted once empty, which is why children go first; if any child
		// delete fails, the folder stays and nothing is reported.
		folder.delete();
	}
	
	/**
	 * 删除指定目录下面的子文件和子文件夹
	 */
	public static void deleteSubFile(File folder) {
		File[] files = folder.listFiles();
		// Unlike the String overload, there is no null check here, so a folder that is not a
		// directory makes listFiles return null and the loop throws NullPointerException.
		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			if (file.isDirectory()) {
				deleteFolder(file);
			} else {
				file.delete();
			}
		}
	}
	
	/**
	 * 删除指定目录下面的子文件和子文件夹
	 */
	public static void deleteSubFile(String parentFolder) {
		// A null or empty path does nothing, rather than resolving to some default folder.
		if (parentFolder == null || parentFolder.equalsIgnoreCase("")) {
			return;
		}
		File folder = CalrilinFileSystem.newFile(parentFolder);
		File[] files = folder.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			File file = files[i];
			if (file.isDirectory()) {
				deleteFolder(file);
			} else {
				file.delete();
			}
		}
	}

	/**
	 * 删除一个文件
	 */
	public static void deleteFile(String filePath) {
		File file = CalrilinFileSystem.newFile(filePath);
		if (file.exists())
			file.delete();
	}

	/**
	 * 删除一个文件或文件夹，如果是文件夹，则删除文件夹的所有内容
	 */
	public static void delete(String url) {
		File file = CalrilinFileSystem.newFile(url);
		if (file.exists()) {
			if (file.isDirectory()) {
				deleteFolder(file);
			} else {
				deleteFile(url);
			}
		}
	}

	public void deletFile(File file) {
		file.delete();
	}

	/**
	 * 把文件从一个文件夹移动到另一个文件夹
	 */
	public static void moveFile(String srcPath, String dstPath) throws IOException {
		File srcFile = CalrilinFileSystem.newFile(srcPath);
		if (srcFile.exists()) {
			File temp = CalrilinFileSystem.newFile(dstPath);
			// A missing source or missing destination folder returns quietly; the file keeps its
			// name inside dstPath.
			if (!temp.exists())
				return;
			File destFile = CalrilinFileSystem.newFile(dstPath, srcFile.getName());
			srcFile.renameTo(destFile);
		}
	}

	/**
	 * 把srcFile文件拷贝到dstFile
	 */
	public static void copyFile(String srcFile, String dstFile) throws IOException {
		copyFile(CalrilinFileSystem.newFile(srcFile), CalrilinFileSystem.newFile(dstFile));
	}
	
	/**
	 * 把srcFile文件拷贝到dstFile
	 */
	public static void copyFile(File srcFile, File dstFile) throws IOException {
		// The file is copied in blocks of up to 1024 bytes until read returns -1.
		int arraySize = 1024;
		byte[] buffer = new byte[arraySize];
		int bytesRead;
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try {
			fis = new FileInputStream(srcFile);
			bis = new BufferedInputStream(fis);
			fos = new FileOutputStream(dstFile);
			bos = new BufferedOutputStream(fos);
			while ((bytesRead = fis.read(buffer)) != -1) {
				fos.write(buffer, 0, bytesRead);
			}
		}
		catch (IOException ex) {
			// The IOException is rethrown unchanged; the finally block closes each stream that was
			// opened and ignores close errors, so they cannot replace the original exception.
			throw (ex);
		}
		finally {
			try {
				if (bos != null)
					bos.close();
			}
			catch (IOException ex) {}
			try {
				if (fos != null)
					fos.close();
			}
			catch (IOException ex) {}
			try {
				if (bis != null)
					bis.close();
			}
			catch (IOException ex) {}
			try {
				if (fis != null)
					fis.close();
			}
			catch (IOException ex) {}
		}
	}

	/**
	 * 建立一个多层的目录
	 */
	public static void mkFolders(String dstPath) throws IOException {
		File f = CalrilinFileSystem.newFile(dstPath);
		// mkdirs also creates missing parent folders; its result is ignored, so failure is silent.
		f.mkdirs();
	}

	/**
	 * 把一个文件或目录改名或移动
	 */
	public static boolean rename(String srcPath, String dstPath)
		throws IOException {
		// Null on either side returns false without touching the file system.
		if (srcPath == null || dstPath == null)
			return false;
		File src = CalrilinFileSystem.newFile(srcPath);
		File dst = CalrilinFileSystem.newFile(dstPath);
		return src.renameTo(dst);
	}
	
	/**
	 * 把srcFile文件拷贝到dstDir目录下
	 */
	public static void copy(String source, String destination) {
	    File file = CalrilinFileSystem.newFile(source);
	    File dst = CalrilinFileSystem.newFile(destination);
	    // Existing destination file: a file source is copied over it and a directory source is
	    // skipped; otherwise the source name is appended to destination with no separator added,
	    // so destination must end with one, e.g. "d:\aa\" + "aaa.htm".
	    if (dst.isFile()) {
	    	if (file.isDirectory())
			    return;
	    	else
	    		//如果是File，则直接拷贝
				try {
					copyFile(file, dst);
				} catch (Exception e) {
					// In all three branches, errors are logged rather than thrown to the caller.
					Log.error("FileHandle.copy."+e.getMessage());
				}
	    }
	    else if(file.isDirectory()){
			try {
				copyFolder(file, CalrilinFileSystem.newFile(destination+file.getName()));
			} catch (Exception e) {
				Log.error("FileHandle.copy."+e.getMessage());
			}
	    }
	    else{
			try {
				copyFile(file,CalrilinFileSystem.newFile(destination+file.getName()));
			} catch (Exception e) {
				Log.error("FileHandle.copy."+e.getMessage());
			}
	    }
	}
	
	/**
	 * copy一个Folder
	 */
	public static void copyFolder(File srcFolder, File dstFolder) throws IOException {
		// The target folder tree is created when missing; an IOException follows if it cannot be
		// created or if the target exists and is not a directory.
		if (!dstFolder.exists()) {
			if (!dstFolder.mkdirs())
				throw (new IOException());
		}
		if (!dstFolder.isDirectory())
			throw (new IOException());
		// list returns null when the source is not a directory, and then nothing is copied.
		String[] files = srcFolder.list();
		for (int i = 0; files != null && i < files.length; i++) {
			File srcFile = CalrilinFileSystem.newFile(srcFolder, files[i]);
			File dstFile = CalrilinFileSystem.newFile(dstFolder, files[i]);
			if (srcFile.isDirectory()) {
				copyFolder(srcFile, dstFile);
			} else {
				copyFile(srcFile, dstFile);
			}
		}
	}

	/***************************************************************************
	 * 得到绝对目录路径的上一级绝对路径
	 * 
	 * @param path
	 * @return
	 */
	public static String getAbsoluteParent(String path) {
		File fRequested = CalrilinFileSystem.newFile(path);
		// getParentFile returns null for a path with no parent part, such as a bare relative name,
		// and the next line then throws NullPointerException.
		File fAbsolute = fRequested.getParentFile();
		return fAbsolute.getAbsolutePath();
	}

	/***************************************************************************
	 * 得到上一级目录的File对象
	 * 
	 * @param path
	 * @return File
	 */
	public static File getParent(String path) {
		File fRequested = CalrilinFileSystem.newFile(path);
		// Making the path absolute first gives relative names a parent too, e.g. "a.txt" resolves
		// to the current working directory.
		File fAbsolute = CalrilinFileSystem.newFile(fRequested.getAbsolutePath());
		File fParent = CalrilinFileSystem.newFile(fAbsolute.getParent());
		return fParent;
	}

	/**
	 * 文件或目录是否存在
	 */
	public static boolean Exists(String path) { return CalrilinFileSystem.newFile(path).exists(); }
	
	/**
	 * 目录是否存在
	 */
	public static boolean folderExists(String path) {
		File f = CalrilinFileSystem.newFile(path);
		return f.exists() && f.isDirectory();
	}

	/**
	 * 检查path参数所指的文件是否存在
	 */
	public static boolean fileExists(String path) {
		File f = CalrilinFileSystem.newFile(path);
		return f.exists() && f.isFile();
	}
	
	public static String getFilename(String path) {
		return CalrilinFileSystem.newFile(path).getName();
	}
	
	public static String getCanonicalPath(String path) throws IOException {
		File f = CalrilinFileSystem.newFile(path);
		return f.getCanonicalPath();
	}

	public static void main(String[] arg) {
		// Manual test that copies a single file into a folder, relying on the trailing backslash
		// of the destination.
		copy("d:\\bb\\aaa.htm","d:\\aa\\");
	}
}
